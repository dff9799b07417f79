package com.rensatec.athan.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class Utils {

	/**
	 * Obtiene el tiempo transcurrido entre dos instantes en milisegundos
	 * 
	 * @param ini
	 * @param fin
	 * @return el texto del tiempo transcurrido
	 */
	public static String getTimeElapsed(long ini, long fin) {
		return String.format("%s miliseg", fin - ini);
	}

	/**
	 * Lee el contenido completo de un archivo
	 * 
	 * @param file
	 * @return los bytes del archivo
	 * @throws IOException
	 */
	public static byte[] getBytesFromFile(File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}
}
