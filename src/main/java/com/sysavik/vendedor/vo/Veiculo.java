/*
 * Wraps one boxed vehicle code that is null until set, and COD_VEICULO gives it position 0.
 */
package com.sysavik.vendedor.vo;

import java.io.Serializable;

public class Veiculo implements Serializable {

	private static final long serialVersionUID = 3427054289069089342L;
	
	private Integer codVeiculo;
	
	public static final int COD_VEICULO = 0;

	public Integer getCodVeiculo() {
		return codVeiculo;
	}

	public void setCodVeiculo(Integer codVeiculo) {
		this.codVeiculo = codVeiculo;
	}
	
}
