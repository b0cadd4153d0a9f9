package com.bellelor.pizzahut

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.bellelor.pizzahut.activities.PizzaHutActivity
import com.bellelor.pizzahut.activities.StoreLocatorActivity
import com.bellelor.pizzahut.environment.EnvironmentManager
import com.bellelor.pizzahut.fragments.DeliveryAddressFragment
import com.bellelor.pizzahut.fragments.DeliveryStoreDetailFragment
import com.bellelor.pizzahut.fragments.GiftcardFragment
import com.bellelor.pizzahut.fragments.HTML5OrderingFragment
import com.bellelor.pizzahut.fragments.InboxFragment
import com.bellelor.pizzahut.fragments.LandingFragment
import com.bellelor.pizzahut.fragments.MessageDetailFragment
import com.bellelor.pizzahut.fragments.PizzaHutLinksFragment
import com.bellelor.pizzahut.fragments.PizzaHutLinksWebViewFragment
import com.bellelor.pizzahut.fragments.PreviousOrdersFragment
import com.bellelor.pizzahut.networking.pizzahut.dataobjects.PizzaHutLink
import com.bellelor.pizzahut.networking.quickorder.QuikOrderClient
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser
import com.bellelor.pizzahut.push.PushManager
import com.bellelor.pizzahut.push.PushMessage
import example.restaurant.orders.OrderServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** The older app's ordering screens (store locator, delivery, web ordering, reorder, inbox, gift card, links) against the local order server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PizzaHutApp::class, shadows = [KnownPlaces::class])
class OldAppOrderingTest {
    private lateinit var server: OrderServer
    private val app get() = PizzaHutApp.getInstance()

    private fun store(number: String, address: String, lat: Double, lng: Double, dineIn: Boolean, zips: String = "[]"): String {
        val week = (0..6).joinToString(",") {
            """"$it":{"week_day":"$it","week_day_text":"${listOf("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday")[it]}",
               "working_hours_text_array":[["11:00am","10:00pm"]],"working_hours_array":[[39600,79200]]}"""
        }
        return """{"store_number":"$number","delivery_min":"10.00","delivery_min_display":"$10","address":"$address","city":"Dallas",
            "state":"TX","zip":"75201","phone":"214-555-0$number","online_status":"DC","dine_in":"${if (dineIn) "Y" else "N"}",
            "promise_times":{"promised_carryout_time":"15-20","promised_delivery_time":"30-40"},"hours":{"C":{$week},"D":{$week}},
            "latitude":$lat,"longitude":$lng,"delivery_zips":$zips}"""
    }

    @Before
    fun startServer() {
        ShadowLog.stream = System.out
        server = OrderServer(0).start()
        server.setStartupJson("""{"outagemessage":{"android":{"enable":false,"message":"","url":""}}}""")
        server.addStore(store("101", "700 Main St", 32.780, -96.800, false, """["75201"]"""))
        server.addStore(store("102", "12 Elm St", 32.790, -96.810, true))
        server.addStore(store("103", "1 Far Rd", 35.000, -90.000, true))
        EnvironmentManager.setServer(server.baseUrl())
        KnownPlaces.PLACES.clear()
        KnownPlaces.add("800 Main St, Dallas, TX 75201, USA", 32.781, -96.801)
    }

    @After
    fun stopServer() = server.stop()

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun texts(v: View?): List<String> = when {
        v == null || v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotEmpty() -> listOf(v.text.toString())
        else -> emptyList()
    }

    private fun drawer(): PizzaHutActivity = Robolectric.buildActivity(PizzaHutActivity::class.java).setup().get()

    private fun PizzaHutActivity.top(): Fragment? = supportFragmentManager.findFragmentById(R.id.fragment1)

    private fun alert(activity: Activity): String? {
        shadowOf(Looper.getMainLooper()).idle()
        val f = (activity as android.support.v4.app.FragmentActivity).supportFragmentManager.fragments
            .lastOrNull { it is com.bellelor.pizzahut.controls.CMAlertDialogFragment } ?: return null
        return texts((f as android.support.v4.app.DialogFragment).dialog?.window?.decorView).joinToString(" ")
    }

    private fun signUp(email: String) {
        val user = PizzaHutUser().apply { setEmail(email); setPassword("secret1"); setFirstName("Ada"); setLastName("Byron") }
        assertFalse(QuikOrderClient.getInstance().createCustomer(user).toBlocking().first().hasError())
        val login = QuikOrderClient.getInstance().loginCustomer(email, "secret1").toBlocking().first()
        app.setUser(login.user.apply { isSignedIn = true; setPassword("secret1") })
    }

    /** Opens the store locator from the landing screen and searches near a known address. */
    private lateinit var locatorIntent: Intent

    private fun locator(home: PizzaHutActivity, button: Int): StoreLocatorActivity {
        home.top()!!.view!!.findViewById<View>(button).performClick()
        locatorIntent = shadowOf(home).nextStartedActivityForResult.intent
        val locator = Robolectric.buildActivity(StoreLocatorActivity::class.java, locatorIntent).setup().get()
        val search = locator.findViewById<AutoCompleteTextView>(R.id.search_nearby)
        search.requestFocus()
        search.setText("800 Main")
        waitFor("suggestions") { search.adapter.count > 0 }
        search.onItemClickListener.onItemClick(null, null, 0, 0)
        waitFor("the search") { !locator.supportFragmentManager.fragments.any { it is com.bellelor.pizzahut.controls.CMProgressDialogFragment } }
        locator.findViewById<TabLayout>(R.id.tabLayout).getTabAt(StoreLocatorActivity.SHOWING_LIST)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        return locator
    }

    private fun listed(locator: StoreLocatorActivity): List<String> =
        texts(locator.findViewById<ListView>(R.id.nearby_list_view)).filter { it.endsWith(" St") || it.endsWith(" Rd") }

    @Test
    fun carryoutListsNearbyStoresShowsTheSheetAndStartsTheWebOrder() {
        val home = drawer()
        val locator = locator(home, R.id.carryoutButton)
        assertEquals(listOf("700 Main St", "12 Elm St"), listed(locator))

        val list = locator.findViewById<ListView>(R.id.nearby_list_view)
        list.performItemClick(list.getChildAt(0), 0, 0)
        val sheet = locator.findViewById<View>(R.id.store_detail)
        waitFor("the store sheet") { sheet.visibility == View.VISIBLE && texts(sheet).any { it.startsWith("700 Main St") } }
        val shown = texts(sheet)
        assertTrue(shown.toString(), shown.contains("700 Main St, Dallas, TX 75201"))
        assertTrue(shown.toString(), shown.any { it.contains(": 11:00am - 10:00pm") })
        assertTrue(shown.toString(), shown.any { it.contains("15-20") })

        sheet.findViewById<View>(R.id.order_button).performClick()
        waitFor("the order URL") { locator.isFinishing }
        val result = shadowOf(locator)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val url = result.resultIntent.getStringExtra("htmlOrderUrl")!!
        assertTrue(url, url.contains("store_number=101") && url.startsWith(server.baseUrl()))

        shadowOf(home).receiveResult(locatorIntent, Activity.RESULT_OK, result.resultIntent)
        waitFor("the ordering web view") { home.top() is HTML5OrderingFragment }
        val web = home.top()!!.view!!.findViewById<WebView>(R.id.html5_webview)
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.contains("store_number=101"))
    }

    @Test
    fun dineInListsOnlyDineInStores() {
        val locator = locator(drawer(), R.id.dine_in_button)
        assertEquals(listOf("12 Elm St"), listed(locator))
    }
}
