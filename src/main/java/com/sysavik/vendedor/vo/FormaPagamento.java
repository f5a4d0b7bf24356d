/*
 * A serializable pair of payment-method code and description, whose text form is the description
 * alone.
 */
package com.sysavik.vendedor.vo;

import java.io.Serializable;

public class FormaPagamento implements Serializable {

	private static final long serialVersionUID = -762473479797971560L;
	private String codFormaPagamento;
	private String descFormaPagamento;
	
	//SQL
	public static final int COD_FORMA_PAGAMENTO = 0;
	/**
	 * Indexes 0 and 1, with the code placed before the description.
	 */
	public static final int DESC_FORMA_PAGAMENTO = 1;

	public String getCodFormaPagamento() {
		return codFormaPagamento;
	}
	public void setCodFormaPagamento(String codFormaPagamento) {
		this.codFormaPagamento = codFormaPagamento;
	}
	public String getDescFormaPagamento() {
		return descFormaPagamento;
	}
	public void setDescFormaPagamento(String descFormaPagamento) {
		this.descFormaPagamento = descFormaPagamento;
	}

	/**
	 * Anything that displays this object through toString shows the description, and it returns
	 * null while no description is set.
	 */
	public String toString(){
		return descFormaPagamento;
	}
}
