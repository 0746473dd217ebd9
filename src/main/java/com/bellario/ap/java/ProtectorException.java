package com.bellario.ap.java;

/**
 * Used to report errors from the Application Protector classes
 */
public class ProtectorException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * With debugging on, every construction echoes the message, including subclass construction.
	 */
	public ProtectorException(String errorMessage) {

		super(errorMessage);

		/* Print debugging information */
		if (Config.isDebug()) {
			System.out.println(this.getClass().getName() + ": An exception has occured: " + errorMessage);
		}

	}

}
