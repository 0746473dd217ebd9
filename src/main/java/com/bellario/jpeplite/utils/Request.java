package com.bellario.jpeplite.utils;

import com.bellario.jpeplite.constants.CALLER_SIGNATURE;
import com.bellario.jpeplite.constants.PepDataType;

import java.util.Date;

/**
 * Static entry points that build request objects, choosing the data type code and caller signature
 * from the class of the value.
 */
public class Request {

    public static CheckAccessRequest checkAccess() {
        return new CheckAccessRequest();
    }

    /**
     * this method will protect
     * String
     * byte[]
     * <p>
     * if byte[] is passed data element should be of type String
     * we cannot detect the difference between byte[] as String vs byte array
     *
     * @param <T> value for protecting
     */
    public static <T> ProtectRequest<T, T> protect(T t) {
        // Arrays are classified by element type, so String[] is treated like String and float[]
        // like float.
        Class<T> inputClass = PepUtility.getClassOfData(t);
        PepDataType pepDataType = PepUtility.getPepDataType(inputClass);
        // Null data gets the BYTE code, the NORMAL signature and a null response type.
        if (inputClass == null) {
            return new ProtectRequest<T, T>(t, inputClass, pepDataType.getCode(), CALLER_SIGNATURE.NORMAL);
        } else if (inputClass.equals(Float.class) || inputClass.equals(float.class)) {
            return new ProtectRequest<T, T>(t, inputClass, pepDataType.getCode(), CALLER_SIGNATURE.FLOAT);
        } else if (inputClass.equals(Double.class) || inputClass.equals(double.class)) {
            return new ProtectRequest<T, T>(t, inputClass, pepDataType.getCode(), CALLER_SIGNATURE.DOUBLE);
        } else if (inputClass.equals(Date.class)) {
            return new ProtectRequest<T, T>(t, inputClass, pepDataType.getCode(), CALLER_SIGNATURE.DATE_TIME);
        } else {
            return new ProtectRequest<T, T>(t, inputClass, pepDataType.getCode());
        }
    }

    /**
     * str to be protected should be of type unicode UTF-8 encoded
     * <code>
     * String stringUTF8 = new String(str.getBytes(),"UTF-8");
     * </code>
     *
     * @param <T> value for protecting
     */
    public static <T> ProtectRequest<T, T> protectUnicode(T t) {
        Class<T> inputClass = PepUtility.getClassOfData(t);
        // UNICODE is forced whatever the class of t, unlike protect.
        PepDataType pepDataType = PepDataType.UNICODE;
        return new ProtectRequest<T, T>(t, inputClass, pepDataType.getCode(), CALLER_SIGNATURE.UNICODE);
    }

    /**
     * str to be protected should be of type printable
     *
     * @param <T> value for protecting
     */
    public static <T> ProtectRequest<T, T> protectPrintable(T t) {
        Class<T> inputClass = PepUtility.getClassOfData(t);
        PepDataType pepDataType = PepUtility.getPepDataType(inputClass);
        return new ProtectRequest<T, T>(t, inputClass, pepDataType.getCode(), CALLER_SIGNATURE.PRINTABLE);
    }

    public static <T, R> ProtectRequest<T, R> encrypt(T t, Class<R> responseType) {
        Class<T> inputClass = PepUtility.getClassOfData(t);
        PepDataType pepDataType = PepUtility.getPepDataType(inputClass);
        // An array response type is reduced to its element class, so String[].class becomes
        // String.class. A null responseType throws NullPointerException.
        return new ProtectRequest<T, R>(t, responseType.isArray() ? (Class<R>) responseType.getComponentType() : responseType, pepDataType.getCode());
    }

    /**
     * this method will unprotect
     * String
     * byte[]
     * <p>
     * if byte[] is passed strToUnprotect should be of type String
     * we cannot detect the difference between byte[] as String vs byte array
     *
     * @param <T> value for unprotected
     */
    public static <T> UnprotectRequest<T, T> unprotect(T t) {
        // Uses the same classification and signatures as protect, for the reverse call.
        Class<T> inputClass = PepUtility.getClassOfData(t);
        PepDataType pepDataType = PepUtility.getPepDataType(inputClass);
        if (inputClass == null) {
            return new UnprotectRequest<T, T>(t, inputClass, pepDataType.getCode(), CALLER_SIGNATURE.NORMAL);
        } else if (inputClass.equals(Float.class) || inputClass.equals(float.class)) {
            return new UnprotectRequest<T, T>(t, inputClass, pepDataType.getCode(), CALLER_SIGNATURE.FLOAT);
        } else if (inputClass.equals(Double.class) || inputClass.equals(double.class)) {
            return new UnprotectRequest<T, T>(t, inputClass, pepDataType.getCode(), CALLER_SIGNATURE.DOUBLE);
        } else if (inputClass.equals(Date.class)) {
            return new UnprotectRequest<T, T>(t, inputClass, pepDataType.getCode(), CALLER_SIGNATURE.DATE_TIME);
        } else {
            return new UnprotectRequest<T, T>(t, inputClass, pepDataType.getCode());
        }
    }


    /**
     * str to be unprotect should be of type unicode UTF-8 encoded
     * <code>
     * String stringUTF8 = new String(str.getBytes(),"UTF-8");
     * </code>
     *
     * @param <T> value for unprotecting
     */
    public static <T> UnprotectRequest<T, T> unprotectUnicode(T t) {
        Class<T> inputClass = PepUtility.getClassOfData(t);
        // UNICODE is forced whatever the class of t.
        PepDataType pepDataType = PepDataType.UNICODE;
        return new UnprotectRequest<T, T>(t, inputClass, pepDataType.getCode(), CALLER_SIGNATURE.UNICODE);
    }

    /**
     * str to be unprotected should be of type printable
     *
     * @param <T> value for unprotecting
     */
    public static <T> UnprotectRequest<T, T> unprotectPrintable(T t) {
        Class<T> inputClass = PepUtility.getClassOfData(t);
        PepDataType pepDataType = PepUtility.getPepDataType(inputClass);
        return new UnprotectRequest<T, T>(t, inputClass, pepDataType.getCode(), CALLER_SIGNATURE.PRINTABLE);
    }

    public static <T, R> UnprotectRequest<T, R> decrypt(T t, Class<R> responseType) {
        Class<T> inputClass = PepUtility.getClassOfData(t);
        PepDataType pepDataType = PepUtility.getPepDataType(inputClass);
        // responseType is passed unchanged, so unlike encrypt an array class stays an array class.
        return new UnprotectRequest<T, R>(t, responseType, pepDataType.getCode());
    }

}
