/*
 * Prints paper slips for ticket sales and cash handling through the static MF2351JavaDll printer
 * calls: cash opening and closing, boarding ticket, ticket cancellation, inspection report, trip
 * summary and trip closing. Each public method formats the current moment as dd/MM/yyyy - HH:mm in
 * GMT-3, sets the font language, opens the printer, prints a small header, a larger bold centred
 * title and a left-aligned body, then feeds the paper. Printed blocks are flushed with
 * PRN_PrintAndWaitComplete. A nonzero result raises ImpressoraException and stops the method
 * before any later block or feed. The report methods share the private formatarString helper to
 * build fixed-width table rows.
 */
import com.lanbemex.vendedor.util.ImpressoraException;
import com.sysavik.vendedor.vo.Caixa;
import com.sysavik.vendedor.vo.DetalheHorario;
import com.sysavik.vendedor.vo.Empresa;
import com.sysavik.vendedor.vo.FormaPagamento;
import com.sysavik.vendedor.vo.Horario;
import com.sysavik.vendedor.vo.Linha;
import com.sysavik.vendedor.vo.Localidade;
import com.sysavik.vendedor.vo.PDA;
import com.sysavik.vendedor.vo.Usuario;
import com.sysavik.vendedor.vo.Venda;
import com.sysavik.vendedor.vo.Viagem;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Has no fields; each static method builds its own formatter and font variables, so the methods
 * share nothing but the printer driver state that each one sets up again.
 */
public class PrintUtil {

	/**
	 * Prints the cash-opening slip from the company data, the operator's matricula and the caixa,
	 * ending with a signature rule and the matricula under it.
	 */
	public static void printAberturaCaixa(Usuario operador, Empresa empresa,Caixa caixa) throws ImpressoraException {

		// Define linguagem do texto
		MF2351JavaDll.PRN_SetFontLang(0);

		// Cria um objeto para formatar a data
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
		// The zone set on the formatter, not on this calendar, decides the printed clock time, so
		// 15:00 UTC prints as 12:00.
		Calendar calendario = Calendar.getInstance();
		/* Seta fuso horario para Brasilia */
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT-3:00"));
		String data = dateFormat.format(calendario.getTime());

		/* impressao da abertura de caixa */
		byte width = 24, height = 24;
		// zoom stays 0 throughout; only width and height change between the 24 by 24 body and the
		// title size.
		byte zoom = 0;

		MF2351JavaDll.PRN_Open();

		// Body style is a 24 by 24 font, not bold; these values are set again right after each
		// title.
		MF2351JavaDll.PRN_SetFont(width, height, zoom);
		MF2351JavaDll.PRN_SetBold(0);
		MF2351JavaDll.PRN_PrintJava("=================================");

		// This title uses 48 by 48, twice the body in both dimensions, while the other receipts
		// use 48 by 32.
		width = 48;
		height = 48;
		MF2351JavaDll.PRN_SetFont(width, height, zoom);
		MF2351JavaDll.PRN_SetBold(1);
		// Alignment 1 centres the title and is still in force for the rule printed after it; it
		// goes back to 0 before the company block.
		MF2351JavaDll.PRN_SetAlign(1);
		MF2351JavaDll.PRN_PrintJava("ABERTURA CAIXA");

		width = 24;
		height = 24;
		MF2351JavaDll.PRN_SetFont(width, height, zoom);
		MF2351JavaDll.PRN_SetBold(0);
		MF2351JavaDll.PRN_PrintJava("================================");
		MF2351JavaDll.PRN_SetAlign(0);
		MF2351JavaDll.PRN_PrintJava(empresa.getNomeEmpresa() + "\n");
		MF2351JavaDll.PRN_PrintJava(empresa.getEndEmpresa()+ "\n");
		MF2351JavaDll.PRN_PrintJava("IE:"
				+ empresa.getInscricaoEstadual() + "\n");
		MF2351JavaDll.PRN_PrintJava("CNPJ:" + empresa.getCgc() + "\n");
		MF2351JavaDll.PRN_PrintJava("--------------------------------");
		// The equipment number is a fixed literal, not read from any argument.
		MF2351JavaDll.PRN_PrintJava("Equipamento.: 00001\n");
		MF2351JavaDll.PRN_PrintJava("Data Abertura:" + data
				+ "\n");
		MF2351JavaDll.PRN_PrintJava("Operador......: "
				+ operador.getMatricula() + "\n");
		
		// Carro and CatracaInicial are optional: a null value drops the whole line instead of
		// printing an empty label.
		if (caixa.getCarro() != null){
			MF2351JavaDll.PRN_PrintJava("Carro.........: "
					+ caixa.getCarro() + "\n");
		}
		
		if (caixa.getCatracaInicial() != null){
			MF2351JavaDll.PRN_PrintJava("Catraca.......: "
					+ caixa.getCatracaInicial() + "\n");
		}		
		
		// The run of blank lines leaves writing space above the signature rule.
		MF2351JavaDll.PRN_PrintJava("\n\n\n\n\n");

		MF2351JavaDll.PRN_PrintJava("________________________________");
		MF2351JavaDll.PRN_PrintJava("Operador matricula "
				+ operador.getMatricula());

		MF2351JavaDll.PRN_PrintAndWaitComplete();

		// A nonzero return here raises ImpressoraException, and the 80-line feed below is then
		// skipped.
		if (MF2351JavaDll.PRN_PrintAndWaitComplete() != 0) {
			throw new ImpressoraException("Problema na impressão");
		}

		// Salta 80 linhas no carretel
		MF2351JavaDll.PRN_FeedLine(80);

	}

