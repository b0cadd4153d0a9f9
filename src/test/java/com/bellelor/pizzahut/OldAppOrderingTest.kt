/*
 * Robolectric tests that run the older app's ordering screens against a local order server,
 * started fresh for each test on any free port. The KnownPlaces shadow answers place searches.
 * Setup seeds three stores and one known place; each test then builds the home activity, navigates
 * by clicking views or calling the activity's fragment and menu methods, and waits for
 * asynchronous responses. waitFor idles the main looper and sleeps between checks until a
 * condition holds or 30 seconds pass. Assertions read the visible texts, the URLs loaded in web
 * views, the app's user and preferences, and the server's records.
 */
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
import com.bellelor.pizzahut.fragments.SavedAddressesFragment
import com.bellelor.pizzahut.networking.pizzahut.dataobjects.PizzaHutLink
import com.bellelor.pizzahut.networking.quickorder.QuikOrderClient
import com.bellelor.pizzahut.networking.quickorder.dataobjects.Address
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
    /**
     * Started in startServer and stopped after each test.
     */
    private lateinit var server: OrderServer
    /**
     * Re-reads the application instance on every access.
     */
    private val app get() = PizzaHutApp.getInstance()

    /**
     * Builds one store's JSON. The same week is used for both hour maps, and each day runs from
     * 11:00am to 10:00pm. The numeric pair matches the text pair as seconds after midnight: 11 ×
     * 3600 = 39600 and 22 × 3600 = 79200. zips lists the delivery zip codes and defaults to none.
     * dineIn becomes Y or N.
     */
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
        // Port 0 lets the server take any free port, and the app is pointed at the resulting base
        // URL below.
        server = OrderServer(0).start()
        server.setStartupJson("""{"outagemessage":{"android":{"enable":false,"message":"","url":""}}}""")
        // Store 101 is closest to the known place and the only one delivering to 75201, but has no
        // dine-in. 102 has dine-in and is a little further. 103 is far enough away to stay off the
        // nearby lists.
        server.addStore(store("101", "700 Main St", 32.780, -96.800, false, """["75201"]"""))
        server.addStore(store("102", "12 Elm St", 32.790, -96.810, true))
        server.addStore(store("103", "1 Far Rd", 35.000, -90.000, true))
        EnvironmentManager.setServer(server.baseUrl())
        // Clears places left by an earlier test before adding the single place the searches below
        // find.
        KnownPlaces.PLACES.clear()
        KnownPlaces.add("800 Main St, Dallas, TX 75201, USA", 32.781, -96.801)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Network replies arrive on other threads, so each round idles the main looper to run their
     * posted callbacks, then sleeps 20 ms. check throws with the description once the 30-second
     * deadline passes.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A last idle lets work posted by the step that met the condition finish before assertions
        // run.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Collects texts depth-first in child order. Any view that is not VISIBLE is skipped together
     * with its whole subtree, and empty TextViews are left out.
     */
    private fun texts(v: View?): List<String> = when {
        v == null || v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotEmpty() -> listOf(v.text.toString())
        else -> emptyList()
    }

    private fun drawer(): PizzaHutActivity = Robolectric.buildActivity(PizzaHutActivity::class.java).setup().get()

    private fun PizzaHutActivity.top(): Fragment? = supportFragmentManager.findFragmentById(R.id.fragment1)

    /** The message of the alert on screen, or null. */
    private fun alert(activity: Activity): String? {
        // Idles first so an alert posted by the last step is already attached.
        shadowOf(Looper.getMainLooper()).idle()
        // Reads the message from the last alert fragment's arguments, so it works even before the
        // dialog's view exists.
        return (activity as android.support.v4.app.FragmentActivity).supportFragmentManager.fragments
            .lastOrNull { it is com.bellelor.pizzahut.controls.CMAlertDialogFragment }?.arguments?.getString("message")
    }

    /**
     * Registers and logs in a customer directly through the client, blocking until each reply. The
     * logged-in user is then installed in the app as signed in. Saved addresses are attached only
     * when some are given.
     */
    private fun signUp(email: String, vararg saved: Address) {
        val user = PizzaHutUser().apply { setEmail(email); setPassword("secret1"); setFirstName("Ada"); setLastName("Byron")
            if (saved.isNotEmpty()) addressList = arrayListOf(*saved) }
        assertFalse(QuikOrderClient.getInstance().createCustomer(user).toBlocking().first().hasError())
        val login = QuikOrderClient.getInstance().loginCustomer(email, "secret1").toBlocking().first()
        app.setUser(login.user.apply { isSignedIn = true; setPassword("secret1") })
    }

    /** Opens the store locator from the landing screen and searches near a known address. */
    private lateinit var locatorIntent: Intent

    /**
     * Clicks the given landing button and keeps the intent started for a result, so that intent
     * can be handed back to the home activity later. It then searches for the known place, takes
     * the first suggestion through the listener, waits for the progress dialog to go, and switches
     * to the list tab.
     */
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

    /**
     * Keeps only the street lines of the list rows, which end in St or Rd, dropping distances and
     * other labels.
     */
    private fun listed(locator: StoreLocatorActivity): List<String> =
        texts(locator.findViewById<ListView>(R.id.nearby_list_view)).filter { it.endsWith(" St") || it.endsWith(" Rd") }

    @Test
    fun carryoutListsNearbyStoresShowsTheSheetAndStartsTheWebOrder() {
        val home = drawer()
        val locator = locator(home, R.id.carryoutButton)
        // Store 103 is too far away to be listed. The order follows distance from the chosen
        // place.
        assertEquals(listOf("700 Main St", "12 Elm St"), listed(locator))
        val list = locator.findViewById<ListView>(R.id.nearby_list_view)
        val distance = { row: View -> listOf(R.id.ns_distance, R.id.ns_units).joinToString(" ") { row.findViewById<TextView>(it).text } }
        // From the place at 32.781, −96.801, store 101 is about 0.001° off in each direction,
        // roughly 150 m or 0.1 mi. Store 102 is about 0.009° off in each, roughly 1.3 km or 0.8
        // mi.
        assertEquals(listOf("0.1 mi", "0.8 mi"), (0 until list.childCount).map { distance(list.getChildAt(it)) })

        list.performItemClick(list.getChildAt(0), 0, 0)
        val sheet = locator.findViewById<View>(R.id.store_detail)
        waitFor("the store sheet") { sheet.visibility == View.VISIBLE && texts(sheet).any { it.startsWith("700 Main St") } }
        val shown = texts(sheet)
        assertTrue(shown.toString(), shown.contains("700 Main St, Dallas, TX 75201"))
        assertTrue(shown.toString(), shown.any { it.contains(": 11:00am - 10:00pm") })
        assertTrue(shown.toString(), shown.any { it.contains("15-20") })
        // Clicking the hours row expands the full week, giving one row for each of the seven days.
        sheet.findViewById<View>(R.id.store_hours_layout).performClick() // the week
        assertEquals(List(7) { "11:00am - 10:00pm" }, texts(sheet.findViewById(R.id.extended_store_hours_list)).map { it.trim() })

        sheet.findViewById<View>(R.id.order_button).performClick()
        waitFor("the order URL") { locator.isFinishing }
        val result = shadowOf(locator)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The locator finishes with RESULT_OK and passes the web order URL in the htmlOrderUrl
        // extra.
        val url = result.resultIntent.getStringExtra("htmlOrderUrl")!!
        assertTrue(url, url.contains("store_number=101") && url.startsWith(server.baseUrl()))

        // Hands the same intent and result back to the home activity, which must then open the web
        // ordering screen for that URL.
        shadowOf(home).receiveResult(locatorIntent, Activity.RESULT_OK, result.resultIntent)
        waitFor("the ordering web view") { home.top() is HTML5OrderingFragment }
        val web = home.top()!!.view!!.findViewById<WebView>(R.id.html5_webview)
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.contains("store_number=101"))
    }

    @Test
    fun dineInListsOnlyDineInStores() {
        // a store with no credit flags and no carryout hours, and future order dates
        server.addStore(store("104", "3 Oak St", 32.785, -96.805, true)
            .replace(""""hours":{"C":{""", """"credit_flag":{},"future_dates":{"2":{},"1":{}},"hours":{"C":{},"X":{"""))
        // The injected text gives store 104 an empty credit flag map and future dates keyed 2 then
        // 1. It empties the carryout hours and moves the original week under an X key, while the
        // delivery hours stay unchanged.
        val locator = locator(drawer(), R.id.dine_in_button)
        // Store 101 has no dine-in and 103 is too far, so only 104 and 102 remain, with the nearer
        // 104 first.
        assertEquals(listOf("3 Oak St", "12 Elm St"), listed(locator))

        val list = locator.findViewById<ListView>(R.id.nearby_list_view)
        list.performItemClick(list.getChildAt(0), 0, 0)
        val sheet = locator.findViewById<View>(R.id.store_detail)
        waitFor("the store sheet") { sheet.visibility == View.VISIBLE && texts(sheet).any { it.startsWith("3 Oak St") } }
        // With the carryout hours empty, none of the 11:00am times may appear on the sheet.
        assertFalse(texts(sheet).toString(), texts(sheet).any { it.contains("11:00am") })
        app.loadStoresIfFound() // the stores cached by the sheet, as a new start reads them
        // The future date keys sort to 1 and 2, and the order list is ascending too, even though
        // the JSON listed 2 first.
        assertEquals(listOf("1", "2"), app.cachedStores.last().futureDates.keys().asSequence().sorted().toList())
        assertEquals(listOf(1, 2), app.cachedStores.last().futureDateOrder.toList())
    }

    /**
     * Sets each id's EditText to the paired text.
     */
    private fun enter(root: View, vararg fields: Pair<Int, String>) = fields.forEach { (id, text) -> root.findViewById<EditText>(id).setText(text) }

    /** Landing > Delivery > House, then the address form. */
    private fun deliveryForm(home: PizzaHutActivity, zip: String): View {
        // Starts from the landing screen, then waits until it has been replaced by the address
        // type list.
        home.top()!!.view!!.findViewById<View>(R.id.deliveryButton).performClick()
        waitFor("the address types") { home.top() !is LandingFragment }
        val types = home.top()!!.view!!.findViewById<ListView>(R.id.list)
        types.performItemClick(null, 0, 0) // signed out, House comes first
        waitFor("the address form") { home.top() is DeliveryAddressFragment }
        val form = home.top()!!.view!!
        enter(form, R.id.street_address to "800 Main St", R.id.city to "Dallas", R.id.state to "TX", R.id.zipcode to zip,
            R.id.phone_number to "2145550199")
        // Submits the form and returns its root view for later checks.
        form.findViewById<View>(R.id.submit_button).performClick()
        return form
    }

    @Test
    fun deliveryFindsTheDeliveringStoreAndStartsAnOrderForTheAddress() {
        val home = drawer()
        // Zip 75201 is served only by store 101.
        deliveryForm(home, "75201")
        waitFor("the delivering store") { home.top() is DeliveryStoreDetailFragment }
        val detail = home.top()!!
        waitFor("the store sheet") { texts(detail.view).any { it.startsWith("700 Main St") } }

        detail.view!!.findViewById<View>(R.id.order_button).performClick()
        waitFor("the ordering web view") { home.top() is HTML5OrderingFragment }
        val url = shadowOf(home.top()!!.view!!.findViewById<WebView>(R.id.html5_webview)).lastLoadedUrl
        // The order URL names the delivering store and occasion D.
        assertTrue(url, url.contains("store_number=101") && url.contains("occasion=D"))
        // A signed-out delivery order creates a temporary user holding the entered street as its
        // first address.
        assertTrue(app.user_2.isTempUser)
        assertEquals("800 Main St", app.user_2.addressList[0].address)
    }

    @Test
    fun deliveryToASavedAddressHidesButKeepsTheIncompleteOnes() {
        // Builds a saved address in Dallas, TX; a null zip makes it incomplete.
        fun saved(street: String, zip: String?) = Address().apply { setAddress(street); setCity("Dallas"); setState("TX"); setZip(zip) }
        signUp("ada@example.com", saved("3 Elm St", null), saved("800 Main St", "75201"))
        val home = drawer()
        home.top()!!.view!!.findViewById<View>(R.id.deliveryButton).performClick()
        waitFor("the address types") { home.top() !is LandingFragment }
        home.top()!!.view!!.findViewById<ListView>(R.id.list).performItemClick(null, 0, 0) // Saved addresses
        waitFor("the saved addresses") { home.top() is SavedAddressesFragment }
        val rows = home.top()!!.view!!.findViewById<ListView>(R.id.list_view)
        // Only the address with a zip is listed.
        assertEquals(1, rows.count)
        rows.performItemClick(null, 0, 0)
        waitFor("the delivering store") { home.top() is DeliveryStoreDetailFragment }
        // The incomplete address remains in the user's list, still ahead of the complete one.
        assertEquals(listOf("3 Elm St", "800 Main St"), app.user_2.addressList.map { it.address })
    }

    @Test
    fun campusDeliveryPicksTheInstitutionAndBuildingFromTheServersLists() {
        // The server serves the institution list for TX and the building list for institution 77.
        server.setLocalizationJson("C/TX.json", """{"i":[{"id":"77","n":"State University"}]}""")
        server.setLocalizationJson("C/TX/77.json", """{"b":[{"n":"North Hall","a":"900 Main St","c":"Dallas","z":"75201"}]}""")
        // Campus selection is switched on before the home screen is built, so the type list
        // includes the Campus row.
        app.setAllowCampusBaseSelection(true)
        val home = drawer()
        home.top()!!.view!!.findViewById<View>(R.id.deliveryButton).performClick()
        waitFor("the address types") { home.top() !is LandingFragment }
        home.top()!!.view!!.findViewById<ListView>(R.id.list).performItemClick(null, 3, 3) // Campus
        // Reads the current top fragment's list on each call, because the states, institutions and
        // buildings each appear in a new screen.
        val pick = { position: Int -> home.top()!!.view!!.findViewById<ListView>(R.id.state_list_view).performItemClick(null, position, 0L) }
        waitFor("the campus screen") { home.top()!!.view?.findViewById<View>(R.id.cb_state) != null }
        val campus = home.top()!!.view!!
        campus.findViewById<View>(R.id.cb_state).performClick()
        waitFor("the states") { home.top()!!.view?.findViewById<ListView>(R.id.state_list_view)?.count ?: 0 > 0 }
        // Picks the row at TX's index in the state array resource, so the position follows that
        // resource.
        pick(home.resources.getStringArray(R.array.us_states).indexOf("TX"))
        waitFor("the state") { campus.findViewById<TextView>(R.id.cb_state).text.toString() == "TX" }
        campus.findViewById<View>(R.id.cb_find_button).performClick()
        // Two rows appear: the one institution from the server plus the Other entry.
        waitFor("the institutions") { home.top()!!.view?.findViewById<ListView>(R.id.state_list_view)?.count == 2 }
        assertEquals(listOf("State University", home.getString(R.string.other)), texts(home.top()!!.view))
        pick(0)
        waitFor("the buildings") { texts(home.top()!!.view).contains("North Hall") }
        pick(0)
        waitFor("the address form") { home.top() is DeliveryAddressFragment }
        // Choosing the building fills the address form with the building's street.
        assertEquals("900 Main St", home.top()!!.view!!.findViewById<EditText>(R.id.street_address).text.toString())
    }

    /**
     * Shows the web ordering screen for the URL and returns the fragment together with its web
     * view.
     */
    private fun ordering(home: PizzaHutActivity, url: String): Pair<HTML5OrderingFragment, WebView> {
        home.safeFragmentReplace(HTML5OrderingFragment.newInstance(url), HTML5OrderingFragment::class.java.canonicalName)
        waitFor("the ordering web view") { home.top() is HTML5OrderingFragment }
        return home.top() as HTML5OrderingFragment to home.top()!!.view!!.findViewById(R.id.html5_webview)
    }

    @Test
    fun orderingWebViewRecordsTheCartClosesOnThankYouAndReLogsInOnSessionTimeout() {
        signUp("ada@example.com")
        val home = drawer()
        // Asks the server for a start-order URL for store 101 with the signed-in user's token.
        val order = QuikOrderClient.getInstance().getHtmlOrder(null, "101", false, -1, "start", app.user_2.token).toBlocking().first()
        // Declared var so the web view can be replaced when the screen is opened a second time
        // below.
        var (_, web) = ordering(home, order.url)
        val client = shadowOf(web).webViewClient
        // The page lifecycle callbacks are called by hand, since nothing in the test loads real
        // pages.
        client.onPageStarted(web, order.url, null)
        client.onPageFinished(web, order.url)

        // the page's bridges: the cart goes to analytics, the store and user values to the preferences
        val cart = """{"event":"purchase","ecommerce":{"purchase":{"actionField":{"id":"T-77","revenue":"21.98","tax":"1.80",
            "shipping":"0"},"products":[{"id":"P1","name":"Large pepperoni","category":"Pizza","price":"10.99","quantity":"2"}]}}}"""
        (shadowOf(web).getJavascriptInterface("Ecommerce") as HTML5OrderingFragment.EcommerceJavascriptInterface).getCartItems(cart)
        // The cart is reported to analytics, and the transaction id shows up in the log under that
        // tag.
        assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").any { it.msg.contains("T-77") })
        // a product that the page sends with no variant
        (shadowOf(web).getJavascriptInterface("Ecommerce") as HTML5OrderingFragment.EcommerceJavascriptInterface)
            .getCartItems(cart.replace("T-77", "T-78").replace(""""quantity":"2"""", """"quantity":"2","variant":null"""))
        assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").any { it.msg.contains("T-78") })
        (shadowOf(web).getJavascriptInterface("Analytics") as HTML5OrderingFragment.AnalyticSyncJavascriptInterface)
            .setWebviewValuesForAnalytcis("""{"storeId":"101","storePosType":"X","storeCityState":"Dallas, TX","userId":"u1","userLoginStatus":"Registered"}""")
        assertEquals("101", app.sharedPreferences.getString("storeIdFromWebview", null))

        // the thank-you exit page closes the flow, asking once for a rating
        assertTrue(client.shouldOverrideUrlLoading(web, server.baseUrl() + "/order/thank_you_exit"))
        waitFor("the landing screen") { home.top() is LandingFragment }
        // The rating prompt records RATEIT_DONE in the preferences.
        assertTrue(app.sharedPreferences.contains("RATEIT_DONE"))

        // an expired session: after the alert the customer is signed in again and the flow left
        val before = app.user_2.token.sessionToken
        web = ordering(home, order.url).second
        // A session timeout page is also taken over by the app, which shows the timeout alert.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, server.baseUrl() + "/order/session_timeout"))
        assertEquals(home.getString(R.string.session_timeout), alert(home))
        // Confirming the alert triggers the new login and the return to the landing screen.
        home.onOkDialog(1, null)
        waitFor("the landing screen") { home.top() is LandingFragment }
        // A changed session token shows that the customer was logged in again.
        assertTrue(app.user_2.token.sessionToken != before)
    }

    @Test
    fun previousOrdersAreListedAndReordered() {
        signUp("ada@example.com")
        // Adds a delivery order with two product lines for the customer to the server's history.
        server.addOrder("ada@example.com", """{"store_number":"101","order_number":"5001","order_date":"20260305","order_time":"181500",
            "order_occasion":"D","order_address":"800 Main St","order_city":"Dallas","order_state":"TX","order_zip":"75201","order_total":"21.98",
            "prev_order_items_array":[{"category":"Pizza","quantity":2,"description":"Large pepperoni"},{"category":"Drinks","quantity":1,"description":"Cola"}]}""")
        val home = drawer()
        home.safeFragmentReplace(PreviousOrdersFragment.newInstance(), PreviousOrdersFragment::class.java.canonicalName)
        val list = { home.top()!!.view!!.findViewById<ListView>(R.id.po_listview) }
        waitFor("the order history") { home.top() is PreviousOrdersFragment && list().childCount > 0 }
        val row = list().getChildAt(0)
        // The row shows the street, the total with a space after the dollar sign, the formatted
        // date and each item's description.
        assertTrue(texts(row).toString(), texts(row).containsAll(listOf("800 Main St", "$ 21.98", "3/5/2026", "Large pepperoni", "Cola")))

        row.findViewById<View>(R.id.po_reorder_button).performClick()
        waitFor("the ordering web view") { home.top() is HTML5OrderingFragment }
        val url = shadowOf(home.top()!!.view!!.findViewById<WebView>(R.id.html5_webview)).lastLoadedUrl
        // Reorder opens the web flow with the reorder action and the original order number.
        assertTrue(url, url.contains("action=reorder") && url.contains("order_number=5001"))
    }

    @Test
    fun inboxListsOpensAndDeletesMessagesAndACouponLinkSetsTheCoupon() {
        val push = PushManager.getInstance(app)
        // The second message gets the later timestamp, 1001 against 1000.
        listOf("m1" to "Two for one", "m2" to "Free wings").forEachIndexed { i, (id, text) ->
            push.addNewMessage(PushMessage().apply { this.id = id; message = text; url = "${server.baseUrl()}/order/$id"; setTimestamp(1000L + i) })
        }
        val home = drawer()
        home.onNavigationItemSelected(home.findViewById<android.support.design.widget.NavigationView>(R.id.main_nav_view).menu.findItem(R.id.nav_drawer_inbox))
        waitFor("the inbox") { home.top() is InboxFragment }
        val recycler = home.top()!!.view!!.findViewById<android.support.v7.widget.RecyclerView>(R.id.message_recycler)
        // Without an explicit measure and layout the RecyclerView creates no rows under
        // Robolectric.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 480, 800)
        // The newer message is listed first.
        assertEquals(listOf("Free wings", "Two for one"), texts(recycler))

        // swipe the first away
        val helper = (0 until recycler.itemDecorationCount).map { recycler.getItemDecorationAt(it) }.filterIsInstance<android.support.v7.widget.helper.ItemTouchHelper>().single()
        // Reads the helper's private callback through reflection, so a swipe can be sent without
        // touch events.
        val callback = android.support.v7.widget.helper.ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get(helper) as android.support.v7.widget.helper.ItemTouchHelper.Callback
        // Swiping the top row removes the newer message from the push manager's stored list.
        callback.onSwiped(recycler.findViewHolderForAdapterPosition(0)!!, android.support.v7.widget.helper.ItemTouchHelper.LEFT)
        shadowOf(Looper.getMainLooper()).idle()
        // Laying out again rebinds the rows after the removal.
        recycler.layout(0, 0, 480, 800)
        assertEquals(listOf("Two for one"), push.messageList.map { it.message })

        // open the other; its coupon link sets the coupon and restarts the drawer screen
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("the message") { home.top() is MessageDetailFragment }
        val web = home.top()!!.view!!.findViewById<WebView>(R.id.message_webview)
        assertEquals("${server.baseUrl()}/order/m1", shadowOf(web).lastLoadedUrl)
        // The app handles a coupon link in the message page itself, stores the coupon code, and
        // restarts the home activity.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "pizzahut://open?coupon_code=BOGO"))
        assertEquals("BOGO", app.coupon)
        assertEquals(PizzaHutActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        // a push notification's message opens the inbox once: a later resume keeps the screen the user went on to
        val pushed = Robolectric.buildActivity(PizzaHutActivity::class.java, Intent(app, PizzaHutActivity::class.java).putExtra("_m", "m1")).setup()
        waitFor("the pushed message") { pushed.get().top() is MessageDetailFragment }
        pushed.get().safeFragmentReplace(GiftcardFragment.newInstance(), GiftcardFragment::class.java.canonicalName)
        waitFor("the gift card screen") { pushed.get().top() is GiftcardFragment }
        // Pause and resume must not reopen the message once the user has moved on.
        pushed.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(pushed.get().top() is GiftcardFragment)
    }

    /**
     * Enters the card number and PIN, then presses the check button; returns the screen's root
     * view.
     */
    private fun giftcard(home: PizzaHutActivity, number: String, pin: String): View {
        val root = home.top()!!.view!!
        enter(root, R.id.gc_card_number to number, R.id.gc_pin to pin)
        root.findViewById<View>(R.id.gc_check_start_button).performClick()
        return root
    }

    @Test
    fun giftCardBalanceIsShownForAValidCard() {
        server.addGiftCard("123456789012", "4321", "25.00")
        val home = drawer()
        home.onNavigationItemSelected(home.findViewById<android.support.design.widget.NavigationView>(R.id.main_nav_view).menu.findItem(R.id.nav_drawer_giftcard))
        waitFor("the gift card screen") { home.top() is GiftcardFragment }
        val root = giftcard(home, "123456789012", "4321")
        val amount = root.findViewById<TextView>(R.id.gc_balance_amount)
        // The balance is shown formatted with a dollar sign, and the button then offers to start
        // an order.
        waitFor("the balance") { amount.text.toString() == "$25.00" }
        assertEquals(home.getString(R.string.start_an_order), root.findViewById<TextView>(R.id.gc_check_start_button).text.toString())
    }

    @Test
    fun linksOpenInTheWebViewAndPdfsInTheViewer() {
        val gson = com.google.gson.Gson()
        // The entry without a title and the lowercase title test how the list treats such titles.
        val links = arrayListOf<PizzaHutLink?>(
            gson.fromJson("""{"title":"ALLERGENS","url":"${server.baseUrl()}/order/allergens.pdf"}""", PizzaHutLink::class.java),
            gson.fromJson("""{"url":"${server.baseUrl()}/order/untitled"}""", PizzaHutLink::class.java),
            gson.fromJson("""{"title":"calories","url":"${server.baseUrl()}/order/calories"}""", PizzaHutLink::class.java))
        val home = drawer()
        // The cast lets a list declared with nullable entries be passed where non-null entries are
        // expected.
        home.safeFragmentReplace(PizzaHutLinksFragment.newInstance("Nutrition", links as ArrayList<PizzaHutLink>), "links")
        waitFor("the links") { home.top() is PizzaHutLinksFragment }
        val list = home.top()!!.view!!.findViewById<ListView>(R.id.list_view)
        // The untitled entry is not shown, and the other titles appear with only their first
        // letter capitalised.
        assertEquals(listOf("Allergens", "Calories"), texts(list))

        list.performItemClick(null, 0, 0)
        // A PDF link starts an external viewer with the PDF's address as a parameter, instead of
        // opening the in-app web view.
        assertEquals("https://docs.google.com/viewer?url=${server.baseUrl()}/order/allergens.pdf", shadowOf(home).nextStartedActivity.dataString)
        list.performItemClick(null, 1, 1) // the entry after the untitled one
        waitFor("the page") { home.top() is PizzaHutLinksWebViewFragment }
        assertEquals("${server.baseUrl()}/order/calories", shadowOf(home.top()!!.view!!.findViewById<WebView>(R.id.links_webview)).lastLoadedUrl)
    }

    @Test
    fun failedSearchesAndBadInputAreRefused() {
        // carryout near a place with no store
        KnownPlaces.add("5 Lone Rd, Amarillo, TX 79101, USA", 35.2, -101.8)
        // Adds a known place far from every store, so a search for it finds nothing nearby.
        val home = drawer()
        // Clears the search text after the locator's first search.
        val locator = locator(home, R.id.carryoutButton).also { it.findViewById<AutoCompleteTextView>(R.id.search_nearby).setText("") }
        locator.findViewById<View>(R.id.enhanced_local_deal_image).performClick() // no store chosen yet: nothing to order
        // Pressing the deal image with no store chosen shows no alert.
        assertNull(alert(locator))
        // Index 0 is the place added in setup, so after this only the far place can be suggested.
        KnownPlaces.PLACES.removeAt(0)
        val search = locator.findViewById<AutoCompleteTextView>(R.id.search_nearby)
        search.setText("5 Lone")
        // Waits until the first suggestion is the far place, because the adapter may still hold
        // older results.
        waitFor("suggestions") { search.adapter.count > 0 && (search.adapter.getItem(0) as com.google.android.gms.location.places.AutocompletePrediction).placeId.startsWith("5 Lone") }
        search.onItemClickListener.onItemClick(null, null, 0, 0)
        // Searching near the far place reports that no store is nearby and leaves the list empty.
        waitFor("the alert") { alert(locator) == locator.getString(R.string.no_nearby_stores) }
        assertEquals(emptyList<String>(), listed(locator))

        // delivery to an address no store delivers to
        deliveryForm(home, "73301")
        waitFor("the alert") { alert(home) == home.getString(R.string.delivery_error_no_store_found) }
        // The refused delivery leaves the address form on screen.
        assertTrue(home.top() is DeliveryAddressFragment)

        // gift cards: too short a number, then a wrong PIN
        server.addGiftCard("123456789012", "4321", "25.00")
        home.onNavigationItemSelected(home.findViewById<android.support.design.widget.NavigationView>(R.id.main_nav_view).menu.findItem(R.id.nav_drawer_giftcard))
        waitFor("the gift card screen") { home.top() is GiftcardFragment }
        // An 11-digit number is refused straight away with the 12-digit message, without waiting
        // on the server.
        giftcard(home, "12345678901", "4321")
        assertEquals(home.getString(R.string.gc_card_12_numbers), alert(home))
        val root = giftcard(home, "123456789012", "9999")
        // With a valid number and a wrong PIN, the server's refusal text is shown and the balance
        // stays hidden.
        waitFor("the refusal") { alert(home) == "The gift card number or PIN is not valid." }
        assertEquals(View.GONE, root.findViewById<View>(R.id.gc_balance_amount_layout).visibility)
    }
}
