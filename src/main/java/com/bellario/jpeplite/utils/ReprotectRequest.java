/*
 * Carries what is needed to re-protect data from one data element to another: the data, the user,
 * the old element with its optional IV and tweak, and the new element. Unlike ProtectRequest it
 * keeps its own private fields. The constructor supplies the old-side values, and the with and
 * using methods add the new IV, tweak, IP address, reference IDs and options, each returning this
 * for chaining. The getters expose these values with their byte lengths, reporting 0 for anything
 * unset.
 */
package com.bellario.jpeplite.utils;

import com.bellario.jpeplite.constants.CALLER_SIGNATURE;
import com.bellario.jpeplite.constants.CALL_TYPE;
import com.bellario.jpeplite.constants.CHAR_SET;
import com.bellario.jpeplite.constants.PEP_ACCESS_REQUEST;
import com.bellario.jpeplite.constants.PEP_ACTION;
import com.bellario.jpeplite.constants.PEP_FUNCTION;

public class ReprotectRequest<T> {

    //holds the data which needs be re-protected
    private T t = null;

    // user to validate access
    private String user = null;

    // old data element it should be non null valu
    private String oldDataElement = null;

    // oldExternalIV for old data element, maybe null, if not null it should be block length
    private byte[] oldExternalIV = null;

    // oldExternalTweak for old data element, maybe null for non-tokenize data
    // elements , if not null it should be block length
    private byte[] oldExternalTweak = null;

    // new data element it should be non null value
    private String newDataElement = null;

    // newExternalIV for new data element, maybe null, if not null it should be block length
    private byte[] newExternalIV = null;

    // newExternalTweak for new data element, maybe null for non-tokenize data
    // elements , if not null it should be block length
    private byte[] newExternalTweak = null;


    // user IP address
    private byte[] userIP = null;

    // call type
    private CALL_TYPE callType = CALL_TYPE.UNKNOWN_CALL;

    /** request_id */
    private int requestID = 0;

    /** session_id */
    private int sessionID = 0;

    /**
     * Numeric data-type code as given by the caller; this class only stores and returns it.
     */
    private int dataType = 0;

    /**
     * Defaults to UTF-8 and is only stored and returned here, while the encoding methods of this
     * class use UTF-8 whatever it holds.
     */
    private CHAR_SET charSet = CHAR_SET.PEP_CHARSET_UTF8;

    private byte[][] referenceIDs = null;

    /**
     * Starts as UPDATE and can only be switched to UNKNOWN and back, since no other access setter
     * exists in this class.
     */
    private PEP_ACCESS_REQUEST requestedAccess = PEP_ACCESS_REQUEST.UPDATE;

    private CALLER_SIGNATURE callerSignature = CALLER_SIGNATURE.NORMAL;

    /**
     * Never reassigned, so every instance reports PEP_REPROTECT.
     */
    private PEP_ACTION pepAction = PEP_ACTION.PEP_REPROTECT;

    private PEP_FUNCTION functionType = PEP_FUNCTION.PEP_ANY_FUNCTION;


    /**
     * Delegates with CALLER_SIGNATURE.NORMAL; requested access stays UPDATE and the function stays
     * PEP_ANY_FUNCTION until a setter changes them.
     */
    public ReprotectRequest(T t,
                     String user,
                     String oldDataElement,
                     byte[] oldExternalIV,
                     byte[] oldExternalTweak,
                     String newDataElement,
                     int dataType,
                     byte[][] referenceIDs,
                     int sessionID) {
        this(t, user, oldDataElement, oldExternalIV, oldExternalTweak, newDataElement, CALLER_SIGNATURE.NORMAL,
                dataType, referenceIDs, sessionID);
    }

    /**
     * Stores every argument by reference, without copying or checking it. The old IV and tweak can
     * be set only here. The new IV and tweak have no constructor parameters and come from
     * withNewExternalIV and withNewExternalTweak.
     */
    public ReprotectRequest(T t,
                     String user,
                     String oldDataElement,
                     byte[] oldExternalIV,
                     byte[] oldExternalTweak,
                     String newDataElement,
                     CALLER_SIGNATURE callerSignature,
                     int dataType,
                     byte[][] referenceIDs,
                     int sessionID) {
        this.t = t;
        this.user = user;
        this.dataType = dataType;
        this.referenceIDs = referenceIDs;
        this.oldDataElement = oldDataElement;
        this.oldExternalIV = oldExternalIV;
        this.oldExternalTweak = oldExternalTweak;
        this.newDataElement = newDataElement;
        this.callerSignature = callerSignature;
        this.sessionID = sessionID;
    }

