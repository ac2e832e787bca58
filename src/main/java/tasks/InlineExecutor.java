package tasks;

/**
 * Has no state, so the single shared INSTANCE serves every caller.
 */
public final class InlineExecutor implements TaskExecutor {
  /** Shared instance of {@link InlineExecutor}. */
  public static final TaskExecutor INSTANCE = new InlineExecutor();
}
