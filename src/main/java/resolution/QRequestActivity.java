/*
 * A stateless singleton that walks a context's chain of base contexts until it reaches an
 * Activity.
 */
package resolution;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** The fallback lookup: the Activity a context is, or wraps; null when there is none. */
public final class QRequestActivity implements ActivityLookup {
    public static final QRequestActivity INSTANCE = new QRequestActivity();

    private QRequestActivity() {
    }

    @Override
    public Object get(Context context) {
        Context current = context;
        // Activity is itself a ContextWrapper, so the check inside the loop catches it. The
        // nearest Activity in the chain wins; a plain Context, or null, ends the loop and returns
        // null.
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }
}
