/*
 * Sustituto del administrador de data sources del banco, que no forma parte de esta libreria.
 * Abre una conexion JDBC con la url de la propiedad de sistema "dsmngr.url".
 */
package com.bancomer.consulta.dsmngr;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DataSourceManager {

	public static final String URL_PROPERTY = "dsmngr.url";

	public static Connection getConnectionStatic() throws SQLException {
		String url = System.getProperty(URL_PROPERTY);
		if (url == null) {
			throw new SQLException(String.format("No se definio la propiedad %s", URL_PROPERTY));
		}
		return DriverManager.getConnection(url);
	}
}
