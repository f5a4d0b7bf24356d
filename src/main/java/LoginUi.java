/*
 * Builds the login form from the PDA settings loaded once in the constructor; the Carro and
 * Catraca rows exist only when the PDA asks for them. Each row's button opens a modal numeric
 * keypad that fills the read-only field beside it. Every button reports to the one
 * actionPerformed, which tells them apart by source. Abrir Caixa looks up the operator, opens the
 * register with the chosen company, opens the line choice and closes this window; on failure the
 * window stays open.
 */
import com.lanbemex.vendedor.util.ImpressoraException;
import com.sysavik.vendedor.vo.Empresa;
import com.sysavik.vendedor.vo.PDA;
import com.sysavik.vendedor.vo.Usuario;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Login window, opened when no cash register is open. The matricula (and carro and catraca, when
 * the PDA asks for them) come from the numeric keypad; Abrir Caixa opens the register and then the
 * line choice.
 */
public class LoginUi implements ActionListener {
	private static Logger log = Logger.getLogger(LoginUi.class);
	private JFrame frame;
	private JTextField txtMatricula;
	private JTextField txtCarro;
	private JTextField txtCatraca;
	/**
	 * Holds the Empresa objects from FileUtil; each one shows as its name through
	 * Empresa.toString.
	 */
	private JComboBox cmbEmpresa;
	private JButton btnMatricula;
	/**
	 * btnCarro and btnCatraca, with their fields, stay null when the PDA does not ask for them. In
	 * that case equals(null) is false in actionPerformed and valorCampo gives null.
	 */
	private JButton btnCarro;
	private JButton btnCatraca;
	private JButton btnAbrirCaixa;
	private PDA pda;

	public LoginUi() {
		// Loaded before initialize, which reads its flags, so it must not be null.
		pda = FileUtil.carregaPDA();

		initialize();
		frame.setVisible(true);
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frame = new JFrame("Vendedor");
		frame.setBounds(0, 0, 240, 295);
		frame.getContentPane().setLayout(new BorderLayout(0, 0));

		JPanel panel = new JPanel();
		frame.getContentPane().add(panel, BorderLayout.CENTER);
		GridBagLayout gbl_panel = new GridBagLayout();
		// Column 0 is at least 90 pixels wide for the buttons, and column 1 takes the extra width.
		// Of the six rows, only row 5, the Abrir Caixa button, grows.
		gbl_panel.columnWidths = new int[] { 90, 0, 0 };
		gbl_panel.rowHeights = new int[6];
		gbl_panel.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		panel.setLayout(gbl_panel);

		JLabel lblTitulo = new JLabel("Abertura de Caixa");
		lblTitulo.setHorizontalAlignment(SwingConstants.LEFT);
		lblTitulo.setFont(new Font("Tahoma", Font.BOLD, 15));
		GridBagConstraints gbc_lblTitulo = new GridBagConstraints();
		gbc_lblTitulo.gridwidth = 2;
		gbc_lblTitulo.insets = new Insets(5, 0, 5, 0);
		gbc_lblTitulo.gridx = 0;
		gbc_lblTitulo.gridy = 0;
		panel.add(lblTitulo, gbc_lblTitulo);

		btnMatricula = new JButton("Matrícula");
		txtMatricula = new JTextField();
		adicionaCampo(panel, btnMatricula, txtMatricula, 1);

		JLabel lblEmpresa = new JLabel("Empresa");
		GridBagConstraints gbc_lblEmpresa = new GridBagConstraints();
		gbc_lblEmpresa.insets = new Insets(5, 5, 5, 5);
		gbc_lblEmpresa.gridx = 0;
		gbc_lblEmpresa.gridy = 2;
		panel.add(lblEmpresa, gbc_lblEmpresa);

		// A non-empty model starts with its first company selected, so the cast in
		// onClickBtnAbrirCaixa gets a company even if the user never touches the box.
		cmbEmpresa = new JComboBox(new DefaultComboBoxModel(FileUtil.carregaEmpresas()));
		GridBagConstraints gbc_cmbEmpresa = new GridBagConstraints();
		gbc_cmbEmpresa.insets = new Insets(5, 0, 5, 5);
		gbc_cmbEmpresa.fill = GridBagConstraints.HORIZONTAL;
		gbc_cmbEmpresa.gridx = 1;
		gbc_cmbEmpresa.gridy = 2;
		panel.add(cmbEmpresa, gbc_cmbEmpresa);

		if (pda.isInformarCarro()) {
			btnCarro = new JButton("Carro");
			txtCarro = new JTextField();
			adicionaCampo(panel, btnCarro, txtCarro, 3);
		}
		if (pda.isInformarCatraca()) {
			btnCatraca = new JButton("Catraca");
			txtCatraca = new JTextField();
			adicionaCampo(panel, btnCatraca, txtCatraca, 4);
		}

		btnAbrirCaixa = new JButton("Abrir Caixa");
		btnAbrirCaixa.addActionListener(this);
		GridBagConstraints gbc_btnAbrirCaixa = new GridBagConstraints();
		gbc_btnAbrirCaixa.gridwidth = 2;
		gbc_btnAbrirCaixa.insets = new Insets(10, 10, 10, 10);
		gbc_btnAbrirCaixa.fill = GridBagConstraints.BOTH;
		gbc_btnAbrirCaixa.gridx = 0;
		gbc_btnAbrirCaixa.gridy = 5;
		panel.add(btnAbrirCaixa, gbc_btnAbrirCaixa);
	}

