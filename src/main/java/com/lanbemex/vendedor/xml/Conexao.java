/*
 * Posts form-style text to an HTTP endpoint and reads back the reply, with the address and the
 * user and password values taken from the AppProp properties. init reads those settings and opens
 * a new connection on every call, and the fields keep the most recently opened one, so init must
 * run before the connection is used. envia appends the user and password to the caller's body and
 * returns the reply as a string, while testaConsulta posts a fixed query and prints each reply
 * line to standard output.
 */
package com.lanbemex.vendedor.xml;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Conexao {
	private HttpURLConnection connection;
	
	private String USUARIO;
	private String SENHA;
	private URL url;
	private static final int TEMPO_LIMITE = 10000;
	
	/**
	 * Opening the connection does not contact the server yet, so the request method, the output
	 * flag and the timeouts can still be set afterwards.
	 */
	private void init() throws MalformedURLException, IOException{
		USUARIO = AppProp.getAppProperties().getProps().getProperty("xml.usuario");
		SENHA = AppProp.getAppProperties().getProps().getProperty("xml.senha");
		url = new URL(AppProp.getAppProperties().getProps().getProperty("xml.url"));
		connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
	}
	
	/**
	 * Posts the body, followed by the user and password fields, and returns the answer's lines
	 * joined. A server that does not answer within TEMPO_LIMITE ms gives SocketTimeoutException.
	 */
	public String envia(String corpo) throws IOException {
		init();
		// Both timeouts are set before getOutputStream, because that call makes the connection and
		// a connect timeout set later would have no effect.
		connection.setConnectTimeout(TEMPO_LIMITE);
		connection.setReadTimeout(TEMPO_LIMITE);
		OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream());
		// Example: corpo "op=consulta" is sent as "op=consulta;usuario=U;senha=S", where U and S
		// are the configured values.
		out.write(corpo + ";usuario=" + USUARIO + ";senha=" + SENHA);
		out.close();
		BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
		StringBuilder resposta = new StringBuilder();
		String linha;
		// readLine strips line breaks, so a reply of several lines comes back as one string with
		// no separators.
		while ((linha = in.readLine()) != null) {
			resposta.append(linha);
		}
		in.close();
		return resposta.toString();
	}

	public void testaConsulta(){
		try {
			init();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream());
				 out.write("op=consulta");
				 out.write(";origem=1");
				 out.write(";destino=2");
				 out.write(";data=2014-10-17");
				 out.write(";grupo=DEMON");
				 out.close();
			connection.getContent();
			
			BufferedReader in = null;
			try {
				in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			String linha;
			while((linha = in.readLine())!= null){
				if (linha != null)
					System.out.println(linha);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
