package measurement;

/** Stand-in for an ad-measurement SDK's ad session, registered in SessionRegistry. */
public class AdSession {
    /** Hands the session's state (here the device volume) on to the ad. */
    public StatePublisher publisher;
}
