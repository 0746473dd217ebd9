package com.bellario.jpeplite.utils;

import com.bellario.jpeplite.constants.CHAR_SET;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Bytes
 * <p/>
 * This utility class provides basic functionality for conversion between types.
 * <p/>
 */
public class Bytes {

    /** The number of bytes required to represent a primitive {@code boolean}.*/
    private static final int SIZEOF_BOOLEAN = Byte.SIZE / Byte.SIZE;
    /** The number of bytes required to represent a primitive {@code byte}.*/
    private static final int SIZEOF_BYTE = SIZEOF_BOOLEAN;
    /** The number of bytes required to represent a primitive {@code char}. */
    private static final int SIZEOF_CHAR = Character.SIZE / Byte.SIZE;
    /** The number of bytes required to represent a primitive {@code double}. */
    private static final int SIZEOF_DOUBLE = Double.SIZE / Byte.SIZE;
    /** The number of bytes required to represent a primitive {@code float}. */
    private static final int SIZEOF_FLOAT = Float.SIZE / Byte.SIZE;
    /** The number of bytes required to represent a primitive {@code int}. */
    private static final int SIZEOF_INT = Integer.SIZE / Byte.SIZE;
    /** The number of bytes required to represent a primitive {@code long}. */
    private static final int SIZEOF_LONG = Long.SIZE / Byte.SIZE;
    /** The number of bytes required to represent a primitive {@code short}. */
    private static final int SIZEOF_SHORT = Short.SIZE / Byte.SIZE;

    /** The date format of request data elements. */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss SSS";

    /**
     * Converts the given call request data element to byte array.
     *
     * @param data The value of the call request data element.
     * @param charSet The character set.
     * @param <T> The type of the value of the call request data element.
     * @return The byte array for the specified call request data element.
     */
    public static <T> byte[] toBytes(T data, Charset charSet) {
        // A new formatter is made on every call because SimpleDateFormat keeps mutable state and
        // is not safe to share between threads.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        byte[] value = null;

        if (data == null) {
            return value;
        }

        // Classes are matched exactly with getClass, so a subclass such as java.sql.Timestamp
        // matches no branch. Any unlisted type gives null.
        if (data.getClass().equals(String.class)) {
            value = Bytes.toBytes((String) data, charSet);
        } else if (data.getClass().equals(Short.class)) {
            value = Bytes.toBytes((Short) data);
        } else if (data.getClass().equals(Integer.class)) {
            value = Bytes.toBytes((Integer) data);
        } else if (data.getClass().equals(Long.class)) {
            value = Bytes.toBytes((Long) data);
        } else if (data.getClass().equals(Float.class)) {
            value = Bytes.toBytes((Float) data);
        } else if (data.getClass().equals(Double.class)) {
            value = Bytes.toBytes((Double) data);
        } else if (data.getClass().equals(BigDecimal.class)) {
            // The plain form avoids exponent notation: a value built from "1E+3" becomes "1000".
            value = ((BigDecimal) data).toPlainString().getBytes();
        } else if (data.getClass().equals(Date.class)) {
            // Dates are written as text in DATE_FORMAT and always in UTF-8, whatever charSet is,
            // which matches how toValue reads them back.
            value = Bytes.toBytes(sdf.format(data), CHAR_SET.PEP_CHARSET_UTF8.getCharset());
        } else if (data.getClass().equals(ByteArrayWrapper.class)) {
            value = ((ByteArrayWrapper) data).getBytes();
        }

        return value;
    }

