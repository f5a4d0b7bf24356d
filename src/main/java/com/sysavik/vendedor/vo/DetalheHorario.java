/*
 * A serializable value object linking a service and line to one locality, at a given position in
 * the sequence, with map coordinates. It has no equals or hashCode, so two instances are equal
 * only if they are the same object.
 */
package com.sysavik.vendedor.vo;

import java.io.Serializable;

public class DetalheHorario implements Serializable{

	private static final long serialVersionUID = 1519316597318223055L;
	private Integer codServico;
	private String codEmpresa;
	private Integer sequencia;
	private Integer codLocalidade;
	private Integer codLinha;
	
	/**
	 * Primitive coordinates start at 0.0 when unset, while the Integer codes start at null.
	 */
	private double latitude;
	private double longitude;
	
	//SQL
	public static final int COD_LINHA = 0;
	/**
	 * The index constants run from 0 to 4, one for each code field, with COD_LINHA first even
	 * though codLinha is declared last; latitude and longitude have no index.
	 */
	public static final int COD_SERVICO = 1;
	public static final int COD_EMPRESA = 2;
	public static final int SEQUENCIA = 3;
	public static final int COD_LOCALIDADE = 4;
	
	
	public Integer getCodServico() {
		return codServico;
	}
	public void setCodServico(Integer codServico) {
		this.codServico = codServico;
	}
	public String getCodEmpresa() {
		return codEmpresa;
	}
	public void setCodEmpresa(String codEmpresa) {
		this.codEmpresa = codEmpresa;
	}
	public Integer getSequencia() {
		return sequencia;
	}
	public void setSequencia(Integer sequencia) {
		this.sequencia = sequencia;
	}
	public Integer getCodLocalidade() {
		return codLocalidade;
	}
	public void setCodLocalidade(Integer codLocalidade) {
		this.codLocalidade = codLocalidade;
	}
	public Integer getCodLinha() {
		return codLinha;
	}
	public void setCodLinha(Integer codLinha) {
		this.codLinha = codLinha;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
	
}
