/*
 * Records one ticket sale as a serializable bean that ties together its Operacao, Viagem, Empresa,
 * Linha, origin and destination Localidade, payment form and type, amounts, and objects of the two
 * imported confirmation types. Most methods only store and return values, with three exceptions.
 * setLinha copies the line's class into codClasse, and setVendaCancelada keeps codVenda in step
 * with the cancel flag. equals and hashCode treat two sales as the same whenever their
 * numeroBilhete values match, ignoring every other field. Setters store the Date and nested object
 * references exactly as given.
 */
package com.sysavik.vendedor.vo;

import com.lanbemex.srvp.comm.returns.transporte.ConfirmacaoDevolucaoPassagem;
import com.lanbemex.srvp.comm.returns.transporte.ConfirmacaoVendaReservaPassagem;

import java.io.Serializable;
import java.util.Date;

public class Venda implements Serializable {

	private static final long serialVersionUID = 1525938503385965681L;
	
	/**
	 * Boxed, so a sale built without a ticket number holds null here. equals and hashCode rely on
	 * this field alone.
	 */
	private Integer numeroBilhete;
	private Operacao operacao;
	private Integer codHorario;
	/**
	 * Opening dates are Date objects, but the opening hours are separate Strings, and
	 * dataFechamento and horaFechamento below are both Strings as well.
	 */
	private Date dataAberturaViagem;
	private Date dataAberturaVenda;
	private Date dataAberturaCaixa;
	/**
	 * Unlike the boxed and object fields, these Strings start as "" rather than null, so their
	 * getters return an empty string until set.
	 */
	private String horaAberturaVenda = "";
	private String horaAberturaCaixa = "";
	private FormaPagamento formaPagamento;
	private TipoPagamento tipoPagamento;
	private Integer codUsuario;
	private Integer codSessao;
	private String codVenda = "";
	/**
	 * Each amount is a separate double. Nothing here sums them into valorTotalBilhete, so that
	 * total holds only what was last set.
	 */
	private double valorTotalBilhete;
	private String tipoVenda = "";
	
	private Viagem viagem;
	private String codPDA = "";
	private Empresa empresa;
	private String codVeiculo = "";
	
	private String dataFechamento = "";
	private String horaFechamento = "";
	
	private String documentoPassageiro;
	private String codClasse;
	
	private Linha linha;
	private Localidade origem;
	private Localidade destino;
	
	private double valorTaxaEmbarque;
	private double valorSeguro;
	
	/**
	 * Starts false while codVenda starts as "", which is the same pair that
	 * setVendaCancelada(false) produces.
	 */
	private boolean vendaCancelada = false;
	
	private double pedagio;
	private double outros;
	
	/**
	 * Stored as given. Setting either one changes neither vendaCancelada nor codVenda.
	 */
	private ConfirmacaoVendaReservaPassagem confirmacaoVendaReservaPassagem;
	private ConfirmacaoDevolucaoPassagem confirmacaoDevolucaoPassagem;
	
	
	/**
	 * Two one-letter codes, "R" and "I". No method in this class checks tipoVenda against them.
	 */
	public static final String TIPO_VENDA_REGULAR = "R";
	public static final String TIPO_VENDA_IRREGULAR = "I";
	
	/* Indica se a venda foi modificada indicando que a mesma possui uma coordenada geográfica */
	public static final int VENDA_COM_COORDENADA_TRUE = 1;
	public static final int VENDA_COM_COORDENADA_FALSE = 0;
	
