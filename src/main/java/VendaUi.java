/*
 * Runs a ticket-selling screen for one trip. It shows the current origin stop, lets the operator
 * pick a destination, prices the ticket and records one sale per ticket. The constructor loads the
 * payment forms, the service's stop list (lsDeho) and the stop map through FileUtil, builds the
 * Swing frame, and then fills the origin from the trip's saved position. Every button, both check
 * boxes, the payment combo and an optional two-second GPS timer report to actionPerformed, which
 * dispatches on the event source. Prices come from atualizaValorTotal, and selling reads the
 * valorPassagem, operacaoAtual and lsVendaSuperLinha it leaves behind. A SuperLinha route spans
 * chained segments, and each segment is priced and sold as its own piece.
 */
import com.lanbemex.vendedor.util.ImpressoraException;
import com.sysavik.vendedor.vo.DetalheHorario;
import com.sysavik.vendedor.vo.Empresa;
import com.sysavik.vendedor.vo.FormaPagamento;
import com.sysavik.vendedor.vo.Horario;
import com.sysavik.vendedor.vo.LabelLocalidade;
import com.sysavik.vendedor.vo.Linha;
import com.sysavik.vendedor.vo.Localidade;
import com.sysavik.vendedor.vo.Operacao;
import com.sysavik.vendedor.vo.PDA;
import com.sysavik.vendedor.vo.SuperLinha;
import com.sysavik.vendedor.vo.TipoPagamento;
import com.sysavik.vendedor.vo.Usuario;
import com.sysavik.vendedor.vo.Venda;
import com.sysavik.vendedor.vo.VendaSuperLinha;
import com.sysavik.vendedor.vo.Viagem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Registers itself as the single listener for the screen's controls and its timer, so
 * actionPerformed must tell events apart by comparing the source with the stored fields.
 */
public class VendaUi implements ActionListener {

	private static Logger log = Logger.getLogger(VendaUi.class);
	private Vector<FormaPagamento> lsFormaPagamento;
	/**
	 * Stops of the current service, read by index from 0. For a SuperLinha it is reloaded per
	 * segment, so it holds the last segment that atualizaLocalidadesDisponiveisSuperLinha or
	 * atualizaValorTotal loaded.
	 */
	private List lsDeho;
	/**
	 * Stop objects keyed by their codLocalidade. Lookups return the stored instance, so
	 * setCodLinha on a result changes the object held in the map.
	 */
	private HashMap hsLocalidades;
	/**
	 * Destinations offered by DestinoUi. atualizaLocalidadesDisponiveis rebuilds it before each
	 * use, and avancaLocalidadeSuperLinha takes its first entry as the next origin.
	 */
	private DefaultListModel lsLocalidadesDisponiveis = new DefaultListModel();
	private PDA pda;
	private Empresa empresa;
	private JFrame frame;
	private JLabel lblTotal;
	private JLabel lblValorTrecho;
	private JLabel lblQuantidade;
	private LabelLocalidade lblDestino;
	private LabelLocalidade lblOrigem;
	private JButton btnQuantidade;
	private JButton btnDestino;
	private JButton btnOrigem;
	private JButton btnVender;
	private JComboBox cmbFormaPagamento;
	/**
	 * The current origin's position in lsDeho, counted from 1: getLocalidadePorSequencia reads
	 * index sequencia - 1, and the stops from index sequencia onward are the possible
	 * destinations.
	 */
	private int sequencia;
	/**
	 * Price of one ticket with the selected extras, at scale 2. quantidadeDePassagens multiplies
	 * it only for the displayed total.
	 */
	private BigDecimal valorPassagem;
	private int quantidadeDePassagens;
	/**
	 * The last fare record looked up by atualizaValorTotal. It is passed unchanged to every Venda
	 * made by onClickBtnVender.
	 */
	private Operacao operacaoAtual;
	private JButton btnMenu;
	/**
	 * Collects each origin that avancaLocalidadeSuperLinha leaves behind.
	 */
	private List lsLocalidadesSuperLinha = new ArrayList();
	/**
	 * Per-segment pieces of a SuperLinha ticket. atualizaValorTotal replaces the list on each
	 * pricing, and onClickBtnVender makes one Venda for each entry.
	 */
	private List lsVendaSuperLinha = new ArrayList();
	private JPanel panel_4;
	private JCheckBox chckbxSeguro;
	private JCheckBox chckbxEmbarque;
	private Viagem viagemAtual;
	private Timer timerGps;

	/**
	 * Create the application.
	 * @throws ClassNotFoundException 
	 */
	public VendaUi(Horario horario, Linha linha, Usuario usuario,
			Empresa empresa, PDA pda, Viagem viagem) throws IOException,
			ClassNotFoundException {
		super();

		viagemAtual = viagem;
		// Resumes from the position stored in the trip, so a reopened screen starts at the last
		// stop it advanced to.
		sequencia = viagemAtual.getSequenciaDetalheHorario();
		this.horario = horario;
		this.linha = linha;
		this.operador = usuario;
		this.empresa = empresa;
		this.pda = pda;

		lsFormaPagamento = FileUtil.carregaFormaPagamento();
		// The schedule's service code is held as text and parsed to pick the stop list for this
		// service.
		lsDeho = FileUtil.carregaDeho(Integer.parseInt(horario.getCodServico()));
		hsLocalidades = FileUtil.carregaLocalidades();

		lblTotal = new JLabel();
		lblValorTrecho = new JLabel();
		lblQuantidade = new JLabel("1");
		lblDestino = new LabelLocalidade();
		lblOrigem = new LabelLocalidade();
		// initialize creates the combo, the check boxes and the frame that the next lines use, so
		// it has to run first.
		initialize();
		frame.setVisible(true);

		// carrega combo com as formas de pagamento
		cmbFormaPagamento.setModel(new DefaultComboBoxModel(lsFormaPagamento));
		// Selecting an index makes JComboBox fire an ActionEvent, so actionPerformed already runs
		// atualizaValorTotal at this point.
		cmbFormaPagamento.setSelectedIndex(0);
		cmbFormaPagamento.setSize(30, 20);
		cmbFormaPagamento.repaint();

		// localidade origem inicial para a caixa de checkpoint
		lblOrigem.setLocalidade(getLocalidadePorSequencia(sequencia));

		// The PDA settings decide whether each extra charge starts checked and whether the
		// operator may change it.
		alteraStatusSeguro(pda.getCobrancaSeguro());
		alteraStatusEmbarque(pda.getCobrancaEmbarque());
		atualizaLocalidadesDisponiveis();

		// With GPS advancing, the next stop is checked every 2 s against the last position read.
		if (pda.isAvancaLocalidadeGps()) {
			timerGps = new Timer(2000, this);
			timerGps.start();
		}
	}

