/*
 * Starts the app and keeps its working state in files, written with Java serialization or as
 * XStream XML: the open caixa in caixa.dat, the open viagem in viagem.dat, the running sales list
 * in vendas.dat, closed records appended to the *Fechados.dat lists under vendedor/data and
 * /vendedor/fechados, and the ticket, caixa and trip counters under vendedor/config. The expected
 * order is abrirCaixa, then abreViagem, then any number of realizaVenda or cancelaUltimaVenda
 * calls, then fecharViagem or fecharCaixa (which calls fecharViagem); the closing methods print
 * summaries, archive the closed records and delete the working files. main reads those same files
 * at start-up to choose the screen to resume on. Sales are written by background threads, and the
 * ocupado lock orders the reads and writes of vendas.dat made by realizaVenda, cancelaUltimaVenda
 * and atualizaVenda. A polling thread started from main keeps the latest GPS GGA fix in the static
 * GGA field.
 */
import br.com.lanbemex.gpsparser.vo.GgaDecimal;

import com.lanbemex.srvp.comm.exceptions.AS400Exception;
import com.lanbemex.srvp.comm.exceptions.AS400TimeOutException;
import com.lanbemex.vendedor.util.ImpressoraException;
import com.lanbemex.vendedor.util.XMLUtil;
import com.sysavik.vendedor.vo.Caixa;
import com.sysavik.vendedor.vo.DetalheHorario;
import com.sysavik.vendedor.vo.Empresa;
import com.sysavik.vendedor.vo.FormaPagamento;
import com.sysavik.vendedor.vo.Horario;
import com.sysavik.vendedor.vo.Linha;
import com.sysavik.vendedor.vo.Localidade;
import com.sysavik.vendedor.vo.Operacao;
import com.sysavik.vendedor.vo.PDA;
import com.sysavik.vendedor.vo.Usuario;
import com.sysavik.vendedor.vo.Venda;
import com.sysavik.vendedor.vo.Viagem;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultListModel;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class Utilidades {

	private static Logger log = Logger.getLogger(Utilidades.class);

	/**
	 * Sales that cancelaUltimaVenda cancels as a group; each entry is cast to Venda there, so only
	 * Venda objects may be placed in it.
	 */
	public static ArrayList ultimaVenda;

	/**
	 * Latest GGA fix parsed by getPositionGPS, replaced on every read that holds a $GPGGA line;
	 * stays null until the first such line arrives.
	 */
	public static GgaDecimal GGA;

	/**
	 * Working copy for fecharViagem: set from its argument, or reloaded from caixa.dat by a helper
	 * thread when that argument is null.
	 */
	private static Caixa caixa;

	/**
	 * Working copy for fecharViagem and the thread it starts to archive the closed trip; that
	 * thread reads this field when it runs, not when it is created.
	 */
	private static Viagem viagem;

	/**
	 * Sales list for fecharViagem, taken from the argument or reloaded from vendas.dat when the
	 * argument is null.
	 */
	private static ArrayList lsVenda;

	/**
	 * objeto para sincronizar as threads que manipulam o binario com a
	 * serializacao de vendas
	 */
	private static final Object ocupado = new Object();

	/**
	 * Resumes wherever the files on disk say the terminal stopped: an open caixa with an open
	 * viagem goes to the sales screen, an open caixa with no open viagem goes to line selection,
	 * and no open caixa goes to login.
	 */
	public static void main(String[] args) {
		// Logging is configured first, so the load calls below already write to the configured
		// appenders.
		PropertyConfigurator.configure("/vendedor/log4j.properties");
		// Null when caixa.dat is missing or unreadable, which the check further down treats as no
		// caixa open.
		Caixa caixa = carregarCaixa();
		PDA pda = FileUtil.carregaPDA();

		// The JVM passes a non-null array even when there are no command-line arguments, so the
		// splash and GPS set-up run on a normal launch.
		if (args != null) {
			try {
				new SplashUi();
			} catch (Exception e) {
				log.error(e);
			}
			/*
			 * Requer parâmetros do GPS
			 */
			if (pda.isAvancaLocalidadeGps() && MF2351JavaDll.CodeDataReady() != 2) {

					// Reached only when the PDA settings ask for GPS-driven locality advance and
					// the device call does not return 2.
					log.info("Ligando GPS");
					try {
						// Waits 30 seconds before opening the device port; the splash shown above
						// stays up meanwhile.
						Thread.sleep(30000);
					} catch (InterruptedException e) {
						log.error(e);
					}
					// The port has to be opened before the polling thread below calls CodeRead
					// through getPositionGPS.
					MF2351JavaDll.CodeOpen(0);
					log.info("GPS Ligado");
					log.info("Iniciando monitoria do sinal GPS");
					// Daemon status is not set, so this endless polling thread keeps the JVM
					// running after the UI closes.
					new Thread(new Runnable() {

						@Override
						public void run() {
							// Polls about once a second, with each read itself waiting up to 500
							// ms for data, and updates GGA whenever a GGA sentence comes in.
							while (true) {
								getPositionGPS();
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									log.error(e);
								}
							}
						}
					}).start();
			}

		}

		try {
			// A caixa counts as open only while it has no closing date; fecharCaixa sets that date
			// and then deletes caixa.dat.
			if (caixa != null && caixa.getDataFechamento() == null) {
				log.info("caixa encontrado");

				// viagem.dat holds the trip from abreViagem until fecharViagem deletes it, so a
				// non-null trip with no closing date means sales were in progress.
				Viagem viagem = carregarViagem();
				if (viagem != null && viagem.getDataFechamentoViagem() == null) {
					new VendaUi(viagem.getHorario(), viagem.getLinha(), caixa.getOperador(), caixa.getEmpresa(),
							pda, viagem);
				} else {
					// Line lists come from FileUtil for the line-selection screen, used to start a
					// new trip in the open caixa.
					DefaultListModel lsLinhas = FileUtil.carregaLinhas();

					Vector lsSuperLinhas = FileUtil.carregaSuperLinhas();
					new LinhaUi(lsLinhas, lsSuperLinhas, caixa.getOperador(), caixa.getEmpresa());
				}
			} else {
				// No caixa file, or one that is already closed, sends the operator to login to
				// open a new caixa.
				new LoginUi();
			}
		} catch (IOException e) {
			log.error(e);
		} catch (ClassNotFoundException e) {
			log.error(e);
		}
	}

	/*
	 * SERIALIZADOR XML
	 */

	/**
	 * Utiliza biblioteca para serializar caixa para XML
	 * 
	 * @param caixa
	 */
	@Deprecated
	public static void serializarCaixaXML(Caixa caixa) {
		// Aliasing Caixa as "caixa" makes the XML root element <caixa>; carregarCaixaXML sets the
		// same alias so it can read it back.
		XStream xStream = new XStream();
		xStream.alias("caixa", Caixa.class);
		log.info("Serializando caixa");
		String caminho = "vendedor/data/";
		String nomeArquivo = "caixa.dat";
		String xml = xStream.toXML(caixa);
		XMLUtil.serializaObjetoXML(xml, caminho, nomeArquivo);

	}

	/**
	 * Serializa caixa para o formato binario
	 * 
	 * @param caixa
	 */
	public static void serializarCaixa(Caixa caixa) {
		// Errors here are logged, never thrown, so abrirCaixa returns normally even when caixa.dat
		// could not be written.
		log.info("Serializando caixa");
		File file = new File("vendedor/data/");
		ObjectOutputStream outObj = null;
		// mkdirs creates the whole relative path vendedor/data under the working directory; its
		// boolean result is only logged.
		if (!file.exists()) {
			log.info("Diretórios criados? " + file.mkdirs());
		}
		try {

			if (file.exists()) {
				log.info("Existe caminho: " + file.getPath());
			} else {
				log.info("Não existe caminho: " + file.getPath());
			}

			// carregarCaixa builds the same name, and the two must stay in step.
			FileOutputStream outStream = new FileOutputStream(file.getPath() + "/caixa" + ".dat");
			// FileOutputStream opened without an append flag truncates, so each call replaces the
			// single caixa held in caixa.dat.
			outObj = new ObjectOutputStream(outStream);
			outObj.writeObject(caixa);
			outObj.flush();
			outObj.close();
			outStream.flush();
			outStream.close();
			log.info("Caixa serializado");
		} catch (FileNotFoundException e) {
			log.error(e, e.getCause());
		} catch (Exception e) {
			log.error(e, e.getCause());
		}

	}

	/**
	 * Writes any object to objeto.dat, replacing the previous one. carregarObjeto reads it back
	 * through the same path.
	 */
	public static void serializarObjeto(Object obj) {
		// Same relative directory and truncating write as serializarCaixa, but for an arbitrary
		// object; it has to implement Serializable or writeObject throws, and the Exception catch
		// below logs it.
		log.info("Serializando caixa");
		File file = new File("vendedor/data/");
		ObjectOutputStream outObj = null;
		if (!file.exists()) {
			log.info("Diretórios criados? " + file.mkdirs());
		}
		try {

			if (file.exists()) {
				log.info("Existe caminho: " + file.getPath());
			} else {
				log.info("Não existe caminho: " + file.getPath());
			}

			FileOutputStream outStream = new FileOutputStream(file.getPath() + "/objeto" + ".dat");
			outObj = new ObjectOutputStream(outStream);
			outObj.writeObject(obj);
			outObj.flush();
			outObj.close();
			outStream.flush();
			outStream.close();
			log.info("Caixa serializado");
		} catch (FileNotFoundException e) {
			log.error(e, e.getCause());
		} catch (Exception e) {
			log.error(e, e.getCause());
		}

	}

	/**
	 * carrega caixa do formato XML
	 * 
	 * @return caixa ou null
	 */
	@Deprecated
	public static Caixa carregarCaixaXML() {
		// Reads the same caixa.dat path that serializarCaixa writes in binary, so it only works on
		// a file written as XML by serializarCaixaXML.
		XStream xStream = new XStream();
		xStream.alias("caixa", Caixa.class);
		String arquivo = "vendedor/data/caixa.dat";

		try {
			// XMLUtil returns the file content, cast to String and handed to XStream; any of the
			// listed failures ends in null.
			return (Caixa) xStream.fromXML((String) XMLUtil.deserializaObjetoXML(arquivo));
		} catch (FileNotFoundException e) {
			log.error(e);
		} catch (ClassNotFoundException e) {
			log.error(e);
		} catch (IOException e) {
			log.error(e);
		}
		return null;
	}

	/**
	 * Carrega o caixa do arquivo binario, caso nao encontre ele retorna null.
	 * 
	 * @return caixa ou null
	 */
	public static Caixa carregarCaixa() {
		// Relative path, so the file is looked for under the process working directory, the same
		// base serializarCaixa writes to.
		File file = new File("vendedor/data/");
		Caixa caixa = null;

		try {
			// A missing file raises FileNotFoundException, an IOException, so no open caixa and an
			// unreadable caixa both return null.
			FileInputStream inputStream = new FileInputStream(file.getPath() + "/caixa" + ".dat");
			ObjectInputStream objStream = new ObjectInputStream(inputStream);
			caixa = (Caixa) objStream.readObject();

			objStream.close();
			inputStream.close();
		} catch (IOException e) {
			// This branch also covers a file that exists but is corrupt or truncated, not only the
			// no-caixa case its message names.
			log.error("NÃO HA CAIXAS EM ABERTO");
			e.printStackTrace();
			log.error(e, e.getCause());
		} catch (ClassNotFoundException e) {
			// Raised when the stream names a class that cannot be loaded; caixa stays null.
			log.error("VERSÃO DOS DADOS INCORRETA");
			log.error(e, e.getCause());

		}

		return caixa;
	}

	/**
	 * Reads back the single object last written by serializarObjeto; returns null when the file is
	 * missing or cannot be deserialized. Callers must cast the result themselves.
	 */
	public static Object carregarObjeto() {
		File file = new File("vendedor/data/");
		Object objeto = null;

		try {
			FileInputStream inputStream = new FileInputStream(file.getPath() + "/objeto" + ".dat");
			ObjectInputStream objStream = new ObjectInputStream(inputStream);
			objeto = objStream.readObject();

			objStream.close();
			inputStream.close();
		} catch (IOException e) {
			log.error("NÃO HA CAIXAS EM ABERTO");
			e.printStackTrace();
			log.error(e, e.getCause());
		} catch (ClassNotFoundException e) {
			log.error("VERSÃO DOS DADOS INCORRETA");
			log.error(e, e.getCause());

		}

		return objeto;
	}

	/**
	 * Reads one buffer from the GPS port and keeps the last $GPGGA sentence in it as the current
	 * fix. Lines are split on newline and fields on comma, so "$GPGGA,..." is picked out by its
	 * first field alone.
	 */
	public static void getPositionGPS() {

		// At most 800 bytes are read per call; a sentence cut at the buffer end goes to the
		// GgaDecimal constructor in that partial form.
		byte[] g_bGPSData = new byte[800];

		// 接收数据
		// 500: 设置读取数据超时时间为500ms
		int iDataLen = MF2351JavaDll.CodeRead(g_bGPSData, 500);

		// Bytes are decoded with the platform default charset; NMEA sentences are ASCII, so the
		// result does not depend on that charset.
		String temp = new String(g_bGPSData, 0, iDataLen);

		// Splitting on \n leaves any \r at the end of each line, which ends up in the last comma
		// field, not the first, so the $GPGGA test is unaffected.
		String[] dados = temp.split("\n");

		for (int i = 0; i < dados.length; i++) {

			// Skips the empty strings split produces between consecutive newlines.
			if (dados[i].length() > 0) {

				String[] dadosGGA = dados[i].split(",");

				// Other NMEA sentences in the same buffer (RMC, GSA and so on) are ignored; only
				// GGA is parsed.
				if (dadosGGA[0].equals("$GPGGA")) {
					// When a buffer holds several GGA lines, each one replaces GGA in turn, so the
					// last one read is kept.
					GgaDecimal ggaDecimal = new GgaDecimal(dados[i]);

					if (ggaDecimal != null) {
						log.info("GGA obteve os dados");

						// TODO algoritmo de media
						GGA = ggaDecimal;

						// Latitude and longitude are logged on every accepted fix, about once a
						// second while a signal is present.
						log.info("Latitude GGA: " + GGA.getLatitude());
						log.info("Longitude GGA: " + GGA.getLongitude());
					}
				}
			}

		}
	}

	/**
	 * Carrega caixas fechados do XML
	 * 
	 * @return arraylist com caixas fechados ou null
	 */
	@Deprecated
	public static ArrayList carregarCaixasFechadosXML() {
		// The "caixa" alias has to match the one serializarCaixasFechadosXML uses, or XStream
		// cannot map the elements back to Caixa.
		XStream xStream = new XStream();
		xStream.alias("caixa", Caixa.class);
		String arquivo = "vendedor/data/caixasFechados.dat";
		try {
			return (ArrayList) xStream.fromXML((String) XMLUtil.deserializaObjetoXML(arquivo));
		} catch (FileNotFoundException e) {
			log.error(e);
		} catch (ClassNotFoundException e) {
			log.error(e);
		} catch (IOException e) {
			log.error(e);
		}
		return null;
	}

	/**
	 * Carrega caixas fechados do formato binario
	 * 
	 * @return arraylist com caixas fechados ou null
	 */
	public static ArrayList carregarCaixasFechados() {
		// Binary twin of carregarCaixasFechadosXML over the same file name; null on a missing file
		// or a format that does not match.
		ArrayList lsCaixas = null;
		try {
			// The same caixasFechados.dat that serializarCaixasFechadosXML writes as XML, so which
			// reader succeeds depends on the format last written.
			FileInputStream inputStream = new FileInputStream("vendedor/data/caixasFechados.dat");
			ObjectInputStream objStream = new ObjectInputStream(inputStream);
			lsCaixas = (ArrayList) objStream.readObject();

			objStream.close();
			inputStream.close();
		} catch (IOException e) {
			log.error(e);
		} catch (ClassNotFoundException e) {
			log.error(e);
		}
		return lsCaixas;
	}

	/**
	 * Adiciona o caixa aos caixas fechados e serializa a lista para o formato
	 * XML
	 * 
	 * @param caixa
	 * @return caixa
	 */
	public static Caixa serializarCaixasFechadosXML(Caixa caixa) {
		// Read-append-rewrite: loads the whole XML list, appends this caixa and writes the full
		// list back to both locations.
		String nome = "caixasFechados.dat";
		String arquivo = "vendedor/data/";
		String arquivoBK = "/vendedor/fechados/";
		XStream xStream = new XStream();
		xStream.alias("caixa", Caixa.class);
		// A missing or unreadable file gives null, so the first caixa closed starts a new
		// one-element list.
		ArrayList lsCaixasFechados = carregarCaixasFechadosXML();
		if (lsCaixasFechados == null) {
			lsCaixasFechados = new ArrayList();
		}
		// No check for duplicates, so closing the same caixa twice stores it twice.
		lsCaixasFechados.add(caixa);

		String xml = xStream.toXML(lsCaixasFechados);

		// The relative data directory copy comes first, then the copy at the absolute
		// /vendedor/fechados path; both receive the same XML string.
		XMLUtil.serializaObjetoXML(xml, arquivo, nome);
		// Absolute path at the filesystem root, unlike the relative vendedor/data above.
		XMLUtil.serializaObjetoXML(xml, arquivoBK, nome);

		return caixa;
	}

	/**
	 * Adiciona o caixa aos caixas fechados e serializa a lista para o formato
	 * binario
	 * 
	 * @param caixa
	 * @return caixa
	 */
	@Deprecated
	public static Caixa serializarCaixasFechados(Caixa caixa) {
		// Binary version of the closed-caixa archive: one relative and one absolute copy, each
		// rewritten in full with the appended list.
		File file = new File("vendedor/data/");
		File fileUP = new File("/vendedor/fechados");
		ObjectOutputStream outObj = null;
		ObjectOutputStream outObjUP = null;
		// Reads the relative copy only; the /vendedor/fechados copy is overwritten from it and
		// never read here.
		ArrayList lsCaixasFechados = carregarCaixasFechados();
		if (lsCaixasFechados == null) {
			lsCaixasFechados = new ArrayList();
		}
		// Both directories are created before the streams open, since FileOutputStream does not
		// create missing parents.
		file.mkdirs();
		fileUP.mkdirs();
		lsCaixasFechados.add(caixa);
		try {
			// The false flag truncates, so the file holds exactly one serialized list after the
			// write.
			FileOutputStream outStream = new FileOutputStream("vendedor/data/caixasFechados.dat", false);

			outObj = new ObjectOutputStream(outStream);
			outObj.writeObject(lsCaixasFechados);
			outObj.flush();
			outObj.close();

			outStream.flush();
			outStream.close();

			FileOutputStream outStreamUP = new FileOutputStream(fileUP.getAbsolutePath() + "/caixasFechados.dat",
					false);

			outObjUP = new ObjectOutputStream(outStreamUP);
			outObjUP.writeObject(lsCaixasFechados);
			outObjUP.flush();
			outObjUP.close();

			outStreamUP.flush();
			outStreamUP.close();
		} catch (FileNotFoundException e) {
			log.error(e);
		} catch (IOException e) {
			log.error(e);
		}

		return caixa;
	}

	/*
	 * VIAGENS
	 */
	@Deprecated
	public static void serializarViagemXML(Viagem viagem) {
		// Writes viagem.dat as XML with the root element <viagem>; carregarViagemXML reads it with
		// the same alias.
		String caminho = "vendedor/data/";
		String nomeArquivo = "viagem.dat";
		XStream xStream = new XStream();
		xStream.alias("viagem", Viagem.class);
		String xml = xStream.toXML(viagem);

		XMLUtil.serializaObjetoXML(xml, caminho, nomeArquivo);
	}

	/**
	 * Stores the open trip so that main and carregarViagem can find it after a restart; each call
	 * replaces the file's content.
	 */
	public static void serializarViagem(Viagem viagem) {

		// Its return value is dropped; the closed-trips file is only read here, not changed.
		carregarViagensFechadasXML();
		File file = new File("vendedor/data/");
		if (!file.exists()) {
			file.mkdirs();
		}
		ObjectOutputStream outObj = null;
		try {
			// Overwrites any earlier trip; there is only one open trip at a time.
			FileOutputStream outStream = new FileOutputStream("vendedor/data/viagem" + ".dat", false);
			outObj = new ObjectOutputStream(outStream);
			outObj.writeObject(viagem);
			outObj.flush();
			outObj.close();
			outStream.flush();

			outStream.close();
		} catch (FileNotFoundException e) {
			log.error(e);
		} catch (IOException e) {
			log.error(e);
		}

	}

	/**
	 * XML reader for viagem.dat; returns null on any failure.
	 */
	@Deprecated
	public static Viagem carregarViagemXML() {
		String arquivo = "vendedor/data/viagem.dat";
		XStream xStream = new XStream();
		xStream.alias("viagem", Viagem.class);

		try {
			String xml = (String) XMLUtil.deserializaObjetoXML(arquivo);
			return (Viagem) xStream.fromXML(xml);
		} catch (FileNotFoundException e) {
			log.error(e);
		} catch (ClassNotFoundException e) {
			log.error(e);
		} catch (IOException e) {
			log.error(e);
		}
		return null;
	}

	/**
	 * Returns null when no trip is open (file missing) or the file cannot be read; main then shows
	 * the line-selection screen.
	 */
	public static Viagem carregarViagem() {
		Viagem viagem = null;
		try {
			FileInputStream inputStream = new FileInputStream("vendedor/data/viagem" + ".dat");
			ObjectInputStream objStream = new ObjectInputStream(inputStream);
			viagem = (Viagem) objStream.readObject();
			objStream.close();
			inputStream.close();

		} catch (IOException e) {
			log.error(e);
		} catch (ClassNotFoundException e) {
			log.error(e);
		}

		return viagem;
	}

	/**
	 * Appends the closed trip to the XML archive in both the relative data directory and
	 * /vendedor/fechados, rewriting each file with the full list.
	 */
	public static Viagem serializarViagensFechadasXML(Viagem viagem) {
		String nomeArquivo = "viagensFechadas.dat";
		String caminho = "vendedor/data/";
		String caminhoBK = "/vendedor/fechados/";
		XStream xStream = new XStream();
		xStream.alias("viagem", Viagem.class);
		// Null on first use or on an unreadable file, and the list then starts empty.
		ArrayList lsViagensFechadas = carregarViagensFechadasXML();
		if (lsViagensFechadas == null) {
			lsViagensFechadas = new ArrayList();
		}
		lsViagensFechadas.add(viagem);

		// Drops any entry that did not come back as a Viagem before the list is written again.
		for (int i = 0; i < lsViagensFechadas.size(); i++) {
			if (!(lsViagensFechadas.get(i) instanceof Viagem)) {
				// remove shifts later entries left, so i-- makes the loop look at the same index
				// again; with [V, X, V], X at index 1 is removed and the V that slides into index
				// 1 is checked next.
				lsViagensFechadas.remove(i--);
				log.error("objeto intruso removido");
			}
		}

		String xml = xStream.toXML(lsViagensFechadas);

		XMLUtil.serializaObjetoXML(xml, caminho, nomeArquivo);
		XMLUtil.serializaObjetoXML(xml, caminhoBK, nomeArquivo);

		return viagem;
	}

	/**
	 * Adiciona a viagem as viagens fechadas e serializa a lista em formato
	 * binario
	 * 
	 * @param viagem
	 * @return viagem
	 */
	@Deprecated
	public static Viagem serializarViagensFechadas(Viagem viagem) {
		// Binary form of the closed-trip archive; it reads the relative copy, appends, and
		// rewrites both copies.
		File file = new File("vendedor/data/");
		File fileUP = new File("/vendedor/fechados");
		ObjectOutputStream outObj = null;
		ObjectOutputStream outObjUP = null;
		ArrayList lsViagensFechadas = carregarViagensFechadas();
		if (lsViagensFechadas == null) {
			lsViagensFechadas = new ArrayList();
		}
		file.mkdirs();
		fileUP.mkdirs();
		lsViagensFechadas.add(viagem);
		try {
			// Both output streams are opened, and so truncated, before anything is written; a
			// failure on the second open leaves the backup already emptied.
			FileOutputStream outStreamUP = new FileOutputStream(fileUP.getAbsolutePath() + "/viagensFechadas.dat",
					false);
			FileOutputStream outStream = new FileOutputStream("vendedor/data/viagensFechadas.dat", false);

			outObj = new ObjectOutputStream(outStream);
			outObj.writeObject(lsViagensFechadas);
			outObj.flush();
			outObj.close();

			outObjUP = new ObjectOutputStream(outStreamUP);
			outObjUP.writeObject(lsViagensFechadas);
			outObjUP.flush();
			outObjUP.close();

			outStream.flush();
			outStream.close();
			outStreamUP.flush();
			outStreamUP.close();
		} catch (FileNotFoundException e) {
			log.error(e);
		} catch (IOException e) {
			log.error(e);
		}

		return viagem;
	}

	/**
	 * Carrega as viagens fechadas do XML
	 * 
	 * @return lista de viagens fechadas ou null
	 */
	@Deprecated
	public static ArrayList carregarViagensFechadasXML() {
		// Reads the XML archive and logs its full content before parsing it.
		String arquivo = "vendedor/data/viagensFechadas.dat";
		XStream xStream = new XStream();
		xStream.alias("viagem", Viagem.class);
		try {
			String xml = (String) XMLUtil.deserializaObjetoXML(arquivo);
			// The whole archive is logged on each read, so the log grows with the number of closed
			// trips.
			log.info(xml);

			return (ArrayList) xStream.fromXML(xml);
		} catch (FileNotFoundException e) {
			log.error(e);
		} catch (ClassNotFoundException e) {
			log.error(e);
		} catch (IOException e) {
			log.error(e);
		}
		return null;
	}

	/**
	 * Binary reader for viagensFechadas.dat; failures are swallowed without logging and give null.
	 */
	@Deprecated
	public static ArrayList carregarViagensFechadas() {
		ArrayList lsViagens = null;
		try {
			FileInputStream inputStream = new FileInputStream("vendedor/data/viagensFechadas.dat");
			ObjectInputStream objStream = new ObjectInputStream(inputStream);
			lsViagens = (ArrayList) objStream.readObject();

			objStream.close();
			inputStream.close();
		} catch (IOException e) {
		} catch (ClassNotFoundException e) {
		}
		return lsViagens;
	}

	/**
	 * Deleting closes the trip from main's point of view: with no viagem.dat, the next start-up
	 * offers line selection.
	 */
	public static void apagaViagem() {
		try {
			File file = new File("vendedor/data/viagem" + ".dat");
			// File.delete returns false instead of throwing when the file is missing, so calling
			// this with no trip open does nothing.
			file.delete();
		} catch (Exception e) {
			log.error(e);
		}
	}

	/*
	 * CAIXAS
	 */
	public static void apagaCaixa() {
		// Removing caixa.dat makes carregarCaixa return null, which main treats as no open caixa.
		try {
			File file = new File("vendedor/data/caixa.dat");
			file.delete();
		} catch (Exception e) {
			log.error(e);
		}
	}

	/*
	 * VENDAS
	 */
	public static void apagaVendas() {
		// Ends the sales period: exports through FileUtil and then deletes vendas.dat, so the next
		// sale starts a new list.
		try {
			// Called before the delete. An exception from geraArquivoVenda is logged and the
			// delete still runs, as the closed sales are archived apart from this export.
			FileUtil.geraArquivoVenda();
			File file = new File("vendedor/data/vendas.dat");

			file.delete();
		} catch (Exception e) {
			log.error(e);
			new File("vendedor/data/vendas.dat").delete();
		}
	}

	/**
	 * salva a venda em XML
	 * 
	 * @param venda
	 * @return venda
	 */
	@Deprecated
	public static synchronized Venda serializarVendaXML(Venda venda) {
		// synchronized on Utilidades.class, so only one XML sale write runs at a time; this does
		// not take the ocupado lock the binary writers use.
		String nomeArquivo = "vendas.dat";
		String caminho = "vendedor/data/";
		XStream xStream = new XStream();
		xStream.alias("venda", Venda.class);
		ArrayList lsVendas = carregarVendasXML();
		if (lsVendas == null) {
			lsVendas = new ArrayList();
		}
		// A cancellation for a sale already in the list only flips the stored copy's flag; any
		// other sale, including a cancelled one not found, is appended.
		if (venda.getVendaCancelada() && lsVendas.contains(venda)) {
			((Venda) lsVendas.get(lsVendas.indexOf(venda))).setVendaCancelada(true);
		} else {
			lsVendas.add(venda);
		}

		String xml = xStream.toXML(lsVendas);

		XMLUtil.serializaObjetoXML(xml, caminho, nomeArquivo);

		return venda;
	}

	/**
	 * serializa a venda em formato binario; uma venda cancelada ja existente
	 * apenas e marcada como cancelada
	 * 
	 * @param venda
	 * @return venda
	 */
	public static Venda serializarVenda(Venda venda) {
		// Read-modify-write of the whole vendas.dat list; callers in this class hold ocupado
		// around it so two writers cannot overwrite each other's update.
		File file = new File("vendedor/data/");
		ObjectOutputStream outObj = null;
		// Null when the file does not exist yet, for the first sale after apagaVendas.
		ArrayList lsVendas = carregarVendas();
		if (lsVendas == null) {
			lsVendas = new ArrayList();
		}
		file.mkdirs();
		// contains and indexOf use Venda.equals, so the match rule for "the same sale" is the one
		// that class defines.
		if (venda.getVendaCancelada() && lsVendas.contains(venda)) {
			((Venda) lsVendas.get(lsVendas.indexOf(venda))).setVendaCancelada(true);
		} else {
			lsVendas.add(venda);
		}

		try {
			// The false flag truncates, so the file holds the single updated list.
			FileOutputStream outStream = new FileOutputStream("vendedor/data/vendas" + ".dat", false);

			outObj = new ObjectOutputStream(outStream);
			outObj.writeObject(lsVendas);

			outObj.flush();
			outObj.close();

			outStream.flush();
			outStream.close();

		} catch (FileNotFoundException e) {
			log.error(e);
		} catch (IOException e) {
			log.error(e);
		}

		return venda;
	}

	/**
	 * carrega as vendas do XML
	 * 
	 * @return lista de vendas ou null
	 */
	@Deprecated
	public static ArrayList carregarVendasXML() {
		String arquivo = "vendedor/data/vendas.dat";
		XStream xStream = new XStream();
		xStream.alias("venda", Venda.class);
		try {
			String xml = (String) XMLUtil.deserializaObjetoXML(arquivo);
			return (ArrayList) xStream.fromXML(xml);
		} catch (FileNotFoundException e) {
			log.error(e);
		} catch (ClassNotFoundException e) {
			log.error(e);
		} catch (IOException e) {
			log.error(e);
		}
		return null;
	}

	/**
	 * carrega as vendas do arquivo binario
	 * 
	 * @return lista de vendas ou null
	 */
	public static ArrayList carregarVendas() {
		// Reads the running sales list; null means no sales recorded yet or the file could not be
		// read.
		ArrayList lsVendas = null;
		try {
			FileInputStream inputStream = new FileInputStream("vendedor/data/vendas" + ".dat");
			ObjectInputStream objStream = new ObjectInputStream(inputStream);
			lsVendas = (ArrayList) objStream.readObject();
			objStream.close();
			inputStream.close();
		} catch (IOException e) {
			// A missing file ends up here as FileNotFoundException and gives null without logging.
			return null;

		} catch (ClassNotFoundException e) {

		}

		return lsVendas;
	}

	/**
	 * carrega as vendas fechadas do XML
	 * 
	 * @return lista de vendas fechadas ou null
	 */
	@Deprecated
	public static ArrayList carregarVendasFechadasXML() {
		// XML reader for the closed-sales archive; null on any failure.
		String arquivo = "vendedor/data/vendasFechadas.dat";
		XStream xStream = new XStream();
		xStream.alias("venda", Venda.class);
		try {
			String xml = (String) XMLUtil.deserializaObjetoXML(arquivo);
			return (ArrayList) xStream.fromXML(xml);
		} catch (FileNotFoundException e) {
			log.error(e);
		} catch (ClassNotFoundException e) {
			log.error(e);
		} catch (IOException e) {
			log.error(e);
		}
		return null;

	}

	/**
	 * Binary reader for vendasFechadas.dat; both failure branches are silent and give null.
	 */
	public static ArrayList carregarVendasFechadas() {

		ArrayList lsVendas = null;
		try {
			FileInputStream inputStream = new FileInputStream("vendedor/data/vendasFechadas.dat");
			ObjectInputStream objStream = new ObjectInputStream(inputStream);
			lsVendas = (ArrayList) objStream.readObject();
			objStream.close();
			inputStream.close();
		} catch (IOException e) {

		} catch (ClassNotFoundException e) {

		}

		return lsVendas;
	}

	/**
	 * salva vendas em seu modo xml
	 * 
	 * @param lsVendas
	 */
	public static void serializarVendasFechadasXML(ArrayList lsVendas) {

		// Appends the period's sales to the closed-sales XML archive, writing /vendedor/fechados
		// first and then the relative data directory.
		String caminho = "vendedor/data/";
		String caminhoBK = "/vendedor/fechados";
		String nomeArquivo = "vendasFechadas.dat";
		XStream xStream = new XStream();
		xStream.alias("venda", Venda.class);

		// The archive is read before the null check, so that read also happens when there is
		// nothing to add.
		ArrayList lsVendasFechadas = carregarVendasFechadasXML();
		// With no sales to add, neither file is rewritten.
		if (lsVendas == null) {
			return;
		}
		// With no readable archive, the given list itself becomes the archive content.
		if (lsVendasFechadas == null) {
			lsVendasFechadas = lsVendas;
		} else {
			lsVendasFechadas.addAll(lsVendas);
		}

		String xml = xStream.toXML(lsVendasFechadas);

		// Backup first: if the process stops between the two writes, /vendedor/fechados has the
		// newer data.
		XMLUtil.serializaObjetoXML(xml, caminhoBK, nomeArquivo);
		XMLUtil.serializaObjetoXML(xml, caminho, nomeArquivo);

		log.info(xml);
	}

	/**
	 * serializa as vendas fechadas em formato binario
	 * 
	 * @param lsVendas
	 */
	@Deprecated
	public static void serializarVendasFechadas(ArrayList lsVendas) {

		// Binary form of the closed-sales archive, rewriting the relative copy and then the
		// /vendedor/fechados copy with the merged list.
		File file = new File("vendedor/data/");
		File fileUP = new File("/vendedor/fechados");
		ObjectOutputStream outObj = null;
		ObjectOutputStream outObjUP = null;
		// Merging uses addAll with no duplicate check, so adding the same period twice stores its
		// sales twice.
		ArrayList lsVendasFechadas = carregarVendasFechadas();
		if (lsVendas == null) {
			return;
		}
		if (lsVendasFechadas == null) {
			lsVendasFechadas = lsVendas;
		} else {
			lsVendasFechadas.addAll(lsVendas);
		}
		file.mkdirs();
		fileUP.mkdirs();
		try {

			FileOutputStream outStream = new FileOutputStream("vendedor/data/vendasFechadas" + ".dat", false);

			outObj = new ObjectOutputStream(outStream);
			outObj.writeObject(lsVendasFechadas);
			outObj.flush();
			outObj.close();

			outStream.flush();
			outStream.close();

			FileOutputStream outStreamUP = new FileOutputStream(fileUP.getAbsolutePath() + "/vendasFechadas.dat",
					false);

			outObjUP = new ObjectOutputStream(outStreamUP);
			outObjUP.writeObject(lsVendasFechadas);
			outObjUP.flush();
			outObjUP.close();

			outStreamUP.flush();
			outStreamUP.close();

		} catch (FileNotFoundException e) {
			log.error(e);
		} catch (IOException e) {
			log.error(e);
		}

	}

	/**
	 * Opens a new caixa: stamps the current date and an HH:mm time, records car and turnstile,
	 * prints the opening receipt, takes the next caixa id and saves caixa.dat.
	 */
	public static void abrirCaixa(Usuario operador, Empresa empresa, Integer numeroCarro, Integer numeroCatraca)
			throws ImpressoraException, IOException {
		Caixa caixa = new Caixa();
		// Only hours and minutes are kept as text; the full Date goes in dataAbertura.
		SimpleDateFormat horaFormat = new SimpleDateFormat("HH:mm");
		Date data = Calendar.getInstance().getTime();
		String hora = horaFormat.format(Calendar.getInstance().getTime());

		caixa.setOperador(operador);
		caixa.setEmpresa(empresa);
		caixa.setDataAbertura(data);
		caixa.setHoraAbertura(hora);

		caixa.setCatracaInicial(numeroCatraca);
		caixa.setCarro(numeroCarro);
		// TODO verificar o porque dos 2 comandos abaixo
		PrintUtil.printAberturaCaixa(operador, empresa, caixa);
		// If either print throws ImpressoraException, the method stops here: no caixa id is
		// consumed and caixa.dat is not written.
		PrintUtil.printAberturaCaixa(operador, empresa, caixa);
		// The id must be set before serializarCaixa so the stored caixa carries it; this also
		// advances ultimoCaixa.dat.
		atribuiNumeroCaixa(caixa);
		// Write errors are logged inside serializarCaixa and not reported to the caller.
		serializarCaixa(caixa);
	}

	/**
	 * Starts a trip on the given line and schedule, tied to the caixa read from disk, and stores
	 * it in viagem.dat so that main resumes into sales.
	 */
	public static Viagem abreViagem(Linha linha, Horario horario) throws IOException {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		String hora = dateFormat.format(Calendar.getInstance().getTime());
		Date data = Calendar.getInstance().getTime();
		// Null when no caixa is open; the trip is then saved with a null caixa.
		Caixa caixa = carregarCaixa();
		Viagem viagem = new Viagem();
		viagem.setDataViagem(data);
		viagem.setHoraViagem(hora);
		viagem.setHorario(horario);
		viagem.setLinha(linha);
		viagem.setCaixa(caixa);
		// Advances the trip counter in ultimaViagem.dat; the id is what the reports use to filter
		// sales to this trip.
		atribuiIdViagem(viagem);
		// Saved after the id is set, so the stored trip and the counter file agree.
		serializarViagem(viagem);

		return viagem;
	}

	/**
	 * Realiza a venda com os dados passados por parametro. Alem disso ela
	 * incluo os dados faltantes como data de venda e id da viagem.
	 * Posteriormente imprime o cupom e Start thread que serializa a venda
	 * 
	 * @param operacaoAtual
	 * @param operador
	 * @param origem
	 * @param destino
	 * @param linha
	 * @param deho
	 * @param formaDePagamento
	 * @param valorTotal
	 * @param cobraSeguro
	 * @param cobraTaxa
	 * @param cobraPedagio
	 * @return venda
	 * @throws ImpressoraException
	 * @throws IOException
	 */
	public static Venda realizaVenda(Operacao operacaoAtual, Usuario operador, Localidade origem, Localidade destino,
			Linha linha, DetalheHorario deho, FormaPagamento formaDePagamento, BigDecimal valorTotal, boolean cobraSeguro,
			boolean cobraTaxa, boolean cobraPedagio) throws ImpressoraException, IOException {

		// Date and HH:mm time are both taken from the clock at the start of the sale.
		Date data = Calendar.getInstance().getTime();
		String hora = new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime());
		Venda venda = new Venda();
		// Expects caixa.dat and viagem.dat to exist; caixa and viagem are dereferenced below with
		// no null check.
		PDA pda = FileUtil.carregaPDA();
		Caixa caixa = carregarCaixa();
		Viagem viagem = carregarViagem();
		Empresa empresa = caixa.getEmpresa();

		venda.setDestino(destino);
		venda.setEmpresa(empresa);
		venda.setCodHorario(deho.getCodServico());
		venda.setLinha(linha);
		venda.setOrigem(origem);
		venda.setCodPDA(pda.getCodPDA());
		// The operator's registration number is parsed as an int, so a non-numeric value throws
		// NumberFormatException before any ticket number is taken.
		venda.setCodUsuario(new Integer(Integer.parseInt(operador.getMatricula())));
		venda.setViagem(viagem);
		// The session code is the trip's service code, read from the trip on disk rather than from
		// the deho argument.
		venda.setCodSessao(viagem.getCodServico());
		venda.setDataAberturaViagem(viagem.getDataViagem());
		venda.setDataAberturaVenda(data);
		venda.setHoraAberturaVenda(hora);
		venda.setDataAberturaCaixa(caixa.getDataAbertura());
		venda.setHoraAberturaCaixa(caixa.getHoraAbertura());
		venda.setFormaPagamento(formaDePagamento);
		venda.setOperacao(operacaoAtual);
		venda.setTipoVenda(Venda.TIPO_VENDA_REGULAR);
		// Each fee is copied from the current operation only when its flag is set; with
		// cobraSeguro false, valorSeguro is 0.0 whatever the operation's insurance value.
		venda.setValorSeguro(cobraSeguro ? operacaoAtual.getSeguro() : 0.0D);
		venda.setValorTaxaEmbarque(cobraTaxa ? operacaoAtual.getTaxa() : 0.0D);
		venda.setPedagio(cobraPedagio ? operacaoAtual.getPedagio() : 0.0D);
		venda.setValorTotalBilhete(valorTotal.doubleValue());

		// Takes the next number from ultimaVenda.dat and advances it; an IOException here
		// propagates before anything is printed or sent.
		atribuiNumeroBilhete(venda);
		// The fiscal send, with the ticket number, runs in its own thread and only logs its
		// failures; the sale goes on either way.
		if (pda.isFiscal()) {
			enviaVendaFiscal(venda);
		}
		// The receipt is printed on the caller's thread; if the printer fails, the exception
		// propagates and the save thread below never starts, though the ticket number is already
		// used.
		PrintUtil.printCupom(venda, operador, origem, destino, linha, deho, pda, empresa, formaDePagamento, valorTotal,
				venda.getNumeroBilhete());

		// vendas.dat is written in the background under ocupado, so the caller gets the sale back
		// before it is on disk.
		new Thread(new Runnable() {

			@Override
			public void run() {
				synchronized (ocupado) {
					serializarVenda(venda);
				}

			}
		}).start();

		return venda;
	}

	/**
	 * Sends the sale to the fiscal backend on its own thread; AS400 failures are logged, and the
	 * caller neither waits nor learns of them.
	 */
	private static void enviaVendaFiscal(final Venda venda) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Executor.realizaVenda(venda);
				} catch (AS400Exception e) {
					log.error(e);
				} catch (AS400TimeOutException e) {
					log.error(e);
				}

			}
		}).start();

	}

	/**
	 * Cancels every sale in ultimaVenda that is still in vendas.dat: flags it, prints a
	 * cancellation receipt, asks for a fiscal return if one was confirmed, and saves the flag.
	 */
	public static void cancelaUltimaVenda(Usuario operador, Localidade origem, Localidade destino, Linha linha,
			DetalheHorario deho, PDA pda, FormaPagamento formaDePagamento) throws ImpressoraException {
		// Format used for the sale's opening date on the cancellation receipt, day/month/year then
		// hours and minutes.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm");

		ArrayList lsVendas;
		// Read under the lock, so a sale still being saved is not read half written.
		synchronized (ocupado) {
			lsVendas = carregarVendas();
		}
		// ultimaVenda has to be set before this call; sales in it that are not found in vendas.dat
		// are skipped.
		for (int i = 0; i < ultimaVenda.size(); i++) {
			Venda venda = (Venda) ultimaVenda.get(i);
			Empresa empresa = venda.getEmpresa();
			// Membership uses Venda.equals against the list read above, so a sale whose save
			// thread has not yet run is not found and is not cancelled.
			if (lsVendas.contains(venda)) {
				venda.setVendaCancelada(true);
				String data = dateFormat.format(venda.getDataAberturaVenda());

				PrintUtil.printCancelamentoCupom(venda, operador, origem, destino, linha, deho, pda, empresa,
						formaDePagamento, new BigDecimal(venda.getValorTotalBilhete()), data);
				// A fiscal return is sent only for sales that got a reservation confirmation back,
				// which atualizaVenda can store once the fiscal call replies.
				if (pda.isFiscal() && venda.getConfirmacaoVendaReservaPassagem() != null) {
					devolveFiscal(venda);
				}
				// serializarVenda reloads the list under the lock and flips the stored copy's
				// flag, because this venda is already present.
				synchronized (ocupado) {
					serializarVenda(venda);
				}
			}
		}
	}

	/**
	 * Same pattern as enviaVendaFiscal, for the return of a cancelled sale.
	 */
	private static void devolveFiscal(final Venda venda) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					Executor.realizaDevolucao(venda);
				} catch (AS400Exception e) {
					log.error(e);
				} catch (AS400TimeOutException e) {
					log.error(e);
				}

			}
		}).start();
	}

	/**
	 * Prints an inspection report for the open trip: sales grouped by origin-destination pair,
	 * counts, gross, cancelled and net totals, and the first and last ticket numbers among
	 * non-cancelled sales.
	 */
	public static void criaFiscalizacao(Usuario operador) throws ImpressoraException {
		ArrayList lsVendas = carregarVendas();
		Viagem viagem = carregarViagem();
		Horario horario = viagem.getHorario();
		int totalVendido = 0;
		int totalCancelado = 0;
		// MAX_VALUE is a sentinel so the first ticket seen becomes the minimum; it is reset to 0
		// further down when no non-cancelled sale matched.
		int primeiroBilhete = Integer.MAX_VALUE;
		int ultimoBilhete = 0;
		BigDecimal vendaBruta = new BigDecimal("0");
		BigDecimal cancelamentos = new BigDecimal("0");
		BigDecimal vendaLiquida = new BigDecimal("0");
		HashMap hmVendas = new HashMap<String, Object>();
		HashMap hmVendasCanceladas = new HashMap<String, Object>();

		Venda venda;
		// Only sales whose trip id equals the open trip's id are counted; sales of earlier trips
		// in the same caixa stay in vendas.dat and are skipped.
		if (lsVendas != null) {
			for (int i = 0; i < lsVendas.size(); i++) {
				// Verifica apenas vendas dessa viagem especifica
				if (((Venda) lsVendas.get(i)).getViagem().getIdViagem().equals(viagem.getIdViagem())) {
					// Cancelled sales still add to totalVendido and vendaBruta, and also to
					// cancelamentos, so net equals gross minus cancelled.
					if (!((Venda) lsVendas.get(i)).getVendaCancelada()) {
						venda = (Venda) lsVendas.get(i);

						if (venda.getNumeroBilhete().intValue() < primeiroBilhete) {
							primeiroBilhete = venda.getNumeroBilhete().intValue();
						}
						if (venda.getNumeroBilhete().intValue() > ultimoBilhete) {
							ultimoBilhete = venda.getNumeroBilhete().intValue();
						}
						totalVendido++;
						// Groups by origin and destination locality codes joined with "-", so
						// codes 12 and 34 give the key "12-34"; each key maps to its list of
						// sales.
						String key = venda.getOrigem().getCodLocalidade() + "-" + venda.getDestino().getCodLocalidade();
						vendaBruta = vendaBruta.add(new BigDecimal(venda.getValorTotalBilhete()));
						if (hmVendas.containsKey(key)) {
							((ArrayList) hmVendas.get(key)).add(venda);
						} else {
							ArrayList lsTemp = new ArrayList();
							lsTemp.add(venda);
							hmVendas.put(key, lsTemp);
						}
					} else {
						// Cancelled sales go into their own map with the same key scheme and do
						// not change the first or last ticket.
						venda = (Venda) lsVendas.get(i);
						totalCancelado++;
						totalVendido++;
						String key = venda.getOrigem().getCodLocalidade() + "-" + venda.getDestino().getCodLocalidade();
						vendaBruta = vendaBruta.add(new BigDecimal(venda.getValorTotalBilhete()));
						cancelamentos = cancelamentos.add(new BigDecimal(venda.getValorTotalBilhete()));
						if (hmVendasCanceladas.containsKey(key)) {
							((ArrayList) hmVendasCanceladas.get(key)).add(venda);
						} else {
							ArrayList lsTemp = new ArrayList();
							lsTemp.add(venda);
							hmVendasCanceladas.put(key, lsTemp);
						}
					}

				}
			}
		} else {
			// With no sales file, both ticket bounds print as 0.
			primeiroBilhete = 0;
			ultimoBilhete = 0;
		}
		// Also covers a file with sales of other trips only, or with only cancelled ones.
		if (primeiroBilhete == Integer.MAX_VALUE) {
			primeiroBilhete = 0;
		}
		// Example: three tickets of 10.00 with one cancelled give totalVendido 3, totalCancelado
		// 1, gross 30, cancelled 10, net 20.
		vendaLiquida = vendaBruta.subtract(cancelamentos);
		PrintUtil.printFiscalizacao(hmVendas, hmVendasCanceladas, operador, horario, totalVendido, totalCancelado,
				vendaBruta, cancelamentos, vendaLiquida, primeiroBilhete, ultimoBilhete);
	}

	/**
	 * Prints a trip summary with the same filter and totals as criaFiscalizacao, but no per-pair
	 * grouping; origin and destination are looked up from the schedule.
	 */
	public static void criaResumoViagem() throws ImpressoraException {
		ArrayList lsVendas = carregarVendas();
		Viagem viagem = carregarViagem();

		// The lookup key is the schedule's origin value as a string; what it returns for an
		// unknown key is up to FileUtil.
		Localidade origem = FileUtil.localizaLocalidade(viagem.getHorario().getOrigem().toString());
		Localidade destino = FileUtil.localizaLocalidade(viagem.getHorario().getDestino().toString());

		int totalVendido = 0;
		int totalCancelado = 0;
		int primeiroBilhete = Integer.MAX_VALUE;
		int ultimoBilhete = 0;

		BigDecimal vendaBruta = new BigDecimal("0");
		BigDecimal cancelamentos = new BigDecimal("0");
		BigDecimal vendaLiquida = new BigDecimal("0");
		Venda venda;
		if (lsVendas != null) {

			for (int i = 0; i < lsVendas.size(); i++) {
				// Verifica apenas vendas dessa viagem especifica
				if (((Venda) lsVendas.get(i)).getViagem().getIdViagem().equals(viagem.getIdViagem())) {
					// As in criaFiscalizacao, a cancelled sale counts in totalVendido, gross and
					// cancelled alike, and the first and last ticket only come from non-cancelled
					// sales.
					if (!((Venda) lsVendas.get(i)).getVendaCancelada()) {
						venda = (Venda) lsVendas.get(i);

						if (venda.getNumeroBilhete().intValue() < primeiroBilhete) {
							primeiroBilhete = venda.getNumeroBilhete().intValue();

						}
						if (venda.getNumeroBilhete().intValue() > ultimoBilhete) {
							ultimoBilhete = venda.getNumeroBilhete().intValue();
						}
						totalVendido++;
						vendaBruta = vendaBruta.add(new BigDecimal(venda.getValorTotalBilhete()));

					} else {
						// Cancelled branch; the sale's value goes into both vendaBruta and
						// cancelamentos, so it cancels out in the net.
						venda = (Venda) lsVendas.get(i);
						totalCancelado++;
						totalVendido++;
						vendaBruta = vendaBruta.add(new BigDecimal(venda.getValorTotalBilhete()));
						cancelamentos = cancelamentos.add(new BigDecimal(venda.getValorTotalBilhete()));
					}

				}
			}
		} else {
			primeiroBilhete = 0;
			ultimoBilhete = 0;
		}

		// No matching non-cancelled sale leaves the sentinel, which is printed as 0.
		if (primeiroBilhete == Integer.MAX_VALUE) {
			primeiroBilhete = 0;
		}

		vendaLiquida = vendaBruta.subtract(cancelamentos);
		PrintUtil.printResumoViagem(viagem.getHorario(), origem, destino, totalVendido, totalCancelado, vendaBruta,
				cancelamentos, vendaLiquida, primeiroBilhete, ultimoBilhete);
	}

	/**
	 * Closes the open trip: fills in any missing argument from disk, totals this trip's sales,
	 * stamps the closing time, prints the closing report, archives the trip in the background and
	 * deletes viagem.dat.
	 */
	public static void fecharViagem(Caixa caixa, Viagem viagem, ArrayList lsVenda)
			throws ImpressoraException, InterruptedException {
		// Arguments go through static fields so the loader threads and the archive thread can set
		// or read them; concurrent calls would share these fields.
		Utilidades.viagem = viagem;
		Utilidades.caixa = caixa;
		Utilidades.lsVenda = lsVenda;
		// dados nao informados sao recarregados dos arquivos em paralelo
		Thread thdViagem = new Thread(new Runnable() {
			@Override
			public void run() {
				Utilidades.viagem = carregarViagem();
			}
		});
		Thread thdCaixa = new Thread(new Runnable() {

			@Override
			public void run() {
				Utilidades.caixa = carregarCaixa();

			}
		});
		Thread thdVendas = new Thread(new Runnable() {

			@Override
			public void run() {
				Utilidades.lsVenda = carregarVendas();

			}
		});

		// Each loader starts only for a null argument, so the three files are read in parallel and
		// only when needed.
		if (Utilidades.viagem == null) {
			thdViagem.start();
		}
		if (Utilidades.caixa == null) {
			thdCaixa.start();
		}
		if (Utilidades.lsVenda == null) {
			thdVendas.start();
		}

		// join on a thread that was never started returns at once, so these joins are harmless
		// when the argument was supplied.
		thdViagem.join();
		Horario horario = Utilidades.viagem.getHorario();
		int totalVendido = 0;
		int totalCancelado = 0;
		int primeiroBilhete = Integer.MAX_VALUE;
		int ultimoBilhete = 0;
		BigDecimal vendaBruta = new BigDecimal("0");
		BigDecimal cancelamentos = new BigDecimal("0");
		BigDecimal vendaLiquida = new BigDecimal("0");
		HashMap hmVendas = new HashMap<String, Object>();
		HashMap hmVendasCanceladas = new HashMap<String, Object>();
		// The sales list is waited for only now, after the totals are set up, so that setup
		// overlaps the file read.
		thdVendas.join();
		Venda venda;
		if (Utilidades.lsVenda != null) {
			for (int i = 0; i < Utilidades.lsVenda.size(); i++) {
				// Verifica apenas vendas dessa viagem especifica
				if (((Venda) Utilidades.lsVenda.get(i)).getViagem().getIdViagem()
						.equals(Utilidades.viagem.getIdViagem())) {
					if (!((Venda) Utilidades.lsVenda.get(i)).getVendaCancelada()) {
						venda = (Venda) Utilidades.lsVenda.get(i);
						if (venda.getNumeroBilhete().intValue() < primeiroBilhete) {
							primeiroBilhete = venda.getNumeroBilhete().intValue();
						}
						if (venda.getNumeroBilhete().intValue() > ultimoBilhete) {
							ultimoBilhete = venda.getNumeroBilhete().intValue();
						}
						totalVendido++;
						String key = venda.getOrigem().getCodLocalidade() + "-" + venda.getDestino().getCodLocalidade();
						vendaBruta = vendaBruta.add(new BigDecimal(venda.getValorTotalBilhete()));
						if (hmVendas.containsKey(key)) {
							((ArrayList) hmVendas.get(key)).add(venda);
						} else {
							ArrayList lsTemp = new ArrayList();
							lsTemp.add(venda);
							hmVendas.put(key, lsTemp);
						}
					} else {
						venda = (Venda) Utilidades.lsVenda.get(i);
						totalCancelado++;
						totalVendido++;
						String key = venda.getOrigem().getCodLocalidade() + "-" + venda.getDestino().getCodLocalidade();
						vendaBruta = vendaBruta.add(new BigDecimal(venda.getValorTotalBilhete()));
						cancelamentos = cancelamentos.add(new BigDecimal(venda.getValorTotalBilhete()));
						if (hmVendasCanceladas.containsKey(key)) {
							((ArrayList) hmVendasCanceladas.get(key)).add(venda);
						} else {
							ArrayList lsTemp = new ArrayList();
							lsTemp.add(venda);
							hmVendasCanceladas.put(key, lsTemp);
						}
					}

				}
			}

		} else {
			// Unlike the other reports, ultimoBilhete is not reset here; it is still at its
			// initial 0.
			primeiroBilhete = 0;
		}
		if (primeiroBilhete == Integer.MAX_VALUE) {
			primeiroBilhete = 0;
		}
		vendaLiquida = vendaBruta.subtract(cancelamentos);

		// The closing time is set on the in-memory trip only; viagem.dat is deleted below, and
		// this object is what reaches the archive.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		String hora = dateFormat.format(Calendar.getInstance().getTime());
		Utilidades.viagem.setHoraFechamentoViagem(hora);
		Utilidades.viagem.setDataFechamentoViagem(Calendar.getInstance().getTime());
		// caixa is needed only for the operator, so its loader is waited for last.
		thdCaixa.join();
		Usuario operador = Utilidades.caixa.getOperador();

		// The printed sold count is totalVendido - totalCancelado, the non-cancelled tickets,
		// unlike the raw totalVendido given by criaFiscalizacao.
		try {
			PrintUtil.printFechamentoViagem(Utilidades.viagem, hmVendas, hmVendasCanceladas, operador, horario,
					totalVendido - totalCancelado, totalCancelado, vendaBruta, cancelamentos, vendaLiquida,
					primeiroBilhete, ultimoBilhete);
		} catch (ImpressoraException ex) {
			// A print failure throws here before the archive thread starts and before viagem.dat
			// is deleted, so the trip stays open and can be closed again; the original exception
			// is not chained.
			throw new ImpressoraException("Problema na impressão");
		}

		// Archiving runs in the background and reads Utilidades.viagem when it runs; the method
		// returns without waiting for the XML write.
		new Thread(new Runnable() {

			@Override
			public void run() {
				serializarViagensFechadasXML(Utilidades.viagem);
			}
		}).start();

		// Deleted on the caller's thread right after the archive thread starts; the archive works
		// from the in-memory trip, not from this file.
		apagaViagem();

	}

	/**
	 * Closes the caixa: totals every sale in vendas.dat, closes the open trip, stamps and totals
	 * the caixa, archives caixa and sales in the background, prints the closing report and deletes
	 * the working files.
	 */
	public static void fecharCaixa() throws ImpressoraException, InterruptedException {

		// Expects an open trip and caixa on disk; viagem and caixa are dereferenced with no null
		// check.
		ArrayList lsVendas = carregarVendas();
		Viagem viagem = carregarViagem();
		Horario horario = viagem.getHorario();
		Caixa caixa = carregarCaixa();
		Usuario operador = caixa.getOperador();

		DateFormat formatter = new SimpleDateFormat("HH:mm");
		Localidade origem = FileUtil.localizaLocalidade(viagem.getHorario().getOrigem().toString());
		Localidade destino = FileUtil.localizaLocalidade(viagem.getHorario().getDestino().toString());

		int totalVendido = 0;
		int totalCancelado = 0;
		int primeiroBilhete = Integer.MAX_VALUE;
		int ultimoBilhete = 0;

		BigDecimal vendaBruta = new BigDecimal("0");
		BigDecimal cancelamentos = new BigDecimal("0");
		BigDecimal vendaLiquida = new BigDecimal("0");

		Venda venda;
		// No trip filter here: the totals cover every sale in vendas.dat, over every trip of this
		// caixa.
		if (lsVendas != null) {

			for (int i = 0; i < lsVendas.size(); i++) {
				// Same counting as the trip reports: a cancelled sale counts as sold and as
				// cancelled, and adds to both gross and cancelled totals.
				if (!((Venda) lsVendas.get(i)).getVendaCancelada()) {
					venda = (Venda) lsVendas.get(i);

					if (venda.getNumeroBilhete().intValue() < primeiroBilhete) {
						primeiroBilhete = venda.getNumeroBilhete().intValue();
					}
					if (venda.getNumeroBilhete().intValue() > ultimoBilhete) {
						ultimoBilhete = venda.getNumeroBilhete().intValue();
					}
					totalVendido++;
					vendaBruta = vendaBruta.add(new BigDecimal(venda.getValorTotalBilhete()));
				} else {
					venda = (Venda) lsVendas.get(i);
					totalCancelado++;
					totalVendido++;
					vendaBruta = vendaBruta.add(new BigDecimal(venda.getValorTotalBilhete()));
					cancelamentos = cancelamentos.add(new BigDecimal(venda.getValorTotalBilhete()));
				}
			}
		}
		// The loaded objects are passed in, so fecharViagem starts none of its loader threads; it
		// prints the trip report and deletes viagem.dat before the caixa report below.
		fecharViagem(caixa, viagem, lsVendas);
		// Net for the caixa is gross minus cancelled, summed over every trip's sales.
		vendaLiquida = vendaBruta.subtract(cancelamentos);
		Date data = Calendar.getInstance().getTime();
		caixa.setDataFechamento(data);
		caixa.setHoraFechamento(formatter.format(data));
		caixa.setValorTotalVendas(vendaBruta.doubleValue());
		caixa.setValorLiquidoCaixa(vendaLiquida.doubleValue());
		
		// Turnstile end count is the start count plus non-cancelled tickets; start 1000 with 12
		// sales of which 2 were cancelled gives 1000 + (12 - 2) = 1010.
		if(caixa.getCatracaInicial() != null){
			// Left unset when no start count was recorded at opening.
			caixa.setCatracaFinal(new Integer(caixa.getCatracaInicial() +   (totalVendido - totalCancelado) ));
		}

		// The caixa is archived with its closing fields already set; the thread holds the object,
		// so deleting caixa.dat below does not affect it.
		new Thread(new Runnable() {

			@Override
			public void run() {
				serializarCaixasFechadosXML(caixa);

			}
		}).start();

		new Thread(new Runnable() {

			@Override
			public void run() {
				serializarVendasFechadasXML(lsVendas);

			}
		}).start();

		// Both archive threads are already running when printing starts, so a print failure still
		// leaves the caixa and sales archived, while caixa.dat and vendas.dat stay in place.
		try {
			PrintUtil.printFechamentoCaixa(caixa, operador, horario, origem, destino, totalVendido - totalCancelado,
					totalCancelado, vendaBruta, cancelamentos, vendaLiquida, primeiroBilhete, ultimoBilhete);

		} catch (ImpressoraException ex) {
			throw new ImpressoraException("Problema na impressão");
		}

		// Deleted only after a successful print; apagaVendas also runs the sales export before
		// removing vendas.dat.
		apagaCaixa();
		apagaVendas();

	}

	/**
	 * Troca a copia da venda salva em vendas.dat pela venda dada, que traz o retorno fiscal. Se a
	 * venda ainda nao foi salva, a thread de realizaVenda salva esta mesma venda depois.
	 */
	public static void atualizaVenda(Venda venda) {
		// Held for the whole read, replace and write, so it cannot interleave with serializarVenda
		// called from realizaVenda or cancelaUltimaVenda.
		synchronized (ocupado) {
			ArrayList lsVendas = carregarVendas();
			if (lsVendas == null || !lsVendas.contains(venda)) {
				return;
			}
			lsVendas.set(lsVendas.indexOf(venda), venda);
			try {
				// Unlike serializarVenda this neither creates the directory nor flushes the file
				// stream; closing the object stream flushes and closes the file stream under it.
				ObjectOutputStream outObj = new ObjectOutputStream(new FileOutputStream("vendedor/data/vendas.dat", false));
				outObj.writeObject(lsVendas);
				outObj.close();
			} catch (IOException e) {
				log.error(e);
			}
		}
	}

	/**
	 * Ticket numbers come from a counter in ultimaVenda.dat: a stored 41 gives ticket 42 and
	 * stores 42; a missing or unreadable file starts again at 1.
	 */
	public static void atribuiNumeroBilhete(Venda venda) throws IOException {

		Integer ultimoBilhete = getUltimoBilhete();

		// Both branches write the new number back at once, so a ticket number is used even if the
		// sale later fails to print or save.
		if (ultimoBilhete == null) {
			venda.setNumeroBilhete(new Integer(1));
			serializaUltimaVenda(venda);
		} else {
			venda.setNumeroBilhete(new Integer(ultimoBilhete.intValue() + 1));
			serializaUltimaVenda(venda);
		}

	}

	/**
	 * Le o numero do ultimo bilhete salvo em formato binario
	 * 
	 * @return numero do ultimo bilhete ou null
	 * @throws IOException
	 */
	private static Integer getUltimoBilhete() throws IOException {
		// Returns null for a missing file, for any read failure and for an unexpected class, which
		// atribuiNumeroBilhete treats as "start at 1".
		FileInputStream inputStream = null;
		ObjectInputStream objStream = null;
		Integer ultimoBilhete = null;
		try {
			inputStream = new FileInputStream("vendedor/config/" + "ultimaVenda" + ".dat");
			objStream = new ObjectInputStream(inputStream);
			ultimoBilhete = ((Integer) objStream.readObject());
			objStream.close();
			inputStream.close();
		} catch (FileNotFoundException e) {
			// Logged at info level because a missing file is the normal first-run case.
			log.info("Arquivo não encontrado");
			return null;
		} catch (IOException e) {
			// Other read failures give null with no log line.
			return null;
		} catch (ClassNotFoundException e) {
			// Only the object stream is closed on this path; closing it also closes the file
			// stream under it.
			objStream.close();
			return null;
		}

		return ultimoBilhete;
	}

	/**
	 * serializa o numero do bilhete da venda em formato binario
	 * 
	 * @param venda
	 * @throws IOException
	 */
	private static void serializaUltimaVenda(Venda venda) throws IOException {
		// The counter lives under vendedor/config, apart from the data files the closing methods
		// delete, so numbering carries over from one caixa to the next.
		File file = new File("vendedor/config/");
		if (!file.exists()) {
			log.info("Diretórios criados? " + file.mkdirs());
		}
		FileOutputStream outStream = null;
		ObjectOutputStream outObj = null;
		// Truncating write: the file holds just the last ticket number as one serialized Integer.
		outStream = new FileOutputStream("vendedor/config/" + "ultimaVenda" + ".dat", false);
		outObj = new ObjectOutputStream(outStream);
		outObj.writeObject(venda.getNumeroBilhete());
		outObj.close();
		outStream.close();
	}

	/**
	 * Same counter scheme as the ticket numbers, over ultimoCaixa.dat: a stored 7 gives caixa id 8
	 * and stores 8; no readable file gives 1.
	 */
	public static void atribuiNumeroCaixa(Caixa caixa) throws IOException {

		Integer ultimoCaixa = getUltimoCaixa();

		if (ultimoCaixa == null) {
			caixa.setCaixaId(new Integer(1));
			serializaUltimoCaixa(caixa);
		} else {
			caixa.setCaixaId(new Integer(ultimoCaixa.intValue() + 1));
			serializaUltimoCaixa(caixa);
		}

	}

	/**
	 * Le o id do ultimo caixa salvo em formato binario
	 * 
	 * @return id do ultimo caixa ou null
	 * @throws IOException
	 */
	private static Integer getUltimoCaixa() throws IOException {
		// Null on a missing file, any read failure or an unexpected class; atribuiNumeroCaixa then
		// uses 1.
		FileInputStream inputStream = null;
		ObjectInputStream objStream = null;
		Integer ultimoCaixa = null;
		try {
			inputStream = new FileInputStream("vendedor/config/" + "ultimoCaixa" + ".dat");
			objStream = new ObjectInputStream(inputStream);
			ultimoCaixa = ((Integer) objStream.readObject());
			objStream.close();
			inputStream.close();
		} catch (FileNotFoundException e) {
			log.info("Arquivo não encontrado");
			return null;
		} catch (IOException e) {
			// Unlike the not-found case, this failure is not logged.
			return null;
		} catch (ClassNotFoundException e) {
			objStream.close();
			inputStream.close();
			return null;
		}

		return ultimoCaixa;
	}

	/**
	 * serializa o id do caixa em formato binario
	 * 
	 * @param caixa
	 * @throws IOException
	 */
	private static void serializaUltimoCaixa(Caixa caixa) throws IOException {
		// Writes the new id so the next abrirCaixa continues from it; an IOException reaches
		// abrirCaixa's caller.
		File file = new File("vendedor/config/");
		if (!file.exists()) {
			log.info("Diretórios criados? " + file.mkdirs());
		}
		FileOutputStream outStream = null;
		ObjectOutputStream outObj = null;
		outStream = new FileOutputStream("vendedor/config/" + "ultimoCaixa" + ".dat", false);
		outObj = new ObjectOutputStream(outStream);
		outObj.writeObject(caixa.getCaixaId());
		outObj.close();
		outStream.close();
	}

	/**
	 * Trip ids follow the same counter scheme over ultimaViagem.dat; the reports compare sales by
	 * this id to pick out one trip.
	 */
	public static void atribuiIdViagem(Viagem viagem) throws IOException {

		Integer ultimaViagem = getUltimaViagem();

		if (ultimaViagem == null) {
			viagem.setIdViagem(new Integer(1));
			serializaUltimaViagem(viagem);
		} else {
			viagem.setIdViagem(new Integer(ultimaViagem.intValue() + 1));
			serializaUltimaViagem(viagem);
		}

	}

	/**
	 * Le o id da ultima viagem salvo em formato binario
	 * 
	 * @return id da ultima viagem ou null
	 * @throws IOException
	 */
	private static Integer getUltimaViagem() throws IOException {
		// The only one of the three counter readers that logs other IOExceptions; the result is
		// still null, so numbering restarts at 1.
		FileInputStream inputStream = null;
		ObjectInputStream objStream = null;
		Integer ultimaViagem = null;
		try {
			inputStream = new FileInputStream("vendedor/config/" + "ultimaViagem" + ".dat");
			objStream = new ObjectInputStream(inputStream);
			ultimaViagem = ((Integer) objStream.readObject());
			objStream.close();
			inputStream.close();
		} catch (FileNotFoundException e) {
			log.info("Arquivo não encontrado");
			return null;
		} catch (IOException e) {
			log.error(e);
			return null;
		} catch (ClassNotFoundException e) {
			objStream.close();
			inputStream.close();
			return null;
		}

		return ultimaViagem;
	}

	/**
	 * serializa o id da viagem em formato binario
	 * 
	 * @param viagem
	 * @throws IOException
	 */
	private static void serializaUltimaViagem(Viagem viagem) throws IOException {
		// Saves the id just given to the trip; the file content is a single serialized Integer,
		// replaced on each write.
		File file = new File("vendedor/config/");
		if (!file.exists()) {
			log.info("Diretórios criados? " + file.mkdirs());
		}
		FileOutputStream outStream = null;
		ObjectOutputStream outObj = null;
		outStream = new FileOutputStream("vendedor/config/" + "ultimaViagem" + ".dat", false);
		outObj = new ObjectOutputStream(outStream);
		outObj.writeObject(viagem.getIdViagem());
		outObj.close();
		outStream.close();
	}

	/**
	 * Needs a fix already stored by getPositionGPS, since the log line reads GGA's latitude before
	 * GGA is returned.
	 */
	public static GgaDecimal getGGA() {
		log.info("Coordenadas getGGA : " + GGA.getLatitude());
		return GGA;
	}
}
