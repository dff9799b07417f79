package com.rensatec.athan.dao;

import com.rensatec.athan.utils.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Each lookup returns the first column of the first matching row; the caller owns the connection
 * and must close it.
 */
public class ParamConfigDao {

	/**
	 * Obtiene el parametro de base de datos correspondiente
	 * 
	 * @param conn
	 * @param nbParametro
	 * @return el valor del parametro
	 * @throws Exception
	 */
	public static String getTxValorParam(Connection conn, String nbParametro) throws Exception {
		PreparedStatement ps = null;
		ResultSet rs = null;
		String valor = null;
		try {
			ps = conn.prepareStatement("SELECT TX_VALORPARAM FROM GORAPR.TATN008_PARAMCONF WHERE NB_PARAMETRO = ?");
			ps.setString(1, nbParametro);
			rs = ps.executeQuery();
			// The result of next() is not checked, so with no matching row getString throws and
			// the error is rethrown with the parameter name. A NULL column value returns null.
			rs.next();
			valor = rs.getString(1);
		} catch (Exception e) {
            throw new Exception(String.format("Error al obtener parametro '%s' de base de datos", nbParametro), e);
		} finally {
			// The result set is closed before its statement; the connection stays open for further
			// lookups.
			DBUtils.close(rs);
			DBUtils.close(ps);
		}
		return valor;
	}

	/**
	 * Obtiene la propiedad de base de datos correspondiente
	 * 
	 * @param conn
	 * @param cd_athan
	 * @param cd_contenedor
	 * @param cd_propiedad
	 * @return el valor de la propiedad
	 * @throws Exception
	 */
	public static String getParamAthan(Connection conn, String cd_athan, String cd_contenedor, String cd_propiedad) throws Exception {
		PreparedStatement ps = null;
		ResultSet rs = null;
		String valor = null;
		try {
			ps = conn.prepareStatement("SELECT NB_VALOR FROM GORAPR.TATN011_PROPIEDADES "
								+ " WHERE CD_ATHAN = ?"
								+ " AND CD_CONTENEDOR = ? "
								+ " AND CD_PROPIEDAD = ? ");
			ps.setString(1, cd_athan);
			ps.setString(2, cd_contenedor);
			ps.setString(3, cd_propiedad);
			rs = ps.executeQuery();
			// Same rule as getTxValorParam: no row throws, and a NULL value returns null.
			rs.next();
			valor = rs.getString(1);
		} catch (Exception e) {
            throw new Exception(String.format("Error al obtener parametro de '%s %s %s'  de base de datos", cd_athan, cd_contenedor, cd_propiedad),
                    e);
		} finally {
			DBUtils.close(rs);
			DBUtils.close(ps);
		}
		return valor;
	}

}
