/*
 * Turns an activity result, meaning a result code plus an optional Intent, into a typed result for
 * one of five contracts, chosen by the kind fixed at construction. The contracts are file or
 * directory picking, CameraContractOptions capture, cropping, image picking, and choosing an
 * export directory. parseResult casts the Serializable input to the options type for its kind, so
 * a mismatch throws ClassCastException. URIs are resolved through the React context's
 * ContentResolver, which is looked up from contextProvider each time it is needed. A missing
 * context raises IllegalArgumentException in most branches, while requireContentResolver raises
 * ReactContextLost instead.
 */
package app.asset.download;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.IntentCompat;

import com.canhub.cropper.CropImage;

import expo.modules.filesystem.FileSystemDirectory;
import expo.modules.filesystem.FileSystemFile;
import expo.modules.filesystem.FileSystemPath;
import expo.modules.filesystem.PickerType;
import expo.modules.imagepicker.ImagePickerLambda;
import expo.modules.imagepicker.ImagePickerOptions;
import expo.modules.imagepicker.ImagePickerUtilsKt;
import expo.modules.imagepicker.MediaType;
import expo.modules.imagepicker.contracts.CameraContractOptions;
import expo.modules.imagepicker.contracts.CropImageContractOptions;
import expo.modules.imagepicker.contracts.ImagePickerContractOptions;
import expo.modules.imagepicker.contracts.ImagePickerContractResult;
import expo.modules.kotlin.exception.CodedException;
import expo.modules.kotlin.exception.Exceptions;
import expo.modules.kotlin.providers.AppContextProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;

import app.download.Placeholder;

public final class ResultParser {
    /**
     * 0 is the file picker, 1 is CameraContractOptions, 2 is cropping, 3 is the image picker, and
     * any other value is the export directory chooser with Placeholder input.
     */
    public final int kind;
    /**
     * Read at parse time, so the React context reflects the moment the result arrives, not
     * construction.
     */
    public final AppContextProvider contextProvider;

    public ResultParser(AppContextProvider contextProvider, int kind) {
        this.kind = kind;
        this.contextProvider = contextProvider;
    }

