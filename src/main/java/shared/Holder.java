/*
 * An immutable pair whose two fields are untyped, so a reader must cast value and extra to
 * whatever the code that built it stored.
 */
package shared;

/**
 * A value with one extra: a resolver context (value: its ResolverComponents), or a deserialized
 * enum's entries (value: name to entry, extra: the enum's member names).
 */
public final class Holder {
    public final Object value;
    public final Object extra;

    public Holder(Object value, Object extra) {
        this.value = value;
        this.extra = extra;
    }
}
