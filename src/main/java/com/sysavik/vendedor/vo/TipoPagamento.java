package com.sysavik.vendedor.vo;

import java.io.Serializable;

/**
 * Tipo de pagamento; fator e o percentual de desconto.
 */
public class TipoPagamento implements Serializable {

	private static final long serialVersionUID = -1190480533327718722L;
	private double fator;

	public double getFator() {
		return fator;
	}
	public void setFator(double fator) {
		this.fator = fator;
	}
}
