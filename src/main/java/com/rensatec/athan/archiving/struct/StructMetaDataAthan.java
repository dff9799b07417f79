/*
 * Holds one flat, mutable metadata record: numeric codes and names for a process, dossier,
 * subdossier, document, version and page, plus file name, user, extension, folio, size, a date
 * string, a sha1 string and five untyped data slots. A record is filled either through the
 * all-argument constructor or through the no-argument constructor followed by setters, and no
 * field is validated on the way in. getMetadata then flattens the current values into a new map
 * keyed by the short strings from DefinitionParameters, and toString renders them as text.
 */
package com.rensatec.athan.archiving.struct;

import java.util.HashMap;
import java.util.Map;

public class StructMetaDataAthan {
	private String cd_athan 	= null;
	private String cd_contenedor= null ;
	/**
	 * Numeric fields default to -1, so a record whose codes were never set shows -1, not 0, in
	 * getMetadata and toString. No setter rejects negative values, so -1 can also be set
	 * explicitly and then looks the same as an unset field.
	 */
	private int	cd_proceso 		= -1;
	private String nb_proceso 	= null;
	/**
	 * The *_dato fields are typed Object, so any value is stored and handed out by reference.
	 * getMetadata puts the same instance into the map, and a change made to that object through
	 * the map is also seen by this record.
	 */
	private Object proceso_dato = null;
	private long cd_dossier 	= -1;
	private String nb_dossier 	= null;
	private int cd_subdossier	= -1;
	private String nb_subdossier= null;
	private Object dossier_dato = null;
	private int cd_documento	= -1;
	private String nb_documento	= null;
	private String tp_documento	= null;
	private String nb_file		= null;
	private Object documento_dato= null;
	private int cd_version		= -1;
	private int cd_pagina		= -1;
	private String nb_pagina	= null;
	private String nb_usuario	= null;
	private String tp_ext		= null;
	private String nb_folio		= null;
	private double nu_tamanio	= -1;
	private String fh_alta		= null;
	private Object pagina_dato	= null;
	private String sha1			= null;
	private Object api_dato		= null;
	
	/**
	 * Leaves every field at its default, so calling getMetadata on a fresh instance still returns
	 * all 26 keys, each mapped to null or to -1.
	 */
	public StructMetaDataAthan(){
	}
	
	/**
	 * Arguments map to the fields one to one, in declaration order. Several parameters share a
	 * type; for example, cd_documento, cd_version and cd_pagina are all int. Passing them in the
	 * wrong order compiles without error and stores the values under the wrong fields.
	 */
	public StructMetaDataAthan(String cd_athan, String cd_contenedor, int cd_proceso, String nb_proceso,
			Object proceso_dato, long cd_dossier, String nb_dossier, int cd_subdossier, String nb_subdossier,
			Object dossier_dato, int cd_documento, String nb_documento, String tp_documento, String nb_file,
			Object documento_dato, int cd_version, int cd_pagina, String nb_pagina, String nb_usuario, String tp_ext,
			String nb_folio, double nu_tamanio, String fh_alta, Object pagina_dato, String sha1, Object api_dato) {
		super();
		this.cd_athan = cd_athan;
		this.cd_contenedor = cd_contenedor;
		this.cd_proceso = cd_proceso;
		this.nb_proceso = nb_proceso;
		this.proceso_dato = proceso_dato;
		this.cd_dossier = cd_dossier;
		this.nb_dossier = nb_dossier;
		this.cd_subdossier = cd_subdossier;
		this.nb_subdossier = nb_subdossier;
		this.dossier_dato = dossier_dato;
		this.cd_documento = cd_documento;
		this.nb_documento = nb_documento;
		this.tp_documento = tp_documento;
		this.nb_file = nb_file;
		this.documento_dato = documento_dato;
		this.cd_version = cd_version;
		this.cd_pagina = cd_pagina;
		this.nb_pagina = nb_pagina;
		this.nb_usuario = nb_usuario;
		this.tp_ext = tp_ext;
		this.nb_folio = nb_folio;
		this.nu_tamanio = nu_tamanio;
		this.fh_alta = fh_alta;
		this.pagina_dato = pagina_dato;
		this.sha1 = sha1;
		this.api_dato = api_dato;
	}
	
