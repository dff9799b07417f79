/*
 * Static helpers that load a properties resource from the classpath, keep only the entries whose
 * key starts with a prefix, and read a key that must be present.
 */
package com.rensatec.athan.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

public class PropertiesUtils {

	public static Properties getProperties(String path) throws IOException {

		Properties properties = new Properties();
		// The path is resolved by the class loader; when no resource matches, the stream is null
		// and Properties.load throws NullPointerException.
		try (InputStream input = PropertiesUtils.class.getClassLoader().getResourceAsStream(path)) {
			properties.load(input);
		}
		return properties;
	}
	
    /**
     * Matching is case-sensitive and keeps the full key: prefix "db." keeps "db.url" but not
     * "DB.url", and an empty prefix keeps every key.
     */
    public static Properties getFilterProperties(Properties properties, String prefix) {
        Properties props = new Properties();
        Enumeration<?> keys = properties.propertyNames();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            String value = properties.getProperty(key);
            if (key.startsWith(prefix)) {
                props.put(key, value);
            }
        }
        return props;
    }

	
	/**
	 * A missing key throws a checked Exception naming that key, while an empty value is returned
	 * as is.
	 */
	public static String getProperty(Properties properties, String key) throws Exception {

		String property = properties.getProperty(key);
		if (null == property) {
			throw new Exception(String.format("No se encontro la propiedad con key = %s", key));
		}
		return property;
	}
}
