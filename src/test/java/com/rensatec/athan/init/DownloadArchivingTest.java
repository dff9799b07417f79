/*
 * Checks that getFileAthan answers one entry per requested folio, in request order. A found folio
 * gives its stored bytes, Base64 encoded, under exito.archivo, and any other folio gives an error
 * object. Two documents are first stored through ArchivingManager in the temporary folder's
 * archiving directory, the same path that prepararBase registers as athan_generico.rigclient.url.
 * SendDocumentByMailTest reuses guardarDocumentos and both byte constants, so changes here affect
 * it too.
 */
package com.rensatec.athan.init;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rensatec.athan.archiving.struct.StructMetaDataAthan;
import com.rensatec.athan.manager.ArchivingManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ejemplo.EjemploArchiving;

public class DownloadArchivingTest {

	@ClassRule
	public static TemporaryFolder trabajo = new TemporaryFolder();

	static final byte[] PRIMERO = "primer documento".getBytes(StandardCharsets.UTF_8);
	static final byte[] SEGUNDO = "segundo documento".getBytes(StandardCharsets.UTF_8);

	@BeforeClass
	public static void prepararBase() throws Exception {
		// Each class gets its own database name because DB_CLOSE_DELAY=-1 keeps a named in-memory
		// database alive for the whole JVM. A shared name would run the schema and the inserts
		// again on the same database.
		EjemploArchiving.prepararBase("descarga", trabajo.getRoot());
	}

	static Map<String, Object> metadatos(String folio) {
		StructMetaDataAthan metaDataAthan = new StructMetaDataAthan();
		metaDataAthan.setNb_folio(folio);
		return metaDataAthan.getMetadata();
	}

	/** Guarda los dos documentos, el primero desde un archivo en disco, y regresa sus folios */
	static String[] guardarDocumentos(File raiz) throws Exception {
		// The first document goes in by file path and the second as bytes, so both put overloads
		// are covered; the returned strings are the folios requested later.
		ArchivingManager am = new ArchivingManager(new File(raiz, "archiving").getPath());
		File archivo = new File(raiz, "primero.pdf");
		Files.write(archivo.toPath(), PRIMERO);
		return new String[] { am.put(EjemploArchiving.BUCKET, metadatos("34NSUNO"), archivo.getPath()),
				am.put(EjemploArchiving.BUCKET, metadatos("34NSDOS"), SEGUNDO) };
	}

	@Test
	public void respondeUnaEntradaPorFolio() throws Exception {
		String[] folios = guardarDocumentos(trabajo.getRoot());
		// el folio null deja una entrada sin folioDigitalizacion
		JSONArray respuesta = DownloadArchiving
				.getFileAthan(EjemploArchiving.solicitudFolios(folios[0], null, "34N", folios[1]));

		assertEquals(4, respuesta.length());
		assertArrayEquals(PRIMERO,
				Base64.decodeBase64(respuesta.getJSONObject(0).getJSONObject("exito").getString("archivo")));
		assertTrue(respuesta.getJSONObject(1).getJSONObject("error").getString("mensaje")
				.contains("folioDigitalizacion"));
		assertEquals("005", respuesta.getJSONObject(2).getJSONObject("error").getString("codigo"));
		assertArrayEquals(SEGUNDO,
				Base64.decodeBase64(respuesta.getJSONObject(3).getJSONObject("exito").getString("archivo")));
	}
}
