package audio.volume;

/** Stand-in for an ad-measurement SDK's callback type, which the volume observer only stores. */
public interface VolumeCallback {
}