	/**
	 * Prints a boarding ticket in three flushed blocks: header and trip data, then fare values,
	 * then payment and operator. Each check between blocks can abort, leaving earlier blocks
	 * printed and skipping the 60-line feed. idBilhete, linha, origem, destino, deho and empresa
	 * must be non-null, since methods are called on each of them.
	 */
	public static void printCupom(Venda venda, Usuario operador,
			Localidade origem, Localidade destino, Linha linha,
			DetalheHorario deho, PDA pda, Empresa empresa,
			FormaPagamento formaDePagamento, BigDecimal valorTotal,
			Integer idBilhete) throws ImpressoraException {

		// Define linguagem do texto
		MF2351JavaDll.PRN_SetFontLang(0);

		// Cria um objeto para formatar a data
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
		Calendar calendario = Calendar.getInstance();
		/* Seta fuso horario para Brasilia */
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT-3:00"));
		// The same moment serves as the trip date and again in the footer, so both lines show the
		// same time.
		String data = dateFormat.format(calendario.getTime());

		/* impressao do cupom embarque */
		byte width = 24, height = 24;
		byte zoom = 0;

		MF2351JavaDll.PRN_Open();

		MF2351JavaDll.PRN_SetFont(width, height, zoom);
		MF2351JavaDll.PRN_SetBold(0);
		MF2351JavaDll.PRN_PrintJava(empresa.getNomeEmpresa() + "\n");
		MF2351JavaDll.PRN_PrintJava("=================================");

		width = 48;
		// 48 wide by 32 high makes the title larger than the 24 by 24 body.
		height = 32;
		MF2351JavaDll.PRN_SetFont(width, height, zoom);
		MF2351JavaDll.PRN_SetBold(1);
		MF2351JavaDll.PRN_SetAlign(1);
		MF2351JavaDll.PRN_PrintJava("CUPOM EMBARCADO\n");

		width = 24;
		height = 24;
		MF2351JavaDll.PRN_SetFont(width, height, zoom);
		MF2351JavaDll.PRN_SetBold(0);
		MF2351JavaDll.PRN_SetAlign(0);
		MF2351JavaDll.PRN_PrintJava("BILHETE PASSAGEM RODOVIARIO-CD\n");
		MF2351JavaDll.PRN_PrintJava("================================");

		MF2351JavaDll.PRN_PrintJava("Bilhete N..: " + idBilhete.toString()
				+ "\n");
		MF2351JavaDll.PRN_PrintJava("Linha......: " + linha.getDescLinha()
				+ "\n");
		// A null prefix still prints the label with an empty value, so the ticket keeps the same
		// number of lines.
		if (linha.getPrefixo() != null) {
			MF2351JavaDll.PRN_PrintJava("Prefixo....: "
					+ linha.getPrefixo().toString() + "\n");
		} else {
			MF2351JavaDll.PRN_PrintJava("Prefixo....: " + "\n");
		}
		MF2351JavaDll.PRN_PrintJava("De.........: "
				+ origem.getDescLocalidade() + "\n");
		MF2351JavaDll.PRN_PrintJava("Para.......: "
				+ destino.getDescLocalidade() + "\n");

		MF2351JavaDll.PRN_PrintJava("Data Viagem:" + data + "\n");

		// getCodServico must not be null, since toString is called on it directly.
		MF2351JavaDll.PRN_PrintJava("Servico....: "
				+ deho.getCodServico().toString() + "\n");

		MF2351JavaDll.PRN_PrintJava("================================");
		MF2351JavaDll.PRN_PrintJava("Descricao");
		MF2351JavaDll.PRN_PrintJava("%-5sValor");

		// First flush: header and trip data go out before any money is computed, so a printer
		// error here throws before the fare arithmetic runs.
		if (MF2351JavaDll.PRN_PrintAndWaitComplete() != 0) {
			throw new ImpressoraException("Problema na impressão");
		}

		// The fare is what remains of the total after insurance, toll and boarding fee; for
		// example 50.00 total with 2.50 seguro, 3.00 pedagio and 4.50 taxa leaves 40.00. The three
		// parts are rebuilt as BigDecimal from their String.valueOf text.
		BigDecimal valorTarifa = valorTotal;
		BigDecimal valorSeguro = new BigDecimal(String.valueOf(venda
				.getValorSeguro()));
		BigDecimal valorPedagio = new BigDecimal(String.valueOf(venda
				.getPedagio()));
		BigDecimal valorTaxa = new BigDecimal(String.valueOf(venda
				.getValorTaxaEmbarque()));

		valorTarifa = valorTarifa.subtract(valorSeguro);
		valorTarifa = valorTarifa.subtract(valorPedagio);
		valorTarifa = valorTarifa.subtract(valorTaxa);

		// subtract keeps the larger scale of its operands, so 50.00 minus 2.5, 3 and 4.5 prints as
		// 40.00 with two decimals taken from the total.
		MF2351JavaDll.PRN_PrintJava("Tarifa.......: " + valorTarifa.toString()
				+ "\n");

		// ROUND_HALF_UP at scale 2 turns 12.345 into 12.35 and 12.3 into 12.30.
		MF2351JavaDll.PRN_PrintJava("Total........: "
				+ valorTotal.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
				+ "\n");

		if (MF2351JavaDll.PRN_PrintAndWaitComplete() != 0) {
			throw new ImpressoraException("Problema na impressão");
		}

		// formaDePagamento is concatenated directly, so the printed text comes from its toString.
		MF2351JavaDll.PRN_PrintJava("Pagamento em.: " + formaDePagamento
				+ "\n");

		MF2351JavaDll.PRN_PrintJava("================================");
		MF2351JavaDll.PRN_PrintJava(data + "\n");
		MF2351JavaDll.PRN_PrintJava("Operador: " + operador.getMatricula()
				+ "\n");

		if (MF2351JavaDll.PRN_PrintAndWaitComplete() != 0) {
			throw new ImpressoraException("Problema na impressão");
		}

		// Salta 60 linhas no carretel
		MF2351JavaDll.PRN_FeedLine(60);

	}

