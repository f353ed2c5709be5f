package com.brameza.framework.exception;

/**
 * Extends Throwable, not Exception or RuntimeException, so it is checked and must be declared, and
 * a catch of Exception will not catch it.
 */
public class ThirdpartyTransException extends Throwable{
	/**
	 * Constructs a new <code>ThirdpartyTransException</code> instance.
	 */
	public ThirdpartyTransException() {
	}
	
	/**
	 * Constructs a new <code>ThirdpartyTransException</code> instance with the
	 * specified detail message.
	 * 
	 * @param message
	 *            the detail message.
	 */
	public ThirdpartyTransException(String message) {
		super(message);
	}

	/**
	 * Constructs a new <code>ThirdpartyTransException</code> instance with the
	 * specified cause.
	 * 
	 * @param cause
	 *            the cause.
	 */
	public ThirdpartyTransException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructs a new <code>ThirdpartyTransException</code> instance with the specified
	 * detail message and cause.
	 * 
	 * @param message
	 *            the detail message.
	 * @param cause
	 *            the cause.
	 */
	public ThirdpartyTransException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