	/**
	 * Positions 0 to 23, each one distinct. None exists for dataAberturaCaixa, horaAberturaCaixa,
	 * tipoPagamento, documentoPassageiro, codClasse, pedagio, outros, the cancel flag or the
	 * confirmations, while VENDA_COM_COORDENADA has no matching field here.
	 */
	public static final int NUMERO_BILHETE = 0; 
	public static final int ID_OPERACAO = 1;
	public static final int COD_HORARIO = 2; 
	public static final int DATA_ABERTURA = 3;
	public static final int DATA_VENDA = 4; 
	public static final int HORA_VENDA = 5; 
	public static final int FORMA_PAGAMENTO = 6; 
	public static final int COD_USUARIO = 7; 
	public static final int COD_SESSAO = 8; 
	public static final int COD_VENDA = 9; 
	public static final int VALOR_TOTAL_BILHETE = 10; 
	public static final int TIPO_VENDA = 11; 
	public static final int COD_VIAGEM = 12; 
	public static final int COD_PDA = 13; 
	public static final int COD_EMPRESA = 14;
	public static final int COD_VEICULO = 15; 
	public static final int DATA_FECHAMENTO = 16;
	public static final int HORA_FECHAMENTO = 17;
	public static final int VENDA_COM_COORDENADA = 18;
	public static final int COD_LINHA = 19;
	public static final int COD_ORIGEM = 20;
	public static final int COD_DESTINO = 21;
	public static final int VALOR_TAXA_EMBARQUE = 22;
	public static final int VALOR_SEGURO = 23;
	
	public Integer getNumeroBilhete() {
		return numeroBilhete;
	}

	public void setNumeroBilhete(Integer numeroBilhete) {
		this.numeroBilhete = numeroBilhete;
	}

	public Operacao getOperacao() {
		return operacao;
	}

	public void setOperacao(Operacao operacao) {
		this.operacao = operacao;
	}

	public Integer getCodHorario() {
		return codHorario;
	}

	public void setCodHorario(Integer codHorario) {
		this.codHorario = codHorario;
	}

	public Date getDataAberturaViagem() {
		return dataAberturaViagem;
	}

	public void setDataAberturaViagem(Date dataAberturaViagem) {
		this.dataAberturaViagem = dataAberturaViagem;
	}

	public Date getDataAberturaVenda() {
		return dataAberturaVenda;
	}

	public void setDataAberturaVenda(Date dataAberturaVenda) {
		this.dataAberturaVenda = dataAberturaVenda;
	}

	public Date getDataAberturaCaixa() {
		return dataAberturaCaixa;
	}

	public void setDataAberturaCaixa(Date dataAberturaCaixa) {
		this.dataAberturaCaixa = dataAberturaCaixa;
	}

	public String getHoraAberturaVenda() {
		return horaAberturaVenda;
	}

	public void setHoraAberturaVenda(String horaAberturaVenda) {
		this.horaAberturaVenda = horaAberturaVenda;
	}

	public String getHoraAberturaCaixa() {
		return horaAberturaCaixa;
	}

	public void setHoraAberturaCaixa(String horaAberturaCaixa) {
		this.horaAberturaCaixa = horaAberturaCaixa;
	}

	public FormaPagamento getFormaPagamento() {
		return formaPagamento;
	}