	public String getCd_athan() {
		return cd_athan;
	}
	public void setCd_athan(String cd_athan) {
		this.cd_athan = cd_athan;
	}
	public String getCd_contenedor() {
		return cd_contenedor;
	}
	public void setCd_contenedor(String cd_contenedor) {
		this.cd_contenedor = cd_contenedor;
	}
	public int getCd_proceso() {
		return cd_proceso;
	}
	public void setCd_proceso(int cd_proceso) {
		this.cd_proceso = cd_proceso;
	}
	public String getNb_proceso() {
		return nb_proceso;
	}
	public void setNb_proceso(String nb_proceso) {
		this.nb_proceso = nb_proceso;
	}
	public Object getProceso_dato() {
		return proceso_dato;
	}
	public void setProceso_dato(Object proceso_dato) {
		this.proceso_dato = proceso_dato;
	}
	public long getCd_dossier() {
		return cd_dossier;
	}
	public void setCd_dossier(long cd_dossier) {
		this.cd_dossier = cd_dossier;
	}
	public String getNb_dossier() {
		return nb_dossier;
	}
	public void setNb_dossier(String nb_dossier) {
		this.nb_dossier = nb_dossier;
	}
	public int getCd_subdossier() {
		return cd_subdossier;
	}
	public void setCd_subdossier(int cd_subdossier) {
		this.cd_subdossier = cd_subdossier;
	}
	public String getNb_subdossier() {
		return nb_subdossier;
	}
	public void setNb_subdossier(String nb_subdossier) {
		this.nb_subdossier = nb_subdossier;
	}
	public Object getDossier_dato() {
		return dossier_dato;
	}
	public void setDossier_dato(Object dossier_dato) {
		this.dossier_dato = dossier_dato;
	}
	public int getCd_documento() {
		return cd_documento;
	}
	public void setCd_documento(int cd_documento) {
		this.cd_documento = cd_documento;
	}
	public String getNb_documento() {
		return nb_documento;
	}
	public void setNb_documento(String nb_documento) {
		this.nb_documento = nb_documento;
	}
	public String getTp_documento() {
		return tp_documento;
	}
	public void setTp_documento(String tp_documento) {
		this.tp_documento = tp_documento;
	}
	public String getNb_file() {
		return nb_file;
	}
	public void setNb_file(String nb_file) {
		this.nb_file = nb_file;
	}
	public Object getDocumento_dato() {
		return documento_dato;
	}
	public void setDocumento_dato(Object documento_dato) {
		this.documento_dato = documento_dato;
	}
	public int getCd_version() {
		return cd_version;
	}
	public void setCd_version(int cd_version) {
		this.cd_version = cd_version;
	}
	public int getCd_pagina() {
		return cd_pagina;
	}
	public void setCd_pagina(int cd_pagina) {
		this.cd_pagina = cd_pagina;
	}
	public String getNb_pagina() {
		return nb_pagina;
	}
	public void setNb_pagina(String nb_pagina) {
		this.nb_pagina = nb_pagina;
	}
	public String getNb_usuario() {
		return nb_usuario;
	}
	public void setNb_usuario(String nb_usuario) {
		this.nb_usuario = nb_usuario;
	}
	public String getTp_ext() {
		return tp_ext;
	}
	public void setTp_ext(String tp_ext) {
		this.tp_ext = tp_ext;
	}
	public String getNb_folio() {
		return nb_folio;
	}
	public void setNb_folio(String nb_folio) {
		this.nb_folio = nb_folio;
	}
	public double getNu_tamanio() {
		return nu_tamanio;
	}
	public void setNu_tamanio(double nu_tamanio) {
		this.nu_tamanio = nu_tamanio;
	}
	public String getFh_alta() {
		return fh_alta;
	}
	public void setFh_alta(String fh_alta) {
		this.fh_alta = fh_alta;
	}
	public Object getPagina_dato() {
		return pagina_dato;
	}
	public void setPagina_dato(Object pagina_dato) {
		this.pagina_dato = pagina_dato;
	}
	public String getSha1() {
		return sha1;
	}
	public void setSha1(String sha1) {
		this.sha1 = sha1;
	}
	
	public Object getApi_dato() {
		return api_dato;
	}
	public void setApi_dato(Object api_dato) {
		this.api_dato = api_dato;
	}
	
