/*
 * Exercises the items of the sale screen's Menu after one or more sales and checks the printed
 * reports, the saved sales, and the files left when the trip is closed. Each report check cuts the
 * printed text from that report's heading onward, so lines from earlier coupons cannot match.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sysavik.vendedor.vo.Venda;
import com.sysavik.vendedor.vo.Viagem;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * Trip summary, inspection report, closing the trip and cancelling the last sale, from the sale
 * screen's Menu.
 */
public class MenuTest extends Apoio {

	@Test
	public void resumoViagemImprimeContadoresETotais() throws Exception {
		Window venda = abreVenda();
		vende(venda, 1, 1);
		clica(venda, "Menu");
		clica(janela("Resumo Viagem"), "Resumo Viagem");
		String resumo = impresso().substring(impresso().indexOf("RESUMO VIAGEM"));
		assertTrue(resumo.contains("Partida da Viagem: CENTRO\n"));
		assertTrue(resumo.contains("N primeiro cupom.....: 1 \n"));
		assertTrue(resumo.contains("N Ultimo cupom.......: 1\n"));
		// 20.00 is fare 16.50 plus boarding 1.50 plus toll 2.00 for CENTRO to VILA.
		assertTrue(resumo.contains("Venda Bruta R$.....: 20.00\n"));
	}

	@Test
	public void fiscalizacaoImprimeVendasECancelamentosPorTrecho() throws Exception {
		Window venda = abreVenda();
		vende(venda, 1, 1);
		vende(venda, 2, 2);
		clica(venda, "Menu");
		clica(janela("Cancelar bilhete"), "Cancelar bilhete");
		responde("Sim");
		clica(venda, "Menu");
		clica(janela("Fiscalização"), "Fiscalização");
		String relatorio = impresso().substring(impresso().indexOf("FISCALIZACAO"));
		// Ticket 2 was cancelled, so the last coupon counted is 1 and one coupon is cancelled.
		assertTrue(relatorio.contains("N Ultimo cupom.......: 1\n"));
		assertTrue(relatorio.contains("N cupons cancelados..: 1\n"));
		String vendas = relatorio.substring(relatorio.indexOf("VENDAS"), relatorio.indexOf("CANCELAMENTOS"));
		// Each row is origin, destination, count and value in fixed-width columns.
		assertTrue(vendas.contains("\nCENTRO    VILA       1   20.00  \n"));
		String cancelados = relatorio.substring(relatorio.indexOf("CANCELAMENTOS"), relatorio.indexOf("TOTALIZADORES"));
		// CENTRO to TERMINAL is three stops: 8.25 × 3 = 24.75, plus 1.50 and 2.00, gives 28.25.
		// Only ticket 1's 20.00 is left as net sales.
		assertTrue(cancelados.contains("\nCENTRO    TERMINAL   1   28.25  \n"));
		assertTrue(relatorio.contains("Venda Liquida R$...: 20.00\n"));
	}

	@Test
	public void fecharViagemArquivaSoAViagemEVoltaAsLinhas() throws Exception {
		Window venda = abreVenda();
		escolheDestino(venda, 1);
		clica(venda, "Qtde");
		digita("2");
		// Quantity 2 sells two tickets, so the closing report ends at coupon 2.
		vende(venda, 1, 2);
		clica(venda, "Menu");
		clica(janela("Viagem"), "Viagem");
		responde("Sim");
		janela("Selecione a Linha");
		// Once the line list is back, the open trip file must be gone.
		assertFalse(new File("vendedor/data/viagem.dat").exists());
		String fechamento = impresso().substring(impresso().indexOf("FECHAMENTO\nVIAGEM"));
		assertTrue(fechamento.contains("N Ultimo cupom.......: 2\n"));
		// Polls because the closed-trips file appears only after the test gets control back.
		espera(new Callable<Boolean>() {
			public Boolean call() {
				return new File("/vendedor/fechados/viagensFechadas.dat").exists();
			}
		});
		ArrayList viagens = Utilidades.carregarViagensFechadasXML();
		assertEquals(1, viagens.size());
		assertTrue(viagens.get(0) instanceof Viagem);
		// The two tickets of the last sale are still held after the trip is closed.
		assertEquals(2, Utilidades.ultimaVenda.size());
	}

	@Test
	public void cancelarUltimaVendaImprimeMarcaESoUmaVez() throws Exception {
		Window venda = abreVenda();
		vende(venda, 1, 1);
		clica(venda, "Menu");
		clica(janela("Cancelar bilhete"), "Cancelar bilhete");
		responde("Sim");
		String cupom = impresso().substring(impresso().indexOf("CANCELAMENTO DE BILHETE"));
		// The cancel coupon repeats ticket 1's toll and total.
		assertTrue(cupom.contains("Pedagio.......: 2.00\n"));
		assertTrue(cupom.contains("Total........: 20.00\n"));
		assertTrue(cupom.contains("Operador: 1234\n"));
		assertTrue(((Venda) Utilidades.carregarVendas().get(0)).getVendaCancelada());
		// After cancelling, ultimaVenda is null and Cancelar bilhete is disabled on the next menu,
		// so a sale can be cancelled only once.
		assertNull(Utilidades.ultimaVenda);
		clica(venda, "Menu");
		assertFalse(acha(janela("Resumo Viagem"), "Cancelar bilhete").isEnabled());
	}
}
