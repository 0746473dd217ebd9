/*
 * Tests the lower-level provider interface directly, with Action and ActionResult objects instead
 * of sessions. One provider instance is fetched once and shared. The helper ok() runs a call for
 * the fully permitted user and checks the P_SUCCESS result together with the log code and severity
 * written into the ActionResult. Each typed bulk method runs with one item and with several,
 * protect then unprotect, and the per-item code arrays are checked. Further tests cover reprotect
 * through szOldDataElement, a user without rights, key-id extraction, and version, default
 * element, application, data element, token and FPE properties read from the policy.
 */
package com.bellario.jni;

import static com.bellario.jni.JPepproviderDefinition.ePEP_ACTION.*;
import static com.bellario.jni.JPepproviderDefinition.ePEP_LOGRETURNCODE.*;
import static com.bellario.jni.JPepproviderDefinition.ePEP_RESULT.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.bellario.jni.JPepproviderDefinition.ePEP_ACTION;
import com.bellario.jni.JPepproviderDefinition.ePEP_LOGSEVERITY;
import com.bellario.jni.JPepproviderDefinition.ePEP_NOACCESSOPERATION;
import com.bellario.jni.JPepproviderDefinition.ePEP_PRODUCTID;
import com.bellario.jni.JPepproviderDefinition.ePEP_RESULT;
import com.bellario.jni.JPepproviderDefinition.ePEP_VENDOR;

/** JPepProvider on the jpepprovider stand-in (stubs/) and stubs/policy.txt. */
class JPepProviderTest {

	private static PepProviderInterface pep;

	@BeforeAll
	static void open() throws JPepProviderException {
		// Communication id 0 is accepted; a negative id is refused, as a later test checks.
		pep = JPepProvider.getInstance(0, new ReturnInfo());
	}

	/**
	 * Lets each test pass its bulk call as a lambda, while ok() builds the Action and ActionResult
	 * and runs the call.
	 */
	interface Call {
		ePEP_RESULT run(Action action, ActionResult result);
	}

	private static Action action(ePEP_ACTION what, String user, String element) {
		Action a = new Action();
		// Only the action, user and element are set here; reprotect sets szOldDataElement itself
		// inside its lambda.
		a.eActionOnInput = what;
		a.szUsername = user;
		a.szDataElement = element;
		return a;
	}

	/** Runs one call for alice, which has every right, and checks that it succeeded. */
	private static void ok(ePEP_ACTION what, String element, Call call) {
		ActionResult r = new ActionResult();
		assertEquals(P_SUCCESS, call.run(action(what, "alice", element), r));
		// Reprotect is expected to log the protect success code, because only PEP_UNPROTECT
		// selects the unprotect code in this ternary.
		assertEquals(what == PEP_UNPROTECT ? PEP_LOG_UNPROTECT_SUCCESS : PEP_LOG_PROTECT_SUCCESS, r.ui4LogReturnCode);
		assertEquals(ePEP_LOGSEVERITY.PEP_LOGRETURNSUCCESS, r.ui4LogSeverity);
	}

	private static ReturnInfo info() {
		return new ReturnInfo();
	}

	@Test
	void getInstanceIsSharedAndRefusesNegativeCommunicationId() throws JPepProviderException {
		assertSame(pep, JPepProvider.getInstance(0, info()));
		JPepProviderException refused = assertThrows(JPepProviderException.class, () -> JPepProvider.getInstance(-1, info()));
		// The refused call reports return code 0, while an exception built from the
		// permission-denied code reports 3.
		assertEquals(0, refused.GetReturnCode());
		JPepProviderException denied = new JPepProviderException(PEP_LOG_PERMISSION_DENIED);
		// This exception is only constructed, which checks that the unsupported code is accepted
		// without the constructor throwing.
		new JPepProviderException(PEP_LOG_UNSUPPORTED);
		assertEquals(3, denied.GetReturnCode());
	}

