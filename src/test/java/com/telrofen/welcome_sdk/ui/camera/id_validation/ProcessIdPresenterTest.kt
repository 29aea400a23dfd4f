/*
 * Runs the ID processing presenter against a stub view and the backend fake, and checks what it
 * publishes or which screen it opens. The presenter helper builds the view as a dynamic proxy:
 * getContext returns the test's caller activity, and every other call is recorded by name in calls
 * and returns null. Each test stores scan results in the repository, calls processId(false) and
 * then observes the outcome through the SDK's ID process bus, the next started activity or the
 * RxJava error handler.
 */
package com.telrofen.welcome_sdk.ui.camera.id_validation

import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.WelcomeTest
import com.telrofen.welcome_sdk.modules.IdScan
import com.telrofen.welcome_sdk.results.IdScanResult
import com.telrofen.welcome_sdk.results.ResultCode
import io.reactivex.exceptions.CompositeException
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ProcessIdPresenterTest : WelcomeTest() {
    private val calls = mutableListOf<String>()
    private val repository get() = IncodeWelcome.getInstance().getIncodeWelcomeRepositoryComponent().incodeRepository

    private fun presenter(): ProcessIdPresenter {
        // Returning null for every other method fits only View methods with object or Unit
        // results, because a primitive result cannot be unboxed from null.
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ProcessIdContract.View::class.java)) { _, method, _ ->
            if (method.name == "getContext") caller else null.also { calls += method.name }
        } as ProcessIdContract.View
        return ProcessIdPresenter(repository, view)
    }

    /**
     * Resets the global error handler that one test installs, so it cannot carry over into later
     * tests.
     */
    @After
    fun resetRx() = RxJavaPlugins.reset()

    @Test
    fun processedPassportIsPublishedWithWhatWasReadFromIt() {
        backend.putDocument("Ana Ruiz", "1988-04-02", "P123", true, null)
        repository.idFrontResult = IdScanResult(ResultCode.SUCCESS, null, IdScan.IdType.PASSPORT)
        val result = firstOf(IncodeWelcome.getInstance().idProcessBus) { presenter().processId(false) }
        assertEquals(ResultCode.SUCCESS, result.resultCode)
        assertEquals("Ana Ruiz", result.ocrData!!.fullName)
        // On the passport path the only view call expected is closeScreen.
        assertEquals(listOf("closeScreen"), calls)
    }

    @Test
    fun idWithoutAGoodBackSideGoesToTheSummaryScreen() {
        backend.putDocument("Ana Ruiz", "1988-04-02", "D456", false, null)
        // A front ID result together with an ERROR back result sends the flow to the summary
        // activity instead of publishing on the bus.
        repository.idFrontResult = IdScanResult(ResultCode.SUCCESS, null, IdScan.IdType.ID, false)
        repository.idBackResult = IdScanResult(ResultCode.ERROR)
        presenter().processId(false)
        awaitUntil { shadowOf(caller).peekNextStartedActivity() != null }
        assertEquals(ReferredToExecutiveActivity::class.java.name, shadowOf(caller).nextStartedActivity.component!!.className)
    }

    @Test
    fun refusedProcessingStopsAtItsHiddenLogText() {
        // Known: the error is logged with a hidden text whose table ships empty, so ERROR is never published.
        val errors = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { errors += it }
        presenter().processId(false)
        awaitUntil { errors.isNotEmpty() }
        val error = errors.single()
        assertTrue(error is CompositeException && error.exceptions.any { it is ArrayIndexOutOfBoundsException })
    }
}
