/*
 * Serializable company record filled through setters. toString gives the name, so the login combo
 * box lists companies by nomeEmpresa, and a company without a name shows as null.
 */
package com.sysavik.vendedor.vo;

import java.io.Serializable;

/**
 * Empresa de onibus, impressa nos cupons e listada no login pelo nome.
 */
public class Empresa implements Serializable {

	/**
	 * Kept fixed so stored serialized Empresa objects still deserialize while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -5049361218334207319L;
	private String codEmpresa;
	private String nomeEmpresa;
	private String endEmpresa;
	private String inscricaoEstadual;
	private String cgc;

	public String getCodEmpresa() {
		return codEmpresa;
	}
	public void setCodEmpresa(String codEmpresa) {
		this.codEmpresa = codEmpresa;
	}
	public String getNomeEmpresa() {
		return nomeEmpresa;
	}
	public void setNomeEmpresa(String nomeEmpresa) {
		this.nomeEmpresa = nomeEmpresa;
	}
	public String getEndEmpresa() {
		return endEmpresa;
	}
	public void setEndEmpresa(String endEmpresa) {
		this.endEmpresa = endEmpresa;
	}
	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}
	public void setInscricaoEstadual(String inscricaoEstadual) {
		this.inscricaoEstadual = inscricaoEstadual;
	}
	public String getCgc() {
		return cgc;
	}
	public void setCgc(String cgc) {
		this.cgc = cgc;
	}

	public String toString() {
		return nomeEmpresa;
	}
}
