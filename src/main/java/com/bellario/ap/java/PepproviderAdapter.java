/*
 * Adapts a JpepLiteProvider so callers can protect, unprotect and reprotect whole arrays of values
 * for one session, and can look up key IDs, versions and trusted-application status. Each public
 * array overload first checks its output array and converts its input where needed: char[][]
 * becomes String[], and byte[][] becomes ByteArrayWrapper[]. It then calls one private request
 * builder, which fills in user, data element, reference IDs, optional IV and tweak, and session
 * and request IDs taken from the session UUID. Failures are written as the session's last error
 * through the shared SessionHandler. Successful results are copied into the caller's output array,
 * and handleResult records any per-element error codes.
 */
package com.bellario.ap.java;

import com.bellario.jpeplite.constants.NOACCESSOPERATION;
import com.bellario.jpeplite.constants.PRODUCT;
import com.bellario.jpeplite.constants.PepLogReturnCode;
import com.bellario.jpeplite.constants.PepResultCode;
import com.bellario.jpeplite.constants.VENDOR;
import com.bellario.jpeplite.exceptions.JpepLitePolicyException;
import com.bellario.jpeplite.exceptions.JpepLiteSystemException;
import com.bellario.jpeplite.jni.JpepLiteProvider;
import com.bellario.jpeplite.utils.ByteArrayWrapper;
import com.bellario.jpeplite.utils.PepUtility;
import com.bellario.jpeplite.utils.ProtectRequest;
import com.bellario.jpeplite.utils.ReprotectRequest;
import com.bellario.jpeplite.utils.Request;
import com.bellario.jpeplite.utils.Response;
import com.bellario.jpeplite.utils.UnprotectRequest;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.UUID;

/**
 * Holds one provider and one session handler for its whole life. The constructor is the only place
 * either field is assigned, so every other method relies on a constructor that completed.
 */
public class PepproviderAdapter {
	
	/**
	 * Every protect, unprotect, reprotect and lookup call goes through this provider, including
	 * the trusted-application check.
	 */
	private JpepLiteProvider provider = null;
	/**
	 * Receives error text keyed by the session UUID whenever an operation fails. A caller that
	 * gets false or -1 reads the reason from this handler.
	 */
	private SessionHandler sessionHandler = null;
	/**
	 * Public so callers can compare a caught ProtectorException message against the
	 * initialisation-failure case.
	 */
	public static final String JPEP_INIT_LIBRARY_FAILED = "Init library failed";
	
	/**
	 * Creates the native provider from the "jni.communicationid" setting in config. The session
	 * handler is kept only when the provider is created. On failure the constructor throws, so no
	 * adapter exists without a provider. Error code NOT_INITIALIZED gets the fixed JPEP_INIT_LIBRARY_FAILED
	 * text, and any other system error keeps the provider's message.
	 */
	public PepproviderAdapter(Config config , SessionHandler sessionHandler) throws ProtectorException{

		try {
			// The communication ID is read as an int from config. The vendor and product constants
			// passed here are the same ones later sent to validateApplication.
			this.provider = new JpepLiteProvider(config.getInt(Config.COMMUNICATION_ID),VENDOR.VENDOR_APPLICATION, PRODUCT.PRODUCT_XC_APPLICATIONPROTECTOR, "0.0.0.0"	);
			// Assigned after the provider is built, so a throwing provider constructor leaves no
			// adapter behind at all.
			this.sessionHandler = sessionHandler;
		} catch (JpepLiteSystemException e) {
			
			// Only this one result code gets the fixed message; every other code passes the
			// provider's own text through unchanged.
			if(e.getErrorCode() == PepResultCode.NOT_INITIALIZED)
				throw new ProtectorException(JPEP_INIT_LIBRARY_FAILED);
			else
				throw new ProtectorException(e.getMessage());
		}
	}
	
	/**
	 * Adds no cleanup of its own; it only delegates to Object.finalize, so the provider is not
	 * released here.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Checks this process's application name and user against the trusted applications in policy.
	 * Only SUCCESS passes. NOT_FOUND gives a message naming the application and user, NOT_AVAILABLE a
	 * policy message, and every other code the generic not-found message.
	 */
	public void validateTrustedApplication() throws ProtectorException {
		// The same SysInfo values are read again when the NOT_FOUND message is built, so the
		// message shows the identity that was checked.
		int r = this.provider.validateApplication( SysInfo.getApplicationName(), SysInfo.getUserName() , PRODUCT.PRODUCT_XC_APPLICATIONPROTECTOR.toString(), "", VENDOR.VENDOR_APPLICATION.getStatusCode());
		if(PepResultCode.SUCCESS == r)
			return;
		else if(PepResultCode.NOT_FOUND == r)
			throw new ProtectorException("API consumer is not part of the trusted applications, please contact the Security officer"+"\n"+
						"Application name: "+SysInfo.getApplicationName()+", "+
						"Application user: "+SysInfo.getUserName());
		else if(PepResultCode.NOT_AVAILABLE == r)
			throw new ProtectorException("Policy not available");
		else
			throw new ProtectorException(" Trusted Application is not found in policy");
	}

	/**
	 * Passes the provider's version string straight through, with no session and no error
	 * handling.
	 */
	public String getVersion(){
		return this.provider.getVersion();
	}
	
	/**
	 * Returns the current key ID for the named data element. Any policy or system exception
	 * becomes -1, with the exception's message stored as the session's last error. policyName
	 * itself is not null-checked here; it goes to the provider as given.
	 */
	public int getCurrentKeyIdForDataElement(SessionObject sessionObject ,String policyName) throws ProtectorException{

		int keyId;
		// The session object is needed only to key the error text, but it is checked before the
		// provider is called, so a null session fails even when the lookup would have succeeded.
		if(null == sessionObject){
			if(Config.isDebug())
				System.out.println(this.getClass().getName() + ": Null input"  );
			throw new ProtectorException("Null input");
		}
			
		try {
			// The provider returns an object from which only the key ID is taken.
			keyId = provider.getCurrentKeyIdForDataElement(policyName).getKeyID();
		} catch (JpepLitePolicyException e) {
			// -1 is the failure sentinel, so callers must treat negative IDs as "see last error"
			// rather than as a real key.
			keyId = -1;
			this.sessionHandler.setLastError(sessionObject.getSessionId(), e.getErrorMessage());
		} catch (JpepLiteSystemException e) {
			keyId = -1;
			this.sessionHandler.setLastError(sessionObject.getSessionId(), e.getErrorMessage());
		} 

		return keyId;
	}
	
