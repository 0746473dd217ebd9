/*
 * Runs one session through the protector: it protects two strings with one element and unprotects
 * them, reprotects the protected values onto a second element and unprotects those, then
 * round-trips two ints, printing each stage and closing the session at the end.
 */
import java.util.Arrays;

import com.bellario.ap.java.Protector;
import com.bellario.ap.java.SessionObject;

/**
 * Example of the library's use: start the protector, open a session, protect, unprotect and
 * reprotect, and print the values. Run it as the README says, against the stand-ins in stubs/.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		Protector protector = Protector.getProtector();
		System.out.println("Version: " + protector.getVersion());
		SessionObject session = protector.createSession("alice");

		String[] clear = { "Alice Smith", "4111-1111-1111-1111" };
		// The caller sizes the output arrays to match the input, and the protector writes results
		// into them, since the arrays are printed afterwards without being reassigned.
		String[] protectedData = new String[clear.length];
		String[] back = new String[clear.length];
		protector.protect(session, "TE_ALNUM", clear, protectedData);
		protector.unprotect(session, "TE_ALNUM", protectedData, back);
		System.out.println("Clear:       " + Arrays.toString(clear));
		System.out.println("Protected:   " + Arrays.toString(protectedData));
		System.out.println("Unprotected: " + Arrays.toString(back));

		String[] reprotected = new String[clear.length];
		// The old element comes first and the new one second, so the next unprotect must name the
		// new element.
		protector.reprotect(session, "TE_ALNUM", "TE_ALNUM_B", protectedData, reprotected);
		protector.unprotect(session, "TE_ALNUM_B", reprotected, back);
		System.out.println("Reprotected: " + Arrays.toString(reprotected));
		System.out.println("Unprotected: " + Arrays.toString(back));

		int[] numbers = { 123, 345 };
		int[] protectedNumbers = new int[numbers.length];
		int[] numbersBack = new int[numbers.length];
		protector.protect(session, "TE_INT", numbers, protectedNumbers);
		protector.unprotect(session, "TE_INT", protectedNumbers, numbersBack);
		System.out.println("Numbers:     " + Arrays.toString(numbers) + " -> " + Arrays.toString(protectedNumbers)
				+ " -> " + Arrays.toString(numbersBack));
		protector.closeSession(session);
	}
}
