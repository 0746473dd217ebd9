/*
 * Exposes one shared entry point that forwards protect, unprotect and reprotect requests on typed
 * arrays to a PepproviderAdapter after a session check. getProtector builds that instance lazily.
 * It reads a Config, creates a SessionHandler with the configured session timeout, hands both to
 * the adapter and then calls validateTrustedApplication on the adapter, all before the instance is
 * published. Callers obtain a SessionObject from createSession and pass it to every session-taking
 * call. Each data operation asks the SessionHandler for the session's user and hands session, user
 * and arguments to the adapter, filling absent tweak slots with null. Reprotect also reorders old
 * and new arguments into the adapter's new-then-old order.
 */
package com.bellario.ap.java;

import java.util.Date;

/**
 * Provides the API  for protecting, unprotecting and reprotecting data.
 *
 * All the calls to the API method need a valid Session Object created earlier
 * using createSession() API. The session object act as an authentication object
 * and calls are verified against the user that was passed during createSession
 * call. Also, the session expires after the configured session timeout and the API
 * call using an expired session object results in SessionTimeoutException.
 */
public class Protector
{
	/**
	 * The single instance of the protector
	 */
	private static volatile Protector instance = null;
	
	/**
	 * Mutex for condition check
	 */
	private static Object mutex = new Object();
	
	/**
	 * Default protection provider adaptor
	 */
	private PepproviderAdapter pepproviderAdapter = null;
	
	/**
	 * Session manager
	 */
	private SessionHandler sessionHandler = null;
	
	/**
	 * Constructor
	 */
	private Protector() throws ProtectorException
	{
		// A new Config is built on each constructor run. Because the constructor only runs until
		// one instance is published, it is read once for the life of that instance; after a failed
		// construction, the next getProtector call reads it again.
		Config config = new Config();
		// The timeout is read as an int and fixed for the handler's lifetime. The handler must
		// exist before the adapter is created, because the adapter receives this same object on
		// the next line.
		sessionHandler = new SessionHandler(config.getInt(Config.SESSION_TIMEOUT));
		// The adapter gets the same Config and the same SessionHandler reference this class keeps,
		// so session lookups done here and inside the adapter go through one shared handler, not
		// two separate ones.
		pepproviderAdapter = new PepproviderAdapter(config, sessionHandler);
		// Runs only after both fields are assigned. If it throws ProtectorException, the
		// constructor fails and getProtector passes the exception on without assigning instance,
		// so a later getProtector call retries the whole construction.
		pepproviderAdapter.validateTrustedApplication();
	}
	
	/**
	 * @return The single instance of the protector
	 */
	public static Protector getProtector() throws ProtectorException
	{
		// First check runs without the lock, so once the instance is published, each call returns
		// it with no synchronization. This works because instance is volatile, which makes a fully
		// constructed object visible to threads that read the field after the write.
		if(null == instance)
		{
			// Locks the private static mutex rather than the class or an instance. Within this
			// class only getProtector uses it, so it serializes construction and nothing else.
			synchronized (mutex)
			{
				// Second check inside the lock handles the race. If threads A and B both saw null
				// at the first check, A builds and assigns the instance; B then takes the lock,
				// sees a non-null value here and skips construction, so only one Protector is
				// built.
				if(null == instance)
				{
					// The volatile field is written only after the constructor returns normally. A
					// constructor exception leaves instance null and releases the lock, so the
					// next caller retries.
					instance = new Protector();
				}
			}
		}
		// Every caller gets the same object, so all of them share one SessionHandler and one
		// adapter.
		return instance;
	}
	
	/**
	 * @return Product version of the protection provider.
	 */
	public String getVersion()
	{
		// Needs no session. No getUser call or session check happens in this class before the
		// adapter is asked.
		return pepproviderAdapter.getVersion();
	}
	
	/**
	 * @return The error message for the last failed operation
	 */
	public String getLastError(SessionObject session) throws ProtectorException, SessionTimeoutException
	{
		// Reads from the SessionHandler, not from the adapter. It is the same handler instance the
		// adapter was given at construction. The method declares SessionTimeoutException, so
		// callers must handle it even when only asking for the message.
		return sessionHandler.getLastError(session);
	}
	
	/**
	 * @return Returns a session object for the user 
	 */
	public synchronized SessionObject createSession(String user) throws ProtectorException
	{
		// Synchronized on this Protector instance, not on the static mutex. createSession and
		// closeSession therefore exclude each other, but the unsynchronized data methods can run
		// at the same time as either of them.
		return sessionHandler.createSession(user);
	}
	