	/**
	 * Builds a new HashMap on every call, so adding or removing entries in the result never alters
	 * this record. Primitive fields are autoboxed on put: cd_dossier comes out as a Long,
	 * nu_tamanio as a Double and the other codes as Integer, so casting a dossier code of 7 to
	 * Integer throws ClassCastException. Null values are kept as entries, so containsKey is true
	 * for all 26 keys whether or not a field was set. Iteration follows HashMap order, not the
	 * order of these puts.
	 */
	public Map<String, Object> getMetadata(){
		Map<String, Object>metadata = new HashMap<>();
		// The keys are fixed in DefinitionParameters, so every call produces the same key set.
		DefinitionParameters dp = new DefinitionParameters();
		metadata.put( dp.getCd_athan(), 		getCd_athan() 		);	
		metadata.put( dp.getCd_contenedor(),	getCd_contenedor() 	); 
		metadata.put( dp.getCd_proceso(), 		getCd_proceso() 	); 	
		metadata.put( dp.getNb_proceso(), 		getNb_proceso() 	); 
		metadata.put( dp.getProceso_dato(), 	getProceso_dato() 	);
		metadata.put( dp.getCd_dossier(), 		getCd_dossier() 	); 
		metadata.put( dp.getNb_dossier(), 		getNb_dossier() 	); 
		metadata.put( dp.getCd_subdossier(), 	getCd_subdossier() 	); 	
		metadata.put( dp.getNb_subdossier(), 	getNb_subdossier() 	); 
		metadata.put( dp.getDossier_dato(), 	getDossier_dato() 	);
		metadata.put( dp.getCd_documento(), 	getCd_documento() 	); 
		metadata.put( dp.getNb_documento(), 	getNb_documento() 	); 
		metadata.put( dp.getTp_documento(), 	getTp_documento() 	); 
		metadata.put( dp.getNb_file(), 			getNb_file() 		);
		metadata.put( dp.getDocumento_dato(), 	getDocumento_dato() 	);
		metadata.put( dp.getCd_version(), 		getCd_version() 	);
		metadata.put( dp.getCd_pagina(), 		getCd_pagina() 		); 	
		metadata.put( dp.getNb_pagina(), 		getNb_pagina() 		); 
		metadata.put( dp.getNb_usuario(), 		getNb_usuario() 	); 
		metadata.put( dp.getTp_ext(), 			getTp_ext() 		);
		metadata.put( dp.getNb_folio(), 		getNb_folio() 		);
		// An unset size is stored as the Double -1.0, not as an integer -1.
		metadata.put( dp.getNu_tamanio(), 		getNu_tamanio() 	); 	
		metadata.put( dp.getFh_alta(), 			getFh_alta() 		);
		metadata.put( dp.getPagina_dato(),		getPagina_dato()	);
		metadata.put( dp.getSha1(), 			getSha1() 			);
		metadata.put( dp.getApi_dato(), 		getApi_dato() 		);
		return metadata;
	}

	/**
	 * Concatenation turns null fields into the text null, unset codes into -1 and an unset size
	 * into -1.0. The Object fields are rendered by their own toString.
	 */
	@Override
	public String toString() {
		return "structMetaDataAthan [cd_athan=" + cd_athan + ", cd_contenedor=" + cd_contenedor + ", cd_proceso="
				+ cd_proceso + ", nb_proceso=" + nb_proceso + ", proceso_dato=" + proceso_dato + ", cd_dossier="
				+ cd_dossier + ", nb_dossier=" + nb_dossier + ", cd_subdossier=" + cd_subdossier + ", nb_subdossier="
				+ nb_subdossier + ", dossier_dato=" + dossier_dato + ", cd_documento=" + cd_documento + ", nb_documento="
				+ nb_documento + ", tp_documento=" + tp_documento + ", documento_dato=" + documento_dato + ", cd_version="
				+ cd_version + ", cd_pagina=" + cd_pagina + ", nb_pagina=" + nb_pagina + ", nb_usuario=" + nb_usuario
				+ ", tp_ext=" + tp_ext + ", nb_folio=" + nb_folio + ", nu_tamanio=" + nu_tamanio + ", fh_alta=" + fh_alta
				+ ", pagina_dato=" + pagina_dato + ", sha1=" + sha1 + "]";
	}
	
}
