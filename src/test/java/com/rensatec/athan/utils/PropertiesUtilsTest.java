/*
 * Checks that getFilterProperties keeps only the keys starting with the given prefix, here just
 * reenvio.ext from athan_generico.properties on the classpath. It also checks that getProperty
 * throws with the key's name when the key is absent.
 */
package com.rensatec.athan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.Properties;

import org.junit.Test;

public class PropertiesUtilsTest {

	@Test
	public void filtraPorPrefijoYExigeLaLlave() throws Exception {
		Properties filtradas = PropertiesUtils
				.getFilterProperties(PropertiesUtils.getProperties("athan_generico.properties"), "reenvio.");

		assertEquals(Collections.singleton("reenvio.ext"), filtradas.stringPropertyNames());
		assertEquals("pdf", PropertiesUtils.getProperty(filtradas, "reenvio.ext"));
		try {
			PropertiesUtils.getProperty(filtradas, "bucket.reenvio");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("bucket.reenvio"));
		}
	}
}