	/**
	 * Closes the session for the passed session object
	 */
	public synchronized void closeSession(SessionObject session) throws ProtectorException
	{
		// Holds the same instance lock as createSession, so opening and closing sessions on the
		// shared handler never overlap in this class.
		sessionHandler.closeSession(session);
	}
	
	/**
	 * @return Current key ID of the provided data element 
	 */
	public int getCurrentKeyIdForDataElement(SessionObject session, String dataElementName) throws ProtectorException, SessionTimeoutException
	{
		// Unlike the data operations, this passes the session straight to the adapter. No user is
		// looked up through the SessionHandler here, and no user argument is passed.
		return pepproviderAdapter.getCurrentKeyIdForDataElement(session, dataElementName);
	}
	
	/**
	 * @return Key ID from a protected byte array
	 */
	public int extractKeyIdFromData(SessionObject session, String dataElementName, byte[] protectedData) throws ProtectorException, SessionTimeoutException
	{
		// protectedData and dataElementName go to the adapter as given, with the session and no
		// user lookup. The key ID returned is whatever int the adapter reports.
		return pepproviderAdapter.extractKeyIdFromData(session, dataElementName, protectedData);
	}
	
	/**
	 * @return Name of the default data element as reported by the protection provider
	 */
	public String getDefaultDataelementName(SessionObject session, String dataElementName) throws ProtectorException, SessionTimeoutException
	{
		// Takes a dataElementName even though it returns a default name; both the name and the
		// session go to the adapter unchanged, with no user lookup in this class.
		return pepproviderAdapter.getDefaultDataelementName(session, dataElementName);
	}
	
	
	// Protect specialization for integer DataTypes
	
