/*
 * Collects independent helpers that take all their collaborators as parameters and share no state:
 * storing a task step's result, running a three-step chain, saving and delivering a cropped
 * bitmap, shutting down a service host, editing a music module's track queue, and downloading an
 * asset to a file. The two queue methods answer through the React Native promise, resolving or
 * rejecting it, instead of returning a value.
 */
package app.asset.download

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import assets.AssetFetcher
import callbacks.IndexedCallback
import com.doublesymmetry.trackplayer.model.Track
import com.doublesymmetry.trackplayer.module.MusicModule
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import crop.BitmapWriter
import crop.CropResult
import crop.CropWorker
import errors.AssetLoadException
import host.ServiceHost
import images.DecodedBitmap
import java.io.File
import java.io.FileOutputStream
import java.net.URI
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.withLock
import steps.StepChain
import steps.StepFallback
import tasks.TaskRunner

class MusicTrackCoroutine {
	/**
	 * The result is written into the caller's Ref, so the caller reads it from result.element
	 * after this call returns.
	 */
	suspend fun storeStepResult(runner: TaskRunner, result: Ref.ObjectRef<Any?>, source: TaskSource) {
		result.element = runner.runStep(TaskStep(source, 0), IndexedCallback(14))
	}

	suspend fun runSteps(runner: TaskRunner, chain: StepChain) {
		// Steps start in this fixed order, and each is stored in its own chain field with a
		// fallback at a matching position.
		chain.firstStep = runner.runStep(TaskStep(chain, 1), StepFallback(chain, 0))
		chain.secondStep = runner.runStep(TaskStep(chain, 3), StepFallback(chain, 1))
		chain.thirdStep = runner.runStep(TaskStep(chain, 2), StepFallback(chain, 2))
	}

	suspend fun saveCroppedBitmap(worker: CropWorker, bitmap: Bitmap, sample: DecodedBitmap) {
		// Writing comes first so the delivered result can carry the output URI; its error slot is
		// null.
		val uri = BitmapWriter.writeBitmapToUri(worker.context, bitmap, worker.outputFormat, worker.outputQuality, worker.outputUri)
		CropWorker.deliverResult(worker, CropResult(bitmap, uri, null, sample.sampleSize))
	}

	suspend fun shutDown(serviceHost: ServiceHost) {
		// Under the lock, the job is joined before release and onDestroy run.
		serviceHost.lock.withLock {
			serviceHost.job.join()
			for (item in serviceHost.items) {
				// Each entry is only dereferenced.
				item.javaClass
			}
			serviceHost.release()
			serviceHost.delegate.onDestroy()
		}
	}

	fun insertTracks		(module : MusicModule, promise: Promise, trackDicts: ReadableArray, index: Int) {
		if (!module.verifyServiceBoundOrReject(promise)) {

			try {

				// Conversion comes before the bounds check and sits inside the try, so a malformed
				// array is rejected through rejectWithException.
				val tracks = module.readableArrayToTrackList(trackDicts);

				// Valid indexes run from -1 to size inclusive: with 3 tracks, both 3 and -1 insert
				// at position 3, while 4 or -2 are rejected.
				if (index < -1 || index > module.musicService.tracks.size) {
					promise.reject("index_out_of_bounds", "The track index is out of bounds");
					return;
				}

				// An index of -1 appends the tracks at the end.
				val position = if (index == -1)
					module.musicService.tracks.size
				else index
				module.musicService.add(tracks, position);
				promise.resolve(position);


			} catch (e: Exception) {
				module.rejectWithException(promise,e)
			}
		}
	}

	fun updateTrackMetadata(module:MusicModule, promise:Promise, trackDict: ReadableMap, index : Int) {
			if (!module.verifyServiceBoundOrReject(promise)) {
				// Only existing positions 0 to size-1 are accepted, and since there is no try, an
				// exception leaves the promise unsettled.
				if (index < 0 || index >= module.musicService.tracks.size) {
					promise.reject("index_out_of_bounds", "The index is out of bounds");
					return;
				}
				val track: Track = module.musicService.tracks.get(index);
				// The track is changed in place, then rebuilt and written back into the player
				// queue at the same index.
				track.setMetadata(module.context, Arguments.toBundle(trackDict), module.musicService.player.ratingType);

				val trackMetaData = track.toAudioItem();
				val metaTrackData = module.musicService.player.audioItem2MediaItem(trackMetaData)
				module.musicService.player.queue[index] = metaTrackData
				val currentTrackIndex = module.musicService.player.exoPlayer.getCurrentMediaItemIndex();
				// Only an edit to the current track is pushed on, and only when the player's
				// automaticallyUpdateNotificationMetadata is set.
				if (index == currentTrackIndex && module.musicService.player.automaticallyUpdateNotificationMetadata) {
					module.musicService.player.notificationManager.overrideAudioItem = trackMetaData
				}
				promise.resolve(null);

			}

	}

	suspend fun download(fetcher: AssetFetcher, url: URI, outputFile: File): Uri? {
		try {
			val copiedBytes = AssetFetcher.openStream(fetcher, url).use { input ->
				FileOutputStream(outputFile).use { output ->
					input.copyTo(output)
				}
			}
			// An empty file only logs a warning; its URI is still returned.
			if (copiedBytes == 0L) {
				Log.w("ExpoAsset", "Asset downloaded to $outputFile is empty. It might be conflicting with another asset, or corrupted.")
			}
			return Uri.fromFile(outputFile)
		} catch (e: Exception) {
			throw AssetLoadException("Unable to download asset from url: $url", e)
		}
	}

}
