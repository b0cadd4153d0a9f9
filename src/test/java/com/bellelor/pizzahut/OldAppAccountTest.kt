/*
 * Robolectric tests that drive sign-in, account creation and the account screens the way a user
 * would, reaching them through the drawer's menu items and list rows. The base class supplies
 * waitFor, the server, the app and the helpers that register or remember a customer. The private
 * helpers here find views in the fragment shown in the main container, type or click, and then
 * idle the main looper so posted work settles before the next step. Results are checked twice: in
 * the server's stored customer record and in the app's current user.
 */
package com.bellelor.pizzahut

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import com.bellelor.pizzahut.activities.BaseActivity
import com.bellelor.pizzahut.activities.PizzaHutActivity
import com.bellelor.pizzahut.activities.SignInActivity
import com.bellelor.pizzahut.controls.CMAlertDialogFragment
import com.bellelor.pizzahut.controls.CMProgressDialogFragment
import com.bellelor.pizzahut.fragments.AccountInfoFragment
import com.bellelor.pizzahut.fragments.AddEditCreditCardFragment
import com.bellelor.pizzahut.fragments.AddEditAddressFragment
import com.bellelor.pizzahut.fragments.AddressTypeListFragment
import com.bellelor.pizzahut.fragments.CreateAccountFragment
import com.bellelor.pizzahut.fragments.ForgotPasswordFragment
import com.bellelor.pizzahut.fragments.PersonalInfoFragment
import com.bellelor.pizzahut.fragments.PizzaHutLinksWebViewFragment
import com.bellelor.pizzahut.fragments.SavedAddressesFragment
import com.bellelor.pizzahut.fragments.SecurityAnswerFragment
import com.bellelor.pizzahut.fragments.SecurityQuestionsFragment
import com.bellelor.pizzahut.fragments.SignInFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Sign-in, account and saved-data screens, reached from the drawer as a user does, against the local order server. */
class OldAppAccountTest : OldAppTestBase() {

    /**
     * Returns whatever fragment sits in the main container, or null when it is empty.
     */
    private fun top(a: BaseActivity): Fragment? = a.supportFragmentManager.findFragmentById(R.id.fragment1)
    /**
     * The !! checks throw if no fragment or fragment view exists yet, so call it only after the
     * wanted screen has been awaited.
     */
    private fun <T : View> BaseActivity.v(id: Int): T = top(this)!!.view!!.findViewById(id)
    private fun BaseActivity.type(id: Int, text: String) = v<TextView>(id).setText(text)
    /**
     * Idling after the click runs anything the click posted to the main thread before the test
     * moves on.
     */
    private fun BaseActivity.click(id: Int) { v<View>(id).performClick(); shadowOf(Looper.getMainLooper()).idle() }
    /**
     * Sends a single ACTION_UP event at the origin, with equal down and event times, for views
     * that act on a touch rather than on performClick. The looper is then idled.
     */
    private fun tap(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0f, 0f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }
    /**
     * Clicks through the list's item-click path with a row view freshly built by the adapter and
     * an id of 0. The on-screen child views are not needed for this.
     */
    private fun ListView.pick(position: Int) { performItemClick(adapter.getView(position, null, this), position, 0); shadowOf(Looper.getMainLooper()).idle() }
    /**
     * Polls until the top fragment has type T, using the class's simple name as the wait's
     * description, then returns it cast.
     */
    private inline fun <reified T : Fragment> BaseActivity.await(): T { waitFor(T::class.java.simpleName) { top(this) is T }; return top(this) as T }
    /**
     * Idles first so a dialog that has just been posted is attached. Returns null when no alert
     * fragment exists or its message view has no text.
     */
    private fun alert(a: BaseActivity): String? {
        shadowOf(Looper.getMainLooper()).idle()
        val f = a.supportFragmentManager.findFragmentByTag(CMAlertDialogFragment::class.java.canonicalName) ?: return null
        return f.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }
    private fun nav(a: PizzaHutActivity) = a.findViewById<NavigationView>(R.id.main_nav_view).menu

