/*
 * Exercises GarsatiaSDK under Robolectric against a local HTTP server created per test with the
 * test key. A test creates the SDK through its callback and calls a tracking method. It then reads
 * back either the callback's outcome or the JSON the server received. WorkManager runs on a
 * synchronous executor, so queued work runs as soon as its constraints are marked met. GarsatiaSDK
 * keeps serverUrl and its shared instance in static state, so tearDown calls cleanup before
 * closing the server, and tests that create the SDK twice call cleanup in between. DeviceIdService
 * is bound in-process through the shadow application, so its Stub interfaces are called directly.
 */
package com.garsatia.core

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.provider.Settings
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.garsatia.core.callback.GarsatiaCallback
import com.garsatia.core.callback.GarsatiaRequestCallback
import com.garsatia.core.callback.PasteListener
import com.garsatia.core.model.GarsatiaError
import com.garsatia.core.model.ResponsePayload
import com.garsatia.core.repository.services.DeviceIdService
import com.garsatia.core.repository.services.ServiceConnectionRegistry
import com.garsatia.core.server.StandInServer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class GarsatiaSDKTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches the clipboard from the current application.
     */
    private val clipboard get() = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    private lateinit var server: StandInServer

    /** Collects what a callback receives: "ok" or the GarsatiaError. */
    private class Outcome : GarsatiaRequestCallback() {
        /**
         * Capacity 4 bounds the results; put blocks if a callback fires more than four times
         * without being read.
         */
        val results = ArrayBlockingQueue<Any>(4)

        override fun success(payload: Array<ResponsePayload>?) = results.put("ok")

        override fun failure(error: GarsatiaError) = results.put(error)

        /**
         * Returns null after 10 seconds with no result, so a missing callback fails an assertion
         * instead of hanging.
         */
        fun next(): Any? = results.poll(10, TimeUnit.SECONDS)
    }

    @Before
    fun setUp() {
        server = StandInServer(KEY)
        // serverUrl is static and must be set before createInstance.
        GarsatiaSDK.serverUrl = server.url
        // The synchronous executor runs enqueued work on the calling thread once the test driver
        // releases it.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    @After
    fun tearDown() {
        // cleanup clears the shared instance so the next test's createInstance starts fresh.
        GarsatiaSDK.cleanup()
        server.close()
    }

    /**
     * Returns the GarsatiaSDK on success, the GarsatiaError on failure, or null when neither
     * arrives within 10 seconds.
     */
    private fun create(key: String = KEY, sharable: Boolean = false): Any? {
        val answer = ArrayBlockingQueue<Any>(1)
        GarsatiaSDK.createInstance(app, key, "1.0", enableSharableDeviceId = sharable, deviceIdSharingTimeout = 2_000L, callback = object : GarsatiaCallback<GarsatiaSDK>() {
            // A null result throws here, so a success always carries an instance.
            override fun success(result: GarsatiaSDK?) = answer.put(result!!)

            override fun failure(error: GarsatiaError) = answer.put(error)
        })
        return answer.poll(10, TimeUnit.SECONDS)
    }

    private fun sdk() = create() as GarsatiaSDK

    /**
     * Reads a primitive's content as a string, so the number 2 compares as "2".
     */
    private val JsonElement.text get() = jsonPrimitive.content

    /**
     * server.await blocks until count requests to path have arrived; the last is taken and its
     * first payload returned. Example: count = 2 reads index 1, the second click.
     */
    private fun lastPayload(path: String = "click", count: Int = 1) =
        server.await(path, count)[count - 1].body.jsonObject["payloads"]!!.jsonArray[0].jsonObject

    @Test
    fun createInstanceStoresADeviceIdThatSurvivesARestart() {
        val id = sdk().getDeviceId()!!
        // The id must be 32 uppercase hex digits; it doubles as the assertion message.
        assertTrue(id, id.matches(Regex("[0-9A-F]{32}")))
        // Creation reports the id to sdk/sharedpackages exactly once, with a JSON null customerId.
        val shared = server.await("sdk/sharedpackages").single().body.jsonObject
        assertEquals(id, shared["deviceId"]!!.text)
        assertEquals(JsonNull, shared["customerId"])

        // After cleanup a new instance must return the same id instead of making a new one.
        GarsatiaSDK.cleanup()
        assertEquals(id, sdk().getDeviceId())
    }

    @Test
    fun trackFingerprintSendsTheDeviceThroughItsWorkAndRefusesASecondCallWithin5s() {
        // Font scale and brightness are set first so the fingerprint carries known values; 1.3f is
        // expected back as "1.3".
        Settings.System.putFloat(app.contentResolver, Settings.System.FONT_SCALE, 1.3f)
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 200)
        val sdk = sdk()
        val first = Outcome()
        sdk.trackFingerprint(first)
        assertEquals("ok", first.next())
        // The fingerprint goes out through the unique work GarsatiaSendFingerprint, which runs
        // only once the test driver marks its constraints met.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("GarsatiaSendFingerprint").get().single()
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)

        val sent = server.await("fingerprint").single()
        // The request's query must be exactly source=android.
        assertEquals("source=android", sent.query)
        val fingerprint = sent.body.jsonObject["fingerprint"]!!.jsonObject
        val metrics = app.resources.displayMetrics
        assertEquals(metrics.widthPixels.toString(), fingerprint["screenInfo"]!!.jsonObject["screenWidth"]!!.text)
        assertEquals(Locale.getDefault().toLanguageTag(), fingerprint["deviceLanguage"]!!.text)
        assertEquals(Build.MODEL, fingerprint["deviceModel"]!!.text)
        assertEquals(Build.VERSION.SDK_INT.toString(), fingerprint["deviceOS"]!!.text)
        assertEquals("1.3", fingerprint["deviceProperties"]!!.jsonObject["fontScale"]!!.text)
        assertEquals(sdk.getDeviceId(), sent.body.jsonObject["deviceId"]!!.text)

        // A second call straight after the first falls within the rate limiter's window and is
        // refused.
        val second = Outcome()
        sdk.trackFingerprint(second)
        assertEquals("Event blocked by rate limiter", (second.next() as GarsatiaError).message)
    }

    @Test
    fun trackCallsReachClickWithTheirNameAndProperties() {
        val sdk = sdk()
        val outcome = Outcome()
        // Screen "Menu", item "Margherita" and quantity 2 reach the click payload as
        // eventMeta.path, itemName and quantity.
        sdk.trackAddToCart("Menu", "Margherita", 2, outcome)
        assertEquals("ok", outcome.next())
        val payload = lastPayload()
        assertEquals("track", payload["eventType"]!!.text)
        assertEquals(sdk.getDeviceId(), payload["deviceId"]!!.text)
        assertEquals("ADD_TO_CART", payload["eventData"]!!.jsonObject["name"]!!.text)
        val properties = payload["eventData"]!!.jsonObject["properties"]!!.jsonObject
        assertEquals("Margherita", properties["itemName"]!!.text)
        assertEquals("2", properties["quantity"]!!.text)
        assertEquals("Menu", payload["eventMeta"]!!.jsonObject["path"]!!.text)
    }

    @Test
    fun trackPasteAndPasteListenerReportAPasteThatMatchesTheClipboard() {
        val sdk = sdk()
        // The clip matches the pasted text; a mismatch is refused, as
        // anInternalErrorReachesMobileReport shows.
        clipboard.setPrimaryClip(ClipData.newPlainText("card", "4111 1111 1111 1111"))
        val outcome = Outcome()
        sdk.trackPaste("Pay", "4111 1111 1111 1111", outcome)
        assertEquals("ok", outcome.next())
        val payload = lastPayload()
        assertEquals("paste", payload["eventType"]!!.text)
        assertEquals("PASTE", payload["eventData"]!!.jsonObject["name"]!!.text)
        // The server gets the value masked: each digit becomes 0 and the spaces stay.
        assertEquals("0000 0000 0000 0000", payload["eventData"]!!.jsonObject["properties"]!!.jsonObject["pastedValue"]!!.text)

        // A paste into a field that already holds text: the listener reports the inserted part.
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "AB12"))
        val pasted = ArrayBlockingQueue<Boolean>(1)
        val listener = PasteListener("Checkout", object : PasteListener.OnPaste {
            override fun pasted() = pasted.put(true)
        })
        // Start 1, before 0 and count 4 describe four characters inserted after "x". Those
        // characters of "xAB12" are "AB12", which equals the clipboard, so the change counts as a
        // paste.
        listener.beforeTextChanged("x", 1, 0, 4)
        listener.onTextChanged("xAB12", 1, 0, 4)
        assertTrue(pasted.poll(1, TimeUnit.SECONDS)!!)
        val second = lastPayload(count = 2)
        // Letters mask to X and digits to 0, so "AB12" becomes "XX00".
        assertEquals("XX00", second["eventData"]!!.jsonObject["properties"]!!.jsonObject["pastedValue"]!!.text)
        assertEquals("Checkout", second["eventMeta"]!!.jsonObject["path"]!!.text)

        // A cut from the middle of the text is no paste.
        listener.beforeTextChanged("abcdef", 2, 3, 0)
        listener.onTextChanged("abf", 2, 3, 0)
        assertNull(pasted.poll(0, TimeUnit.SECONDS))
    }

    /** Binds DeviceIdService the way another app's component does, through the SDK's connection registry. */
    private fun bindDeviceIdService(): DeviceIdCallback {
        // The action plus an explicit component points the intent at this app's DeviceIdService.
        val intent = Intent("com.garsatia.core.SERVICE_DEVICE_ACTION").setComponent(ComponentName(app, DeviceIdService::class.java))
        // Robolectric creates the service and its binder is registered with the shadow
        // application, so bindService connects to it.
        val binder = Robolectric.buildService(DeviceIdService::class.java, intent).create().get().onBind(intent)
        shadowOf(app).setComponentNameAndServiceForBindService(intent.component, binder)
        val connections = ServiceConnectionRegistry()
        app.bindService(intent, connections.getConnection(app.packageName), Context.BIND_AUTO_CREATE)
        // The connection is delivered on the main looper, so the looper must idle before the
        // registry holds the binder.
        shadowOf(Looper.getMainLooper()).idle()
        return connections.getServiceInfo(app.packageName)!!
    }

    /** Asks the service for its device id off the main thread, as a binder thread would. */
    private fun DeviceIdCallback.ask(): DeviceIdResponse {
        val answers = ArrayBlockingQueue<DeviceIdResponse>(1)
        val listener = object : DeviceIdRequestListener.Stub() {
            override fun onResponse(response: DeviceIdResponse?) = answers.put(response!!)

            override fun onError(code: Int, message: String?, details: String?) = Unit
        }
        // registerListener runs on a new, joined thread, as a call from another process would run
        // off the main thread.
        thread { registerListener(listener) }.join()
        // Waits up to 5 seconds; a missing answer fails through !!.
        return answers.poll(5, TimeUnit.SECONDS)!!
    }

    @Test
    fun deviceIdServiceBoundByAnotherComponentAnswersTheStoredId() {
        val id = sdk().getDeviceId()
        val answer = bindDeviceIdService().ask()
        assertEquals(id, answer.deviceId)
        // The provider is this app's package, since the id was made here.
        assertEquals(app.packageName, answer.deviceIdProvider)
    }

    @Test
    fun deviceIdServiceKeepsOnlyCompleteUpdates() {
        sdk()
        val service = bindDeviceIdService()
        // Only the first update has a non-blank provider and a timestamp; the blank-provider and
        // null-time ones must be dropped, so "OTHER" at 5000 stays.
        thread { service.onDeviceIdUpdate(DeviceIdUpdate("OTHER", "com.example.other", 5_000L)) }.join()
        thread { service.onDeviceIdUpdate(DeviceIdUpdate("NO-PROVIDER", " ", 6_000L)) }.join()
        thread { service.onDeviceIdUpdate(DeviceIdUpdate("NO-TIME", "com.example.other", null)) }.join()
        val answer = service.ask()
        assertEquals("OTHER", answer.deviceId)
        assertEquals(5_000L, answer.timestamp)
    }

    @Test
    fun withSharingOnTheOlderIdOfAnotherAppsDeviceIdServiceIsAdopted() {
        val other = ComponentName("com.example.other", DeviceIdService::class.java.name)
        // A resolve entry for the action lets package-manager queries find the other app's
        // service.
        val found = ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = other.packageName; name = other.className } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent("com.garsatia.core.SERVICE_DEVICE_ACTION"), found)
        // The other app's service answers at once with SHARED and timestamp 1000, which the SDK
        // must adopt with sharing on.
        shadowOf(app).setComponentNameAndServiceForBindService(other, object : DeviceIdCallback.Stub() {
            override fun registerListener(listener: DeviceIdRequestListener?) = listener!!.onResponse(
                DeviceIdResponse().apply { deviceId = "SHARED"; deviceIdProvider = other.packageName; timestamp = 1_000L },
            )

            override fun onDeviceIdUpdate(update: DeviceIdUpdate?) = Unit
        })
        val sdk = create(sharable = true) as GarsatiaSDK
        // Adoption happens later, so the test polls for up to 5 seconds and idles the looper each
        // turn.
        val end = System.currentTimeMillis() + 5_000
        while (sdk.getDeviceId() != "SHARED" && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle() // the bound service connects on the main looper
            Thread.sleep(20)
        }
        assertEquals("SHARED", sdk.getDeviceId())
    }

    @Test
    fun anInternalErrorReachesMobileReport() {
        val sdk = sdk()
        // A clipboard that does not match the pasted text makes trackPaste fail with
        // track_paste_negative.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "something else"))
        val outcome = Outcome()
        sdk.trackPaste("Pay", "4111", outcome)
        val message = app.getString(R.string.track_paste_negative)
        assertEquals(message, (outcome.next() as GarsatiaError).message)
        // The same failure is reported to mobilereport under the Tracking category.
        val error = server.await("mobilereport").single().body.jsonObject["errors"]!!.jsonArray[0].jsonObject
        assertEquals(message, error["exceptionInfo"]!!.text)
        assertEquals("mobile-report", error["mobileCategory"]!!.text)
        assertEquals("Tracking", error["sdkError"]!!.jsonObject["category"]!!.text)
    }

    @Test
    fun aPasteOfAnotherKindThanTextIsRefusedWithItsOwnMessage() {
        val sdk = sdk()
        val outcome = Outcome()
        // A raw URI clip is not plain text, so the paste is refused for its clip type.
        clipboard.setPrimaryClip(ClipData.newRawUri("link", Uri.parse("content://x/1")))
        sdk.trackPaste("Pay", "content://x/1", outcome)
        assertEquals(app.getString(R.string.track_paste_wrong_clip_mime_type), (outcome.next() as GarsatiaError).message)
    }

    @Test
    fun requestErrorsAndRefusedInputReachTheCallerAndNotTheServer() {
        // With no server URL creation fails and leaves no shared instance; cleanup resets the
        // state before the next create.
        GarsatiaSDK.serverUrl = null
        assertEquals("The Garsatia SDK could not be initialised", (create() as GarsatiaError).message)
        assertNull(GarsatiaSDK.getSharedInstance())
        GarsatiaSDK.cleanup()

        GarsatiaSDK.serverUrl = server.url
        // A wrong key still creates the SDK; its tracking requests then fail with 401.
        val sdk = create("wrong-key") as GarsatiaSDK
        val outcome = Outcome()
        sdk.trackEvent("CUSTOM", "Home", linkedMapOf("a" to 1), outcome)
        assertTrue((outcome.next() as GarsatiaError).message!!.startsWith("Request failed (401)"))
        // Both calls return null for this input, and no click request appears among those the
        // server recorded.
        assertNull(sdk.trackLanguageChange("Home", "english"))
        assertNull(sdk.trackCurrencyChange("Home", "EU"))
        assertTrue(server.received("click").isEmpty())
    }

    private companion object {
        const val KEY = "test-key"
    }
}