	public void setFormaPagamento(FormaPagamento formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

	public TipoPagamento getTipoPagamento() {
		return tipoPagamento;
	}

	public void setTipoPagamento(TipoPagamento tipoPagamento) {
		this.tipoPagamento = tipoPagamento;
	}

	public Integer getCodUsuario() {
		return codUsuario;
	}

	public void setCodUsuario(Integer codUsuario) {
		this.codUsuario = codUsuario;
	}

	public Integer getCodSessao() {
		return codSessao;
	}

	public void setCodSessao(Integer codSessao) {
		this.codSessao = codSessao;
	}

	public String getCodVenda() {
		return codVenda;
	}

	public void setCodVenda(String codVenda) {
		this.codVenda = codVenda;
	}

	public double getValorTotalBilhete() {
		return valorTotalBilhete;
	}

	public void setValorTotalBilhete(double valorTotalBilhete) {
		this.valorTotalBilhete = valorTotalBilhete;
	}

	public String getTipoVenda() {
		return tipoVenda;
	}

	public void setTipoVenda(String tipoVenda) {
		this.tipoVenda = tipoVenda;
	}

	public Viagem getViagem() {
		return viagem;
	}

	public void setViagem(Viagem viagem) {
		this.viagem = viagem;
	}

	public String getCodPDA() {
		return codPDA;
	}

	public void setCodPDA(String codPDA) {
		this.codPDA = codPDA;
	}

	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public String getCodVeiculo() {
		return codVeiculo;
	}

	public void setCodVeiculo(String codVeiculo) {
		this.codVeiculo = codVeiculo;
	}

	public String getDataFechamento() {
		return dataFechamento;
	}

	public void setDataFechamento(String dataFechamento) {
		this.dataFechamento = dataFechamento;
	}

	public String getHoraFechamento() {
		return horaFechamento;
	}

	public void setHoraFechamento(String horaFechamento) {
		this.horaFechamento = horaFechamento;
	}

	public String getCodClasse() {
		return codClasse;
	}

	public void setCodClasse(String codClasse) {
		this.codClasse = codClasse;
	}

	public Linha getLinha() {
		return linha;
	}

	public void setLinha(Linha linha) {
		// The class is read from linha.getClasse() first, so a null linha throws
		// NullPointerException before either field changes. A later setCodClasse can make
		// codClasse differ from the stored line.
		this.setCodClasse(linha.getClasse());
		this.linha = linha;
	}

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

	public double getValorTaxaEmbarque() {
		return valorTaxaEmbarque;
	}

	public void setValorTaxaEmbarque(double valorTaxaEmbarque) {
		this.valorTaxaEmbarque = valorTaxaEmbarque;
	}

	public double getValorSeguro() {
		return valorSeguro;
	}

	public void setValorSeguro(double valorSeguro) {
		this.valorSeguro = valorSeguro;
	}

	public boolean getVendaCancelada() {
		return vendaCancelada;
	}

	/**
	 * Cancelling also marks codVenda: true stores "c", and false clears it to "". A later
	 * setCodVenda overwrites that mark without touching vendaCancelada, so whichever of the two
	 * calls runs last decides codVenda.
	 */
	public void setVendaCancelada(boolean vendaCancelada) {
		this.vendaCancelada = vendaCancelada;
		
		if(vendaCancelada) {
			this.setCodVenda("c");
		}else {
			this.setCodVenda("");
		}
	}
	
	public double getPedagio() {
		return pedagio;
	}

	public void setPedagio(double pedagio) {
		this.pedagio = pedagio;
	}

	public double getOutros() {
		return outros;
	}

	public void setOutros(double outros) {
		this.outros = outros;
	}

	public String getDocumentoPassageiro() {
		return documentoPassageiro;
	}

	public void setDocumentoPassageiro(String documentoPassageiro) {
		this.documentoPassageiro = documentoPassageiro;
	}

	public ConfirmacaoVendaReservaPassagem getConfirmacaoVendaReservaPassagem() {
		return confirmacaoVendaReservaPassagem;
	}

	public void setConfirmacaoVendaReservaPassagem(
			ConfirmacaoVendaReservaPassagem confirmacaoVendaReservaPassagem) {
		this.confirmacaoVendaReservaPassagem = confirmacaoVendaReservaPassagem;
	}

	public ConfirmacaoDevolucaoPassagem getConfirmacaoDevolucaoPassagem() {
		return confirmacaoDevolucaoPassagem;
	}

	public void setConfirmacaoDevolucaoPassagem(
			ConfirmacaoDevolucaoPassagem confirmacaoDevolucaoPassagem) {
		this.confirmacaoDevolucaoPassagem = confirmacaoDevolucaoPassagem;
	}
	
	/**
	 * Hashes only numeroBilhete, to match equals: the result is 31 * 1 plus the ticket's hash, so
	 * ticket 5 gives 36 and a null ticket gives 31. Changing numeroBilhete while the sale is
	 * inside a hash-based set or map changes this value.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((numeroBilhete == null) ? 0 : numeroBilhete.hashCode());
		return result;
	}

	/**
	 * Compares only ticket numbers, so two sales that differ in every other field are still equal
	 * when numeroBilhete matches.
	 */
	@Override
	public boolean equals(Object paramObject) {
		
		if(paramObject == null) return false;
		
		// instanceof also accepts subclasses of Venda.
		if(!(paramObject instanceof Venda)) return false;
		
		Venda venda = (Venda) paramObject;
		
		// Two null tickets count as equal. One null and one set, or two different numbers, returns
		// false: tickets 5 and 5 are equal, while 5 and 6 are not.
		if(venda.getNumeroBilhete() == null ? numeroBilhete != null : !venda.getNumeroBilhete().equals(numeroBilhete)){
			return false;
		}
		
		return true;
	}
}