	/**
	 * Prints a cancellation slip for an earlier sale: the ticket number comes from venda, the trip
	 * date is the dataVenda string passed in, and the current time goes in the footer as the
	 * cancellation moment. Besides the fare it lists seguro, taxa and pedagio, all at scale 2, and
	 * ends with a centred note about keeping the slip with the sale ticket.
	 */
	public static void printCancelamentoCupom(Venda venda, Usuario operador,
			Localidade origem, Localidade destino, Linha linha,
			DetalheHorario deho, PDA pda, Empresa empresa,
			FormaPagamento formaDePagamento, BigDecimal valorTotal,
			String dataVenda) throws ImpressoraException {

		// Define linguagem do texto
		MF2351JavaDll.PRN_SetFontLang(0);

		// Cria um objeto para formatar a data
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
		Calendar calendario = Calendar.getInstance();
		/* Seta fuso horario para Brasilia */
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT-3:00"));
		// Captured once before printing starts, so the footer shows when the slip was built rather
		// than when printing finished.
		String dataCancelamento = dateFormat.format(calendario.getTime());

		/* impressao do cancelamento do bilhete */
		byte width = 24, height = 24;
		byte zoom = 0;

		MF2351JavaDll.PRN_Open();

		MF2351JavaDll.PRN_SetFont(width, height, zoom);
		MF2351JavaDll.PRN_SetBold(0);
		MF2351JavaDll.PRN_PrintJava(empresa.getNomeEmpresa() + "\n");
		MF2351JavaDll.PRN_PrintJava("=================================");

		width = 48;
		height = 32;
		MF2351JavaDll.PRN_SetFont(width, height, zoom);
		MF2351JavaDll.PRN_SetBold(1);
		MF2351JavaDll.PRN_SetAlign(1);
		MF2351JavaDll.PRN_PrintJava("CANCELAMENTO DE BILHETE\n");

		width = 24;
		height = 24;
		MF2351JavaDll.PRN_SetFont(width, height, zoom);
		MF2351JavaDll.PRN_SetBold(0);
		MF2351JavaDll.PRN_SetAlign(0);
		MF2351JavaDll.PRN_PrintJava("BILHETE PASSAGEM RODOVIARIO-CD\n");
		MF2351JavaDll.PRN_PrintJava("================================");

		MF2351JavaDll.PRN_PrintJava("Bilhete N..: " + venda.getNumeroBilhete()
				+ "\n");
		MF2351JavaDll.PRN_PrintJava("Linha......: " + linha.getDescLinha()
				+ "\n");
		if (linha.getPrefixo() != null) {
			MF2351JavaDll.PRN_PrintJava("Prefixo....: "
					+ linha.getPrefixo().toString() + "\n");
		} else {
			MF2351JavaDll.PRN_PrintJava("Prefixo....: " + "\n");
		}
		MF2351JavaDll.PRN_PrintJava("De.........: "
				+ origem.getDescLocalidade() + "\n");
		MF2351JavaDll.PRN_PrintJava("Para.......: "
				+ destino.getDescLocalidade() + "\n");

		// dataVenda is printed exactly as given, with no parsing or reformatting.
		MF2351JavaDll.PRN_PrintJava("Data Viagem:" + dataVenda + "\n");

		MF2351JavaDll.PRN_PrintJava("Servico....: "
				+ deho.getCodServico().toString() + "\n");

		MF2351JavaDll.PRN_PrintJava("================================");
		MF2351JavaDll.PRN_PrintJava("Descricao");
		MF2351JavaDll.PRN_PrintJava("%-5sValor");

		if (MF2351JavaDll.PRN_PrintAndWaitComplete() != 0) {
			throw new ImpressoraException("Problema na impressão");
		}
		// Bold and alignment are set again after the flush, so the value block starts left-aligned
		// and not bold.
		MF2351JavaDll.PRN_SetBold(0);
		MF2351JavaDll.PRN_SetAlign(0);

		BigDecimal valorTarifa = valorTotal;
		BigDecimal valorSeguro = new BigDecimal(String.valueOf(venda
				.getValorSeguro()));
		BigDecimal valorPedagio = new BigDecimal(String.valueOf(venda
				.getPedagio()));
		BigDecimal valorTaxa = new BigDecimal(String.valueOf(venda
				.getValorTaxaEmbarque()));

		// Same derivation as on the boarding ticket, but here the fare is rounded to scale 2
		// before printing, so 47.5 prints as 47.50.
		valorTarifa = valorTarifa.subtract(valorSeguro);
		valorTarifa = valorTarifa.subtract(valorPedagio);
		valorTarifa = valorTarifa.subtract(valorTaxa);

		MF2351JavaDll.PRN_PrintJava("Tarifa.......: "
				+ valorTarifa.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
				+ "\n");

		if (valorSeguro != null) {
			MF2351JavaDll.PRN_PrintJava("Seguro.......: "
					+ valorSeguro.setScale(2, BigDecimal.ROUND_HALF_UP)
							.toString() + "\n");
		}

		if (valorTaxa != null) {
			MF2351JavaDll.PRN_PrintJava("Taxa.........: "
					+ valorTaxa.setScale(2, BigDecimal.ROUND_HALF_UP)
							.toString() + "\n");
		}

		if (valorPedagio != null) {
			MF2351JavaDll.PRN_PrintJava("Pedagio.......: "
					+ valorPedagio.setScale(2, BigDecimal.ROUND_HALF_UP)
							.toString() + "\n");
		}
		MF2351JavaDll.PRN_PrintJava("Total........: "
				+ valorTotal.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
				+ "\n");

		// The payment line calls getDescFormaPagamento, so formaDePagamento must be non-null here.
		MF2351JavaDll.PRN_PrintJava("Pagamento em.: "
				+ formaDePagamento.getDescFormaPagamento() + "\n");

		MF2351JavaDll.PRN_PrintJava("--------------------------------");

		// The two notice lines print centred; alignment returns to 0 before the date and operator
		// footer.
		MF2351JavaDll.PRN_SetAlign(1);
		MF2351JavaDll.PRN_PrintJava("Guardar o comprovante junto com o bilhete de venda\n");
		MF2351JavaDll.PRN_PrintJava("VALIDO QUANDO O BILHETE DA VENDA NAO FOI DESTACADO\n");

		MF2351JavaDll.PRN_PrintJava("================================");

		MF2351JavaDll.PRN_SetAlign(0);
		MF2351JavaDll.PRN_PrintJava(dataCancelamento + "\n");
		MF2351JavaDll.PRN_PrintJava("Operador: " + operador.getMatricula() + "\n");

		if (MF2351JavaDll.PRN_PrintAndWaitComplete() != 0) {
			throw new ImpressoraException("Problema na impressão");
		}
		
		// Salta 60 linhas no carretel
		MF2351JavaDll.PRN_FeedLine(60);

	}

