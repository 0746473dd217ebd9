package com.bellario.ap.java;

/**
 * Exception to be thrown when a session has timed out
 */
public class SessionTimeoutException extends ProtectorException {

    private static final long serialVersionUID = 1L;

    /**
     * With debugging on, the message prints twice: once in ProtectorException's constructor and
     * once here.
     */
    public SessionTimeoutException(String errorMessage) {

	super(errorMessage);

	/* Print debugging information */
	if (Config.isDebug()) {
	    System.out.println(this.getClass().getName() + ": An exception has occured: " + errorMessage);
	}

    }

}
