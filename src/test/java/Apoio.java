import com.sysavik.vendedor.vo.Empresa;
import com.sysavik.vendedor.vo.Horario;
import com.sysavik.vendedor.vo.LabelLocalidade;
import com.sysavik.vendedor.vo.Linha;
import com.sysavik.vendedor.vo.PDA;
import com.sysavik.vendedor.vo.Usuario;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the tests: fresh master data in /vendedor from the central system stand-in, an empty
 * working folder, the printer's paper captured, and helpers that drive the Swing windows.
 */
public abstract class Apoio {

	private PrintStream saidaOriginal;
	protected ByteArrayOutputStream papel;

	@Before
	public void prepara() throws Exception {
		fecha(Window.getWindows());
		apaga(new File("vendedor"));
		apaga(new File("/vendedor"));
		new File("gps.nmea").delete();
		SistemaCentral.main(new String[0]);
		java.nio.file.Files.copy(Apoio.class.getResourceAsStream("/log4j.properties"), new File("/vendedor/log4j.properties").toPath());
		Utilidades.ultimaVenda = null;
		Utilidades.GGA = null;
		MF2351JavaDll.semPapel = false;
		saidaOriginal = System.out;
		papel = new ByteArrayOutputStream();
		System.setOut(new PrintStream(papel, true));
	}

	@After
	public void restaura() {
		System.setOut(saidaOriginal);
		java.util.TimeZone.setDefault(null);
	}

