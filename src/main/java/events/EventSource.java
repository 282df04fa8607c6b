package events;

/** Where an emitted event comes from. */
public final class EventSource {
}
