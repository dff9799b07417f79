/*
 * Sustituto del cliente del servicio de correo (ASO). El inicio de sesion (urlTsec, payloadTsec)
 * no se reconstruye: solo se conserva la url del servicio, que aqui es la carpeta de salida.
 */
package com.rensatec.aso.client;

public class GenericAsoClientImpl implements Client {

	private final String urlAso;

	public GenericAsoClientImpl(String urlTsec, String urlAso, String payloadTsec) {
		this.urlAso = urlAso;
	}

	@Override
	public String getUrlAso() {
		return urlAso;
	}
}