	/**
	 * Asks the provider which key ID produced the given protected bytes. Failure handling matches
	 * getCurrentKeyIdForDataElement: -1 is returned and the message goes to the session's last
	 * error.
	 */
	public int extractKeyIdFromData(SessionObject sessionObject, String policyName, byte[] cipher) throws ProtectorException{

		int keyId;
		// Both the session and the cipher bytes must be non-null. policyName is not checked and is
		// passed on as given.
		if(null == sessionObject || null == cipher){
			if(Config.isDebug())
				System.out.println(this.getClass().getName() + ": Null input"  );
			throw new ProtectorException("Null input");
		}
		
		try {
			keyId=provider.extractKeyIdFromData(cipher, policyName);
		} catch (JpepLitePolicyException e) {
			keyId=-1;
			sessionHandler.setLastError(sessionObject.getSessionId(), e.getErrorMessage());
		} catch (JpepLiteSystemException e) {
			keyId=-1;
			sessionHandler.setLastError(sessionObject.getSessionId(), e.getErrorMessage());

		} 

		return keyId;
	}
	
	/**
	 * Returns the provider's default data element name for the policy. A null result is returned
	 * unchanged, but the session's last error is set first, so the caller can tell a null name
	 * apart from an exception.
	 */
	public String getDefaultDataelementName(SessionObject sessionObject ,String policyName) throws ProtectorException{

		if(null == sessionObject){
			if(Config.isDebug())
				System.out.println(this.getClass().getName() + ": Null input");
			throw new ProtectorException("Null input");
		}
		
		String result = provider.getDefaultDataElement(policyName);
		if(result == null)
			sessionHandler.setLastError(sessionObject.getSessionId(), "Failed reteriving default data element name for policy: \""+policyName+"\", method returned: ");

		return result;
	}

	/**
	 * Turns a provider response flag into the public boolean result. On failure the per-element
	 * error array and return info are written to the session, so every public operation that
	 * reaches this point leaves an error trail when it returns false.
	 */
	private boolean handleResult(UUID sessionId,boolean operationSuccess, int[] errorArray,String errorStr )throws ProtectorException {
		boolean result = false;

		if(!operationSuccess){
			this.saveResultInSession(sessionId, errorArray, errorStr);
		}
		else
			result = true;
			
		return result;
	}


	/**
	 * Looks up the name of the first declared field of clasz whose Integer value equals
	 * code. Field.get ignores its argument for static fields. The result is an empty
	 * string when nothing matches. It is also empty as soon as one field cannot be read or is not
	 * an Integer, and the fields after that one are not checked.
	 */
	private String getConstantName( int code , Class clasz){
		// Reflection covers every field declared directly on the class, in JVM order, so the first
		// matching constant wins when two constants share a value.
		Field[] fields =clasz.getDeclaredFields();
		 for(int i=0 ; i<fields.length ; i++){
			 try{ 
			  // The cast unboxes to int before ==, so this compares values, not Integer identity.
			  // A field holding null throws on unboxing and lands in the catch, which returns an
			  // empty name.
			  if ( (Integer)(fields[i].get(clasz)) == code){
				  return fields[i].getName();
				  } 		  
			 }
			 catch (Exception e){
				 return "";
			 }
		 }
		 
		 return "";
	}

	/**
	 * Supplies Integer.MAX_VALUE as the error code. That code is used only by the last-resort
	 * branch, when there is no list of two or more codes and no message text.
	 */
	private void saveResultInSession (UUID sessionId, int[] returnCodeList,
			String errorMessage) throws ProtectorException {
		saveResultInSession(sessionId, returnCodeList, errorMessage, Integer.MAX_VALUE);
	}
	
	/**
	 * Picks one of three error texts for the session. With two or more codes it appends a tag for
	 * each nonzero code to the message. Otherwise it uses the message alone if it is non-empty,
	 * and otherwise a text naming the PepResultCode constant for errorCode.
	 */
	private void saveResultInSession (UUID sessionId, int[] returnCodeList,
			String errorMessage, int errorCode) throws ProtectorException {
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append(errorMessage);
		// A list of exactly one code is never itemised; such a result falls through to the message
		// or result-code branches instead.
		if(returnCodeList != null && returnCodeList.length > 1)
		{
			// Worked example: codes {0, c, 0} with message m produce "m ErrorIndex[1] ErrorMsg:
			// PEP_LOG_<name of c>,". Index 0 and index 2 are skipped because they are zero.
			for (int i=0; i<returnCodeList.length; i++){
				if(returnCodeList[i] != 0)
					sBuffer.append(" ErrorIndex[" + i + "]" + " ErrorMsg: " + "PEP_LOG_" + getConstantName(returnCodeList[i], PepLogReturnCode.class) + ",");
			}
			sessionHandler.setLastError(sessionId, sBuffer.toString());
		} else if (errorMessage != null && !errorMessage.isEmpty()) {
			sessionHandler.setLastError(sessionId, errorMessage);
		} else {				  
			// An errorCode matching no PepResultCode field yields an empty name, so the text ends
			// right after "result code = ".
			sessionHandler.setLastError(sessionId, "Method could not proceed, result code = " + getConstantName( errorCode , PepResultCode.class));
		}
	}
	
	/**
	 * Guards the private operation builders, which need both a session, for IDs and error keys,
	 * and input data. A debug line is printed before the throw when Config.isDebug is set.
	 */
	private void validateArgs(SessionObject sessionObject, Object object) throws ProtectorException{
		if(null == object || null == sessionObject){
			if(Config.isDebug())
				System.out.println(this.getClass().getName() + ": Null input"  );
			throw new ProtectorException("Null input");
		}
	}
	
	/**
	 * Used by the public overloads to reject a null output array before any provider call, so
	 * nothing is sent when there is nowhere to write results.
	 */
	private void validateArgs(Object object) throws ProtectorException{
		if(null == object){
			if(Config.isDebug())
				System.out.println(this.getClass().getName() + ": Null input"  );
			throw new ProtectorException("Null input");
		}
	}
	
	/**
	 * Builds a type-preserving protect request, so the result keeps the input's element type, and
	 * sends it to the provider. A policy exception is recorded and yields a null response, which
	 * the public callers turn into false. A system exception is recorded with its result code and
	 * rethrown as ProtectorException.
	 */
	private <T> Response<T> protect (SessionObject sessionObject,String username, String dataElement, T data, byte[] externalIV, byte[][] aad, byte [] externalTweak) throws ProtectorException{
		validateArgs(sessionObject, data);
		
	    ProtectRequest request = Request.protect(data)
				.withUser(username)
				.usingDataElement(dataElement)
				.usingReferenceIDs(aad)
				.withSessionID((int)sessionObject.getSessionId().getMostSignificantBits())
				.withRequestID((int)sessionObject.getSessionId().getLeastSignificantBits())
				.withTypePreservingFunction();
	    
	    // The IV and the tweak are attached only when given, so null leaves the request without
	    // that setting rather than passing a null value.
	    if(externalIV != null)
	    	request.withExternalIV(externalIV);
	    
	    if(externalTweak != null)
	    	request.withExternalTweak(externalTweak);
	    
	    Response<T> response = null;
	    		
		try 
		{
			response = provider.protect(request);
		} catch (JpepLitePolicyException e) {
			// Unlike unprotect and reprotect, a policy failure here is never rethrown, whatever
			// access operation the exception carries.
			saveResultInSession(sessionObject.getSessionId(), e.getErrorList(), e.getErrorMessage());
		} catch (JpepLiteSystemException e){
			// The four-argument overload is used so the result code can name the constant when the
			// exception carries no usable message or error list.
			saveResultInSession(sessionObject.getSessionId(), e.getErrorList(), e.getErrorMessage(), e.getErrorCode());
			throw new ProtectorException(e.getErrorMessage());
		}
		return response;
	}
	