    /**
     * Replaces the whole array with a new single-slot array, unlike ProtectRequest, which writes
     * into pre-sized slots; a null ID keeps the current array.
     */
    public ReprotectRequest<T> usingReferenceIDs(String referenceID) {
        if (referenceID != null) {
            this.referenceIDs = new byte[1][];
            this.referenceIDs[0] = Bytes.toBytes(referenceID, CHAR_SET.PEP_CHARSET_UTF8.getCharset());
        }
        return this;
    }

    /**
     * Allocates a fresh array sized to the input, so the number of IDs need not match the number
     * of data values; three strings give three slots. Null input keeps the current array.
     */
    public ReprotectRequest<T> usingReferenceIDs(String[] referenceIDs) {
        if (referenceIDs != null) {
            this.referenceIDs = new byte[referenceIDs.length][];
            for(int i = 0 ; i < referenceIDs.length ; i++){
                this.referenceIDs[i] = Bytes.toBytes(referenceIDs[i], CHAR_SET.PEP_CHARSET_UTF8.getCharset());
            }
        }
        return this;
    }

    /**
     * Returns the result of passing the stored bytes through Bytes.toBytes, not the field itself.
     */
    public byte[] getUserIP(){
        return Bytes.toBytes(userIP, CHAR_SET.PEP_CHARSET_UTF8.getCharset());
    }

    /**
     * Measures the stored field, not the value getUserIP returns, and gives 0 when no address was
     * set.
     */
    public int getUserIPLength() {
        return userIP != null ? userIP.length : 0;
    }

    public byte[][] getReferenceIDs(){
        return referenceIDs;
    }

    /**
     * Returns slot 0 only, so bulk callers use getReferenceIDs for the rest; returns null when no
     * IDs were set.
     */
    public byte[] getReferenceID() {
        return referenceIDs != null ? referenceIDs[0] : null;
    }

    public int getReferenceIDLength() {
        return referenceIDs != null && referenceIDs[0] != null ? referenceIDs[0].length : 0;
    }

    /**
     * Returns one length per slot, with 0 for a null slot, so slots holding a 4-byte array and
     * null give [4, 0]. With no IDs set the result is an empty array rather than null.
     */
    public int[] getReferenceIDLengths() {
        int[] lengths = new int[referenceIDs != null ? referenceIDs.length : 0];
        if (referenceIDs == null) return lengths;
        for(int i = 0 ; i < referenceIDs.length ; i++){
            lengths[i] = referenceIDs[i] != null ? referenceIDs[i].length : 0;
        }
        return lengths;
    }

    public PEP_FUNCTION getPepFunction() {
        return functionType;
    }

    public ReprotectRequest<T> withAnyFunction() {
        this.functionType = PEP_FUNCTION.PEP_ANY_FUNCTION;
        return this;
    }

    public ReprotectRequest<T> withHmacFunction() {
        this.functionType = PEP_FUNCTION.PEP_HMAC_FUNCTION;
        return this;
    }

    public ReprotectRequest<T> withTypePreservingFunction() {
        this.functionType = PEP_FUNCTION.PEP_TYPE_PRESERVING_FUNCTION;
        return this;
    }

    public ReprotectRequest<T> withCryptoFunction() {
        this.functionType = PEP_FUNCTION.PEP_CRYPTO_FUNCTION;
        return this;
    }

    public ReprotectRequest<T> usingIPAddress(String userIPAddress) {
        this.userIP = Bytes.toBytes(userIPAddress, CHAR_SET.PEP_CHARSET_UTF8.getCharset());
        return this;
    }


    public ReprotectRequest<T> withUpdateAccess() {
        this.requestedAccess = PEP_ACCESS_REQUEST.UPDATE;
        return this;
    }

