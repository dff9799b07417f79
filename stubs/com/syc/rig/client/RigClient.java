/*
 * Sustituto del cliente del servidor de archiving: el servidor se reemplaza por una carpeta local,
 * la de la primera url recibida. Cada objeto se guarda en <carpeta>/<bucket>/<llave>, con sus
 * metadatos en JSON en <llave>.json; la llave es el metadato "f" (nb_folio).
 */
package com.syc.rig.client;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RigClient {

	private final File carpeta;

	public RigClient(String[] urls) {
		carpeta = new File(urls[0]);
	}

	public String upload(String bucket, Map<String, Object> metadata, InputStream is) throws IOException {
		JSONObject respuesta = new JSONObject().put("error", new JSONArray()).put("success", new JSONArray());
		Object key = metadata.get("f");
		if (key == null || key.toString().isEmpty()) {
			respuesta.append("error", new JSONObject().put("_error_message", "El metadato f (folio) es obligatorio"));
			return respuesta.toString();
		}
		File objeto = new File(new File(carpeta, bucket), key.toString());
		objeto.getParentFile().mkdirs();
		Files.copy(is, objeto.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Files.write(new File(objeto.getPath() + ".json").toPath(),
				new JSONObject(metadata).toString().getBytes(StandardCharsets.UTF_8));
		respuesta.append("success", new JSONObject().put("_s3_key", key.toString()));
		return respuesta.toString();
	}

	public void download(String bucket, String objectId, OutputStream os) throws IOException, RigClientException {
		File objeto = new File(new File(carpeta, bucket), objectId);
		if (!objeto.isFile()) {
			throw new RigClientException(String.format("No existe el objeto %s en el bucket %s", objectId, bucket));
		}
		Files.copy(objeto.toPath(), os);
	}
}
