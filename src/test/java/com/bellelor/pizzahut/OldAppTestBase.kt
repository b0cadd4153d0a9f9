/*
 * Base for Robolectric tests of PizzaHutApp. Each test gets a fresh local OrderServer with menu
 * links, static content and a startup JSON already set, and the app's environment points at that
 * server. Tests start Home, take the intent it hands off, and open PizzaHutActivity with it. They
 * then read the visible texts from the view tree. waitFor pumps the main looper while replies
 * arrive from other threads, so every step that waits on the server goes through it.
 */
package com.bellelor.pizzahut

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bellelor.pizzahut.activities.PizzaHutActivity
import com.bellelor.pizzahut.environment.EnvironmentManager
import com.bellelor.pizzahut.networking.quickorder.QuikOrderClient
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser
import example.restaurant.orders.OrderServer
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** PizzaHutApp against the local order server: helpers to start it and drive its screens as a user does. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PizzaHutApp::class)
abstract class OldAppTestBase {
    protected lateinit var server: OrderServer
    protected val app get() = PizzaHutApp.getInstance()

    @Before
    fun startServer() {
        server = OrderServer(0).start()
        server.setLinksJson("""{"homescreen_header_title":"Hot and fresh","allow_campus_base_selection":false,"links":[
            {"menu_title":"Nutrition","links":[{"title":"Allergens","url":"${server.baseUrl()}/order/allergens"},{"title":"Calories","url":"${server.baseUrl()}/order/calories"}]},
            {"menu_title":"Policies","links":[{"title":"Privacy policy","url":"${server.baseUrl()}/order/privacy"},{"title":"Terms of use","url":"${server.baseUrl()}/order/terms"}]}]}""")
        server.setStaticContent("""{"privacy":"<p>We keep your data.</p>","terms":"<p>Be nice.</p>","sec_question":{"1":"First pet?","2":"First car?"}}""")
        server.setStartupJson("""{"outagemessage":{"android":{"enable":false,"message":"","url":""}}}""")
        // Set after the server starts, since its base URL is known only then.
        EnvironmentManager.setServer(server.baseUrl())
    }

    @After
    fun stopServer() = server.stop()

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected fun waitFor(what: String, condition: () -> Boolean) {
        // Allows 30 seconds; after that the check fails and names what was awaited.
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)) // delayed posts come due too
            // A real sleep gives network threads time to deliver before the next check.
            Thread.sleep(20)
        }
        // A final idle runs whatever the last reply posted once the condition holds.
        shadowOf(Looper.getMainLooper()).idle()
    }

    protected fun startHome(intent: Intent = Intent(app, Home::class.java)): Intent? {
        Robolectric.buildActivity(Home::class.java, intent).setup()
        var next: Intent? = null
        // Home is expected to start another activity; the first intent it starts is captured and
        // returned for drawer.
        waitFor("Home to hand off") { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        return next
    }

    protected fun drawer(next: Intent) = Robolectric.buildActivity(PizzaHutActivity::class.java, next).setup().get().also {
        // The activity is returned only once the app holds its startup data, so screens built from
        // that data can be read.
        waitFor("the startup JSON") { app.appStartupData != null }
    }

    protected fun texts(v: View): List<String> = when {
        // Hidden views and their subtrees add nothing; visible texts come out depth first, in
        // child order.
        v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotEmpty() -> listOf(v.text.toString())
        else -> emptyList()
    }

    protected fun signUp(email: String, password: String) {
        val user = PizzaHutUser().apply { setEmail(email); setPassword(password); setFirstName("Ada"); setLastName("Byron") }
        // Creates the customer on the server and blocks on the first reply; a reply with an error
        // fails the test.
        assertFalse(QuikOrderClient.getInstance().createCustomer(user).toBlocking().first().hasError())
    }

    protected fun remember(email: String, password: String) {
        // commit writes the upgrade flag synchronously, so it is stored before the remembered user
        // is set and saved.
        app.sharedPreferences.edit().putBoolean("upgrade", false).commit()
        app.setUser(PizzaHutUser().apply { setEmail(email); setPassword(password); isSignedIn = true; remembered = true })
        app.saveCustomerIfRemembered()
    }

}
