package com.bellario.jpeplite.utils;

import com.bellario.jpeplite.constants.CALLER_SIGNATURE;
import com.bellario.jpeplite.constants.CALL_TYPE;
import com.bellario.jpeplite.constants.CHAR_SET;
import com.bellario.jpeplite.constants.PEP_ACCESS_REQUEST;
import com.bellario.jpeplite.constants.PEP_ACTION;
import com.bellario.jpeplite.constants.PEP_FUNCTION;

/**
 * JPEP Request
 * <p/>
 * This class is the implementation of the <code>JPEP Request</code> that lists the parameters for
 * various request calls.
 * <p/>
 */
public abstract class JpepRequest<T, R> {

    /**
     * Local
     */
    protected T t = null;
    protected Class<R> responseType = null;
    /**
     * JPEP
     */
    protected String user = null;
    protected String dataElement = null;
    protected byte[] userIP = null;
    protected byte[] externalIV = null;
    protected byte[] externalTweak = null;
    /**
     * These defaults hold until set: unknown call type, any function, normal caller signature,
     * UTF-8, and IDs of 0.
     */
    protected CALL_TYPE callType = CALL_TYPE.UNKNOWN_CALL;
    protected int requestID = 0;
    protected int sessionID = 0;
    protected int dataType = 0;
    protected CHAR_SET charSet = CHAR_SET.PEP_CHARSET_UTF8;
    /**
     * The single-ID getters read only index 0, so an empty array makes them throw.
     */
    protected byte[][] referenceIDs = null;
    /**
     * This must stay non-null, since getCallerSignatureCode calls a method on it.
     */
    protected CALLER_SIGNATURE callerSignature = CALLER_SIGNATURE.NORMAL;

    /**
     * AccessChecks
     */
    protected PEP_ACCESS_REQUEST requestedAccess = null;
    /**
     * requestedAccess starts as null, so getRequestedAccess throws until it is set.
     */
    protected PEP_ACTION pepAction = null;
    protected PEP_FUNCTION functionType = PEP_FUNCTION.PEP_ANY_FUNCTION;

    /**
     * Gets the referenceIDs.
     *
     * @return The IDs of matching reference elements for associated data element  used in the call.
     */
    public byte[][] getReferenceIDs() { return referenceIDs; }

    /**
     * Gets the single dimensional referenceID;
     *
     * @return The ID of the matching reference element for associated data element  used in the call.
     */
    public byte[] getReferenceID() { return ((referenceIDs != null) ? referenceIDs[0] : null); }

    /**
     * Gets the single dimensional referenceID length.
     *
     * @return The length of the referenceID.
     */
    public int getReferenceIDLength() {
        // A null first entry gives 0, the same as a null array.
        return (referenceIDs != null && referenceIDs[0] != null ? referenceIDs[0].length : 0);
    }

    /**
     * Gets the lengths of the referenceIDs.
     *
     * @return The length of each referenceID.
     */
    public int[] getReferenceIDLengths() {

        // Each null entry reports length 0: {{1,2,3}, null} gives {3, 0}. A null array gives an
        // empty result rather than null.
        int[] lengths = new int[referenceIDs != null ? referenceIDs.length : 0];

        if(referenceIDs == null) {
            return lengths;
        }

        for(int i=0;i<referenceIDs.length;i++) {
            lengths[i] = (referenceIDs[i] != null ? referenceIDs[i].length : 0);
        }

        return lengths;
    }

    /**
     * Gets the callerSignature.
     *
     * @return The caller  signature code.
     */
    public int getCallerSignatureCode() { return callerSignature.getCode();}

    /**
     * Gets the callerSignature.
     *
     * @return The caller signature.
     */
    public CALLER_SIGNATURE getCallerSignature() { return callerSignature; }


    /**
     * Gets the userIP.
     *
     * @return The security IP for the request.
     */
    public byte[] getUserIP() { return this.userIP; }

    /**
     * Gets the userIP length.
     *
     * @return The security IP length for the request.
     */
    public int getUserIPLength(){
        // Length getters report 0 for a missing array, so a length is always available next to the
        // array.
        return (userIP != null ? userIP.length : 0);
    }

    /**
     * Gets the user.
     *
     * @return The user for the request.
     */
    public String getUser() { return user; }

    /**
     * Gets the data element.
     *
     * @return The data element used in the request.
     */
    public String getDataElement() {
        return dataElement;
    }

    /**
     * Gets the external initialization value for data protection.
     *
     * @return The external initialization value for data protection.
     */
    public byte[] getExternalIV() {
        return externalIV;
    }

    /**
     * Gets length of external initialization value for data protection.
     *
     * @return The external initialization value length.
     */
    public int getExternalIVLength() { return (externalIV != null ? externalIV.length : 0); }


    public byte[] getExternalTweak() {
        return externalTweak;
    }

    /**
     * As with the IV, a missing tweak reports length 0.
     */
    public int getExternalTweakLength() { return (externalTweak != null ? externalTweak.length : 0); }


    /**
     * Gets the type of data response.
     *
     * @return The data type of the response.
     */
    public Class<R> getResponseType() {
        return responseType;
    }

    /**
     * Gets the data element list.
     *
     * @return The generic-type array containing data elements.
     */
    public T getData() { return t; }

    /**
     * Sets the data element list.
     *
     * @param t The generic-type array containing data elements.
     */
    public void setData(T t) { this.t = t; }

    /**
     * Gets the protection call type code.
     *
     * @return The call type code.
     */
    public CALL_TYPE getCallType() { return callType; }

    /**
     * Gets the transformation function type.
     *
     * @return The transformation function type.
     */
    public PEP_FUNCTION getPepFunction() { return functionType; }

    /**
     * Gets the request ID code.
     *
     * @return The request ID.
     */
    public int getRequestID() { return requestID; }

    /**
     * Gets the session ID code.
     *
     * @return The session ID.
     */
    public int getSessionID() { return sessionID; }

    /**
     * Gets the data type of the request.
     *
     * @return The data type for the request.
     */
    public int getDataType() { return this.dataType; }

    /**
     * Sets the data type of the request.
     *
     * @param dataType int value of the data type.
     */
    public void setDataType(int dataType) { this.dataType = dataType; }

    /**
     * Sets the signature code to identify the caller.
     *
     * @param callerSignature The caller signature.
     */
    public void setCallerSignature(CALLER_SIGNATURE callerSignature) { this.callerSignature = callerSignature; }

    /**
     * Get the character set for single dimensional data.
     *
     * @return The character set for data.
     */
    public CHAR_SET getCharSet() {
        return this.charSet;
    }

    /**
     * Sets the character set for single dimensional data.
     *
     * @param charSet The character set for data.
     */
    public void setCharSet(CHAR_SET charSet) {
        // Applies to single-dimensional data. Whether a request is bulk follows from whether the
        // data set by setData is an array, not from a flag.
        this.charSet = charSet;
    }

    /**
     * This method returns true if operation supports bulk.
     *
     * @return True, if protect call supports bulk elements.
     */
    public boolean isBulk() { return PepUtility.isArray(t); }

    /**
     * Returns the Action type
     *
     * @return The Action type
     */
    public PEP_ACTION getPepAction() { return (pepAction); }

    /**
     * Gets the requestedAccess.
     *
     * @return The requestedAccess code.
     */
    public int getRequestedAccess() { return requestedAccess.getAccessCode();}

}
