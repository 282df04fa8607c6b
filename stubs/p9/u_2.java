// Stands for kotlinx.coroutines.CoroutineScope.
package p9;

import kotlinx.coroutines.CoroutineScope;

public interface u_2 extends CoroutineScope {
}
