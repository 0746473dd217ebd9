/*
 * Builds a protect request by setting the fields it inherits from JpepRequest through chained
 * calls. The constructor fixes the action to PEP_PROTECT, starts with insert access and any
 * function, and sizes referenceIDs to the number of data values. Each with or using method then
 * sets one field and returns the same object, so calls can be chained in any order. Reference IDs
 * are filled into the slots the constructor allocated, so they can only be added after
 * construction.
 */
package com.bellario.jpeplite.utils;

import com.bellario.jpeplite.constants.CALLER_SIGNATURE;
import com.bellario.jpeplite.constants.CALL_TYPE;
import com.bellario.jpeplite.constants.CHAR_SET;
import com.bellario.jpeplite.constants.PEP_ACCESS_REQUEST;
import com.bellario.jpeplite.constants.PEP_ACTION;
import com.bellario.jpeplite.constants.PEP_FUNCTION;

import java.lang.reflect.Array;

public class ProtectRequest<T, R> extends JpepRequest<T, R> {

    public ProtectRequest(T t, Class<R> responseType, int dataType) {
        this(t, responseType, dataType, CALLER_SIGNATURE.NORMAL);
    }

    public ProtectRequest(T t, Class<R> responseType, int dataType, CALLER_SIGNATURE callerSignature) {
        this.t = t;
        this.responseType = responseType;
        this.dataType = dataType;
        this.callerSignature = callerSignature;
        this.pepAction = PEP_ACTION.PEP_PROTECT;
        this.requestedAccess = PEP_ACCESS_REQUEST.INSERT;
        this.functionType = PEP_FUNCTION.PEP_ANY_FUNCTION;
        // Gives one reference-ID slot per data value: an array, primitive arrays included, gets
        // Array.getLength slots, so an int[5] gives 5, and any other value gets 1. With a null t
        // the constructor allocates no slots.
        if (t != null) {
            int size = 1;
            if (PepUtility.isArray(t)) {
                size = Array.getLength(t);
            }
            this.referenceIDs = new byte[size][];
        }
    }

    /**
     * Writes slot 0 only and leaves the other slots of a bulk request untouched; a null ID changes
     * nothing.
     */
    public ProtectRequest<T, R> usingReferenceID(String  referenceID) {
        if (referenceID != null) {
            referenceIDs[0] = Bytes.toBytes(referenceID, CHAR_SET.PEP_CHARSET_UTF8.getCharset());
        }
        return this;
    }

    /**
     * Copies index by index into the slots sized by the constructor. Fewer IDs than data values
     * leave the rest null: for example, 2 IDs for a String[3] leave slot 2 null. More IDs than
     * values throw ArrayIndexOutOfBoundsException.
     */
    public ProtectRequest<T, R> usingReferenceIDs(String[] referenceIDs) {
        if (referenceIDs != null) {
            for(int i = 0 ; i < referenceIDs.length ; i++){
                this.referenceIDs[i] = Bytes.toBytes(referenceIDs[i], CHAR_SET.PEP_CHARSET_UTF8.getCharset());
            }
        }
        return this;
    }

    /**
     * Stores the caller's byte arrays themselves rather than copies, so later changes to them show
     * through.
     */
    public ProtectRequest<T, R> usingReferenceIDs(byte[][] referenceIDs) {
        if (referenceIDs != null) {
            for(int i = 0 ; i < referenceIDs.length ; i++){
                this.referenceIDs[i] = referenceIDs[i];
            }
        }
        return this;
    }



    /**
     * Encodes the address text with the UTF-8 charset whatever withCharSet was given.
     */
    public ProtectRequest<T, R> usingIPAddress(String userIPAddress) {
        this.userIP = Bytes.toBytes(userIPAddress, CHAR_SET.PEP_CHARSET_UTF8.getCharset());
        return this;
    }

    /**
     * Restores the access level the constructor sets by default.
     */
    public ProtectRequest<T, R> withInsertAccess() {
        this.requestedAccess = PEP_ACCESS_REQUEST.INSERT;
        return this;
    }

    public ProtectRequest<T, R> withUnknownAccess() {
        this.requestedAccess = PEP_ACCESS_REQUEST.UNKNOWN;
        return this;
    }

    public ProtectRequest<T, R> withUpdateAccess() {
        this.requestedAccess = PEP_ACCESS_REQUEST.UPDATE;
        return this;
    }

    public ProtectRequest<T, R> withAnyFunction() {
        this.functionType = PEP_FUNCTION.PEP_ANY_FUNCTION;
        return this;
    }

    public ProtectRequest<T, R> withHmacFunction() {
        this.functionType = PEP_FUNCTION.PEP_HMAC_FUNCTION;
        return this;
    }

    public ProtectRequest<T, R> withTypePreservingFunction() {
        this.functionType = PEP_FUNCTION.PEP_TYPE_PRESERVING_FUNCTION;
        return this;
    }

    public ProtectRequest<T, R> withCryptoFunction() {
        this.functionType = PEP_FUNCTION.PEP_CRYPTO_FUNCTION;
        return this;
    }

    public ProtectRequest<T, R> usingDataElement(String dataElement) {
        this.dataElement = dataElement;
        return this;
    }


    public ProtectRequest<T, R> withExternalIV(String externalIV) {
        this.externalIV = Bytes.toBytes(externalIV, CHAR_SET.PEP_CHARSET_UTF8.getCharset());
        return this;
    }

    /**
     * Keeps the caller's array as given; the String overload above encodes the text as UTF-8
     * first.
     */
    public ProtectRequest<T, R> withExternalIV(byte[] externalIV) {
        this.externalIV = externalIV;
        return this;
    }

    public ProtectRequest<T, R> withExternalTweak(String externalTweak) {
        this.externalTweak = Bytes.toBytes(externalTweak, CHAR_SET.PEP_CHARSET_UTF8.getCharset());
        return this;
    }

    public ProtectRequest<T, R> withExternalTweak(byte[] externalTweak) {
        this.externalTweak = externalTweak;
        return this;
    }

    public ProtectRequest<T, R> withUser(String user) {
        this.user = user;
        return this;
    }


    public ProtectRequest<T, R> callType(CALL_TYPE callType) {
        this.callType = callType;
        return this;

    }

    public ProtectRequest<T, R> withRequestID(int requestID) {
        this.requestID = requestID;
        return this;
    }

    public ProtectRequest<T, R> withSessionID(int sessionID) {
        this.sessionID = sessionID;
        return this;
    }

    public ProtectRequest<T, R> withCharSet(CHAR_SET charSet) {
        this.charSet = charSet;
        return this;
    }

}
