/*
 * Wraps a session id as the handle that callers pass back to SessionHandler.
 */
package com.bellario.ap.java;

import java.util.UUID;

public class SessionObject {

	private UUID SessionId;

	public SessionObject(UUID newSessionId) {
		SessionId = newSessionId;

	}

	public UUID getSessionId() {
		return SessionId;
	}

}
