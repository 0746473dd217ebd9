/*
 * System-level exception built from a result code, a message or both. The code-only constructor
 * gets its text from PepResultCode, and getMessage returns the base class's stored error message.
 */
package com.bellario.jpeplite.exceptions;

import com.bellario.jpeplite.constants.PepResultCode;

public class JpepLiteSystemException extends ProtectorException{
	
	private static final long serialVersionUID = -315508040041507117L;
	
	public JpepLiteSystemException(int code, String msg) {
		super(code, msg);
	}
	
	public JpepLiteSystemException(String msg){
		super(msg);
	}
	
	public JpepLiteSystemException(int resultCode) {
		super(resultCode, PepResultCode.getMessageByCode(resultCode));
	}

	@Override
	public String getMessage() {
		return super.getErrorMessage();
	}

}
