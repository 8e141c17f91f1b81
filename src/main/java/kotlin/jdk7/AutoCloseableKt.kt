package kotlin.jdk7

import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

/**
 * Releases [o] with the method that fits its type; throws [IllegalArgumentException]
 * for any other type.
 */
@Throws(Exception::class)
fun releaseResource(o: Any?) {
    // Order matters: any type that also implements AutoCloseable is closed here and never reaches
    // the branches below.
    if (o is AutoCloseable) {
        o.close()
        return
    }
    if (o is ExecutorService) {
        shutdownExecutor(o)
        return
    }
    if (o is TypedArray) {
        o.recycle()
        return
    }
    if (o is MediaMetadataRetriever) {
        o.release()
        return
    }
    if (o is MediaDrm) {
        o.release()
        return
    }
    // Null also ends here.
    throwIllegalArgument(o)
}

/**
 * Shuts [service] down and waits until it terminates, keeping the interrupt status.
 */
fun shutdownExecutor(service: ExecutorService) {
    service.apply {
        var interrupted = false
        // The common pool is never shut down.
        if (this === ForkJoinPool.commonPool()) return@apply
        if (isTerminated) return@apply
        shutdown()
        while (true) {
            try {
                // The loop exits only on termination; a one-day timeout just waits again.
                if (awaitTermination(1, TimeUnit.DAYS)) break
            } catch (e: InterruptedException) {
                // Only the first interrupt calls shutdownNow; later ones keep waiting.
                if (!interrupted) {
                    shutdownNow()
                    interrupted = true
                }
            }
        }
        if (interrupted) {
            // Restores the interrupt status that the catch cleared.
            Thread.currentThread().interrupt()
        }
    }
}

fun throwIllegalArgument(o: Any?) {
    throw IllegalArgumentException()
}
