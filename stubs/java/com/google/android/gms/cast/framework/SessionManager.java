// Stand-in for the Cast framework's SessionManager (play-services-cast-framework needs Google Play
// services and a cast device). The stand-in cast device starts and ends its one session here; the
// session listeners and then the cast state listeners hear of it, as in the framework.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {
    private final List<SessionManagerListener<CastSession>> mListeners = new ArrayList<>();
    private final List<CastStateListener> mCastStateListeners = new ArrayList<>();
    private CastSession mCurrentSession;
    private int mSessionCount;

    SessionManager() {
    }

    public CastSession getCurrentCastSession() {
        return mCurrentSession;
    }

    /**
     * Unlike the framework, which takes listeners for any Session type and can remove them, this
     * keeps only CastSession listeners, drops the rest and removes none.
     */
    @SuppressWarnings("unchecked")
    public <T> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        if (sessionClass == CastSession.class) {
            mListeners.add((SessionManagerListener<CastSession>) listener);
        }
    }

    void addCastStateListener(CastStateListener listener) {
        mCastStateListeners.add(listener);
    }

    void removeCastStateListener(CastStateListener listener) {
        mCastStateListeners.remove(listener);
    }

    void startSession() {
        CastSession session = new CastSession();
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(mListeners)) {
            listener.onSessionStarting(session);
        }
        session.setConnected(true);
        mCurrentSession = session;
        // The id is a local counter string, not one the receiver assigns.
        String sessionId = "stand-in-session-" + ++mSessionCount;
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(mListeners)) {
            listener.onSessionStarted(session, sessionId);
        }
        castStateChanged(CastState.CONNECTED);
    }

    void endSession() {
        CastSession session = mCurrentSession;
        if (session == null) {
            return;
        }
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(mListeners)) {
            listener.onSessionEnding(session);
        }
        session.setConnected(false);
        mCurrentSession = null;
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(mListeners)) {
            listener.onSessionEnded(session, 0);
        }
        castStateChanged(CastState.NOT_CONNECTED);
    }

    private void castStateChanged(int state) {
        for (CastStateListener listener : new ArrayList<>(mCastStateListeners)) {
            listener.onCastStateChanged(state);
        }
    }
}
