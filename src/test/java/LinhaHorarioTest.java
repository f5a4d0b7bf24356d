import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sysavik.vendedor.vo.Viagem;

import java.awt.Window;

import javax.swing.JList;

import org.junit.Test;

/**
 * Jobs 3 (line and direction) and 4 (schedule and trip).
 */
public class LinhaHorarioTest extends Apoio {

	private static Window abreLinhas() throws Exception {
		Utilidades.abrirCaixa(FileUtil.localizaOperador("1234"), FileUtil.localizaEmpresa("1"), null, null);
		Utilidades.main(null);
		return janela("Selecione a Linha");
	}

	@Test
	public void linhasESuperLinhaComSentidoAbremOsHorarios() throws Exception {
		Window linhas = abreLinhas();
		assertEquals("[1-CENTRO-TERMINAL, 1-TERMINAL-PORTO, 1-PORTO-SERRA, 1-SUPER TERMINAL-SERRA]",
				((JList) componentes(linhas, JList.class).get(0)).getModel().toString());
		seleciona(linhas, 0);
		responde("Volta");
		Window horarios = janela("Selecione o Horário");
		assertEquals("[101-12:00]", ((JList) componentes(horarios, JList.class).get(0)).getModel().toString());
		clica(horarios, "Retornar");
		seleciona(janela("Selecione a Linha"), 3);
		responde("Ida");
		assertEquals("[200-09:00]", ((JList) componentes(janela("Selecione o Horário"), JList.class).get(0)).getModel().toString());
	}

	@Test
	public void horarioEscolhidoAbreAViagemEAVenda() throws Exception {
		seleciona(abreLinhas(), 0);
		responde("Ida");
		Window horarios = janela("Selecione o Horário");
		seleciona(horarios, 0);
		Window venda = janela("Vender");
		assertFalse(horarios.isShowing());
		assertEquals("CENTRO", origem(venda));
		Viagem viagem = Utilidades.carregarViagem();
		assertEquals(Integer.valueOf(1), viagem.getIdViagem());
		assertEquals("100", viagem.getHorario().getCodServico());
	}
}
