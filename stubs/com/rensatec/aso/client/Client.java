/*
 * Sustituto del cliente del servicio de correo (ASO), que no forma parte de esta libreria.
 */
package com.rensatec.aso.client;

public interface Client {

	String getUrlAso();
}