    /** The drawer's sign-in entry opens SignInActivity on the sign-in form. */
    private fun openSignIn(drawer: PizzaHutActivity): SignInActivity {
        // Selects the menu item through the listener directly instead of opening the drawer.
        drawer.onNavigationItemSelected(nav(drawer).findItem(R.id.nav_drawer_signin))
        var next: Intent? = null
        // Reading nextStartedActivity removes the intent from Robolectric's queue, so the intent
        // is kept in next at the moment it matches rather than read a second time.
        waitFor("sign-in to start") { shadowOf(app).nextStartedActivity?.also { next = it }?.component?.className == SignInActivity::class.java.name }
        // setup takes the activity through create, start and resume before waiting for the sign-in
        // form.
        return Robolectric.buildActivity(SignInActivity::class.java, next).setup().get().also { it.await<SignInFragment>() }
    }

    /**
     * Registers and remembers a customer before the home screen starts, so the drawer opens the
     * account screen for a signed-in user.
     */
    private fun signedInAccount(): PizzaHutActivity {
        signUp("ada@example.com", "secret1")
        remember("ada@example.com", "secret1")
        val drawer = drawer(startHome()!!)
        drawer.onNavigationItemSelected(nav(drawer).findItem(R.id.nav_drawer_account))
        drawer.await<AccountInfoFragment>()
        return drawer
    }

    /**
     * The tests expect these rows: 0 opens personal info, 2 the security questions, 3 the saved
     * addresses and 4 the card choices.
     */
    private fun accountRow(drawer: PizzaHutActivity, position: Int) = drawer.v<ListView>(R.id.ai_list_view).pick(position)

    @Test
    fun createAccountSignsTheNewCustomerIn() {
        val drawer = drawer(startHome()!!)
        val signIn = openSignIn(drawer)
        signIn.click(R.id.sign_up)
        val form = signIn.await<CreateAccountFragment>()
        signIn.type(R.id.ca_firstname, "Grace"); signIn.type(R.id.ca_lastname, "Hopper")
        // The date callback is called directly instead of through the date dialog. Later, a birth
        // year of 2020 is refused as under 13.
        form.onCMDateSet(null, 1990, 5, 1)
        signIn.type(R.id.ca_email, "grace@example.com"); signIn.type(R.id.ca_phone, "5125550100")
        signIn.type(R.id.ca_delivery_address, "12 Main St"); signIn.type(R.id.ca_city, "Austin")
        signIn.type(R.id.ca_state, "TX"); signIn.type(R.id.ca_zipcode, "78701")
        signIn.type(R.id.ca_password, "secret1"); signIn.type(R.id.ca_confirm_password, "secret1")
        // The question field reacts to a touch, so it is tapped rather than clicked.
        tap(signIn.v(R.id.ca_security_question))
        signIn.await<SecurityQuestionsFragment>()
        // The questions load from the server; a list with no adapter yet counts as zero rows,
        // because the elvis binds before the comparison.
        waitFor("the questions") { signIn.v<ListView>(R.id.sq_listView).adapter?.count ?: 0 > 0 }
        signIn.v<ListView>(R.id.sq_listView).pick(0)
        signIn.await<CreateAccountFragment>()
        // The first question in the server's list is copied back into the form field after the
        // pick.
        assertEquals("First pet?", signIn.v<TextView>(R.id.ca_security_question).text.toString())
        signIn.type(R.id.ca_security_answer, "Rex")
        signIn.click(R.id.ca_terms)
        signIn.click(R.id.ca_submit)
        waitFor("the account") { signIn.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(signIn).resultCode)
        assertEquals("Grace", server.getCustomer("grace@example.com")!!.get("first_name").asString)
        assertTrue(app.user_2.isSignedIn)
        // A fresh home activity shows the sign-out entry only because the new customer is now
        // signed in.
        Robolectric.buildActivity(PizzaHutActivity::class.java).setup().get().let {
            assertNotNull(nav(it).findItem(R.id.nav_drawer_signout))
        }
    }

