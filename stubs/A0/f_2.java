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

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class f_2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Object a;
    public final Object b;
    public final int kind;

    public f_2(Object a, Object b, Continuation completion, int kind) {
        super(2, completion);
        if (kind != 2) throw new IllegalArgumentException("No lambda of kind " + kind);
        this.a = a;
        this.b = b;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((f_2) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        return new f_2(a, b, completion, kind);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Uri source = Uri.parse(((Q6.c_2) a).m);
        try (InputStream input = ((ContentResolver) b).openInputStream(source)) {
            if (input != null) new ExifInterface(input);
        } catch (IOException e) {
            Log.w("ExpoImagePicker", "Unable to read EXIF data of " + source, e);
        }
        return Unit.INSTANCE;
    }
}
