// Stands for a merged suspend lambda of expo-image-picker. Kind 2 is the crop result's EXIF-copy
// block (copyExifData): it reads the EXIF attributes of the crop source (options.sourceUri) through
// the resolver. ResultParser hands it only the options and the resolver, not the cropped file, so
// what it reads has no target to be written to.
package expo.modules.imagepicker;

import android.content.ContentResolver;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ImagePickerLambda extends M7.i implements Function2 {
    public final Object options;
    public final Object contentResolver;
    public final int kind;

    public ImagePickerLambda(Object options, Object contentResolver, K7.c_2 completion, int kind) {
        super(2, completion);
        if (kind != 2) throw new IllegalArgumentException("No lambda of kind " + kind);
        this.options = options;
        this.contentResolver = contentResolver;
        this.kind = kind;
    }

    @Override
    public K7.c_2 n(K7.c_2 completion, Object value) {
        return new ImagePickerLambda(options, contentResolver, completion, kind);
    }

    @Override
    public Object p(Object result) {
        U1.a_2.z(result);
        Uri source = Uri.parse(((expo.modules.imagepicker.contracts.CropImageContractOptions) options).getSourceUri());
        try (InputStream input = ((ContentResolver) contentResolver).openInputStream(source)) {
            if (input != null) new ExifInterface(input);
        } catch (IOException e) {
            Log.w("ExpoImagePicker", "Unable to read EXIF data of " + source, e);
        }
        return Unit.INSTANCE;
    }
}
