package G1;

import common.Check;

/** A predicate over cache keys: which entries to remove. */
public interface ResultEntry extends Check {
}
