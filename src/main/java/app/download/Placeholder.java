/*
 * Provides one shared serializable instance with no state.
 */
package app.download;

import java.io.Serializable;

public final class Placeholder implements Serializable
{
    public static final Placeholder INSTANCE = new Placeholder();
}
