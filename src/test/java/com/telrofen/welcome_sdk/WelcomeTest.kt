package com.telrofen.welcome_sdk

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.telrofen.welcome_backend.WelcomeBackendStub
import io.reactivex.Observable
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts the stub back-end and the entry object as a caller does; helpers to launch a screen and wait for results. */
abstract class WelcomeTest {
    lateinit var backend: WelcomeBackendStub
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** The caller's screen, from which the verification screens are started. */
    lateinit var caller: Activity

    @Before
    fun startSession() {
        backend = WelcomeBackendStub()
        IncodeWelcome.init(app, backend.url())
        caller = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun stopBackend() {
        backend.close()
    }

    /** Builds the activity that the last `start` call asked for. */
    fun <A : Activity> launched(type: Class<A>): ActivityController<A> =
        Robolectric.buildActivity(type, shadowOf(caller).nextStartedActivity).setup()

    fun awaitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The first value [results] gives after [action]. */
    fun <T : Any> firstOf(results: Observable<T>, action: () -> Unit): T {
        val observer = results.test()
        action()
        awaitUntil { observer.valueCount() > 0 }
        return observer.values().first()
    }

    fun eventNames(): List<String> = backend.events().map { it.getString("event") + ":" + it.getString("screen") }
}
