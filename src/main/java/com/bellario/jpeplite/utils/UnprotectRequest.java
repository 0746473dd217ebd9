package com.bellario.jpeplite.utils;

import com.bellario.jpeplite.constants.CALLER_SIGNATURE;
import com.bellario.jpeplite.constants.CALL_TYPE;
import com.bellario.jpeplite.constants.CHAR_SET;
import com.bellario.jpeplite.constants.PEP_ACCESS_REQUEST;
import com.bellario.jpeplite.constants.PEP_ACTION;
import com.bellario.jpeplite.constants.PEP_FUNCTION;

import java.lang.reflect.Array;

/**
 * 
 * UnprotectRequest is a builder class that is used to create the data structure that will be passed to the unprotect() call
 * in the package. Users should usually not have to directly use this constructor but summon it using the builder methods 
 * specified below.
 * <p>
 * <code>
 * UnprotectRequest&lt;byte[], String&gt; unprotectRequest = new UnprotectRequest&lt;byte[], String&gt;(data, String.class, DataProtector.TYPE_ASCII_STRING)
 *		.usingDataElement("AESDEMO32K")         // Required
 *		.withTypePreservingFunction()           // Defaults to PEP_ANY_FUNCTION
 * </code>
 * <p>
 * On instantiation a UnprotectRequest object has the following default values on its members:
 * <ul>
 * <li>pepAction = PEP_UNPROTECT  									- Must keep
 * <li>requestedAccess = SELECT										- Can change using the with&lt;access&gt;Access() methods 
 * <li>functionType = PEP_ANY_FUNCTION;								- Can change using the with&lt;function&gt;Function() methods
 * <li>dataType = [use from constructor]							- Always has to be set by the constructor 
 * </ul>
 * 
 * @param <T> 	The kind of element that is being passed for unprotection. Can be byte[], byte[][], String, String[], Long, Long[], ...
 * @param <R>	The kind of element that is returned by the unprotect operation. Can be byte[], byte[][], String, String[], Long, Long[]...
 */
public class UnprotectRequest<T, R> extends JpepRequest<T, R> {

	public UnprotectRequest(T t, Class<R> responseType, int dataType) {
		// Without an explicit signature, the request uses CALLER_SIGNATURE.NORMAL.
		this(t, responseType, dataType, CALLER_SIGNATURE.NORMAL);
	}

	public UnprotectRequest(T t, Class<R> responseType, int dataType, CALLER_SIGNATURE callerSignature) {
		this.t = t;
		this.responseType = responseType;
		this.dataType = dataType;
		this.callerSignature = callerSignature;
		
		// No setter in this class changes the action, so the request always stays an unprotect.
		pepAction = PEP_ACTION.PEP_UNPROTECT;
		requestedAccess = PEP_ACCESS_REQUEST.SELECT;
		functionType = PEP_FUNCTION.PEP_ANY_FUNCTION;
		
		if(t != null) {
			int cnt = 1; // Use one reference ID when processing a single input
			if(PepUtility.isArray(t)) {
				// An empty input array gives zero slots, so usingReferenceIDs(String) throws
				// ArrayIndexOutOfBoundsException for it.
				cnt = Array.getLength(t);
			}
			
			// One slot per input element, e.g. a String[3] gets three slots and a single String
			// gets one. No slot array is allocated here when t is null. The usingReferenceIDs
			// setters only write into this array and never resize it.
			referenceIDs = new byte[cnt][];
		}
	}
	
	/**
	 * Use provided user IP for the call
	 * 
	 * @param ip	The user IP address
	 */
	public UnprotectRequest<T, R> usingIPAddress(String ip) {
		this.userIP  = Bytes.toBytes(ip, CHAR_SET.PEP_CHARSET_UTF8.getCharset());
		
		return this;
	}
	
	/**
	 * 
	 * Provide a reference ID for the first input element
	 * 
	 * @param referenceID	The reference ID, ignored when null
	 */
	public UnprotectRequest<T, R> usingReferenceIDs(String referenceID) {
		if(referenceID != null) {
			// Only slot 0 is written, so for array input the other elements keep their current
			// reference IDs.
			referenceIDs[0] = Bytes.toBytes(referenceID, CHAR_SET.PEP_CHARSET_UTF8.getCharset());
		}
		
		return this;
	}
	
	/**
	 * This method allows setting one reference ID per input element, matched by index.
	 * 
	 * @param referenceIDs	The reference IDs, ignored when null
	 */
	public UnprotectRequest<T, R> usingReferenceIDs(String[] referenceIDs) {
		if(referenceIDs != null) {
			// The given array must not be longer than the input element count, or this throws
			// ArrayIndexOutOfBoundsException. A shorter array leaves the remaining slots
			// untouched.
			for(int i = 0; i < referenceIDs.length; i ++) {
				this.referenceIDs[i] = Bytes.toBytes(referenceIDs[i], CHAR_SET.PEP_CHARSET_UTF8.getCharset());
			}
		}
		
		return this;
	}
	