    /**
     * Throws Exceptions.ReactContextLost when either the context or its content resolver is missing,
     * instead of returning null.
     */
    public ContentResolver requireContentResolver() throws Exceptions.ReactContextLost {
        // Used only by kind 3, once for each URI, so every media type lookup repeats this context
        // query.
        Context context = this.contextProvider.getAppContext().getReactContext();
        if (context != null) {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver != null) {
                return contentResolver;
            }
        }
        throw new Exceptions.ReactContextLost();
    }

    // The activity result contract handled here is selected by kind.
    public final Object parseResult(Serializable input, int resultCode, Intent intent) {
        // Wrapping the whole switch lets checked exceptions from helpers leave through rethrow
        // unchanged.
        try {
            switch (this.kind) {
                case 0: {
                    PickerType pickerType = ((FilePickerOptions) input).pickerType;
                    Object result;
                    // A cancel code or a missing intent both give CancelledResult. Any other code
                    // that comes with an intent, RESULT_OK or a custom one, is treated as a
                    // successful pick.
                    if (resultCode != Activity.RESULT_CANCELED && intent != null) {
                        // Keep only the read/write grant flags.
                        int flags = intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        ClipData clipData = intent.getClipData();
                        AppContextProvider provider = this.contextProvider;
                        // Clip data takes precedence over getData, so a multi-item result ignores
                        // the single data URI.
                        if (clipData != null) {
                            ArrayList arrayList = new ArrayList();
                            ClipData items = intent.getClipData();
                            int itemCount = items.getItemCount();
                            // Items whose URI is null are skipped silently, so the list can be
                            // shorter than itemCount or even empty.
                            for (int index = 0; index < itemCount; index++) {
                                ClipData currentItems = intent.getClipData();
                                Uri uri = currentItems.getItemAt(index).getUri();
                                if (uri != null) {
                                    Context context = provider.getAppContext().getReactContext();
                                    if (context != null) {
                                        ContentResolver contentResolver = context.getContentResolver();
                                        // The permission is persisted before the path object is
                                        // built. For example, intent flags 0x41 mask to 0x1, a
                                        // read-only grant. A grant the platform refuses throws out
                                        // of parseResult, which discards URIs already collected.
                                        contentResolver.takePersistableUriPermission(uri, flags);
                                        FileSystemPath path;
                                        // Ordinal 0 yields a file and 1 a directory; any other
                                        // picker type throws NoWhenBranchMatchedException.
                                        int ordinal = pickerType.ordinal();
                                        if (ordinal != 0) {
                                            if (ordinal == 1) {
                                                path = new FileSystemDirectory(uri, 0);
                                            } else {
                                                throw new NoWhenBranchMatchedException();
                                            }
                                        } else {
                                            path = new FileSystemFile(uri, 0);
                                        }
                                        arrayList.add(path);
                                    } else {
                                        throw new IllegalArgumentException("React Application Context is null");
                                    }
                                }
                            }
                            // Multi-item picks end here, without looking at intent.getData.
                            result = new PickedFiles(arrayList);
                        } else {
                            // This is the single-item path, used when the intent carries no clip
                            // data.
                            Uri data = intent.getData();
                            if (data != null) {
                                Context context = provider.getAppContext().getReactContext();
                                if (context != null) {
                                    ContentResolver contentResolver = context.getContentResolver();
                                    contentResolver.takePersistableUriPermission(data, flags);
                                } else {
                                    throw new IllegalArgumentException("React Application Context is null");
                                }
                            }
                            // When data is null, no permission is taken. The path below still
                            // wraps Uri.EMPTY, so an intent with neither clip data nor data yields
                            // one empty-URI entry instead of a cancel.
                            FileSystemPath path;
                            int ordinal = pickerType.ordinal();
                            if (ordinal != 0) {
                                if (ordinal == 1) {
                                    if (data == null) {
                                        data = Uri.EMPTY;
                                    }
                                    path = new FileSystemDirectory(data, 0);
                                } else {
                                    throw new NoWhenBranchMatchedException();
                                }
                            } else {
                                if (data == null) {
                                    data = Uri.EMPTY;
                                }
                                path = new FileSystemFile(data, 0);
                            }
                            // A single pick is still returned as a one-element list, so callers
                            // handle both shapes alike.
                            result = new PickedFiles(CollectionsKt.listOf(path));
                        }
                    } else {
                        result = CancelledResult.INSTANCE;
                    }
                    return result;
                }
                case 1: {
                    CameraContractOptions options = (CameraContractOptions) input;
                    // Only RESULT_CANCELED counts as a cancel; any other code is treated as
                    // success whether or not an intent arrived.
                    if (resultCode == Activity.RESULT_CANCELED) {
                        return ImagePickerContractResult.Cancelled.INSTANCE;
                    }
                    // The resulting URI is taken from options.uri, not from the intent, so the
                    // intent's contents are ignored here.
                    Uri parsed = Uri.parse(options.getUri());
                    Context context = this.contextProvider.getAppContext().getReactContext();
                    if (context == null) {
                        throw new IllegalArgumentException("React Application Context is null");
                    }
                    ContentResolver contentResolver = context.getContentResolver();
                    // The media type is looked up through the resolver for the parsed URI.
                    MediaType mediaType = ImagePickerUtilsKt.getMediaType(contentResolver, parsed);
                    return new ImagePickerContractResult.Success(CollectionsKt.listOf(new Pair<>(mediaType, parsed)));
                }
                case 2: {
                    CropImageContractOptions options = (CropImageContractOptions) input;
                    CropImage.ActivityResult cropResult;
                    // From SDK 33 the extra is read through IntentCompat.getParcelableExtra; older
                    // versions use the untyped getParcelableExtra with the same result key.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (intent != null) {
                            cropResult = IntentCompat.getParcelableExtra(intent, "CROP_IMAGE_EXTRA_RESULT", CropImage.ActivityResult.class);
                        } else {
                            cropResult = null;
                        }
                    } else if (intent != null) {
                        cropResult = (CropImage.ActivityResult) intent.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
                    } else {
                        cropResult = null;
                    }
                    // A missing intent or a missing result extra counts as a cancel even when the
                    // code is RESULT_OK.
                    if (resultCode == Activity.RESULT_CANCELED || cropResult == null) {
                        return ImagePickerContractResult.Cancelled.INSTANCE;
                    }
                    // A crop result with no content URI throws IllegalArgumentException instead of
                    // returning Error.
                    Uri croppedUri = cropResult.getUriContent();
                    if (croppedUri != null) {
                        Context context = this.contextProvider.getAppContext().getReactContext();
                        if (context != null) {
                            ContentResolver contentResolver = context.getContentResolver();
                            // runBlocking holds the calling thread until ImagePickerLambda
                            // finishes with these options and this resolver, and its return value
                            // is discarded. The media type below is fixed to IMAGE rather than
                            // looked up.
                            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new ImagePickerLambda(options, contentResolver, null, 2));
                            MediaType mediaType = MediaType.IMAGE;
                            return new ImagePickerContractResult.Success(CollectionsKt.listOf(new Pair<>(mediaType, croppedUri)));
                        }
                        throw new IllegalArgumentException("React Application Context is null");
                    } else {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                }
                case 3: {
                    ImagePickerOptions imagePickerOptions = ((ImagePickerContractOptions) input).getOptions();
                    // Code 0 returns Cancelled; every non-success code other than 0 falls through
                    // to the failure result.
                    if (resultCode == Activity.RESULT_CANCELED) {
                        return ImagePickerContractResult.Cancelled.INSTANCE;
                    }
                    ImagePickerContractResult failure = ImagePickerContractResult.Error.INSTANCE;
                    // An intent that arrives with any code other than RESULT_OK leads to Error, as
                    // does a missing intent.
                    if (intent != null) {
                        Intent resultIntent;
                        if (resultCode == Activity.RESULT_OK) {
                            resultIntent = intent;
                        } else {
                            resultIntent = null;
                        }
                        if (resultIntent != null) {
                            // The set removes duplicates from the data URI and clip URIs while
                            // keeping first-seen order. For example, data A with clip items A and
                            // B gives the list A, B.
                            LinkedHashSet linkedHashSet = new LinkedHashSet();
                            Uri data = resultIntent.getData();
                            if (data != null) {
                                linkedHashSet.add(data);
                            }
                            ClipData clipData = resultIntent.getClipData();
                            if (clipData != null) {
                                lists.ClipDataItems clipItems = new lists.ClipDataItems(clipData);
                                // collectionSizeOrDefault only sizes the list, falling back to 10
                                // when the items are not a Collection.
                                ArrayList clipUris = new ArrayList(CollectionsKt.collectionSizeOrDefault(clipItems, 10));
                                Iterator iterator = clipItems.iterator();
                                while (iterator.hasNext()) {
                                    clipUris.add(((ClipData.Item) iterator.next()).getUri());
                                }
                                linkedHashSet.addAll(clipUris);
                            }
                            List<Uri> uris = CollectionsKt.toList(linkedHashSet);
                            // Every URI is mapped to a media type before the limit is applied, so
                            // the resolver is also queried for URIs that get dropped. For example,
                            // 5 URIs with limit 3 keep the first 3 pairs. A limit of 0 or less
                            // keeps them all, and no URIs gives an empty Success.
                            if (imagePickerOptions.getAllowsMultipleSelection()) {
                                ArrayList pairs = new ArrayList(CollectionsKt.collectionSizeOrDefault(uris, 10));
                                for (Uri uri : uris) {
                                    pairs.add(new Pair(ImagePickerUtilsKt.getMediaType(requireContentResolver(), uri), uri));
                                }
                                List selected = pairs;
                                if (imagePickerOptions.getSelectionLimit() > 0) {
                                    selected = CollectionsKt.take(pairs, imagePickerOptions.getSelectionLimit());
                                }
                                return new ImagePickerContractResult.Success(selected);
                            } else if (intent.getData() != null) {
                                Uri intentData = intent.getData();
                                if (intentData == null) {
                                    return failure;
                                }
                                MediaType mediaType = ImagePickerUtilsKt.getMediaType(requireContentResolver(), intentData);
                                return new ImagePickerContractResult.Success(CollectionsKt.listOf(new Pair<>(mediaType, intentData)));
                            } else {
                                // Otherwise the first clip URI in set order is used, and if there
                                // is none the code falls through to Error.
                                Uri firstUri = (Uri) CollectionsKt.firstOrNull(uris);
                                if (firstUri != null) {
                                    MediaType mediaType = ImagePickerUtilsKt.getMediaType(requireContentResolver(), firstUri);
                                    return new ImagePickerContractResult.Success(CollectionsKt.listOf(new Pair<>(mediaType, firstUri)));
                                }
                            }
                        }
                    }
                    return failure;
                }
                default: {
                    // The cast only checks the input type, so the wrong input throws
                    // ClassCastException.
                    Placeholder placeholder = (Placeholder) input;
                    // Only RESULT_OK can yield a directory. Any other code, or a missing intent,
                    // data URI, context or resolver, returns an empty string instead of throwing.
                    if (resultCode == Activity.RESULT_OK) {
                        Uri uri = null;
                        if (intent != null) {
                            uri = intent.getData();
                        }
                        if (uri != null) {
                            Context context = this.contextProvider.getAppContext().getReactContext();
                            if (context != null) {
                                ContentResolver contentResolver = context.getContentResolver();
                                if (contentResolver != null) {
                                    int intentFlags = intent.getFlags();
                                    // For example, flags 0x43 mask to 0x3, a read and write grant,
                                    // which is what gets persisted.
                                    int grantFlags = intentFlags & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    // A write grant is required to export into the chosen directory.
                                    if ((intentFlags & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0) {
                                        try {
                                            // A refused persist is reported with the same error
                                            // code as a missing write flag.
                                            contentResolver.takePersistableUriPermission(uri, grantFlags);
                                            // The chosen directory is returned as its URI string,
                                            // not as a path object.
                                            String uriString = uri.toString();
                                            return uriString;
                                        } catch (Exception e) {
                                            throw new CodedException("ERR_DOWNLOAD_EXPORT_PERMISSION", "Export directory permission is unavailable", null);
                                        }
                                    } else {
                                        throw new CodedException("ERR_DOWNLOAD_EXPORT_PERMISSION", "Export directory permission is unavailable", null);
                                    }
                                } else {
                                    return "";
                                }
                            } else {
                                return "";
                            }
                        } else {
                            return "";
                        }
                    } else {
                        return "";
                    }
                }
            }
        } catch (Throwable thrown) {
            // The original throwable is thrown unchanged, including the CodedException and
            // IllegalArgumentException raised above.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the same object is thrown; the return type exists only so
        // callers can write throw rethrow(...).
        throw (T) thrown;
    }
}