	/**
	 * Initialize the contents of the frame.
	 * @throws IOException 
	 */
	private void initialize() throws IOException {

		// The window is titled with the company name and opens maximised. Its single panel stacks
		// four rows: the stops, the price line, the extras and the actions.
		frame = new JFrame(empresa.getNomeEmpresa());
		frame.getContentPane().setLayout(new BorderLayout(0, 0));
		frame.setExtendedState(JFrame.MAXIMIZED_BOTH);

		JPanel panel = new JPanel();
		frame.getContentPane().add(panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[] { 0, 0 };
		gbl_panel.rowHeights = new int[] { 0, 0, 0, 0, 0 };
		gbl_panel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		// With row weights of 3, 1, 1 and 3, the stop row and the action row take most of any
		// extra height.
		gbl_panel.rowWeights = new double[] { 3.0, 1.0, 1.0, 3.0, Double.MIN_VALUE };
		panel.setLayout(gbl_panel);

		JPanel panel_1 = new JPanel();
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.insets = new Insets(0, 0, 5, 0);
		gbc_panel_1.fill = GridBagConstraints.BOTH;
		gbc_panel_1.gridx = 0;
		gbc_panel_1.gridy = 0;
		panel.add(panel_1, gbc_panel_1);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		gbl_panel_1.rowHeights = new int[] { 0, 0 };
		gbl_panel_1.columnWidths = new int[] { 0, 0 };
		// Weights of 1 and 4 give the stop name about four fifths of the spare width next to its
		// button.
		gbl_panel_1.columnWeights = new double[] { 1.0, 4.0 };
		gbl_panel_1.rowWeights = new double[] { 1.0, 1.0 };
		panel_1.setLayout(gbl_panel_1);

		btnOrigem = new JButton("Origem");
		btnOrigem.addActionListener(this);

		GridBagConstraints gbc_btnOrigem = new GridBagConstraints();
		gbc_btnOrigem.fill = GridBagConstraints.BOTH;
		gbc_btnOrigem.insets = new Insets(0, 0, 5, 5);
		gbc_btnOrigem.gridx = 0;
		gbc_btnOrigem.gridy = 0;
		panel_1.add(btnOrigem, gbc_btnOrigem);

		lblOrigem.setFont(new Font("Tahoma", Font.BOLD, 11));

		GridBagConstraints gbc_lblOrigem = new GridBagConstraints();
		gbc_lblOrigem.fill = GridBagConstraints.BOTH;
		gbc_lblOrigem.insets = new Insets(0, 0, 5, 0);
		gbc_lblOrigem.gridx = 1;
		gbc_lblOrigem.gridy = 0;
		panel_1.add(lblOrigem, gbc_lblOrigem);

		btnDestino = new JButton("Destino");
		btnDestino.addActionListener(this);

		GridBagConstraints gbc_btnDestino = new GridBagConstraints();
		gbc_btnDestino.fill = GridBagConstraints.BOTH;
		gbc_btnDestino.insets = new Insets(0, 0, 0, 5);
		gbc_btnDestino.gridx = 0;
		gbc_btnDestino.gridy = 1;
		panel_1.add(btnDestino, gbc_btnDestino);

		// A fresh label replaces the one made in the constructor. The panel shows this one and
		// later code reads the field, so the earlier instance stays unused.
		lblDestino = new LabelLocalidade();
		lblDestino.setFont(new Font("Tahoma", Font.BOLD, 11));

		GridBagConstraints gbc_lblDestino = new GridBagConstraints();
		gbc_lblDestino.fill = GridBagConstraints.BOTH;
		gbc_lblDestino.gridx = 1;
		gbc_lblDestino.gridy = 1;
		panel_1.add(lblDestino, gbc_lblDestino);

		JPanel panel_2 = new JPanel();
		GridBagConstraints gbc_panel_2 = new GridBagConstraints();
		gbc_panel_2.insets = new Insets(0, 0, 5, 0);
		gbc_panel_2.fill = GridBagConstraints.BOTH;
		gbc_panel_2.gridx = 0;
		gbc_panel_2.gridy = 1;
		panel.add(panel_2, gbc_panel_2);
		GridBagLayout gbl_panel_2 = new GridBagLayout();
		// The price line runs quantity, "X", unit price, "=" and total over columns 1, 2, 4, 5 and
		// 6. Column 3 holds nothing.
		gbl_panel_2.columnWidths = new int[] { 0, 0, 0, 0, 0, 0, 0, 0 };
		gbl_panel_2.rowHeights = new int[] { 0, 0 };
		gbl_panel_2.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		gbl_panel_2.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		panel_2.setLayout(gbl_panel_2);

		JLabel lblValorTotal = new JLabel("Valor Total: ");
		lblValorTotal.setFont(new Font("Tahoma", Font.PLAIN, 14));

		GridBagConstraints gbc_lblValorTotal = new GridBagConstraints();
		gbc_lblValorTotal.insets = new Insets(0, 5, 0, 5);
		gbc_lblValorTotal.fill = GridBagConstraints.BOTH;
		gbc_lblValorTotal.gridx = 0;
		gbc_lblValorTotal.gridy = 0;
		panel_2.add(lblValorTotal, gbc_lblValorTotal);

		lblQuantidade.setFont(new Font("Tahoma", Font.PLAIN, 15));

		GridBagConstraints gbc_lblQuantidade = new GridBagConstraints();
		gbc_lblQuantidade.insets = new Insets(0, 0, 0, 5);
		gbc_lblQuantidade.gridx = 1;
		gbc_lblQuantidade.gridy = 0;
		panel_2.add(lblQuantidade, gbc_lblQuantidade);

		JLabel lblVezes = new JLabel("X");
		lblVezes.setFont(new Font("Tahoma", Font.PLAIN, 15));

		GridBagConstraints gbc_lblVezes = new GridBagConstraints();
		gbc_lblVezes.insets = new Insets(0, 5, 0, 5);
		gbc_lblVezes.gridx = 2;
		gbc_lblVezes.gridy = 0;
		panel_2.add(lblVezes, gbc_lblVezes);

		lblValorTrecho.setFont(new Font("Tahoma", Font.PLAIN, 15));

		GridBagConstraints gbc_lblValorTrecho = new GridBagConstraints();
		gbc_lblValorTrecho.insets = new Insets(0, 0, 0, 5);
		gbc_lblValorTrecho.gridx = 4;
		gbc_lblValorTrecho.gridy = 0;
		panel_2.add(lblValorTrecho, gbc_lblValorTrecho);

		JLabel lblIgual = new JLabel("=");
		lblIgual.setFont(new Font("Tahoma", Font.PLAIN, 15));

		GridBagConstraints gbc_lblIgual = new GridBagConstraints();
		gbc_lblIgual.insets = new Insets(0, 5, 0, 5);
		gbc_lblIgual.gridx = 5;
		gbc_lblIgual.gridy = 0;
		panel_2.add(lblIgual, gbc_lblIgual);

		lblTotal.setFont(new Font("Tahoma", Font.PLAIN, 15));

		GridBagConstraints gbc_lblTotal = new GridBagConstraints();
		gbc_lblTotal.gridx = 6;
		gbc_lblTotal.gridy = 0;
		panel_2.add(lblTotal, gbc_lblTotal);

		panel_4 = new JPanel();
		panel_4.setBorder(null);

		GridBagConstraints gbc_panel_4 = new GridBagConstraints();
		gbc_panel_4.insets = new Insets(0, 0, 5, 0);
		gbc_panel_4.fill = GridBagConstraints.BOTH;
		gbc_panel_4.gridx = 0;
		gbc_panel_4.gridy = 2;
		panel.add(panel_4, gbc_panel_4);
		GridBagLayout gbl_panel_4 = new GridBagLayout();
		gbl_panel_4.columnWidths = new int[] { 0, 0 };
		gbl_panel_4.rowHeights = new int[] { 20 };
		gbl_panel_4.columnWeights = new double[] { 1.0, 1.0 };
		gbl_panel_4.rowWeights = new double[] { 1.0 };
		panel_4.setLayout(gbl_panel_4);

		chckbxSeguro = new JCheckBox("Seguro");
		chckbxSeguro.setHorizontalAlignment(SwingConstants.LEFT);

		GridBagConstraints gbc_chckbxSeguro = new GridBagConstraints();
		gbc_chckbxSeguro.insets = new Insets(0, 0, 0, 5);
		gbc_chckbxSeguro.fill = GridBagConstraints.VERTICAL;
		gbc_chckbxSeguro.gridx = 0;
		gbc_chckbxSeguro.gridy = 0;
		chckbxSeguro.addActionListener(this);
		panel_4.add(chckbxSeguro, gbc_chckbxSeguro);

		chckbxEmbarque = new JCheckBox("Embarque");

		GridBagConstraints gbc_chckbxEmbarque = new GridBagConstraints();
		gbc_chckbxEmbarque.fill = GridBagConstraints.VERTICAL;
		gbc_chckbxEmbarque.gridx = 1;
		gbc_chckbxEmbarque.gridy = 0;
		chckbxEmbarque.addActionListener(this);
		panel_4.add(chckbxEmbarque, gbc_chckbxEmbarque);

		JPanel panel_3 = new JPanel();
		GridBagConstraints gbc_panel_3 = new GridBagConstraints();
		gbc_panel_3.fill = GridBagConstraints.BOTH;
		gbc_panel_3.gridx = 0;
		gbc_panel_3.gridy = 3;
		panel.add(panel_3, gbc_panel_3);
		GridBagLayout gbl_panel_3 = new GridBagLayout();
		gbl_panel_3.columnWidths = new int[] { 0, 0, 0 };
		gbl_panel_3.rowHeights = new int[] { 4, 0, 0 };
		gbl_panel_3.columnWeights = new double[] { 1.0, 1.0, 3.0 };
		gbl_panel_3.rowWeights = new double[] { 2.0, 1.0, Double.MIN_VALUE };
		panel_3.setLayout(gbl_panel_3);

		cmbFormaPagamento = new JComboBox();
		// The listener is attached before the constructor sets the model, so the first selection
		// already reaches actionPerformed.
		cmbFormaPagamento.addActionListener(this);
		cmbFormaPagamento.setMinimumSize(new Dimension(140, 20));
		cmbFormaPagamento.setPreferredSize(new Dimension(140, 20));
		cmbFormaPagamento.setMaximumSize(new Dimension(140, 20));
		cmbFormaPagamento.setSize(new Dimension(140, 20));
		GridBagConstraints gbc_cmbFormaPagamento = new GridBagConstraints();
		gbc_cmbFormaPagamento.fill = GridBagConstraints.VERTICAL;
		gbc_cmbFormaPagamento.gridwidth = 2;
		gbc_cmbFormaPagamento.gridx = 0;
		gbc_cmbFormaPagamento.gridy = 0;
		panel_3.add(cmbFormaPagamento, gbc_cmbFormaPagamento);

		btnVender = new JButton("Vender");
		btnVender.setSize(new Dimension(10, 23));
		btnVender.setMinimumSize(new Dimension(10, 23));
		btnVender.setMaximumSize(new Dimension(10, 23));
		btnVender.addActionListener(this);

		GridBagConstraints gbc_btnVender = new GridBagConstraints();
		// Spanning both rows of the action panel, with weight 3 on its column, gives the sell
		// button the largest area.
		gbc_btnVender.gridheight = 2;
		gbc_btnVender.fill = GridBagConstraints.BOTH;
		gbc_btnVender.gridx = 2;
		gbc_btnVender.gridy = 0;
		panel_3.add(btnVender, gbc_btnVender);

		btnMenu = new JButton("Menu");
		btnMenu.setAlignmentY(Component.TOP_ALIGNMENT);
		btnMenu.setMargin(new Insets(0, 0, 0, 0));
		btnMenu.setMaximumSize(new Dimension(70, 23));
		btnMenu.setMinimumSize(new Dimension(70, 23));
		btnMenu.setPreferredSize(new Dimension(70, 23));
		btnMenu.setSize(new Dimension(70, 23));
		btnMenu.addActionListener(this);

		GridBagConstraints gbc_btnMenu = new GridBagConstraints();
		gbc_btnMenu.fill = GridBagConstraints.VERTICAL;
		gbc_btnMenu.gridx = 0;
		gbc_btnMenu.gridy = 1;
		panel_3.add(btnMenu, gbc_btnMenu);

		btnQuantidade = new JButton("Qtde");
		btnQuantidade.setMargin(new Insets(0, 0, 0, 0));
		btnQuantidade.setMaximumSize(new Dimension(70, 23));
		btnQuantidade.setMinimumSize(new Dimension(70, 23));
		btnQuantidade.setPreferredSize(new Dimension(70, 23));
		btnQuantidade.addActionListener(this);

		GridBagConstraints gbc_btnQtde = new GridBagConstraints();
		gbc_btnQtde.fill = GridBagConstraints.VERTICAL;
		gbc_btnQtde.gridx = 1;
		gbc_btnQtde.gridy = 1;

		panel_3.add(btnQuantidade, gbc_btnQtde);
	}

	/**
	 * Rebuilds the destination list from the current origin. On a plain line it takes every stop
	 * after the origin; for example, with sequencia 3 and six stops, indexes 3, 4 and 5 are
	 * offered. On a plain line dehoAtual ends on the list's last stop once the loop has run. A
	 * SuperLinha uses the segment walk instead, whose load errors are only logged.
	 */
	private void atualizaLocalidadesDisponiveis() {

		lsLocalidadesDisponiveis.clear();

		if (!(linha instanceof SuperLinha)) {
			for (int i = sequencia; i < lsDeho.size(); i++) {
				dehoAtual = (DetalheHorario) lsDeho.get(i);
				Localidade localidade = (Localidade) hsLocalidades.get(dehoAtual.getCodLocalidade());
				// Tags the shared stop object with the line of its schedule entry, which later
				// SuperLinha lookups read through getCodLinha.
				localidade.setCodLinha(dehoAtual.getCodLinha());
				lsLocalidadesDisponiveis.addElement(localidade);
			}
			return;
		} else {
			try {
				atualizaLocalidadesDisponiveisSuperLinha(lblOrigem.getLocalidade());
			} catch (IOException e) {
				log.info("erro ao adiconar localidades superLinha");
				log.error(e);
			} catch (ClassNotFoundException e) {
				log.error(e);
			}

		}
	}

	/**
	 * Percorre as linhas da super linha a partir da localidade inicial e
	 * adiciona as localidades seguintes como destinos disponíveis.
	 */
	private void atualizaLocalidadesDisponiveisSuperLinha(Localidade localidadeInicial) throws IOException, ClassNotFoundException {
		SuperLinha superLinha = (SuperLinha) linha;
		superLinha = FileUtil.carregaSuperLinhaPorCodLinha(superLinha.getCodSuperLinha(), superLinha.getCodHorarioSuperLinha(), localidadeInicial.getCodLinha());

		log.info("Localidade Inicial: " + localidadeInicial.getDescLocalidade());

		// Declared outside the segment loop, so once the start is found every stop of every later
		// segment counts.
		boolean sequenciaCorreta = false;

		while (superLinha != null) {
			lsDeho = FileUtil.carregaDeho(superLinha.getCodServico());

			for (int i = 0; i < lsDeho.size(); i++) {
				if (!sequenciaCorreta) {
					if (((DetalheHorario) lsDeho.get(i)).getCodLocalidade().intValue() == localidadeInicial.getCodLocalidade().intValue()) {
						sequenciaCorreta = true;
					}
				} else {
					dehoAtual = (DetalheHorario) lsDeho.get(i);
					Localidade localidade = (Localidade) hsLocalidades.get(dehoAtual.getCodLocalidade());
					localidade.setCodLinha(dehoAtual.getCodLinha());

					if (!lsLocalidadesDisponiveis.contains(localidade)) {
						lsLocalidadesDisponiveis.addElement(localidade);
					}
				}
			}

			// Segments are chained by sequence number, and a null result ends the walk.
			superLinha = FileUtil.carregaSuperLinha(superLinha.getCodSuperLinha(), superLinha.getCodHorarioSuperLinha(), superLinha.getSequencia() + 1);
		}
	}

	/**
	 * The stop is taken from entry sequencia - 1, but its codLinha always comes from the first
	 * entry of lsDeho.
	 */
	private Localidade getLocalidadePorSequencia(int sequencia) {
		Localidade localidade = (Localidade) hsLocalidades.get(((DetalheHorario) lsDeho.get(sequencia - 1)).getCodLocalidade());
		localidade.setCodLinha(((DetalheHorario) lsDeho.get(0)).getCodLinha());
		return localidade;
	}

	/**
	 * Prices one ticket and shows the quantity times that price. With no destination everything
	 * resets to 0.00 and quantity 1. On a plain line the fare record for the origin-destination
	 * pair adds tarifa, then taxa if Embarque is checked, pedagio and outros if the PDA enables
	 * them, and seguro if Seguro is checked. Each part is rounded half-up to two places before it
	 * is added. For example, 10.50 plus a 1.25 taxa is 11.75, and for 3 tickets the total shows
	 * 35.25.
	 */
	public void atualizaValorTotal() throws IOException, ClassNotFoundException {
		if (lblDestino.getLocalidade() == null) {
			valorPassagem = new BigDecimal("0").setScale(2);
			lblValorTrecho.setText(String.valueOf(valorPassagem));

			lblTotal.setText(String.valueOf(valorPassagem));
			lblQuantidade.setText("1");
			quantidadeDePassagens = 1;
			return;
		} else {

			if (linha instanceof SuperLinha) {
				// For a SuperLinha, the walk starts at segment 1 whatever the origin is. The
				// segments before the one holding the origin add nothing.
				lsVendaSuperLinha = new ArrayList();

				valorPassagem = new BigDecimal("0").setScale(2);
				SuperLinha superLinha = (SuperLinha) linha;

				Localidade localidadeOrigem = lblOrigem.getLocalidade();
				Localidade localidadeDestino = lblDestino.getLocalidade();

				DetalheHorario detalheHorarioOrigem = null;
				DetalheHorario detalheHorarioDestino = null;

				superLinha = FileUtil.carregaSuperLinha(superLinha.getCodSuperLinha(), superLinha.getCodHorarioSuperLinha(), 1);
				boolean localidadeOrigemEncontrada = false;

				while (superLinha != null) {

					lsDeho = FileUtil.carregaDeho(superLinha.getCodServico());
					// The origin search skips a segment's last stop, so an origin sitting at the
					// end of a segment only counts in the next segment.
					detalheHorarioOrigem = localizaDehoOrigem(lsDeho, localidadeOrigem.getCodLocalidade());

					// Once set, the flag stays true, so every later segment is priced from the
					// carried-over origin.
					if (!localidadeOrigemEncontrada) {
						localidadeOrigemEncontrada = detalheHorarioOrigem != null;
					}

					if (localidadeOrigemEncontrada) {
						// Each segment's entry keeps only what this segment adds.
						BigDecimal valorAnterior = valorPassagem;
						detalheHorarioDestino = localizaDehoDestino(lsDeho, localidadeDestino.getCodLocalidade());

						// If the destination lies in this segment, the fare runs from the origin
						// to it, the piece is recorded, and the walk stops.
						if (detalheHorarioDestino != null) {
							operacaoAtual = FileUtil.localizaOperacao(superLinha.getCodLinha(), localidadeOrigem.getCodLocalidade().toString(), localidadeDestino.getCodLocalidade().toString());

							valorPassagem = valorPassagem.add(new BigDecimal(operacaoAtual.getTarifa()).setScale(2, BigDecimal.ROUND_HALF_UP));
							if (chckbxEmbarque.isSelected()) {
								valorPassagem = valorPassagem.add(new BigDecimal(operacaoAtual.getTaxa()).setScale(2, BigDecimal.ROUND_HALF_UP));
							}
							if (pda.isSomaPedagio()) {
								valorPassagem = valorPassagem.add(new BigDecimal(operacaoAtual.getPedagio()).setScale(2, BigDecimal.ROUND_HALF_UP));
							}
							if (pda.isSomaOutros()) {
								valorPassagem = valorPassagem.add(new BigDecimal(operacaoAtual.getOutros()).setScale(2, BigDecimal.ROUND_HALF_UP));
							}
							if (chckbxSeguro.isSelected()) {
								valorPassagem = valorPassagem.add(new BigDecimal(operacaoAtual.getSeguro()).setScale(2, BigDecimal.ROUND_HALF_UP));
							}

							VendaSuperLinha vendaSuperLinha = new VendaSuperLinha();
							vendaSuperLinha.setDestino(localidadeDestino);
							vendaSuperLinha.setOrigem(localidadeOrigem);

							vendaSuperLinha.setLinha(FileUtil.carregaLinha(superLinha.getCodLinha()));
							// Each piece stores only the amount its own segment added. For
							// example, segment 1 adds 20.00 and segment 2 adds 15.50; segment 2's
							// piece is then 35.50 - 20.00 = 15.50, while the label shows 35.50.
							vendaSuperLinha.setValorTotal(valorPassagem.subtract(valorAnterior).doubleValue());
							vendaSuperLinha.setDeho((DetalheHorario) lsDeho.get(0));

							lsVendaSuperLinha.add(vendaSuperLinha);
							break;
						} else {

							// Without the destination here, the fare runs from the origin to this
							// segment's last stop.
							operacaoAtual = FileUtil.localizaOperacao(superLinha.getCodLinha(), detalheHorarioOrigem.getCodLocalidade().toString(), ((DetalheHorario) lsDeho.get(lsDeho.size() - 1)).getCodLocalidade().toString());
							valorPassagem = valorPassagem.add(new BigDecimal(operacaoAtual.getTarifa()).setScale(2, BigDecimal.ROUND_HALF_UP));

							if (chckbxEmbarque.isSelected()) {
								valorPassagem = valorPassagem.add(new BigDecimal(operacaoAtual.getTaxa()).setScale(2, BigDecimal.ROUND_HALF_UP));
							}
							if (pda.isSomaPedagio()) {
								valorPassagem = valorPassagem.add(new BigDecimal(operacaoAtual.getPedagio()).setScale(2, BigDecimal.ROUND_HALF_UP));
							}
							if (pda.isSomaOutros()) {
								valorPassagem = valorPassagem.add(new BigDecimal(operacaoAtual.getOutros()).setScale(2, BigDecimal.ROUND_HALF_UP));
							}
							if (chckbxSeguro.isSelected()) {
								valorPassagem = valorPassagem.add(new BigDecimal(operacaoAtual.getSeguro()).setScale(2, BigDecimal.ROUND_HALF_UP));
							}

							VendaSuperLinha vendaSuperLinha = new VendaSuperLinha();
							vendaSuperLinha.setDestino(FileUtil.localizaLocalidade(((DetalheHorario) lsDeho.get(lsDeho.size() - 1)).getCodLocalidade().toString()));
							vendaSuperLinha.setOrigem(localidadeOrigem);

							vendaSuperLinha.setLinha(FileUtil.carregaLinha(superLinha.getCodLinha()));
							vendaSuperLinha.setValorTotal(valorPassagem.subtract(valorAnterior).doubleValue());
							vendaSuperLinha.setDeho((DetalheHorario) lsDeho.get(0));

							lsVendaSuperLinha.add(vendaSuperLinha);
							// This segment's last stop becomes the origin when the next segment is
							// priced.
							localidadeOrigem = FileUtil.localizaLocalidade(((DetalheHorario) lsDeho.get(lsDeho.size() - 1)).getCodLocalidade().toString());
						}
					}
					superLinha = FileUtil.carregaSuperLinha(superLinha.getCodSuperLinha(), superLinha.getCodHorarioSuperLinha(), superLinha.getSequencia() + 1);
				}
				lblValorTrecho.setText(String.valueOf(valorPassagem));
				quantidadeDePassagens = Integer.parseInt(lblQuantidade.getText());
				BigDecimal valorTotal = valorPassagem.multiply(new BigDecimal(String.valueOf(quantidadeDePassagens)));
				valorTotal = valorTotal.setScale(2, BigDecimal.ROUND_HALF_UP);
				lblTotal.setText(String.valueOf(valorTotal));
				return;
			}
			// The plain-line fare is looked up by the schedule's line code and the two stop codes
			// held by the labels.
			operacaoAtual = FileUtil.localizaOperacao(horario.getCodLinha(), lblOrigem.getCodLocalidade(), lblDestino.getCodLocalidade());

			if (operacaoAtual != null) {
				valorPassagem = new BigDecimal(operacaoAtual.getTarifa()).setScale(2, BigDecimal.ROUND_HALF_UP);
				if (chckbxEmbarque.isSelected()) {
					valorPassagem = valorPassagem.add(new BigDecimal(operacaoAtual.getTaxa()).setScale(2, BigDecimal.ROUND_HALF_UP));
				}
				if (pda.isSomaPedagio()) {
					valorPassagem = valorPassagem.add(new BigDecimal(operacaoAtual.getPedagio()).setScale(2, BigDecimal.ROUND_HALF_UP));
				}
				if (pda.isSomaOutros()) {
					valorPassagem = valorPassagem.add(new BigDecimal(operacaoAtual.getOutros()).setScale(2, BigDecimal.ROUND_HALF_UP));
				}
				if (chckbxSeguro.isSelected()) {
					valorPassagem = valorPassagem.add(new BigDecimal(operacaoAtual.getSeguro()).setScale(2, BigDecimal.ROUND_HALF_UP));
				}
				lblValorTrecho.setText(String.valueOf(valorPassagem));
				quantidadeDePassagens = Integer.parseInt(lblQuantidade.getText());
				BigDecimal valorTotal = valorPassagem.multiply(new BigDecimal(String.valueOf(quantidadeDePassagens)));
				valorTotal = valorTotal.setScale(2, BigDecimal.ROUND_HALF_UP);
				lblTotal.setText(String.valueOf(valorTotal));
			} else {
				log.info("Operação não encontrada");
				log.info("Linha: " + horario.getCodLinha());
				log.info("Origem: " + lblOrigem.getLocalidade());
				log.info("Destino: " + lblDestino.getLocalidade());
				// With no fare the totals are cleared, so Vender sells nothing.
				lblValorTrecho.setText("");
				lblTotal.setText("");
			}
		}

	}

	/**
	 * Returns the first entry with the given stop code, never the last entry, because a trip
	 * cannot start at the final stop. An empty or one-entry list gives null.
	 */
	private DetalheHorario localizaDehoOrigem(List lsDeho2, Integer codLocalidade) {
		for (int i = 0; i < lsDeho2.size() - 1; i++) {
			if (((DetalheHorario) lsDeho2.get(i)).getCodLocalidade().intValue() == codLocalidade.intValue()) {
				return (DetalheHorario) lsDeho2.get(i);
			}
		}

		return null;
	}

	/**
	 * Returns the first entry with the given stop code, starting at index 1 so that a segment's
	 * first stop is never taken as a destination.
	 */
	private DetalheHorario localizaDehoDestino(List lsDeho2, Integer codLocalidade) {
		for (int i = 1; i < lsDeho2.size(); i++) {
			if (((DetalheHorario) lsDeho2.get(i)).getCodLocalidade().intValue() == codLocalidade.intValue()) {
				return (DetalheHorario) lsDeho2.get(i);
			}
		}

		return null;
	}

	/**
	 * Compares the last GPS fix with the next stop, lsDeho[sequencia], because the current origin
	 * is entry sequencia - 1. A latitude of exactly 0 is treated as no fix. On a match, the origin
	 * moves to that stop, the position advances and is handed to Utilidades.serializarViagem, and
	 * the destination is cleared.
	 */
	private void encontraLocalidadeGPS() {
		double latitude = Utilidades.GGA.getLatitude();
		double longitude = Utilidades.GGA.getLongitude();

		if (latitude != 0) {
			DetalheHorario deho = (DetalheHorario) lsDeho.get(sequencia);
			if (isLocalidadeDentroPoligono(deho, latitude, longitude)) {
				lblOrigem.setLocalidade(getLocalidadePorSequencia(deho.getSequencia()));
				sequencia++;
				viagemAtual.setSequenciaDetalheHorario(sequencia);
				Utilidades.serializarViagem(viagemAtual);
				lblDestino.setLocalidade(null);
			}
		}
	}

	/**
	 * Considera a posição dentro da localidade quando a distância até ela é
	 * de no máximo 0.0018 em coordenadas.
	 */
	private boolean isLocalidadeDentroPoligono(DetalheHorario detalheHorario, double latitude, double longitude) {
		log.info("Verificando se está dentro do poligono");
		log.info("Calculo : " + Math.sqrt(Math.pow(detalheHorario.getLatitude() - latitude, 2) + Math.pow(detalheHorario.getLongitude() - longitude, 2)));

		double diferencaQuadradoLatitude = Math.pow(detalheHorario.getLatitude() - latitude, 2);
		double diferencaQuadradoLongitude = Math.pow(detalheHorario.getLongitude() - longitude, 2);
		double somatorio = diferencaQuadradoLatitude + diferencaQuadradoLongitude;
		if (Math.sqrt(somatorio) <= 0.0018) {
			return true;
		} else {
			return false;
		}
	}

	private Horario horario;
	private Linha linha;
	/**
	 * The schedule entry last visited by the stop loops. It goes to realizaVenda for plain-line
	 * sales and to MenuUi.
	 */
	private DetalheHorario dehoAtual;
	private Usuario operador;

	@Override
	public void actionPerformed(ActionEvent e) {
		// The timer stops itself once the frame has been disposed. GPS is only checked when a fix
		// object exists and a next stop remains, which keeps lsDeho.get(sequencia) inside the
		// list.
		if (e.getSource().equals(timerGps)) {
			if (!frame.isDisplayable()) {
				timerGps.stop();
			} else if (Utilidades.GGA != null && sequencia < lsDeho.size()) {
				encontraLocalidadeGPS();
			}
		} else if (e.getSource().equals(btnQuantidade)) {
			onClickBtnQuantidade();
		} else if (e.getSource().equals(btnVender)) {
			try {
				onClickBtnVender();
			} catch (IOException e1) {
				log.error(e1);
				JOptionPane.showMessageDialog(null, "Erro ao gravar a venda", "Atenção", JOptionPane.ERROR_MESSAGE);
			}
		} else if (e.getSource().equals(btnDestino)) {
			onClickBtnDestino();
		} else if (e.getSource().equals(btnOrigem)) {
			// With GPS advancing, the origin button does nothing, so the position moves only on a
			// GPS match.
			try {
				if (!pda.isAvancaLocalidadeGps()) {
					onClickBtnOrigem();
				}
			} catch (IOException e1) {
				log.error(e1);
			}
		} else if (e.getSource().equals(btnMenu)) {
			onClickMenu();
		} else if (e.getSource().equals(chckbxSeguro)) {
			try {
				atualizaValorTotal();
			} catch (ClassNotFoundException e1) {
				log.error(e1);
			} catch (IOException e1) {
				log.error(e1);
			}
		} else if (e.getSource().equals(chckbxEmbarque)) {
			try {
				atualizaValorTotal();
			} catch (ClassNotFoundException e1) {
				log.error(e1);
			} catch (IOException e1) {
				log.error(e1);
			}
		} else if (e.getSource().equals(cmbFormaPagamento)) {
			try {
				atualizaValorTotal();
			} catch (ClassNotFoundException e1) {
				log.error(e1);
			} catch (IOException e1) {
				log.error(e1);
			}
		}
	}

	/**
	 * The modal dialog blocks until it is closed. It receives the quantity label and this screen,
	 * and the label's text is what pricing and selling later parse.
	 */
	private void onClickBtnQuantidade() {
		JDialog dialog = new TecladoNumericoLabelUi("Quantidade", false, false, 1, lblQuantidade, this);
		dialog.setModal(true);
		dialog.setVisible(true);
		dialog.dispose();
	}

	/**
	 * Sells the priced ticket once per unit of quantity, but only when a destination is chosen and
	 * a total is shown. Utilidades.ultimaVenda is replaced with a new list that collects the Venda
	 * objects of this sale.
	 */
	private void onClickBtnVender() throws IOException {

		Object[] options = { "Sim", "Nao" };
		boolean repetir;

		if ((lblDestino.getLocalidade() == null) || (lblTotal.getText().equals(""))) {
			return;
		}

		quantidadeDePassagens = Integer.parseInt(lblQuantidade.getText());
		Utilidades.ultimaVenda = new ArrayList();

		for (int i = 0; i < quantidadeDePassagens; i++) {

			FormaPagamento formaDePagamento = (FormaPagamento) cmbFormaPagamento.getSelectedItem();
			String documento = null;

			StringBuilder resumoVenda = new StringBuilder();

			repetir = false;
			// An ImpressoraException offers a retry. Only "Sim" (option 0) repeats the attempt,
			// and "Nao", the default, moves on to the next ticket.
			do {
				try {
					repetir = false;

					if (linha instanceof SuperLinha) {
						// A SuperLinha ticket becomes one Venda per segment piece, each carrying
						// its own origin, destination, line, first schedule entry and value.
						for (int j = 0; j < lsVendaSuperLinha.size(); j++) {
							VendaSuperLinha vendaSuperLinha = (VendaSuperLinha) lsVendaSuperLinha.get(j);
							Venda venda = Utilidades.realizaVenda(operacaoAtual, operador, vendaSuperLinha.getOrigem(), vendaSuperLinha.getDestino(),
									vendaSuperLinha.getLinha(), vendaSuperLinha.getDeho(), formaDePagamento, new BigDecimal(String.valueOf(vendaSuperLinha.getValorTotal())),
									chckbxSeguro.isSelected(), chckbxEmbarque.isSelected(), pda.isSomaPedagio());
							Utilidades.ultimaVenda.add(venda);
						}
					} else {
						Venda venda = Utilidades.realizaVenda(operacaoAtual, operador, lblOrigem.getLocalidade(), lblDestino.getLocalidade(), linha, dehoAtual, formaDePagamento,
								valorPassagem, chckbxSeguro.isSelected(), chckbxEmbarque.isSelected(), pda.isSomaPedagio());

						Utilidades.ultimaVenda.add(venda);

					}

				} catch (ImpressoraException e2) {
					log.error(e2);
					int resposta = JOptionPane.showOptionDialog(null, "Erro na impressao \n deseja tentar\n novamente?", "Atenção", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, options,
							options[1]);
					if (resposta == 0) {
						repetir = true;
					}
				}
			} while (repetir == true);
		}

		// After selling, the quantity returns to 1 and the price is recomputed for the same origin
		// and destination.
		lblQuantidade.setText("1");
		try {
			atualizaValorTotal();
		} catch (IOException e) {
			log.error(e);
		} catch (ClassNotFoundException e) {
			log.error(e);
		}

	}

	// btnDestino
	private void onClickBtnDestino() {
		atualizaLocalidadesDisponiveis();
		new DestinoUi(lsLocalidadesDisponiveis, lblDestino, this);
	}

	// btnOrigem
	private void onClickBtnOrigem() throws IOException {
		Object[] opcoes = { "Avançar", "Cancelar" };
		int opcao = JOptionPane.showOptionDialog(null, "Deseja avançar \na localidade?", "Atenção", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);

		switch (opcao) {
		case 0:
			if (linha instanceof SuperLinha) {
				avancaLocalidadeSuperLinha();
			} else {
				// On a plain line, the next schedule entry becomes the origin, the destination is
				// cleared, and the new position is stored in the trip and handed to
				// Utilidades.serializarViagem.
				sequencia++;
				Localidade localidade = getLocalidadePorSequencia(sequencia);
				lblOrigem.setLocalidade(localidade);
				lblDestino.setLocalidade(null);
				viagemAtual.setSequenciaDetalheHorario(sequencia);
				Utilidades.serializarViagem(viagemAtual);
			}
			break;
		default:
		}

		atualizaLocalidadesDisponiveis();
		try {
			atualizaValorTotal();
		} catch (IOException e) {
			log.error(e);
		} catch (ClassNotFoundException e) {
			log.error(e);
		}
	}

	/**
	 * Moves a SuperLinha origin to the first offered destination, which is the stop right after
	 * the current one in the last rebuilt list. The list is refreshed in the constructor and after
	 * each origin change.
	 */
	private void avancaLocalidadeSuperLinha() throws IOException {
		lsLocalidadesSuperLinha.add(lblOrigem.getLocalidade());
		lblOrigem.setLocalidade((Localidade) lsLocalidadesDisponiveis.get(0));
		lblDestino.setLocalidade(null);

	}

	/**
	 * Opens the menu with the current frame, the operator, both stops, the line, the last schedule
	 * entry and the selected payment form.
	 */
	private void onClickMenu() {
		FormaPagamento formaDePagamento = (FormaPagamento) cmbFormaPagamento.getSelectedItem();
		new MenuUi(frame, empresa, operador, lblOrigem.getLocalidade(), lblDestino.getLocalidade(), linha, dehoAtual, pda, formaDePagamento);

	}

	/**
	 * OBRIGATORIO is checked and locked, REMOVIDO unchecked and locked, OPCIONAL_MARCADO checked
	 * and editable, OPCIONAL_DESMARCADO unchecked and editable. Any other value leaves the box as
	 * created, unchecked and enabled. setSelected fires no ActionEvent, so the total is not
	 * recomputed here.
	 */
	private void alteraStatusSeguro(int seguro) {
		if (seguro == PDA.OBRIGATORIO) {
			chckbxSeguro.setSelected(true);
			chckbxSeguro.setEnabled(false);
		} else if (seguro == PDA.OPCIONAL_DESMARCADO) {
			chckbxSeguro.setSelected(false);
			chckbxSeguro.setEnabled(true);
		} else if (seguro == PDA.OPCIONAL_MARCADO) {
			chckbxSeguro.setSelected(true);
			chckbxSeguro.setEnabled(true);
		} else if (seguro == PDA.REMOVIDO) {
			chckbxSeguro.setSelected(false);
			chckbxSeguro.setEnabled(false);
		}
	}

	/**
	 * Rounds the payment type's factor up to a whole percent and subtracts that share. For
	 * example, a factor of 7.2 becomes 8, and 50.00 minus 4.0 gives 46.00.
	 */
	private BigDecimal calculaValorDesconto(BigDecimal valor, TipoPagamento tipoPagamento) {
		BigDecimal decimal = new BigDecimal(String.valueOf(tipoPagamento.getFator()));
		double percentual = decimal.setScale(0, BigDecimal.ROUND_UP).doubleValue() / 100;

		return valor.subtract(new BigDecimal(String.valueOf(valor.doubleValue() * percentual)));
	}

	/**
	 * Uses the same four-way mapping as alteraStatusSeguro for the Embarque box, whose state
	 * decides whether taxa is added to the fare.
	 */
	private void alteraStatusEmbarque(int embarque) {
		if (embarque == PDA.OBRIGATORIO) {
			chckbxEmbarque.setSelected(true);
			chckbxEmbarque.setEnabled(false);
		} else if (embarque == PDA.OPCIONAL_DESMARCADO) {
			chckbxEmbarque.setSelected(false);
			chckbxEmbarque.setEnabled(true);
		} else if (embarque == PDA.OPCIONAL_MARCADO) {
			chckbxEmbarque.setSelected(true);
			chckbxEmbarque.setEnabled(true);
		} else if (embarque == PDA.REMOVIDO) {
			chckbxEmbarque.setSelected(false);
			chckbxEmbarque.setEnabled(false);
		}
	}
}