	@Test
	void configuredLibraryThatFailsToLoadFallsBackToTheLibraryPath() throws JPepProviderException {
		((JPepProvider) pep).finalize(info());
		// The old instance is finalized, so getInstance must load again; the property names a
		// missing library, and the new instance must still work, loaded from the library path.
		System.setProperty("jpepprovider", "/no/such/libjpepprovider.so");
		try {
			pep = JPepProvider.getInstance(0, info());
		} finally {
			// The property is cleared in finally so that no later test sees the bad path.
			System.clearProperty("jpepprovider");
		}
		assertEquals(P_SUCCESS, pep.load(0, 10));
	}

	@Test
	void loadAndSave() {
		assertEquals(P_SUCCESS, pep.load(0, 10));
		assertEquals(P_SUCCESS, pep.save(0, 10));
		// A fresh ActionResult and ReturnInfo go to each call, because calls write into them.
		assertEquals(P_SUCCESS, pep.getCurrentKeyIdForDataElement("TE_ALNUM", new int[1], new ActionResult(), info()));
	}

	/** One item goes through the single native call, several through the bulk one. */
	@Test
	void floatAndDoubleOnDecimalToken() {
		// Arrays.copyOf trims the three sample values to n, so the first value is the only item
		// when n is 1.
		for (int n : new int[] { 1, 3 }) {
			float[] f = Arrays.copyOf(new float[] { 12.5f, -0.25f, 1024.75f }, n), fp = new float[n], fb = new float[n];
			int[] codes = new int[n];
			// The lambda captures codes so the test can read the per-item codes after ok()
			// returns; each successful item reports 6.
			ok(PEP_PROTECT, "TE_DECIMAL", (a, r) -> pep.performPolicyBulkActionsFloat(a, f, n, fp, new int[1], null, codes, r, info()));
			assertArrayEquals(Arrays.copyOf(new int[] { 6, 6, 6 }, n), codes, "each item reports its code, also alone");
			ok(PEP_UNPROTECT, "TE_DECIMAL", (a, r) -> pep.performPolicyBulkActionsFloat(a, fp, n, fb, new int[1], null, new int[n], r, info()));
			// Items are compared one by one, because whole-array inequality would pass even if
			// only one value changed.
			for (int i = 0; i < n; i++)
				assertNotEquals(f[i], fp[i]);
			assertArrayEquals(f, fb);

			double[] d = Arrays.copyOf(new double[] { 0.125, -42.5, 1.0E10 }, n), dp = new double[n], db = new double[n];
			ok(PEP_PROTECT, "TE_DECIMAL", (a, r) -> pep.performPolicyBulkActionsDouble(a, d, n, dp, new int[1], null, new int[n], r, info()));
			ok(PEP_UNPROTECT, "TE_DECIMAL", (a, r) -> pep.performPolicyBulkActionsDouble(a, dp, n, db, new int[1], null, new int[n], r, info()));
			for (int i = 0; i < n; i++)
				assertNotEquals(d[i], dp[i]);
			assertArrayEquals(d, db);
		}
	}

