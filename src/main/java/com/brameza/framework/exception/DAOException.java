/*
 * Adds nothing to BaseException; its constructors pass message and cause upward, so callers can
 * catch persistence failures separately.
 */
package com.brameza.framework.exception;

/**
 * Failure of a persistence operation.
 */
public class DAOException extends BaseException {

	private static final long serialVersionUID = 1L;

	public DAOException(Throwable cause) {
		super(cause);
	}

	public DAOException(String message) {
		super(message);
	}

	public DAOException(String message, Throwable cause) {
		super(message, cause);
	}
}
