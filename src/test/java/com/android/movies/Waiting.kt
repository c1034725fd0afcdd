package com.android.movies

import android.content.Intent
import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the main looper, letting background work post back, until the condition holds (30 s at most). */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(20)
    }
}

/** The newest started intent for that activity, or null (other starts are dropped). */
fun startedActivity(activity: Class<*>): Intent? {
    val started = shadowOf(RuntimeEnvironment.getApplication())
    return generateSequence { started.nextStartedActivity }.lastOrNull { it.component?.className == activity.name }
}
