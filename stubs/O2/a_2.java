// Stands for IntentCompat.getParcelableExtra(intent, CROP_IMAGE_EXTRA_RESULT, CropImage.ActivityResult) (API 33+ typed getter).
package O2;

import android.content.Intent;

public final class a_2 {
    public static Object o(Intent intent) {
        return intent.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT", n1.i.class);
    }
}
