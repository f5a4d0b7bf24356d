/*
 * Shows a modal on-screen numeric keypad that edits a number and writes it back to the text field,
 * label or StringBuilder it was opened for. The constructor builds the button grid through
 * initialize, copies the source's current text into the display and works out the length cap.
 * Every button press then goes to actionPerformed, which deletes, appends a digit or dot, or
 * copies the display back on Ok and disposes. The fields hasDot and atualMaxSize carry state
 * between presses: without a dot the cap is maxSize, and with one it is the dot's position plus
 * three, so at most two decimals follow it.
 */
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * The dialog itself is the listener for all fourteen buttons, and actionPerformed tells them apart
 * by identity.
 */
public class TecladoNumericoUi extends JDialog implements ActionListener {
    //log
    private static Logger log = Logger.getLogger(TecladoNumericoUi.class);

    private static final long serialVersionUID = 1L;
    private JPanel panel;
    private JTextField txtNum;
    /**
     * Read once for the starting text and written on Ok; only JTextField, JLabel and StringBuilder
     * are handled, so any other object starts with an empty display and receives nothing.
     */
    private Object txtSource;

    /**
     * Display length cap while no dot is present; a digit is appended only while the text is
     * shorter than this.
     */
    private int maxSize;
    /**
     * Cap in force for the next digit: maxSize without a dot, otherwise the dot's index plus
     * three.
     */
    private int atualMaxSize;
    /**
     * True while the display holds a dot; a second press of the dot button is ignored while it is
     * set.
     */
    private boolean hasDot;
    /**
     * When false, each press starts from an empty display instead of extending it.
     */
    private boolean append;

