/*
 * Besides running the flow from main, the static helpers build the parameter database and the
 * upload, download and mail requests that the tests use. The attribute names and stored parameters
 * here are the ones those tests rely on.
 */
package ejemplo;

import com.bancomer.consulta.dsmngr.DataSourceManager;
import com.rensatec.athan.init.DownloadArchiving;
import com.rensatec.athan.init.UploadArchiving;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ejemplo de la parte del servicio anfitrion: prepara la base de parametros, carga un archivo,
 * lo descarga por su folio y lo envia por correo.
 * 
 * Uso: EjemploArchiving <ruta del archivo> <correo>
 */
public class EjemploArchiving {

	public static final String CD_ATHAN = "34";
	public static final String CD_CONTENEDOR = "NS";
	public static final String BUCKET = "documentos";

	public static void main(String[] args) throws Exception {
		File archivo = new File(args[0]);
		prepararBase("ejemplo", new File("target/ejemplo"));
		// The folio is the athan and container codes followed by the current time in base 36,
		// uppercased. At time 1000 it would be 34NSRS, and current millisecond values give eight
		// base-36 characters.
		String folio = CD_ATHAN + CD_CONTENEDOR + Long.toString(System.currentTimeMillis(), 36).toUpperCase();

		JSONObject carga = UploadArchiving
				.putFileATHAN(solicitudCarga(Files.readAllBytes(archivo.toPath()), folio, "1"));
		System.out.println("putFileATHAN: " + carga);

		// getJSONObject throws if the upload answered without exito, so a failed upload stops the
		// example here.
		String folioDigitalizacion = carga.getJSONObject("exito").getString("folioDigitalizacion");
		System.out.println("getFileAthan: " + DownloadArchiving.getFileAthan(solicitudFolios(folioDigitalizacion)));

		JSONObject correo = solicitudFolios(folioDigitalizacion).put("atributos", new JSONArray()
				.put(atributo("name", archivo.getName())).put(atributo("mailReceiver", args[1]))
				.put(atributo("pass", "")).put(atributo("productId", "1")));
		System.out.println("sendDocumentByMail: " + DownloadArchiving.sendDocumentByMail(correo));
	}

	/**
	 * Apunta el DataSourceManager a una base H2 en memoria, crea las tablas del esquema e inserta
	 * los parametros: archiving en trabajo/archiving y buzon de correo en trabajo/buzon.
	 */
	public static void prepararBase(String nombreBase, File trabajo) throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database after its last connection closes. What is
		// inserted here is therefore still there when later code opens new connections through
		// DataSourceManager.
		System.setProperty(DataSourceManager.URL_PROPERTY, "jdbc:h2:mem:" + nombreBase + ";DB_CLOSE_DELAY=-1");
		// Paths.get on the resource URI needs the schema to be a plain file on the classpath
		// rather than inside a jar.
		String esquema = new String(
				Files.readAllBytes(Paths.get(EjemploArchiving.class.getResource("/athan_schema.sql").toURI())),
				StandardCharsets.UTF_8);
		try (Connection conn = DataSourceManager.getConnectionStatic(); Statement st = conn.createStatement()) {
			// The script is split on every semicolon, so no statement may contain one inside a
			// literal. Blank pieces, such as the text after the last semicolon, are skipped.
			for (String sql : esquema.split(";")) {
				if (!sql.trim().isEmpty()) {
					st.execute(sql);
				}
			}
			PreparedStatement ps = conn.prepareStatement(
					"INSERT INTO GORAPR.TATN008_PARAMCONF (NB_PARAMETRO, TX_VALORPARAM) VALUES (?, ?)");
			String[][] parametros = { { "athan_generico.rigclient.url", new File(trabajo, "archiving").getPath() },
					{ "athan_generico.aso.sendDocumentsByMail.url", new File(trabajo, "buzon").getPath() },
					{ "athan_generico.aso.tsec.url", "http://localhost/tsec" },
					{ "athan_generico.aso.tsec.payload", "{}" } };
			for (String[] parametro : parametros) {
				ps.setString(1, parametro[0]);
				ps.setString(2, parametro[1]);
				ps.executeUpdate();
			}
			// Property 1 of athan 34 and container NS names the bucket, and UploadArchivingTest
			// looks for uploads under this bucket's folder.
			ps = conn.prepareStatement("INSERT INTO GORAPR.TATN011_PROPIEDADES "
					+ "(CD_ATHAN, CD_CONTENEDOR, CD_PROPIEDAD, NB_VALOR) VALUES (?, ?, ?, ?)");
			ps.setString(1, CD_ATHAN);
			ps.setString(2, CD_CONTENEDOR);
			ps.setString(3, "1");
			ps.setString(4, BUCKET);
			ps.executeUpdate();
		}
	}

	/** Request de putFileATHAN, con los atributos nombrados como en DefinitionParameters */
	public static JSONObject solicitudCarga(byte[] archivo, String folio, String cdProceso) {
		// Each attribute is a {campo, valor} pair. cdProceso is sent as text, f carries the folio
		// that becomes the stored object's name, and pd alone holds an array of {campo1, valor1}
		// objects.
		JSONArray atributos = new JSONArray().put(atributo("t", CD_ATHAN)).put(atributo("cc", CD_CONTENEDOR))
				.put(atributo("cp", cdProceso)).put(atributo("np", "proceso de ejemplo")).put(atributo("g", "1"))
				.put(atributo("c", "1")).put(atributo("d", "1")).put(atributo("nbd", "documento de ejemplo"))
				.put(atributo("v", "1")).put(atributo("p", "1")).put(atributo("e", "pdf")).put(atributo("f", folio))
				.put(new JSONObject().put("campo", "pd").put("valor",
						new JSONArray().put(new JSONObject().put("campo1", "cd_canal").put("valor1", "Ejemplo"))));
		return new JSONObject().put("byteFile", Base64.encodeBase64String(archivo)).put("atributos", atributos);
	}

	/** Request de getFileAthan */
	public static JSONObject solicitudFolios(String... folios) {
		// JSONObject.put with a null value removes the key, so a null folio still adds an entry
		// but without folioDigitalizacion. No arguments give an empty array.
		JSONArray folio = new JSONArray();
		for (String folioDigitalizacion : folios) {
			folio.put(new JSONObject().put("folioDigitalizacion", folioDigitalizacion));
		}
		return new JSONObject().put("folio", folio);
	}

	public static JSONObject atributo(String campo, String valor) {
		return new JSONObject().put("campo", campo).put("valor", valor);
	}
}
