import com.sysavik.vendedor.vo.DetalheHorario;
import com.sysavik.vendedor.vo.Empresa;
import com.sysavik.vendedor.vo.FormaPagamento;
import com.sysavik.vendedor.vo.Horario;
import com.sysavik.vendedor.vo.Linha;
import com.sysavik.vendedor.vo.Localidade;
import com.sysavik.vendedor.vo.Operacao;
import com.sysavik.vendedor.vo.PDA;
import com.sysavik.vendedor.vo.SuperLinha;
import com.sysavik.vendedor.vo.TipoPagamento;
import com.sysavik.vendedor.vo.Usuario;

import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * STAND-IN for the company's central system, which writes the master data to the terminal: a
 * small consistent set in /vendedor/, written with the project's own value classes. Arguments
 * turn PDA switches on: fiscal, gps, carro, catraca.
 *
 * Line 10 runs CENTRO, BAIRRO, VILA, TERMINAL (service 100 Ida, 101 Volta). Super line 1 joins
 * line 20 (TERMINAL, PRAIA, PORTO; service 200) and line 30 (PORTO, SERRA; service 300). Each
 * line has a fare for every origin-destination pair on it.
 */
public class SistemaCentral {

	private static final String[] NOMES = { "CENTRO", "BAIRRO", "VILA", "TERMINAL", "PRAIA", "PORTO", "SERRA" };

	public static void main(String[] args) throws IOException {
		new java.io.File("/vendedor").mkdirs();
		List opcoes = Arrays.asList(args);

		Empresa empresa = new Empresa();
		empresa.setCodEmpresa("1");
		empresa.setNomeEmpresa("VIACAO EXEMPLO");
		empresa.setEndEmpresa("RUA DAS FLORES 100");
		empresa.setInscricaoEstadual("123456789");
		empresa.setCgc("12.345.678/0001-90");
		grava("empresa.dat", vetor(empresa));

		grava("operador.dat", vetor(usuario("1234", "O"), usuario("9999", "S")));

		Vector localidades = new Vector();
		for (int i = 0; i < NOMES.length; i++) {
			Localidade localidade = new Localidade();
			localidade.setCodLocalidade(Integer.valueOf(i + 1));
			localidade.setDescLocalidade(NOMES[i]);
			localidades.add(localidade);
		}
		grava("localidade.dat", localidades);

		grava("linhas.dat", vetor(linha(new Linha(), 10, "CENTRO-TERMINAL"), linha(new Linha(), 20, "TERMINAL-PORTO"),
				linha(new Linha(), 30, "PORTO-SERRA")));

		grava("horario.dat", vetor(horario("100", 10, "I", 1, 4, "08:00"), horario("101", 10, "V", 4, 1, "12:00"),
				horario("200", 20, "I", 4, 6, "09:00"), horario("300", 30, "I", 6, 7, "10:00")));

		Vector dehos = new Vector();
		Vector operacoes = new Vector();
		paradas(dehos, operacoes, 10, 100, new int[] { 1, 2, 3, 4 });
		paradas(dehos, null, 10, 101, new int[] { 4, 3, 2, 1 });
		paradas(dehos, operacoes, 20, 200, new int[] { 4, 5, 6 });
		paradas(dehos, operacoes, 30, 300, new int[] { 6, 7 });
		grava("detalhe_horario.dat", dehos);
		grava("operacao.dat", operacoes);

		SuperLinha primeira = superLinha(1, 20, 200);
		SuperLinha segunda = superLinha(2, 30, 300);
		grava("super_linha.dat", vetor(primeira, segunda));
		FileWriter texto = new FileWriter("/vendedor/super_linha.txt");
		texto.write(superLinhaTexto(primeira) + superLinhaTexto(segunda));
		texto.close();

		FormaPagamento dinheiro = new FormaPagamento();
		dinheiro.setCodFormaPagamento("1");
		dinheiro.setDescFormaPagamento("Dinheiro");
		grava("forma_pagamento.dat", vetor(dinheiro));

		TipoPagamento tipoPagamento = new TipoPagamento();
		tipoPagamento.setFator(0);
		grava("tipo_pagamento.dat", vetor(tipoPagamento));

		PDA pda = new PDA();
		pda.setCodPDA("001");
		pda.setMensagemUm("BOA VIAGEM");
		pda.setMensagemDois("VOLTE SEMPRE");
		pda.setSomaPedagio(true);
		pda.setCobrancaSeguro(PDA.OPCIONAL_DESMARCADO);
		pda.setCobrancaEmbarque(PDA.OPCIONAL_MARCADO);
		pda.setFiscal(opcoes.contains("fiscal"));
		pda.setAvancaLocalidadeGps(opcoes.contains("gps"));
		pda.setInformarCarro(opcoes.contains("carro"));
		pda.setInformarCatraca(opcoes.contains("catraca"));
		grava("pda.dat", pda);
	}

