/*
 * Sustituto del servicio de envio de documentos por correo: en lugar de enviar el correo escribe el
 * adjunto en <carpeta de salida>/<mailReceiver>/<n>/<name>.<ext>, donde la carpeta es la url del
 * servicio que da el cliente y n el numero del correo en el buzon del destinatario.
 */
package com.rensatec.aso.consumer;

import com.rensatec.aso.client.Client;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import org.json.JSONObject;

public class SendDocumentsByMail {

	private final Client client;

	public SendDocumentsByMail(Client client) {
		this.client = client;
	}

	/**
	 * @param data
	 *            el documento en Base64 seguido de "." y su extension
	 * @return {"response":"OK"}, o un response con la causa del error
	 */
	public JSONObject v02(String name, String data, String mailReceiver, String pass, String productId)
			throws IOException {
		if (mailReceiver == null || mailReceiver.isEmpty()) {
			return new JSONObject().put("response", "Falta el destinatario del correo");
		}
		byte[] adjunto;
		String ext;
		try {
			int punto = data.lastIndexOf('.');
			adjunto = Base64.getDecoder().decode(data.substring(0, punto));
			ext = data.substring(punto + 1);
		} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
			return new JSONObject().put("response", "Documento no valido: " + e.getMessage());
		}
		// cada correo es una carpeta numerada del buzon del destinatario
		File buzon = new File(client.getUrlAso(), mailReceiver);
		String[] correos = buzon.list();
		File destino = new File(new File(buzon, String.valueOf(correos == null ? 1 : correos.length + 1)),
				name + "." + ext);
		destino.getParentFile().mkdirs();
		Files.write(destino.toPath(), adjunto);
		return new JSONObject().put("response", "OK");
	}
}
