/*
 * Exercises JpepLiteProvider end to end through the fluent Request builders, using one provider
 * that is opened before all tests and shared by them. Each test builds a request naming a data
 * element and a user, then passes it to protect, unprotect, reprotect or checkAccess and checks
 * the returned data against the input. Round trips show that protection changes the value and that
 * unprotecting with the same element restores it exactly. Other tests cover property lookups,
 * version and key-id queries, native library fallback and the text printed by the main entry
 * point.
 */
package com.bellario.jpeplite.jni;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.bellario.ap.java.Config;
import com.bellario.jpeplite.constants.ALGORITHM_IDENTIFIER;
import com.bellario.jpeplite.constants.CHAR_SET;
import com.bellario.jpeplite.constants.FPE_TYPE;
import com.bellario.jpeplite.constants.PEP_ACCESS_REQUEST;
import com.bellario.jpeplite.constants.PRODUCT;
import com.bellario.jpeplite.constants.PepResultCode;
import com.bellario.jpeplite.constants.TOKEN_TYPE;
import com.bellario.jpeplite.constants.VENDOR;
import com.bellario.jpeplite.exceptions.JpepLitePolicyException;
import com.bellario.jpeplite.exceptions.JpepLiteSystemException;
import com.bellario.jpeplite.utils.ByteArrayWrapper;
import com.bellario.jpeplite.utils.Request;

/** Jobs B1-B5: JpepLiteProvider with the Request builders, on the native stand-in. */
class JpepLiteProviderTest {
    static JpepLiteProvider jp;

    @BeforeAll
    static void open() throws Exception {
        new Config(); // sets the system property jpeplite from ApplicationProtectorJava.properties
        // Config runs on the line above so the jpeplite property is already set when the provider
        // is built.
        jp = new JpepLiteProvider(0, VENDOR.VENDOR_APPLICATION, PRODUCT.PRODUCT_XC_APPLICATIONPROTECTOR, "0.0.0.0");
    }

    @Test
    void constructorRejectsBadArguments() { // B1
        PRODUCT pr = PRODUCT.PRODUCT_XC_APPLICATIONPROTECTOR;
        // A negative first argument and, separately, a null vendor must each be refused with a
        // system exception rather than a policy exception.
        assertThrows(JpepLiteSystemException.class, () -> new JpepLiteProvider(-1, VENDOR.VENDOR_APPLICATION, pr, null));
        assertThrows(JpepLiteSystemException.class, () -> new JpepLiteProvider(0, null, pr, null));
    }

    @Test
    void checkAccessFollowsRights() throws Exception { // B2
        // Both users ask for the same element and access type, so the differing outcome comes only
        // from the rights each user name holds.
        assertTrue(jp.checkAccess(Request.checkAccess().forUser("alice").forDataElement("TE_ALNUM")
                .requestAccess(PEP_ACCESS_REQUEST.INSERT)));
        assertFalse(jp.checkAccess(Request.checkAccess().forUser("bob").forDataElement("TE_ALNUM")
                .requestAccess(PEP_ACCESS_REQUEST.INSERT)));
    }

