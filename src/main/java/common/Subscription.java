package common;

/** One subscription to a dispatcher's events. */
public final class Subscription {
}