    @Test
    fun signInRefusesAWrongPasswordWithTheServersErrorAndSendsAForgottenOne() {
        signUp("ada@example.com", "secret1")
        val signIn = openSignIn(drawer(startHome()!!))
        signIn.type(R.id.emailAddress, "ada@example.com"); signIn.type(R.id.password, "nope12")
        signIn.click(R.id.submitButton)
        waitFor("the refusal") { alert(signIn) != null }
        // The server's own error text is shown as it arrives.
        assertEquals("The email address or password you entered is incorrect.", alert(signIn))
        assertFalse(app.user_2.isSignedIn)
        // The alert is dismissed so the next alert() call reads the following dialog rather than
        // this one.
        signIn.hideAlert()

        signIn.click(R.id.forgotPassword)
        signIn.await<ForgotPasswordFragment>()
        signIn.type(R.id.fp_email_edittext, "ada@example.com")
        signIn.click(R.id.fp_continue_button)
        waitFor("the password mail") { server.passwordMails.contains("ada@example.com") }
        waitFor("the confirmation") { alert(signIn) != null }
        assertEquals("Please check your email for your password.", alert(signIn))

        // Only the password is typed after going back; the test relies on the email address
        // entered before the failed attempt still being in place.
        signIn.onBackPressed()
        signIn.await<SignInFragment>()
        signIn.type(R.id.password, "secret1")
        signIn.click(R.id.submitButton)
        waitFor("the sign-in") { signIn.isFinishing }
        assertTrue(app.user_2.isSignedIn)
        assertEquals("Ada", app.user_2.firstName)
    }

    @Test
    fun personalInfoAndSecurityAnswerAreSaved() {
        val drawer = signedInAccount()
        accountRow(drawer, 0)
        drawer.await<PersonalInfoFragment>()
        drawer.type(R.id.first_name_text, "Augusta")
        drawer.click(R.id.personal_info_save_button)
        // Waits on the server's record, because the save goes over the network.
        waitFor("the new name") { server.getCustomer("ada@example.com")!!.get("first_name").asString == "Augusta" }

        drawer.onNavigationItemSelected(nav(drawer).findItem(R.id.nav_drawer_account))
        drawer.await<AccountInfoFragment>()
        accountRow(drawer, 2)
        drawer.await<SecurityQuestionsFragment>()
        waitFor("the questions") { drawer.v<ListView>(R.id.sq_listView).adapter?.count ?: 0 > 0 }
        // Row 1 is the second question; the assertion below checks that the challenge stored on
        // the server is that question's text.
        drawer.v<ListView>(R.id.sq_listView).pick(1)
        drawer.await<SecurityAnswerFragment>()
        drawer.type(R.id.security_answer_editText, "Paris")
        drawer.click(R.id.security_answer_submit)
        waitFor("the new answer") { server.getCustomer("ada@example.com")!!.get("security_response")?.asString == "Paris" }
        assertEquals("First car?", server.getCustomer("ada@example.com")!!.get("security_challenge").asString)

        // a refused update shows its error and takes the progress away
        app.user_2.token.setSessionToken("expired")
        // Resubmits with a session token the server rejects. This must yield the update error and
        // leave no progress dialog behind.
        drawer.click(R.id.security_answer_submit)
        waitFor("the refusal") { alert(drawer) == drawer.getString(R.string.error_updating_security_challenge) }
        assertNull(drawer.supportFragmentManager.findFragmentByTag(CMProgressDialogFragment::class.java.canonicalName))
    }

