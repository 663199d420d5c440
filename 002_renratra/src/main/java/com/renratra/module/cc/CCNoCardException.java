package com.renratra.module.cc;

/**
 * No citizen card could be read: none is in the reader, or no reader was found.
 */
public class CCNoCardException extends Exception {

	private static final long serialVersionUID = 1L;

	public CCNoCardException() {
		super("Não foi encontrado nenhum cartão de cidadão no leitor.");
	}

	public CCNoCardException(String message, Throwable cause) {
		super(message, cause);
	}

}