	/**
	 * A row of a keypad button and the read-only field it fills.
	 */
	private void adicionaCampo(JPanel panel, JButton botao, JTextField campo, int linha) {
		botao.addActionListener(this);
		GridBagConstraints gbc_botao = new GridBagConstraints();
		gbc_botao.insets = new Insets(5, 5, 5, 5);
		gbc_botao.fill = GridBagConstraints.HORIZONTAL;
		gbc_botao.gridx = 0;
		gbc_botao.gridy = linha;
		panel.add(botao, gbc_botao);

		// Read-only, so the text changes only through the keypad.
		campo.setEditable(false);
		GridBagConstraints gbc_campo = new GridBagConstraints();
		gbc_campo.insets = new Insets(5, 0, 5, 5);
		gbc_campo.fill = GridBagConstraints.HORIZONTAL;
		gbc_campo.gridx = 1;
		gbc_campo.gridy = linha;
		panel.add(campo, gbc_campo);
	}

	private void abreTeclado(String titulo, JTextField campo) {
		// No decimal point, typed digits are appended, and at most 8 characters are allowed.
		JDialog dialog = new TecladoNumericoUi(titulo, false, true, 8, campo);
		dialog.setModal(true);
		// Modal, so this call blocks until the keypad closes; dispose then frees it.
		dialog.setVisible(true);
		dialog.dispose();
	}

	/**
	 * An empty field gives null, as when the PDA does not ask for it.
	 */
	private Integer valorCampo(JTextField campo) {
		if (campo == null || campo.getText().equals("")) {
			return null;
		}
		// "77" gives 77. With eight digits at most, even 99999999 still fits in an int.
		return new Integer(Integer.parseInt(campo.getText()));
	}

	private void onClickBtnAbrirCaixa() {
		Object[] options = { "Sim", "Nao" };
		boolean repetir = false;

		String matricula = txtMatricula.getText();
		// An empty matricula skips the lookup and gets the same message as an unknown one.
		Usuario operador = matricula.equals("") ? null : FileUtil.localizaOperador(matricula);
		if (operador == null) {
			JOptionPane.showMessageDialog(null, "Matrícula não encontrada", "Atenção", JOptionPane.ERROR_MESSAGE);
			return;
		}
		Empresa empresa = (Empresa) cmbEmpresa.getSelectedItem();

		// On a printer error, Sim repeats the opening; Nao leaves the login window open.
		do {
			try {
				// Reset on each pass, so an I/O or class error ends the loop after logging, with
				// no message and the window left open.
				repetir = false;
				// The register opens before LinhaUi, so a failure here leaves no line window and
				// keeps the login open.
				Utilidades.abrirCaixa(operador, empresa, valorCampo(txtCarro), valorCampo(txtCatraca));
				new LinhaUi(FileUtil.carregaLinhas(), FileUtil.carregaSuperLinhas(), operador, empresa);
				frame.setVisible(false);
				frame.dispose();
			} catch (ImpressoraException e) {
				log.error(e);

				// Only Sim, index 0, repeats. Nao is the default, and closing the box gives -1, so
				// both stop the loop.
				repetir = JOptionPane.showOptionDialog(null, "Erro na impressao \n deseja tentar novamente?", "Atenção",
						JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[1]) == 0;
			} catch (IOException e) {
				log.error(e);
			} catch (ClassNotFoundException e) {
				log.error(e);
			}
		} while (repetir);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnMatricula)) {
			abreTeclado("Matrícula", txtMatricula);
		} else if (e.getSource().equals(btnCarro)) {
			abreTeclado("Carro", txtCarro);
		} else if (e.getSource().equals(btnCatraca)) {
			abreTeclado("Catraca", txtCatraca);
		} else if (e.getSource().equals(btnAbrirCaixa)) {
			onClickBtnAbrirCaixa();
		}
	}
}
