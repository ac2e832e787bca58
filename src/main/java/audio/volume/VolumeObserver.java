package audio.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import audio.volume.a;
import audio.volume.c_2;

import j9.l_2;

import l9.g_2;

public final class VolumeObserver extends ContentObserver {
    public final AudioManager audioManager;
    public final Context context;
    public float currentVolume;
    public final a callback;
    public final c_2 listener;

    /**
     * Stream volume as a fraction of its maximum, capped at 1. A zero maximum or zero volume gives
     * 0, so there is no division by zero. For example, 6 of 15 gives 0.4.
     */
    public final float getVolumeFraction() {
        int streamVolume = this.audioManager.getStreamVolume(3);
        int streamMaxVolume = this.audioManager.getStreamMaxVolume(3);
        return streamMaxVolume > 0 && streamVolume > 0 ?
                Math.min(((float) streamVolume) / ((float) streamMaxVolume), 1) : 0.0F;
    }

    public final void applyVolume() {
        c_2 target = listener;
        float volume = this.currentVolume;
        g_2 g = (g_2)target;
        g.a = volume;
        if (g.e == null)
            g.e = l9.a.c;
        for (l_2 item : g.e.b()) {
            item.e.b(volume);
        }
    }

    @Override
    public void onChange(final boolean b) {
        super.onChange(b);
        final float volumeFraction = this.getVolumeFraction();
        // Applies only on a real change, so repeated notifications at the same level do nothing.
        // currentVolume starts at 0, so the first non-silent reading is applied.
        if (volumeFraction != this.currentVolume) {
            this.currentVolume = volumeFraction;
            this.applyVolume();
        }
    }

    public VolumeObserver(final Handler handler, final Context context, final a callback, final c_2 listener) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager)this.context.getSystemService("audio");
        this.callback = callback;
        this.listener = listener;
    }

}
