/*
 * Tests that releaseResource closes AutoCloseables, waits for running executor tasks and rejects
 * other inputs, and that shutdownExecutor skips the common pool and keeps a pending interrupt.
 */
package kotlin.jdk7

import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.ForkJoinPool
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class AutoCloseableKtTest {
    @Test
    fun releaseResourceClosesAndWaitsForExecutor() {
        var closed = false
        releaseResource(AutoCloseable { closed = true })
        assertTrue(closed)
        val executor = Executors.newSingleThreadExecutor()
        val started = CountDownLatch(1)
        var finished = false
        // The 200 ms sleep keeps the task running during release, so finished being true proves
        // the call waited for it.
        executor.execute { started.countDown(); Thread.sleep(200); finished = true }
        started.await()
        releaseResource(executor)
        assertTrue(finished && executor.isTerminated)
    }

    @Test
    fun releaseResourceRejectsNullAndOtherTypes() {
        for (o in listOf(null, "text")) {
            assertThrows(IllegalArgumentException::class.java) { releaseResource(o) }
        }
    }

    @Test(timeout = 10000)
    fun shutdownExecutorSkipsCommonPoolAndKeepsInterrupt() {
        // This call must return promptly; the 10-second timeout fails the test if it blocks.
        shutdownExecutor(ForkJoinPool.commonPool())
        val executor = Executors.newSingleThreadExecutor()
        val started = CountDownLatch(1)
        var taskInterrupted = false
        executor.execute {
            started.countDown()
            try { Thread.sleep(60000) } catch (e: InterruptedException) { taskInterrupted = true }
        }
        started.await()
        // With the caller's flag set first, the test expects the task's 60-second sleep to be
        // interrupted and the flag to stay set; Thread.interrupted then clears it.
        Thread.currentThread().interrupt()
        shutdownExecutor(executor)
        assertTrue(Thread.interrupted() && taskInterrupted && executor.isTerminated)
    }
}
