/*
 * Checks FileUtil's look-ups by code against the master data SistemaCentral writes, including the
 * null each gives when no record matches. The last test also rewrites super_linha.txt on disk with
 * an extra leading row before reading it as text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sysavik.vendedor.vo.DetalheHorario;
import com.sysavik.vendedor.vo.Operacao;
import com.sysavik.vendedor.vo.SuperLinha;
import com.sysavik.vendedor.vo.Usuario;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

/**
 * The master data look-ups.
 */
public class FileUtilTest extends Apoio {

	@Test
	public void localizaPorCodigo() throws Exception {
		// operador.dat holds 1234 with type O and 9999 with type S, so the first supervisor loaded
		// must be of type S.
		assertEquals("S", ((Usuario) FileUtil.carregaSupervisores().get(0)).getTipo());
		assertEquals("1234", FileUtil.localizaOperador("1234").getMatricula());
		// No operator has registration 1, so the look-up gives null rather than throwing.
		assertNull(FileUtil.localizaOperador("1"));
		assertEquals("VIACAO EXEMPLO", FileUtil.localizaEmpresa("1").getNomeEmpresa());
		assertEquals("VILA", FileUtil.localizaLocalidade("3").getDescLocalidade());
		assertEquals("101", FileUtil.carregaHorario(Integer.valueOf(101), "V").getCodServico());
		assertNull(FileUtil.carregaHorario(Integer.valueOf(101), "I"));
		List deho = FileUtil.carregaDeho(Integer.valueOf(101));
		// Service 101's stops run 4, 3, 2, 1, so its first stop is place 4, TERMINAL.
		assertEquals(Integer.valueOf(4), ((DetalheHorario) deho.get(0)).getCodLocalidade());
		assertEquals(16.50, FileUtil.localizaOperacao(Integer.valueOf(10), "1", "3").getTarifa(), 0);
		assertNull(FileUtil.localizaOperacao(Integer.valueOf(20), "1", "3"));
	}

	@Test
	public void carregaLinhaEOperacoesDaLinha() throws Exception {
		assertEquals("TERMINAL-PORTO", FileUtil.carregaLinha(Integer.valueOf(20)).getDescLinha());
		List operacoes = FileUtil.carregaOperacao(Integer.valueOf(30));
		assertEquals(2, operacoes.size());
		assertEquals(Integer.valueOf(30), ((Operacao) operacoes.get(0)).getCodLinha());
	}

	@Test
	public void superLinhaPorSequenciaPorLinhaEDoTexto() throws Exception {
		assertEquals(Integer.valueOf(30), FileUtil.carregaSuperLinha(1, 1, 2).getCodLinha());
		assertNull(FileUtil.carregaSuperLinha(1, 1, 3));
		assertEquals(Integer.valueOf(2), FileUtil.carregaSuperLinhaPorCodLinha(1, 1, 30).getSequencia());
		// a row before them with no schedule code
		String linhas = new String(Files.readAllBytes(Paths.get("/vendedor/super_linha.txt")));
		Files.write(Paths.get("/vendedor/super_linha.txt"), ("\"20\";\"1\";\"X\";\"P\";\"C\";\"200\";\"1\";\"1\";\"\"\n" + linhas).getBytes());
		SuperLinha texto = FileUtil.carregaSuperLinhaPorCodLinhaText(1, 1, 30);
		assertEquals(Integer.valueOf(300), texto.getCodServico());
		assertEquals("SUPER TERMINAL-SERRA", texto.getDescLinha());
	}
}
