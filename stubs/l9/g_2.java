package l9;

import audio.volume.c_2;

/** Stand-in for an ad-measurement SDK's volume listener: the last device volume and the session registry. */
public class g_2 implements c_2 {
    public float a;
    public l9.a e;
}