	/**
	 * Prints an inspection report: counters, a table of sales and a table of cancellations with
	 * one row per map key, then totals passed in by the caller. Each map value must be an
	 * ArrayList of Venda with at least one element, because origin and destination are read from
	 * element 0 and an empty list makes get(0) throw. The company comes from
	 * FileUtil.carregaEmpresas, not from an argument, and this method ends with PRN_Close after
	 * the feed.
	 */
	public static void printFiscalizacao(HashMap hmVendas,
			HashMap hmVendasCanceladas, Usuario operador, Horario horario,
			int totalVendido, int totalCancelado, BigDecimal vendaBruta,
			BigDecimal cancelamentos, BigDecimal vendaLiquida,
			int primeiroBilhete, int ultimoBilhete) throws ImpressoraException {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
		Calendar calendario = Calendar.getInstance();
		/* Seta fuso horario para Brasilia */
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT-3:00"));
		String data = dateFormat.format(calendario.getTime());

		// Keys are copied to arrays before printing, so rows follow the HashMap iteration order,
		// which is not sorted.
		Object[] keysVendas = hmVendas.keySet().toArray();
		Object[] keysVendasCanceladas = hmVendasCanceladas.keySet().toArray();

		// The first entry returned by carregaEmpresas is cast to Empresa; this happens before
		// PRN_Open, so a failure here prints nothing.
		Empresa empresa = (Empresa) FileUtil.carregaEmpresas().get(0);

		// Define linguagem do texto
		MF2351JavaDll.PRN_SetFontLang(0);

		/* impressao do relatorio de fiscalizacao */
		byte width = 24, height = 24;
		byte zoom = 0;

		MF2351JavaDll.PRN_Open();

		MF2351JavaDll.PRN_SetFont(width, height, zoom);
		MF2351JavaDll.PRN_SetBold(0);
		MF2351JavaDll.PRN_PrintJava(empresa.getNomeEmpresa() + "\n");
		MF2351JavaDll.PRN_PrintJava("=================================");

		width = 48;
		height = 32;
		MF2351JavaDll.PRN_SetFont(width, height, zoom);
		MF2351JavaDll.PRN_SetBold(1);
		MF2351JavaDll.PRN_SetAlign(1);
		MF2351JavaDll.PRN_PrintJava("FISCALIZACAO");

		width = 24;
		height = 24;
		MF2351JavaDll.PRN_SetFont(width, height, zoom);
		MF2351JavaDll.PRN_SetBold(0);
		MF2351JavaDll.PRN_PrintJava("================================");
		MF2351JavaDll.PRN_SetAlign(0);
		MF2351JavaDll.PRN_PrintJava("\nOperador....:"
				+ operador.getMatricula() + "\n");
		// Data Inicial prints getHoraServico as its own text, not through the date formatter.
		MF2351JavaDll.PRN_PrintJava("Data Inicial.:"
				+ horario.getHoraServico() + "\n");

		MF2351JavaDll.PRN_PrintJava("----------CONTADORES------------");
		MF2351JavaDll.PRN_PrintJava("N primeiro cupom.....: "
				+ primeiroBilhete + " \n");
		MF2351JavaDll.PRN_PrintJava("N Ultimo cupom.......: " + ultimoBilhete
				+ "\n");
		MF2351JavaDll.PRN_PrintJava("N cupons vendidos....: " + totalVendido
				+ "\n");
		MF2351JavaDll.PRN_PrintJava("N cupons cancelados..: " + totalCancelado
				+ "\n");
		MF2351JavaDll.PRN_PrintJava("------------VENDAS--------------");
		MF2351JavaDll.PRN_PrintJava("Origem");
		MF2351JavaDll.PRN_PrintJava("%-4sDestino");
		MF2351JavaDll.PRN_PrintJava("%-4sQtde");
		MF2351JavaDll.PRN_PrintJava("%-2sTotal");
		
		// Counters and the table heading are flushed before the rows, so a printer error stops the
		// report before any row is built.
		if (MF2351JavaDll.PRN_PrintAndWaitComplete() != 0) {
			throw new ImpressoraException("Problema na impressão");
		}
		
		for (int i = 0; i < keysVendas.length; i++) {
			// Each key's list becomes one row: origin and destination from its first Venda, qtde
			// as the list size and valorTotal as the sum of getValorTotalBilhete, so three sales
			// of 25.00 give qtde 3 and 75.00.
			ArrayList lsVenda = (ArrayList) hmVendas.get(keysVendas[i]);
			String origem = ((Venda) lsVenda.get(0)).getOrigem()
					.getDescLocalidade();
			String destino = ((Venda) lsVenda.get(0)).getDestino()
					.getDescLocalidade();
			Integer qtde = new Integer(lsVenda.size());
			BigDecimal valorTotal = new BigDecimal("0");

			for (int j = 0; j < lsVenda.size(); j++) {
				valorTotal = valorTotal.add(new BigDecimal(
						((Venda) lsVenda.get(j)).getValorTotalBilhete()));
			}
			// Row widths add up to 32: origin 8, destination 2 spaces plus 8, qtde 3 spaces plus
			// 2, total 2 spaces plus 7. Longer values are cut, so a count of 123 shows 12 and
			// 12345.67 shows 12345.6; the newline goes only on the last piece.
			MF2351JavaDll.PRN_PrintJava(formatarString(8, 0, origem));
			MF2351JavaDll.PRN_PrintJava(formatarString(8, 1, destino));
			MF2351JavaDll.PRN_PrintJava(formatarString(2, 2, qtde.toString()));
			MF2351JavaDll.PRN_PrintJava(formatarString(7, 1,
					valorTotal.setScale(2, BigDecimal.ROUND_HALF_UP).toString())
					+ "\n");
		}

		MF2351JavaDll.PRN_PrintJava("---------CANCELAMENTOS----------");
		MF2351JavaDll.PRN_PrintJava("Origem");
		MF2351JavaDll.PRN_PrintJava("%-4sDestino");
		MF2351JavaDll.PRN_PrintJava("%-4sNum");
		MF2351JavaDll.PRN_PrintJava("%-2sTotal");

		if (MF2351JavaDll.PRN_PrintAndWaitComplete() != 0) {
			throw new ImpressoraException("Problema na impressão");
		}

		// Same row building as the sales table, applied to cancelled sales; an empty map prints
		// the heading with no rows.
		for (int i = 0; i < keysVendasCanceladas.length; i++) {
			ArrayList lsVendasCanceladas = (ArrayList) hmVendasCanceladas
					.get(keysVendasCanceladas[i]);
			String origem = ((Venda) lsVendasCanceladas.get(0)).getOrigem()
					.getDescLocalidade();
			String destino = ((Venda) lsVendasCanceladas.get(0)).getDestino()
					.getDescLocalidade();
			Integer qtde = new Integer(lsVendasCanceladas.size());
			BigDecimal valorTotal = new BigDecimal("0");

			for (int j = 0; j < lsVendasCanceladas.size(); j++) {
				valorTotal = valorTotal.add(new BigDecimal(
						((Venda) lsVendasCanceladas.get(j))
								.getValorTotalBilhete()));
			}
			MF2351JavaDll.PRN_PrintJava(formatarString(8, 0, origem));
			MF2351JavaDll.PRN_PrintJava(formatarString(8, 1, destino));
			MF2351JavaDll.PRN_PrintJava(formatarString(2, 2, qtde.toString()));

			MF2351JavaDll.PRN_PrintJava(formatarString(7, 1,
					valorTotal.setScale(2, BigDecimal.ROUND_HALF_UP).toString())
					+ "\n");
		}

		// The totals are printed as passed in; they are not recomputed from the row sums above.
		MF2351JavaDll.PRN_PrintJava("---------TOTALIZADORES----------");
		MF2351JavaDll.PRN_PrintJava("Venda Bruta R$.....: "
				+ vendaBruta.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
				+ "\n");
		MF2351JavaDll.PRN_PrintJava("Cancelamentos R$...: "
				+ cancelamentos.setScale(2, BigDecimal.ROUND_HALF_UP)
						.toString() + "\n");
		MF2351JavaDll.PRN_PrintJava("Venda Liquida R$...: "
				+ vendaLiquida.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
				+ "\n");

		MF2351JavaDll.PRN_PrintJava("------FORMAS DE PAGAMENTOS------");
		// The Dinheiro line repeats vendaLiquida, so the whole net amount appears under that one
		// payment form.
		MF2351JavaDll.PRN_PrintJava("Dinheiro: "
				+ vendaLiquida.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
				+ "\n");

		MF2351JavaDll.PRN_PrintJava("================================");

		MF2351JavaDll.PRN_PrintJava(data);

		if (MF2351JavaDll.PRN_PrintAndWaitComplete() != 0) {
			throw new ImpressoraException("Problema na impressão");
		}
		
		// Salta 60 linhas no carretel
		MF2351JavaDll.PRN_FeedLine(60);
		
		// PRN_Close follows the feed; an ImpressoraException thrown above skips both.
		MF2351JavaDll.PRN_Close();

	}