    @Test
    void protectUnprotectReprotect() throws Exception { // B3
        String t = jp.protect(Request.protect("Card 4111").usingDataElement("TE_ALNUM").withUser("alice")).getData();
        assertNotEquals("Card 4111", t);
        assertEquals("Card 4111", jp.unprotect(Request.unprotect(t).usingDataElement("TE_ALNUM").withUser("alice")).getData());
        // Reprotect starts from an unprotect request for the old element and adds the target
        // element; the result is then unprotected under TE_ALNUM_B to show the data moved to the
        // second element.
        String r = jp.reprotect(Request.unprotect(t).usingDataElement("TE_ALNUM").withUser("alice")
                .reprotectUsingDataElement("TE_ALNUM_B")).getData();
        assertEquals("Card 4111", jp.unprotect(Request.unprotect(r).usingDataElement("TE_ALNUM_B").withUser("alice")).getData());

        int[] in = {123, 345};
        // Arrays go through the same builder: the int array is protected as a whole for user root
        // and must come back element for element.
        int[] p = jp.protect(Request.protect(in).usingDataElement("integer13").withUser("root")).getData();
        assertFalse(Arrays.equals(in, p));
        assertArrayEquals(in, jp.unprotect(Request.unprotect(p).usingDataElement("integer13").withUser("root")).getData());

        String f = jp.protect(Request.protect("12345678").usingDataElement("FPE_NUM").withUser("alice")).getData();
        // Format-preserving: the token must still be exactly eight digits yet differ from the
        // input, and the token itself is the failure message.
        assertTrue(f.matches("[0-9]{8}") && !f.equals("12345678"), f);
        assertEquals("12345678", jp.unprotect(Request.unprotect(f).usingDataElement("FPE_NUM").withUser("alice")).getData());
    }

    @Test
    void unicodePrintableEncryptAndDates() throws Exception { // B3
        // Unicode and printable data have their own builder methods and are paired with the
        // matching unprotect variant.
        String u = jp.protect(Request.protectUnicode("Grüße 123").usingDataElement("TE_UNICODE").withUser("alice")).getData();
        assertNotEquals("Grüße 123", u);
        assertEquals("Grüße 123", jp.unprotect(Request.unprotectUnicode(u).usingDataElement("TE_UNICODE").withUser("alice")).getData());
        String pr = jp.protect(Request.protectPrintable("Abc 12!").usingDataElement("TE_PRINTABLE").withUser("alice")).getData();
        assertNotEquals("Abc 12!", pr);
        assertEquals("Abc 12!", jp.unprotect(Request.unprotectPrintable(pr).usingDataElement("TE_PRINTABLE").withUser("alice")).getData());

        ByteArrayWrapper e = jp.protect(Request.encrypt("secret", ByteArrayWrapper.class).usingDataElement("AES256").withUser("alice")).getData();
        // The ciphertext is expected to be the six bytes of the input plus nine more.
        assertEquals(6 + 9, e.getBytes().length);
        // Decrypt names String as the result type, so the bytes come back as text rather than raw.
        assertEquals("secret", jp.unprotect(Request.decrypt(e, String.class).usingDataElement("AES256").withUser("alice")).getData());

        Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS").parse("2023-07-14 08:30:00 250");
        Date dp = jp.protect(Request.protect(d).usingDataElement("TE_DATE").withUser("alice")).getData();
        assertNotEquals(d, dp);
        // The remainder by the milliseconds in a day compares the time of day counted from the
        // epoch, so protection may move the date by whole days only and must keep the 250 ms.
        assertEquals(d.getTime() % 86_400_000L, dp.getTime() % 86_400_000L); // whole days only
        assertEquals(d, jp.unprotect(Request.unprotect(dp).usingDataElement("TE_DATE").withUser("alice")).getData());
        Date[] ds = {d, dp};
        // An array of dates, one of them already protected, must round trip as a whole.
        Date[] dsp = jp.protect(Request.protect(ds).usingDataElement("TE_DATE").withUser("alice")).getData();
        assertArrayEquals(ds, jp.unprotect(Request.unprotect(dsp).usingDataElement("TE_DATE").withUser("alice")).getData());
    }

