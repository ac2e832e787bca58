package j9;

/** Stand-in for an ad-measurement SDK's ad session, registered in l9.a. */
public class l_2 {
    /** Hands the session's state (here the device volume) on to the ad. */
    public StatePublisher e;
}
