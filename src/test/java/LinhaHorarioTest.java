import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sysavik.vendedor.vo.Horario;
import com.sysavik.vendedor.vo.SuperLinha;
import com.sysavik.vendedor.vo.Viagem;

import java.awt.Window;
import java.util.Vector;

import javax.swing.JList;

import org.junit.Test;

/**
 * Choosing line and direction, then the schedule that opens the trip.
 */
public class LinhaHorarioTest extends Apoio {

	/**
	 * Opening cash for operator 1234 of company 1 makes main start at the line list.
	 */
	private static Window abreLinhas() throws Exception {
		Utilidades.abrirCaixa(FileUtil.localizaOperador("1234"), FileUtil.localizaEmpresa("1"), null, null);
		Utilidades.main(null);
		return janela("Selecione a Linha");
	}

	@Test
	public void linhasESuperLinhaComSentidoAbremOsHorarios() throws Exception {
		Window linhas = abreLinhas();
		// The super line appears once in the list even though it has two entries, one per line.
		assertEquals("[1-CENTRO-TERMINAL, 1-TERMINAL-PORTO, 1-PORTO-SERRA, 1-SUPER TERMINAL-SERRA]",
				((JList) componentes(linhas, JList.class).get(0)).getModel().toString());
		seleciona(linhas, 0);
		responde("Volta");
		Window horarios = janela("Selecione o Horário");
		assertEquals("[101-12:00]", ((JList) componentes(horarios, JList.class).get(0)).getModel().toString());
		clica(horarios, "Retornar");
		// Index 3 is the super line; Ida shows service 200, the service of its sequence 1 entry.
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
		// Choosing a schedule must close the list.
		assertFalse(horarios.isShowing());
		// Service 100 starts at place 1, CENTRO.
		assertEquals("CENTRO", origem(venda));
		Viagem viagem = Utilidades.carregarViagem();
		// The first trip opened is given id 1.
		assertEquals(Integer.valueOf(1), viagem.getIdViagem());
		assertEquals("100", viagem.getHorario().getCodServico());
		assertEquals(Integer.valueOf(100), viagem.getCodServico());
	}

	@Test
	public void horarioDaSuperLinhaAbreAViagemNaSuaEntrada() throws Exception {
		// a second schedule of super line 1, service 201 on line 20
		Vector superLinhas = (Vector) le("/vendedor/super_linha.dat");
		SuperLinha outra = FileUtil.carregaSuperLinha(1, 1, 1);
		outra.setCodHorarioSuperLinha(Integer.valueOf(2));
		outra.setCodServico(Integer.valueOf(201));
		superLinhas.add(outra);
		grava("/vendedor/super_linha.dat", superLinhas);
		Vector horarios = (Vector) le("/vendedor/horario.dat");
		// Service 201 copies the values of service 200, so both are listed at 09:00.
		Horario horario = FileUtil.carregaHorario(Integer.valueOf(200), "I");
		horario.setCodServico("201");
		horarios.add(horario);
		grava("/vendedor/horario.dat", horarios);
		seleciona(abreLinhas(), 3);
		responde("Ida");
		Window lista = janela("Selecione o Horário");
		// Both schedules of the super line are listed for Ida.
		assertEquals("[200-09:00, 201-09:00]", ((JList) componentes(lista, JList.class).get(0)).getModel().toString());
		seleciona(lista, 0);
		janela("Vender");
		// Picking the first schedule, service 200, must leave the entry with schedule 1 in the
		// saved trip.
		assertEquals(Integer.valueOf(1), ((SuperLinha) Utilidades.carregarViagem().getLinha()).getCodHorarioSuperLinha());
	}
}