    @Test
    void properties() throws Exception { // B4
        DataElement de = jp.getDataElementProperties("alice", "AES256");
        assertEquals("AES256", de.getName());
        // The properties report the algorithm and the current key id of the element as seen by
        // that user.
        assertEquals(ALGORITHM_IDENTIFIER.QID_AES256_CBC, de.getAlgorithumID());
        assertEquals(12, de.getCurrentKeyID());
        assertEquals(TOKEN_TYPE.DATETIME, jp.getTokenProperties("TK_DATETIME").getTokenType());
        FpeElement fpe = jp.getFpeProperties("FPE_NUM");
        assertEquals(FPE_TYPE.NUMERIC, fpe.getFpeType());
        assertEquals(2, fpe.getMinInputLength());
        assertEquals(4096, fpe.getMaxInputLength());
        FpeElement ascii = jp.getDataElementProp("FPE_NUM", "alice").getFpeElementProp();
        // This is read after ascii was fetched, so the following check shows that asking for a
        // UTF-16LE element left the earlier element's encoding at UTF-8.
        assertEquals(CHAR_SET.PEP_CHARSET_UTF16LE, jp.getDataElementProp("FPE_UNICODE", "alice").getFpeElementProp().getCurrentEncoding());
        assertEquals("UTF-8", ascii.getCurrentEncoding().getEncoding()); // each element keeps its own
        assertNotNull(PepResultCode.getMessageByCode(PepResultCode.INVALID_CARD_TYPE));
        // Unknown element or token names raise a policy exception instead of returning null.
        assertThrows(JpepLitePolicyException.class, () -> jp.getDataElementProperties("alice", "NO_SUCH_ELEMENT"));
        assertThrows(JpepLitePolicyException.class, () -> jp.getTokenProperties("NO_SUCH_TOKEN"));
    }

    @Test
    void configuredLibraryThatFailsToLoadFallsBackToTheLibraryPath() throws Exception { // B1
        String configured = System.getProperty("jpeplite");
        // The path names a file that does not exist, so loading it fails and JpepLite has to fall
        // back to the library path instead of throwing.
        System.setProperty("jpeplite", "/no/such/libjpeplite.so");
        try {
            assertDoesNotThrow(JpepLite::new);
        } finally {
            // The property is JVM-wide, so the configured value is put back for the other tests
            // whatever happens.
            System.setProperty("jpeplite", configured);
        }
    }

    @Test
    void applicationVersionDefaultAndKeyIds() throws Exception { // B5
        // The result depends on the calling class name: the Surefire forked booter, the main class
        // when tests run in a forked JVM, gives 1, and any other name here gives -8.
        assertEquals(1, jp.validateApplication("org.apache.maven.surefire.booter.ForkedBooter", "anyone", "p", "", 0));
        assertEquals(-8, jp.validateApplication("some.other.Main", "anyone", "p", "", 0));
        assertEquals("1.0.0-standin", jp.getVersion());
        // The default element is looked up by class name, and a class with no default yields null.
        assertEquals("integer13", jp.getDefaultDataElement("com.bellario.jpeplite.jni.JpepLiteProvider"));
        assertNull(jp.getDefaultDataElement("some.other.Main"));
        // AES256_B uses key id 13, and that id travels inside the encrypted bytes, so
        // extractKeyIdFromData recovers it from the data alone.
        assertEquals(13, jp.getCurrentKeyIdForDataElement("AES256_B").getKeyID());
        ByteArrayWrapper e = jp.protect(Request.encrypt("x", ByteArrayWrapper.class).usingDataElement("AES256_B").withUser("alice")).getData();
        assertEquals(13, jp.extractKeyIdFromData(e.getBytes(), "AES256_B"));
        assertThrows(JpepLitePolicyException.class, () -> jp.getCurrentKeyIdForDataElement("NO_SUCH_ELEMENT"));
    }

    @Test
    void mainProtectsForRoot() throws Exception { // B6
        // System.out is global, so it is swapped for a buffer and restored in finally even if main
        // throws.
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            JpepLiteProvider.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        // The int arrays print through Object.toString as [I@ plus a hash, so the pattern expects
        // two such lines; \R accepts any line-break style.
        assertTrue(printed.toString().matches("(?s)Original Data: \\[I@\\w+\\RProtected Data: \\[I@\\w+\\R"), printed.toString());
    }
}
