/*
 * Sustituto del cliente del servidor de archiving: excepcion del cliente.
 */
package com.syc.rig.client;

public class RigClientException extends Exception {

	private static final long serialVersionUID = 1L;

	public RigClientException(String message) {
		super(message);
	}

	public RigClientException(String message, Throwable cause) {
		super(message, cause);
	}
}
