/*
 * Describes one trip as a serializable bean linked to its Caixa, Linha and Horario, and can render
 * itself as one comma-separated text line. Setting a Linha or Horario also refreshes the matching
 * code: setLinha copies codLinha, and setHorario parses codServico from the horario. setCodLinha
 * and setCodServico can later overwrite those codes independently. toString writes the fields in
 * the order of the index constants, after two fixed leading tokens.
 */
package com.sysavik.vendedor.vo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Viagem implements Serializable {
	
	private static final long serialVersionUID = -1989810824548919256L;
	
	private Integer idViagem;
	private String codVeiculo;
	private Integer codLinha;
	private Integer codServico;
	private Date dataViagem;
	private String horaViagem;
	private String situacaoViagem;
	private Date dataFechamentoViagem;
	private String horaFechamentoViagem;

	private Caixa caixa;

	private Linha linha;

	private Horario horario;
	
	/**
	 * A new Viagem starts with 1 here rather than the int default of 0.
	 */
	private int sequenciaDetalheHorario = 1;
	
	/**
	 * Positions 0 to 8 follow the order in which toString writes values after its two leading
	 * tokens. Position 4, named DATA_FECHAMENTO, is the dataViagem slot.
	 */
	public static int ID_VIAGEM = 0;
	public static int COD_VEICULO = 1;
	public static int COD_LINHA = 2;
	public static int COD_SERVICO = 3;
	public static int DATA_FECHAMENTO = 4;
	public static int HORA_FECHAMENTO = 5;
	public static int SITUACAO_VIAGEM = 6;
	public static int DATA_FECHAMENTO_VIAGEM = 7;
	public static int HORA_FECHAMENTO_VIAGEM = 8;
	
	public Integer getIdViagem() {
		return idViagem;
	}
	public void setIdViagem(Integer idViagem) {
		this.idViagem = idViagem;
	}
	public String getCodVeiculo() {
		return codVeiculo;
	}
	public void setCodVeiculo(String codVeiculo) {
		this.codVeiculo = codVeiculo;
	}
	public Integer getCodLinha() {
		return codLinha;
	}
	public Integer getCodServico() {
		return codServico;
	}
	/**
	 * Reads dataViagem, the same field used by getDataViagem and setDataViagem, which fits
	 * DATA_FECHAMENTO being the dataViagem slot.
	 */
	public Date getDataFechamento() {
		return dataViagem;
	}
	public void setDataFechamento(Date dataFechamento) {
		this.dataViagem = dataFechamento;
	}
	public String getHoraViagem() {
		return horaViagem;
	}
	public String getSituacaoViagem() {
		return situacaoViagem;
	}
	public void setSituacaoViagem(String situacaoViagem) {
		this.situacaoViagem = situacaoViagem;
	}
	public Date getDataFechamentoViagem() {
		return dataFechamentoViagem;
	}
	public void setDataFechamentoViagem(Date dataFechamentoViagem) {
		this.dataFechamentoViagem = dataFechamentoViagem;
	}
	public String getHoraFechamentoViagem() {
		return horaFechamentoViagem;
	}
	public void setHoraFechamentoViagem(String horaFechamentoViagem) {
		this.horaFechamentoViagem = horaFechamentoViagem;
	}
	public Caixa getCaixa() {
		return caixa;
	}
	public void setCaixa(Caixa caixa) {
		this.caixa = caixa;
	}
	public Linha getLinha() {
		return linha;
	}
	public void setLinha(Linha linha) {
		// codLinha is copied from the line before the line is stored, so a null linha throws
		// NullPointerException and neither field changes.
		this.codLinha = linha.getCodLinha();
		this.linha = linha;
	}
	public Horario getHorario() {
		return horario;
	}
	/**
	 * Fills codServico from the horario's service code before storing it. A null horario throws
	 * NullPointerException before either field changes.
	 */
	public void setHorario(Horario horario) {
		// A service code that is null or not a decimal integer makes parseInt throw
		// NumberFormatException, again before either field changes.
		this.codServico = new Integer(Integer.parseInt(horario.getCodServico()));
		this.horario = horario;
	}
	public Date getDataViagem() {
		return dataViagem;
	}
	public void setDataViagem(Date dataViagem) {
		this.dataViagem = dataViagem;
	}
	public void setHoraViagem(String horaViagem) {
		this.horaViagem = horaViagem;
	}
	public int getSequenciaDetalheHorario() {
		return sequenciaDetalheHorario;
	}
	public void setSequenciaDetalheHorario(int sequenciaDetalheHorario) {
		this.sequenciaDetalheHorario = sequenciaDetalheHorario;
	}
	public void setCodLinha(Integer codLinha) {
		this.codLinha = codLinha;
	}
	public void setCodServico(Integer codServico) {
		this.codServico = codServico;
	}
	
	@Override
	public String toString() {
		String retorno = "";
		
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe, so
		// sharing one instance would need locking.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		
		retorno += "0x00643001,";
		retorno += "0x0000,";
		// Missing boxed numbers and dates print as a bare null, while strings are always quoted,
		// so a null codVeiculo comes out as "null" inside quotes. For example, idViagem 7 and a
		// null codLinha give 7 and null in their slots, and dates use the yyyyMMdd format.
		retorno += (idViagem == null ? "null" : idViagem.toString()) + ",";
		retorno += '"' + codVeiculo + '"' + ",";
		retorno += (codLinha == null ? "null" : codLinha.toString()) + ",";
		retorno += (codServico == null ? "null" : codServico.toString()) + ",";
		retorno += (dataViagem == null ? "null" : '"' + dateFormat.format(dataViagem) + '"') + ",";
		retorno += '"' + horaViagem + '"' + ",";
		retorno += '"' + situacaoViagem + '"' + ",";
		retorno += (dataFechamentoViagem == null ? "null" : '"' + dateFormat.format(dataFechamentoViagem) + '"') + ",";
		retorno += '"' + horaFechamentoViagem + '"';
		
		return retorno;
	}
	
	public static void main(String[] args) {
		
		final Object obj = new Object();
		
		 for(int index = 0 ; index < 30 ; index++) {
			 new Thread(new Runnable() {
				
				@Override
				public void run() {
					synchronized (obj) {
						try {
							System.out.println(++ID_VIAGEM);
							Thread.sleep(5000);
							System.out.println(ID_VIAGEM);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		 }
	}
}
