/*
 * Extends Linha with four boxed Integer values (sequencia, codServico, codSuperLinha,
 * codHorarioSuperLinha) that read as null until set. Everything else comes from the parent.
 */
package com.sysavik.vendedor.vo;

import java.io.Serializable;

public class SuperLinha extends Linha implements Serializable {

	private static final long serialVersionUID = -8734205035369742219L;
	
	private Integer sequencia;
	private Integer codServico;
	private Integer codSuperLinha;
	private Integer codHorarioSuperLinha;
	
	/**
	 * Positions run from 5 through 8 rather than from 0, one for each added field. COD_SERVICO
	 * comes before SEQUENCIA even though the fields are declared the other way round.
	 */
	public static final int COD_SERVICO = 5;
	public static final int SEQUENCIA = 6;
	public static final int COD_SUPER_LINHA = 7;
	public static final int COD_HORARIO_SUPER_LINHA = 8;
	
	public Integer getSequencia() {
		return sequencia;
	}
	public void setSequencia(Integer sequencia) {
		this.sequencia = sequencia;
	}
	public Integer getCodServico() {
		return codServico;
	}
	public void setCodServico(Integer codServico) {
		this.codServico = codServico;
	}
	public Integer getCodSuperLinha() {
		return codSuperLinha;
	}
	public void setCodSuperLinha(Integer codSuperLinha) {
		this.codSuperLinha = codSuperLinha;
	}
	public Integer getCodHorarioSuperLinha() {
		return codHorarioSuperLinha;
	}
	public void setCodHorarioSuperLinha(Integer codHorarioSuperLinha) {
		this.codHorarioSuperLinha = codHorarioSuperLinha;
	}
	
}