    public ReprotectRequest<T> withUnknownAccess() {
        this.requestedAccess = PEP_ACCESS_REQUEST.UNKNOWN;
        return this;
    }

    /**
     * Returns the enum's numeric access code rather than the enum.
     */
    public int getRequestedAccess() {
        return requestedAccess.getAccessCode();
    }

    public int getCallerSignatureCode() {
        return callerSignature.getCode();
    }

    public CALLER_SIGNATURE getCallerSignature() {
        return  callerSignature;
    }

    public void setCallerSignature(CALLER_SIGNATURE callerSignature){
        this.callerSignature = callerSignature;
    }


    /**
     * Encodes the text with the UTF-8 charset whatever the charSet field holds; the byte[]
     * overload below stores the caller's array as given.
     */
    public ReprotectRequest<T> withNewExternalIV(String newExternalIV) {
        this.newExternalIV = Bytes.toBytes(newExternalIV, CHAR_SET.PEP_CHARSET_UTF8.getCharset());
        return this;
    }

    public ReprotectRequest<T> withNewExternalIV(byte[] newExternalIV) {
        this.newExternalIV = newExternalIV;
        return this;
    }

    public ReprotectRequest<T> withNewExternalTweak(String newExternalTweak) {
        this.newExternalTweak = Bytes.toBytes(newExternalTweak, CHAR_SET.PEP_CHARSET_UTF8.getCharset());
        return this;
    }

    public ReprotectRequest<T> withNewExternalTweak(byte[] newExternalTweak) {
        this.newExternalTweak = newExternalTweak;
        return this;
    }

    public T getData() {
        return t;
    }

    public void setData(T t) {
        this.t = t;
    }

    public String getUser() {
        return user;
    }

    public String getOldDataElement() {
        return oldDataElement;
    }

    public String getNewDataElement() {
        return newDataElement;
    }

    public byte[] getOldExternalIV() {
        return oldExternalIV;
    }

    /**
     * Each length getter reports 0 when its value was never set, so callers need not null-check
     * first.
     */
    public int getOldExternalIVLength() {
        return oldExternalIV != null ? oldExternalIV.length : 0;
    }

    public byte[] getNewExternalIV() {
        return newExternalIV;
    }

    public int getNewExternalIVLength() {
        return newExternalIV != null ? newExternalIV.length : 0;
    }

    public byte[] getOldExternalTweak() {
        return oldExternalTweak;
    }

    public int getOldExternalTweakLength() {
        return oldExternalTweak != null ? oldExternalTweak.length : 0;
    }

    public byte[] getNewExternalTweak() {
        return newExternalTweak;
    }

    public int getNewExternalTweakLength() {
        return newExternalTweak != null ? newExternalTweak.length : 0;
    }

    public ReprotectRequest<T> callType(CALL_TYPE callType) {
        this.callType = callType;
        return this;

    }

    public ReprotectRequest<T> withRequestID(int requestID) {
        this.requestID = requestID;
        return this;
    }

    public ReprotectRequest<T> withSessionID(int sessionID) {
        this.sessionID = sessionID;
        return this;
    }

    public ReprotectRequest<T> withCharSet(CHAR_SET charSet) {
        this.charSet = charSet;
        return this;
    }

    /**
     * Derived from the data's runtime class on each call: a String[] gives String.class, a single
     * Long gives Long.class, and null data gives null.
     */
    public Class<T> getResponseType() {
        return PepUtility.getClassOfData(t);
    }


    public CALL_TYPE getCallType() {
        return this.callType;
    }

    public int getRequestID() {
        return requestID;
    }

    public int getSessionID() {
        return sessionID;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Same effect as setCallerSignature.
     */
    public void setCallerSignautre(CALLER_SIGNATURE callerSignature) {
        this.callerSignature = callerSignature;
    }

    public CHAR_SET getCharSet() {
        return charSet;
    }

    public void setCharSet(CHAR_SET charSet) {
        this.charSet = charSet;
    }


    /**
     * True for any array, primitive ones included, so a byte[] counts as bulk.
     */
    public boolean isBulk() {
        return PepUtility.isArray(t);
    }

    public PEP_ACTION getPepAction(){
        return this.pepAction;
    }



}
