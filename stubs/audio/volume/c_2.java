package audio.volume;

/** Stand-in for an ad-measurement SDK's volume listener type; l9.g_2 is the one in use. */
public interface c_2 {
}
