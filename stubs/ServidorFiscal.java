import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN for the company's fiscal server, on this machine only: java ServidorFiscal PORT.
 * It takes the body Executor and Conexao post, ";"-separated campo=valor fields starting with
 * op=, keeps the sales it confirmed and answers in plain text:
 * op=venda gets "ok;confirmacao=N"; op=devolucao is confirmed the same way only for a ticket it
 * confirmed and has not returned yet, otherwise "recusado;motivo=..."; op=consulta lists the
 * sales held for its origem, destino and data, one line each.
 */
public class ServidorFiscal implements HttpHandler {

	private final Map<String, Map<String, String>> vendas = new LinkedHashMap<String, Map<String, String>>();
	private int ultimaConfirmacao;
	private HttpServer servidor;

	public static void main(String[] args) throws IOException {
		new ServidorFiscal().inicia(Integer.parseInt(args[0]));
	}

	public void inicia(int porta) throws IOException {
		servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		servidor.createContext("/", this);
		servidor.start();
	}

	public void para() {
		servidor.stop(0);
	}

	@Override
	public void handle(HttpExchange troca) throws IOException {
		Map<String, String> campos = new HashMap<String, String>();
		for (String campo : new String(troca.getRequestBody().readAllBytes(), "UTF-8").split(";")) {
			int igual = campo.indexOf('=');
			if (igual > 0) {
				campos.put(campo.substring(0, igual).trim(), campo.substring(igual + 1).trim());
			}
		}
		byte[] resposta = responde(campos).getBytes("UTF-8");
		troca.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		troca.sendResponseHeaders(200, resposta.length);
		OutputStream out = troca.getResponseBody();
		out.write(resposta);
		out.close();
	}

	private synchronized String responde(Map<String, String> campos) {
		String op = String.valueOf(campos.get("op"));
		String bilhete = campos.get("bilhete");
		if (op.equals("venda")) {
			campos.put("confirmacao", String.valueOf(++ultimaConfirmacao));
			vendas.put(bilhete, campos);
			return "ok;confirmacao=" + ultimaConfirmacao + "\n";
		}
		if (op.equals("devolucao")) {
			Map<String, String> venda = vendas.get(bilhete);
			if (venda == null || venda.containsKey("devolucao")) {
				return "recusado;motivo=bilhete " + bilhete + " sem venda confirmada\n";
			}
			venda.put("devolucao", String.valueOf(++ultimaConfirmacao));
			return "ok;confirmacao=" + ultimaConfirmacao + "\n";
		}
		if (op.equals("consulta")) {
			StringBuilder linhas = new StringBuilder();
			for (Iterator<Map<String, String>> it = vendas.values().iterator(); it.hasNext();) {
				Map<String, String> venda = it.next();
				if (String.valueOf(venda.get("origem")).equals(campos.get("origem"))
						&& String.valueOf(venda.get("destino")).equals(campos.get("destino"))
						&& String.valueOf(venda.get("data")).equals(campos.get("data"))) {
					linhas.append("bilhete=" + venda.get("bilhete") + ";valor=" + venda.get("valor") + ";confirmacao="
							+ venda.get("confirmacao") + (venda.containsKey("devolucao") ? ";devolvida" : "") + "\n");
				}
			}
			return linhas.length() > 0 ? linhas.toString() : "nenhuma venda\n";
		}
		return "recusado;motivo=operacao desconhecida\n";
	}
}
