/*
 * Shows a small menu window over the sales window where the operator can print trip-summary and
 * inspection reports, close the trip or the cash register, cancel the last sale, or go back. The
 * constructor stores the sale context it receives, builds the widgets in initialize and shows the
 * frame. Every button sends its clicks to actionPerformed, which picks one onClick handler by
 * event source. The handlers call static Utilidades operations. When one throws
 * ImpressoraException, the handler asks whether to retry and loops until the call succeeds or the
 * operator declines. Cancelling clears the shared Utilidades.ultimaVenda.
 */
import com.lanbemex.vendedor.util.ImpressoraException;
import com.sysavik.vendedor.vo.DetalheHorario;
import com.sysavik.vendedor.vo.Empresa;
import com.sysavik.vendedor.vo.FormaPagamento;
import com.sysavik.vendedor.vo.Linha;
import com.sysavik.vendedor.vo.Localidade;
import com.sysavik.vendedor.vo.PDA;
import com.sysavik.vendedor.vo.Usuario;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class MenuUi implements ActionListener
{
	/**
	 * Shared by all instances; every handler logs caught exceptions here instead of showing them.
	 */
	private static Logger log = Logger.getLogger(MenuUi.class);
	private JFrame frame;
	private JButton btnCaixa;
	private JButton btnViagem;
	private JButton btnResumoViagem;
	private JButton btnFiscalizacao;
	private JButton btnSair;
	private JButton btnCancelamento;
	/**
	 * Sale context from the caller. operador goes to both inspection and cancellation, and the
	 * other context fields only go to cancelaUltimaVenda.
	 */
	private Usuario operador;
	private Localidade origem;
	private Localidade destino;
	private Linha linha;
	private DetalheHorario dehoAtual;
	private PDA pda;
	private FormaPagamento formaDePagamento;
	private JButton btnVoltar;
	private Empresa empresa;
	/**
	 * Disposed together with this frame whenever a trip or cash register is closed, before the
	 * initial window reopens.
	 */
	private JFrame frameVenda; //Frame de venda do menu principal.
	
	public MenuUi(JFrame frameVenda, Empresa empresa, Usuario operador, Localidade origem, Localidade destino, Linha linha, DetalheHorario dehoAtual, PDA pda, FormaPagamento formaDePagamento)
	{
		this.operador = operador;
		this.origem = origem;
		this.destino = destino;
		this.linha = linha;
		this.dehoAtual = dehoAtual;
		this.pda = pda;
		this.formaDePagamento = formaDePagamento;
		this.empresa = empresa;
		this.frameVenda = frameVenda;
		
		// initialize must run before the lines below, because it creates frame and the buttons
		// they use.
		initialize();
		frame.setVisible(true);
		/**
		 * Se a ultimaVenda for null desativa o botão de cancelamento.
		 */
		if (Utilidades.ultimaVenda == null)
		{
			btnCancelamento.setEnabled(false);
		}
		
	}
	

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() 
	{
		// The window is titled with the company name from empresa and given fixed 240 by 295 pixel
		// bounds.
		frame = new JFrame(empresa.getNomeEmpresa());
		frame.setBounds(0, 0, 240, 295);
		
		JPanel panel = new JPanel();
		frame.getContentPane().add(panel, BorderLayout.CENTER);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{95};
		// Eight zero heights leave each row at its preferred height.
		gbl_panel.rowHeights = new int[8];
		gbl_panel.columnWeights = new double[]{1.0};
		// Only row 6 has weight, so the button panel at the bottom takes all extra height while
		// rows 0 to 5 keep their preferred size.
		gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		JLabel lblImpressos = new JLabel("Impressos");
		lblImpressos.setHorizontalAlignment(SwingConstants.CENTER);
		lblImpressos.setFont(new Font("Tahoma", Font.PLAIN, 14));
		GridBagConstraints gbc_lblImpressos = new GridBagConstraints();
		gbc_lblImpressos.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblImpressos.insets = new Insets(10, 10, 0, 10);
		gbc_lblImpressos.gridx = 0;
		gbc_lblImpressos.gridy = 0;
		panel.add(lblImpressos, gbc_lblImpressos);
		
		btnResumoViagem = new JButton("Resumo Viagem");
		btnResumoViagem.addActionListener(this);
		GridBagConstraints gbc_btnResumoViagem = new GridBagConstraints();
		gbc_btnResumoViagem.insets = new Insets(5, 10, 5, 10);
		gbc_btnResumoViagem.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnResumoViagem.gridx = 0;
		gbc_btnResumoViagem.gridy = 1;
		panel.add(btnResumoViagem, gbc_btnResumoViagem);
		
		btnFiscalizacao = new JButton("Fiscalização");
		btnFiscalizacao.addActionListener(this);
		GridBagConstraints gbc_btnFiscalizacao = new GridBagConstraints();
		gbc_btnFiscalizacao.insets = new Insets(5, 10, 0, 10);
		gbc_btnFiscalizacao.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnFiscalizacao.gridx = 0;
		gbc_btnFiscalizacao.gridy = 2;
		panel.add(btnFiscalizacao, gbc_btnFiscalizacao);
		
		JLabel lblFechamento = new JLabel("Fechamento");
		lblFechamento.setFont(new Font("Tahoma", Font.PLAIN, 14));
		lblFechamento.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc_lblFechamento = new GridBagConstraints();
		gbc_lblFechamento.insets = new Insets(10, 10, 0, 10);
		gbc_lblFechamento.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblFechamento.gridx = 0;
		gbc_lblFechamento.gridy = 3;
		panel.add(lblFechamento, gbc_lblFechamento);
		
		btnViagem = new JButton("Viagem");
		btnViagem.addActionListener(this);
		GridBagConstraints gbc_btnViagem = new GridBagConstraints();
		gbc_btnViagem.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnViagem.insets = new Insets(5, 10, 5, 10);
		gbc_btnViagem.gridx = 0;
		gbc_btnViagem.gridy = 4;
		panel.add(btnViagem, gbc_btnViagem);
		
		btnCaixa = new JButton("Caixa");
		btnCaixa.addActionListener(this);
		GridBagConstraints gbc_btnCaixa = new GridBagConstraints();
		gbc_btnCaixa.insets = new Insets(5, 10, 5, 10);
		gbc_btnCaixa.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnCaixa.gridx = 0;
		gbc_btnCaixa.gridy = 5;
		panel.add(btnCaixa, gbc_btnCaixa);
		
		JPanel panel_1 = new JPanel();
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.insets = new Insets(5, 10, 10, 10);
		gbc_panel_1.fill = GridBagConstraints.BOTH;
		gbc_panel_1.gridx = 0;
		gbc_panel_1.gridy = 6;
		panel.add(panel_1, gbc_panel_1);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		// Two columns with equal weight split the inner panel's width evenly.
		gbl_panel_1.columnWidths = new int[]{100, 100, 0};
		gbl_panel_1.rowHeights = new int[]{0, 0, 0};
		gbl_panel_1.columnWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
		gbl_panel_1.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		panel_1.setLayout(gbl_panel_1);
		
		btnCancelamento = new JButton("Cancelar bilhete");
		btnCancelamento.addActionListener(this);
		GridBagConstraints gbc_btnCancelamento = new GridBagConstraints();
		// Spanning both columns makes the cancel button as wide as the panel.
		gbc_btnCancelamento.gridwidth = 2;
		gbc_btnCancelamento.insets = new Insets(0, 0, 5, 5);
		gbc_btnCancelamento.fill = GridBagConstraints.BOTH;
		gbc_btnCancelamento.gridx = 0;
		gbc_btnCancelamento.gridy = 0;
		panel_1.add(btnCancelamento, gbc_btnCancelamento);
		
		btnSair = new JButton("\"Sair\"");
		btnSair.setEnabled(false); //Desativado propositalmente
		btnSair.addActionListener(this);
		GridBagConstraints gbc_btnSair = new GridBagConstraints();
		gbc_btnSair.insets = new Insets(0, 0, 5, 0);
		gbc_btnSair.fill = GridBagConstraints.BOTH;
		gbc_btnSair.gridx = 1;
		gbc_btnSair.gridy = 0;
		
		btnVoltar = new JButton("Voltar");
		btnVoltar.addActionListener(this);
		GridBagConstraints gbc_btnVoltar = new GridBagConstraints();
		gbc_btnVoltar.fill = GridBagConstraints.BOTH;
		// Like the cancel button, Voltar spans both columns, here in row 1.
		gbc_btnVoltar.gridwidth = 2;
		gbc_btnVoltar.insets = new Insets(0, 0, 0, 5);
		gbc_btnVoltar.gridx = 0;
		gbc_btnVoltar.gridy = 1;
		panel_1.add(btnVoltar, gbc_btnVoltar);
		
		

	}



	private void onClickBtnCaixa() throws ClassNotFoundException
	{
		Object [] options = new Object[]{"Sim", "Nao"};
		boolean repetir = false;
		
		// showOptionDialog returns the index of the chosen option: 0 for Sim, 1 for Nao, -1 if the
		// dialog is closed. Only 0 goes on, and Nao is the default button.
		int resposta = JOptionPane.showOptionDialog(null, "Antes é necessário\nfechar a viagem.\nConfirma o fechamento?", "Atenção", JOptionPane.DEFAULT_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
		
		if (resposta == 0)
		// Sim
		{
			// Repeats fecharCaixa only while printing fails and the operator chooses to retry.
			do
			{
				try
				{
					// Reset on every pass, so a success or an interruption ends the loop.
					repetir = false;
					Utilidades.fecharCaixa();
					frame.dispose(); //Fechando esta janela
					frameVenda.dispose(); //Fechando a janela principal de venda.
					Utilidades.main(null); //Abrindo a janela inicial.
				}
				
				catch (ImpressoraException e)
				{
					log.error(e);
					
					// True only when the operator picks Sim, which sends control back to
					// fecharCaixa.
					repetir = JOptionPane.showOptionDialog(null, "Erro na impressao \n deseja tentar novamente?", "Atenção", JOptionPane.DEFAULT_OPTION,
							JOptionPane.ERROR_MESSAGE, null, options, options[1])==0;
				}
				
				catch (InterruptedException e)
				{
					// An interruption is only logged; repetir stays false, so no retry is offered
					// and the windows stay open.
					log.error(e);
				}
			}
			while (repetir);
		}
			
	}
	
	private void onClickBtnViagem() throws ClassNotFoundException
	{
		boolean repetir = false;
		Object [] options = new Object[] {"Sim", "Nao"};
		
		do
		{
			try
			{
				repetir = false;
				
				// Confirmation is asked inside the loop, so after a print error and a retry the
				// operator is asked again before fecharViagem runs a second time.
				boolean confirma = JOptionPane.showOptionDialog(null, "Confirma a impressão\n fechamento\n da viagem?", "Atenção", JOptionPane.DEFAULT_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options, options[1])==0;
				
				if (confirma)
				{
					// On success both windows close and the initial window reopens, the same as
					// closing the cash register.
					Utilidades.fecharViagem(null, null, null);
					frame.dispose();
					frameVenda.dispose(); //Fechando a janela principal de venda.
					Utilidades.main(null); //Abrindo a janela inicial.
				}
				
				else
				{
					// Declining leaves both windows open and prints nothing.
					return;
				}
			}
			
			catch (ImpressoraException e)
			{
				log.error(e);
					
				repetir = JOptionPane.showOptionDialog(null, "Erro na impressao \n deseja tentar novamente?", "Atenção", JOptionPane.DEFAULT_OPTION,
						JOptionPane.ERROR_MESSAGE, null, options, options[1])==0;
			}
			
			catch (InterruptedException e)
			{
				log.error(e);
			}
		}
		while (repetir);
		
	}
	
	private void onClickBtnResumoViagem()
	{
		Object [] options = new Object[] {"Sim", "Nao"};
		boolean repetir;
		
		do
		{
			try
			{
				// repetir is set only after the call returns. Both paths assign it before the loop
				// test, so it needs no initial value.
				Utilidades.criaResumoViagem();
				repetir = false;
			}
			
			catch (ImpressoraException e)
			{
				log.error(e);
				
				repetir = JOptionPane.showOptionDialog(null, "Erro na impressao \n deseja tentar\n novamente?", "Atenção", JOptionPane.DEFAULT_OPTION,
						JOptionPane.ERROR_MESSAGE, null, options, options[1])==0;
			}
		}
		while (repetir);
		
	}
	
	private void onClickBtnFiscalizacao()
	{
		Object [] options = new Object[] {"Sim", "Nao"};
		boolean repetir;
		
		do
		{
			try
			{
				repetir = false;
				// The operator is the only context this report receives.
				Utilidades.criaFiscalizacao(operador);
			}
			
			catch (ImpressoraException e)
			{
				log.error(e);
				
				repetir = JOptionPane.showOptionDialog(null, "Erro na impressao \n deseja tentar\n novamente?", "Atenção", JOptionPane.DEFAULT_OPTION,
						JOptionPane.ERROR_MESSAGE, null, options, options[1])==0;
			}
		}
		while (repetir);
		
	}
	
	/**
	 * Funcionalidade desativada: apaga viagem, caixa e vendas e volta à janela inicial.
	 */
	private void onClickBtnSair() throws ClassNotFoundException
	{
		// Trip, cash register and sales are cleared first, and then both windows close before the
		// initial window reopens. While btnSair stays disabled, no click reaches here.
		Utilidades.apagaViagem();
		Utilidades.apagaCaixa();
		Utilidades.apagaVendas();
		frame.setVisible(false);
		frame.dispose(); //Fechando esta janela.
		frameVenda.dispose(); //Fechando a janela principal de venda.
		Utilidades.main(null); //Abrindo a janela inicial.
		
	}
	
		
	private void onClickBtnCancelamento()
	{
		Object [] options = new Object[] {"Sim", "Nao"};
		
		int resposta = JOptionPane.showOptionDialog(null, "Deseja cancelar\n a ultima venda?", "Atenção", JOptionPane.DEFAULT_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
		
		// Any answer other than Sim, including closing the dialog, leaves the sale and the menu
		// untouched.
		if (resposta == 0)
		//SIM
		{
			boolean repetir;
			
			do
			{
				try
				{
					repetir = false;
					// On success only this menu closes, and frameVenda stays open so selling can
					// go on. If printing fails and the operator declines to retry, this code
					// leaves ultimaVenda as it was, so the next menu opens with the cancel button
					// still enabled.
					Utilidades.cancelaUltimaVenda(operador, origem, destino, linha, dehoAtual, pda, formaDePagamento);
					Utilidades.ultimaVenda = null; //só pode cancelar uma vez.
					frame.dispose(); //Fechando a janela do menu.
				}
				
				catch (ImpressoraException e)
				{
					log.error(e);
					
					repetir = JOptionPane.showOptionDialog(null, "Erro na impressao \n deseja tentar novamente?", "Atenção", JOptionPane.DEFAULT_OPTION,
							JOptionPane.ERROR_MESSAGE, null, options, options[1])==0;
				}
			}
			while (repetir);
		}
		
	}
	
	/**
	 * Closes only the menu and returns to frameVenda without changing any sale, trip or cash
	 * state.
	 */
	private void onClickBtnVoltar()
	{
		frame.setVisible(false); //Não preciso mais deste frame.
		frame.dispose();
	}

	
	/**
	 * Dispatches by comparing the event source with each button field. The caixa, viagem and sair
	 * handlers can throw ClassNotFoundException, which is only logged here.
	 */
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		if (e.getSource().equals(btnCaixa))
		{
			try 
			{
				onClickBtnCaixa();
			} 
			
			catch (ClassNotFoundException e1) 
			{
				log.error(e1);
			}
		}
		
		else if (e.getSource().equals(btnViagem))
		{
			try 
			{
				onClickBtnViagem();
			} 
			
			catch (ClassNotFoundException e1) 
			{
				log.error(e1);
			}
			
		}
		
		else if (e.getSource().equals(btnResumoViagem))
		{
			onClickBtnResumoViagem();
		}
		
		else if (e.getSource().equals(btnFiscalizacao))
		{
			onClickBtnFiscalizacao();
		}
		
		else if (e.getSource().equals(btnSair))
		{
			try 
			{
				onClickBtnSair();
			} 
			
			catch (ClassNotFoundException e1) 
			{
				log.error(e1);
			}
			
		}
		
		else if (e.getSource().equals(btnCancelamento))
		{
			onClickBtnCancelamento();
		}
		
		else if (e.getSource().equals(btnVoltar))
		{
			onClickBtnVoltar();
		}		
				
	}

	
}
