package com.rensatec.athan.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtils {

	/**
	 * Obtiene el "valor" del primer elemento cuyo campo key es igual a value
	 * 
	 * @param array
	 *            el conjunto de JSONObjects
	 * @param key
	 *            el identificador del campo a comparar
	 * @param value
	 *            el texto buscado
	 * @return el "valor" del elemento encontrado, o null si no existe
	 */
	public static Object getObject(JSONArray array, String key, String value) {
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			if (value.equals(item.optString(key, null))) {
				return item.opt("valor");
			}
		}
		return null;
	}
}
