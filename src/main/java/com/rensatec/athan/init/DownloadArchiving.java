/*
 * Fetches stored documents from an archiving store by folio and can forward them by mail through
 * an external service. getFileAthan opens a pooled connection, reads the store URL from the
 * parameter table, resolves each folio's bucket from the folio's first four characters, and
 * returns one JSON result per folio with the file as Base64. sendDocumentByMail first calls
 * getFileAthan with the same request, then mails each file it got back and returns one result per
 * entry. getKey picks mail attributes out of the request's "atributos" array. Each public method
 * closes its own connection in a finally block.
 */
package com.rensatec.athan.init;

import com.bancomer.consulta.dsmngr.DataSourceManager;
import com.rensatec.aso.client.Client;
import com.rensatec.aso.client.GenericAsoClientImpl;
import com.rensatec.aso.consumer.SendDocumentsByMail;
import com.rensatec.athan.dao.ParamConfigDao;
import com.rensatec.athan.manager.ArchivingManager;
import com.rensatec.athan.utils.DBUtils;
import com.rensatec.athan.utils.PropertiesUtils;
import com.rensatec.athan.utils.Utils;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.Validate;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadArchiving {

	/* LOGGER */
	private static Logger log = Logger.getLogger(DownloadArchiving.class);

	/**
	 * Request: { "folio": [ { "folioDigitalizacion": "GJFFLQJDBMWKVCVR" }, {
	 * "folioDigitalizacion": "OWQ9AVSXTN3FJZ1W" } ] }
	 * 
	 * Response: un JSONArray con un elemento por folio, cada uno de la forma
	 * { "exito": { "url": "", "archivo": "<archivo en base64>" } }
	 * o bien
	 * { "error": { "codigo": "005", "mensaje": "...", "causa": "..." } }
	 * 
	 */
	public static JSONArray getFileAthan(JSONObject request) {
		Connection conn = null;
		// Created before the try so that a JSONArray, possibly holding only one error entry, is
		// always returned, even when setup fails.
		JSONArray response = new JSONArray();

		/* TIEMPO Inicia */

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss,SSS");
		// Start time used both for the log line and for the elapsed time written in the finally
		// block.
		Date ini = new Date(System.currentTimeMillis());
        // solo se registran los folios para no dejar datos sensibles en el log
        log.info(String.format("Inicia getFileAthan %s request: %s", sdf.format(ini), request.opt("folio")));

		try {

			/*
			 * Obtenemos los parametros de rig client url y bucket de la base de
			 * datos
			 */
			conn = DataSourceManager.getConnectionStatic();
			// getTxValorParam throws when no row matches, because rs.next() is not checked, so a
			// missing parameter ends up in the outer catch; notNull only covers a row whose value
			// is NULL.
			String rigClientUrl = ParamConfigDao.getTxValorParam(conn, "athan_generico.rigclient.url");
            Validate.notNull(rigClientUrl, "La url de rig client es nula");
			ArchivingManager am = new ArchivingManager(rigClientUrl);
			// A missing or non-array "folio" throws here, before the loop, so the response then
			// has a single error entry and not one per folio.
			JSONArray folios = (JSONArray) request.get("folio");

			Map<String, Object> exitoMap = new HashMap<String, Object>();

			for (int i = 0; i < folios.length(); i++) {
				// Per-folio try: a failing folio adds an error entry in its place and the loop
				// goes on, so successful folios keep their positions in the response.
				try {
					String objectId = (String) folios.getJSONObject(i).get("folioDigitalizacion");

					// The bucket key comes from the folio itself: "GJFFLQJDBMWKVCVR" gives
					// cd_athan "GJ" and cd_contenedor "FF", looked up with property code "1". A
					// folio shorter than 4 characters throws StringIndexOutOfBoundsException and
					// becomes an error entry.
					String cd_athan = objectId.substring(0, 2);
					String cd_contenedor = objectId.substring(2, 4);
					String bucket = ParamConfigDao.getParamAthan(conn, cd_athan, cd_contenedor, "1");
					log.info("Consultando folio " + objectId + "de bucket " + bucket);
					Validate.notNull(bucket, "El nombre del bucket es nulo");

					String b64File = Base64.encodeBase64String(am.getBytes(bucket, objectId));

					exitoMap.put("url", "");
					exitoMap.put("archivo", b64File);

					JSONObject exito = new JSONObject();
					exito.put("exito", exitoMap);
					response.put(exito);
                    log.info("Termina getFileAthan ...ok");
				} catch (Exception e) {

					// The error entry carries code "005", the exception message and its cause,
					// which is null when the exception has none.
					log.error(e);
					/* Ocurrio un error con la obtencion del archivo */
					Map<String, Object> errorMap = new HashMap<String, Object>();
					errorMap.put("codigo", "005");
					errorMap.put("mensaje", e.getMessage());
					errorMap.put("causa", e.getCause());

					JSONObject error = new JSONObject();
					error.put("error", errorMap);
					response.put(error);
				}
			}

		} catch (Exception e) {

			// Reached only for setup failures (connection, store URL, folio array), since every
			// exception inside the loop is caught per folio.
			log.error(e);
			/* Error al obtener los parametros */
			Map<String, Object> errorMap = new HashMap<String, Object>();
			errorMap.put("codigo", "005");
			errorMap.put("mensaje", e.getMessage());
			errorMap.put("causa", e.getCause());

			JSONObject error = new JSONObject();
			error.put("error", errorMap);
			response.put(error);

		} finally {
			DBUtils.close(conn);

			/* TIEMPO Termina */
			Date fin = new Date(System.currentTimeMillis());

			// The guard avoids serializing the whole response, Base64 files included, when debug
			// is off.
			if (log.isDebugEnabled())
                log.debug(String.format("Termina getFileAthan %s response: %s", sdf.format(fin), response.toString()));
			if (log.isInfoEnabled())
                log.info(String.format("Tiempo transcurrido: %s",
                        Utils.getTimeElapsed(ini.getTime(), fin.getTime())));
		}
		return response;
	}

	/**
	 * 
	 * Request: { "atributos": [ { "campo": "name", "valor": "Procen PDF-XX" },
	 * { "campo": "mailReceiver", "valor": "prueba@correo.example" }, { "campo":
	 * "pass", "valor": "password" }, { "campo": "productId", "valor": "12336"
	 * },
	 * { "campo": "nu_producto", "valor": "12336" }, { "campo": "folioSolicitud",
	 * "valor": "DCRECLCG00Z5BY71Z1" } ], "folio": [ { "folioDigitalizacion":
	 * "GJFFLQJDBMWKVCVR" } ] }
	 * 
	 */
	public static JSONArray sendDocumentByMail(JSONObject request) {

		Connection conn = null;
		// Assigned inside the try; the outer catch relies on that assignment having run.
		JSONArray response = null;

		try {
			response = new JSONArray();

			Properties properties = PropertiesUtils.getProperties("athan_generico.properties");

			conn = DataSourceManager.getConnectionStatic();

			String bucket = properties.getProperty("bucket.reenvio");
            Validate.notNull(bucket, "El nombre del bucket es nulo");

			// Changes the caller's request object, which is also the object later passed to
			// getFileAthan.
			request.put("tituloAplicacion", bucket);

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss,SSS");
            Date ini = new Date(System.currentTimeMillis());
            // se omiten los atributos (contienen la contrasena) al registrar el request
            JSONObject requestLog = new JSONObject(request.toString());
            requestLog.remove("atributos");
            String requestText = requestLog.toString();
            log.info(String.format("Inicia sendDocumentByMail %s request: %s...", sdf.format(ini),
                    requestText.substring(0, Math.min(150, requestText.length()))));

			JSONArray atributos = request.getJSONArray("atributos");

			// A missing attribute yields null and is passed on as is; a missing or non-array
			// "atributos" throws into the outer catch.
			String name = getKey(atributos, "name");
			String mailReceiver = getKey(atributos, "mailReceiver");
			String pass = getKey(atributos, "pass");
			String productId = getKey(atributos, "productId");

			// getFileAthan opens its own connection while conn is still open, so two connections
			// are held during the call.
			JSONArray folio = getFileAthan(request);

			for (int i = 0; i < folio.length(); i++) {

				try {
					// Entries that getFileAthan reported as errors become error entries here, with
					// the original entry included in the message.
					Validate.isTrue(folio.getJSONObject(i).has("exito"),
							"Ocurrio un error al obtener el documento de archiving " + folio.getJSONObject(i));

					String data = folio.getJSONObject(i).getJSONObject("exito").getString("archivo");
					String ext = properties.getProperty("reenvio.ext");
					// The file's extension from the properties is added to the Base64 text, e.g.
					// "QUJD" with ext "pdf" becomes "QUJD.pdf"; a missing ext makes concat throw,
					// which turns into an error entry.
					data = data.concat(".").concat(ext);

					log.info(String.format("Inicia sendDocumentByMail request: %s", i));

					// The three service parameters are read again for each document.
					String urlTsec = ParamConfigDao.getTxValorParam(conn, "athan_generico.aso.tsec.url");
                    Validate.notNull(urlTsec, "La url de tsec es nula");

					String urlAso = ParamConfigDao.getTxValorParam(conn,
							"athan_generico.aso.sendDocumentsByMail.url");
                    Validate.notNull(urlAso, "La url de aso es nula");

					String payloadTsec = ParamConfigDao.getTxValorParam(conn,
							"athan_generico.aso.tsec.payload");
                    Validate.notNull(payloadTsec, "El payload de tsec es nulo");

					Client client = new GenericAsoClientImpl(urlTsec, urlAso, payloadTsec);

					SendDocumentsByMail sendDocumentByMail = new SendDocumentsByMail(client);
					JSONObject asoResponse = sendDocumentByMail.v02(name, data, mailReceiver, pass, productId);

					log.debug(asoResponse);
					// Success needs a "response" key whose value is exactly "OK"; anything else
					// becomes an error entry carrying the service's reply.
					Validate.isTrue(asoResponse.has("response"),
							"Ocurrio un error al consumir servicio aso: " + asoResponse);

					String isOK = asoResponse.getString("response");
                    Validate.isTrue(isOK.equals("OK"), asoResponse.toString());

					JSONObject exitoMap = new JSONObject();
					exitoMap.put("archivo", "");
					exitoMap.put("url", "OK");

					JSONObject exito = new JSONObject();
					exito.put("exito", exitoMap);
					response.put(exito);

					log.info(exito);
				} catch (Exception e) {

					log.error(e);
					/* Ocurrio un error con la obtencion del archivo */
					Map<String, Object> errorMap = new HashMap<String, Object>();
					errorMap.put("codigo", "005");
					errorMap.put("mensaje", e.getMessage());
					errorMap.put("causa", e.getCause());

					JSONObject error = new JSONObject();
					error.put("error", errorMap);
					response.put(error);
				} finally {

					/* TIEMPO Termina */
					Date fin = new Date(System.currentTimeMillis());

					// Elapsed time is measured from ini, so each logged value is the total since
					// the call began, not the time for one document.
					log.debug(String.format("Termina sendDocumentByMail %s response: %s", sdf.format(fin),
							response.toString()));
					log.info(String.format("Tiempo transcurrido: %s",
							Utils.getTimeElapsed(ini.getTime(), fin.getTime())));
				}
			}
		} catch (Exception e) {

			log.error(e);
			/* Error al obtener los parametros */
			Map<String, Object> errorMap = new HashMap<String, Object>();
			errorMap.put("codigo", "005");
			errorMap.put("mensaje", e.getMessage());
			// Unlike the per-item handler, the cause field here holds the exception's own text,
			// not its cause.
			errorMap.put("causa", e.toString());

			JSONObject error = new JSONObject();
			error.put("error", errorMap);
			response.put(error);
		} finally {
			DBUtils.close(conn);
		}
		return response;
	}

	/**
	 * Obtiene el valor del primer elemento cuyo campo contiene la llave
	 * 
	 * @param array:
	 *            es el conjunto de JSONObjects
	 * @param key:
	 *            el texto a buscar en el identificador "campo"
	 * @return El valor con identificador "valor" del elemento encontrado, o
	 *         null si no existe
	 */
	private static String getKey(JSONArray array, String key) {

		String value = null;
		for (int i = 0; i < array.length(); i++) {

			JSONObject item = array.getJSONObject(i);
			String campo = item.getString("campo");
			// Matching is by substring and the first match wins, so a campo such as "nb_name"
			// placed before "name" would be returned for key "name".
			if (campo.contains(key)) {
				// optString with a null default returns null when "valor" is absent, while a
				// missing "campo" makes getString throw out of getKey.
				value = item.optString("valor", null);
				break;
			}
		}
		return value;
	}
}
