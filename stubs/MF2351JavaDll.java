import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * STAND-IN for the handheld terminal's native library (printer and GPS receiver). It is not the
 * device: the printer's paper is standard output, 32 columns, and the GPS receiver is a text file
 * of NMEA sentences named by the system property "vendedor.gps" (default gps.nmea in the working
 * folder).
 */
public class MF2351JavaDll {

	private static final int COLUNAS = 32;

	/** Sem papel: PRN_PrintAndWaitComplete reports a failure while this is true. */
	public static boolean semPapel = Boolean.getBoolean("vendedor.semPapel");

	private static StringBuilder linha = new StringBuilder();
	private static boolean quebraAutomatica;
	private static boolean gpsAberto;

	public static void PRN_SetFontLang(int lang) {
	}

	public static void PRN_Open() {
	}

	public static void PRN_Close() {
		imprimeLinha();
	}

	/**
	 * A line holds one font: a change ends the pending line.
	 */
	public static synchronized void PRN_SetFont(byte width, byte height, byte zoom) {
		if (linha.length() > 0) {
			imprimeLinha();
		}
	}

	public static void PRN_SetBold(int bold) {
	}

	public static void PRN_SetAlign(int align) {
	}

	/**
	 * Text runs on into the current line until a "\n" or the 32nd column. A "\n" right after a
	 * full line only ends that line.
	 */
	public static synchronized void PRN_PrintJava(String texto) {
		for (char c : texto.toCharArray()) {
			if (c == '\n') {
				if (!quebraAutomatica) {
					imprimeLinha();
				}
				quebraAutomatica = false;
			} else {
				linha.append(c);
				quebraAutomatica = false;
				if (linha.length() == COLUNAS) {
					imprimeLinha();
					quebraAutomatica = true;
				}
			}
		}
	}

	/**
	 * Prints what is pending; 0 when printed, 1 when out of paper (nothing is printed then).
	 */
	public static synchronized int PRN_PrintAndWaitComplete() {
		if (semPapel) {
			linha.setLength(0);
			return 1;
		}
		if (linha.length() > 0) {
			imprimeLinha();
		}
		return 0;
	}

	public static synchronized void PRN_FeedLine(int linhas) {
		System.out.println();
	}

	private static void imprimeLinha() {
		System.out.println(linha);
		linha.setLength(0);
	}

	public static void CodeOpen(int porta) {
		gpsAberto = true;
	}

	/**
	 * 2 once the receiver is open.
	 */
	public static int CodeDataReady() {
		return gpsAberto ? 2 : 0;
	}

	/**
	 * Copies the receiver file's sentences into the buffer; 0 when there is none.
	 */
	public static int CodeRead(byte[] buffer, int timeout) {
		File arquivo = new File(System.getProperty("vendedor.gps", "gps.nmea"));
		if (!arquivo.isFile()) {
			return 0;
		}
		try (FileInputStream in = new FileInputStream(arquivo)) {
			int lidos = in.read(buffer, 0, buffer.length);
			return lidos < 0 ? 0 : lidos;
		} catch (IOException e) {
			return 0;
		}
	}
}
