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

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ImagePickerLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Object options;
    public final Object contentResolver;
    public final int kind;

    public ImagePickerLambda(Object options, Object contentResolver, Continuation completion, int kind) {
        super(2, completion);
        if (kind != 2) throw new IllegalArgumentException("No lambda of kind " + kind);
        this.options = options;
        this.contentResolver = contentResolver;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((ImagePickerLambda) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        return new ImagePickerLambda(options, contentResolver, completion, kind);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Uri source = Uri.parse(((expo.modules.imagepicker.contracts.CropImageContractOptions) options).getSourceUri());
        try (InputStream input = ((ContentResolver) contentResolver).openInputStream(source)) {
            if (input != null) new ExifInterface(input);
        } catch (IOException e) {
            Log.w("ExpoImagePicker", "Unable to read EXIF data of " + source, e);
        }
        return Unit.INSTANCE;
    }
}
