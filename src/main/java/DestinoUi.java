/*
 * Shows the caller's list of localities in a small frame and waits for a touch. The first non-null
 * selection goes into the label shared with the sale screen. The frame then closes, and only after
 * that is the sale total recomputed. Failures of that recomputation are logged and not shown, and
 * by then the label has already changed.
 */
import com.sysavik.vendedor.vo.LabelLocalidade;
import com.sysavik.vendedor.vo.Localidade;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Destination picker of the sale screen. The chosen locality goes to lblDestino, the sale screen
 * recomputes its total and this frame closes.
 */
public class DestinoUi implements ListSelectionListener {
	private static Logger log = Logger.getLogger(DestinoUi.class);
	private JFrame frame;
	/**
	 * The same model object the caller passed, set directly on the list, so entries the caller
	 * adds or removes later appear here.
	 */
	private DefaultListModel lsLocalidades;
	private JList list;
	private LabelLocalidade lblDestino;
	private VendaUi vendaUi;

	/**
	 * The constructor builds and shows the frame itself; the choice reaches the caller only
	 * through lblDestino and the total recomputation.
	 */
	public DestinoUi(DefaultListModel lsLocalidades, LabelLocalidade lblDestino, VendaUi vendaUi) {
		this.lsLocalidades = lsLocalidades;
		this.lblDestino = lblDestino;
		this.vendaUi = vendaUi;

		// initialize must run first, as frame is null until it does.
		initialize();
		frame.setVisible(true);
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frame = new JFrame("Destino");
		frame.setBounds(0, 0, 240, 295);
		frame.getContentPane().setLayout(new BorderLayout(0, 0));

		JPanel panel = new JPanel();
		frame.getContentPane().add(panel, BorderLayout.CENTER);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[] { 0, 0 };
		gbl_panel.rowHeights = new int[] { 0, 0, 0 };
		// One column takes all the extra width. Row 0 holds the title at its own height, and row
		// 1, the list, takes all the extra height.
		gbl_panel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		panel.setLayout(gbl_panel);

		JLabel lblTitulo = new JLabel("Selecione o Destino");
		lblTitulo.setHorizontalAlignment(SwingConstants.LEFT);
		lblTitulo.setFont(new Font("Tahoma", Font.BOLD, 15));
		GridBagConstraints gbc_lblTitulo = new GridBagConstraints();
		gbc_lblTitulo.insets = new Insets(0, 0, 5, 0);
		gbc_lblTitulo.gridx = 0;
		gbc_lblTitulo.gridy = 0;
		panel.add(lblTitulo, gbc_lblTitulo);

		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.insets = new Insets(10, 10, 10, 10);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 1;
		panel.add(scrollPane, gbc_scrollPane);

		list = new JList();
		list.setModel(lsLocalidades);
		// Every selection change reaches valueChanged, including adjusting changes and a cleared
		// selection.
		list.addListSelectionListener(this);
		scrollPane.setViewportView(list);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// A second event of the same click finds the frame already closed.
		if (!frame.isDisplayable() || list.getSelectedValue() == null) {
			return;
		}
		// The cast needs the model to hold only Localidade objects.
		lblDestino.setLocalidade((Localidade) list.getSelectedValue());
		frame.setVisible(false);
		// After dispose the frame is no longer displayable, which is what the guard at the top of
		// this method tests.
		frame.dispose();
		try {
			vendaUi.atualizaValorTotal();
		} catch (IOException e1) {
			log.error(e1);
		} catch (ClassNotFoundException e1) {
			log.error(e1);
		}
	}
}
