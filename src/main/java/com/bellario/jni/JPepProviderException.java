package com.bellario.jni;

public class JPepProviderException extends Exception
{
	private static final long serialVersionUID = 1L;
	private static JPepproviderDefinition.ePEP_LOGRETURNCODE logReturncode;
	
	/**
	 * The message comes from logReturncode.getInfo(), so a null code throws before the exception
	 * is built.
	 */
	public JPepProviderException(JPepproviderDefinition.ePEP_LOGRETURNCODE logReturncode)
	{
		
		super(logReturncode.getInfo());
		JPepProviderException.logReturncode = logReturncode;
		
	}
	
	public JPepProviderException(String message)
	{
		super(message);
	}
	
	public JPepProviderException(String message, Throwable cause)
	{
		super(message, cause);

	}
	public int GetReturnCode()
	{

		return  logReturncode.getStatusCode();

	}


}
