package com.lanbemex.srvp.comm.exceptions;

/**
 * STAND-IN for the fiscal server client's error: the server refused the request or could not be
 * reached.
 */
public class AS400Exception extends Exception {

	private static final long serialVersionUID = 1L;

	public AS400Exception(String mensagem) {
		super(mensagem);
	}
}
