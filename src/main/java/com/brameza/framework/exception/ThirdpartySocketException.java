package com.brameza.framework.exception;

/**
 * Extends Throwable, not Exception or RuntimeException, so it is checked and must be declared, and
 * a catch of Exception will not catch it.
 */
public class ThirdpartySocketException extends Throwable {
	/**
	 * Constructs a new <code>ThirdpartySocketException</code> instance.
	 */
	public ThirdpartySocketException() {
	}

	/**
	 * Constructs a new <code>ThirdpartySocketException</code> instance with the
	 * specified detail message.
	 * 
	 * @param message
	 *            the detail message.
	 */
	public ThirdpartySocketException(String message) {
		super(message);
	}

	/**
	 * Constructs a new <code>ThirdpartySocketException</code> instance with the
	 * specified cause.
	 * 
	 * @param cause
	 *            the cause.
	 */
	public ThirdpartySocketException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructs a new <code>ThirdpartySocketException</code> instance with the specified
	 * detail message and cause.
	 * 
	 * @param message
	 *            the detail message.
	 * @param cause
	 *            the cause.
	 */
	public ThirdpartySocketException(String message, Throwable cause) {
		super(message, cause);
	}
	
	
}
