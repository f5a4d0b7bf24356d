/*
 * Holds the settings kept under one codPDA as a serializable bean: two message texts, boolean
 * flags that switch inputs and sums on or off, and two int charge modes. Getters only return what
 * the setters stored. Booleans default to false, and the int modes default to 0.
 */
package com.sysavik.vendedor.vo;

import java.io.Serializable;

public class PDA implements Serializable {
	
	private static final long serialVersionUID = -37272724147508134L;
	
	private String codPDA;
	private String mensagemUm;
	private String mensagemDois;
	private boolean informarCatraca;
	private boolean informarCarro;
	private boolean somaPedagio;
	private boolean somaOutros;
	
	private boolean avancaLocalidadeGps;
	private boolean fiscal;
	
	private int cobrancaSeguro;
	private int cobrancaEmbarque;
	
	/**
	 * Plain string markers "S" and "N". No method in this class reads them.
	 */
	public static String IMPRIME_VIA = "S";
	public static String NAO_IMPRIME_VIA = "N";
	
	/**
	 * Positions 0 to 4 cover only the first five fields, codPDA through informarCarro. The later
	 * flags and the two int modes have no position constant here.
	 */
	public static final int COD_PDA = 0;
	public static final int MENSAGEM_UM = 1;
	public static final int MENSAGEM_DOIS = 2;
	public static final int INFORMAR_CATRACA = 3;
	public static final int INFORMAR_CARRO = 4;
	
	/**
	 * The values are 0, 1, 3 and 4, and 2 is not used. An int left unset, such as cobrancaSeguro
	 * or cobrancaEmbarque, is 0 and so compares equal to OBRIGATORIO.
	 */
	public static final int OBRIGATORIO = 0;
	public static final int REMOVIDO = 1;
	public static final int OPCIONAL_MARCADO = 3;
	public static final int OPCIONAL_DESMARCADO = 4;
	
	public String getCodPDA() {
		return codPDA;
	}
	public void setCodPDA(String codPDA) {
		this.codPDA = codPDA;
	}
	public String getMensagemUm() {
		return mensagemUm;
	}
	public void setMensagemUm(String mensagemUm) {
		this.mensagemUm = mensagemUm;
	}
	public String getMensagemDois() {
		return mensagemDois;
	}
	public void setMensagemDois(String mensagemDois) {
		this.mensagemDois = mensagemDois;
	}
	public boolean isInformarCatraca() {
		return informarCatraca;
	}
	public void setInformarCatraca(boolean informarCatraca) {
		this.informarCatraca = informarCatraca;
	}
	public boolean isInformarCarro() {
		return informarCarro;
	}
	public void setInformarCarro(boolean informarCarro) {
		this.informarCarro = informarCarro;
	}
	public boolean isSomaPedagio() {
		return somaPedagio;
	}
	public void setSomaPedagio(boolean somaPedagio) {
		this.somaPedagio = somaPedagio;
	}
	public boolean isSomaOutros() {
		return somaOutros;
	}
	public void setSomaOutros(boolean somaOutros) {
		this.somaOutros = somaOutros;
	}
	
	public int getCobrancaSeguro() {
		return cobrancaSeguro;
	}
	public void setCobrancaSeguro(int cobrancaSeguro) {
		this.cobrancaSeguro = cobrancaSeguro;
	}
	public boolean isAvancaLocalidadeGps() {
		return avancaLocalidadeGps;
	}
	public void setAvancaLocalidadeGps(boolean avancaLocalidadeGps) {
		this.avancaLocalidadeGps = avancaLocalidadeGps;
	}
	public int getCobrancaEmbarque() {
		return cobrancaEmbarque;
	}
	public void setCobrancaEmbarque(int cobrancaEmbarque) {
		this.cobrancaEmbarque = cobrancaEmbarque;
	}
	public boolean isFiscal() {
		return fiscal;
	}
	public void setFiscal(boolean fiscal) {
		this.fiscal = fiscal;
	}
}
