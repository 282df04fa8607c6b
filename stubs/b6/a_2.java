// Stands for expo-image-picker's getType(contentResolver, uri): the resolver's MIME type, else the
// one for the uri's extension; video/* is VIDEO, anything else IMAGE.
package b6;

import android.content.ContentResolver;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import expo.modules.imagepicker.MediaType;

public final class a_2 {
    public static MediaType F(ContentResolver contentResolver, Uri uri) {
        String type = contentResolver.getType(uri);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        return type != null && type.startsWith("video/") ? MediaType.VIDEO : MediaType.IMAGE;
    }
}
