package com.rensatec.athan.utils;

import com.bancomer.consulta.dsmngr.DataSourceManager;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class DBUtils {

	private static Logger log = Logger.getLogger(DBUtils.class);

	/**
	 * Obtiene una conexion del administrador de data sources
	 * 
	 * @return la conexion, que el llamador debe cerrar
	 * @throws Exception
	 */
	public static Connection getDSConnection() throws Exception {
		return DataSourceManager.getConnectionStatic();
	}

	/**
	 * Cierra el ResultSet, PreparedStatement o Connection recibido; acepta null y nunca lanza
	 * excepcion.
	 * 
	 * @param recurso
	 */
	public static void close(AutoCloseable recurso) {
		if (recurso == null) {
			return;
		}
		try {
			recurso.close();
		} catch (Exception e) {
			log.warn("Error al cerrar recurso de base de datos", e);
		}
	}
}
