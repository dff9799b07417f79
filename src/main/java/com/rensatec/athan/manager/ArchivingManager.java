/*
 * Stores and fetches documents in buckets on an archiving server through a client built from one
 * URL. Storing accepts a path, a File or a byte array; the first two read the file into memory and
 * hand the bytes to the synchronized byte-array overload, which uploads them with the metadata and
 * parses the JSON reply into the "_s3_key" of the first success entry. Every failure reaches
 * callers as RigClientException, labelled where possible with the metadata's "nd" entry. getBytes
 * downloads one object into an in-memory buffer and returns its bytes.
 */
package com.rensatec.athan.manager;

import com.rensatec.athan.utils.Utils;
import com.sun.xml.messaging.saaj.util.ByteInputStream;
import com.sun.xml.messaging.saaj.util.ByteOutputStream;
import com.syc.rig.client.RigClient;
import com.syc.rig.client.RigClientException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class ArchivingManager {

	private static final Logger log = Logger.getLogger(ArchivingManager.class);
	
	private RigClient rigClient = null;
	
	public RigClient getRigClient() {
		return rigClient;
	}

	/**
	 * Replaces the shared client field, so any later put or getBytes on this instance talks to the
	 * new URL, because both read the client through getRigClient.
	 */
	public void setRigClient(String url) {
		log.info(String.format("Conectandose a servidor archiving, url: %s",url));
		rigClient = new RigClient(new String[]{url});
	}
	
	public ArchivingManager(String url){
		setRigClient(url);
	}

	public String put(String bucket,Map<String,Object> metadata,String pathFile) throws RigClientException {
		File file = new File(pathFile);
		return put(bucket, metadata, file);
	}

	/**
	 * The whole file is loaded into a byte array before upload. A missing file or a read error
	 * becomes a RigClientException carrying the path.
	 */
	public String put(String bucket,Map<String,Object> metadata,File file) throws RigClientException {
		
		if(file == null){
			throw new RigClientException(String.format("File nulo o vacio para almacenar en archiving: %s", file));
		}
		
		if (!file.exists()) {
			throw new RigClientException(String.format("No existe el file para almacenar en archiving: %s", file));
		}
		
		byte[] bFile = null;
		try {
			bFile = Utils.getBytesFromFile(file);
		}catch (IOException e) {
			throw new RigClientException(String.format("Convirtiendo archivo a bytes: %s", file.getAbsolutePath()), e);
		}
		
		return this.put(bucket, metadata, bFile);
	}
	
	/**
	 * Synchronized on this instance, so uploads run one at a time; getBytes does not take this
	 * lock. An empty bucket or byte array is rejected before the server is contacted.
	 */
	public synchronized String put(String bucket,Map<String,Object> metadata,byte[] bFile) throws RigClientException {
		String folioArchiving = null;
		InputStream is = null;
		JSONArray error;
		JSONArray success;
		if(bucket== null || "".equals(bucket)){
			throw new RigClientException(String.format("Bucket nulo o vacio para almacenar en archiving: %s", bucket));
		}
		if(bFile == null || bFile.length <= 0){
			throw new RigClientException(String.format("File nulo o vacio para almacenar en archiving: %s", bFile));
		}
		try{
			is = new ByteInputStream(bFile,bFile.length);
			String result = this.getRigClient().upload(bucket, metadata, is);
			if(log.isInfoEnabled()){
				log.info(String.format("Resultado de guardar en Archiving: %s", result));
			}
			// The reply must be a JSON object holding an "error" array and a "success" array, e.g.
			// {"error":[],"success":[{"_s3_key":"k1"}]} returns "k1".
			JSONObject json = new JSONObject(result);
			Object err = json.get("error");
			if(!(err instanceof JSONArray)){
					throw new RigClientException(String.format("Archiving regreso: %s", result));
			}
			error = json.getJSONArray("error");
			if(error.length()>0){
				// Chain every reported error message into a single exception
				RigClientException mcexc = null;
				// Each message wraps the previous exception as its cause, so the last entry in the
				// array ends up outermost and the first is the deepest cause.
				for(int index = 0; index < error.length(); index ++){
					json = error.getJSONObject(index);
					if(mcexc == null){
						mcexc = new RigClientException(json.getString("_error_message"));
					}else{
						mcexc = new RigClientException(json.getString("_error_message"), mcexc);
					}
				}
				if(mcexc == null){
					throw new RigClientException(String.format("Enviando documento %s", metadata.get("nd")));
				}
				throw new RigClientException(String.format("Enviando documento %s", metadata.get("nd")), mcexc);
			}
			Object succ = json.get("success");
			if(!(succ instanceof JSONArray)){
					throw new RigClientException(String.format("Archiving regreso: %s", result));
			}
			success = json.getJSONArray("success");
			// Only the first success entry's key is returned and later ones are ignored; an empty
			// array counts as failure.
			if(success.length()>0){
				json = success.getJSONObject(0);
				folioArchiving = json.getString("_s3_key");
			}else{
				throw new RigClientException(String.format("Archiving regreso: %s", result));
			}
		}catch (Exception exc){
			if(exc instanceof RigClientException){
				throw (RigClientException)exc;
			}else{
				throw new RigClientException(String.format("Guardando documento %s", metadata.get("nd")), exc);
			}
		}finally{
			// A close failure is only logged, so it cannot replace the returned key or the
			// exception already in flight.
			try {
				if(is != null){
					is.close();
				}
			} catch (IOException exc) {
				log.warn("Cerrando InputStream",exc);
			}
			is = null;
		}
		
		return folioArchiving;
	}
	
	public byte[] getBytes(String bucket, String objectId) throws RigClientException{

		if(log.isInfoEnabled()){
			log.info(String.format("Inicia la recuperacion desde archiving en bytes, bucket[%s], objectId[%s]",bucket,objectId));
		}
		
		if(bucket == null || "".equals(bucket)){
			throw new RigClientException(String.format("Bucket nulo o vacio para consultar en archiving: %s", bucket));
		}
		if(objectId == null || "".equals(objectId)){
			throw new RigClientException(String.format("ObjectId nulo o vacio para consultar en archiving: %s", objectId));
		}
		
		// Timing starts after validation, so the logged time covers only the download and the
		// buffer copy.
		long time_start = System.currentTimeMillis();
		byte[] bFile = null;
		ByteOutputStream bos = null;
		try{
			bos = new ByteOutputStream();
			this.getRigClient().download(bucket, objectId, bos);
			bFile = bos.toByteArray();	
		}catch (Throwable exc){
			throw new RigClientException(String.format("Recuperando documento en bytes con objectId[%s], dentro del bucket[%s]",objectId,bucket), exc);
		}finally{
			try {
				if(bos != null){
					bos.flush();
					bos.close();
				}
			} catch (Throwable exc) {
				log.warn("Cerrando archivo temporal",exc);	
			}
			bos = null;	
		}
		long time_end = System.currentTimeMillis();
		if(log.isInfoEnabled()){
			log.info(String.format("Tiempo de ejecucion [%s miliseg]", time_end - time_start));
		}
		return bFile;
	}
	
}
