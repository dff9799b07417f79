/*
 * Supplies the fixed short string keys that StructMetaDataAthan.getMetadata uses when it copies
 * each metadata field into a map, one key per field of that class, listed in the same order. The
 * keys are set by field initializers and exposed only through getters, with no setters and no
 * constructor arguments, so every instance returns the same values.
 */
package com.rensatec.athan.archiving.struct;

public class DefinitionParameters {

	/**
	 * All 26 keys are distinct strings, and they must stay distinct. getMetadata writes every one
	 * of them into a single HashMap, so a repeated key would let the later field overwrite the
	 * earlier one and the map would have fewer entries.
	 */
	private String cd_athan 	= "t";
	private String cd_contenedor= "cc";
	private String cd_proceso 	= "cp";
	private String nb_proceso 	= "np";
	private String proceso_dato = "pd";
	private String cd_dossier 	= "g";
	private String nb_dossier 	= "nbg";
	private String cd_subdossier= "c";
	private String nb_subdossier= "nbc";
	private String dossier_dato = "gd";
	private String cd_documento	= "d";
	private String nb_documento	= "nbd";
	private String tp_documento	= "tpd";
	private String nb_file		= "n";
	private String documento_dato= "dd";
	private String cd_version	= "v";
	private String cd_pagina	= "p";
	private String nb_pagina	= "nbp";
	private String nb_usuario	= "u";
	private String tp_ext		= "e";
	private String nb_folio		= "f";
	private String nu_tamanio	= "s";
	private String fh_alta		= "fd";
	private String pagina_dato	= "pgd";
	private String sha1			= "sha1N";
	private String api_dato		= "apid";
	
	/**
	 * Changing a value here renames that entry in every map getMetadata builds, so any code that
	 * reads those maps by key has to change with it.
	 */
	public String getCd_athan() {
		return cd_athan;
	}
	public String getCd_contenedor() {
		return cd_contenedor;
	}
	public String getCd_proceso() {
		return cd_proceso;
	}
	public String getNb_proceso() {
		return nb_proceso;
	}
	public String getProceso_dato() {
		return proceso_dato;
	}
	public String getCd_dossier() {
		return cd_dossier;
	}
	public String getNb_dossier() {
		return nb_dossier;
	}
	public String getCd_subdossier() {
		return cd_subdossier;
	}
	public String getNb_subdossier() {
		return nb_subdossier;
	}
	public String getDossier_dato() {
		return dossier_dato;
	}
	public String getCd_documento() {
		return cd_documento;
	}
	public String getNb_documento() {
		return nb_documento;
	}
	public String getTp_documento() {
		return tp_documento;
	}
	public String getNb_file() {
		return nb_file;
	}
	public String getDocumento_dato() {
		return documento_dato;
	}
	public String getCd_version() {
		return cd_version;
	}
	public String getCd_pagina() {
		return cd_pagina;
	}
	public String getNb_pagina() {
		return nb_pagina;
	}
	public String getNb_usuario() {
		return nb_usuario;
	}
	public String getTp_ext() {
		return tp_ext;
	}
	public String getNb_folio() {
		return nb_folio;
	}
	public String getNu_tamanio() {
		return nu_tamanio;
	}
	public String getFh_alta() {
		return fh_alta;
	}
	public String getPagina_dato() {
		return pagina_dato;
	}
	public String getSha1() {
		return sha1;
	}
	public String getApi_dato() {
		return api_dato;
	}
	
	
}