	/**
	 * Prints a trip summary from the departure and arrival place names, the horario service time,
	 * counters and totals, all passed in; it has no per-row tables and takes no maps.
	 */
	public static void printResumoViagem(Horario horario, Localidade origem,
			Localidade destino, int totalVendido, int totalCancelado,
			BigDecimal vendaBruta, BigDecimal cancelamentos,
			BigDecimal vendaLiquida, int primeiroBilhete, int ultimoBilhete)
			throws ImpressoraException {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
		Calendar calendario = Calendar.getInstance();
		/* Seta fuso horario para Brasilia */
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT-3:00"));
		String data = dateFormat.format(calendario.getTime());

		Empresa empresa = (Empresa) FileUtil.carregaEmpresas().get(0);

		// Define linguagem do texto
		MF2351JavaDll.PRN_SetFontLang(0);

		/* impressao do resumo da viagem */
		byte width = 24, height = 24;
		byte zoom = 0;

		MF2351JavaDll.PRN_Open();

		MF2351JavaDll.PRN_SetFont(width, height, zoom);
		MF2351JavaDll.PRN_SetBold(0);
		MF2351JavaDll.PRN_PrintJava(empresa.getNomeEmpresa() + "\n");
		MF2351JavaDll.PRN_PrintJava("=================================");

		width = 48;
		height = 32;
		MF2351JavaDll.PRN_SetFont(width, height, zoom);
		MF2351JavaDll.PRN_SetBold(1);
		MF2351JavaDll.PRN_SetAlign(1);
		MF2351JavaDll.PRN_PrintJava("RESUMO VIAGEM");

		width = 24;
		height = 24;
		MF2351JavaDll.PRN_SetFont(width, height, zoom);
		MF2351JavaDll.PRN_SetBold(0);
		MF2351JavaDll.PRN_PrintJava("================================");
		MF2351JavaDll.PRN_SetAlign(0);
		// Partida, Data Inicial and Chegada print in that order, so the service time sits between
		// the two place names.
		MF2351JavaDll.PRN_PrintJava("Partida da Viagem: "
				+ origem.getDescLocalidade() + "\n");
		MF2351JavaDll.PRN_PrintJava("Data Inicial.: "
				+ horario.getHoraServico() + "\n");
		MF2351JavaDll.PRN_PrintJava("Chegada da Viagem: "
				+ destino.getDescLocalidade() + "\n");
		MF2351JavaDll.PRN_PrintJava("----------CONTADORES------------");
		MF2351JavaDll.PRN_PrintJava("N primeiro cupom.....: "
				+ primeiroBilhete + " \n");
		MF2351JavaDll.PRN_PrintJava("N Ultimo cupom.......: " + ultimoBilhete
				+ "\n");
		MF2351JavaDll.PRN_PrintJava("N cupons vendidos....: " + totalVendido
				+ "\n");
		MF2351JavaDll.PRN_PrintJava("N cupons cancelados..: " + totalCancelado
				+ "\n");

		MF2351JavaDll.PRN_PrintJava("---------TOTALIZADORES----------");
		MF2351JavaDll.PRN_PrintJava("Venda Bruta R$.....: "
				+ vendaBruta.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
				+ "\n");
		MF2351JavaDll.PRN_PrintJava("Cancelamentos R$...: "
				+ cancelamentos.setScale(2, BigDecimal.ROUND_HALF_UP)
						.toString() + "\n");
		MF2351JavaDll.PRN_PrintJava("Venda Liquida R$...: "
				+ vendaLiquida.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
				+ "\n");

		MF2351JavaDll.PRN_PrintJava("------FORMAS DE PAGAMENTOS------");
		MF2351JavaDll.PRN_PrintJava("Dinheiro: "
				+ vendaLiquida.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
				+ "\n");

		MF2351JavaDll.PRN_PrintJava("================================");

		MF2351JavaDll.PRN_PrintJava(data);

		// This single check covers the whole summary, since nothing is flushed before it.
		if (MF2351JavaDll.PRN_PrintAndWaitComplete() != 0) {
			throw new ImpressoraException("Problema na impressão");
		}

		// Salta 60 linhas no carretel
		MF2351JavaDll.PRN_FeedLine(60);
	}

