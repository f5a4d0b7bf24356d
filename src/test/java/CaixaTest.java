/*
 * Runs login, register opening and closing, and the archives end to end on the fresh data Apoio
 * prepares. It reads the slip from the captured System.out and checks files under vendedor/data
 * and /vendedor/fechados. UI steps go through Apoio's click, keypad and message-box helpers, and
 * steps whose files appear later are polled with espera.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanbemex.vendedor.util.XMLUtil;
import com.sysavik.vendedor.vo.Caixa;
import com.sysavik.vendedor.vo.DetalheHorario;
import com.sysavik.vendedor.vo.FormaPagamento;
import com.sysavik.vendedor.vo.PDA;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * Logging in and opening the register, closing it, and the archives.
 */
public class CaixaTest extends Apoio {

	@Test
	public void loginAbreCaixaComCarroECatracaEAbreLinhas() throws Exception {
		// pda.dat is rewritten before LoginUi is built, because the constructor reads it, and only
		// then do the Carro and Catraca rows appear.
		PDA pda = pda();
		pda.setInformarCarro(true);
		pda.setInformarCatraca(true);
		grava("/vendedor/pda.dat", pda);
		// the slip gives Brasilia time whatever the terminal's zone
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+5:00"));
		SimpleDateFormat brasilia = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
		brasilia.setTimeZone(TimeZone.getTimeZone("GMT-3:00"));
		// The opening time is taken here and again after the opening, so the check still passes if
		// the minute changes while the register opens.
		String antes = "Data Abertura:" + brasilia.format(new Date());
		new LoginUi();
		Window login = janela("Abrir Caixa");
		clica(login, "Matrícula");
		digita("1234");
		clica(login, "Carro");
		digita("77");
		clica(login, "Catraca");
		digita("100");
		clica(login, "Abrir Caixa");
		// The line window showing is the sign that the opening succeeded.
		janela("Selecione a Linha");
		assertFalse(login.isShowing());
		assertTrue(impresso().contains("ABERTURA CAIXA"));
		assertTrue(impresso().contains("Carro.........: 77\n"));
		assertTrue(impresso().contains(antes) || impresso().contains("Data Abertura:" + brasilia.format(new Date())));
		Caixa caixa = Utilidades.carregarCaixa();
		assertEquals(Integer.valueOf(1), caixa.getCaixaId());
		assertEquals("1234", caixa.getOperador().getMatricula());
		// The catraca typed as 100 is stored as the starting count, while the carro 77 is checked
		// only on the slip.
		assertEquals(Integer.valueOf(100), caixa.getCatracaInicial());
	}

	@Test
	public void matriculaVaziaOuDesconhecidaNaoAbreCaixa() throws Exception {
		new LoginUi();
		Window login = janela("Abrir Caixa");
		// With pda.dat as prepared, no Carro row exists.
		assertNull(acha(login, "Carro"));
		// An empty matricula is tried first, then the unknown 5555. Both give the same message and
		// write no caixa.dat.
		clica(login, "Abrir Caixa");
		assertEquals("Matrícula não encontrada", responde("OK"));
		clica(login, "Matrícula");
		digita("5555");
		clica(login, "Abrir Caixa");
		assertEquals("Matrícula não encontrada", responde("OK"));
		assertTrue(login.isShowing());
		assertFalse(new File("vendedor/data/caixa.dat").exists());
	}

	@Test
	public void falhaDeImpressaoNaAberturaPodeSerRepetida() throws Exception {
		MF2351JavaDll.semPapel = true;
		new LoginUi();
		Window login = janela("Abrir Caixa");
		clica(login, "Matrícula");
		digita("1234");
		clica(login, "Abrir Caixa");
		assertFalse(new File("vendedor/data/caixa.dat").exists());
		// The flag is cleared before answering Sim, so the repeated opening succeeds. The id is
		// still 1, which shows the failed attempt used no id.
		MF2351JavaDll.semPapel = false;
		responde("Sim");
		janela("Selecione a Linha");
		assertEquals(Integer.valueOf(1), Utilidades.carregarCaixa().getCaixaId());
	}