	/**
	 * Same flow as the private protect, but the request asks for ByteArrayWrapper[] output and
	 * sets no type-preserving function. Each element therefore comes back as its protected bytes,
	 * whatever its input type. It is used by every overload whose output is byte[][].
	 */
	@SuppressWarnings("rawtypes")
	private <T> Response<ByteArrayWrapper[]> encrypt (SessionObject sessionObject,String username, String dataElement, T data, byte[] externalIV, byte[][] aad, byte [] externalTweak) throws ProtectorException{
		validateArgs(sessionObject, data);
		
	    ProtectRequest request = Request.encrypt(data, ByteArrayWrapper[].class)
				.withUser(username)
				.usingDataElement(dataElement)
				.usingReferenceIDs(aad)
				.withSessionID((int)sessionObject.getSessionId().getMostSignificantBits())
				.withRequestID((int)sessionObject.getSessionId().getLeastSignificantBits());
	    
	    if(externalIV != null)
	    	request.withExternalIV(externalIV);
	    
	    if(externalTweak != null)
	    	request.withExternalTweak(externalTweak);
	    
	    // The provider's response is raw here and returned as Response<ByteArrayWrapper[]>, which
	    // is why the rawtypes warning is suppressed.
	    Response response = null;
		try 
		{
			response = provider.protect(request);
		} catch (JpepLitePolicyException e) {
			saveResultInSession(sessionObject.getSessionId(), e.getErrorList(), e.getErrorMessage());
		} catch (JpepLiteSystemException e){
			saveResultInSession(sessionObject.getSessionId(), e.getErrorList(), e.getErrorMessage(), e.getErrorCode());
			throw new ProtectorException(e.getErrorMessage());
		}
		return response;
	}
	
	/**
	 * Type-preserving counterpart of protect. After recording a policy failure it rethrows only
	 * when the exception's access operation is RETURN_EXCEPTION; otherwise it returns null, which
	 * callers report as false.
	 */
	private <T> Response<T> unprotect (SessionObject sessionObject,String username, String dataElement, T data, byte[] externalIV, byte[][] aad, byte [] externalTweak) throws ProtectorException{
		
		validateArgs(sessionObject, data);
	    
		UnprotectRequest request = Request.unprotect(data)
				.withUser(username)
				.usingDataElement(dataElement)
				.usingReferenceIDs(aad)
				.withSessionID((int)sessionObject.getSessionId().getMostSignificantBits())
				.withRequestID((int)sessionObject.getSessionId().getLeastSignificantBits())
				.withTypePreservingFunction();
	    if(externalIV != null)
	    	request.withExternalIV(externalIV);
	    
	    if(externalTweak != null)
	    	request.withExternalTweak(externalTweak);
	    
	    Response<T> response = null;
		try 
		{
			// Both unprotect and decrypt use provider.unprotect; the request built above decides
			// whether the output type is preserved or decoded.
			response = provider.unprotect(request);
		} catch (JpepLitePolicyException e){
			saveResultInSession(sessionObject.getSessionId(), e.getErrorList(), e.getErrorMessage());
			//  response stays null
			if(e.getAccessOperation() == NOACCESSOPERATION.RETURN_EXCEPTION)
				throw new ProtectorException(e.getErrorMessage());
		} catch (JpepLiteSystemException e){
			saveResultInSession(sessionObject.getSessionId(), e.getErrorList(), e.getErrorMessage(), e.getErrorCode());
			throw new ProtectorException(e.getErrorMessage());
		}
		return response; 
	}
	
	@SuppressWarnings("rawtypes")
	private <T> Response<T> decrypt (SessionObject sessionObject,String username, String dataElement, ByteArrayWrapper[] data, Class<T> outputClass, byte[] externalIV, byte[][] aad, byte [] externalTweak) throws ProtectorException{

		// The check covers the wrapper array itself; wrappers built from null byte arrays still
		// pass it.
		validateArgs(sessionObject, data);
		
		// Decodes the wrapped bytes into outputClass. The public callers cast getData() to the array
		// type they asked for.
		UnprotectRequest request = Request.decrypt(data, outputClass)
				.withUser(username)
				.usingDataElement(dataElement)
				.usingReferenceIDs(aad)
				.withSessionID((int)sessionObject.getSessionId().getMostSignificantBits())
				.withRequestID((int)sessionObject.getSessionId().getLeastSignificantBits());
	    if(externalIV != null)
	    	request.withExternalIV(externalIV);
	    
	    if(externalTweak != null)
	    	request.withExternalTweak(externalTweak);
	    
	    Response response = null;
	    
		try 
		{
			response = provider.unprotect(request);
		} catch (JpepLitePolicyException e){
			saveResultInSession(sessionObject.getSessionId(), e.getErrorList(), e.getErrorMessage());
			//  response stays null
			if(e.getAccessOperation() == NOACCESSOPERATION.RETURN_EXCEPTION)
				throw new ProtectorException(e.getErrorMessage());
		} catch (JpepLiteSystemException e){
			saveResultInSession(sessionObject.getSessionId(), e.getErrorList(), e.getErrorMessage(), e.getErrorCode());
			throw new ProtectorException(e.getErrorMessage());
		}
		return response; 
	}

	/**
	 * Builds one reprotect request in two stages: an unprotect request for the old data element
	 * and a reprotect step for the new one. Error handling matches unprotect, so a policy failure
	 * is rethrown only for RETURN_EXCEPTION.
	 */
	private <T> Response<T> reprotect (SessionObject sessionObject,
			String username, String newDataElement, String oldDataElement, T data, byte[] newIV, byte[] oldIV, byte[][] aad, byte [] newExternalTweak, byte [] oldExternalTweak) throws ProtectorException{
		validateArgs(sessionObject, data);

		UnprotectRequest unprotectRequest = Request.unprotect(data)
		.withUser(username)
		.usingDataElement(oldDataElement)
		.usingReferenceIDs(aad);

		// The old IV and the old tweak go on the unprotect stage, which reads the current
		// protected form. They must be set before reprotectUsingDataElement converts the request.
		if(oldIV != null)
			unprotectRequest.withExternalIV(oldIV);
		if(oldExternalTweak != null)
			unprotectRequest.withExternalTweak(oldExternalTweak);

		// Session and request IDs are set only on the converted reprotect request, not on the
		// unprotect stage.
		ReprotectRequest request = unprotectRequest.reprotectUsingDataElement(newDataElement)
		.withTypePreservingFunction()
		.withSessionID((int)sessionObject.getSessionId().getMostSignificantBits())
		.withRequestID((int)sessionObject.getSessionId().getLeastSignificantBits());
		// The new IV and the new tweak apply to the reprotect stage, which writes the new
		// protected form.
		if(newIV != null)
			request.withNewExternalIV(newIV);

		if(newExternalTweak != null)
			request.withNewExternalTweak(newExternalTweak);

		Response response = null;

		try 
		{
			response = provider.reprotect(request);
		} catch (JpepLitePolicyException e) {
			saveResultInSession(sessionObject.getSessionId(), e.getErrorList(), e.getErrorMessage());
			if(e.getAccessOperation() == NOACCESSOPERATION.RETURN_EXCEPTION)
				throw new ProtectorException(e.getErrorMessage());

		} catch (JpepLiteSystemException e) {
			saveResultInSession(sessionObject.getSessionId(), e.getErrorList(), e.getErrorMessage(), e.getErrorCode());
			throw new ProtectorException(e.getErrorMessage());

		}

		return response; 
	}
	
