/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.lanbemex.vendedor.util;

public class ImpressoraException extends Exception
{
	private static final long serialVersionUID = -1469103860432638054L;

	public ImpressoraException(String mensagem)
	{
		super(mensagem);
	}
}