	@Test
	public void fecharCaixaFechaAViagemArquivaEVoltaAoLogin() throws Exception {
		Window venda = abreVenda();
		vende(venda, 1, 1);
		clica(venda, "Menu");
		clica(janela("Caixa"), "Caixa");
		responde("Sim");
		janela("Abrir Caixa");
		// Cuts the trip closing out of the slip, from its heading up to the register closing that
		// follows it.
		String viagem = impresso().substring(impresso().indexOf("FECHAMENTO\nVIAGEM"), impresso().indexOf("FECHAMENTO\nCAIXA"));
		assertTrue(viagem.contains("N Ultimo cupom.......: 1\n"));
		String fechamento = impresso().substring(impresso().indexOf("FECHAMENTO\nCAIXA"));
		assertTrue(fechamento.contains("N Ultimo cupom.......: 1\n"));
		assertTrue(fechamento.contains("Venda Liquida R$...: 20.00\n"));
		// The working files are gone at once, but the archives fill later, so esperaArquivos polls
		// for them.
		assertFalse(new File("vendedor/data/caixa.dat").exists());
		assertFalse(new File("vendedor/data/vendas.dat").exists());
		assertFalse(new File("vendedor/data/viagem.dat").exists());
		esperaArquivos(1);
	}

	/**
	 * Waits until both XML archives hold fechados entries and caixasFechados.dat exists.
	 */
	private static void esperaArquivos(final int fechados) throws Exception {
		espera(new Callable<Boolean>() {
			public Boolean call() {
				ArrayList caixas = Utilidades.carregarCaixasFechadosXML();
				ArrayList vendas = Utilidades.carregarVendasFechadasXML();
				return caixas != null && caixas.size() == fechados && vendas != null && vendas.size() == fechados
						&& new File("/vendedor/fechados/caixasFechados.dat").exists();
			}
		});
	}

	@Test
	public void arquivosCrescemACadaFechamentoEExportam() throws Exception {
		for (int i = 1; i <= 2; i++) {
			Utilidades.abrirCaixa(FileUtil.localizaOperador("1234"), FileUtil.localizaEmpresa("1"), null, null);
			Utilidades.abreViagem(FileUtil.carregaLinha(Integer.valueOf(10)), FileUtil.carregaHorario(Integer.valueOf(100), "I"));
			Utilidades.realizaVenda(FileUtil.localizaOperacao(Integer.valueOf(10), "1", "2"), FileUtil.localizaOperador("1234"),
					FileUtil.localizaLocalidade("1"), FileUtil.localizaLocalidade("2"), FileUtil.carregaLinha(Integer.valueOf(10)),
					(DetalheHorario) FileUtil.carregaDeho(Integer.valueOf(100)).get(0),
					(FormaPagamento) FileUtil.carregaFormaPagamento().get(0), new BigDecimal("8.25"), false,
					false, false);
			// Polls until vendas.dat holds the sale before the register is closed.
			espera(new Callable<Boolean>() {
				public Boolean call() {
					return Utilidades.carregarVendas().size() == 1;
				}
			});
			Utilidades.fecharCaixa();
			esperaArquivos(i);
		}
		// The second closing archives register id 2, so ids keep counting after a closing.
		assertEquals(Integer.valueOf(2), ((Caixa) Utilidades.carregarCaixasFechadosXML().get(1)).getCaixaId());
		FileUtil.geraArquivoCaixa();
		// One line per archived register.
		assertEquals(2, Files.readAllLines(Paths.get("/vendedor/textFiles/caixas.txt")).size());
		// a register archive that cannot be written is reported
		new File("vendedor/data/caixa.xml").mkdirs();
		// A directory in place of caixa.xml makes the write fail with an IOException; fail() runs
		// if it does not.
		try {
			XMLUtil.serializaCaixaXML(new Caixa());
			fail();
		} catch (IOException e) {
		}
	}
}
