// Stands for expo-file-system's UnableToDownloadException (an Expo CodedException).
package B7;

import expo.modules.kotlin.exception.CodedException;

public final class a_2 extends CodedException {
    public a_2(String reason, Throwable cause) {
        super("ERR_UNABLE_TO_DOWNLOAD", "Unable to download a file: " + reason, cause);
    }
}
