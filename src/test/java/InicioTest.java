/*
 * Runs Utilidades.main from different saved states and checks which window opens: cash opening
 * with no cash open, the line list with cash open but no trip, and the sale screen with a trip
 * open. It also checks that the insurance box follows the PDA's REMOVIDO setting. Finally it
 * checks that a GPS fix near the next stop advances the origin, and that the advance is saved and
 * shown again after a restart.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sysavik.vendedor.vo.PDA;

import java.awt.Window;
import java.util.concurrent.Callable;

import javax.swing.JCheckBox;

import org.junit.Test;

/**
 * The start, and the origin advanced by the GPS.
 */
public class InicioTest extends Apoio {

	@Test
	public void semCaixaAbertoAbreLogin() throws Exception {
		// main is called here with an empty array and elsewhere with null, so both arguments are
		// exercised.
		Utilidades.main(new String[0]);
		janela("Abrir Caixa");
		assertFalse(aberta("Selecione a Linha"));
	}

	@Test
	public void caixaAbertoSemViagemAbreLinhas() throws Exception {
		Utilidades.abrirCaixa(FileUtil.localizaOperador("1234"), FileUtil.localizaEmpresa("1"), null, null);
		Utilidades.main(null);
		janela("Selecione a Linha");
	}

	@Test
	public void viagemAbertaRetomaVendaComOPdaCarregado() throws Exception {
		PDA pda = pda();
		// With insurance charging REMOVIDO, the Seguro box is expected unticked and disabled.
		pda.setCobrancaSeguro(PDA.REMOVIDO);
		grava("/vendedor/pda.dat", pda);
		Utilidades.abrirCaixa(FileUtil.localizaOperador("1234"), FileUtil.localizaEmpresa("1"), null, null);
		Utilidades.abreViagem(FileUtil.carregaLinha(Integer.valueOf(10)), FileUtil.carregaHorario(Integer.valueOf(100), "I"));
		Utilidades.main(null);
		JCheckBox seguro = (JCheckBox) acha(janela("Vender"), "Seguro");
		assertFalse(seguro.isSelected());
		assertFalse(seguro.isEnabled());
	}

	@Test
	public void gpsAvancaAOrigemEORetornoRetomaAli() throws Exception {
		PDA pda = pda();
		pda.setAvancaLocalidadeGps(true);
		grava("/vendedor/pda.dat", pda);
		Utilidades.abrirCaixa(FileUtil.localizaOperador("1234"), FileUtil.localizaEmpresa("1"), null, null);
		Utilidades.abreViagem(FileUtil.carregaLinha(Integer.valueOf(10)), FileUtil.carregaHorario(Integer.valueOf(100), "I"));
		// BAIRRO, the next stop, is at 23.52 S 46.62 W
		gravaPosicao(23.5205, 46.6205);
		Utilidades.main(new String[0]);
		// In the MF2351JavaDll class used here, CodeDataReady gives 2 only after CodeOpen, so main
		// must have opened the receiver.
		assertEquals(2, MF2351JavaDll.CodeDataReady());
		final Window venda = janela("Vender");
		espera(new Callable<Boolean>() {
			public Boolean call() {
				return "BAIRRO".equals(origem(venda));
			}
		});
		espera(new Callable<Boolean>() {
			public Boolean call() {
				// The trip's stop sequence must reach 2 in the saved trip, which the restart below
				// reads back.
				return Utilidades.carregarViagem().getSequenciaDetalheHorario() == 2;
			}
		});
		fecha(venda);
		// After closing the window, a second start must reopen the sale screen at BAIRRO, not
		// CENTRO.
		Utilidades.main(null);
		assertEquals("BAIRRO", origem(janela("Vender")));
	}
}