    /**
     * Converts the given byte array to the value, which can be a String, Integer, Short, Long, Float, Double etc.
     *
     * @param bytes The byte array containing the given value.
     * @param type The type of value to convert from the byte array.
     * @param charSet The character set.
     * @param <T> The type of the given data element.
     * @return              The Java value object for the given byte array.
     */
    public static <T> T toValue(byte[] bytes, Class<T> type, Charset charSet) {
        // Primitive class tokens such as int.class are accepted alongside their wrapper classes.
        if (type == null) {
            return null;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        if (type.equals(String.class)) {
            return (T) toString(bytes, charSet);
        } else if (type.equals(Short.class) || type.equals(short.class)) {
            return (T) toShort(bytes);
        } else if (type.equals(Integer.class) || type.equals(int.class)) {
            return (T) toInt(bytes);
        } else if (type.equals(Long.class) || type.equals(long.class)) {
            return (T) toLong(bytes);
        } else if (type.equals(Float.class) || type.equals(float.class)) {
            return (T) toFloat(bytes);
        } else if (type.equals(Double.class) || type.equals(double.class)) {
            return (T) toDouble(bytes);
        } else if (type.equals(BigDecimal.class)) {
            return (T) toBigDecimal(bytes);
        } else if (type.equals(Date.class)) {
            String dateString = toString(bytes, CHAR_SET.PEP_CHARSET_UTF8.getCharset());
            try {
                // Text that does not match DATE_FORMAT falls through to the final return of null.
                return (T) sdf.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (type.equals(ByteArrayWrapper.class)) {
            return (T) new ByteArrayWrapper(bytes);
        }
        return null;
    }

    /**
     * Converts a byte array to a short value. Bytes are read in big-endian order
     * and the value is then reinterpreted in native byte order.
     *
     * @param b The byte array containing a short.
     * @return The short value.
     */
    private static Short toShort(byte[] b) {
        // Reading and rewriting undoes toBytes(short), which writes in native order; on a
        // big-endian host the value is unchanged. At least two bytes are needed, and any extra
        // bytes are ignored.
        short s = ByteBuffer.wrap(b).getShort();
        ByteBuffer outBuf = ByteBuffer.allocate(SIZEOF_SHORT);
        outBuf.order(ByteOrder.nativeOrder());
        outBuf.putShort(s);
        s = ByteBuffer.wrap(outBuf.array()).getShort();
        return s;
    }

    /**
     * Converts a byte array to an int value. Bytes are read in big-endian order
     * and the value is then reinterpreted in native byte order.
     *
     * @param b The byte array containing an int.
     * @return The int value.
     */
    public static Integer toInt(byte[] b) {
        // Example on a little-endian host: toBytes(1) gives 01 00 00 00. The first read yields
        // 0x01000000, rewriting it natively gives 00 00 00 01, and the second read returns 1. At
        // least four bytes are needed.
        int i = ByteBuffer.wrap(b).getInt();
        ByteBuffer outBuf = ByteBuffer.allocate(SIZEOF_INT);
        outBuf.order(ByteOrder.nativeOrder());
        outBuf.putInt(i);
        i = ByteBuffer.wrap(outBuf.array()).getInt();
        return i;
    }

    /**
     * Converts a byte array to a long value. Bytes are read in big-endian order
     * and the value is then reinterpreted in native byte order.
     *
     * @param b The byte array containing a long.
     * @return The long value.
     */
    public static Long toLong(byte[] b) {
        // This is the same round trip as toInt over eight bytes; a shorter array throws
        // BufferUnderflowException.
        long l = ByteBuffer.wrap(b).getLong();
        ByteBuffer outBuf = ByteBuffer.allocate(SIZEOF_LONG);
        outBuf.order(ByteOrder.nativeOrder());
        outBuf.putLong(l);
        l = ByteBuffer.wrap(outBuf.array()).getLong();
        return l;
    }

    /**
     * Converts a byte array holding a UTF-8 decimal string to a float value.
     * A blank string yields zero.
     *
     * @param b The byte array containing a string.
     * @return The float value.
     */
    public static Float toFloat(byte[] b) {
        // The bytes must not be null, because the decoded string is trimmed. Text that is not a
        // number throws NumberFormatException.
        String floatString = toString(b, CHAR_SET.PEP_CHARSET_UTF8.getCharset()) ;
        if(floatString.trim().isEmpty()){
            return 0.0f;
        }
        return Float.parseFloat(floatString);
    }

    /**
     * Converts a byte array holding a UTF-8 decimal string to a double value.
     * A blank string yields zero.
     *
     * @param b The byte array containing a string.
     * @return The double value.
     */
    public static Double toDouble(byte[] b) {
        String doubleString = toString(b, CHAR_SET.PEP_CHARSET_UTF8.getCharset());
        if(doubleString.trim().isEmpty()){
            return 0.0d;
        }
        return Double.parseDouble(doubleString);
    }

    /**
     * Converts a byte array holding a UTF-8 decimal string to a BigDecimal value.
     * A blank string yields zero.
     *
     * @param b The byte array containing a string.
     * @return The BigDecimal value.
     */
    public static BigDecimal toBigDecimal(byte[] b) {
        String bigDecimalString = toString(b, CHAR_SET.PEP_CHARSET_UTF8.getCharset());

        if(bigDecimalString.trim().isEmpty()){
            return BigDecimal.ZERO;
        }
        return new BigDecimal(bigDecimalString);
    }

    /**
     * Converts the given byte array to a String using the given character set.
     *
     * @param bytes The byte array to convert.
     * @param charSet The character set.
     * @return The converted string.
     */
    public static String toString(byte[] bytes, Charset charSet) {
        if (bytes == null) {
            return null;
        }
        return toString(bytes, 0, bytes.length, charSet);
    }

    /**
     * Converts the subarray of the given byte array to a String using the given character set.
     *
     * @param bytes The byte array to convert.
     * @param offset The offset of the array to convert from.
     * @param length The length of the bytes to convert.
     * @param charSet The character set.
     * @return The converted string.
     */
    private static String toString(byte[] bytes, int offset, int length, Charset charSet) {
        if (bytes == null) {
            return null;
        }
        // An empty range returns "" without decoding.
        return length == 0 ? "" : new String(bytes, offset, length, charSet);
    }

    /**
     * Converts a short value to a byte array in native byte order.
     *
     * @param n The short value to be converted.
     * @return A byte array corresponding to the given value.
     */
    private static byte[] toBytes(short n) {
        ByteBuffer b = ByteBuffer.allocate(SIZEOF_SHORT);
        b.order(ByteOrder.nativeOrder());
        b.putShort(n);
        return b.array();
    }

    /**
     * Converts an integer value to a byte array in native byte order.
     *
     * @param n The integer to be converted.
     * @return A byte array corresponding to the given value.
     */
    private static byte[] toBytes(int n) {
        ByteBuffer b = ByteBuffer.allocate(SIZEOF_INT);
        b.order(ByteOrder.nativeOrder());
        b.putInt(n);
        return b.array();
    }

    /**
     * Converts a long value to a byte array in native byte order.
     *
     * @param n The long value to be converted.
     * @return A byte array corresponding to the given value.
     */
    private static byte[] toBytes(long n) {
        ByteBuffer b = ByteBuffer.allocate(SIZEOF_LONG);
        b.order(ByteOrder.nativeOrder());
        b.putLong(n);
        return b.array();
    }

    /**
     * Converts a float value to the UTF-8 bytes of its string form.
     *
     * @param n The float value to be converted.
     * @return A byte array corresponding to the given value.
     */
    private static byte[] toBytes(float n) {
        // Floats are carried as text: 1.5f becomes the three bytes "1.5", which toFloat parses
        // back.
        return toBytes(Float.toString(n), CHAR_SET.PEP_CHARSET_UTF8.getCharset());
    }

    /**
     * Converts a double value to the UTF-8 bytes of its string form.
     *
     * @param n The double value to be converted.
     * @return A byte array corresponding to the given value.
     */
    private static byte[] toBytes(double n) {
        return toBytes(Double.toString(n), CHAR_SET.PEP_CHARSET_UTF8.getCharset());
    }

    /**
     * Converts the given char sequence to a byte array using the given character set.
     *
     * @param cs The char sequence to convert.
     * @param charSet The character set.
     * @return The converted byte array, or null if it cannot be encoded in Latin.
     */
    private static byte[] toBytes(String cs, Charset charSet) {
        // Latin uses an explicit encoder so that characters it cannot represent give null;
        // String.getBytes would substitute a replacement byte instead.
        if (charSet.equals(CHAR_SET.PEP_CHARSET_LATIN.getCharset())) {
            CharsetEncoder encoder = charSet.newEncoder();
            encoder.onMalformedInput(CodingErrorAction.REPORT);
            ByteBuffer buff = null;
            try {
                buff = encoder.encode(CharBuffer.wrap(cs));
            } catch (CharacterCodingException e) {
            }
            return (buff != null) ? buff.array() : null;
        }
        return cs.getBytes(charSet);
    }

    /**
     * Determines if protected data request falls within the printable characters range.
     *
     * @param jpepRequest The the protect request data.
     * @return True if string chars are valid, else False.
     */
    public static <T, R> boolean isPrintableCharsValid(JpepRequest<T, R> jpepRequest) {
        // Requests with no response type, or whose response type hash equals
        // PepUtility.PEPByteArrayWrapper, are not checked.
        if (jpepRequest.getResponseType() == null
                || PepUtility.PEPByteArrayWrapper == jpepRequest.getResponseType().hashCode()) {
            return true;
        }

        // Both malformed and unmappable input are reported, so any character outside Latin makes
        // the encode fail.
        CharsetEncoder encoder = CHAR_SET.PEP_CHARSET_LATIN.getCharset().newEncoder();
        encoder.onMalformedInput(CodingErrorAction.REPORT);
        encoder.onUnmappableCharacter(CodingErrorAction.REPORT);
        try {
            if (jpepRequest.isBulk()) {
                // Null data counts as zero elements, and null elements are skipped.
                int arraySize = jpepRequest.getData() == null ? 0 : Array.getLength(jpepRequest.getData());
                for (int i = 0; i < arraySize; i++) {
                    Object element = Array.get(jpepRequest.getData(), i);
                    if (element != null) {
                        encoder.encode(CharBuffer.wrap((String) element));
                    }
                }
            } else {
                // Any failure here, including a null or non-String value, makes the check return
                // false.
                encoder.encode(CharBuffer.wrap((String) jpepRequest.getData()));
            }
        } catch (CharacterCodingException cce) {
            return false;
        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
