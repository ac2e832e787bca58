package audio.volume;

/** Stand-in for an ad-measurement SDK's volume listener type; measurement.SessionVolumeListener is the one in use. */
public interface VolumeChangeListener {
}
