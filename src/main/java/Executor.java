/*
 * Turns a sale or a return into a semicolon-separated request, sends it through a new Conexao and
 * keeps the number the server confirms. The confirmation is stored in the Venda, and the venda is
 * then saved through Utilidades.atualizaVenda. On a timeout, an I/O error or a refusal, an
 * exception is thrown before either step, so the venda stays unchanged.
 */
import com.lanbemex.srvp.comm.exceptions.AS400Exception;
import com.lanbemex.srvp.comm.exceptions.AS400TimeOutException;
import com.lanbemex.srvp.comm.returns.transporte.ConfirmacaoDevolucaoPassagem;
import com.lanbemex.srvp.comm.returns.transporte.ConfirmacaoVendaReservaPassagem;
import com.lanbemex.vendedor.xml.Conexao;
import com.sysavik.vendedor.vo.Venda;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;

import org.apache.log4j.Logger;

/**
 * Envia vendas e devolucoes ao servidor fiscal (xml.url de xml.properties) e guarda a
 * confirmacao na venda e em vendas.dat.
 */
public class Executor {

	private static Logger log = Logger.getLogger(Executor.class);

	public static void realizaVenda(Venda venda) throws AS400Exception, AS400TimeOutException {
		String numero = envia("op=venda;bilhete=" + venda.getNumeroBilhete() + ";origem="
				+ venda.getOrigem().getCodLocalidade() + ";destino=" + venda.getDestino().getCodLocalidade() + ";valor="
				+ venda.getValorTotalBilhete() + ";data=" + new SimpleDateFormat("yyyy-MM-dd").format(venda.getDataAberturaVenda()));
		// Set before saving so the stored copy carries the confirmation.
		venda.setConfirmacaoVendaReservaPassagem(new ConfirmacaoVendaReservaPassagem(numero));
		Utilidades.atualizaVenda(venda);
	}

	public static void realizaDevolucao(Venda venda) throws AS400Exception, AS400TimeOutException {
		String numero = envia("op=devolucao;bilhete=" + venda.getNumeroBilhete());
		venda.setConfirmacaoDevolucaoPassagem(new ConfirmacaoDevolucaoPassagem(numero));
		Utilidades.atualizaVenda(venda);
	}

	/**
	 * Returns the confirmation number of an "ok;confirmacao=N" answer; any other answer is a
	 * refusal.
	 */
	private static String envia(String corpo) throws AS400Exception, AS400TimeOutException {
		String resposta;
		try {
			resposta = new Conexao().envia(corpo);
		} catch (SocketTimeoutException e) {
			throw new AS400TimeOutException("Servidor fiscal nao respondeu: " + e.getMessage());
		} catch (IOException e) {
			throw new AS400Exception("Servidor fiscal inacessivel: " + e);
		}
		log.info("Servidor fiscal: " + resposta);
		if (!resposta.startsWith("ok;confirmacao=")) {
			throw new AS400Exception("Servidor fiscal recusou: " + resposta);
		}
		// The answer "ok;confirmacao= 481 " gives "481". An answer such as "erro" is refused, with
		// the whole answer in the message.
		return resposta.substring("ok;confirmacao=".length()).trim();
	}
}
