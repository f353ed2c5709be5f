package com.brameza.framework.exception;

/**
 * All three constructors only pass their arguments on to BaseException.
 */
public class WebException extends BaseException {
	/**
	 * Constructs a new <code>WebException</code> instance with the specified
	 * cause.
	 * 
	 * @param cause
	 *            the cause.
	 */
	public WebException(Throwable cause) {
		super(cause);
	}

	public WebException(String message) {
		super(message);
	}

	public WebException(String msg, Throwable ex) {
		super(msg, ex);
	}

}
