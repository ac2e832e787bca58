package measurement;

import audio.volume.VolumeChangeListener;

/** Stand-in for an ad-measurement SDK's volume listener: the last device volume and the session registry. */
public class SessionVolumeListener implements VolumeChangeListener {
    public float volume;
    public SessionRegistry registry;
}
