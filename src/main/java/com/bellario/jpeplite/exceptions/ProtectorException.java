package com.bellario.jpeplite.exceptions;

/**
 * Base of the provider's exceptions. It carries the result code, the message, the per-item codes
 * (null where none was given) and the no-access operation (0 where none was given).
 */
public class ProtectorException extends Exception {

	private static final long serialVersionUID = 1L;

	private int errorCode;

	private String errorMessage;

	private int[] errorList;

	private int accessOperation;

	public ProtectorException(String msg) {
		super(msg);
		this.errorMessage = msg;
	}

	public ProtectorException(int code, String msg) {
		this(msg);
		this.errorCode = code;
	}

	public ProtectorException(int code, String msg, int[] errorList) {
		this(code, msg);
		this.errorList = errorList;
	}

	public ProtectorException(int code, String msg, int[] errorList, int accessOperation) {
		this(code, msg, errorList);
		this.accessOperation = accessOperation;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public int[] getErrorList() {
		return errorList;
	}

	public int getAccessOperation() {
		return accessOperation;
	}

}
