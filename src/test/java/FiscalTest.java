/*
 * Drives fiscal sales and returns through the sale screen and Executor against a local
 * ServidorFiscal. It checks the confirmations kept on the saved sale, the refusal of a ticket the
 * server never confirmed, the timeout of a port that never answers, and the printed query result.
 * Tests that need the server start it on port 8085, and the @After method stops it, so each test
 * begins with an empty server. ServidorFiscal numbers venda and devolucao from one counter, which
 * is why a sale gets 1 and its return gets 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanbemex.srvp.comm.exceptions.AS400Exception;
import com.lanbemex.srvp.comm.exceptions.AS400TimeOutException;
import com.lanbemex.vendedor.xml.Conexao;
import com.sysavik.vendedor.vo.PDA;
import com.sysavik.vendedor.vo.Venda;

import java.awt.Window;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

/**
 * Fiscal send and return, and the server query, against the fiscal server stand-in on the port
 * of xml.properties.
 */
public class FiscalTest extends Apoio {

	/**
	 * Stays null in tests that never start the server, which is what paraServidor checks before
	 * stopping it.
	 */
	private ServidorFiscal servidor;

	private void iniciaServidor() throws Exception {
		servidor = new ServidorFiscal();
		// servidorQueNaoRespondeEstouraOTempo occupies this same port with a silent socket.
		servidor.inicia(8085);
	}

	@After
	public void paraServidor() {
		if (servidor != null) {
			servidor.para();
		}
	}

	/**
	 * Saves a PDA with the fiscal switch on before the sale screen opens.
	 */
	private static Window abreVendaFiscal() throws Exception {
		PDA pda = pda();
		pda.setFiscal(true);
		grava("/vendedor/pda.dat", pda);
		return abreVenda();
	}

	private static Venda vendaSalva() {
		// The tests that call this sell a single ticket, so the first stored sale is that ticket.
		return (Venda) Utilidades.carregarVendas().get(0);
	}

	@Test
	public void vendaEDevolucaoGuardamAConfirmacao() throws Exception {
		iniciaServidor();
		Window venda = abreVendaFiscal();
		vende(venda, 1, 1);
		// Polls until the confirmation appears on the stored sale instead of asserting at once.
		espera(new Callable<Boolean>() {
			public Boolean call() {
				return vendaSalva().getConfirmacaoVendaReservaPassagem() != null;
			}
		});
		assertEquals("1", vendaSalva().getConfirmacaoVendaReservaPassagem().getNumeroConfirmacao());
		clica(venda, "Menu");
		clica(janela("Cancelar bilhete"), "Cancelar bilhete");
		responde("Sim");
		espera(new Callable<Boolean>() {
			public Boolean call() {
				return vendaSalva().getConfirmacaoDevolucaoPassagem() != null;
			}
		});
		assertEquals("2", vendaSalva().getConfirmacaoDevolucaoPassagem().getNumeroConfirmacao());
		assertTrue(vendaSalva().getVendaCancelada());
	}

	@Test
	public void servidorParadoNaoImpedeAVenda() throws Exception {
		// No server is started here, so nothing listens on the port, yet after a second the coupon
		// must be printed and the sale must carry no confirmation.
		Window venda = abreVendaFiscal();
		vende(venda, 1, 1);
		Thread.sleep(1000);
		assertTrue(impresso().contains("CUPOM EMBARCADO"));
		assertNull(vendaSalva().getConfirmacaoVendaReservaPassagem());
	}

	@Test
	public void devolucaoDeBilheteNaoConfirmadoERecusada() throws Exception {
		iniciaServidor();
		Venda venda = new Venda();
		venda.setNumeroBilhete(Integer.valueOf(99));
		try {
			// Ticket 99 was never sold to this server, so it answers "recusado;motivo=bilhete 99
			// sem venda confirmada", and Executor must raise AS400Exception carrying that text.
			Executor.realizaDevolucao(venda);
			fail();
		} catch (AS400Exception e) {
			assertTrue(e.getMessage().contains("recusado"));
		}
		assertNull(venda.getConfirmacaoDevolucaoPassagem());
	}

	@Test(expected = AS400TimeOutException.class)
	public void servidorQueNaoRespondeEstouraOTempo() throws Exception {
		// This socket accepts a connection (backlog 1) but never reads or answers, so Executor's
		// wait must run out. It is closed in finally so the port is free for the next test.
		ServerSocket mudo = new ServerSocket(8085, 1, InetAddress.getLoopbackAddress());
		try {
			Venda venda = new Venda();
			venda.setNumeroBilhete(Integer.valueOf(1));
			Executor.realizaDevolucao(venda);
		} finally {
			mudo.close();
		}
	}

	@Test
	public void consultaImprimeAsVendasDoTrecho() throws Exception {
		iniciaServidor();
		Venda venda = new Venda();
		venda.setNumeroBilhete(Integer.valueOf(7));
		venda.setOrigem(FileUtil.localizaLocalidade("1"));
		venda.setDestino(FileUtil.localizaLocalidade("2"));
		venda.setValorTotalBilhete(11.75);
		venda.setDataAberturaVenda(new SimpleDateFormat("yyyy-MM-dd").parse("2014-10-17"));
		// The server stores this sale with confirmation 1, keyed by ticket 7, and the query then
		// matches its origin, destination and date.
		Executor.realizaVenda(venda);
		new Conexao().testaConsulta();
		// This is the line ServidorFiscal's consulta builds; ";devolvida" is absent because
		// nothing was returned.
		assertTrue(impresso().contains("bilhete=7;valor=11.75;confirmacao=1\n"));
	}
}