	@Test
	void shortIntegerLongOnIntegerToken() {
		for (int n : new int[] { 1, 3 }) {
			short[] s = Arrays.copyOf(new short[] { 1, -300, 32000 }, n), sp = new short[n], sb = new short[n];
			// Short, integer and long take four leading arguments, passed as null, 0, null, 0,
			// which the float, double and date calls do not have.
			ok(PEP_PROTECT, "TE_INT", (a, r) -> pep.performPolicyBulkActionsShort(a, null, 0, null, 0, s, n, sp, new int[1], null, new int[n], r, info()));
			ok(PEP_UNPROTECT, "TE_INT", (a, r) -> pep.performPolicyBulkActionsShort(a, null, 0, null, 0, sp, n, sb, new int[1], null, new int[n], r, info()));
			assertFalse(Arrays.equals(s, sp));
			assertArrayEquals(s, sb);

			// Integer.MAX_VALUE here and Long.MIN_VALUE below put the edges of each range through
			// the round trip.
			int[] v = Arrays.copyOf(new int[] { 123, -7, Integer.MAX_VALUE }, n), vp = new int[n], vb = new int[n];
			ok(PEP_PROTECT, "TE_INT", (a, r) -> pep.performPolicyBulkActionsInteger(a, null, 0, null, 0, v, n, vp, new int[1], null, new int[n], r, info()));
			ok(PEP_UNPROTECT, "TE_INT", (a, r) -> pep.performPolicyBulkActionsInteger(a, null, 0, null, 0, vp, n, vb, new int[1], null, new int[n], r, info()));
			assertFalse(Arrays.equals(v, vp));
			assertArrayEquals(v, vb);

			long[] l = Arrays.copyOf(new long[] { 1234567890123L, 0L, Long.MIN_VALUE }, n), lp = new long[n], lb = new long[n];
			ok(PEP_PROTECT, "TE_INT", (a, r) -> pep.performPolicyBulkActionsLong(a, null, 0, null, 0, l, n, lp, new int[1], null, new int[n], r, info()));
			ok(PEP_UNPROTECT, "TE_INT", (a, r) -> pep.performPolicyBulkActionsLong(a, null, 0, null, 0, lp, n, lb, new int[1], null, new int[n], r, info()));
			assertFalse(Arrays.equals(l, lp));
			assertArrayEquals(l, lb);
		}
	}

