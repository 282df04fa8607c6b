// Stands for kotlin.coroutines.intrinsics.CoroutineSingletons.
package L7;

public enum a_2 {
    COROUTINE_SUSPENDED
}
