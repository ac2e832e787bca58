package measurement;

import java.util.ArrayList;

/** Stand-in for an ad-measurement SDK's registry of ad sessions. */
public class SessionRegistry {
    /** The shared registry. */
    public static final SessionRegistry INSTANCE = new SessionRegistry();

    private final ArrayList<AdSession> sessions = new ArrayList<>();

    /** The registered sessions; a session registers by being added to this list. */
    public ArrayList<AdSession> getSessions() {
        return sessions;
    }
}
