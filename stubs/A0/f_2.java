// Stands for a merged suspend lambda of expo-image-picker. Kind 2 is the crop result's EXIF-copy
// block (copyExifData): it reads the EXIF attributes of the crop source (options.sourceUri) through
// the resolver. ResultParser hands it only the options and the resolver, not the cropped file, so
// what it reads has no target to be written to.
package A0;

import android.content.ContentResolver;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class f_2 extends M7.i implements Function2 {
    public final Object a;
    public final Object b;
    public final int kind;

    public f_2(Object a, Object b, K7.c_2 completion, int kind) {
        super(2, completion);
        if (kind != 2) throw new IllegalArgumentException("No lambda of kind " + kind);
        this.a = a;
        this.b = b;
        this.kind = kind;
    }

    @Override
    public K7.c_2 n(K7.c_2 completion, Object value) {
        return new f_2(a, b, completion, kind);
    }

    @Override
    public Object p(Object result) {
        U1.a_2.z(result);
        Uri source = Uri.parse(((expo.modules.imagepicker.contracts.CropImageContractOptions) a).getSourceUri());
        try (InputStream input = ((ContentResolver) b).openInputStream(source)) {
            if (input != null) new ExifInterface(input);
        } catch (IOException e) {
            Log.w("ExpoImagePicker", "Unable to read EXIF data of " + source, e);
        }
        return Unit.INSTANCE;
    }
}