    @Test
    fun savedAddressIsAddedEditedAndDeleted() {
        val drawer = signedInAccount()
        accountRow(drawer, 3)
        drawer.await<SavedAddressesFragment>()
        // The add button leads first to a choice of address type.
        drawer.click(R.id.fab)
        drawer.await<AddressTypeListFragment>()
        drawer.v<ListView>(R.id.list).pick(0) // House
        drawer.await<AddEditAddressFragment>()
        drawer.type(R.id.nickname, "Home"); drawer.type(R.id.street_address, "12 Main St")
        drawer.type(R.id.city, "Austin"); drawer.type(R.id.state, "TX"); drawer.type(R.id.zipcode, "78701")
        drawer.type(R.id.phone_number, "5125550100")
        drawer.click(R.id.submit_button)
        drawer.await<SavedAddressesFragment>()
        // Reads the server's address list again on every call, so each assertion sees the latest
        // state.
        fun saved() = server.getCustomer("ada@example.com")!!.getAsJsonArray("address_list")
        assertEquals("12 Main St", saved()[0].asJsonObject.get("street_address").asString)

        val list = drawer.v<ListView>(R.id.list_view)
        // The menu item puts the list into edit mode. The edit button is reached on a row built
        // fresh by the adapter, whose listeners act on that row position.
        shadowOf(drawer).clickMenuItem(R.id.menu_edit_save)
        list.adapter.getView(0, null, list).findViewById<View>(R.id.edit_button).performClick()
        drawer.await<AddEditAddressFragment>()
        drawer.type(R.id.street_address, "14 Main St")
        drawer.click(R.id.submit_button)
        drawer.await<SavedAddressesFragment>()
        assertEquals("14 Main St", saved()[0].asJsonObject.get("street_address").asString)

        // a refused edit leaves the saved address as it was
        val session = app.user_2.token.sessionToken
        app.user_2.token.setSessionToken("expired")
        shadowOf(drawer).clickMenuItem(R.id.menu_edit_save)
        val shown = drawer.v<ListView>(R.id.list_view)
        shown.adapter.getView(0, null, shown).findViewById<View>(R.id.edit_button).performClick()
        drawer.await<AddEditAddressFragment>()
        drawer.type(R.id.street_address, "16 Main St")
        drawer.click(R.id.submit_button)
        waitFor("the refusal") { alert(drawer) != null }
        // Checks the app's own copy of the user, which must still hold the previous street after
        // the server refuses the update.
        assertEquals("14 Main St", app.user_2.addressList[0].address)
        drawer.hideAlert()
        // Restores the session so the deletion below is accepted.
        app.user_2.token.setSessionToken(session)
        drawer.onBackPressed()
        drawer.await<SavedAddressesFragment>()

        shadowOf(drawer).clickMenuItem(R.id.menu_edit_save)
        val rows = drawer.v<ListView>(R.id.list_view)
        rows.adapter.getView(0, null, rows).findViewById<View>(R.id.delete_button).performClick()
        // Waits first for the server to drop the address, then for the on-screen list to reflect
        // it.
        waitFor("the deletion") { saved().size() == 0 }
        waitFor("the list") { rows.adapter.count == 0 }
    }

    /**
     * Picks an entry from the list inside the alert dialog, which throws if no alert is showing.
     */
    private fun pickInAlert(a: BaseActivity, position: Int) {
        val f = a.supportFragmentManager.findFragmentByTag(CMAlertDialogFragment::class.java.canonicalName)!!
        f.view!!.findViewById<ListView>(android.R.id.list).pick(position)
    }

