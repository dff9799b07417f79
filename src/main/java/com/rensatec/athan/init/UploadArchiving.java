package com.rensatec.athan.init;

import com.rensatec.athan.archiving.struct.DefinitionParameters;
import com.rensatec.athan.archiving.struct.StructMetaDataAthan;
import com.rensatec.athan.dao.ParamConfigDao;
import com.rensatec.athan.manager.ArchivingManager;
import com.rensatec.athan.utils.DBUtils;
import com.rensatec.athan.utils.JSONUtils;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.ssl.Base64;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores one document with its metadata in the bucket mapped to cd_athan and cd_contenedor, and
 * answers with the folio returned by put.
 */
public class UploadArchiving {

	private static Logger log = Logger.getLogger(UploadArchiving.class);
	private static DefinitionParameters definitionParameters = new DefinitionParameters();

	private static String tituloAplicacion;

	/**
	 * Request:
	 * {
	 * "byteFile": "",
	 * "atributos": [
	 * {
	 * "campo": "cd_athan",
	 * "valor": "34"
	 * },
	 * {
	 * "campo": "cd_contenedor",
	 * "valor": "NS"
	 * },
	 * {
	 * "campo": "cd_proceso",
	 * "valor": "0"
	 * },
	 * {
	 * "campo": "nb_proceso",
	 * "valor": "nombre Procesomas"
	 * },
	 * {
	 * "campo": "cd_dossier",
	 * "valor": "1"
	 * },
	 * {
	 * "campo": "nb_dossier",
	 * "valor": "nombre dossier"
	 * },
	 * {
	 * "campo": "cd_subdossier",
	 * "valor": "1"
	 * },
	 * {
	 * "campo": "nb_subdossier",
	 * "valor": "6"
	 * },
	 * {
	 * "campo": "cd_documento",
	 * "valor": "1"
	 * },
	 * {
	 * "campo": "nb_documento",
	 * "valor": "nombre documento"
	 * },
	 * {
	 * "campo": "tp_documento",
	 * "valor": "PDF"
	 * },
	 * {
	 * "campo": "cd_version",
	 * "valor": "1"
	 * },
	 * {
	 * "campo": "cd_pagina",
	 * "valor": "1"
	 * },
	 * {
	 * "campo": "nb_pagina",
	 * "valor": "n"
	 * },
	 * {
	 * "campo": "nb_usuario",
	 * "valor": "USR0001"
	 * },
	 * {
	 * "campo": "tp_ext",
	 * "valor": "pdf"
	 * },
	 * {
	 * "campo": "nb_file",
	 * "valor": "Testing160316174812"
	 * },
	 * {
	 * "campo": "nb_folio",
	 * "valor": "ZZKY1LGVPZPK8W2S"
	 * },
	 * {
	 * "campo": "fh_alta",
	 * "valor": "20160316174812"
	 * },
	 * {
	 * "campo": "sha1",
	 * "valor": ""
	 * },
	 * {
	 * "campo": "nu_tamanio",
	 * "valor": "205041"
	 * },
	 * {
	 * "campo": "proceso_dato",
	 * "valor": [
	 * {
	 * "campo1": "cd_canal",
	 * "valor1": "Ejemplo"
	 * }
	 * ]
	 * },
	 * {
	 * "campo": "dossier_dato",
	 * "valor": [
	 * {
	 * "campo1": "cd_canal",
	 * "valor1": "Ejemplo"
	 * },
	 * {
	 * "campo1": "cd_logon",
	 * "valor1": "Ejemplo"
	 * }
	 * ]
	 * },
	 * {
	 * "campo": "documento_dato",
	 * "valor": [
	 * {
	 * "campo1": "cd_canal",
	 * "valor1": "Ejemplo"
	 * },
	 * {
	 * "campo1": "cd_logon",
	 * "valor1": "Ejemplo"
	 * },
	 * {
	 * "campo1": "cd_usuario",
	 * "valor1": "Ejemplo"
	 * },
	 * {
	 * "campo1": "cd_producto",
	 * "valor1": "Ejemplo"
	 * },
	 * {
	 * "campo1": "cd_operacion",
	 * "valor1": "Ejemplo"
	 * }
	 * ]
	 * },
	 * {
	 * "campo": "pagina_dato",
	 * "valor": [
	 * {
	 * "campo1": "contenido_dato1",
	 * "valor1": "valor clasificador"
	 * }
	 * ]
	 * },
	 * {
	 * "campo": "api_dato",
	 * "valor": [
	 * {
	 * "campo1": "Posicion1",
	 * "valor1": "valor clasificador"
	 * }
	 * ]
	 * }
	 * ]
	 * }
	 * 
	 * 
	 * 
	 * Response: <code>
	 * {
	 * "exito": {
	 * "folioDigitalizacion": "CFXMKO2GYGXM1UVZ"
	 * }
	 * }
	 * 
	 * ERROR
	 * {
	 * "exito": {}
	 * ,
	 * "error": {
	 * "codigo": "005",
	 * "mensaje": "No corresponde el Folio Digitalizacion return ...",
	 * "causa": "Error Transaccional"
	 * }
	 * }
	 * </code>
	 */
	public static JSONObject putFileATHAN(JSONObject jsonObject) {
		Connection conn = null;
		JSONObject exito = new JSONObject();
		JSONObject error = new JSONObject();
		JSONObject respuestaASO = new JSONObject();
		log.info("Entra putFileATHAN Archiving");
		// This is decoded outside the try, so a missing byteFile or atributos throws to the caller
		// instead of producing the error response.
		byte[] archivoBytes = Base64.decodeBase64(jsonObject.getString("byteFile"));
		JSONArray atributosJSONArray = jsonObject.getJSONArray("atributos");
		log.debug("atributos :: " + atributosJSONArray);
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			JSONArray atributosdato = null;
			for (int i = 0; i < atributosJSONArray.length(); i++) {
				JSONObject atributo = atributosJSONArray.getJSONObject(i);
				log.debug("atributo " + atributo);
				// si el valor del atributo es un JSONArray (dato_n) se guarda el JSONArray,
                // si no se guarda un String .getString("valor")
				Object valor = atributo.get("valor");
				// Array values (the *_dato entries) are stored as the JSONArray; all other values
				// are stored as text.
				if (valor instanceof JSONArray) {
					atributosdato = atributo.getJSONArray("valor");
				}
				// A repeated campo keeps the last value.
				map.put(atributo.getString("campo"),
						atributosdato != null ? atributosdato : atributo.getString("valor"));
				// This is reset after every attribute so that an array from an earlier entry is
				// never stored under a later text attribute.
				atributosdato = null;
			}
			StructMetaDataAthan metaDataAthan = new StructMetaDataAthan();
			// se mapean todos los valores según map definition.
			metaDataAthan.setCd_athan((String) map.get(definitionParameters.getCd_athan()));
			metaDataAthan.setCd_contenedor((String) map.get(definitionParameters.getCd_contenedor()));
			// Numeric fields are parsed here; a missing key or non-numeric text throws and becomes
			// the "Error Transaccional" response. cd_dossier is parsed as Long, the other codes as
			// Integer.
			metaDataAthan.setCd_proceso(Integer.valueOf(map.get(definitionParameters.getCd_proceso()).toString()));
			metaDataAthan.setNb_proceso((String) map.get(definitionParameters.getNb_proceso()));
			// The *_dato values are read again from the raw array by campo, not from map.
			metaDataAthan.setProceso_dato(
					JSONUtils.getObject(atributosJSONArray, "campo", definitionParameters.getProceso_dato()));
			metaDataAthan.setCd_dossier(Long.valueOf(map.get(definitionParameters.getCd_dossier()).toString()));
			metaDataAthan.setNb_dossier((String) map.get(definitionParameters.getNb_dossier()));
			metaDataAthan.setCd_subdossier(Integer.valueOf(map.get(definitionParameters.getCd_subdossier()).toString()));
			metaDataAthan.setNb_subdossier((String) map.get(definitionParameters.getNb_subdossier()));
			metaDataAthan.setDossier_dato(
					JSONUtils.getObject(atributosJSONArray, "campo", definitionParameters.getDossier_dato()));
			metaDataAthan.setCd_documento(Integer.valueOf(map.get(definitionParameters.getCd_documento()).toString()));
			metaDataAthan.setNb_documento((String) map.get(definitionParameters.getNb_documento()));
			metaDataAthan.setTp_documento((String) map.get(definitionParameters.getTp_documento()));
			// nb_documento se setea tambien en nb_file
			metaDataAthan.setNb_file((String) map.get(definitionParameters.getNb_documento()));
			// aqui se almacena internamente el documento_dato
			metaDataAthan.setDocumento_dato(
					JSONUtils.getObject(atributosJSONArray, "campo", definitionParameters.getDocumento_dato()));
			metaDataAthan.setCd_version(Integer.valueOf(map.get(definitionParameters.getCd_version()).toString()));
			metaDataAthan.setCd_pagina(Integer.valueOf(map.get(definitionParameters.getCd_pagina()).toString()));
			metaDataAthan.setNb_pagina((String) map.get(definitionParameters.getNb_pagina()));
			metaDataAthan.setNb_usuario((String) map.get(definitionParameters.getNb_usuario()));
			metaDataAthan.setTp_ext((String) map.get(definitionParameters.getTp_ext()));
			metaDataAthan.setNb_folio((String) map.get(definitionParameters.getNb_folio()));
			// Size and SHA-1 come from the decoded bytes; the nu_tamanio and sha1 values sent in
			// the request are not used.
			metaDataAthan.setNu_tamanio(archivoBytes.length);
			metaDataAthan.setFh_alta((String) map.get(definitionParameters.getFh_alta()));
			metaDataAthan
					.setPagina_dato(JSONUtils.getObject(atributosJSONArray, "campo", definitionParameters.getPagina_dato()));
			metaDataAthan.setSha1(DigestUtils.sha1Hex(archivoBytes));

			metaDataAthan.setApi_dato(JSONUtils.getObject(atributosJSONArray, "campo", definitionParameters.getApi_dato()));
			// Unlike DownloadArchiving, the connection comes from DBUtils; it is closed in
			// finally.
			conn = DBUtils.getDSConnection();
			// se obtiene el nombre de bucket a partir de cd_athan y cd_contenedor
			String bucket = ParamConfigDao.getParamAthan(conn, metaDataAthan.getCd_athan(),
					metaDataAthan.getCd_contenedor(), "1");
			log.debug("ALMACENANDO EN BUCKET  :: " + bucket + " PARA " + metaDataAthan.getCd_athan() + " "
					+ metaDataAthan.getCd_contenedor());

			String rigClientUrl = ParamConfigDao.getTxValorParam(conn, "athan_generico.rigclient.url");
            Validate.notNull(rigClientUrl, "La url de rig client es nula");


            ArchivingManager archivingManager = new ArchivingManager(rigClientUrl);
			// For success, the folio returned by put must equal the request's nb_folio, ignoring
			// case.
			String result = archivingManager.put(bucket, metaDataAthan.getMetadata(), archivoBytes);

			// A missing nb_folio throws here and is reported through the catch block.
			if (result.equalsIgnoreCase(map.get(definitionParameters.getNb_folio()).toString())) {
				log.info("EXITO FolioDigitalizacion: " + result);
				exito.put("folioDigitalizacion", result);
				respuestaASO.put("exito", exito);
			} else {
				log.error("ERROR No corresponde el Folio Digitalizacion return "
						+ map.get(definitionParameters.getNb_folio()).toString() + ":: " + result);
				error.put("codigo", "005");
				error.put("causa", "Error Transaccional");
				error.put("mensaje", "No corresponde el Folio Digitalizacion return "
						+ map.get(definitionParameters.getNb_folio()).toString() + ":: " + result);
				// On a mismatch the response holds both an empty "exito" and the "error" object,
				// the same shape as the catch block.
				respuestaASO.put("exito", exito);
				respuestaASO.put("error", error);
			}

		} catch (Exception e) {
			log.error("ERROR " + e.getMessage());
			error.put("codigo", "005");
			error.put("causa", "Error Transaccional");
			error.put("mensaje", e.getMessage());
			respuestaASO.put("exito", exito);
			respuestaASO.put("error", error);
			// Returning from catch still runs finally, so the connection is closed on every path.
			return respuestaASO;

		} finally {
			DBUtils.close(conn);
		}
		return respuestaASO;
	}

}
