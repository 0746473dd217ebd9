/*
 * Holds one stored session: a random id, its user, the time it was last used and its last error
 * message.
 */
package com.bellario.ap.java;

import java.util.Date;
import java.util.UUID;

public class SessionStoreObject {
	private UUID SessionId;
	private Date TimeStamp;
	private String ApiUser;
	private String LastError;

	public SessionStoreObject(String newUser) {
		SessionId = UUID.randomUUID();
		ApiUser = newUser;
		// The creation time starts the idle clock; SessionHandler refreshes it when alreadyExist
		// or getUser finds the entry, and cleanup drops the entry once the idle time reaches the
		// timeout.
		TimeStamp = new Date();
	}

	public Date getTimeStamp() {
		return TimeStamp;
	}

	public void setTimeStamp(Date newTimeStamp) {
		TimeStamp = newTimeStamp;
	}

	public UUID getSessionId() {
		return SessionId;
	}

	public void setSessionId(UUID SessionId) {
		this.SessionId = SessionId;
	}

	public String getApiUser() {
		return ApiUser;
	}

	public void setApiUser(String apiUser) {
		ApiUser = apiUser;
	}

	public String getLastError() {
		return LastError;
	}

	public void setLastError(String lastError) {
		LastError = lastError;
	}

}