    private JButton btn1;
    private JButton btn2;
    private JButton btn3;
    private JButton btn4;
    private JButton btn5;
    private JButton btn6;
    private JButton btn7;
    private JButton btn8;
    private JButton btn9;
    private JButton btn0;
    private JButton btnDot;
    private JButton btnDel;
    private JButton btnSair;
    private JButton btnConfirmar;
    private JLabel lblTitulo;

    
    /**
     * Create the dialog.
     */
    public TecladoNumericoUi(String titulo, boolean decimal, boolean append, int maxSize, Object txtSource) {
	// The cast picks the Frame overload, since a bare null would be ambiguous; true makes the
	// dialog modal, so a caller's setVisible(true) blocks until dispose.
	super((Frame)null,true);
    initialize();
    // Must follow initialize, which is where panel is created.
    getContentPane().add(panel);
    lblTitulo.setText(titulo);



    this.maxSize=maxSize;
    hasDot = false;
    // With decimal false, a dot can only come from the source's existing text.
    btnDot.setEnabled(decimal);
    this.append = append;
    this.txtSource = txtSource;
    // An empty source text leaves the display empty.
    if(txtSource instanceof JTextField){
    	if(!(((JTextField)txtSource).getText().equals(""))){
    		txtNum.setText(((JTextField)txtSource).getText());
    	}
    }else if(txtSource instanceof JLabel){
    	if(!(((JLabel)txtSource).getText().equals(""))){
    		txtNum.setText(((JLabel)txtSource).getText());
    	}
    }else if(txtSource instanceof StringBuilder){
    	if(!(txtSource.equals(""))){
    		txtNum.setText(((StringBuilder)txtSource).toString());
    	}
    }
    // A value that already has a dot keeps its limit of two decimals.
    if(txtNum.getText().indexOf('.')>=0){
    	hasDot = true;
    	// For "12.5" the dot is at index 2, so the cap is 5 and "12.53" is the longest value.
    	// Without a dot atualMaxSize stays 0 here, and the first press sets it to maxSize before
    	// any length check.
    	atualMaxSize = txtNum.getText().indexOf('.') + 3;
    }
    
    }
    private void initialize(){
    	setResizable(true);
    	setBounds(0, 0, 249, 295);
    	
    	
    	
       // A 1x1 grid makes the single panel fill the whole dialog.
       getContentPane().setLayout(new GridLayout(1, 1, 0, 0));
    	panel = new JPanel();
    	GridBagLayout gbl_panel = new GridBagLayout();
    	// Seven rows with zero minimum heights: title, display, three digit rows, Del/0/dot, then
    	// Sair/Ok.
    	gbl_panel.rowHeights = new int[7];
    	// Only the middle column takes extra width when the dialog is resized.
    	gbl_panel.columnWeights = new double[]{0.0, 1.0, 0.0};
    	gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
    	panel.setLayout(gbl_panel);
    	
    	// Placeholder text, replaced by the title in the constructor.
    	lblTitulo = new JLabel("New label");
    	GridBagConstraints gbc_lblTitulo = new GridBagConstraints();
    	gbc_lblTitulo.gridwidth = 3;
    	gbc_lblTitulo.insets = new Insets(0, 0, 5, 5);
    	gbc_lblTitulo.gridx = 0;
    	gbc_lblTitulo.gridy = 0;
    	panel.add(lblTitulo, gbc_lblTitulo);
    	
    	txtNum = new JTextField();
    	txtNum.setHorizontalAlignment(SwingConstants.RIGHT);
    	GridBagConstraints gbc_txtNum = new GridBagConstraints();
    	gbc_txtNum.gridwidth = 3;
    	gbc_txtNum.anchor = GridBagConstraints.NORTH;
    	gbc_txtNum.ipady = 10;
    	gbc_txtNum.insets = new Insets(0, 10, 5, 10);
    	gbc_txtNum.fill = GridBagConstraints.HORIZONTAL;
    	gbc_txtNum.gridx = 0;
    	gbc_txtNum.gridy = 1;
    	panel.add(txtNum, gbc_txtNum);
    	txtNum.setColumns(10);
    	
    	// Digits follow calculator order with 7-8-9 on top; column 0 buttons get a left inset of
    	// 10 and column 2 buttons a right inset of 10, framing the grid.
    	btn7 = new JButton("7");
    	btn7.addActionListener(this);
    	btn7.setFont(new Font("Tahoma", Font.PLAIN, 15));
    	GridBagConstraints gbc_btn7 = new GridBagConstraints();
    	gbc_btn7.ipadx = 25;
    	gbc_btn7.insets = new Insets(0, 10, 5, 5);
    	gbc_btn7.gridx = 0;
    	gbc_btn7.gridy = 2;
    	panel.add(btn7, gbc_btn7);
    	
    	btn8 = new JButton("8");
    	btn8.addActionListener(this);
    	btn8.setFont(new Font("Tahoma", Font.PLAIN, 15));
    	GridBagConstraints gbc_btn8 = new GridBagConstraints();
    	gbc_btn8.ipadx = 25;
    	gbc_btn8.insets = new Insets(0, 0, 5, 5);
    	gbc_btn8.gridx = 1;
    	gbc_btn8.gridy = 2;
    	panel.add(btn8, gbc_btn8);
    	
    	btn9 = new JButton("9");
    	btn9.addActionListener(this);
    	btn9.setFont(new Font("Tahoma", Font.PLAIN, 15));
    	GridBagConstraints gbc_btn9 = new GridBagConstraints();
    	gbc_btn9.ipadx = 25;
    	gbc_btn9.insets = new Insets(0, 0, 5, 10);
    	gbc_btn9.gridx = 2;
    	gbc_btn9.gridy = 2;
    	panel.add(btn9, gbc_btn9);
    	
    	btn4 = new JButton("4");
    	btn4.addActionListener(this);
    	btn4.setFont(new Font("Tahoma", Font.PLAIN, 15));
    	GridBagConstraints gbc_btn4 = new GridBagConstraints();
    	gbc_btn4.ipadx = 25;
    	gbc_btn4.insets = new Insets(0, 10, 5, 5);
    	gbc_btn4.gridx = 0;
    	gbc_btn4.gridy = 3;
    	panel.add(btn4, gbc_btn4);
    	
    	btn5 = new JButton("5");
    	btn5.addActionListener(this);
    	btn5.setFont(new Font("Tahoma", Font.PLAIN, 15));
    	GridBagConstraints gbc_btn5 = new GridBagConstraints();
    	gbc_btn5.ipadx = 25;
    	gbc_btn5.anchor = GridBagConstraints.SOUTH;
    	gbc_btn5.insets = new Insets(0, 0, 5, 5);
    	gbc_btn5.gridx = 1;
    	gbc_btn5.gridy = 3;
    	panel.add(btn5, gbc_btn5);
    	
    	btn6 = new JButton("6");
    	btn6.addActionListener(this);
    	btn6.setFont(new Font("Tahoma", Font.PLAIN, 15));
    	GridBagConstraints gbc_btn6 = new GridBagConstraints();
    	gbc_btn6.ipadx = 25;
    	gbc_btn6.anchor = GridBagConstraints.NORTH;
    	gbc_btn6.insets = new Insets(0, 0, 5, 10);
    	gbc_btn6.gridx = 2;
    	gbc_btn6.gridy = 3;
    	panel.add(btn6, gbc_btn6);
    	
    	btn1 = new JButton("1");
    	btn1.addActionListener(this);
    	btn1.setFont(new Font("Tahoma", Font.PLAIN, 15));
    	GridBagConstraints gbc_btn1 = new GridBagConstraints();
    	gbc_btn1.ipadx = 25;
    	gbc_btn1.fill = GridBagConstraints.VERTICAL;
    	gbc_btn1.insets = new Insets(0, 10, 5, 5);
    	gbc_btn1.gridx = 0;
    	gbc_btn1.gridy = 4;
    	panel.add(btn1, gbc_btn1);
    	
    	btn2 = new JButton("2");
    	btn2.addActionListener(this);
    	btn2.setFont(new Font("Tahoma", Font.PLAIN, 15));
    	GridBagConstraints gbc_btn2 = new GridBagConstraints();
    	gbc_btn2.ipadx = 25;
    	gbc_btn2.insets = new Insets(0, 0, 5, 5);
    	gbc_btn2.gridx = 1;
    	gbc_btn2.gridy = 4;
    	panel.add(btn2, gbc_btn2);
    	
    	btn3 = new JButton("3");
    	btn3.addActionListener(this);
    	btn3.setFont(new Font("Tahoma", Font.PLAIN, 15));
    	GridBagConstraints gbc_btn3 = new GridBagConstraints();
    	gbc_btn3.ipadx = 25;
    	gbc_btn3.insets = new Insets(0, 0, 5, 10);
    	gbc_btn3.gridx = 2;
    	gbc_btn3.gridy = 4;
    	panel.add(btn3, gbc_btn3);
    	
    	// Del, Sair and Ok use a smaller font, so their padding differs to keep widths close to
    	// the digit keys.
    	btnDel = new JButton("Del");
    	btnDel.addActionListener(this);
    	btnDel.setFont(new Font("Tahoma", Font.PLAIN, 10));
    	GridBagConstraints gbc_btnDel = new GridBagConstraints();
    	gbc_btnDel.ipadx = 18;
    	gbc_btnDel.insets = new Insets(0, 10, 5, 5);
    	gbc_btnDel.gridx = 0;
    	gbc_btnDel.gridy = 5;
    	panel.add(btnDel, gbc_btnDel);
    	
    	btn0 = new JButton("0");
    	btn0.addActionListener(this);
    	btn0.setFont(new Font("Tahoma", Font.PLAIN, 15));
    	GridBagConstraints gbc_btn0 = new GridBagConstraints();
    	gbc_btn0.ipadx = 25;
    	gbc_btn0.insets = new Insets(0, 0, 5, 5);
    	gbc_btn0.gridx = 1;
    	gbc_btn0.gridy = 5;
    	panel.add(btn0, gbc_btn0);
    	
    	btnDot = new JButton(".");
    	btnDot.addActionListener(this);
    	btnDot.setFont(new Font("Tahoma", Font.PLAIN, 15));
    	GridBagConstraints gbc_btnDot = new GridBagConstraints();
    	gbc_btnDot.insets = new Insets(0, 0, 5, 10);
    	gbc_btnDot.ipadx = 35;
    	gbc_btnDot.gridx = 2;
    	gbc_btnDot.gridy = 5;
    	panel.add(btnDot, gbc_btnDot);
    	
    	// Sair sits in column 0 and Ok in column 2 of the last row, leaving column 1 empty.
    	btnSair = new JButton("Sair");
    	btnSair.addActionListener(this);
    	btnSair.setFont(new Font("Tahoma", Font.PLAIN, 10));
    	GridBagConstraints gbc_btnSair = new GridBagConstraints();
    	gbc_btnSair.ipadx = 15;
    	gbc_btnSair.insets = new Insets(0, 10, 0, 5);
    	gbc_btnSair.gridx = 0;
    	gbc_btnSair.gridy = 6;
    	panel.add(btnSair, gbc_btnSair);
    	
    	btnConfirmar = new JButton("Ok");
    	btnConfirmar.addActionListener(this);
    	btnConfirmar.setFont(new Font("Tahoma", Font.PLAIN, 10));
    	GridBagConstraints gbc_btnConfirmar = new GridBagConstraints();
    	gbc_btnConfirmar.insets = new Insets(0, 0, 0, 10);
    	gbc_btnConfirmar.ipadx = 25;
    	gbc_btnConfirmar.gridx = 2;
    	gbc_btnConfirmar.gridy = 6;
    	panel.add(btnConfirmar, gbc_btnConfirmar);

    	
    }
    
	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Sair is excluded here and handled by the final branch.
		if(e.getSource() instanceof JButton && !e.getSource().equals(btnSair)){
			JButton clicked = (JButton) e.getSource();
			// On an empty display Del does nothing.
			if(clicked.equals(btnDel) && (txtNum.getText().length()>0)){
				// Deleting the dot clears hasDot, so the check below restores the cap to maxSize;
				// "12." becomes "12" and the dot button works again.
				if(txtNum.getText().charAt(txtNum.getText().length()-1)=='.'){
					hasDot=false;
				}
				txtNum.setText(txtNum.getText().substring(0,txtNum.getText().length()-1));
				
			}else if(clicked.equals(btnConfirmar)){
				// Labels, fields and a StringBuilder are overwritten; the display started from their
				// text.
				if(txtSource instanceof JTextField){
					((JTextField)txtSource).setText(txtNum.getText());
				}else if(txtSource instanceof JLabel){
					((JLabel)txtSource).setText(txtNum.getText());
				}else if(txtSource instanceof StringBuilder){
					((StringBuilder)txtSource).replace(0, ((StringBuilder)txtSource).length(), txtNum.getText());
				}
				// dispose does not end this method; Ok matches no digit or dot test below, so the
				// remaining steps only reset display state.
				this.dispose();
			}
			// Also restores the cap after Del has removed a dot.
			if(!hasDot){
				atualMaxSize=maxSize;
			}
			// When append is false, every press clears the display and its dot first, so a digit
			// replaces the whole value instead of extending it.
			if(!append){
				txtNum.setText("");
				hasDot=false;
				atualMaxSize=maxSize;
			}
			// Strict less-than: with maxSize 4, "1234" ignores a fifth digit.
			if(txtNum.getText().length()<atualMaxSize){
				if(clicked.equals(btn0)){
					txtNum.setText( txtNum.getText().concat("0"));
				}else if(clicked.equals(btn1)){
					txtNum.setText(txtNum.getText().concat("1"));
				}else if(clicked.equals(btn2)){
					txtNum.setText(txtNum.getText().concat("2"));
				}else if(clicked.equals(btn3)){
					txtNum.setText(txtNum.getText().concat("3"));
				}else if(clicked.equals(btn4)){
					txtNum.setText(txtNum.getText().concat("4"));
				}else if(clicked.equals(btn5)){
					txtNum.setText(txtNum.getText().concat("5"));
				}else if(clicked.equals(btn6)){
					txtNum.setText(txtNum.getText().concat("6"));
				}else if(clicked.equals(btn7)){
					txtNum.setText(txtNum.getText().concat("7"));
				}else if(clicked.equals(btn8)){
					txtNum.setText(txtNum.getText().concat("8"));
				}else if(clicked.equals(btn9)){
					txtNum.setText(txtNum.getText().concat("9"));	
				}
			}
			// The dot is not bound by the length check. On an empty display it becomes "0", the
			// cap is set to 1 + 3 = 4, and "0." can then grow to "0.75".
			if(clicked.equals(btnDot) && !hasDot){
				hasDot=true;
				if(txtNum.getText().equals("")){
					txtNum.setText("0");
				}
				// allow at most two digits after the decimal point
				atualMaxSize = txtNum.getText().length() + 3;
				txtNum.setText(txtNum.getText().concat("."));
			}
		}else if(e.getSource().equals(btnSair)){
			// Closes without writing the display back to the source.
			this.dispose();
			return;
		}
		
	}
}