	/**
	 * 
	 * This method allows setting one reference ID per input element, matched by index.
	 * 
	 * @param referenceIDs The reference IDs, ignored when null
	 */
	public UnprotectRequest<T, R> usingReferenceIDs(byte[][] referenceIDs) {
		if(referenceIDs != null) {
			for(int i = 0; i < referenceIDs.length; i ++) {
				// The inner arrays are stored as given and not copied, so later changes by the
				// caller show up in this request.
				this.referenceIDs[i] = referenceIDs[i]; 
			}
		}
		
		return this;
	}
	
	/**
	 * Use SELECT rights for unprotecting data items. This is also the default.
	 */
	public UnprotectRequest<T, R> withSelectAccess() {
		this.requestedAccess = PEP_ACCESS_REQUEST.SELECT;
		return this;
	}
	
	/**
	 * Request UNKNOWN access for the call.
	 */
	public UnprotectRequest<T, R> withUnknownAccess() {
		this.requestedAccess = PEP_ACCESS_REQUEST.UNKNOWN;
		return this;
	}
	
	/**
	 * Request DELETE access for the call.
	 */
	public UnprotectRequest<T, R> withDeleteAccess() {
		this.requestedAccess = PEP_ACCESS_REQUEST.DELETE;
		return this;
	}
	
	public UnprotectRequest<T, R> withAnyFunction() {
		this.functionType = PEP_FUNCTION.PEP_ANY_FUNCTION;
		return this;
	}
	
	public UnprotectRequest<T, R> withHmacFunction() {
		this.functionType = PEP_FUNCTION.PEP_HMAC_FUNCTION;
		return this;
	}
	
	public UnprotectRequest<T, R> withTypePreservingFunction() {
		this.functionType = PEP_FUNCTION.PEP_TYPE_PRESERVING_FUNCTION;
		return this;
	}
	
	public UnprotectRequest<T, R> withCryptoFunction() {
		this.functionType = PEP_FUNCTION.PEP_CRYPTO_FUNCTION;
		return this;
	}
	
	/**
	 * Sets the data element to use for the call.
	 * 
	 * @param dataElement	The name of the data element
	 */
	public UnprotectRequest<T, R> usingDataElement(String dataElement) {
		this.dataElement = dataElement;
		return this;
	}
	
	/**
	 * Sets a user provided initialization vector for the call.
	 * 
	 * @param externalIV	The initialization vector as a UTF-8 string
	 */
	public UnprotectRequest<T, R> withExternalIV(String externalIV) {
		this.externalIV = Bytes.toBytes(externalIV, CHAR_SET.PEP_CHARSET_UTF8.getCharset());
		return this;
	}
	
	public UnprotectRequest<T, R> withExternalIV(byte[] externalIV) {
		// The array is kept by reference, not copied.
		this.externalIV = externalIV;
		return this;
	}
	
	/**
	 * Allows the user to provide a specific tweak to be used during the call.
	 * 
	 * @param externalTweak	The tweak as a UTF-8 string
	 */
	public UnprotectRequest<T, R> withExternalTweak(String externalTweak) {
		this.externalTweak = Bytes.toBytes(externalTweak, CHAR_SET.PEP_CHARSET_UTF8.getCharset());
		return this;
	}
	
	
	public UnprotectRequest<T, R> withExternalTweak(byte[] externalTweak) {
		// The array is kept by reference, not copied.
		this.externalTweak = externalTweak;
		return this;
	}
	
	
	/**
	 * Allows the user to provide a specific string as the user provided in the 
	 * JpepRequest object.
	 * 
	 * @param user	The user name
	 */
	public UnprotectRequest<T, R> withUser(String user) {
		this.user = user;
		return this;
	}
	
	/**
	 * Select whether the user wants to use low level functions or high level
	 * ones.
	 * 
	 * @param callType	The call type
	 */
	public UnprotectRequest<T, R> callType(CALL_TYPE callType) {
		this.callType = callType;
		return this;
	}
	
	/**
	 * Sets the request ID for the call.
	 * 
	 * @param requestID	The request ID
	 */
	public UnprotectRequest<T, R> withRequestID(int requestID) {
		this.requestID = requestID;
		return this;
	}
	
	/**
	 * Sets the session ID for the call.
	 * 
	 * @param sessionID	The session ID
	 */
	public UnprotectRequest<T, R> withSessionID(int sessionID) {
		this.sessionID = sessionID;
		return this;
	}
	
	/**
	 * Set the character set to be used for the call
	 * 
	 * @param charSet	The character set
	 */
	public UnprotectRequest<T, R> withCharSet(CHAR_SET charSet) {
		this.charSet = charSet;
		return this;
	}
	
	/**
	 * Creates a reprotect request from this request's settings, using the given
	 * data element as the new one.
	 */
	public ReprotectRequest<T> reprotectUsingDataElement(String dataElement) {
		// this.dataElement is the field holding the current data element, and the bare dataElement
		// is the new one. The parameter shadows the field, so the this. prefix must stay. Access,
		// function type, user IP, charset, call type and request ID are not passed on.
		return new ReprotectRequest<T>(this.t, 
										this.user, 
										this.dataElement, 
										this.externalIV, 
										this.externalTweak,
										dataElement, 
										this.callerSignature,
										this.dataType,
										referenceIDs,
										sessionID);
	}

}
