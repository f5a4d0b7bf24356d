import com.lanbemex.vendedor.util.MyPanel;

import java.awt.BorderLayout;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * Tela de abertura: mostra o fundo (MyPanel) por um momento e fecha.
 */
public class SplashUi {
	private static Logger log = Logger.getLogger(SplashUi.class);
	private JFrame frame;

	public SplashUi() {
		initialize();
		frame.setVisible(true);
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			log.error(e);
		}
		frame.setVisible(false);
		frame.dispose();
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frame = new JFrame("Vendedor");
		frame.setBounds(0, 0, 240, 295);
		frame.getContentPane().setLayout(new BorderLayout(0, 0));
		frame.getContentPane().add(new MyPanel(), BorderLayout.CENTER);
	}
}
