/*
 * Drives the older app's start-up under Robolectric. Each test starts Home, sometimes with a deep
 * link, remembered credentials or a changed server startup JSON, then opens the drawer activity
 * from the intent Home hands off. It then checks what the screens show and what the app object
 * holds. Server state is set before Home starts so that start-up sees it. Fragment changes and
 * sign-ins finish later, so each step is followed by a waitFor or a main-looper idle before its
 * assertions.
 */
package com.bellelor.pizzahut

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import com.bellelor.pizzahut.activities.PizzaHutActivity
import com.bellelor.pizzahut.fragments.HTML5OrderingFragment
import com.bellelor.pizzahut.fragments.LandingFragment
import com.bellelor.pizzahut.fragments.PizzaHutLinksFragment
import com.bellelor.pizzahut.fragments.PizzaHutOutageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.io.FileOutputStream

/** The older native app as its users start it: PizzaHutApp, Home, then the drawer screen, against the local order server. */
class OldAppStartTest : OldAppTestBase() {
    @Test
    fun couponDeepLinkIsStoredAndHomeHandsOffToTheDrawerWithTheServersLinks() {
        // startHome returns the next started intent, which can be null; the !! makes the test fail
        // here if Home starts nothing. The coupon_code query parameter is what must end up in
        // app.coupon.
        val next = startHome(Intent(Intent.ACTION_VIEW, Uri.parse("pizzahut://open?coupon_code=FREEWINGS")))!!
        assertEquals("FREEWINGS", app.coupon)
        // The hand-off is checked by the target component's class name, so no activity has to be
        // resolved.
        assertEquals(PizzaHutActivity::class.java.name, next.component!!.className)

        val activity = drawer(next)
        val menu = activity.findViewById<android.support.design.widget.NavigationView>(R.id.main_nav_view).menu
        // The links1 and links2 titles are the labels the server supplies for its links.
        assertEquals("Nutrition", menu.findItem(R.id.links1).title)
        assertEquals("Policies", menu.findItem(R.id.links2).title)
        // No one is signed in yet, so the drawer offers sign-in.
        assertNotNull(menu.findItem(R.id.nav_drawer_signin))

        // what the landing screen shows, and a picture of it
        val root = activity.window.decorView
        // Printing every text on the screen shows what the landing screen held when the assertion
        // below fails.
        println("Landing screen: " + texts(root))
        assertTrue(texts(root).contains("Hot and fresh"))
        // coerceAtLeast(1) keeps createBitmap from throwing when the decor view has no laid-out
        // size; the picture is then 1x1 instead.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // mkdirs creates target when it is missing; otherwise FileOutputStream would throw.
        File("target").mkdirs()
        FileOutputStream(File("target/oldapp-landing.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun rememberedUserIsSignedBackInThroughTheGatewayAndARefusedLoginIsForgotten() {
        // The account is registered on the server, then its credentials are stored for the app to
        // sign in with at start.
        signUp("ada@example.com", "secret1")
        remember("ada@example.com", "secret1")
        assertNotNull(startHome())
        val user = app.user_2
        assertTrue(user.isSignedIn)
        assertEquals("Ada", user.firstName)
        assertNotNull(user.token.sessionToken)
        assertFalse(user.token.hasError())

        // A wrong password makes the server refuse the sign-in at the next start.
        remember("ada@example.com", "wrong")
        assertNotNull(startHome()) // the app still starts, signed out
        // A refused login must clear the stored custBase64String preference.
        assertNull(app.sharedPreferences.getString("custBase64String", null))
        assertFalse(app.user_2.isSignedIn)
    }

    @Test
    fun drawerOpensHomeLinksReorderAndSignsOut() {
        signUp("ada@example.com", "secret1")
        remember("ada@example.com", "secret1")
        val next = startHome()!!
        // The first token is kept so that the landing screen's second sign-in shows up as a
        // changed token.
        val first = app.user_2.token.sessionToken
        val activity = drawer(next)
        val nav = activity.findViewById<android.support.design.widget.NavigationView>(R.id.main_nav_view)
        assertNotNull(nav.menu.findItem(R.id.nav_drawer_signout))
        // The top fragment in fragment1 tells which screen the last drawer item opened.
        fun top() = activity.supportFragmentManager.findFragmentById(R.id.fragment1)

        activity.onNavigationItemSelected(nav.menu.findItem(R.id.links1))
        // Fragment changes commit asynchronously, so each step waits for the expected fragment
        // before asserting.
        waitFor("the links list") { top() is PizzaHutLinksFragment }
        assertTrue(texts(top()!!.view!!).containsAll(listOf("Allergens", "Calories")))

        // the landing screen signed the customer in again; Reorder still opens the reorder page
        waitFor("the landing screen's sign-in") { app.user_2.token.sessionToken != first }
        activity.onNavigationItemSelected(nav.menu.findItem(R.id.nav_drawer_reorder))
        waitFor("the reorder page") { top() is HTML5OrderingFragment }
        // The shadow WebView records the last URL loaded; the URL doubles as the assertion
        // message.
        val url = shadowOf(top()!!.view!!.findViewById<android.webkit.WebView>(R.id.html5_webview)).lastLoadedUrl
        assertTrue(url, url.contains("action=reorder"))

        activity.onNavigationItemSelected(nav.menu.findItem(R.id.nav_drawer_home))
        waitFor("the landing screen") { top() is LandingFragment }

        activity.onNavigationItemSelected(nav.menu.findItem(R.id.nav_drawer_signout))
        // Idling the main looper lets the work queued by sign-out run before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(app.user_2.isSignedIn)
        // The drawer menu swaps its sign-out item for sign-in.
        assertNull(nav.menu.findItem(R.id.nav_drawer_signout))
        assertNotNull(nav.menu.findItem(R.id.nav_drawer_signin))
    }

    @Test
    fun outageMessageFromTheStartupJsonShows() {
        // With enable true and a message, the drawer screen must show the outage dialog.
        server.setStartupJson("""{"outagemessage":{"android":{"enable":true,"message":"Ordering is down tonight","url":""}}}""")
        val activity = drawer(startHome()!!)
        // The dialog is found by its "outage dialog" tag once it has been added.
        waitFor("the outage dialog") { activity.supportFragmentManager.findFragmentByTag("outage dialog") != null }
        val outage = activity.supportFragmentManager.findFragmentByTag("outage dialog") as PizzaHutOutageFragment
        assertTrue(texts(outage.view!!).contains("Ordering is down tonight"))
    }

    @Test
    fun offlineHomeOffersToEnableADataConnectionAndGoesNoFurther() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Clearing both the active network info and every network leaves Home with no connection
        // at all.
        shadowOf(cm).setActiveNetworkInfo(null)
        shadowOf(cm).clearAllNetworks()
        val controller = Robolectric.buildActivity(Home::class.java).setup()
        val home = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        // The alert is tagged with CMAlertDialogFragment's canonical name.
        assertNotNull(home.supportFragmentManager.findFragmentByTag(
            com.bellelor.pizzahut.controls.CMAlertDialogFragment::class.java.canonicalName))
        // The sleep and second idle let any delayed work run; offline, no activity may be started.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)

        // turned: the one alert shown is the new screen's, and its Close app button works
        val turned = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        val alerts = turned.supportFragmentManager.fragments.filterIsInstance<com.bellelor.pizzahut.controls.CMAlertDialogFragment>()
        assertEquals(1, alerts.size)
        // cancelButton is the Close app button, and clicking it must finish the activity.
        alerts[0].view!!.findViewById<android.view.View>(R.id.cancelButton).performClick()
        assertTrue(turned.isFinishing)
    }
}
