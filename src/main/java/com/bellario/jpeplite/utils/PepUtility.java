/*
 * Maps the Java type of a value, or of an array's elements, onto a PepDataType code and builds
 * boxed arrays for such types. Callers first reduce a value, array or Class to its element class
 * with getClassOfData, getClassData or getComponentClass. They then pass that class to
 * getPepDataType or getArray. The class keeps no mutable state, and its int constants are computed
 * once when it loads.
 */
package com.bellario.jpeplite.utils;

import com.bellario.jpeplite.constants.PepDataType;

import java.lang.reflect.Array;
import java.util.Date;

public class PepUtility {

    /**
     * Each constant is the hash code of a Class object. Class does not override hashCode, so the
     * value is identity-based: it can change between JVM runs, and int.class differs from
     * Integer.class.
     */
    public static final int PEPShort = Short.class.hashCode();
    public static final int PEPshort = short.class.hashCode();

    public static final int PEPInteger = Integer.class.hashCode();
    public static final int PEPint = int.class.hashCode();

    public static final int PEPLong = Long.class.hashCode();
    public static final int PEPlong = long.class.hashCode();

    public static final int PEPFloat = Float.class.hashCode();
    public static final int PEPfloat = float.class.hashCode();

    public static final int PEPDouble = Double.class.hashCode();
    public static final int PEPdouble = double.class.hashCode();

    public static final int PEPString = String.class.hashCode();
    public static final int PEPByteArrayWrapper = ByteArrayWrapper.class.hashCode();
    public static final int PEPDate = Date.class.hashCode();

    /**
     * A String and a String[] both yield String.class, an int[] yields int.class, and null yields
     * null. Only one array level is removed, so String[][] yields String[].class. The cast is
     * unchecked: for arrays the Class returned is the element type, not T.
     */
    public static <T> Class<T> getClassOfData(T t) {
        if (t == null)
            return null;
        Class<?> retClass = t.getClass();
        if (retClass.isArray()) {
            retClass = retClass.getComponentType();
        }
        return (Class<T>) retClass;

    }

    /**
     * True for every array, primitive ones such as byte[] included; false for null.
     */
    public static <T> boolean isArray(T t) {
        if (t == null)
            return false;
        if (t.getClass().isArray()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Uses the runtime array class, so a String[] held in an Object[] reference still yields
     * String.class.
     */
    public static <T> Class<T> getClassData(T[] t) {

        if (t == null) {
            return null;
        }

        Class<?> retClass = t.getClass();
        if (retClass.isArray()) {
            retClass = retClass.getComponentType();
        }
        return (Class<T>) retClass;
    }


    public static <T> Class<T> getComponentClass(Class<T> t) {
        if (t == null)
            return null;

        Class<?> retClass = t;
        if (retClass.isArray()) {
            retClass = retClass.getComponentType();
        }
        return (Class<T>) retClass;

    }

    /**
     * Matches exact classes only, so a Date subclass, or an unlisted type such as byte.class or
     * ByteArrayWrapper, falls through to BYTE, as does null.
     */
    public static PepDataType getPepDataType(Class<?> t) {
        if (t == null) {
            //by default string
            return PepDataType.BYTE;
        }


        if (t.equals(Short.class) || t.equals(short.class)) {
            return PepDataType.INTEGER;
        }


        if (t.equals(Integer.class) || t.equals(int.class)) {
            return PepDataType.INTEGER;
        }


        if (t.equals(Long.class) || t.equals(long.class)) {
            return PepDataType.INTEGER;
        }


        if (t.equals(Float.class) || t.equals(float.class)) {
            return PepDataType.OTHER;
        }


        if (t.equals(Double.class) || t.equals(double.class)) {
            return PepDataType.OTHER;
        }

        if (t.equals(String.class)) {
            return PepDataType.BYTE;
        }

        if (t.equals(Date.class)) {
            return PepDataType.CHARACTER;
        }

        return PepDataType.BYTE;

    }

    /**
     * Uses the boxed element type because the result is cast to Object[], and an int[] from
     * Array.newInstance(int.class, n) could not be cast that way. For example, int.class with
     * length 3 gives an Integer[3] of nulls. Unlisted types return null, and a null t throws
     * NullPointerException at the first equals.
     */
    public static Object[] getArray(Class<?> t, int length) {


        if (t.equals(String.class)) {
            return (Object[]) Array.newInstance(String.class, length);
        }


        if (t.equals(Short.class) || t.equals(short.class)) {
            return (Object[]) Array.newInstance(Short.class, length);
        }


        if (t.equals(Integer.class) || t.equals(int.class)) {
            return (Object[]) Array.newInstance(Integer.class, length);
        }


        if (t.equals(Long.class) || t.equals(long.class)) {
            return (Object[]) Array.newInstance(Long.class, length);
        }


        if (t.equals(Float.class) || t.equals(float.class)) {
            return (Object[]) Array.newInstance(Float.class, length);
        }


        if (t.equals(Double.class) || t.equals(double.class)) {
            return (Object[]) Array.newInstance(Double.class, length);
        }

        if (t.equals(Date.class)) {
            return (Object[]) Array.newInstance(t, length);
        }

        if (t.equals(ByteArrayWrapper.class)) {
            return (Object[]) Array.newInstance(t, length);
        }
        return null;
    }

    /**
     * Prints the int and Integer class hash codes, which stay unchanged within one run, then the
     * names Short and short.
     */
    public static void main(String[] args) {

        System.out.println("int hashCode: " + int.class.hashCode() + ", Integer hashCode: " + Integer.class.hashCode());
        System.out.println("int hashCode: " + int.class.hashCode() + ", Integer hashCode: " + Integer.class.hashCode());

        System.out.println("int hashCode: " + int.class.hashCode() + ", Integer hashCode: " + Integer.class.hashCode());
        System.out.println("int hashCode: " + int.class.hashCode() + ", Integer hashCode: " + Integer.class.hashCode());
        System.out.println("int hashCode: " + int.class.hashCode() + ", Integer hashCode: " + Integer.class.hashCode());
        System.out.println("int hashCode: " + int.class.hashCode() + ", Integer hashCode: " + Integer.class.hashCode());
        System.out.println(Short.class.getSimpleName());
        System.out.println(short.class.getSimpleName());
    }

}
