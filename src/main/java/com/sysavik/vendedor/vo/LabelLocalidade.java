/*
 * A Swing label that holds one Localidade and shows its description as the label text.
 */
package com.sysavik.vendedor.vo;

import javax.swing.JLabel;

/**
 * Esta classe serve apenas como um wrapper para identificar as localidades na
 * tela.
 * 
 */
@SuppressWarnings("unused")
public class LabelLocalidade extends JLabel
{
	private static final long serialVersionUID = -705803258486947394L;

	private Localidade localidade;

	public String getDescLocalidade()
	{
		// Throws NullPointerException while no Localidade is set, and getCodLocalidade also throws
		// it when the code is null.
		return this.localidade.getDescLocalidade();
	}

	public String getCodLocalidade()
	{
		return this.localidade.getCodLocalidade().toString();
	}

	public Localidade getLocalidade()
	{
		return this.localidade;
	}

	public void setLocalidade( Localidade localidade )
	{
		this.localidade = localidade;
		// Keeps the visible text in step with the stored Localidade, and clearing the locality
		// also clears the text.
		if (localidade != null) {
		    super.setText( localidade.getDescLocalidade() );
		} else {
		    super.setText( "" );
		}
	}
}
