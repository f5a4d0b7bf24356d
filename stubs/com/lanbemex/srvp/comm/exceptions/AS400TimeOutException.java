package com.lanbemex.srvp.comm.exceptions;

/**
 * STAND-IN for the fiscal server client's time-out error.
 */
public class AS400TimeOutException extends Exception {

	private static final long serialVersionUID = 1L;

	public AS400TimeOutException(String mensagem) {
		super(mensagem);
	}
}
