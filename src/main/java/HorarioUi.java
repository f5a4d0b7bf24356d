/*
 * Shows the schedules of one line in one direction and opens a sale for the schedule the user
 * picks. The constructor loads the schedule list first, through the super-line path or the
 * plain-line path. It then loads the PDA and builds the frame, so the list model must exist before
 * initialize binds it to the JList. For a super line, hsLinhaHorario records which super-line
 * entry an added schedule belongs to, and valueChanged uses it to choose the line passed to
 * Utilidades.abreViagem and VendaUi. The Retornar button reloads lines and super lines and returns
 * to LinhaUi, and in both paths this frame is disposed only after the next screen is built.
 */
import com.sysavik.vendedor.vo.Empresa;
import com.sysavik.vendedor.vo.Horario;
import com.sysavik.vendedor.vo.Linha;
import com.sysavik.vendedor.vo.PDA;
import com.sysavik.vendedor.vo.SuperLinha;
import com.sysavik.vendedor.vo.Usuario;
import com.sysavik.vendedor.vo.Viagem;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class HorarioUi implements ListSelectionListener, ActionListener{
	private static Logger log = Logger.getLogger(HorarioUi.class);
	private JFrame frame;
	private DefaultListModel lsHorarios;
	private JList list;
	private Linha linha;
	/**
	 * Direction code used to load schedules, "V" or "I", derived from the int argument in the
	 * constructor.
	 */
	private String sentido;
	private Usuario operador;
	/**
	 * Number of sales opened from this screen; valueChanged acts only while it is zero or below.
	 */
	private int eventCount=0;
	private Empresa empresa;
	private PDA pda;
	private JButton btnRetornar;
	/**
	 * The super line entry of each schedule listed after the chosen line's own.
	 */
	private HashMap hsLinhaHorario = new HashMap();

	
	/**
	 * A sentido of 1 becomes "V" and any other value becomes "I". With the option dialog in
	 * LinhaUi, Volta returns 1, Ida returns 0 and closing the dialog returns -1, so a dismissed
	 * dialog loads the Ida schedules.
	 */
	public HorarioUi(Linha linha, int sentido, Usuario operador, Empresa empresa) throws IOException, ClassNotFoundException{
		this.linha = linha;
		this.sentido = (sentido == 1) ? "V" : "I";		
		this.operador = operador;
		this.empresa=empresa;
		
		// Loading has to come before initialize, which installs lsHorarios as the list model. A
		// loading failure propagates as IOException or ClassNotFoundException, and then no frame
		// is created.
		if(linha instanceof SuperLinha)
			carregaHorariosSuperLinha();
		else
			carregaHorariosLinha();
		
		pda = FileUtil.carregaPDA();
			
		initialize();
		frame.setVisible(true);

	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frame = new JFrame(empresa.getNomeEmpresa());

		// Fixed window of 240 by 295 pixels at the top-left corner of the screen.
		frame.setBounds(0, 0, 240, 295);
		frame.getContentPane().setLayout(new BorderLayout(0, 0));

		JPanel panel = new JPanel();
		frame.getContentPane().add(panel, BorderLayout.CENTER);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[] { 100, 100, 0 };
		// Seven rows with zero minimum height. Only row 3, which holds the schedule list, has
		// weight 1.0, so it takes all the extra vertical space.
		gbl_panel.rowHeights = new int[7];
		gbl_panel.columnWeights = new double[] { 1.0, 1.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, 0.0,
				Double.MIN_VALUE };
		panel.setLayout(gbl_panel);

		JLabel lblTitulo = new JLabel("Selecione o Horário");
		lblTitulo.setHorizontalAlignment(SwingConstants.LEFT);
		lblTitulo.setFont(new Font("Tahoma", Font.BOLD, 15));
		GridBagConstraints gbc_lblTitulo = new GridBagConstraints();
		gbc_lblTitulo.gridwidth = 2;
		gbc_lblTitulo.insets = new Insets(0, 0, 5, 0);
		gbc_lblTitulo.gridx = 0;
		gbc_lblTitulo.gridy = 0;
		panel.add(lblTitulo, gbc_lblTitulo);

		JLabel lblTextoLinha = new JLabel("Linha:");
		GridBagConstraints gbc_lblTextoLinha = new GridBagConstraints();
		gbc_lblTextoLinha.insets = new Insets(0, 0, 5, 5);
		gbc_lblTextoLinha.gridx = 0;
		gbc_lblTextoLinha.gridy = 1;
		panel.add(lblTextoLinha, gbc_lblTextoLinha);

		JLabel lblLinha = new JLabel(linha.getDescLinha());
		GridBagConstraints gbc_lblLinha = new GridBagConstraints();
		gbc_lblLinha.anchor = GridBagConstraints.WEST;
		gbc_lblLinha.insets = new Insets(0, 0, 5, 0);
		gbc_lblLinha.gridx = 1;
		gbc_lblLinha.gridy = 1;
		panel.add(lblLinha, gbc_lblLinha);
		
		JLabel lblTextoSentido = new JLabel("Sentido:");
		GridBagConstraints gbc_lblTextoSentido = new GridBagConstraints();
		gbc_lblTextoSentido.insets = new Insets(0, 0, 5, 5);
		gbc_lblTextoSentido.gridx = 0;
		gbc_lblTextoSentido.gridy = 2;
		panel.add(lblTextoSentido, gbc_lblTextoSentido);

		// Any code other than "I" is shown as Volta.
		String sentidoDesc = sentido.equals("I") ? "Ida" : "Volta";
		JLabel lblSentido = new JLabel(sentidoDesc);
		GridBagConstraints gbc_lblSentido = new GridBagConstraints();
		gbc_lblSentido.anchor = GridBagConstraints.WEST;
		gbc_lblSentido.insets = new Insets(0, 0, 5, 0);
		gbc_lblSentido.gridx = 1;
		gbc_lblSentido.gridy = 2;
		panel.add(lblSentido, gbc_lblSentido);

		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.gridwidth = 2;
		gbc_scrollPane.insets = new Insets(10, 10, 10, 10);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 3;
		panel.add(scrollPane, gbc_scrollPane);

		list = new JList();
		// The model built by the loading method is shown as it is, and selection events go to
		// valueChanged.
		list.setModel(lsHorarios);
		list.addListSelectionListener(this);
		scrollPane.setViewportView(list);
		
		//Retornar
		btnRetornar= new JButton("Retornar");
		btnRetornar.addActionListener(this);
		GridBagConstraints gbc_btnRetornar = new GridBagConstraints();
		gbc_btnRetornar.gridwidth = 2;
		// The button covers the full width and rows 4 to 6.
		gbc_btnRetornar.gridheight = 3;
		gbc_btnRetornar.insets = new Insets(10, 10, 10, 10);
		gbc_btnRetornar.fill = GridBagConstraints.BOTH;
		gbc_btnRetornar.gridx = 0;
		gbc_btnRetornar.gridy = 4;
		panel.add(btnRetornar, gbc_btnRetornar);
	}//end initialize
	
	
	/**
	 * Builds lsHorarios. The schedule of the chosen super-line entry goes first, followed by one
	 * schedule for each other entry that passes the filter below. Any entry whose schedule loads
	 * as null is skipped.
	 */
	public void carregaHorariosSuperLinha() throws IOException, ClassNotFoundException{
		SuperLinha superLinha = (SuperLinha)linha;
		Horario horario;
		
		//Vector de superLinhas
		Vector lsSuperLinha = FileUtil.carregaSuperLinhas();
		
		//Lista de horarios
		lsHorarios = new DefaultListModel();
		horario = FileUtil.carregaHorario(superLinha.getCodServico(), sentido);
				
		//Carrega primeiro Horario
		if(horario != null){
			lsHorarios.addElement(horario);
		}
		
		//Carrega o resto
		for(int i = 0; i < lsSuperLinha.size(); i++){
			log.info("SuperLInha: " + ((SuperLinha)lsSuperLinha.get(i)).getCodHorarioSuperLinha().toString());
			// An entry is taken when it has the same super-line code, its horario super-line code
			// differs from that code, and its sequence is 1. Reassigning superLinha below leaves
			// the comparison value unchanged, because a taken entry always carries that same
			// super-line code.
			if(	(((SuperLinha)lsSuperLinha.get(i)).getCodSuperLinha().intValue() == superLinha.getCodSuperLinha())//mesma superlinha
				&&(((SuperLinha)lsSuperLinha.get(i)).getCodHorarioSuperLinha().intValue() != superLinha.getCodSuperLinha())
				&&(((SuperLinha)lsSuperLinha.get(i)).getSequencia()==1))	//não coloca a primeira
			{
				superLinha = (SuperLinha) lsSuperLinha.get(i);
				
				// The schedule is loaded by the taken entry's own service code, in the same
				// direction as the chosen line.
				horario = FileUtil.carregaHorario(superLinha.getCodServico(), sentido);
				
				// The mapping is stored only when the chosen line itself has sequence 1. Otherwise
				// the schedule is still listed, but valueChanged opens it under the chosen line.
				if(horario != null){
					// linha stays the chosen line; this schedule opens under its own entry.
					if(((SuperLinha)linha).getSequencia()==1){
						log.info("SuperLInha atribuida: " + ((SuperLinha)lsSuperLinha.get(i)).getCodLinha().toString());
						//verifica se foi escolhida a primeira da superlinha .. caso tenha sido vc atualiza a linha para superlinha
						hsLinhaHorario.put(horario, superLinha);
					}
					
					lsHorarios.addElement(horario);					
				}
			}
				
		}		
	}//fim carregaHorariosSuperLinha()
	
	
	/**
	 * For a plain line, the whole model comes from the loader for the line code and direction.
	 * hsLinhaHorario stays empty, so every sale opens under linha.
	 */
	public void carregaHorariosLinha() throws IOException, ClassNotFoundException{
		lsHorarios = FileUtil.carregaHorarioEmpresaSentido(linha.getCodLinha(), sentido);
	}	

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// valueChanged can fire several times for one click. The counter lets only one event open a
		// sale. It is raised once the sale screen is built, so a later selection can try again if
		// opening fails.
		if( eventCount <= 0 ){
			// The selected schedule is looked up for its super-line entry, and the chosen line is
			// used when none was stored.
			Horario horarioSelecionado = (Horario) list.getSelectedValue();
			Linha linhaHorario = hsLinhaHorario.containsKey(horarioSelecionado) ? (Linha) hsLinhaHorario.get(horarioSelecionado) : linha;
			
			try{
				// The trip is opened before the sale screen is built. If an IOException or
				// ClassNotFoundException is thrown here, it is logged, the counter is left
				// unchanged and this frame stays open.
				Viagem viagem = Utilidades.abreViagem(linhaHorario, horarioSelecionado);
				
				new VendaUi(horarioSelecionado, linhaHorario, operador, empresa, pda, viagem);
				eventCount++;
				frame.setVisible(false);
	            frame.dispose();
			} catch (IOException e1) {
				log.error(e1);
			} catch (ClassNotFoundException e1){
				log.error(e1);
			}
		}
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the Retornar button triggers the return to the line list.
		if(e.getSource().equals(btnRetornar)){
			try {
				Vector lsSuperLinhas;
				DefaultListModel lsLinhas;				
				// Both lists are read again rather than kept from the previous screen, then passed
				// to a new LinhaUi. On a load failure the error is logged and this frame stays
				// open.
				lsSuperLinhas = FileUtil.carregaSuperLinhas();
				lsLinhas = FileUtil.carregaLinhas();
				
				new LinhaUi(lsLinhas, lsSuperLinhas, operador, empresa);
				
				frame.setVisible(false);
				frame.dispose();				
				
			} catch (IOException e1) {
				log.error(e1);
			} catch (ClassNotFoundException e1){
				log.error(e1);
			}
		}
		
	}
}