	public boolean protect(SessionObject session, String dataElementName, short[] in, short[] out) throws ProtectorException, SessionTimeoutException
	{
		// Every protect overload follows the same pattern. The user comes from the session through
		// the handler, never from the caller, and goes to the adapter together with the session.
		// Java evaluates arguments left to right, so getUser runs before the adapter is entered;
		// if getUser throws, the adapter is never called. A missing single tweak or missing
		// external tweaks are passed as a plain null.
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, null, null);
	}
	
	/**
	 * Same slots as the short[]-to-short[] form; only the static type of out differs. Java picks
	 * the adapter overload at compile time from that type, so here the adapter gets one byte[] per
	 * input value to fill.
	 */
	public boolean protect(SessionObject session, String dataElementName, short[] in, byte[][] out) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, null, null);
	}
	
	/**
	 * With only external tweaks, the single-tweak slot gets null and extTweaks goes to the seventh
	 * slot. A literal null as the last argument here matches both this overload and the byte[]
	 * tweak one, so Java rejects it as ambiguous unless it is cast.
	 */
	public boolean protect(SessionObject session, String dataElementName, short[] in, short[] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, null, extTweaks);
	}
	
	/**
	 * Sends null for the single tweak and extTweaks for the external ones, with byte[][] output.
	 * This matches the short[]-output form above except for the output type.
	 */
	public boolean protect(SessionObject session, String dataElementName, short[] in, byte[][] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, null, extTweaks);
	}
	
	/**
	 * The single tweak goes in the sixth slot and null in the seventh. The two slots have
	 * different array types, byte[] and byte[][], so swapping them would not compile.
	 */
	public boolean protect(SessionObject session, String dataElementName, short[] in, short[] out, byte[] tweak) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, null);
	}
	
	/**
	 * Single tweak with byte[][] output: tweak in the sixth slot, null for external tweaks. This
	 * mirrors the short[]-output form.
	 */
	public boolean protect(SessionObject session, String dataElementName, short[] in, byte[][] out, byte[] tweak) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, null);
	}
	
	/**
	 * Both tweak kinds are supplied, so no slot is null. This is the only short[] form where
	 * everything the caller passes reaches the adapter.
	 */
	public boolean protect(SessionObject session, String dataElementName, short[] in, short[] out, byte[] tweak, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, extTweaks);
	}
	
	/**
	 * Full form with byte[][] output. All three optional inputs come from the caller: the output
	 * type, the tweak and the external tweaks.
	 */
	public boolean protect(SessionObject session, String dataElementName, short[] in, byte[][] out, byte[] tweak, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, extTweaks);
	}
	
	/**
	 * The int[] family mirrors the short[] family one for one: the same eight shapes with the same
	 * null filling. It differs only in the element type, which selects a different adapter
	 * overload.
	 */
	public boolean protect(SessionObject session, String dataElementName, int[] in, int[] out) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, null, null);
	}
	
	/**
	 * int[] input with byte[][] output; both tweak slots are null. The caller sizes out, and the
	 * adapter fills it.
	 */
	public boolean protect(SessionObject session, String dataElementName, int[] in, byte[][] out) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, null, null);
	}
	
	/**
	 * null in the tweak slot, extTweaks in the last slot. The same literal-null ambiguity as in
	 * the short[] forms applies to the fifth argument.
	 */
	public boolean protect(SessionObject session, String dataElementName, int[] in, int[] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, null, extTweaks);
	}
	
	public boolean protect(SessionObject session, String dataElementName, int[] in, byte[][] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, null, extTweaks);
	}
	
	/**
	 * Single tweak only; the external-tweak slot is null.
	 */
	public boolean protect(SessionObject session, String dataElementName, int[] in, int[] out, byte[] tweak) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, null);
	}
	
	public boolean protect(SessionObject session, String dataElementName, int[] in, byte[][] out, byte[] tweak) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, null);
	}
	
	/**
	 * Both tweaks are supplied; this call has the most arguments in the int[] family.
	 */
	public boolean protect(SessionObject session, String dataElementName, int[] in, int[] out, byte[] tweak, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, extTweaks);
	}
	
	public boolean protect(SessionObject session, String dataElementName, int[] in, byte[][] out, byte[] tweak, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, extTweaks);
	}
	
	/**
	 * The long[] family repeats the same eight shapes. The first form has no tweaks, so both
	 * trailing slots are null.
	 */
	public boolean protect(SessionObject session, String dataElementName, long[] in, long[] out) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, null, null);
	}
	
	/**
	 * long[] input written out as byte[][]; no tweaks, so two nulls.
	 */
	public boolean protect(SessionObject session, String dataElementName, long[] in, byte[][] out) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, null, null);
	}
	
	/**
	 * External tweaks only; the single-tweak slot is null.
	 */
	public boolean protect(SessionObject session, String dataElementName, long[] in, long[] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, null, extTweaks);
	}
	
	public boolean protect(SessionObject session, String dataElementName, long[] in, byte[][] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, null, extTweaks);
	}
	
	/**
	 * Single tweak only; the external-tweak slot is null.
	 */
	public boolean protect(SessionObject session, String dataElementName, long[] in, long[] out, byte[] tweak) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, null);
	}
	
	public boolean protect(SessionObject session, String dataElementName, long[] in, byte[][] out, byte[] tweak) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, null);
	}
	
	/**
	 * Both tweak kinds are passed through for long[] data.
	 */
	public boolean protect(SessionObject session, String dataElementName, long[] in, long[] out, byte[] tweak, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, extTweaks);
	}
	
	/**
	 * Full form with byte[][] output for long[] input; nothing is null unless the caller passes
	 * null.
	 */
	public boolean protect(SessionObject session, String dataElementName, long[] in, byte[][] out, byte[] tweak, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, extTweaks);
	}
	
		
	// Protect specialization for float DataTypes
	
	public boolean protect(SessionObject session, String dataElementName, float[] in, float[] out) throws ProtectorException, SessionTimeoutException
	{
		// The floating-point adapter calls have one fewer argument: there is no single-tweak slot,
		// only extTweaks after out. This is why float has no tweak overloads. For example,
		// protect(s, "E", f, o) becomes adapter(s, user, "E", f, o, null).
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, null);
	}
	
	/**
	 * float[] input with byte[][] output. The last slot holds external tweaks and is null here.
	 */
	public boolean protect(SessionObject session, String dataElementName, float[] in, byte[][] out) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, null);
	}
	
	/**
	 * The caller's extTweaks fills the only trailing slot. This form has no ambiguity with a
	 * literal null, because float has no byte[] tweak overload.
	 */
	public boolean protect(SessionObject session, String dataElementName, float[] in, float[] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, extTweaks);
	}
	
	/**
	 * Both optional choices are made by the caller: byte[][] output and external tweaks.
	 */
	public boolean protect(SessionObject session, String dataElementName, float[] in, byte[][] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, extTweaks);
	}
	
	
	// Protect specialization for double DataTypes
	
	public boolean protect(SessionObject session, String dataElementName, double[] in, double[] out) throws ProtectorException, SessionTimeoutException
	{
		// double[] follows the float[] pattern: a single trailing extTweaks slot, null here.
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, null);
	}
	
	/**
	 * double[] to byte[][]; the trailing external-tweak slot is null.
	 */
	public boolean protect(SessionObject session, String dataElementName, double[] in, byte[][] out) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, null);
	}
	
	/**
	 * External tweaks go in the only trailing slot.
	 */
	public boolean protect(SessionObject session, String dataElementName, double[] in, double[] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, extTweaks);
	}
	
	/**
	 * double[] input, byte[][] output and external tweaks; there is no single-tweak variant for
	 * double.
	 */
	public boolean protect(SessionObject session, String dataElementName, double[] in, byte[][] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, extTweaks);
	}
	
	
	// Protect specialization for date DataTypes
	
	public boolean protect(SessionObject session, String dataElementName, Date[] in, Date[] out) throws ProtectorException, SessionTimeoutException
	{
		// Date has only Date[] output, with no byte[][] form, and uses the one-slot floating-point
		// shape. The trailing extTweaks slot is null.
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, null);
	}
	
	/**
	 * The only Date form that carries tweaks, and only external ones, since there is no
	 * single-tweak slot.
	 */
	public boolean protect(SessionObject session, String dataElementName, Date[] in, Date[] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, extTweaks);
	}
	
	
	// Protect specialization for String DataTypes
	
	public boolean protect(SessionObject session, String dataElementName, String[] in, String[] out) throws ProtectorException, SessionTimeoutException
	{
		// String goes back to the two-slot shape used for short, int and long: tweak, then
		// extTweaks, both null here.
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, null, null);
	}
	
	/**
	 * String[] input with byte[][] output, one byte[] per string, no tweaks.
	 */
	public boolean protect(SessionObject session, String dataElementName, String[] in, byte[][] out) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, null, null);
	}
	
	/**
	 * External tweaks only; the tweak slot is null.
	 */
	public boolean protect(SessionObject session, String dataElementName, String[] in, String[] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, null, extTweaks);
	}
	
	/**
	 * byte[][] output with external tweaks; the tweak slot is null.
	 */
	public boolean protect(SessionObject session, String dataElementName, String[] in, byte[][] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, null, extTweaks);
	}
	
	/**
	 * Single tweak only; the external-tweak slot is null.
	 */
	public boolean protect(SessionObject session, String dataElementName, String[] in, String[] out, byte[] tweak) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, null);
	}
	
	/**
	 * Single tweak with byte[][] output; the external-tweak slot is null.
	 */
	public boolean protect(SessionObject session, String dataElementName, String[] in, byte[][] out, byte[] tweak) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, null);
	}
	
	/**
	 * Both tweak kinds for String[] to String[].
	 */
	public boolean protect(SessionObject session, String dataElementName, String[] in, String[] out, byte[] tweak, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, extTweaks);
	}
	
	/**
	 * Full String form with byte[][] output.
	 */
	public boolean protect(SessionObject session, String dataElementName, String[] in, byte[][] out, byte[] tweak, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, extTweaks);
	}
	
	
	// Protect specialization for CHAR (char[b]) DataTypes
	
	public boolean protect(SessionObject session, String dataElementName, char[][] in, char[][] out) throws ProtectorException, SessionTimeoutException
	{
		// Each inner char[] is one value, so in.length gives the value count and out is shaped the
		// same way. No tweaks, two nulls.
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, null, null);
	}
	
	/**
	 * char[][] input with byte[][] output and no tweaks.
	 */
	public boolean protect(SessionObject session, String dataElementName, char[][] in, byte[][] out) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, null, null);
	}
	
	/**
	 * External tweaks only, with a null tweak slot.
	 */
	public boolean protect(SessionObject session, String dataElementName, char[][] in, char[][] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, null, extTweaks);
	}
	
	public boolean protect(SessionObject session, String dataElementName, char[][] in, byte[][] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, null, extTweaks);
	}
	
	/**
	 * Single tweak only, with a null external-tweak slot.
	 */
	public boolean protect(SessionObject session, String dataElementName, char[][] in, char[][] out, byte[] tweak) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, null);
	}
	
	public boolean protect(SessionObject session, String dataElementName, char[][] in, byte[][] out, byte[] tweak) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, null);
	}
	
	/**
	 * Both tweaks for char[][] data.
	 */
	public boolean protect(SessionObject session, String dataElementName, char[][] in, char[][] out, byte[] tweak, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, extTweaks);
	}
	
	public boolean protect(SessionObject session, String dataElementName, char[][] in, byte[][] out, byte[] tweak, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, extTweaks);
	}
	
	
	// Protect specialization for BYTE (byte[b]) DataTypes
	
	public boolean protect(SessionObject session, String dataElementName, byte[][] in, byte[][] out) throws ProtectorException, SessionTimeoutException
	{
		// For byte data, in and out are already byte[][], so this family has no separate byte[][]
		// output variant: four forms instead of eight.
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, null, null);
	}
	
	/**
	 * External tweaks only; null tweak slot.
	 */
	public boolean protect(SessionObject session, String dataElementName, byte[][] in, byte[][] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, null, extTweaks);
	}
	
	/**
	 * Single tweak only. The same literal-null ambiguity applies between this form and the
	 * extTweaks form.
	 */
	public boolean protect(SessionObject session, String dataElementName, byte[][] in, byte[][] out, byte[] tweak) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, null);
	}
	
	/**
	 * Both tweak kinds for byte[][] data.
	 */
	public boolean protect(SessionObject session, String dataElementName, byte[][] in, byte[][] out, byte[] tweak, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, extTweaks);
	}
	
	// String protect with an additional datetime parameter
	public boolean protect(SessionObject session, String dataElementName, String[] in, String[] out, byte[] tweak, byte[][] extTweaks, byte[] datetime) throws ProtectorException, SessionTimeoutException
   {
     // datetime goes in as an eighth argument after extTweaks. Only String has this form, and it
     // is the only seven-parameter protect, so callers can pass null for tweak or extTweaks here
     // without any ambiguity.
     return pepproviderAdapter.protect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, extTweaks, datetime);
   }
		
	
	// Unprotect specialization for integer DataTypes
	
	public boolean unprotect(SessionObject session, String dataElementName, short[] in, short[] out) throws ProtectorException, SessionTimeoutException
	{
		// Unprotect mirrors protect with the same slots and the same null filling; only the
		// direction is reversed. No tweaks, two nulls.
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, null, null);
	}
	
	/**
	 * Takes byte[][] input and typed output, the reverse argument shape of protect(short[] in,
	 * byte[][] out). The static type of out picks the adapter overload.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, byte[][] in, short[] out) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, null, null);
	}
	
	/**
	 * External tweaks only; null single-tweak slot.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, short[] in, short[] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, null, extTweaks);
	}
	
	/**
	 * byte[][] input, short[] output, external tweaks; null single-tweak slot.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, byte[][] in, short[] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, null, extTweaks);
	}
	
	/**
	 * Single tweak only; null external-tweak slot. A literal null fifth argument is ambiguous with
	 * the extTweaks form, as in protect.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, short[] in, short[] out, byte[] tweak) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, null);
	}
	
	/**
	 * byte[][] input with a single tweak; null external-tweak slot.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, byte[][] in, short[] out, byte[] tweak) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, null);
	}
	
	/**
	 * Both tweak kinds are passed for short[] data.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, short[] in, short[] out, byte[] tweak, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, extTweaks);
	}
	
	/**
	 * Full form from byte[][] input back to short[].
	 */
	public boolean unprotect(SessionObject session, String dataElementName, byte[][] in, short[] out, byte[] tweak, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, extTweaks);
	}
	
	/**
	 * The int[] unprotect family repeats the short[] shapes. The first form has no tweaks.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, int[] in, int[] out) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, null, null);
	}
	
	/**
	 * byte[][] input to int[] output; both tweak slots are null.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, byte[][] in, int[] out) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, null, null);
	}
	
	/**
	 * External tweaks only.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, int[] in, int[] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, null, extTweaks);
	}
	
	/**
	 * byte[][] input with external tweaks; null tweak slot.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, byte[][] in, int[] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, null, extTweaks);
	}
	
	
	/**
	 * Single tweak only; null external-tweak slot.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, int[] in, int[] out, byte[] tweak) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, null);
	}
	
	/**
	 * byte[][] input with single tweak; null external-tweak slot.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, byte[][] in, int[] out, byte[] tweak) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, null);
	}
	
	/**
	 * Both tweaks for int[] data.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, int[] in, int[] out, byte[] tweak, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, extTweaks);
	}
	
	/**
	 * Full form from byte[][] input to int[] output.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, byte[][] in, int[] out, byte[] tweak, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, extTweaks);
	}
	
	
	/**
	 * long[] unprotect with no tweaks.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, long[] in, long[] out) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, null, null);
	}
	
	/**
	 * byte[][] input to long[] output, no tweaks.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, byte[][] in, long[] out) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, null, null);
	}
	
	/**
	 * External tweaks only for long[].
	 */
	public boolean unprotect(SessionObject session, String dataElementName, long[] in, long[] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, null, extTweaks);
	}
	
	/**
	 * byte[][] input with external tweaks.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, byte[][] in, long[] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, null, extTweaks);
	}
	
	/**
	 * Single tweak only for long[].
	 */
	public boolean unprotect(SessionObject session, String dataElementName, long[] in, long[] out, byte[] tweak) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, null);
	}
	
	/**
	 * byte[][] input with a single tweak.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, byte[][] in, long[] out, byte[] tweak) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, null);
	}
	
	/**
	 * Both tweaks for long[].
	 */
	public boolean unprotect(SessionObject session, String dataElementName, long[] in, long[] out, byte[] tweak, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, extTweaks);
	}
	
	/**
	 * Full form from byte[][] input to long[] output.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, byte[][] in, long[] out, byte[] tweak, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, extTweaks);
	}
	
	
	// Unprotect specialization for float DataTypes
	
	public boolean unprotect(SessionObject session, String dataElementName, float[] in, float[] out) throws ProtectorException, SessionTimeoutException
	{
		// Floating-point unprotect uses the one-trailing-slot shape: extTweaks only, null here.
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, null);
	}
	
	/**
	 * byte[][] input to float[] output; the only trailing slot is null.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, byte[][] in, float[] out) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, null);
	}
	
	/**
	 * External tweaks in the single trailing slot.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, float[] in, float[] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, extTweaks);
	}
	
	/**
	 * byte[][] input, float[] output, external tweaks.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, byte[][] in, float[] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, extTweaks);
	}
	
	
	// Unprotect specialization for double DataTypes
	
	public boolean unprotect(SessionObject session, String dataElementName, double[] in, double[] out) throws ProtectorException, SessionTimeoutException
	{
		// double[] unprotect with the single trailing slot null.
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, null);
	}
	
	/**
	 * byte[][] input to double[] output; null external tweaks.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, byte[][] in, double[] out) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, null);
	}
	
	/**
	 * External tweaks for double[].
	 */
	public boolean unprotect(SessionObject session, String dataElementName, double[] in, double[] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, extTweaks);
	}
	
	/**
	 * byte[][] input, double[] output, external tweaks.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, byte[][] in, double[] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, extTweaks);
	}
	
	
	// Unprotect specialization for date DataTypes
	
	public boolean unprotect(SessionObject session, String dataElementName, Date[] in, Date[] out) throws ProtectorException, SessionTimeoutException
	{
		// Date unprotect accepts only Date[] input, matching protect, which has no byte[][] output
		// for dates. The trailing slot is null.
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, null);
	}
	
	/**
	 * External tweaks are the only tweak form available for Date.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, Date[] in, Date[] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, extTweaks);
	}
	
	
	// Unprotect specialization for String DataTypes
	
	public boolean unprotect(SessionObject session, String dataElementName, String[] in, String[] out) throws ProtectorException, SessionTimeoutException
	{
		// String unprotect with two null tweak slots.
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, null, null);
	}
	
	/**
	 * byte[][] input to String[] output, no tweaks.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, byte[][] in, String[] out) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, null, null);
	}
	
	/**
	 * External tweaks only.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, String[] in, String[] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, null, extTweaks);
	}
	
	/**
	 * byte[][] input with external tweaks.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, byte[][] in, String[] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, null, extTweaks);
	}
	
	/**
	 * Single tweak only.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, String[] in, String[] out, byte[] tweak) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, null);
	}
	
	/**
	 * byte[][] input with a single tweak.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, byte[][] in, String[] out, byte[] tweak) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, null);
	}
	
	/**
	 * Both tweaks for String[].
	 */
	public boolean unprotect(SessionObject session, String dataElementName, String[] in, String[] out, byte[] tweak, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, extTweaks);
	}
	
	/**
	 * Full form from byte[][] input to String[] output.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, byte[][] in, String[] out, byte[] tweak, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, extTweaks);
	}
	
	
	// Unprotect specialization for CHAR (char[b]) DataTypes
	
	public boolean unprotect(SessionObject session, String dataElementName, char[][] in, char[][] out) throws ProtectorException, SessionTimeoutException
	{
		// char[][] unprotect with no tweaks; each inner array is one value.
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, null, null);
	}
	
	/**
	 * byte[][] input to char[][] output; the type of out picks the char adapter overload rather
	 * than the byte one.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, byte[][] in, char[][] out) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, null, null);
	}
	
	/**
	 * External tweaks only.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, char[][] in, char[][] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, null, extTweaks);
	}
	
	/**
	 * byte[][] input with external tweaks to char[][].
	 */
	public boolean unprotect(SessionObject session, String dataElementName, byte[][] in, char[][] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, null, extTweaks);
	}
	
	/**
	 * Single tweak only.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, char[][] in, char[][] out, byte[] tweak) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, null);
	}
	
	/**
	 * byte[][] input with a single tweak to char[][].
	 */
	public boolean unprotect(SessionObject session, String dataElementName, byte[][] in, char[][] out, byte[] tweak) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, null);
	}
	
	/**
	 * Both tweaks for char[][].
	 */
	public boolean unprotect(SessionObject session, String dataElementName, char[][] in, char[][] out, byte[] tweak, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, extTweaks);
	}
	
	/**
	 * Full form from byte[][] input to char[][] output.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, byte[][] in, char[][] out, byte[] tweak, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, extTweaks);
	}
	
	
	// Unprotect specialization for BYTE (byte[b]) DataTypes

	public boolean unprotect(SessionObject session, String dataElementName, byte[][] in, byte[][] out) throws ProtectorException, SessionTimeoutException
	{
		// Because byte[][] is both the byte data type and the generic input type, only out
		// distinguishes these four forms from the typed-output ones above; byte[][] out selects
		// this family.
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, null, null);
	}
	
	/**
	 * External tweaks only for byte data.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, byte[][] in, byte[][] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, null, extTweaks);
	}

	/**
	 * Single tweak only for byte data.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, byte[][] in, byte[][] out, byte[] tweak) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, null);
	}
	
	/**
	 * Both tweaks for byte data.
	 */
	public boolean unprotect(SessionObject session, String dataElementName, byte[][] in, byte[][] out, byte[] tweak, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, extTweaks);
	}
	
	// String unprotect with an additional datetime parameter
   public boolean unprotect(SessionObject session, String dataElementName, String[] in, String[] out, byte[] tweak, byte[][] extTweaks, byte[] datetime) throws ProtectorException, SessionTimeoutException
   {
     // The datetime argument follows extTweaks as the eighth adapter argument, matching the String
     // protect form with datetime.
     return pepproviderAdapter.unprotect(session, sessionHandler.getUser(session), dataElementName, in, out, tweak, extTweaks, datetime);
   }
	
	
	// Reprotect specialization for integer DataTypes
	
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, short[] in, short[] out) throws ProtectorException, SessionTimeoutException
	{
		// Names are swapped for the adapter: reprotect(s, "OLD_E", "NEW_E", in, out) calls
		// adapter(s, user, "NEW_E", "OLD_E", in, out, null, null, null). Both are Strings, so the
		// compiler would not catch a wrong order. The three nulls are the new tweak, old tweak and
		// external tweaks.
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, null, null, null);
	}
	
	/**
	 * Only extTweaks is supplied; it goes in the last slot after the two null per-side tweaks.
	 * Input and output share one element type: reprotect has no byte[][] variants.
	 */
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, short[] in, short[] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, null, null, extTweaks);
	}
	
	/**
	 * The caller passes oldTweak then newTweak, but the adapter receives newTweak then oldTweak.
	 * Both are byte[], so swapping them would compile and silently pair each tweak with the wrong
	 * element.
	 */
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, short[] in, short[] out, byte[] oldTweak, byte[] newTweak) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, newTweak, oldTweak, null);
	}
	
	/**
	 * Both per-side tweaks go in, reordered new-then-old, with external tweaks last.
	 */
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, short[] in, short[] out, byte[] oldTweak, byte[] newTweak, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, newTweak, oldTweak, extTweaks);
	}
	
	/**
	 * int[] reprotect follows the short[] shapes. The names are reordered and all three tweak
	 * slots are null.
	 */
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, int[] in, int[] out) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, null, null, null);
	}
	
	/**
	 * External tweaks only; both per-side tweak slots are null.
	 */
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, int[] in, int[] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, null, null, extTweaks);
	}
	
	/**
	 * Tweaks reordered to new, old; external tweaks null.
	 */
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, int[] in, int[] out, byte[] oldTweak, byte[] newTweak) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, newTweak, oldTweak, null);
	}
	
	/**
	 * Full int[] form: names and tweaks reordered, external tweaks last.
	 */
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, int[] in, int[] out, byte[] oldTweak, byte[] newTweak, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, newTweak, oldTweak, extTweaks);
	}

	/**
	 * long[] reprotect with reordered names and three null slots.
	 */
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, long[] in, long[] out) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, null, null, null);
	}
	
	/**
	 * External tweaks only for long[].
	 */
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, long[] in, long[] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, null, null, extTweaks);
	}

	/**
	 * Tweaks reordered to new, old for long[].
	 */
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, long[] in, long[] out, byte[] oldTweak, byte[] newTweak) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, newTweak, oldTweak, null);
	}
	
	/**
	 * Full long[] form.
	 */
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, long[] in, long[] out, byte[] oldTweak, byte[] newTweak, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, newTweak, oldTweak, extTweaks);
	}
	
	
	// Reprotect specialization for float DataTypes
	
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, float[] in, float[] out) throws ProtectorException, SessionTimeoutException
	{
		// Floating-point reprotect has no per-side tweaks: after the reordered names and the
		// arrays comes only extTweaks, null here.
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, null);
	}
	
	/**
	 * External tweaks for float[]; the names are still reordered to new, old.
	 */
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, float[] in, float[] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, extTweaks);
	}
	
	
	// Reprotect specialization for double DataTypes
	
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, double[] in, double[] out) throws ProtectorException, SessionTimeoutException
	{
		// double[] reprotect with reordered names and a null trailing slot.
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, null);
	}
	
	/**
	 * External tweaks for double[] reprotect.
	 */
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, double[] in, double[] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, extTweaks);
	}
	
	
	// Reprotect specialization for date DataTypes
	
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, Date[] in, Date[] out) throws ProtectorException, SessionTimeoutException
	{
		// Date reprotect follows the float shape: reordered names and one trailing slot, null
		// here.
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, null);
	}
	
	/**
	 * External tweaks are the only tweak form for Date reprotect.
	 */
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, Date[] in, Date[] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, extTweaks);
	}
	
	
	// Reprotect specialization for String DataTypes
	
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, String[] in, String[] out) throws ProtectorException, SessionTimeoutException
	{
		// String reprotect uses the three-slot shape with reordered names; all three slots are
		// null.
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, null, null, null);
	}
	
	/**
	 * External tweaks only; both per-side tweaks null.
	 */
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, String[] in, String[] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, null, null, extTweaks);
	}
	
	/**
	 * Tweaks reordered new, old for String[].
	 */
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, String[] in, String[] out, byte[] oldTweak, byte[] newTweak) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, newTweak, oldTweak, null);
	}
	
	/**
	 * Full String form without datetimes.
	 */
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, String[] in, String[] out, byte[] oldTweak, byte[] newTweak, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, newTweak, oldTweak, extTweaks);
	}
	
	
	// Reprotect specialization for CHAR (char[b]) DataTypes
	
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, char[][] in, char[][] out) throws ProtectorException, SessionTimeoutException
	{
		// char[][] reprotect with reordered names and three null slots.
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, null, null, null);
	}
	
	/**
	 * External tweaks only for char[][].
	 */
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, char[][] in, char[][] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, null, null, extTweaks);
	}
	
	/**
	 * Tweaks reordered new, old for char[][].
	 */
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, char[][] in, char[][] out, byte[] oldTweak, byte[] newTweak) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, newTweak, oldTweak, null);
	}
	
	/**
	 * Full char[][] form.
	 */
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, char[][] in, char[][] out, byte[] oldTweak, byte[] newTweak, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, newTweak, oldTweak, extTweaks);
	}
	
	
	// Reprotect specialization for BYTE (byte[b]) DataTypes
	
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, byte[][] in, byte[][] out) throws ProtectorException, SessionTimeoutException
	{
		// byte[][] reprotect with reordered names and three null slots.
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, null, null, null);
	}
	
	/**
	 * External tweaks only for byte[][].
	 */
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, byte[][] in, byte[][] out, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, null, null, extTweaks);
	}
	
	/**
	 * Tweaks reordered new, old for byte[][].
	 */
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, byte[][] in, byte[][] out, byte[] oldTweak, byte[] newTweak) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, newTweak, oldTweak, null);
	}
	
	/**
	 * Full byte[][] form; like every reprotect form here, in and out have the same type.
	 */
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, byte[][] in, byte[][] out, byte[] oldTweak, byte[] newTweak, byte[][] extTweaks) throws ProtectorException, SessionTimeoutException
	{
		return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, newTweak, oldTweak, extTweaks);
	}

	// String reprotect with additional old and new datetime parameters
	public boolean reprotect(SessionObject session, String oldDataElementName, String newDataElementName, String[] in, String[] out, byte[] oldTweak, byte[] newTweak, byte[][] extTweaks, byte[] oldDateTime, byte[] newDateTime) throws ProtectorException, SessionTimeoutException
   {
     // Only String has this form. oldDateTime and newDateTime go to the adapter as a pair, like
     // the old and new tweaks, in the adapter's order: new first, then old.
     return pepproviderAdapter.reprotect(session, sessionHandler.getUser(session), newDataElementName, oldDataElementName, in, out, newTweak, oldTweak, extTweaks, newDateTime, oldDateTime);
   }
	
}
