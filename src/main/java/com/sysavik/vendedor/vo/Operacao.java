/*
 * Carries one operation's data as a serializable bean: seven Integer or String codes (codLinha,
 * codOrigem, codDestino, codRegistro, codEmpresa, codClasse, codPais) and six double amounts
 * (tarifa, taxa, seguro, pedagio, outros, valorKm), identified by operacaoId. No method checks or
 * derives anything, so each getter returns what its setter last stored. Unset Integer and String
 * fields read as null, and unset doubles read as 0.0.
 */
package com.sysavik.vendedor.vo;

import java.io.Serializable;

public class Operacao implements Serializable {
	
	/**
	 * Kept fixed so that serialized instances still deserialize after compatible changes to the
	 * fields.
	 */
	private static final long serialVersionUID = -3397298479532972911L;
	
	/**
	 * Boxed, so a missing identifier stays null instead of 0, unlike the double amounts below.
	 */
	private Integer operacaoId;
	private Integer codLinha;
	private Integer codOrigem;
	private Integer codDestino;
	private Integer codRegistro;
	private String codEmpresa;
	private String codClasse;
	private double tarifa;
	private double taxa;
	private double seguro;
	private double pedagio;
	private double outros;
	private String codPais;
	private double valorKm;
	
	/**
	 * Positions 0 to 12 follow the declared order of the fields from codLinha to valorKm, and
	 * operacaoId, though declared first, takes the last position, 13. Every value is distinct, so
	 * a new field needs an unused number.
	 */
	public static final int COD_LINHA = 0;
	public static final int COD_ORIGEM = 1;
	public static final int COD_DESTINO = 2;
	public static final int COD_REGISTRO = 3;
	public static final int COD_EMPRESA = 4;
	public static final int COD_CLASSE = 5;
	public static final int TARIFA = 6;
	public static final int TAXA = 7;
	public static final int SEGURO = 8;
	public static final int PEDAGIO = 9;
	public static final int OUTROS = 10;
	public static final int COD_PAIS = 11;
	public static final int VALOR_KM = 12;
	public static final int OPERACAO_ID = 13;
	
	
	public Integer getOperacaoId() {
		return operacaoId;
	}
	public void setOperacaoId(Integer operacaoId) {
		this.operacaoId = operacaoId;
	}
	public Integer getCodLinha() {
		return codLinha;
	}
	public void setCodLinha(Integer codLinha) {
		this.codLinha = codLinha;
	}
	public Integer getCodOrigem() {
		return codOrigem;
	}
	public void setCodOrigem(Integer codOrigem) {
		this.codOrigem = codOrigem;
	}
	public Integer getCodDestino() {
		return codDestino;
	}
	public void setCodDestino(Integer codDestino) {
		this.codDestino = codDestino;
	}
	public Integer getCodRegistro() {
		return codRegistro;
	}
	public void setCodRegistro(Integer codRegistro) {
		this.codRegistro = codRegistro;
	}
	public String getCodEmpresa() {
		return codEmpresa;
	}
	public void setCodEmpresa(String codEmpresa) {
		this.codEmpresa = codEmpresa;
	}
	public String getCodClasse() {
		return codClasse;
	}
	public void setCodClasse(String codClasse) {
		this.codClasse = codClasse;
	}
	public double getTarifa() {
		return tarifa;
	}
	public void setTarifa(double tarifa) {
		this.tarifa = tarifa;
	}
	public double getTaxa() {
		return taxa;
	}
	public void setTaxa(double taxa) {
		this.taxa = taxa;
	}
	public double getSeguro() {
		return seguro;
	}
	public void setSeguro(double seguro) {
		this.seguro = seguro;
	}
	public double getPedagio() {
		return pedagio;
	}
	public void setPedagio(double pedagio) {
		this.pedagio = pedagio;
	}
	public double getOutros() {
		return outros;
	}
	public void setOutros(double outros) {
		this.outros = outros;
	}
	public String getCodPais() {
		return codPais;
	}
	public void setCodPais(String codPais) {
		this.codPais = codPais;
	}
	public double getValorKm() {
		return valorKm;
	}
	public void setValorKm(double valorKm) {
		this.valorKm = valorKm;
	}
}
