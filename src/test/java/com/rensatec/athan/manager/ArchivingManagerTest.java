/*
 * Checks that ArchivingManager.put reports both of its failure kinds as RigClientException: a
 * missing source file, named in the message, and an error answer from the archiving upload, kept
 * as the cause.
 */
package com.rensatec.athan.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rensatec.athan.archiving.struct.StructMetaDataAthan;
import com.syc.rig.client.RigClientException;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArchivingManagerTest {

	@ClassRule
	public static TemporaryFolder trabajo = new TemporaryFolder();

	@Test
	public void erroresDePutTerminanEnRigClientException() {
		// No database is involved because the archiving folder is given directly. Catching only
		// RigClientException lets any other exception fail the test.
		ArchivingManager am = new ArchivingManager(trabajo.getRoot().getPath());
		try {
			am.put("documentos", new StructMetaDataAthan().getMetadata(), "/no/existe.pdf");
			fail();
		} catch (RigClientException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("/no/existe.pdf"));
		}
		// sin folio el servidor responde un error, que llega como causa
		try {
			am.put("documentos", new StructMetaDataAthan().getMetadata(), new byte[] { 1 });
			fail();
		} catch (RigClientException e) {
			assertEquals("El metadato f (folio) es obligatorio", e.getCause().getMessage());
		}
	}
}
