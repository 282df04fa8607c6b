package app.asset.download;

/**
 * Shared instance returned by parseResult kind 0 on cancel or when no intent arrives.
 */
public final class CancelledResult extends J6.n_2 {

    public static final CancelledResult INSTANCE = new CancelledResult();
}
