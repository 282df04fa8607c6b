package caching;

import common.Check;

/** A predicate over cache keys: which entries to remove. */
public interface RemovalPredicate extends Check {
}
