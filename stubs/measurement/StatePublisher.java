package measurement;

/** Stand-in for an ad-measurement SDK's session state publisher, which tells the ad the device volume. */
public interface StatePublisher {
    void publishVolume(float volume);
}
