/*
 * Turns the music stream level into a 0–1 fraction on each content change and pushes it to every
 * registered ad session when it differs from the last value seen. onChange computes the fraction,
 * stores it in currentVolume and calls applyVolume, which writes it into the listener and walks
 * the session registry. The Handler given to the constructor decides where onChange is delivered.
 */
package audio.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import measurement.AdSession;
import measurement.SessionRegistry;
import measurement.SessionVolumeListener;

public final class VolumeObserver extends ContentObserver {
    public final AudioManager audioManager;
    public final Context context;
    public float currentVolume;
    public final VolumeCallback callback;
    public final VolumeChangeListener listener;

    public final float getVolumeFraction() {
        int streamVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int streamMaxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // For example, level 7 of max 15 gives about 0.467. A zero max or zero level returns 0,
        // which also avoids dividing by zero, and min caps the result at 1.
        return streamMaxVolume > 0 && streamVolume > 0 ?
                Math.min(((float) streamVolume) / ((float) streamMaxVolume), 1) : 0.0F;
    }

    public final void applyVolume() {
        float volume = this.currentVolume;
        // The listener must be a SessionVolumeListener, or this cast throws.
        SessionVolumeListener volumeListener = (SessionVolumeListener) listener;
        volumeListener.volume = volume;
        // The registry is filled in lazily with the shared instance on first use.
        if (volumeListener.registry == null)
            volumeListener.registry = SessionRegistry.INSTANCE;
        for (AdSession session : volumeListener.registry.getSessions()) {
            session.publisher.publishVolume(volume);
        }
    }

    @Override
    public void onChange(final boolean b) {
        super.onChange(b);
        final float volumeFraction = this.getVolumeFraction();
        // Exact float comparison suppresses repeat publishes. Since currentVolume starts at 0, the
        // first change to a nonzero level always publishes.
        if (volumeFraction != this.currentVolume) {
            this.currentVolume = volumeFraction;
            this.applyVolume();
        }
    }

    public VolumeObserver(final Handler handler, final Context context, final VolumeCallback callback, final VolumeChangeListener listener) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
        this.callback = callback;
        this.listener = listener;
    }

}