	/**
	 * Stops with coordinates 0.01 degrees apart, and, when operacoes is given, a fare of 8.25 per
	 * stop travelled for each ordered pair, with taxa 1.50, seguro 0.75 and pedagio 2.00.
	 */
	private static void paradas(Vector dehos, Vector operacoes, int codLinha, int codServico, int[] localidades) {
		for (int i = 0; i < localidades.length; i++) {
			DetalheHorario deho = new DetalheHorario();
			deho.setCodLinha(Integer.valueOf(codLinha));
			deho.setCodServico(Integer.valueOf(codServico));
			deho.setCodEmpresa("1");
			deho.setSequencia(Integer.valueOf(i + 1));
			deho.setCodLocalidade(Integer.valueOf(localidades[i]));
			deho.setLatitude(-23.5 - 0.01 * localidades[i]);
			deho.setLongitude(-46.6 - 0.01 * localidades[i]);
			dehos.add(deho);
			for (int j = 0; operacoes != null && j < localidades.length; j++) {
				if (i != j) {
					Operacao operacao = new Operacao();
					operacao.setOperacaoId(Integer.valueOf(operacoes.size() + 1));
					operacao.setCodLinha(Integer.valueOf(codLinha));
					operacao.setCodOrigem(Integer.valueOf(localidades[i]));
					operacao.setCodDestino(Integer.valueOf(localidades[j]));
					operacao.setCodEmpresa("1");
					operacao.setTarifa(8.25 * Math.abs(i - j));
					operacao.setTaxa(1.50);
					operacao.setSeguro(0.75);
					operacao.setPedagio(2.00);
					operacoes.add(operacao);
				}
			}
		}
	}

	private static Usuario usuario(String matricula, String tipo) {
		Usuario usuario = new Usuario();
		usuario.setMatricula(matricula);
		usuario.setTipo(tipo);
		return usuario;
	}

	private static Linha linha(Linha linha, int codLinha, String descricao) {
		linha.setCodLinha(Integer.valueOf(codLinha));
		linha.setCodEmpresa("1");
		linha.setDescLinha(descricao);
		linha.setPrefixo("P" + codLinha);
		linha.setClasse("C");
		return linha;
	}

	private static Horario horario(String codServico, int codLinha, String sentido, int origem, int destino, String hora) {
		Horario horario = new Horario();
		horario.setCodServico(codServico);
		horario.setCodLinha(Integer.valueOf(codLinha));
		horario.setSentido(sentido);
		horario.setOrigem(Integer.valueOf(origem));
		horario.setDestino(Integer.valueOf(destino));
		horario.setHoraServico(hora);
		return horario;
	}

	private static SuperLinha superLinha(int sequencia, int codLinha, int codServico) {
		SuperLinha superLinha = (SuperLinha) linha(new SuperLinha(), codLinha, "SUPER TERMINAL-SERRA");
		superLinha.setSequencia(Integer.valueOf(sequencia));
		superLinha.setCodServico(Integer.valueOf(codServico));
		superLinha.setCodSuperLinha(Integer.valueOf(1));
		superLinha.setCodHorarioSuperLinha(Integer.valueOf(1));
		return superLinha;
	}

	/**
	 * One quoted row of FileUtil.carregaSuperLinhaPorCodLinhaText: codLinha, codEmpresa,
	 * descLinha, prefixo, classe, codServico, sequencia, codSuperLinha, codHorarioSuperLinha.
	 */
	private static String superLinhaTexto(SuperLinha s) {
		Object[] campos = { s.getCodLinha(), s.getCodEmpresa(), s.getDescLinha(), s.getPrefixo(), s.getClasse(),
				s.getCodServico(), s.getSequencia(), s.getCodSuperLinha(), s.getCodHorarioSuperLinha() };
		StringBuilder linha = new StringBuilder();
		for (int i = 0; i < campos.length; i++) {
			linha.append(i == 0 ? "" : ";").append('"').append(campos[i]).append('"');
		}
		return linha.append("\n").toString();
	}

	private static Vector vetor(Object... itens) {
		return new Vector(Arrays.asList(itens));
	}

	private static void grava(String nome, Object objeto) throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("/vendedor/" + nome));
		out.writeObject(objeto);
		out.close();
	}
}
