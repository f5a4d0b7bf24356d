package com.lanbemex.srvp.comm.returns.transporte;

import java.io.Serializable;

/**
 * STAND-IN for the fiscal server client's return confirmation: the number the server confirmed
 * it with.
 */
public class ConfirmacaoDevolucaoPassagem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String numeroConfirmacao;

	public ConfirmacaoDevolucaoPassagem(String numeroConfirmacao) {
		this.numeroConfirmacao = numeroConfirmacao;
	}

	public String getNumeroConfirmacao() {
		return numeroConfirmacao;
	}
}
