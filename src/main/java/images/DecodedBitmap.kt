package images

import android.graphics.Bitmap

/** A decoded bitmap and the inSampleSize it was decoded with. */
class DecodedBitmap(val bitmap: Bitmap?, val sampleSize: Int)
