/*
 * A serializable value object for one cash session, holding who ran it, for which company and
 * vehicle, the opening and closing moments, the start and end counter readings and five money
 * totals. The operator and company codes have no setters: setOperador and setEmpresa fill them
 * from the objects passed in, which keeps each code matched with its object. equals and hashCode
 * read every field, so two sessions count as equal only when all of their values agree.
 */
package com.sysavik.vendedor.vo;

import java.io.Serializable;
import java.util.Date;

public class Caixa implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private Integer caixaId;
	
	private Integer sessao;
	
	/**
	 * Filled only by setOperador, which parses the operator's matricula.
	 */
	private Integer codOperador;
	/**
	 * Filled only by setEmpresa, from the company's code.
	 */
	private String codEmpresa;
	private Date dataAbertura;
	private String horaAbertura;
	/**
	 * The field is spelled dataFechaento, but it is reached through getDataFechamento and
	 * setDataFechamento.
	 */
	private Date dataFechaento;
	private String horaFechamento;
	/**
	 * All five money totals are primitive doubles, so they start at 0.0 rather than null and can't
	 * be left unset.
	 */
	private double valorTotalVendas;
	private double valorTotalComissoes;
	private double valorTotalTrocos;
	private double valorTotalAcertos;
	private double valorLiquidoCaixa;
	private String codPDA;
	private Usuario operador;
	private Empresa empresa;
	
	private Integer carro;
	
	private Integer catracaInicial;
	private Integer catracaFinal;
	
	public Integer getCaixaId() {
		return caixaId;
	}
	public void setCaixaId(Integer caixaId) {
		this.caixaId = caixaId;
	}
	public Integer getSessao() {
		return sessao;
	}
	public void setSessao(Integer sessao) {
		this.sessao = sessao;
	}
	public Integer getCodOperador() {
		return codOperador;
	}
	public String getCodEmpresa() {
		return codEmpresa;
	}
	public Date getDataAbertura() {
		return dataAbertura;
	}
	public void setDataAbertura(Date dataAbertura) {
		this.dataAbertura = dataAbertura;
	}
	public String getHoraAbertura() {
		return horaAbertura;
	}
	public void setHoraAbertura(String horaAbertura) {
		this.horaAbertura = horaAbertura;
	}
	public Date getDataFechamento() {
		return dataFechaento;
	}
	public void setDataFechamento(Date dataFechamento) {
		this.dataFechaento = dataFechamento;
	}
	public String getHoraFechamento() {
		return horaFechamento;
	}
	public void setHoraFechamento(String horaFechamento) {
		this.horaFechamento = horaFechamento;
	}
	public double getValorTotalVendas() {
		return valorTotalVendas;
	}
	public void setValorTotalVendas(double valorTotalVendas) {
		this.valorTotalVendas = valorTotalVendas;
	}
	public double getValorTotalComissoes() {
		return valorTotalComissoes;
	}
	public void setValorTotalComissoes(double valorTotalComissoes) {
		this.valorTotalComissoes = valorTotalComissoes;
	}
	public double getValorTotalTrocos() {
		return valorTotalTrocos;
	}
	public void setValorTotalTrocos(double valorTotalTrocos) {
		this.valorTotalTrocos = valorTotalTrocos;
	}
	public double getValorTotalAcertos() {
		return valorTotalAcertos;
	}
	public void setValorTotalAcertos(double valorTotalAcertos) {
		this.valorTotalAcertos = valorTotalAcertos;
	}
	public double getValorLiquidoCaixa() {
		return valorLiquidoCaixa;
	}
	public void setValorLiquidoCaixa(double valorLiquidoCaixa) {
		this.valorLiquidoCaixa = valorLiquidoCaixa;
	}
	public String getCodPDA() {
		return codPDA;
	}
	public void setCodPDA(String codPDA) {
		this.codPDA = codPDA;
	}
	
	public Usuario getOperador() {
		return operador;
	}
	public void setOperador(Usuario operador) {
		// The matricula is parsed before any field is written, so a non-numeric value throws
		// NumberFormatException and leaves both fields unchanged; a null operador throws
		// NullPointerException. Example: matricula "0042" gives codOperador 42.
		codOperador = new Integer(Integer.parseInt(operador.getMatricula()));
		this.operador = operador;
	}
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		// Copies the company's code so that codEmpresa and empresa stay in step; a null empresa
		// throws NullPointerException and changes nothing.
		codEmpresa = empresa.getCodEmpresa();
		this.empresa = empresa;
	}
	
	public Integer getCarro() {
		return carro;
	}
	public void setCarro(Integer carro) {
		this.carro = carro;
	}
	
	public Integer getCatracaInicial() {
		return catracaInicial;
	}
	public void setCatracaInicial(Integer catracaInicial) {
		this.catracaInicial = catracaInicial;
	}
	public Integer getCatracaFinal() {
		return catracaFinal;
	}
	public void setCatracaFinal(Integer catracaFinal) {
		this.catracaFinal = catracaFinal;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null field adds 0, so a null value and a value whose hash is 0 give the same
		// contribution at that step.
		result = prime * result + ((caixaId == null) ? 0 : caixaId.hashCode());
		result = prime * result + ((carro == null) ? 0 : carro.hashCode());
		result = prime * result
				+ ((catracaFinal == null) ? 0 : catracaFinal.hashCode());
		result = prime * result
				+ ((catracaInicial == null) ? 0 : catracaInicial.hashCode());
		result = prime * result
				+ ((codEmpresa == null) ? 0 : codEmpresa.hashCode());
		result = prime * result
				+ ((codOperador == null) ? 0 : codOperador.hashCode());
		result = prime * result + ((codPDA == null) ? 0 : codPDA.hashCode());
		result = prime * result
				+ ((dataAbertura == null) ? 0 : dataAbertura.hashCode());
		result = prime * result
				+ ((dataFechaento == null) ? 0 : dataFechaento.hashCode());
		result = prime * result
				+ ((empresa == null) ? 0 : empresa.hashCode());
		result = prime * result
				+ ((horaAbertura == null) ? 0 : horaAbertura.hashCode());
		result = prime * result
				+ ((horaFechamento == null) ? 0 : horaFechamento.hashCode());
		result = prime * result
				+ ((operador == null) ? 0 : operador.hashCode());
		result = prime * result + ((sessao == null) ? 0 : sessao.hashCode());
		long temp;
		// Each double is folded to an int by xoring the high and low halves of its bits. Example:
		// 1.0 has bits 0x3FF0000000000000, temp >>> 32 is 0x3FF00000, and the xor cast to int is
		// 0x3FF00000.
		temp = Double.doubleToLongBits(valorLiquidoCaixa);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(valorTotalAcertos);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(valorTotalComissoes);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(valorTotalTrocos);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(valorTotalVendas);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass, unlike instanceof, makes an object of any subclass unequal to a plain Caixa,
		// which keeps the comparison symmetric.
		if (getClass() != obj.getClass())
			return false;
		Caixa other = (Caixa) obj;
		// Null-safe pattern repeated for each object field: two nulls match, while a null against
		// a value does not.
		if (caixaId == null) {
			if (other.caixaId != null)
				return false;
		} else if (!caixaId.equals(other.caixaId))
			return false;
		if (carro == null) {
			if (other.carro != null)
				return false;
		} else if (!carro.equals(other.carro))
			return false;
		if (catracaFinal == null) {
			if (other.catracaFinal != null)
				return false;
		} else if (!catracaFinal.equals(other.catracaFinal))
			return false;
		if (catracaInicial == null) {
			if (other.catracaInicial != null)
				return false;
		} else if (!catracaInicial.equals(other.catracaInicial))
			return false;
		if (codEmpresa == null) {
			if (other.codEmpresa != null)
				return false;
		} else if (!codEmpresa.equals(other.codEmpresa))
			return false;
		if (codOperador == null) {
			if (other.codOperador != null)
				return false;
		} else if (!codOperador.equals(other.codOperador))
			return false;
		if (codPDA == null) {
			if (other.codPDA != null)
				return false;
		} else if (!codPDA.equals(other.codPDA))
			return false;
		if (dataAbertura == null) {
			if (other.dataAbertura != null)
				return false;
		} else if (!dataAbertura.equals(other.dataAbertura))
			return false;
		if (dataFechaento == null) {
			if (other.dataFechaento != null)
				return false;
		} else if (!dataFechaento.equals(other.dataFechaento))
			return false;
		if (empresa == null) {
			if (other.empresa != null)
				return false;
		} else if (!empresa.equals(other.empresa))
			return false;
		if (horaAbertura == null) {
			if (other.horaAbertura != null)
				return false;
		} else if (!horaAbertura.equals(other.horaAbertura))
			return false;
		if (horaFechamento == null) {
			if (other.horaFechamento != null)
				return false;
		} else if (!horaFechamento.equals(other.horaFechamento))
			return false;
		if (operador == null) {
			if (other.operador != null)
				return false;
		} else if (!operador.equals(other.operador))
			return false;
		if (sessao == null) {
			if (other.sessao != null)
				return false;
		} else if (!sessao.equals(other.sessao))
			return false;
		// The bit patterns are compared rather than using ==, so NaN equals NaN and 0.0 does not
		// equal -0.0, which matches what hashCode computes.
		if (Double.doubleToLongBits(valorLiquidoCaixa) != Double
				.doubleToLongBits(other.valorLiquidoCaixa))
			return false;
		if (Double.doubleToLongBits(valorTotalAcertos) != Double
				.doubleToLongBits(other.valorTotalAcertos))
			return false;
		if (Double.doubleToLongBits(valorTotalComissoes) != Double
				.doubleToLongBits(other.valorTotalComissoes))
			return false;
		if (Double.doubleToLongBits(valorTotalTrocos) != Double
				.doubleToLongBits(other.valorTotalTrocos))
			return false;
		if (Double.doubleToLongBits(valorTotalVendas) != Double
				.doubleToLongBits(other.valorTotalVendas))
			return false;
		return true;
	}
	
}