    /**
     * Fills the card form: the type comes from the alert's list by position and the expiry comes
     * through the date callback. Saving happens through the options menu, and the looper is idled
     * so any refusal alert is already up when the helper returns.
     */
    private fun fillCard(drawer: PizzaHutActivity, typePosition: Int, number: String) {
        val form = drawer.await<AddEditCreditCardFragment>()
        tap(drawer.v(R.id.cc_card_type))
        pickInAlert(drawer, typePosition)
        tap(drawer.v(R.id.cc_expiration_date))
        val now = java.util.Calendar.getInstance()
        // Calendar months are zero-based, so adding 1 gives the month number the form expects; for
        // example MONTH 2 becomes 3.
        form.onCMDateSet(null, now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, 1) // expires this month
        drawer.type(R.id.cc_card_number, number)
        drawer.type(R.id.cc_billing_zip, "78701"); drawer.type(R.id.cc_billing_name, "Ada Byron")
        shadowOf(drawer).clickMenuItem(R.id.save_card)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Returns null when the record has no payment object yet.
     */
    private fun savedCards() = server.getCustomer("ada@example.com")!!.getAsJsonObject("payment")?.getAsJsonArray("saved_cards")

    @Test
    fun savedCreditCardIsAddedAndEdited() {
        val drawer = signedInAccount()
        accountRow(drawer, 4)
        // With no saved card, the alert's first entry is the add entry. Once a card exists, that
        // card takes position 0 and the add entry moves to 1.
        pickInAlert(drawer, 0) // Add a card
        fillCard(drawer, 3, "4111111111111111") // Visa
        // Waits until both the server and the local user hold exactly one card.
        waitFor("the card") { savedCards()?.size() == 1 && app.user_2.creditCards?.size == 1 }
        assertEquals("1111", savedCards()!![0].asJsonObject.get("card_number_last").asString)
        assertEquals("VI", savedCards()!![0].asJsonObject.get("card_type").asString)
        assertNull(app.user_2.creditCards[0].cardNumber) // only the last four digits stay on the device
        drawer.onBackPressed()

        drawer.await<AccountInfoFragment>()
        accountRow(drawer, 4)
        pickInAlert(drawer, 0) // the Visa card
        // Editing keeps the server at one card and replaces its stored last digits and type.
        fillCard(drawer, 2, "5555555555554444") // MasterCard
        waitFor("the edit") { savedCards()!![0].asJsonObject.get("card_number_last").asString == "4444" }
        assertEquals(1, savedCards()!!.size())
        assertEquals("MC", savedCards()!![0].asJsonObject.get("card_type").asString)

        drawer.onBackPressed()
        drawer.await<AccountInfoFragment>()
        accountRow(drawer, 4)
        pickInAlert(drawer, 1) // Add a card
        fillCard(drawer, 3, "4111111111111112") // fails the number check
        // The alert is read straight after saving with no wait: this refusal comes from the form
        // itself, and the server's card count stays at 1.
        assertEquals(drawer.getString(R.string.card_number_type_mismatch), alert(drawer))
        assertEquals(1, savedCards()!!.size())
    }

    @Test
    fun termsAndPrivacyShowTheServersPages() {
        val drawer = signedInAccount()
        accountRow(drawer, 0)
        drawer.await<PersonalInfoFragment>()
        drawer.click(R.id.pi_pp_button)
        drawer.await<PizzaHutLinksWebViewFragment>()
        // Both pages load from the local server's base address, so the test can check the exact
        // URL the web view loaded.
        assertEquals("${server.baseUrl()}/order/privacy", shadowOf(drawer.v<WebView>(R.id.links_webview)).lastLoadedUrl)
        drawer.onBackPressed()
        drawer.await<PersonalInfoFragment>()
        drawer.click(R.id.pi_tou_button)
        drawer.await<PizzaHutLinksWebViewFragment>()
        assertEquals("${server.baseUrl()}/order/terms", shadowOf(drawer.v<WebView>(R.id.links_webview)).lastLoadedUrl)
    }

    @Test
    fun formsRefuseEmptyFieldsBadEmailsAndTheUnderThirteen() {
        val signIn = openSignIn(drawer(startHome()!!))
        // An address with no @ form is refused before anything starts.
        signIn.type(R.id.emailAddress, "not-an-email")
        signIn.click(R.id.submitButton)
        assertNotNull(alert(signIn))
        // No activity may have been started by the refused sign-in.
        assertNull(shadowOf(app).nextStartedActivity)
        signIn.hideAlert()

        signIn.click(R.id.sign_up)
        val form = signIn.await<CreateAccountFragment>()
        // A birth date in 2020 is refused as soon as it is set.
        form.onCMDateSet(null, 2020, 1, 1)
        assertEquals("You must be at least 13 years of age.", alert(signIn))
        signIn.hideAlert()
        signIn.click(R.id.ca_submit)
        // Checked with contains, since the message may list more than one missing field.
        assertTrue(alert(signIn)!!.contains("Please enter your first name."))
        // The refused form never reaches the server, so no record exists for the address that was
        // never entered.
        assertTrue(server.getCustomer("grace@example.com") == null)
    }
}