	@Test
	void dateOnDateTimeToken() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
		for (int n : new int[] { 1, 2 }) {
			// The times carry milliseconds, 250 and 000, and the SSS pattern includes them, so the
			// round trip must keep them.
			Date[] d = Arrays.copyOf(new Date[] { f.parse("2024-03-15 12:00:00 250"), f.parse("1999-12-31 13:45:30 000") }, n);
			Date[] dp = new Date[n], db = new Date[n];
			int[] codes = new int[n];
			ok(PEP_PROTECT, "TE_DATE", (a, r) -> pep.performPolicyBulkActionsDate(a, d, n, dp, new int[1], null, codes, r, info()));
			ok(PEP_UNPROTECT, "TE_DATE", (a, r) -> pep.performPolicyBulkActionsDate(a, dp, n, db, new int[1], null, new int[n], r, info()));
			for (int i = 0; i < n; i++) {
				assertNotEquals(d[i], dp[i]);
				// whole days move, the time of day stays
				assertEquals(f.format(d[i]).substring(10), f.format(dp[i]).substring(10));
			}
			assertArrayEquals(d, db);
			if (n > 1)
				assertArrayEquals(new int[] { 6, 6 }, codes);
		}
	}

	/** Several items with a null one and reference IDs (external tweaks); one item on an FPE element. */
	@Test
	void stringOnTokenAndFpe() {
		// The null at index 1 must come out as null with a success code, and the equal strings at
		// 0 and 2 differ only in their reference ids.
		String[] s = { "Hello World 42", null, "Hello World 42" }, sp = new String[3], sb = new String[3];
		byte[][] refs = { "r1".getBytes(), null, "r2".getBytes() };
		int[] codes = new int[3];
		ok(PEP_PROTECT, "TE_ALNUM", (a, r) -> pep.performPolicyBulkActionsString(a, null, 0, null, 0, s, 3, sp, new int[1], refs, codes, r, info()));
		// Unprotect must get the same refs array, item for item, that protect used.
		ok(PEP_UNPROTECT, "TE_ALNUM", (a, r) -> pep.performPolicyBulkActionsString(a, null, 0, null, 0, sp, 3, sb, new int[1], refs, new int[3], r, info()));
		assertArrayEquals(new int[] { 6, 6, 6 }, codes);
		assertNull(sp[1]);
		assertEquals(s[0].length(), sp[0].length());
		assertNotEquals(s[0], sp[0]);
		assertNotEquals(sp[0], sp[2], "another reference ID gives another token");
		assertArrayEquals(s, sb);

		String[] card = { "4111-1111-1111-1111" }, cp = new String[1], cb = new String[1];
		ok(PEP_PROTECT, "FPE_NUM", (a, r) -> pep.performPolicyBulkActionsString(a, null, 0, null, 0, card, 1, cp, new int[1], null, new int[1], r, info()));
		ok(PEP_UNPROTECT, "FPE_NUM", (a, r) -> pep.performPolicyBulkActionsString(a, null, 0, null, 0, cp, 1, cb, new int[1], null, new int[1], r, info()));
		// The FPE result keeps the 4-4-4-4 digit layout, with the dashes in place.
		assertTrue(cp[0].matches("\\d{4}-\\d{4}-\\d{4}-\\d{4}") && !cp[0].equals(card[0]));
		assertEquals(card[0], cb[0]);
	}

	/** One and several items on an encryption element (header with the key id), several with a null one on a token. */
	@Test
	void byteOnEncryptionAndToken() {
		for (int n : new int[] { 1, 2 }) {
			// Copied to n, the array holds just the text row when n is 1 and adds the row with
			// negative bytes when n is 2.
			byte[][] in = Arrays.copyOf(new byte[][] { "secret data".getBytes(StandardCharsets.UTF_8), { 0, -1, 7 } }, n), p = new byte[n][],
					b = new byte[n][];
			ok(PEP_PROTECT, "AES256", (a, r) -> pep.performPolicyBulkActionsByte(a, null, 0, null, 0, in, n, p, new int[1], null, new int[n], r, info()));
			ok(PEP_UNPROTECT, "AES256", (a, r) -> pep.performPolicyBulkActionsByte(a, null, 0, null, 0, p, n, b, new int[1], null, new int[n], r, info()));
			// Each encrypted row is 9 bytes longer than its input: the 11 bytes of "secret data"
			// give 20.
			assertEquals(in[0].length + 9, p[0].length);
			assertArrayEquals(in, b);

			int[] v = Arrays.copyOf(new int[] { 40511, -9 }, n), vb = new int[n];
			byte[][] vp = new byte[n][];
			ok(PEP_PROTECT, "AES256", (a, r) -> pep.performPolicyBulkActionsInteger(a, null, 0, null, 0, v, n, vp, new int[1], null, new int[n], r, info()));
			ok(PEP_UNPROTECT, "AES256", (a, r) -> pep.performPolicyBulkActionsInteger(a, null, 0, null, 0, vp, n, vb, new int[1], null, new int[n], r, info()));
			// An int is written as 4 bytes, so its encrypted row is 13 bytes long.
			assertEquals(4 + 9, vp[n - 1].length);
			assertArrayEquals(v, vb);
		}
		// This row is protected once more outside the loop so that op[0] is at hand for the key-id
		// checks below.
		byte[][] one = { "secret data".getBytes(StandardCharsets.UTF_8) }, op = new byte[1][];
		ok(PEP_PROTECT, "AES256", (a, r) -> pep.performPolicyBulkActionsByte(a, null, 0, null, 0, one, 1, op, new int[1], null, new int[1], r, info()));

		int[] keyId = new int[1], current = new int[1];
		ActionResult r = new ActionResult();
		assertEquals(P_SUCCESS, pep.extractKeyIdFromData("AES256", op[0], keyId, r, info()));
		assertEquals(P_SUCCESS, pep.getCurrentKeyIdForDataElement("AES256", current, r, info()));
		assertEquals(current[0], keyId[0]);
		// The plain input bytes have no valid header, so extraction fails with the integrity
		// result and log code.
		assertEquals(P_INTEGRITY_ERROR, pep.extractKeyIdFromData("AES256", one[0], keyId, r, info()));
		assertEquals(PEP_LOG_INTEGRITY_CHECK_FAILED, r.ui4LogReturnCode);

		// On a token element each byte row keeps its length and a null row stays null; the lambda
		// parameter is x because r is already a local here.
		byte[][] b = { "abc123".getBytes(), null, "XYZ-789".getBytes() }, bp = new byte[3][], bb = new byte[3][];
		ok(PEP_PROTECT, "TE_ALNUM", (a, x) -> pep.performPolicyBulkActionsByte(a, null, 0, null, 0, b, 3, bp, new int[1], null, new int[3], x, info()));
		ok(PEP_UNPROTECT, "TE_ALNUM", (a, x) -> pep.performPolicyBulkActionsByte(a, null, 0, null, 0, bp, 3, bb, new int[1], null, new int[3], x, info()));
		assertNull(bp[1]);
		assertEquals(b[2].length, bp[2].length);
		assertFalse(Arrays.equals(b[0], bp[0]));
		assertArrayEquals(b, bb);
	}

	@Test
	void reprotectFromOldDataElement() {
		String[] s = { "Account 7781", "Z9" }, sp = new String[2], sr = new String[2], sb = new String[2];
		ok(PEP_PROTECT, "TE_ALNUM", (a, r) -> pep.performPolicyBulkActionsString(a, null, 0, null, 0, s, 2, sp, new int[1], null, new int[2], r, info()));
		// For reprotect, the Action built by ok() names the new element, and szOldDataElement, set
		// inside the lambda, names the element the input was protected under.
		ok(PEP_REPROTECT, "TE_ALNUM_B", (a, r) -> {
			a.szOldDataElement = "TE_ALNUM";
			return pep.performPolicyBulkActionsString(a, null, 0, null, 0, sp, 2, sr, new int[1], null, new int[2], r, info());
		});
		ok(PEP_UNPROTECT, "TE_ALNUM_B", (a, r) -> pep.performPolicyBulkActionsString(a, null, 0, null, 0, sr, 2, sb, new int[1], null, new int[2], r, info()));
		assertFalse(Arrays.equals(sp, sr));
		assertArrayEquals(s, sb);
	}

	@Test
	void userWithoutRightsIsDenied() {
		String[] s = { "abc", "def" }, out = new String[2];
		int[] codes = new int[2];
		ActionResult r = new ActionResult();
		// A denial is not a failed result: the call returns P_SUCCESS, and the refusal shows in
		// the log code, the warning severity, the no-access operation and code 3 per item, with
		// the outputs left null.
		assertEquals(P_SUCCESS, pep.performPolicyBulkActionsString(action(PEP_PROTECT, "bob", "TE_ALNUM"), null, 0, null, 0, s, 2, out,
				new int[1], null, codes, r, info()));
		assertEquals(PEP_LOG_PERMISSION_DENIED, r.ui4LogReturnCode);
		assertEquals(ePEP_LOGSEVERITY.PEP_LOGRETURNSUCCESSWARNING, r.ui4LogSeverity);
		assertEquals(ePEP_NOACCESSOPERATION.P_PEP_RETURN_EXCEPTION, r.ui4NoAccessOperation);
		assertArrayEquals(new String[2], out);
		assertArrayEquals(new int[] { 3, 3 }, codes);
		// A single item is denied the same way, with code 3 in its one slot.
		int[] one = new int[1];
		assertEquals(P_SUCCESS, pep.performPolicyBulkActionsString(action(PEP_PROTECT, "bob", "TE_ALNUM"), null, 0, null, 0, new String[] { "abc" }, 1,
				new String[1], new int[1], null, one, new ActionResult(), info()));
		assertArrayEquals(new int[] { 3 }, one);
	}

	@Test
	void propertiesAndNames() throws Exception {
		// The expected version comes from the policy file named by the PEP_POLICY environment
		// variable, from the first line starting with "version "; substring(8) drops that
		// eight-character prefix.
		String version = Files.readAllLines(Path.of(System.getenv("PEP_POLICY"))).stream()
				.filter(l -> l.startsWith("version ")).findFirst().orElseThrow().substring(8).trim();
		assertEquals(version, pep.getVersion());

		String[] name = new String[1];
		assertEquals(P_SUCCESS, pep.getDefaultDataelementName("alice", name, info()));
		assertEquals("TE_PRINTABLE", name[0]);
		// A user with no default element gets P_NOT_FOUND rather than an empty name.
		assertEquals(P_NOT_FOUND, pep.getDefaultDataelementName("bob", name, info()));

		// The Surefire booter is the main class of the forked test JVM, so validation passes for
		// it and the current OS user, while another class name is refused with a message in
		// ReturnInfo.
		assertEquals(P_SUCCESS, pep.validateApplication(System.getProperty("user.name"), "org.apache.maven.surefire.booter.ForkedBooter",
				ePEP_PRODUCTID.PRODUCT_APPLICATIONPROTECTOR, null, ePEP_VENDOR.VENDOR_APPLICATION, info()));
		ReturnInfo why = info();
		assertEquals(P_NOT_FOUND, pep.validateApplication(System.getProperty("user.name"), "Untrusted",
				ePEP_PRODUCTID.PRODUCT_APPLICATIONPROTECTOR, null, ePEP_VENDOR.VENDOR_APPLICATION, why));
		assertEquals("Application has not been authorized.", why.getReturnInfoMessage());

		DataElementKey key = new DataElementKey();
		// The properties are written into the DataElementKey passed in, and the action's element
		// picks the entry.
		assertEquals(P_SUCCESS, pep.getDataElementProperties(action(PEP_PROTECT, "alice", "TE_ALNUM"), key));
		assertEquals("TE_ALNUM", key.szName);
		assertEquals("TK_ALNUM", key.szTokenName);
		assertEquals(120, key.EncSettings.ui4AlgId);
		assertEquals(P_NOT_FOUND, pep.getDataElementProperties(action(PEP_PROTECT, "alice", "NO_SUCH"), new DataElementKey()));

		int[] keyId = new int[1];
		assertEquals(P_SUCCESS, pep.getCurrentKeyIdForDataElement("TE_ALNUM", keyId, new ActionResult(), info()));
		// The current key id held in the element's properties must agree with
		// getCurrentKeyIdForDataElement.
		assertEquals(key.ui4CurrentKeyID, keyId[0]);
		ActionResult r = new ActionResult();
		assertEquals(P_NOT_FOUND, pep.getCurrentKeyIdForDataElement("NO_SUCH", keyId, r, info()));
		assertEquals(PEP_LOG_DATA_ELEMENT_NOT_FOUND, r.ui4LogReturnCode);

		TokenelementShmRecord token = new TokenelementShmRecord();
		// Token properties are looked up by the token name that the data element reported, not by
		// the element name.
		assertEquals(P_SUCCESS, pep.getTokenProperties("TK_ALNUM", token, new ActionResult(), info()));
		assertEquals("TK_ALNUM", token.tokenElement);
		assertEquals(3, token.tokenFormatRec.tokenType);
		r = new ActionResult();
		assertEquals(P_NOT_FOUND, pep.getTokenProperties("NO_SUCH", new TokenelementShmRecord(), r, info()));
		assertEquals(PEP_LOG_DATA_ELEMENT_NOT_FOUND, r.ui4LogReturnCode);

		FpeElementShmRecord fpe = new FpeElementShmRecord();
		assertEquals(P_SUCCESS, pep.getFpeProperties("FPE_NUM", fpe, new ActionResult(), info()));
		assertEquals(116, fpe.algorithmId);
		assertEquals(1, fpe.fpeType);
		// The byte array is turned into text and trimmed before comparing, so only the encoding
		// name must match.
		assertEquals("ASCII", new String(fpe.plainEncoding).trim());
		// A token element's name is not an FPE element, so the FPE lookup gives P_NOT_FOUND.
		assertEquals(P_NOT_FOUND, pep.getFpeProperties("TE_ALNUM", new FpeElementShmRecord(), new ActionResult(), info()));
	}
}
