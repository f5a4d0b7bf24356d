package com.lanbemex.srvp.comm.returns.transporte;

import java.io.Serializable;

/**
 * STAND-IN for the fiscal server client's sale confirmation: the number the server confirmed it
 * with.
 */
public class ConfirmacaoVendaReservaPassagem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String numeroConfirmacao;

	public ConfirmacaoVendaReservaPassagem(String numeroConfirmacao) {
		this.numeroConfirmacao = numeroConfirmacao;
	}

	public String getNumeroConfirmacao() {
		return numeroConfirmacao;
	}
}
