package org.branono.service.commons.exceptions;

/**
 * Thrown when a request to a measurement archive can't be completed.
 */
public class BranoNoException extends Exception {
	/**
	 * The action that was not completed.
	 */
	private String action;

	/**
	 * Leaves the action null.
	 */
	public BranoNoException(String message){
		super(message);
	}

	/**
	 * getMessage returns only the message, never the action.
	 */
	public BranoNoException(String message, String action){
		super(message);
		this.action = action;
	}
}
