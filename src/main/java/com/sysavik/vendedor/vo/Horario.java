/*
 * Serializable record of one service time of a line. codLinha, origem and destino are Integer
 * codes, sentido is kept as text, and toString joins the service and the time.
 */
package com.sysavik.vendedor.vo;

import java.io.Serializable;

/**
 * Horario de um servico de uma linha, num sentido ("I" ida, "V" volta). Origem e destino sao
 * codigos de localidade.
 */
public class Horario implements Serializable {

	/**
	 * Kept fixed so stored serialized Horario objects still deserialize while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 2207418964273055915L;
	private String codServico;
	private Integer codLinha;
	private String sentido;
	private Integer origem;
	private Integer destino;
	private String horaServico;

	public String getCodServico() {
		return codServico;
	}
	public void setCodServico(String codServico) {
		this.codServico = codServico;
	}
	public Integer getCodLinha() {
		return codLinha;
	}
	public void setCodLinha(Integer codLinha) {
		this.codLinha = codLinha;
	}
	public String getSentido() {
		return sentido;
	}
	public void setSentido(String sentido) {
		this.sentido = sentido;
	}
	public Integer getOrigem() {
		return origem;
	}
	public void setOrigem(Integer origem) {
		this.origem = origem;
	}
	public Integer getDestino() {
		return destino;
	}
	public void setDestino(Integer destino) {
		this.destino = destino;
	}
	public String getHoraServico() {
		return horaServico;
	}
	public void setHoraServico(String horaServico) {
		this.horaServico = horaServico;
	}

	/**
	 * With service "100" at "08:00" this gives "100-08:00".
	 */
	public String toString() {
		// String concatenation turns a null field into "null", as in "null-08:00".
		return codServico + "-" + horaServico;
	}
}
