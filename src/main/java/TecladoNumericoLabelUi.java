import java.awt.event.ActionEvent;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * TecladoNumericoUi for a label of the sale screen: after Ok writes the value, the sale screen
 * recomputes its total.
 */
public class TecladoNumericoLabelUi extends TecladoNumericoUi {
	private static Logger log = Logger.getLogger(TecladoNumericoLabelUi.class);

	private static final long serialVersionUID = 1L;
	private VendaUi vendaUi;

	public TecladoNumericoLabelUi(String titulo, boolean decimal, boolean append, int maxSize, Object txtSource,
			VendaUi vendaUi) {
		super(titulo, decimal, append, maxSize, txtSource);
		this.vendaUi = vendaUi;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		if ("Ok".equals(e.getActionCommand())) {
			try {
				vendaUi.atualizaValorTotal();
			} catch (IOException e1) {
				log.error(e1);
			} catch (ClassNotFoundException e1) {
				log.error(e1);
			}
		}
	}
}