	/**
	 * Prints the trip-closing slip: trip id, line, direction and the opening and closing dates
	 * from viagem, then the same counters, sales and cancellation tables and totals as the
	 * inspection report. Every list in hmVendas and hmVendasCanceladas needs at least one Venda,
	 * for the same element 0 reads.
	 */
	public static void printFechamentoViagem(Viagem viagem, HashMap hmVendas,
			HashMap hmVendasCanceladas, Usuario operador, Horario horario,
			int totalVendido, int totalCancelado, BigDecimal vendaBruta,
			BigDecimal cancelamentos, BigDecimal vendaLiquida,
			int primeiroBilhete, int ultimoBilhete) throws ImpressoraException {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
		Calendar calendario = Calendar.getInstance();
		/* Seta fuso horario para Brasilia */
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT-3:00"));
		String data = dateFormat.format(calendario.getTime());

		Object[] keysVendas = hmVendas.keySet().toArray();
		Object[] keysVendasCanceladas = hmVendasCanceladas.keySet().toArray();

		Empresa empresa = (Empresa) FileUtil.carregaEmpresas().get(0);

		// Define linguagem do texto
		MF2351JavaDll.PRN_SetFontLang(0);

		/* impressao dos dados da viagem no cupom */
		byte width = 24, height = 24;
		byte zoom = 0;

		MF2351JavaDll.PRN_Open();

		MF2351JavaDll.PRN_SetFont(width, height, zoom);
		MF2351JavaDll.PRN_SetBold(0);
		MF2351JavaDll.PRN_PrintJava(empresa.getNomeEmpresa() + "\n");
		MF2351JavaDll.PRN_PrintJava("=================================");

		width = 48;
		height = 32;
		MF2351JavaDll.PRN_SetFont(width, height, zoom);
		MF2351JavaDll.PRN_SetBold(1);
		MF2351JavaDll.PRN_SetAlign(1);
		// The embedded newline splits the title over two lines at the title size.
		MF2351JavaDll.PRN_PrintJava("FECHAMENTO\nVIAGEM");

		width = 24;
		height = 24;
		MF2351JavaDll.PRN_SetFont(width, height, zoom);
		MF2351JavaDll.PRN_SetBold(0);
		MF2351JavaDll.PRN_PrintJava("================================");
		MF2351JavaDll.PRN_SetAlign(0);
		MF2351JavaDll.PRN_PrintJava("\nOperador:" + operador.getMatricula()
				+ "\n");
		MF2351JavaDll
				.PRN_PrintJava("Id viagem.:" + viagem.getIdViagem() + "\n");
		MF2351JavaDll.PRN_PrintJava("Linha:"
				+ viagem.getLinha().getDescLinha() + "\n");
		// Only the exact value "V" prints Volta; any other sentido, such as "I" or lower-case "v",
		// prints Ida, and a null sentido throws NullPointerException.
		MF2351JavaDll.PRN_PrintJava("Sentido.....:"
				+ (viagem.getHorario().getSentido().equals("V") ? "Volta"
						: "Ida") + "\n");
		// Both trip dates go through the same formatter as the footer, so they share its
		// dd/MM/yyyy - HH:mm pattern and GMT-3 zone.
		MF2351JavaDll.PRN_PrintJava("Data Inicial:"
				+ dateFormat.format(viagem.getDataViagem()) + "\n");
		MF2351JavaDll.PRN_PrintJava("Data Final..:"
				+ dateFormat.format(viagem.getDataFechamentoViagem()) + "\n");

		MF2351JavaDll.PRN_PrintJava("----------CONTADORES------------");
		MF2351JavaDll.PRN_PrintJava("N primeiro cupom.....: "
				+ primeiroBilhete + " \n");
		MF2351JavaDll.PRN_PrintJava("N Ultimo cupom.......: " + ultimoBilhete
				+ "\n");
		MF2351JavaDll.PRN_PrintJava("N cupons vendidos....: " + totalVendido
				+ "\n");
		MF2351JavaDll.PRN_PrintJava("N cupons cancelados..: " + totalCancelado
				+ "\n");
		MF2351JavaDll.PRN_PrintJava("------------VENDAS--------------");
		MF2351JavaDll.PRN_PrintJava("Origem");
		MF2351JavaDll.PRN_PrintJava("%-4sDestino");
		MF2351JavaDll.PRN_PrintJava("%-4sQtde");
		MF2351JavaDll.PRN_PrintJava("%-2sTotal");

		if (MF2351JavaDll.PRN_PrintAndWaitComplete() != 0) {
			throw new ImpressoraException("Problema na impressão");
		}

		// Row layout matches the inspection report: 8 + 10 + 5 + 9 = 32 characters per row.
		for (int i = 0; i < keysVendas.length; i++) {
			ArrayList lsVenda = (ArrayList) hmVendas.get(keysVendas[i]);
			String origem = ((Venda) lsVenda.get(0)).getOrigem()
					.getDescLocalidade();
			String destino = ((Venda) lsVenda.get(0)).getDestino()
					.getDescLocalidade();
			Integer qtde = new Integer(lsVenda.size());
			BigDecimal valorTotal = new BigDecimal("0");

			for (int j = 0; j < lsVenda.size(); j++) {
				valorTotal = valorTotal.add(new BigDecimal(
						((Venda) lsVenda.get(j)).getValorTotalBilhete()));
			}

			MF2351JavaDll.PRN_PrintJava(formatarString(8, 0, origem));
			MF2351JavaDll.PRN_PrintJava(formatarString(8, 1, destino));
			MF2351JavaDll.PRN_PrintJava(formatarString(2, 2, qtde.toString()));
			MF2351JavaDll.PRN_PrintJava(formatarString(7, 1,
					valorTotal.setScale(2, BigDecimal.ROUND_HALF_UP).toString())
					+ "\n");
		}

		MF2351JavaDll.PRN_PrintJava("---------CANCELAMENTOS----------");
		MF2351JavaDll.PRN_PrintJava("Origem");
		MF2351JavaDll.PRN_PrintJava("%-4sDestino");
		MF2351JavaDll.PRN_PrintJava("%-4sNum");
		MF2351JavaDll.PRN_PrintJava("%-2sTotal");

		if (MF2351JavaDll.PRN_PrintAndWaitComplete() != 0) {
			throw new ImpressoraException("Problema na impressão");
		}

		// Cancelled rows are built the same way; their qtde column sits under the Num heading.
		for (int i = 0; i < keysVendasCanceladas.length; i++) {
			ArrayList lsVendasCanceladas = (ArrayList) hmVendasCanceladas
					.get(keysVendasCanceladas[i]);
			String origem = ((Venda) lsVendasCanceladas.get(0)).getOrigem()
					.getDescLocalidade();
			String destino = ((Venda) lsVendasCanceladas.get(0)).getDestino()
					.getDescLocalidade();
			Integer qtde = new Integer(lsVendasCanceladas.size());
			BigDecimal valorTotal = new BigDecimal("0");

			for (int j = 0; j < lsVendasCanceladas.size(); j++) {
				valorTotal = valorTotal.add(new BigDecimal(
						((Venda) lsVendasCanceladas.get(j))
								.getValorTotalBilhete()));
			}

			MF2351JavaDll.PRN_PrintJava(formatarString(8, 0, origem));
			MF2351JavaDll.PRN_PrintJava(formatarString(8, 1, destino));
			MF2351JavaDll.PRN_PrintJava(formatarString(2, 2, qtde.toString()));
			MF2351JavaDll.PRN_PrintJava(formatarString(7, 1,
					valorTotal.setScale(2, BigDecimal.ROUND_HALF_UP).toString())
					+ "\n");
		}

		MF2351JavaDll.PRN_PrintJava("---------TOTALIZADORES----------");
		MF2351JavaDll.PRN_PrintJava("Venda Bruta R$.....: "
				+ vendaBruta.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
				+ "\n");
		MF2351JavaDll.PRN_PrintJava("Cancelamentos R$...: "
				+ cancelamentos.setScale(2, BigDecimal.ROUND_HALF_UP)
						.toString() + "\n");
		MF2351JavaDll.PRN_PrintJava("Venda Liquida R$...: "
				+ vendaLiquida.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
				+ "\n");

		MF2351JavaDll.PRN_PrintJava("------FORMAS DE PAGAMENTOS------");
		MF2351JavaDll.PRN_PrintJava("Dinheiro: "
				+ vendaLiquida.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
				+ "\n");

		MF2351JavaDll.PRN_PrintJava("================================");

		MF2351JavaDll.PRN_PrintJava(data);

		if (MF2351JavaDll.PRN_PrintAndWaitComplete() != 0) {
			throw new ImpressoraException("Problema na impressão");
		}

		// Salta 60 linhas no carretel
		MF2351JavaDll.PRN_FeedLine(60);
	}

