package com.bellario.ap.java;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Keeps one list of sessions keyed by API user and searches it linearly on every call.
 */
public class SessionHandler {
	private List<SessionStoreObject> sessions;
	int timeToLive;

	/*
	 * Constructor, containing minutesToLive -- the time before a session is
	 * considered "dead"
	 */
	public SessionHandler(int minutesToLive) {
		sessions = new ArrayList<SessionStoreObject>();
		// Held in milliseconds to compare with Date.getTime(); 30 minutes gives 1,800,000. Inputs
		// above 35,791 minutes exceed int range. Zero or less expires every session at the next
		// cleanup.
		this.timeToLive = minutesToLive * 60 * 1000;
	}

	/*
	 * If the session already exists, return a Session Object. If the session
	 * does not exist, return null.
	 */
	public synchronized SessionObject alreadyExist(String apiUser) throws ProtectorException {

		// Stays null when no stored session matches the user.
		SessionObject result = null;

		if (null == apiUser) {

			/* Print debugging information */
			if (Config.isDebug()) {
				System.out.println(this.getClass().getName() + ": Null input");
			}

			throw new ProtectorException("Null input");

		}

		if ("".equals(apiUser)) {

			/* Print debugging information */
			if (Config.isDebug()) {
				System.out.println(this.getClass().getName() + ": Empty input");
			}

			throw new ProtectorException("Empty input");

		}

		/* If the session already exists, create a Session Object */
		for (SessionStoreObject s : sessions) {
			// The first match wins. A lookup renews the timestamp, so it keeps the session alive
			// against cleanup.
			if (s.getApiUser().equals(apiUser)) {

				/* Update timestamp */
				s.setTimeStamp(new Date());

				/* Valid session object */
				result = new SessionObject(s.getSessionId());

				/* Print debugging information */
				if (Config.isDebug()) {
					System.out.println(this.getClass().getName() + ": Session already exist for \"" + apiUser + "\"");
				}

				break;

			}

		}

		/*
		 * Should a session not exsist in the store, return null to indicate
		 * that
		 */
		return result;

	}

	/*
	 * Create a new session, store in a list
	 */
	public synchronized SessionObject add(String newApiUser) throws ProtectorException {
		// There is no check for an existing session. Adding one user twice stores two entries, and
		// alreadyExist finds the first.
		SessionObject result = null;

		if (null == newApiUser) {

			/* Print debugging information */
			if (Config.isDebug()) {
				System.out.println(this.getClass().getName() + ": Null input");
			}

			throw new ProtectorException("Null input");

		}

		if ("".equals(newApiUser)) {

			/* Print debugging information */
			if (Config.isDebug()) {
				System.out.println(this.getClass().getName() + ": Empty input");
			}

			throw new ProtectorException("Empty input");

		}

		/* Create a new session with a new object */
		SessionStoreObject newSession = new SessionStoreObject(newApiUser);

		// ArrayList.add always returns true, so the result is non-null once the input checks pass.
		if (sessions.add(newSession)) {

			/* Print debugging information */
			if (Config.isDebug()) {
				System.out.println(this.getClass().getName() + ": New session created for \"" + newApiUser + "\"");
			}

			result = new SessionObject(newSession.getSessionId());

		}
		return result;
	}

	/*
	 * Remove dead sessions, dead sessions are defined by getting the
	 * difference, between the current time, when this method is called, and the
	 * time the session last was updated
	 */
	public synchronized void cleanup() {
		/* Variables */
		Date current;
		// One instant is taken for the whole pass, so every session is judged against the same
		// time.
		current = new Date();

		/* Create an iterator */
		Iterator<SessionStoreObject> iterator = sessions.iterator();

		// Removal goes through the iterator. Removing from the list inside a for-each would throw
		// ConcurrentModificationException.
		while (iterator.hasNext()) {
			// The test uses >=, so a session idle exactly timeToLive is removed, e.g. 60,000 ms
			// idle in a one-minute store.
			SessionStoreObject iteratorObject = iterator.next();

			/* Check the timeStamp */
			if ((current.getTime() - iteratorObject.getTimeStamp().getTime()) >= timeToLive) {

				/* Print debugging information */
				if (Config.isDebug()) {
					System.out.println(
							this.getClass().getName() + ": Session cleanup for \"" + iteratorObject.getApiUser() + "\"");
				}

				/* Cleanup iterator object, sessions object */
				iterator.remove();
			}
		}
	}

