package l9;

import j9.l_2;

import java.util.ArrayList;

/** Stand-in for an ad-measurement SDK's registry of ad sessions. */
public class a {
    /** The shared registry. */
    public static final a c = new a();

    private final ArrayList<l_2> sessions = new ArrayList<>();

    /** The registered sessions; a session registers by being added to this list. */
    public ArrayList<l_2> b() {
        return sessions;
    }
}
