/*
 * Policy-level exception that passes a code, a message and, optionally, an error list and an
 * access operation to the ProtectorException base. Constructors that take a code but no message
 * get their text from PepLogReturnCode's lookup for that code. getMessage is overridden so that
 * callers see the base class's stored error message instead of Throwable's own.
 */
package com.bellario.jpeplite.exceptions;

import com.bellario.jpeplite.constants.PepLogReturnCode;

public class JpepLitePolicyException extends ProtectorException{

	private static final long serialVersionUID = -7272338670337844478L;

	public JpepLitePolicyException(int code, String msg) {
		super(code, msg);
	}
	
	public JpepLitePolicyException(String msg){
		super(msg);
	}
	
	public JpepLitePolicyException(int code) {
		super(code, PepLogReturnCode.getMessageByCode(code));
	}

	public JpepLitePolicyException(int code, String msg,
			int[] errorList, int accessOperation) {
		super(code, msg, errorList, accessOperation);
		
	}

	public JpepLitePolicyException(int code, int[] errorList,
			int accessOperation) {
		super(code, PepLogReturnCode.getMessageByCode(code), errorList,
				accessOperation);
		
	}

	public JpepLitePolicyException(int code, String msg,
			int[] errorList) {
		super(code, msg, errorList);
	}

	@Override
	public String getMessage() {
		return super.getErrorMessage();
	}

	
	

}
