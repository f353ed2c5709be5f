/*
 * Gives the framework's exception root three constructors, for a cause alone, a message alone or
 * both, each passed straight to RuntimeException.
 */
package com.brameza.framework.exception;

/**
 * Root of the framework's exceptions. Unchecked, so callers such as BaseAction may throw its
 * subclasses without declaring them.
 */
public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BaseException(Throwable cause) {
		super(cause);
	}

	public BaseException(String message) {
		super(message);
	}

	public BaseException(String message, Throwable cause) {
		super(message, cause);
	}
}
