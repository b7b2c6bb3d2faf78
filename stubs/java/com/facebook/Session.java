/*
 * Plain stand-in for the Facebook SDK's Session (sign-in is not rebuilt here): a session is opened
 * by the stand-in LoginButton and closed when cleared.
 */
package com.facebook;

public class Session {
	private static Session active;
	private SessionState state = SessionState.CLOSED;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static Session getActiveSession() {
		return active;
	}

	public static Session openActiveSession(StatusCallback callback) {
		active = new Session();
		active.state = SessionState.OPENED;
		if (callback != null) {
			callback.call(active, active.state, null);
		}
		return active;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
		active = null;
	}
}
