/*
 * Drives the public protector API end to end, with one protector and one session made once before
 * all tests and shared by them, so every test adds calls on the same session. Tests cover startup
 * and version, session errors, type-keeping round trips for integers, decimals, dates and text
 * with optional tweaks, every type to byte arrays and back, reprotection onto a second element,
 * key ids and the default element. Refused calls return false or throw, and the reason is read
 * back through the session's last error. A final test starts a second JVM to check that startup is
 * refused for an unlisted main class.
 */
package com.bellario.ap.java;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs A1-A10 through the public Protector, on the native stand-ins and stubs/policy.txt. */
class ProtectorTest {
    static Protector p;
    static SessionObject s;

    @BeforeAll
    static void start() throws Exception {
        p = Protector.getProtector();
        s = p.createSession("alice");
    }

    /**
     * Both dates carry milliseconds and the pattern keeps them, so equality after a round trip
     * checks the instant down to the millisecond.
     */
    static Date[] dates() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
        return new Date[] {f.parse("2024-02-29 13:45:10 123"), f.parse("1999-12-31 23:59:59 999")};
    }

    @Test
    void startsOnceAndReportsVersion() throws Exception { // A1, A2
        // A second getProtector call must return the very instance made in start, not a new one.
        assertSame(p, Protector.getProtector());
        assertEquals("1.0.0-standin", p.getVersion());
    }

    @Test
    void sessions() throws Exception { // A3, A4
        // Empty and null user names are refused with an exception, not with a null session.
        assertThrows(ProtectorException.class, () -> p.createSession(""));
        assertThrows(ProtectorException.class, () -> p.createSession(null));
        SessionObject c = p.createSession("carol");
        // The closed session object still exists, but its id no longer maps to a stored session,
        // so later calls throw the timeout exception instead of returning false.
        p.closeSession(c);
        assertThrows(SessionTimeoutException.class, () -> p.protect(c, "TE_INT", new int[] {1}, new int[1]));
        assertThrows(SessionTimeoutException.class, () -> p.getLastError(c));
    }

    @Test
    void integersKeepTheirType() throws Exception { // A5
        // Negatives and 32000, close to the short maximum, make a token that left the range or
        // lost the sign fail the final equality.
        short[] sh = {12, -300, 32000}, shP = new short[3], shB = new short[3];
        assertTrue(p.protect(s, "TE_INT", sh, shP));
        assertTrue(p.unprotect(s, "TE_INT", shP, shB));
        // Each type checks that the protected output differs from the input and that unprotect
        // restores it exactly.
        assertFalse(Arrays.equals(sh, shP));
        assertArrayEquals(sh, shB);
        int[] in = {0, 123, -45678}, inP = new int[3], inB = new int[3];
        assertTrue(p.protect(s, "TE_INT", in, inP));
        assertTrue(p.unprotect(s, "TE_INT", inP, inB));
        assertFalse(Arrays.equals(in, inP));
        assertArrayEquals(in, inB);
        // Long.MAX_VALUE checks that the whole 64-bit range survives the round trip.
        long[] lo = {Long.MAX_VALUE, -1L}, loP = new long[2], loB = new long[2];
        assertTrue(p.protect(s, "TE_INT", lo, loP));
        assertTrue(p.unprotect(s, "TE_INT", loP, loB));
        assertFalse(Arrays.equals(lo, loP));
        assertArrayEquals(lo, loB);
    }

    @Test
    void decimalsAndDatesKeepTheirType() throws Exception { // A5
        // Every value here is an exact binary fraction, such as -12.25 or -0.0625, so
        // assertArrayEquals compares them without any rounding error.
        float[] fl = {1.5f, -12.25f, 100.75f}, flP = new float[3], flB = new float[3];
        assertTrue(p.protect(s, "TE_DECIMAL", fl, flP));
        assertTrue(p.unprotect(s, "TE_DECIMAL", flP, flB));
        assertFalse(Arrays.equals(fl, flP));
        assertArrayEquals(fl, flB);
        double[] db = {2.5, 1234.5, -0.0625}, dbP = new double[3], dbB = new double[3];
        assertTrue(p.protect(s, "TE_DECIMAL", db, dbP));
        assertTrue(p.unprotect(s, "TE_DECIMAL", dbP, dbB));
        assertFalse(Arrays.equals(db, dbP));
        assertArrayEquals(db, dbB);
        // Date arrays compare element by element with Date.equals, that is, by millisecond
        // instant.
        Date[] dt = dates(), dtP = new Date[2], dtB = new Date[2];
        assertTrue(p.protect(s, "TE_DATE", dt, dtP));
        assertTrue(p.unprotect(s, "TE_DATE", dtP, dtB));
        assertFalse(Arrays.equals(dt, dtP));
        assertArrayEquals(dt, dtB);
    }

    @Test
    void textKeepsItsTypeAndTweaksChangeTheResult() throws Exception { // A5
        // Each tweak is tried alone against the plain result: an IV, one reference id per item,
        // and a date bytes argument given last with the two arguments before it null.
        String[] st = {"Hello World 42", "4111-1111"}, plain = new String[2], withIv = new String[2],
                withRef = new String[2], withDt = new String[2], back = new String[2];
        byte[] iv = "iv-1".getBytes(UTF_8), dt = "2024-01-01 00:00:00 000".getBytes(UTF_8);
        byte[][] refs = {"row-1".getBytes(UTF_8), "row-2".getBytes(UTF_8)};
        assertTrue(p.protect(s, "TE_ALNUM", st, plain));
        assertTrue(p.protect(s, "TE_ALNUM", st, withIv, iv));
        assertTrue(p.protect(s, "TE_ALNUM", st, withRef, refs));
        assertTrue(p.protect(s, "TE_ALNUM", st, withDt, null, null, dt));
        assertFalse(Arrays.equals(st, plain));
        // The token keeps the text length and the dash at index 4 of "4111-1111", so separators
        // pass through unchanged.
        assertEquals(st[0].length(), plain[0].length());
        assertEquals('-', plain[1].charAt(4));
        assertFalse(Arrays.equals(plain, withIv));
        assertFalse(Arrays.equals(plain, withRef));
        assertFalse(Arrays.equals(plain, withDt));
        // Unprotect must get the same tweak that protect used; back is reused, and each assert
        // checks its latest fill.
        assertTrue(p.unprotect(s, "TE_ALNUM", withIv, back, iv));
        assertArrayEquals(st, back);
        assertTrue(p.unprotect(s, "TE_ALNUM", withRef, back, refs));
        assertArrayEquals(st, back);
        assertTrue(p.unprotect(s, "TE_ALNUM", withDt, back, null, null, dt));
        assertArrayEquals(st, back);
        // The inner char arrays are compared directly, because Arrays.equals on the outer char[][]
        // would only compare references.
        char[][] ch = {"Card 1234".toCharArray()}, chP = new char[1][], chB = new char[1][];
        assertTrue(p.protect(s, "TE_ALNUM", ch, chP));
        assertTrue(p.unprotect(s, "TE_ALNUM", chP, chB));
        assertFalse(Arrays.equals(ch[0], chP[0]));
        assertArrayEquals(ch[0], chB[0]);
    }

    @Test
    void everyTypeToBytesAndBack() throws Exception { // A6
        // One out array serves every type; each protect overwrites both rows before the matching
        // unprotect reads them.
        byte[][] out = new byte[2][];
        short[] sh = {7, 8}, shB = new short[2];
        assertTrue(p.protect(s, "AES256", sh, out));
        assertTrue(p.unprotect(s, "AES256", out, shB));
        assertArrayEquals(sh, shB);
        int[] in = {7, 8}, inB = new int[2];
        assertTrue(p.protect(s, "AES256", in, out));
        assertTrue(p.unprotect(s, "AES256", out, inB));
        assertArrayEquals(in, inB);
        long[] lo = {7, 8}, loB = new long[2];
        assertTrue(p.protect(s, "AES256", lo, out));
        assertTrue(p.unprotect(s, "AES256", out, loB));
        assertArrayEquals(lo, loB);
        float[] fl = {1.25f, 2f}, flB = new float[2];
        assertTrue(p.protect(s, "AES256", fl, out));
        assertTrue(p.unprotect(s, "AES256", out, flB));
        assertArrayEquals(fl, flB);
        // 0.1 + 0.2 is not exactly 0.3 in binary, so the exact bit pattern must come back, not a
        // rounded decimal.
        double[] db = {0.1 + 0.2, 9.75}, dbB = new double[2];
        assertTrue(p.protect(s, "AES256", db, out));
        assertTrue(p.unprotect(s, "AES256", out, dbB));
        assertArrayEquals(db, dbB);
        String[] st = {"secret", "Grüße"}, stB = new String[2];
        assertTrue(p.protect(s, "AES256", st, out));
        // The bytes must not just be the UTF-8 text, and the non-ASCII second string checks that
        // multi-byte characters come back whole.
        assertFalse(Arrays.equals(st[0].getBytes(UTF_8), out[0]));
        assertTrue(p.unprotect(s, "AES256", out, stB));
        assertArrayEquals(st, stB);
        char[][] ch = {"abc".toCharArray(), "xyz".toCharArray()}, chB = new char[2][];
        assertTrue(p.protect(s, "AES256", ch, out));
        assertTrue(p.unprotect(s, "AES256", out, chB));
        assertArrayEquals(ch, chB);
        // (byte) 255 is -1, so a negative byte and a one-byte row both go through the byte path.
        byte[][] by = {{0, 1, 2, (byte) 255}, {42}}, byB = new byte[2][];
        assertTrue(p.protect(s, "AES256", by, out));
        assertTrue(p.unprotect(s, "AES256", out, byB));
        assertArrayEquals(by, byB);
    }

    @Test
    void tokenElementsToBytesAndBack() throws Exception { // A6: bytes take the kind of the token element
        // Int and long share the integer element here, and Long.MIN_VALUE checks the lowest 64-bit
        // value.
        byte[][] out = new byte[2][];
        int[] in = {40511, -9}, inB = new int[2];
        assertTrue(p.protect(s, "TE_INT", in, out));
        assertTrue(p.unprotect(s, "TE_INT", out, inB));
        assertArrayEquals(in, inB);
        long[] lo = {Long.MIN_VALUE, 77}, loB = new long[2];
        assertTrue(p.protect(s, "TE_INT", lo, out));
        assertTrue(p.unprotect(s, "TE_INT", out, loB));
        assertArrayEquals(lo, loB);
        double[] db = {1.0E10, -3.75}, dbB = new double[2];
        assertTrue(p.protect(s, "TE_DECIMAL", db, out));
        assertTrue(p.unprotect(s, "TE_DECIMAL", out, dbB));
        assertArrayEquals(db, dbB);
        // neither Protector nor JpepLiteProvider takes Date to byte[][]: a date as text does
        String[] dt = {"2024-02-29 13:45:10 123"}, dtB = new String[1];
        byte[][] dtP = new byte[1][];
        assertTrue(p.protect(s, "TE_DATE", dt, dtP));
        String t = new String(dtP[0], UTF_8);
        // The regex fixes the time part at 13:45:10 123 and the text must still differ, so only
        // the date part was changed.
        assertTrue(t.matches("\\d{4}-\\d{2}-\\d{2} 13:45:10 123") && !t.equals(dt[0]), t);
        assertTrue(p.unprotect(s, "TE_DATE", dtP, dtB));
        assertArrayEquals(dt, dtB);
        // A bare three-byte row on the integer element is refused with false rather than an
        // exception, and the reason is then read from the session's last error.
        assertFalse(p.unprotect(s, "TE_INT", new byte[][] {{1, 2, 3}}, new int[1]));
        assertTrue(p.getLastError(s).contains("Unsupported"), p.getLastError(s));
    }

    @Test
    void reprotectMovesDataToTheNewElement() throws Exception { // A7
        // Reprotect reads input protected under the old element and writes it under the new one,
        // so only the new element can unprotect the result.
        int[] in = {123, 456}, a = new int[2], b = new int[2], back = new int[2];
        assertTrue(p.protect(s, "TE_INT", in, a));
        assertTrue(p.reprotect(s, "TE_INT", "integer13", a, b));
        assertFalse(Arrays.equals(a, b));
        assertTrue(p.unprotect(s, "integer13", b, back));
        assertArrayEquals(in, back);
        short[] sh = {5}, shA = new short[1], shB = new short[1], shBack = new short[1];
        assertTrue(p.protect(s, "TE_INT", sh, shA));
        assertTrue(p.reprotect(s, "TE_INT", "integer13", shA, shB));
        assertTrue(p.unprotect(s, "integer13", shB, shBack));
        assertArrayEquals(sh, shBack);
        long[] lo = {5}, loA = new long[1], loB = new long[1], loBack = new long[1];
        assertTrue(p.protect(s, "TE_INT", lo, loA));
        assertTrue(p.reprotect(s, "TE_INT", "integer13", loA, loB));
        assertTrue(p.unprotect(s, "integer13", loB, loBack));
        assertArrayEquals(lo, loBack);
        float[] fl = {4.5f}, flA = new float[1], flB = new float[1], flBack = new float[1];
        assertTrue(p.protect(s, "TE_DECIMAL", fl, flA));
        assertTrue(p.reprotect(s, "TE_DECIMAL", "TE_DECIMAL_B", flA, flB));
        assertTrue(p.unprotect(s, "TE_DECIMAL_B", flB, flBack));
        assertArrayEquals(fl, flBack);
        double[] db = {45.5}, dbA = new double[1], dbB = new double[1], dbBack = new double[1];
        assertTrue(p.protect(s, "TE_DECIMAL", db, dbA));
        assertTrue(p.reprotect(s, "TE_DECIMAL", "TE_DECIMAL_B", dbA, dbB));
        assertTrue(p.unprotect(s, "TE_DECIMAL_B", dbB, dbBack));
        assertArrayEquals(db, dbBack);
        Date[] dt = dates(), dtA = new Date[2], dtB = new Date[2], dtBack = new Date[2];
        assertTrue(p.protect(s, "TE_DATE", dt, dtA));
        assertTrue(p.reprotect(s, "TE_DATE", "TE_DATE_B", dtA, dtB));
        assertTrue(p.unprotect(s, "TE_DATE_B", dtB, dtBack));
        assertArrayEquals(dt, dtBack);
        // For text the IV can change as well: oldIv is given for reading and newIv for writing, so
        // the unprotect uses newIv.
        byte[] oldIv = "old".getBytes(UTF_8), newIv = "new".getBytes(UTF_8);
        String[] st = {"Account 998877"}, stA = new String[1], stB = new String[1], stBack = new String[1];
        assertTrue(p.protect(s, "TE_ALNUM", st, stA, oldIv));
        assertTrue(p.reprotect(s, "TE_ALNUM", "TE_ALNUM_B", stA, stB, oldIv, newIv));
        assertTrue(p.unprotect(s, "TE_ALNUM_B", stB, stBack, newIv));
        assertArrayEquals(st, stBack);
        char[][] ch = {"Zed 1".toCharArray()}, chA = new char[1][], chB = new char[1][], chBack = new char[1][];
        assertTrue(p.protect(s, "TE_ALNUM", ch, chA));
        assertTrue(p.reprotect(s, "TE_ALNUM", "TE_ALNUM_B", chA, chB));
        assertTrue(p.unprotect(s, "TE_ALNUM_B", chB, chBack));
        assertArrayEquals(ch, chBack);
        byte[][] by = {{1, 2, 3}}, byA = new byte[1][], byB = new byte[1][], byBack = new byte[1][];
        assertTrue(p.protect(s, "AES256", by, byA));
        assertTrue(p.reprotect(s, "AES256", "AES256_B", byA, byB));
        // The rows must differ after the move to the second encryption element.
        assertFalse(Arrays.equals(byA[0], byB[0]));
        assertTrue(p.unprotect(s, "AES256_B", byB, byBack));
        assertArrayEquals(by, byBack);
    }

    @Test
    void keyIdsAndDefaultElement() throws Exception { // A8, A9
        byte[][] out = new byte[1][];
        // The key id read from fresh ciphertext must equal the element's current key id, which is
        // 12 under this policy.
        assertEquals(12, p.getCurrentKeyIdForDataElement(s, "AES256"));
        assertTrue(p.protect(s, "AES256", new String[] {"x"}, out));
        assertEquals(12, p.extractKeyIdFromData(s, "AES256", out[0]));
        // A two-byte array that was never protected gives -1 rather than an exception.
        assertEquals(-1, p.extractKeyIdFromData(s, "AES256", new byte[] {1, 2}));
        // The default element is looked up under the application name that SysInfo reports.
        assertEquals("TE_ALNUM", p.getDefaultDataelementName(s, SysInfo.getApplicationName()));
    }

    @Test
    void denials() throws Exception { // A10
        // An unknown element gives false, not an exception, and the reason is kept as the
        // session's last error.
        assertFalse(p.protect(s, "NO_SUCH_ELEMENT", new int[] {1}, new int[1]));
        assertTrue(p.getLastError(s).contains("data element could not be found"), p.getLastError(s));
        // This second user has no right on the element: protect returns false with a permission
        // message, while unprotect throws, so the two actions report the denial differently.
        SessionObject bob = p.createSession("bob");
        assertFalse(p.protect(bob, "TE_ALNUM", new String[] {"abc"}, new String[1]));
        assertTrue(p.getLastError(bob).contains("does not have the appropriate permissions"), p.getLastError(bob));
        assertThrows(ProtectorException.class, () -> p.unprotect(bob, "TE_ALNUM", new String[] {"abc"}, new String[1]));
        byte[][] enc = new byte[1][];
        // Data protected under AES256_B fails the integrity check when unprotected under AES256.
        assertTrue(p.protect(s, "AES256_B", new String[] {"abc"}, enc));
        assertFalse(p.unprotect(s, "AES256", enc, new String[1]));
        assertTrue(p.getLastError(s).contains("Integrity check failed"), p.getLastError(s));
        assertFalse(p.protect(s, "AES256", new int[] {1}, new int[1])); // type-preserving on encryption
    }

    /** Main class of a second JVM; it is not a trusted application of the policy. */
    public static class Untrusted {
        /**
         * Prints either the fixed word or the exception message, so the parent process has one
         * line to examine.
         */
        public static void main(String[] args) {
            try {
                Protector.getProtector();
                System.out.println("trusted");
            } catch (ProtectorException e) {
                System.out.println(e.getMessage());
            }
        }
    }

    @Test
    void untrustedApplicationIsRefused() throws Exception { // A1, A10
        // The child uses the same java binary and class path, so only the main class differs from
        // the test JVM; stderr is merged into stdout so that error text is captured too.
        Process pr = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), Untrusted.class.getName()).redirectErrorStream(true).start();
        // All output is read before waitFor, so the child cannot block on a full pipe while the
        // parent waits.
        String out = new String(pr.getInputStream().readAllBytes(), UTF_8);
        pr.waitFor();
        // The refusal text must name both the child's main class and the OS user that SysInfo
        // reports.
        assertTrue(out.contains("not part of the trusted applications") && out.contains(Untrusted.class.getName())
                && out.contains("Application user: " + SysInfo.getUserName()), out);
    }
}