	/*
	 * Remove a session from the list
	 */
	public synchronized void remove(UUID sessionId) throws ProtectorException {
		if (null == sessionId) {

			/* Print debugging information */
			if (Config.isDebug()) {
				System.out.println(this.getClass().getName() + ": Null input");
			}

			throw new ProtectorException("Null input");

		}

		/* Create an iterator */
		Iterator<SessionStoreObject> iterator = sessions.iterator();

		// Iteration continues after a match, so every entry with this id is removed. An unknown id
		// is ignored.
		while (iterator.hasNext()) {
			SessionStoreObject iteratorObject = iterator.next();

			/* If target was found, remove, cleanup */
			if (iteratorObject.getSessionId().equals(sessionId)) {

				/* Print debugging information */
				if (Config.isDebug()) {
					System.out.println(
							this.getClass().getName() + ": Session removed for \"" + iteratorObject.getApiUser() + "\"");
				}

				/* Cleanup iterator object, sessions object */
				iterator.remove();

			}

		}
	}

	/*
	 * If the session exists, return its user. If the session does not exist,
	 * throw a SessionTimeoutException.
	 */
	public synchronized String getUser(UUID sessionId) throws ProtectorException {
		/* Variables */
		String result = null;

		if (null == sessionId) {

			/* Print debugging information */
			if (Config.isDebug()) {
				System.out.println(this.getClass().getName() + ": Null input");
			}

			throw new ProtectorException("Null input");
		}

		/* If the session exists, get its user */
		for (SessionStoreObject s : sessions) {
			// The lookup renews the session's timestamp, like alreadyExist.
			if (s.getSessionId().equals(sessionId)) {

				/* Update timestamp */
				s.setTimeStamp(new Date());

				/* Valid session object */
				result = s.getApiUser();

			}
		}

		/* Should a session not exsist in the store, throw exception */
		if (null == result) {

			// A non-positive timeout expires every session at the first cleanup, so a miss is
			// reported as a bad timeout value instead.
			if (timeToLive <= 0) {
				throw new SessionTimeoutException("Invalid session timeout value");
			}

			throw new SessionTimeoutException("Session timeout or invalid");
		}

		return result;
	}

	/**
	 * Counts the stored sessions, live and expired alike.
	 */
	public int getNumSessions() {
		return sessions.size();
	}

	/**
	 * A null or unknown session id matches nothing, and the message is dropped without error.
	 */
	public synchronized void setLastError(UUID sessionId, String errorMessage) throws ProtectorException {
		if (null == errorMessage) {

			/* Print debugging information */
			if (Config.isDebug()) {
				System.out.println(this.getClass().getName() + ": Null input");
			}

			throw new ProtectorException("Null input");

		}

		if ("".equals(errorMessage)) {

			/* Print debugging information */
			if (Config.isDebug()) {
				System.out.println(this.getClass().getName() + ": Empty input");
			}

			throw new ProtectorException("Empty input");

		}

		// Unlike getUser, recording an error does not renew the session timestamp.
		for (SessionStoreObject s : sessions) {
			if (s.getSessionId().equals(sessionId)) {

				/* Print debugging information */
				if (Config.isDebug()) {
					System.out.println(this.getClass().getName() + ": Method returned false for session owned by "
							+ s.getApiUser() + " containing errorMessage: " + errorMessage);
				}

				s.setLastError(errorMessage);

			}
		}

	}

	/**
	 * Throws SessionTimeoutException for an unknown id. A known session with no recorded error
	 * returns null.
	 */
	public synchronized String getLastError(UUID sessionId) throws ProtectorException {
		/* Variables */
		String result = null;
		Boolean found = false;

		if (null == sessionId) {

			/* Print debugging information */
			if (Config.isDebug()) {
				System.out.println(this.getClass().getName() + ": Null input");
			}

			throw new ProtectorException("Null input");
		}

		/* If the session already exists, get session object */
		for (SessionStoreObject s : sessions) {
			if (s.getSessionId().equals(sessionId)) {

				// Tracked apart from result because a live session's last error can be null.
				found = true;
				result = s.getLastError();

			}

		}

		if (!found) {
			throw new SessionTimeoutException("Session timeout or invalid");
		}

		return result;
	}

	/**
	 * Drops expired sessions, then gives back the user's live session or a new one.
	 */
	public synchronized SessionObject createSession(String user) throws ProtectorException {
		cleanup();
		SessionObject result = alreadyExist(user);
		return (null != result) ? result : add(user);
	}

	public synchronized void closeSession(SessionObject session) throws ProtectorException {
		remove(idOf(session));
	}

	public synchronized String getUser(SessionObject session) throws ProtectorException {
		cleanup();
		return getUser(idOf(session));
	}

	public synchronized String getLastError(SessionObject session) throws ProtectorException {
		cleanup();
		return getLastError(idOf(session));
	}

	/**
	 * A null session gives a null id, which the id-based methods refuse as null input.
	 */
	private static UUID idOf(SessionObject session) {
		return (null == session) ? null : session.getSessionId();
	}

}
