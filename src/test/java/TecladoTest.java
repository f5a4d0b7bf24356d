/*
 * Shows TecladoNumericoUi and presses its buttons to check the digit limit, the two decimal
 * places, Del, Ok and Sair, writing to a text field or a StringBuilder.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Window;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * The numeric keypad.
 */
public class TecladoTest extends Apoio {

	private static void abre(final TecladoNumericoUi teclado) throws Exception {
		// setVisible is posted to the event thread rather than called here, and aguardaTela runs
		// before any buttons are looked up.
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				teclado.setVisible(true);
			}
		});
		aguardaTela();
	}

	@Test
	public void digitosLimiteDelEPontoComDuasCasas() throws Exception {
		JTextField campo = new JTextField();
		// With limit 3, the 4 after 123 is dropped. The point allows two places, so 7 is dropped
		// after 56, and Del removes the 6: 123.5.
		abre(new TecladoNumericoUi("Valor", true, true, 3, campo));
		Window teclado = janela("Del");
		for (String tecla : new String[] { "1", "2", "3", "4", ".", "5", "6", "7", "Del" }) {
			clica(teclado, tecla);
		}
		clica(teclado, "Ok");
		assertEquals("123.5", campo.getText());
	}

	@Test
	public void valorComPontoMantemDuasCasasESairNaoGrava() throws Exception {
		JTextField campo = new JTextField("12.5");
		abre(new TecladoNumericoUi("Valor", true, true, 3, campo));
		Window teclado = janela("Del");
		// 12.5 already has a point, so this one is ignored; 6 fills the second place and 7 is
		// dropped: 12.56.
		for (String tecla : new String[] { ".", "6", "7" }) {
			clica(teclado, tecla);
		}
		clica(teclado, "Ok");
		assertEquals("12.56", campo.getText());
		abre(new TecladoNumericoUi("Valor", true, true, 3, campo));
		teclado = janela("Del");
		clica(teclado, "Del");
		// Sair closes without writing, so the Del is lost and the field keeps 12.56.
		clica(teclado, "Sair");
		assertFalse(teclado.isShowing());
		assertEquals("12.56", campo.getText());
	}

	@Test
	public void okSubstituiOStringBuilderESemAppendSoOUltimoDigito() throws Exception {
		StringBuilder texto = new StringBuilder("9");
		// With both flags false, each key replaces the text instead of appending, so 2 replaces 1,
		// and Ok overwrites the initial 9.
		abre(new TecladoNumericoUi("Valor", false, false, 4, texto));
		Window teclado = janela("Del");
		clica(teclado, "1");
		clica(teclado, "2");
		clica(teclado, "Ok");
		assertEquals("2", texto.toString());
	}
}
