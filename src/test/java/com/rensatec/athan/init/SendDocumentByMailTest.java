/*
 * Checks that sendDocumentByMail mails every folio it can download, where mailing writes each
 * attachment into a numbered folder inside trabajo/buzon/<mailReceiver>. The two documents are
 * stored once before the tests and shared by both of them.
 */
package com.rensatec.athan.init;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ejemplo.EjemploArchiving;

public class SendDocumentByMailTest {

	@ClassRule
	public static TemporaryFolder trabajo = new TemporaryFolder();

	private static String[] folios;

	@BeforeClass
	public static void prepararBase() throws Exception {
		EjemploArchiving.prepararBase("correo", trabajo.getRoot());
		folios = DownloadArchivingTest.guardarDocumentos(trabajo.getRoot());
	}

	/**
	 * Passing null for mailReceiver leaves that attribute out of the request entirely, which is
	 * the case sinDestinatarioRespondeError needs.
	 */
	private static JSONObject solicitud(String mailReceiver, String... folio) {
		JSONArray atributos = new JSONArray().put(EjemploArchiving.atributo("name", "estado"))
				.put(EjemploArchiving.atributo("pass", "secreto")).put(EjemploArchiving.atributo("productId", "1"));
		if (mailReceiver != null) {
			atributos.put(EjemploArchiving.atributo("mailReceiver", mailReceiver));
		}
		return EjemploArchiving.solicitudFolios(folio).put("atributos", atributos);
	}

	@Test
	public void enviaCadaFolioDescargadoAlBuzon() throws Exception {
		JSONArray respuesta = DownloadArchiving
				.sendDocumentByMail(solicitud("ana@correo.example", folios[0], "34NSNOEXISTE", folios[1]));

		assertEquals(3, respuesta.length());
		// Answers follow request order, and the unknown folio in the middle gives an error entry
		// and sends nothing.
		assertEquals("OK", respuesta.getJSONObject(0).getJSONObject("exito").getString("url"));
		assertEquals("005", respuesta.getJSONObject(1).getJSONObject("error").getString("codigo"));
		assertEquals("OK", respuesta.getJSONObject(2).getJSONObject("exito").getString("url"));
		File buzon = new File(trabajo.getRoot(), "buzon/ana@correo.example");
		// Two folders rather than three confirm that the missing folio sent no mail. Folders are
		// numbered from 1 in sending order, and the attachment is named after the name attribute,
		// here estado.pdf.
		assertEquals(2, buzon.list().length);
		assertArrayEquals(DownloadArchivingTest.PRIMERO, Files.readAllBytes(new File(buzon, "1/estado.pdf").toPath()));
		assertArrayEquals(DownloadArchivingTest.SEGUNDO, Files.readAllBytes(new File(buzon, "2/estado.pdf").toPath()));
	}

	@Test
	public void sinDestinatarioRespondeError() {
		JSONArray respuesta = DownloadArchiving.sendDocumentByMail(solicitud(null, folios[0]));

		assertEquals(1, respuesta.length());
		assertTrue(respuesta.getJSONObject(0).getJSONObject("error").getString("mensaje").contains("destinatario"));
	}
}
