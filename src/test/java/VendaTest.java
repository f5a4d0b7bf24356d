import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sysavik.vendedor.vo.FormaPagamento;
import com.sysavik.vendedor.vo.Operacao;
import com.sysavik.vendedor.vo.PDA;
import com.sysavik.vendedor.vo.Venda;

import java.awt.Window;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Pricing, selling and advancing the origin on the sale screen.
 */
public class VendaTest extends Apoio {

	/** The stored sale of this ticket: each sale is saved by its own thread, so vendas.dat need not keep the order of sale. */
	private static Venda bilhete(int numero) {
		for (Object venda : Utilidades.carregarVendas()) {
			if (Integer.valueOf(numero).equals(((Venda) venda).getNumeroBilhete())) {
				return (Venda) venda;
			}
		}
		// A missing ticket fails the test with its number.
		throw new AssertionError("sem bilhete " + numero);
	}

	@Test
	public void destinoQuantidadeESeguroFormamOTotal() throws Exception {
		Window venda = abreVenda();
		assertEquals("[BAIRRO, VILA, TERMINAL]", destinos(venda));
		escolheDestino(venda, 1);
		// tarifa 16.50, embarque 1.50 and pedagio 2.00
		assertEquals("20.00", rotuloApos(venda, "="));
		clica(venda, "Qtde");
		digita("3");
		// Quantity 3 multiplies the ticket: 3 × 20.00 = 60.00.
		assertEquals("60.00", rotuloApos(venda, "="));
		clica(venda, "Seguro");
		// Seguro adds 0.75 per ticket: 60.00 + 3 × 0.75 = 62.25.
		assertEquals("62.25", rotuloApos(venda, "="));
		// a destination with no fare clears the total, so nothing is sold
		Vector operacoes = (Vector) le("/vendedor/operacao.dat");
		for (Iterator i = operacoes.iterator(); i.hasNext();) {
			Operacao operacao = (Operacao) i.next();
			if (operacao.getCodOrigem() == 1 && operacao.getCodDestino() == 4) {
				i.remove();
			}
		}
		grava("/vendedor/operacao.dat", operacoes);
		// Index 2 is TERMINAL, which now has no fare.
		escolheDestino(venda, 2);
		assertEquals("", rotuloApos(venda, "="));
	}

	@Test
	public void vendaNumeraImprimeESalvaCadaBilheteComOPedagio() throws Exception {
		Vector formas = (Vector) le("/vendedor/forma_pagamento.dat");
		FormaPagamento cartao = new FormaPagamento();
		cartao.setDescFormaPagamento("Cartao");
		// The new method only has a description and lands at index 1, after Dinheiro.
		formas.add(cartao);
		grava("/vendedor/forma_pagamento.dat", formas);
		Window venda = abreVenda();
		final JComboBox forma = (JComboBox) componentes(venda, JComboBox.class).get(0);
		// Selected on the event thread and waited for, so the choice is in place before the sale.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				forma.setSelectedIndex(1);
			}
		});
		escolheDestino(venda, 1);
		clica(venda, "Qtde");
		digita("2");
		vende(venda, 1, 2);
		for (int i = 1; i <= 2; i++) {
			Venda bilhete = bilhete(i);
			// Each ticket carries the full 20.00 on its own.
			assertEquals(20.00, bilhete.getValorTotalBilhete(), 0);
			assertEquals(2.00, bilhete.getPedagio(), 0);
			assertEquals("VILA", bilhete.getDestino().getDescLocalidade());
			assertEquals("Cartao", bilhete.getFormaPagamento().getDescFormaPagamento());
		}
		// Both tickets of this sale are held as the last sale.
		assertEquals(2, Utilidades.ultimaVenda.size());
		assertTrue(impresso().contains("Bilhete N..: 2\n"));
		// the toll and the boarding fee are not part of the fare
		assertTrue(impresso().contains("Tarifa.......: 16.50\n"));
	}

	@Test
	public void superLinhaVendeCadaTrechoPeloSeuValor() throws Exception {
		Window venda = abreVenda(FileUtil.carregaSuperLinha(1, 1, 1), 200);
		assertEquals("[PRAIA, PORTO, SERRA]", destinos(venda));
		vende(venda, 2, 2);
		assertEquals("31.75", rotuloApos(venda, "="));
		Venda primeiro = bilhete(1);
		Venda segundo = bilhete(2);
		assertEquals("PORTO", primeiro.getDestino().getDescLocalidade());
		assertEquals(20.00, primeiro.getValorTotalBilhete(), 0);
		assertEquals(Integer.valueOf(30), segundo.getLinha().getCodLinha());
		assertEquals(11.75, segundo.getValorTotalBilhete(), 0);
	}

	@Test
	public void origemAvancaESalvaAPosicaoDaViagem() throws Exception {
		Window venda = abreVenda();
		clica(venda, "Origem");
		// Advancing moves from stop 1, CENTRO, to stop 2, BAIRRO, and the saved trip must follow.
		responde("Avançar");
		assertEquals("BAIRRO", origem(venda));
		espera(new Callable<Boolean>() {
			public Boolean call() {
				return Utilidades.carregarViagem().getSequenciaDetalheHorario() == 2;
			}
		});
		// Only stops after BAIRRO remain as destinations.
		assertEquals("[VILA, TERMINAL]", destinos(venda));
	}

	@Test
	public void gpsLongeDaProximaParadaNaoAvanca() throws Exception {
		PDA pda = pda();
		pda.setAvancaLocalidadeGps(true);
		grava("/vendedor/pda.dat", pda);
		Window venda = abreVenda();
		// This fix is 0.01 degrees from BAIRRO's stop on each axis, far enough that the origin
		// stays CENTRO.
		gravaPosicao(23.53, 46.63);
		Utilidades.getPositionGPS();
		// Waits a fixed time because a correct run changes nothing that could be polled.
		Thread.sleep(3000);
		assertEquals("CENTRO", origem(venda));
		assertEquals(1, Utilidades.carregarViagem().getSequenciaDetalheHorario());
	}
}
