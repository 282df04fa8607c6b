// Stands for androidx.lifecycle.Lifecycle: the lifecycle an owner hands out.
package androidx.lifecycle;

/**
 * Unlike androidx's Lifecycle, this stub declares no addObserver, removeObserver or current state.
 */
public abstract class Lifecycle {
}
