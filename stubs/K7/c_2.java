// Stands for kotlin.coroutines.Continuation.
package K7;

import kotlin.coroutines.Continuation;

public interface c_2 extends Continuation<Object> {
}
