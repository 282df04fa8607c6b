// Stands for androidx.core.content.ContextCompat.checkSelfPermission (0 = granted), which asks
// the context about this process, as this does.
package C;

import android.content.Context;
import android.os.Process;

public final class e_2 {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
