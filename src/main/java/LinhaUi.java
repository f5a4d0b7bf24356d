/*
 * Shows the selectable lines and opens the schedule screen for the line the user picks. The
 * constructor appends one entry per super line to the given line model, then builds the frame with
 * that model in a JList. Picking a line asks for the direction in a dialog and hands line,
 * direction, operator and company to HorarioUi. This frame is disposed once that screen has been
 * built.
 */
import com.sysavik.vendedor.vo.Empresa;
import com.sysavik.vendedor.vo.Linha;
import com.sysavik.vendedor.vo.SuperLinha;
import com.sysavik.vendedor.vo.Usuario;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class LinhaUi implements ListSelectionListener{
	private static Logger log = Logger.getLogger(LinhaUi.class);
	private JFrame frame;
	private DefaultListModel lsLinhas;
	private Vector lsSuperLinhas;
	private JList list;
	private Usuario operador;
	private Empresa empresa;

	
	/**
	 * lsLinhas is changed in place, with super-line entries appended to the model that was passed
	 * in. A null or empty super-line vector adds nothing.
	 */
	public LinhaUi(DefaultListModel lsLinhas, Vector lsSuperLinhas, Usuario operador, Empresa empresa){
		this.lsLinhas = lsLinhas;
		this.operador= operador;
		this.empresa = empresa;
		this.lsSuperLinhas = lsSuperLinhas;
		
		if(lsSuperLinhas != null && lsSuperLinhas.size() > 0){
			adicionaSuperLinhas();			
		}		
		
		initialize();
		frame.setVisible(true);
	}



	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frame = new JFrame(empresa.getNomeEmpresa());
		
		frame.setBounds(0, 0, 240, 295);
		frame.getContentPane().setLayout(new BorderLayout(0, 0));			
		
		JPanel panel = new JPanel();
		frame.getContentPane().add(panel, BorderLayout.CENTER);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{0, 0};
		gbl_panel.rowHeights = new int[]{0, 0, 0};
		gbl_panel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		// The list row has weight 1.0 and takes the remaining height. The list sits directly in
		// the panel, without a scroll pane.
		gbl_panel.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		JLabel lblTitulo = new JLabel("Selecione a Linha");
		lblTitulo.setHorizontalAlignment(SwingConstants.LEFT);
		lblTitulo.setFont(new Font("Tahoma", Font.BOLD, 15));
		GridBagConstraints gbc_lblTitulo = new GridBagConstraints();
		gbc_lblTitulo.insets = new Insets(0, 0, 5, 0);
		gbc_lblTitulo.gridx = 0;
		gbc_lblTitulo.gridy = 0;
		panel.add(lblTitulo, gbc_lblTitulo);
		
		list = new JList();
		list.setModel(lsLinhas);
		list.addListSelectionListener(this);
		GridBagConstraints gbc_list = new GridBagConstraints();
		gbc_list.insets = new Insets(10, 10, 10, 10);
		gbc_list.fill = GridBagConstraints.BOTH;
		gbc_list.gridx = 0;
		gbc_list.gridy = 1;
		panel.add(list, gbc_list);		
		frame.repaint();
	}//end initialize


	@Override
	public void valueChanged(ListSelectionEvent e) {		
		
		// The value is cast to Linha whether it came from the plain lines or from the appended
		// super lines; HorarioUi then checks whether it is a SuperLinha.
		Linha linhaSelecionada = (Linha)list.getSelectedValue();
		
		Object [] options = {"Ida", "Volta"};		
		// The dialog returns the option index: 0 for Ida, 1 for Volta, or -1 when it is closed.
		// HorarioUi treats 1 as Volta and every other value as Ida.
		int sentido  = JOptionPane.showOptionDialog(null, 
				  									"Qual é o sentido\n da linha?",
				  									"Atenção",
				  									JOptionPane.DEFAULT_OPTION,
				  									JOptionPane.QUESTION_MESSAGE,
				  									null, 
				  									options, 
				  									options[0]);
		
		// The frame is disposed once HorarioUi is built. If loading fails, the error is logged and
		// the line list stays open.
        try{
        	new HorarioUi(linhaSelecionada, sentido, operador,empresa);
        	frame.setVisible(false);
        	frame.dispose();
        } catch (IOException e1){
        	log.error(e1);
        } catch (ClassNotFoundException e1){
        	log.error(e1);
        }
	}//end valueChanged
	
	/**
	 * Adds the first entry of each run of consecutive entries that share a super-line code,
	 * comparing each entry with the last one added. For example, codes 5, 5, 7, 5 add the entries
	 * at positions 0, 2 and 3. At least one entry is required, which the constructor checks before
	 * calling this.
	 */
	public void adicionaSuperLinhas(){
		log.info("SuperLinhas Size: " + lsSuperLinhas.size());
		int id = ((SuperLinha)lsSuperLinhas.get(0)).getCodSuperLinha();
		lsLinhas.addElement(lsSuperLinhas.get(0));
		// adiciona apenas a primeira de cada superlinha
		for(int i = 1; i < lsSuperLinhas.size(); i++){
			if(id !=((SuperLinha)lsSuperLinhas.get(i)).getCodSuperLinha()){
				lsLinhas.addElement(lsSuperLinhas.get(i));
				id = ((SuperLinha)lsSuperLinhas.get(i)).getCodSuperLinha();
			}
		}		
		log.info("Adicionado superLinhas");
	}//end adicionaSuperLinhas
}