	/**
	 * Disposes the windows on the event thread. From another thread dispose waits on the event queue,
	 * and the shared owner frame of ownerless dialogs, disposing itself there, can drop that wait's event.
	 */
	protected static void fecha(final Window... janelas) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Window janela : janelas) {
					janela.dispose();
				}
			}
		});
	}

	protected String impresso() {
		return papel.toString();
	}

	private static void apaga(File arquivo) {
		File[] filhos = arquivo.listFiles();
		for (int i = 0; filhos != null && i < filhos.length; i++) {
			apaga(filhos[i]);
		}
		arquivo.delete();
	}

	protected static Object le(String arquivo) throws Exception {
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(arquivo));
		Object objeto = in.readObject();
		in.close();
		return objeto;
	}

	protected static void grava(String arquivo, Object objeto) throws Exception {
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(arquivo));
		out.writeObject(objeto);
		out.close();
	}

	protected static PDA pda() throws Exception {
		return (PDA) le("/vendedor/pda.dat");
	}

	/** Waits up to 15 s for the condition; one that throws, as on a file being written, is not met yet. */
	protected static void espera(Callable<Boolean> condicao) throws Exception {
		long limite = System.currentTimeMillis() + 15000;
		while (!atingida(condicao)) {
			if (System.currentTimeMillis() > limite) {
				throw new AssertionError("condicao nao atingida");
			}
			Thread.sleep(50);
		}
	}

	private static boolean atingida(Callable<Boolean> condicao) {
		try {
			return Boolean.TRUE.equals(condicao.call());
		} catch (Exception e) {
			return false;
		}
	}

	/** Lets the event queue run what was posted before. */
	protected static void aguardaTela() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	protected static List<Component> componentes(Container raiz, Class<?> tipo) {
		List<Component> lista = new ArrayList<Component>();
		if (raiz instanceof RootPaneContainer) {
			raiz = ((RootPaneContainer) raiz).getContentPane();
		}
		for (Component c : raiz.getComponents()) {
			if (tipo.isInstance(c)) {
				lista.add(c);
			}
			if (c instanceof Container) {
				lista.addAll(componentes((Container) c, tipo));
			}
		}
		return lista;
	}

	private static String texto(Component c) {
		return c instanceof AbstractButton ? ((AbstractButton) c).getText() : c instanceof JLabel ? ((JLabel) c).getText() : null;
	}

	protected static Component acha(Container raiz, String texto) {
		for (Component c : componentes(raiz, Component.class)) {
			if (texto.equals(texto(c))) {
				return c;
			}
		}
		return null;
	}

	/** The showing window that holds a button or label with this text. */
	protected static Window janela(final String texto) throws Exception {
		final Window[] achada = new Window[1];
		espera(new Callable<Boolean>() {
			public Boolean call() {
				for (Window janela : Window.getWindows()) {
					if (janela.isShowing() && acha(janela, texto) != null) {
						achada[0] = janela;
						return true;
					}
				}
				return false;
			}
		});
		return achada[0];
	}

	protected static boolean aberta(String texto) {
		for (Window janela : Window.getWindows()) {
			if (janela.isShowing() && acha(janela, texto) != null) {
				return true;
			}
		}
		return false;
	}

	/** Clicks on the event thread without waiting for what the click opens. */
	protected static void clica(Container raiz, String texto) throws Exception {
		final AbstractButton botao = (AbstractButton) acha(raiz, texto);
		if (botao == null) {
			throw new AssertionError("sem botao " + texto);
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				botao.doClick();
			}
		});
		aguardaTela();
	}

	/** Answers the message box that shows now, returning its message. */
	protected static String responde(String opcao) throws Exception {
		final JDialog[] dialogo = new JDialog[1];
		espera(new Callable<Boolean>() {
			public Boolean call() {
				for (Window janela : Window.getWindows()) {
					if (janela.isShowing() && janela instanceof JDialog && !componentes((JDialog) janela, JOptionPane.class).isEmpty()) {
						dialogo[0] = (JDialog) janela;
						return true;
					}
				}
				return false;
			}
		});
		String mensagem = String.valueOf(((JOptionPane) componentes(dialogo[0], JOptionPane.class).get(0)).getMessage());
		clica(dialogo[0], opcao);
		return mensagem;
	}

	/** Opens the cash register and a trip of the line and service, as Login and HorarioUi do, and its sale screen. */
	protected static Window abreVenda(Linha linha, int servico) throws Exception {
		Usuario operador = FileUtil.localizaOperador("1234");
		Empresa empresa = FileUtil.localizaEmpresa("1");
		Utilidades.abrirCaixa(operador, empresa, null, null);
		Horario horario = FileUtil.carregaHorario(Integer.valueOf(servico), "I");
		new VendaUi(horario, linha, operador, empresa, FileUtil.carregaPDA(), Utilidades.abreViagem(linha, horario));
		return janela("Vender");
	}

	protected static Window abreVenda() throws Exception {
		return abreVenda(FileUtil.carregaLinha(Integer.valueOf(10)), 100);
	}

	/** Picks the destination at this place of the Destino list. */
	protected static void escolheDestino(Window venda, int posicao) throws Exception {
		clica(venda, "Destino");
		seleciona(janela("Selecione o Destino"), posicao);
	}

	/** Selects this place of the window's list, as a touch does. */
	protected static void seleciona(Window janela, final int posicao) throws Exception {
		final JList lista = (JList) componentes(janela, JList.class).get(0);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				lista.setSelectedIndex(posicao);
			}
		});
		aguardaTela();
	}

	/** The destinations the Destino button offers; the list closes unchosen. */
	protected static String destinos(Window venda) throws Exception {
		clica(venda, "Destino");
		Window lista = janela("Selecione o Destino");
		String destinos = ((JList) componentes(lista, JList.class).get(0)).getModel().toString();
		fecha(lista);
		return destinos;
	}

	/** Sells to the destination at this place of the list and waits for vendas.dat to hold total sales. */
	protected static void vende(Window venda, int posicao, final int total) throws Exception {
		escolheDestino(venda, posicao);
		clica(venda, "Vender");
		espera(new Callable<Boolean>() {
			public Boolean call() {
				ArrayList vendas = Utilidades.carregarVendas();
				return vendas != null && vendas.size() == total;
			}
		});
	}

	protected static String origem(Window venda) {
		return ((JLabel) componentes(venda, LabelLocalidade.class).get(0)).getText();
	}

	/** The label right after the one with this text, in the same row. */
	protected static String rotuloApos(Window janela, String texto) {
		Component rotulo = acha(janela, texto);
		Container linha = rotulo.getParent();
		for (int i = 0; i < linha.getComponentCount(); i++) {
			if (linha.getComponent(i) == rotulo) {
				return ((JLabel) linha.getComponent(i + 1)).getText();
			}
		}
		return null;
	}

	/** GGA sentence at the given degrees south and west, with its checksum, in the receiver file. */
	protected static void gravaPosicao(double latitude, double longitude) throws Exception {
		String corpo = String.format(Locale.US, "GPGGA,123519,%02d%07.4f,S,%03d%07.4f,W,1,08,0.9,545.4,M,46.9,M,,",
				(int) latitude, (latitude - (int) latitude) * 60, (int) longitude, (longitude - (int) longitude) * 60);
		int soma = 0;
		for (char c : corpo.toCharArray()) {
			soma ^= c;
		}
		FileWriter nmea = new FileWriter("gps.nmea");
		nmea.write("$" + corpo + String.format("*%02X\r\n", soma));
		nmea.close();
	}

	/** Types the digits on the numeric keypad that shows now and presses Ok. */
	protected static void digita(String digitos) throws Exception {
		Window teclado = janela("Del");
		for (char digito : digitos.toCharArray()) {
			clica(teclado, String.valueOf(digito));
		}
		clica(teclado, "Ok");
	}
}
