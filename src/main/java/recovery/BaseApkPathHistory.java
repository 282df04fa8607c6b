/*
 * Builds diagnostic text. appendDetails writes how many paths were recorded, then one line per
 * path saying whether a file exists there now. The file check runs each time details are appended,
 * not at construction.
 */
package recovery;

import java.io.File;

/** Reports the base APK paths the app was known under, for a missing-APK error. */
public final class BaseApkPathHistory {
    private final String[] knownPaths;

    public BaseApkPathHistory(String... knownPaths) {
        this.knownPaths = knownPaths;
    }

    public void appendDetails(StringBuilder builder) {
        builder.append("Previously recorded ").append(knownPaths.length).append(" base apk paths.");
        for (String path : knownPaths) {
            builder.append('\n').append(path).append(new File(path).exists() ? " (exists)" : " (does not exist)");
        }
    }
}
