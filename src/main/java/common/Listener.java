package common;

/** One listener in a listener registry. */
public final class Listener {
}
