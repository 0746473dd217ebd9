/*
 * Checked exception that can carry a log return code; only the enum constructor sets that code and
 * uses its info text as the message.
 */
package com.bellario.jni;

public class JPepProviderException extends Exception
{
	private static final long serialVersionUID = 1L;
	private JPepproviderDefinition.ePEP_LOGRETURNCODE logReturncode = JPepproviderDefinition.ePEP_LOGRETURNCODE.PEP_LOG_NONE;
	
	public JPepProviderException(JPepproviderDefinition.ePEP_LOGRETURNCODE logReturncode)
	{
		
		super(logReturncode.getInfo());
		this.logReturncode = logReturncode;
		
	}
	
	public JPepProviderException(String message)
	{
		super(message);
	}
	
	public JPepProviderException(String message, Throwable cause)
	{
		super(message, cause);

	}
	/**
	 * Exceptions built from a message alone still report a status, that of PEP_LOG_NONE.
	 */
	public int GetReturnCode()
	{

		return  logReturncode.getStatusCode();

	}


}
