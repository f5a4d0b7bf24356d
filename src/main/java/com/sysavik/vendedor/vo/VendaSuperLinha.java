package com.sysavik.vendedor.vo;

/**
 * Um trecho de uma venda em super linha: origem e destino no trecho, a linha do trecho e o seu
 * valor.
 */
public class VendaSuperLinha {

	private Localidade origem;
	private Localidade destino;
	private double valorTotal;
	private DetalheHorario deho;
	private Linha linha;

	public Localidade getOrigem() {
		return origem;
	}
	public void setOrigem(Localidade origem) {
		this.origem = origem;
	}
	public Localidade getDestino() {
		return destino;
	}
	public void setDestino(Localidade destino) {
		this.destino = destino;
	}
	public double getValorTotal() {
		return valorTotal;
	}
	public void setValorTotal(double valorTotal) {
		this.valorTotal = valorTotal;
	}
	public DetalheHorario getDeho() {
		return deho;
	}
	public void setDeho(DetalheHorario deho) {
		this.deho = deho;
	}
	public Linha getLinha() {
		return linha;
	}
	public void setLinha(Linha linha) {
		this.linha = linha;
	}
}