	/**
	 * Validates the output array first; the private protect then checks the session and the input.
	 * The result is copied into protect, which must be at least as long as the result or
	 * System.arraycopy throws an index exception. When the provider gives no data, false is
	 * returned and handleResult is never called.
	 */
	public boolean protect(SessionObject sessionObject,String username, String dataelement, short[] data, short[] protect, byte[] externalIV, byte[][] aad) throws ProtectorException{

		validateArgs(protect);
		Response response = protect( sessionObject , username , dataelement , data, externalIV, aad , null);

		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null) {
				// The raw data is cast only to read its length; arraycopy itself checks that the
				// source and destination component types match.
				System.arraycopy(response.getData(), 0, protect, 0, ((short[])response.getData()).length);
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}

		return returnValue;

	}
	
	/**
	 * Protects short values into byte form. Element i of the result is copied into protect[i], and
	 * null wrappers stay null. protect must have at least as many slots as the result has
	 * elements.
	 */
	public boolean protect(SessionObject sessionObject,String username, String dataelement, short[] data, byte[][] protect, byte[] externalIV, byte[][] aad) throws ProtectorException{

		validateArgs(protect);
		Response<ByteArrayWrapper[]> response = encrypt(sessionObject, username, dataelement, data, externalIV, aad, null);
		Boolean returnValue=false;
		
		if(response != null){
			if(response.getData() != null) {
				ByteArrayWrapper[] wrappers = response.getData();
				for(int i=0; i<wrappers.length; i++) {
					protect[i] = wrappers[i] != null ? wrappers[i].getBytes() : null;
				}
	
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		
		return returnValue;
	}

	
	/**
	 * Same flow as the short[] overload, with int values kept as int after protection.
	 */
	public boolean protect(SessionObject sessionObject,String username, String dataelement, int[] data, int[] protect, byte[] externalIV, byte[][] aad) throws ProtectorException{
		validateArgs(protect);
		Response response = protect( sessionObject , username , dataelement , data, externalIV, aad , null);
        Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null) {
				 System.arraycopy(response.getData(), 0, protect, 0, ((int[])response.getData()).length);
				 returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		return returnValue;
	}
	
	/**
	 * Byte-form protection of int values through encrypt. The result array is filled slot by slot
	 * from the returned wrappers.
	 */
	public boolean protect(SessionObject sessionObject,String username, String dataelement, int[] data, byte[][] protect, byte[] externalIV, byte[][] aad) throws ProtectorException{

		validateArgs(protect);
		Response<ByteArrayWrapper[]> response = encrypt(sessionObject, username, dataelement, data, externalIV, aad, null);
		Boolean returnValue=false;
		
		if(response != null){
			if(response.getData() != null) {
				ByteArrayWrapper[] wrappers = response.getData();
				for(int i=0; i<wrappers.length; i++) {
					protect[i] = wrappers[i] != null ? wrappers[i].getBytes() : null;
				}
	
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		
		return returnValue;

	}
	
	

	/**
	 * Type-preserving protection of long values. The same length rule applies: protect must hold
	 * the whole result.
	 */
	public boolean protect(SessionObject sessionObject,String username, String dataelement, long[] data, long[] protect, byte[] externalIV, byte[][] aad  ) throws ProtectorException{

		validateArgs(protect);
		Response response = protect( sessionObject , username , dataelement , data , externalIV , aad , null);
		Boolean returnValue=false;
		if(response != null){
			
			if(response.getData() != null){
				System.arraycopy(response.getData(), 0, protect, 0, ((long[])response.getData()).length);
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		return returnValue;

	}
	
	/**
	 * Byte-form protection of long values. An unused tail of protect is left as it was.
	 */
	public boolean protect(SessionObject sessionObject,String username, String dataelement, long[] data, byte[][] protect, byte[] externalIV, byte[][] aad) throws ProtectorException{

		validateArgs(protect);
		Response<ByteArrayWrapper[]> response = encrypt(sessionObject, username, dataelement, data, externalIV, aad, null);
		
		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null) {
				ByteArrayWrapper[] wrappers = response.getData();
				for(int i=0; i<wrappers.length; i++) {
					protect[i] = wrappers[i] != null ? wrappers[i].getBytes() : null;
				}
	
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}

		return returnValue;

	}


	/**
	 * This overload takes no external IV, so null is passed and the request gets none.
	 */
	public boolean protect(SessionObject sessionObject , String username , String dataelement, float[] data ,float [] protect , byte[][] aad) throws ProtectorException{
		validateArgs(protect);
		Response response = protect( sessionObject , username , dataelement , data,  null , aad , null);
		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null){ 
				System.arraycopy(response.getData(),0, protect , 0 , ((float[])response.getData()).length );
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		return returnValue;
	}
	
	/**
	 * Byte-form protection of float values, also without an external IV.
	 */
	public boolean protect(SessionObject sessionObject , String username , String dataelement, float[] data ,byte [][] protect , byte[][] aad) throws ProtectorException{
		
		validateArgs(protect);
		Response<ByteArrayWrapper[]> response = encrypt(sessionObject, username, dataelement, data, null, aad, null);
		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null){
				ByteArrayWrapper[] wrappers = response.getData();
				for(int i=0; i<wrappers.length; i++) {
					protect[i] = wrappers[i] != null ? wrappers[i].getBytes() : null;
				}
	
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}

		return returnValue;

	}

	/**
	 * Type-preserving protection of double values, without an external IV.
	 */
	public boolean protect(SessionObject sessionObject, String username,String dataelement,double[] data, double[] protect, byte[][] aad) throws ProtectorException{

		validateArgs(protect);
	
		Response response = protect( sessionObject , username , dataelement , data  , null , aad , null  );
		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null){
				System.arraycopy(response.getData(), 0, protect, 0, ((double[])response.getData()).length);
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		return returnValue;
	}

	/**
	 * Byte-form protection of double values, without an external IV.
	 */
	public boolean protect(SessionObject sessionObject, String username,String dataelement, double[] data, byte[][] protect, byte[][] aad) throws ProtectorException{

		validateArgs(protect);
	
		Response<ByteArrayWrapper[]> response = encrypt(sessionObject, username, dataelement, data, null, aad, null);
		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null){
				ByteArrayWrapper[] wrappers = response.getData();
				for(int i=0; i<wrappers.length; i++) {
					protect[i] = wrappers[i] != null ? wrappers[i].getBytes() : null;
				}
	
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		return returnValue;

	}

	/**
	 * Protects Date values, keeping them as Date; there is no external IV and no byte-form variant
	 * in this class.
	 */
	public boolean protect(SessionObject sessionObject, String username, String dataelement , Date[] input , Date[] protect , byte[][] aad) throws ProtectorException{
		validateArgs(protect);
		Response response = protect( sessionObject , username , dataelement , input , null , aad , null);
		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null){
				System.arraycopy(response.getData(), 0, protect, 0, ((Date[])response.getData()).length);
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		return returnValue;
	}
	
	/**
	 * Delegates to the tweak-taking String overload with a null tweak, so both share the copy and
	 * result handling.
	 */
	public boolean protect(SessionObject sessionObject, String username, String dataelement , String[] input , String[] protect , byte[] externalIV, byte[][] aad) throws ProtectorException{
		
		return protect(sessionObject, username, dataelement, input, protect, externalIV, aad, null);
	}
	
	/**
	 * Byte-form protection of strings. The response is raw here, so the data is cast to
	 * ByteArrayWrapper[] explicitly.
	 */
	public boolean protect(SessionObject sessionObject, String username, String dataelement , String[] input , byte[][] protect , byte[] externalIV, byte[][] aad) throws ProtectorException{
		validateArgs(protect);
		Response response = encrypt(sessionObject, username, dataelement, input, externalIV, aad, null);
		
		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null) {
				ByteArrayWrapper[] wrappers = (ByteArrayWrapper[])response.getData();
				for(int i=0; i<wrappers.length; i++) {
					protect[i] = wrappers[i] != null ? wrappers[i].getBytes() : null;
				}
	
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		
		return returnValue;
	}
	
	/**
	 * Protects char arrays by turning each into a String and back. Null rows stay null in both
	 * directions. A null input leaves tempInput null, and the private protect then rejects it with
	 * the "Null input" error.
	 */
	public boolean protect(SessionObject sessionObject, String username, String dataelement, char[][] input, char[][] protect, byte[] externalIV, byte[][] aad) throws ProtectorException{
		validateArgs(protect);
		String[] tempInput = null;
		String[] tempProtected = null;
		
		if(input != null)
		{
			tempInput = new String[input.length];
			for(int i=0; i<tempInput.length; i++) 
				tempInput[i] = input[i] != null ? new String(input[i]) : null;
		}
		
     	Response response = protect( sessionObject , username , dataelement , tempInput, externalIV, aad, null);
	
	    Boolean returnValue = false;
		if(response != null)
		{
			if(response.getData() != null) 
			{
				// Result rows are written back as new char arrays, so protect[i] never shares
				// storage with the strings produced by the provider.
				tempProtected = (String[]) response.getData();
				for(int i=0; i<tempProtected.length; i++) {
					protect[i] = tempProtected[i] != null ? tempProtected[i].toCharArray() : null;
				}
				returnValue = handleResult(sessionObject.getSessionId(), response.isOperationSuccess(), response.getErrorIndex(),response.getReturnInfo());
			}
		}
		
		return returnValue;
	}
	
	/**
	 * Byte-form protection of char arrays through the same String conversion as the overload
	 * above.
	 */
	public boolean protect(SessionObject sessionObject, String username, String dataelement, char[][] input, byte[][] protect, byte[] externalIV, byte[][] aad) throws ProtectorException
	{

		validateArgs(protect);
		String[] tempInput = null;
		 
		if(input != null)
		{
			tempInput = new String[input.length];
			for(int i=0; i<tempInput.length; i++) 
				tempInput[i] = input[i] != null ? new String(input[i]) : null;
		}

     	Response<ByteArrayWrapper[]> response = encrypt(sessionObject, username, dataelement, tempInput, externalIV, aad, null);
	
	    Boolean returnValue = false;
		if(response != null)
		{
			if(response.getData() != null) 
			{
				ByteArrayWrapper[] wrappers = response.getData();
				for(int i=0; i<wrappers.length; i++) {
					protect[i] = wrappers[i] != null ? wrappers[i].getBytes() : null;
				}
				returnValue = handleResult(sessionObject.getSessionId(), response.isOperationSuccess(), response.getErrorIndex(),response.getReturnInfo());
			}
		}
		
		return returnValue;
	}
	
	/**
	 * clear must be non-null, because its length is read before any validation runs. Each row is
	 * wrapped so encrypt can treat the rows as opaque byte values.
	 */
	public boolean protect(SessionObject sessionObject, String username, String dataelement, byte[][] clear, byte[][] protect, byte[] externalIV, byte[][] aad) throws ProtectorException{
		validateArgs(protect);
		
		ByteArrayWrapper[] input = new ByteArrayWrapper[clear.length];
		for (int i=0; i<input.length; i++) {
			input[i] = new ByteArrayWrapper(clear[i]);
		}
		
		Response<ByteArrayWrapper[]> response = encrypt(sessionObject, username, dataelement, input, externalIV, aad, null);
		
		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null) {
				ByteArrayWrapper[] wrappers = response.getData();
				for(int i=0; i<wrappers.length; i++) {
					protect[i] = wrappers[i] != null ? wrappers[i].getBytes() : null;
				}
	
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		
		return returnValue;

	}
	
	/**
	 * Unlike its siblings, this overload folds both null checks into one condition; a null
	 * response and null data both give false without touching the session.
	 */
	public boolean protect(SessionObject sessionObject, String username, String dataelement, String[] input, String[] output , byte[] externalIV, byte[][] aad, byte [] externalTweak ) throws ProtectorException{
		validateArgs(output);
		Response response = protect(sessionObject, username, dataelement, input, externalIV, aad, externalTweak);
		Boolean returnValue=false;
		if(response != null && response.getData() != null){
				System.arraycopy(response.getData(), 0, output, 0, ((String[])response.getData()).length);
				returnValue = handleResult(sessionObject.getSessionId(), response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
		}
		return returnValue;
	}


	/**
	 * Type-preserving unprotect of short values. Policy failures either rethrow or return false,
	 * depending on the access operation carried by the exception.
	 */
	public boolean unprotect(SessionObject sessionObject, String username, String dataelement, short[] protect, short[] unprotect, byte[] externalIV, byte[][] aad ) throws ProtectorException{
			
		validateArgs(unprotect);
		Response response = unprotect( sessionObject , username , dataelement , protect , externalIV , aad , null );
		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null){
				System.arraycopy(response.getData(), 0, unprotect, 0, ((short[])response.getData()).length);
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		return returnValue;

	}

	/**
	 * Decodes byte-form values back to short. The output class comes from
	 * PepUtility.getClassOfData applied to the output array, and the result is then cast to
	 * short[] and copied element by element. protect must be non-null, since its length is read
	 * before the private validation.
	 */
	public boolean unprotect(SessionObject sessionObject, String username, String dataelement, byte[][] protect, short[] unprotect, byte[] externalIV, byte[][] aad ) throws ProtectorException{
		
		validateArgs(unprotect);
		
		ByteArrayWrapper[] input = new ByteArrayWrapper[protect.length];
		for (int i=0; i<input.length; i++) {
			input[i] = new ByteArrayWrapper(protect[i]);
		}
		
		Response response = decrypt(sessionObject, username, dataelement, input, PepUtility.getClassOfData(unprotect), externalIV, aad, null);
		
		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null){
				short[] tmp = (short[])response.getData();
				for(int i=0; i<tmp.length; i++) {
					unprotect[i] = tmp[i];
				}
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}	
		
		return returnValue;

	}

	/**
	 * Type-preserving unprotect of int values; unprotect must be large enough to hold the whole
	 * result.
	 */
	public boolean unprotect(SessionObject sessionObject, String username, String dataelement, int[] protect, int[] unprotect, byte[] externalIV, byte[][] aad) throws ProtectorException{
		
		validateArgs(unprotect);
		Response response = unprotect( sessionObject , username , dataelement , protect, externalIV , aad , null );
		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null){
				System.arraycopy(response.getData(), 0, unprotect, 0, ((int[])response.getData()).length);
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		return returnValue;

	}

	/**
	 * Byte-form to int decoding. The output class is derived from the output array, as in the
	 * short variant.
	 */
	public boolean unprotect(SessionObject sessionObject, String username, String dataelement, byte[][] protect, int[] unprotect, byte[] externalIV, byte[][] aad) throws ProtectorException{
		
		validateArgs(unprotect);
		
		ByteArrayWrapper[] input = new ByteArrayWrapper[protect.length];
		for (int i=0; i<input.length; i++) {
			input[i] = new ByteArrayWrapper(protect[i]);
		}
		
		Response response = decrypt(sessionObject, username, dataelement, input, PepUtility.getClassOfData(unprotect), externalIV, aad, null);
		
		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null){
				int[] tmp = (int[])response.getData();
				for(int i=0; i<tmp.length; i++) {
					unprotect[i] = tmp[i];
				}
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		
		return returnValue;

	}


	/**
	 * Type-preserving unprotect of long values.
	 */
	public boolean unprotect(SessionObject sessionObject, String username, String dataelement, long[] protect, long[] unprotect, byte[] externalIV, byte[][] aad) throws ProtectorException{
		
		validateArgs(unprotect);
		Response response = unprotect( sessionObject , username , dataelement , protect , externalIV , aad , null);
		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null){
				System.arraycopy(response.getData(), 0, unprotect, 0, ((long[])response.getData()).length);
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		return returnValue;
	}

	/**
	 * Byte-form to long decoding; the rows of protect are wrapped one by one before the call.
	 */
	public boolean unprotect(SessionObject sessionObject, String username, String dataelement, byte[][] protect, long[] unprotect, byte[] externalIV, byte[][] aad) throws ProtectorException{
		
		validateArgs(unprotect);
		
		ByteArrayWrapper[] input = new ByteArrayWrapper[protect.length];
		for (int i=0; i<input.length; i++) {
			input[i] = new ByteArrayWrapper(protect[i]);
		}
		
		Response response = decrypt(sessionObject, username, dataelement, input, PepUtility.getClassOfData(unprotect), externalIV, aad, null);
		
		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null){
				long[] tmp = (long[])response.getData();
				for(int i=0; i<tmp.length; i++) {
					unprotect[i] = tmp[i];
				}
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		
		return returnValue;

	}


	/**
	 * Float unprotect without an external IV; null is passed through for the IV and the tweak.
	 */
	public boolean unprotect(SessionObject sessionObject,String username, String dataelement, float[] protect, float[] unprotect, byte[][] aad) throws ProtectorException{

		validateArgs(unprotect);
		Response response = unprotect( sessionObject , username , dataelement , protect , null , aad , null);
		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null){
				System.arraycopy(response.getData(), 0, unprotect, 0, ((float[])response.getData()).length);
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		return returnValue;
	}
	
	/**
	 * Byte-form to float decoding, also without an external IV.
	 */
	public boolean unprotect(SessionObject sessionObject,String username, String dataelement, byte[][] protect, float[] unprotect, byte[][] aad) throws ProtectorException{

		validateArgs(unprotect);
		
		ByteArrayWrapper[] input = new ByteArrayWrapper[protect.length];
		for (int i=0; i<input.length; i++) {
			input[i] = new ByteArrayWrapper(protect[i]);
		}
		
		Response response = decrypt(sessionObject, username, dataelement, input, PepUtility.getClassOfData(unprotect), null, aad, null);
		
		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null){
				float[] tmp = (float[])response.getData();
				for(int i=0; i<tmp.length; i++) {
					unprotect[i] = tmp[i];
				}
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		
		return returnValue;

	}

	/**
	 * Type-preserving unprotect of double values, without an external IV.
	 */
	public boolean unprotect(SessionObject sessionObject,String username, String dataelement, double[] protect, double[] unprotect, byte[][] aad) throws ProtectorException{

		validateArgs(unprotect);
		Response response = unprotect( sessionObject , username , dataelement , protect , null, aad , null);
		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null){
				System.arraycopy(response.getData(), 0, unprotect, 0, ((double[])response.getData()).length);
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		return returnValue;
	}
	
	/**
	 * Byte-form to double decoding, without an external IV.
	 */
	public boolean unprotect(SessionObject sessionObject,String username, String dataelement, byte[][] protect, double[] unprotect, byte[][] aad) throws ProtectorException{

		validateArgs(unprotect);
		
		ByteArrayWrapper[] input = new ByteArrayWrapper[protect.length];
		for (int i=0; i<input.length; i++) {
			input[i] = new ByteArrayWrapper(protect[i]);
		}
		
		Response response = decrypt(sessionObject, username, dataelement, input, PepUtility.getClassOfData(unprotect), null, aad, null);
		
		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null){
				double[] tmp = (double[])response.getData();
				for(int i=0; i<tmp.length; i++) {
					unprotect[i] = tmp[i];
				}
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		
		return returnValue;

	}

	/**
	 * Date unprotect, keeping the Date type; there is no IV parameter.
	 */
	public boolean unprotect(SessionObject sessionObject,String username, String dataelement, Date[] protect, Date[] unprotect, byte[][] aad) throws ProtectorException{

		validateArgs(unprotect);
		Response response = unprotect( sessionObject , username , dataelement , protect , null , aad , null);
		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null){
				System.arraycopy(response.getData(), 0, unprotect, 0, ((Date[])response.getData()).length);
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		
		return returnValue;
	}
	
	/**
	 * Delegates to the tweak-taking String overload with a null tweak.
	 */
	public boolean unprotect(SessionObject sessionObject,String username, String dataelement, String[] protect, String[] unprotect, byte[] externalIV, byte[][] aad  ) throws ProtectorException{

		return unprotect( sessionObject , username , dataelement , protect , unprotect , externalIV , aad , null);
	}
	
	/**
	 * Byte-form to String decoding; the output class is derived from the String[] output array.
	 */
	public boolean unprotect(SessionObject sessionObject,String username, String dataelement, byte[][] protect, String[] unprotect, byte[] externalIV, byte[][] aad) throws ProtectorException{

		validateArgs(unprotect);

		ByteArrayWrapper[] input = new ByteArrayWrapper[protect.length];
		for (int i=0; i<input.length; i++) {
			input[i] = new ByteArrayWrapper(protect[i]);
		}
		
		Response response = decrypt(sessionObject, username, dataelement, input, PepUtility.getClassOfData(unprotect), externalIV, aad, null);
		
		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null){
				String[] tmp = (String[])response.getData();
				for(int i=0; i<tmp.length; i++) {
					unprotect[i] = tmp[i];
				}
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		
		return returnValue;
	}
	
	/**
	 * Unprotects char arrays through String form. Null rows stay null, and each result row is a
	 * fresh char array.
	 */
	public boolean unprotect(SessionObject sessionObject, String username, String dataelement, char[][] protect, char[][] unprotect, byte[] externalIV, byte[][] aad) throws ProtectorException
	{
		validateArgs(unprotect);
		String[] tempProtected = null;
		String[] tempUnprotected = null;
		
		if(protect != null)
		{
			tempProtected = new String[protect.length];
			for(int i=0; i<tempProtected.length; i++) 
				tempProtected[i] = protect[i] != null ? new String(protect[i]) : null;
		}

     	Response response = unprotect( sessionObject , username , dataelement , tempProtected ,externalIV , aad , null);
			
		Boolean returnValue = false;
		if(response != null){
			if(response.getData() != null) 
			{
				tempUnprotected = (String[])response.getData();
				for(int i=0; i<tempUnprotected.length; i++) {
					unprotect[i] = tempUnprotected[i] != null ? tempUnprotected[i].toCharArray() : null;
				}	
				returnValue = handleResult(sessionObject.getSessionId(), response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		
		return returnValue;
	}

	/**
	 * Decodes byte-form values to String[] and then to char arrays. String[].class is passed
	 * explicitly because the caller's output is char[][], not String[].
	 */
	public boolean unprotect(SessionObject sessionObject, String username, String dataelement, byte[][] protect, char[][] unprotect, byte[] externalIV, byte[][] aad) throws ProtectorException
	{
		validateArgs(unprotect);
		
		ByteArrayWrapper[] input = new ByteArrayWrapper[protect.length];
		for (int i=0; i<input.length; i++) {
			input[i] = new ByteArrayWrapper(protect[i]);
		}
		
		Response response = decrypt(sessionObject, username, dataelement, input, String[].class, externalIV, aad, null);

		Boolean returnValue = false;
		if(response != null){
			if(response.getData() != null) {
				String[] tmp = (String[]) response.getData(); 
				for(int i=0; i<tmp.length; i++) {
					unprotect[i] = tmp[i] != null ? tmp[i].toCharArray() : null;
				}
				returnValue = handleResult(sessionObject.getSessionId(), response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		
		return returnValue;
	}
	
	/**
	 * Byte-form to byte-form decoding. Requesting ByteArrayWrapper[] output returns each row's
	 * bytes, and null wrappers become null rows.
	 */
	public boolean unprotect(SessionObject sessionObject, String username, String dataelement, byte[][] protect, byte[][] unprotect, byte[] externalIV, byte[][] aad) throws ProtectorException{
		validateArgs(unprotect);
		
		ByteArrayWrapper[] input = new ByteArrayWrapper[protect.length];
		for (int i=0; i<input.length; i++) {
			input[i] = new ByteArrayWrapper(protect[i]);
		}
		
		Response<ByteArrayWrapper[]> response = decrypt(sessionObject, username, dataelement, input, ByteArrayWrapper[].class, externalIV, aad, null);
		
		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null) {
				ByteArrayWrapper[] wrappers = response.getData();
				for(int i=0; i<wrappers.length; i++) {
					unprotect[i] = wrappers[i] != null ? wrappers[i].getBytes() : null;
				}
	
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		

		
		return returnValue;

	}
	
	/**
	 * Type-preserving String unprotect that accepts an external tweak, which is passed to the
	 * request only when non-null.
	 */
	public boolean unprotect(SessionObject sessionObject, String username, String dataelement, String[] protect, String[] unprotect, byte[] externalIV, byte[][] aad, byte [] externalTweak ) throws ProtectorException{
		validateArgs(unprotect);
		Response response = unprotect( sessionObject , username , dataelement , protect , externalIV , aad , externalTweak  );
		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null) {
				System.arraycopy(response.getData(), 0, unprotect, 0, ((String[])response.getData()).length);
				returnValue = handleResult(sessionObject.getSessionId(), response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		return returnValue;
	}

	/**
	 * Moves short values from currentDataElement to newDataElement in one provider call. The
	 * current IV is applied when reading and the new IV when writing. reprotect must hold the
	 * whole result.
	 */
	public boolean reprotect(SessionObject sessionObject, String username, String newDataElement, String currentDataElement , short[] protect , short[] reprotect, byte[] newExternalIV, byte[] currentExternalIV, byte[][] aad  ) throws ProtectorException{
		validateArgs(reprotect);
	
		Response response = reprotect( sessionObject , username , newDataElement , currentDataElement  , protect, newExternalIV, currentExternalIV , aad  , null , null);
		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null){
				System.arraycopy(response.getData(), 0, reprotect, 0, ((short[])response.getData()).length);
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		return returnValue;
	}

	/**
	 * Reprotect for int values, with the same IV split between the current and the new data
	 * element.
	 */
	public boolean reprotect(SessionObject sessionObject, String username, String newDataElement, String currentDataElement , int[] protect , int[] reprotect, byte[] newExternalIV, byte[] currentExternalIV, byte[][] aad) throws ProtectorException{

		validateArgs(reprotect);
		Response response = reprotect( sessionObject , username , newDataElement , currentDataElement  , protect , newExternalIV ,currentExternalIV, aad  , null , null);
		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null){
				System.arraycopy(response.getData(), 0, reprotect, 0, ((int[])response.getData()).length);
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		return returnValue;

	}

	/**
	 * Reprotect for long values; no tweaks are available in this overload.
	 */
	public boolean reprotect(SessionObject sessionObject, String username, String newDataElement, String currentDataElement , long[] protect , long[] reprotect, byte[] newExternalIV, byte[] currentExternalIV, byte[][] aad) throws ProtectorException{

		validateArgs(reprotect);
		Response response = reprotect( sessionObject , username , newDataElement , currentDataElement   , protect , newExternalIV , currentExternalIV , aad   , null , null);
		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null){
				System.arraycopy(response.getData(), 0, reprotect, 0, ((long[])response.getData()).length);
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		return returnValue;
	}


	/**
	 * Float reprotect without IVs or tweaks; all four optional arguments are passed as null.
	 */
	public boolean reprotect(SessionObject sessionObject, String username, String newDataElement, String currentDataElement , float[] protect , float[] reprotect , byte[][] aad) throws ProtectorException{

		validateArgs(reprotect);
		Response response = reprotect( sessionObject , username , newDataElement , currentDataElement  , protect , null , null  , aad   , null  , null );
		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null){
				System.arraycopy(response.getData(), 0, reprotect, 0, ((float[])response.getData()).length);
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		return returnValue;

	}



	/**
	 * Double reprotect without IVs or tweaks.
	 */
	public boolean reprotect(SessionObject sessionObject, String username, String newDataElement, String currentDataElement , double[] protect , double[] reprotect, byte[][] aad) throws ProtectorException{

		validateArgs(reprotect);
		Response response = reprotect( sessionObject , username , newDataElement , currentDataElement  , protect , null , null  , aad  , null , null );
		Boolean returnValue=false;
		if(response != null){
			 if(response.getData() != null){
				System.arraycopy(response.getData(), 0, reprotect, 0, ((double[])response.getData()).length);
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		return returnValue;

	}


	/**
	 * Date reprotect without IVs or tweaks.
	 */
	public boolean reprotect(SessionObject sessionObject, String username, String newDataElement, String currentDataElement , Date[] protect , Date[] reprotect, byte[][] aad) throws ProtectorException{

		validateArgs(reprotect);
		Response response = reprotect( sessionObject , username , newDataElement , currentDataElement   , protect , null , null  , aad  , null , null);
		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null){
				System.arraycopy(response.getData(), 0, reprotect, 0, ((Date[])response.getData()).length);
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		return returnValue;

	}
	
	/**
	 * Delegates to the tweak-taking String overload with both tweaks null.
	 */
	public boolean reprotect(SessionObject sessionObject, String username, String newDataElement, String currentDataElement, String[] protect, String[] reprotect, byte[] newExternalIV, byte[] currentExternalIV,byte[][] aad) throws ProtectorException{
		return reprotect( sessionObject , username , newDataElement, currentDataElement , protect , reprotect , newExternalIV, currentExternalIV, aad , null, null );
	}
	
	/**
	 * Reprotects char arrays by converting them to Strings and back. Null rows are preserved, and
	 * a null protect is rejected by the private reprotect's validation.
	 */
	public boolean reprotect(SessionObject sessionObject, String username, String newDataElement, String currentDataElement, char[][] protect, char[][] reprotect, byte[] newExternalIV,byte[] currentExternalIV, byte[][] aad) throws ProtectorException{
		validateArgs(reprotect);
		String[] tempProtected = null;
		String[] tempReprotected = null;
			
		if(protect != null)
		{
			tempProtected = new String[protect.length];
			for(int i=0; i<tempProtected.length; i++) 
				tempProtected[i] = protect[i] != null ? new String(protect[i]) : null;
		}
			
		Response response = reprotect( sessionObject , username , newDataElement , currentDataElement  , tempProtected , newExternalIV, currentExternalIV , aad  , null , null );
			
		Boolean returnValue = false;
		if(response != null){
			if(response.getData() != null) 
			{
				tempReprotected = (String[])response.getData();
				for(int i=0; i<tempReprotected.length; i++) {
					reprotect[i] = tempReprotected[i] != null ? tempReprotected[i].toCharArray() : null;
				}	
				returnValue = handleResult(sessionObject.getSessionId(), response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		
		return returnValue;
	
	}
	
	/**
	 * Builds its own request instead of using the private reprotect. Its unprotect stage and its
	 * reprotect stage set no type-preserving function and no tweaks, so values stay in byte form
	 * throughout. protect must be non-null, since its length is read first. The session argument
	 * is not checked separately here, so a null session fails when the IDs are read.
	 */
	public boolean reprotect(SessionObject sessionObject, String username, String newDataElement, String currentDataElement, byte[][] protect, byte[][] reprotect, byte[] newExternalIV,byte[] currentExternalIV, byte[][] aad) throws ProtectorException{
		validateArgs(reprotect);
		
		ByteArrayWrapper[] input = new ByteArrayWrapper[protect.length];
		for (int i=0; i<input.length; i++) {
			input[i] = new ByteArrayWrapper(protect[i]);
		}
		
		UnprotectRequest unprotectRequest = Request.unprotect(input)
				.withUser(username)
				.usingDataElement(currentDataElement)
				.usingReferenceIDs(aad);

	    // Only the current IV goes on the unprotect stage; the new IV is attached after
	    // conversion.
	    if(currentExternalIV != null)
	    	unprotectRequest.withExternalIV(currentExternalIV);

	    ReprotectRequest request = unprotectRequest.reprotectUsingDataElement(newDataElement)
				.withSessionID((int)sessionObject.getSessionId().getMostSignificantBits())
				.withRequestID((int)sessionObject.getSessionId().getLeastSignificantBits());
	    if(newExternalIV != null)
	    	request.withNewExternalIV(newExternalIV);

	    Response response = null;
		try 
		{
			response = provider.reprotect(request);
		} catch (JpepLitePolicyException e){
			saveResultInSession(sessionObject.getSessionId(), e.getErrorList(), e.getErrorMessage());
			// As in the private reprotect, a policy failure escapes as an exception only for
			// RETURN_EXCEPTION; otherwise response stays null and false is returned.
			if(e.getAccessOperation() == NOACCESSOPERATION.RETURN_EXCEPTION)
				throw new ProtectorException(e.getErrorMessage());
		} catch (JpepLiteSystemException e){
			saveResultInSession(sessionObject.getSessionId(), e.getErrorList(), e.getErrorMessage(), e.getErrorCode());
			throw new ProtectorException(e.getErrorMessage());
		}
		
		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null) {
				ByteArrayWrapper[] wrappers = (ByteArrayWrapper[]) response.getData();
				for(int i=0; i<wrappers.length; i++) {
					reprotect[i] = wrappers[i] != null ? wrappers[i].getBytes() : null;
				}
	
				returnValue = handleResult(sessionObject.getSessionId(),  response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		
		return returnValue;
	}
	
	/**
	 * The only reprotect overload that forwards both tweaks. The current tweak is used to read the
	 * existing values and the new tweak to write the new ones, and the type is preserved as
	 * String.
	 */
	public boolean reprotect(SessionObject sessionObject, String username, String newDataElement, String currentDataElement, 
			String[] protect, String[] reprotect, byte[] newExternalIV,byte[] currentExternalIV, byte[][] aad, byte [] newExternalTweak, byte [] currentExternalTweak) throws ProtectorException{
		validateArgs(reprotect);
		
		Response response = reprotect( sessionObject , username , newDataElement , currentDataElement  , protect , newExternalIV, currentExternalIV , aad  , newExternalTweak , currentExternalTweak);
		Boolean returnValue=false;
		if(response != null){
			if(response.getData() != null) {
				System.arraycopy(response.getData(), 0,reprotect, 0, ((String[])response.getData()).length);
				returnValue = handleResult(sessionObject.getSessionId(), response.isOperationSuccess(), response.getErrorIndex(), response.getReturnInfo());
			}
		}
		return returnValue;
	}

}
