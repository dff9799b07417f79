/*
 * Checks putFileATHAN end to end against the H2 parameter database and a temporary archiving
 * folder. It covers a normal upload, twenty concurrent uploads, a non-numeric process code, and
 * the error for a missing configuration parameter. Results are checked by reading the stored
 * object and its <folio>.json metadata straight from disk.
 */
package com.rensatec.athan.init;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rensatec.athan.dao.ParamConfigDao;
import com.rensatec.athan.utils.DBUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ejemplo.EjemploArchiving;

public class UploadArchivingTest {

	@ClassRule
	public static TemporaryFolder trabajo = new TemporaryFolder();

	private static final byte[] ARCHIVO = "contenido del documento".getBytes(StandardCharsets.UTF_8);

	@BeforeClass
	public static void prepararBase() throws Exception {
		EjemploArchiving.prepararBase("carga", trabajo.getRoot());
	}

	/**
	 * The bucket in this path is the one prepararBase maps to athan 34 and container NS.
	 */
	private static File guardado(String folio) {
		return new File(trabajo.getRoot(), "archiving/" + EjemploArchiving.BUCKET + "/" + folio);
	}

	@Test
	public void cargaGuardaArchivoYMetadatosYRespondeFolio() throws Exception {
		JSONObject respuesta = UploadArchiving.putFileATHAN(EjemploArchiving.solicitudCarga(ARCHIVO, "34NSCARGA1", "7"));

		assertEquals("34NSCARGA1", respuesta.getJSONObject("exito").getString("folioDigitalizacion"));
		assertArrayEquals(ARCHIVO, Files.readAllBytes(guardado("34NSCARGA1").toPath()));
		JSONObject metadatos = new JSONObject(new String(
				Files.readAllBytes(new File(guardado("34NSCARGA1") + ".json").toPath()), StandardCharsets.UTF_8));
		// The metadata file keeps each attribute under its short name. s and sha1N must equal the
		// length and SHA-1 hex of the uploaded bytes, and pd must keep its nested array.
		assertEquals("34", metadatos.getString("t"));
		assertEquals("NS", metadatos.getString("cc"));
		assertEquals(7, metadatos.getInt("cp"));
		assertEquals(ARCHIVO.length, metadatos.getInt("s"));
		assertEquals(DigestUtils.sha1Hex(ARCHIVO), metadatos.getString("sha1N"));
		assertEquals("Ejemplo", metadatos.getJSONArray("pd").getJSONObject(0).getString("valor1"));
	}

	@Test
	public void cargasSimultaneasGuardanCadaUnaSuArchivo() throws Exception {
		// Twenty uploads with distinct folios and contents share four threads. If the upload path
		// mixed state between requests, some folio would answer wrongly or hold another request's
		// bytes.
		ExecutorService hilos = Executors.newFixedThreadPool(4);
		List<Future<JSONObject>> respuestas = new ArrayList<Future<JSONObject>>();
		for (int i = 0; i < 20; i++) {
			byte[] archivo = ("documento " + i).getBytes(StandardCharsets.UTF_8);
			String folio = "34NSPARALELO" + i;
			respuestas.add(hilos.submit(() -> UploadArchiving.putFileATHAN(EjemploArchiving.solicitudCarga(archivo, folio, "1"))));
		}
		for (int i = 0; i < 20; i++) {
			// Future.get waits for that upload and rethrows any failure wrapped in
			// ExecutionException, so each file is read only after it has been written.
			assertEquals("34NSPARALELO" + i, respuestas.get(i).get().getJSONObject("exito").getString("folioDigitalizacion"));
			assertArrayEquals(("documento " + i).getBytes(StandardCharsets.UTF_8),
					Files.readAllBytes(guardado("34NSPARALELO" + i).toPath()));
		}
		hilos.shutdown();
	}

	@Test
	public void procesoNoNumericoRespondeErrorTransaccional() {
		JSONObject respuesta = UploadArchiving.putFileATHAN(EjemploArchiving.solicitudCarga(ARCHIVO, "34NSCARGA2", "uno"));

		assertEquals("005", respuesta.getJSONObject("error").getString("codigo"));
		assertEquals("Error Transaccional", respuesta.getJSONObject("error").getString("causa"));
		assertTrue(respuesta.has("exito"));
		// The failure has to come before anything is stored, since no object may exist for this
		// folio.
		assertFalse(guardado("34NSCARGA2").exists());
	}

	@Test
	public void parametroFaltanteLanzaConSuNombre() throws Exception {
		// fail() throws AssertionError, which catch (Exception) doesn't catch, so a lookup that
		// returns normally still fails the test.
		try (Connection conn = DBUtils.getDSConnection()) {
			ParamConfigDao.getTxValorParam(conn, "athan_generico.no.existe");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("athan_generico.no.existe"));
		}
	}
}
