// Stands for an R8 outline (API 26) of ContentResolver.query(uri, projection, queryArgs, null).
package r7;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

public final class r_2 {
    public static Cursor c(ContentResolver resolver, Uri uri, String[] projection, Bundle queryArgs) {
        return resolver.query(uri, projection, queryArgs, null);
    }
}
