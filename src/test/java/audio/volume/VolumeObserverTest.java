/*
 * Checks that the volume observer forwards the music stream's level, as a fraction of its maximum,
 * to every registered ad session, and only when that level differs from the last one it forwarded.
 */
package audio.volume;

import static org.junit.Assert.*;

import android.content.Context;
import android.media.AudioManager;

import measurement.AdSession;
import measurement.SessionRegistry;
import measurement.SessionVolumeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolumeObserverTest {
    @Test
    public void changedMusicVolumeReachesEverySession() {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        SessionVolumeListener listener = new SessionVolumeListener();
        listener.registry = new SessionRegistry();
        List<Float> heard = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            AdSession session = new AdSession();
            // Both sessions append to the same list, so each forwarded change adds two equal
            // entries.
            session.publisher = heard::add;
            listener.registry.getSessions().add(session);
        }
        VolumeObserver observer = new VolumeObserver(null, context, null, listener);
        observer.onChange(false);
        // The volume is the same as at the call before, so the expected list gains nothing here.
        observer.onChange(false);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        observer.onChange(false);
        // This is volume 6 over the stream's maximum; with a maximum of 15, for example, it would
        // be 0.4.
        float level = 6f / max;
        assertEquals(Arrays.asList(level, level, 0f, 0f), heard);
        // The listener keeps the last forwarded level, which is 0 after the mute.
        assertEquals(0f, listener.volume, 0f);
    }
}