	/**
	 * Prints the cash-closing slip from caixa: operator matricula, optional carro and catraca
	 * readings, and the opening and closing dates, followed by counters and totals passed in.
	 */
	public static void printFechamentoCaixa(Caixa caixa, Usuario operador, Horario horario,
			Localidade origem, Localidade destino, int totalVendido, int totalCancelado,
			BigDecimal vendaBruta, BigDecimal cancelamentos,
			BigDecimal vendaLiquida, int primeiroBilhete, int ultimoBilhete)
			throws ImpressoraException {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
		Calendar calendario = Calendar.getInstance();
		/* Seta fuso horario para Brasilia */
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT-3:00"));
		String data = dateFormat.format(calendario.getTime());
		
		// Both caixa dates are formatted before the printer opens, with the footer's pattern and
		// zone, so a failure here or in carregaEmpresas prints nothing.
		String dataIni = dateFormat.format(caixa.getDataAbertura());
		String dataEnd = dateFormat.format(caixa.getDataFechamento());

		Empresa empresa = (Empresa) FileUtil.carregaEmpresas().get(0);

		// Define linguagem do texto
		MF2351JavaDll.PRN_SetFontLang(0);

		/* impressao do fechamento de caixa */
		byte width = 24, height = 24;
		byte zoom = 0;

		MF2351JavaDll.PRN_Open();

		MF2351JavaDll.PRN_SetFont(width, height, zoom);
		MF2351JavaDll.PRN_SetBold(0);
		MF2351JavaDll.PRN_PrintJava(empresa.getNomeEmpresa() + "\n");
		MF2351JavaDll.PRN_PrintJava("=================================");

		width = 48;
		height = 32;
		MF2351JavaDll.PRN_SetFont(width, height, zoom);
		MF2351JavaDll.PRN_SetBold(1);
		MF2351JavaDll.PRN_SetAlign(1);
		MF2351JavaDll.PRN_PrintJava("FECHAMENTO\nCAIXA");

		width = 24;
		height = 24;
		MF2351JavaDll.PRN_SetFont(width, height, zoom);
		MF2351JavaDll.PRN_SetBold(0);
		MF2351JavaDll.PRN_PrintJava("================================");
		MF2351JavaDll.PRN_SetAlign(0);
		// The matricula is read from the caixa's own operator, not from the operador argument.
		MF2351JavaDll.PRN_PrintJava("\nOperador..: " + caixa.getOperador().getMatricula()
				+ "\n");									
		if (caixa.getCarro() != null){
			MF2351JavaDll.PRN_PrintJava("Carro.......: "
					+ caixa.getCarro() + "\n");
		}
		
		// The final catraca reading prints under the same test as the initial one, so the two
		// lines appear together or not at all.
		if (caixa.getCatracaInicial() != null){
			MF2351JavaDll.PRN_PrintJava("Catraca Inicio " + caixa.getCatracaInicial()+"\n");
			MF2351JavaDll.PRN_PrintJava("Catraca final " + caixa.getCatracaFinal()+"\n");
		}	
		
		MF2351JavaDll.PRN_PrintJava("Data Inicial: "
				+ dataIni + "\n");
		MF2351JavaDll.PRN_PrintJava("Data Final..: "
				+ dataEnd + "\n");

		MF2351JavaDll.PRN_PrintJava("----------CONTADORES------------");
		MF2351JavaDll.PRN_PrintJava("N primeiro cupom.....: "
				+ primeiroBilhete + " \n");
		MF2351JavaDll.PRN_PrintJava("N Ultimo cupom.......: " + ultimoBilhete
				+ "\n");
		MF2351JavaDll.PRN_PrintJava("N cupons vendidos....: " + totalVendido
				+ "\n");
		MF2351JavaDll.PRN_PrintJava("N cupons cancelados..: " + totalCancelado
				+ "\n");
		MF2351JavaDll.PRN_PrintJava("---------TOTALIZADORES----------");
		MF2351JavaDll.PRN_PrintJava("Venda Bruta R$.....: "
				+ vendaBruta.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
				+ "\n");
		MF2351JavaDll.PRN_PrintJava("Cancelamentos R$...: "
				+ cancelamentos.setScale(2, BigDecimal.ROUND_HALF_UP)
						.toString() + "\n");
		MF2351JavaDll.PRN_PrintJava("Venda Liquida R$...: "
				+ vendaLiquida.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
				+ "\n");

		MF2351JavaDll.PRN_PrintJava("------FORMAS DE PAGAMENTOS------");
		MF2351JavaDll.PRN_PrintJava("Dinheiro: "
				+ vendaLiquida.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
				+ "\n");

		MF2351JavaDll.PRN_PrintJava("================================");

		MF2351JavaDll.PRN_PrintJava(data);

		if (MF2351JavaDll.PRN_PrintAndWaitComplete() != 0) {
			throw new ImpressoraException("Problema na impressão");
		}

		// Salta 60 linhas no carretel
		MF2351JavaDll.PRN_FeedLine(60);
	}

	// Ajusta o texto ao tamanho tamMax (completa com espacos ou corta) e,
	// se left != 0, prefixa left + 1 espacos
	private static String formatarString(int tamMax, int left, String text) {
		// Pads one space at a time up to tamMax, or cuts to the first tamMax characters. A null
		// text throws NullPointerException, and a negative tamMax makes substring throw. For
		// example, formatarString(8, 1, "SAO PAULO CENTRO") gives "SAO PAUL" and then "  SAO
		// PAUL", 10 characters.
		if (tamMax >= text.length()) {
			// Text already exactly tamMax long passes through unchanged; each pass adds one space,
			// so "SP" with tamMax 8 takes six passes.
			while (tamMax > text.length()) {
				text = text.concat(" ");
			}
		} else {
			text = text.substring(0, tamMax);
		}

		// A negative left still enters this branch, but the loop then runs zero times, so the text
		// comes back padded or cut with no prefix.
		if (left != 0) {
			String newString = "";
			for (int i = 0; i <= left; i++) {
				newString = newString.concat(" ");
			}
			text = newString.concat(text);
			return text;
		} else {
			return text;
		}

	}

}
