package com.sysavik.vendedor.vo;

import java.io.Serializable;

/**
 * Operador do PDA. A matricula e numerica; tipo "S" marca um supervisor.
 */
public class Usuario implements Serializable {

	private static final long serialVersionUID = 4611986032510270452L;
	private String matricula;
	private String tipo;

	public String getMatricula() {
		return matricula;
	}
	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}
	public String getTipo() {
		return tipo;
	}
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
}
