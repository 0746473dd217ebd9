/*
 * Checks Bytes, which turns request values into bytes under a charset and back. Each supported
 * type must survive the round trip, dates travel as formatted text, unsupported or unparseable
 * input gives null, and the printable check accepts only Latin text.
 */
package com.bellario.jpeplite.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.Charset;
import java.util.Date;

import org.junit.jupiter.api.Test;

import com.bellario.jpeplite.constants.CHAR_SET;

class BytesTest {

	private static final Charset UTF8 = CHAR_SET.PEP_CHARSET_UTF8.getCharset();

	/**
	 * Encodes and decodes with the same charset, and the class token picks the decoder.
	 */
	private static <T> T roundTrip(T value, Class<T> type) {
		return Bytes.toValue(Bytes.toBytes(value, UTF8), type, UTF8);
	}

	@Test
	void everyRequestTypeComesBackFromItsBytes() {
		assertEquals(Short.valueOf((short) -1234), roundTrip((short) -1234, Short.class));
		assertEquals(Integer.valueOf(123456789), roundTrip(123456789, Integer.class));
		assertEquals(Long.valueOf(-9876543210L), roundTrip(-9876543210L, Long.class));
		assertEquals(Float.valueOf(3.25f), roundTrip(3.25f, Float.class));
		assertEquals(Double.valueOf(-0.5e-7), roundTrip(-0.5e-7, Double.class));
		// The non-ASCII letters take two bytes each in UTF-8, so this tests that the charset is
		// applied in both directions.
		assertEquals("sm\u00f6rg\u00e5s", roundTrip("sm\u00f6rg\u00e5s", String.class));
		Date date = new Date(1700000000123L);
		assertEquals(date, roundTrip(date, Date.class));
		byte[] raw = { 1, 2, (byte) 0xff };
		// 0xff checks that a negative byte value survives unchanged.
		assertArrayEquals(raw, roundTrip(new ByteArrayWrapper(raw), ByteArrayWrapper.class).getBytes());
	}

	@Test
	void datesTravelAsTextAndUnknownTypesGiveNull() {
		// The deprecated Date constructor counts years from 1900 and months from zero, and the
		// milliseconds print as three digits.
		assertEquals("2026-12-17 10:20:30 000", new String(Bytes.toBytes(new Date(126, 11, 17, 10, 20, 30), UTF8), UTF8));
		// An unsupported type returns null rather than throwing.
		assertNull(Bytes.toBytes(new StringBuilder("x"), UTF8));
		assertNull(Bytes.toValue("not a date".getBytes(UTF8), Date.class, UTF8));
	}

	@Test
	void printableRequestsAcceptOnlyLatinText() {
		// Accented Latin text passes and a null entry does not cause rejection, while the CJK
		// character below fails.
		assertTrue(Bytes.isPrintableCharsValid(Request.protectPrintable(new String[] { "caf\u00e9", null })));
		assertFalse(Bytes.isPrintableCharsValid(Request.protectPrintable(new String[] { "\u4e2d" })));
	}
}
