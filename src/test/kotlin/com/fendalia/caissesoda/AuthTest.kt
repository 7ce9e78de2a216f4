/*
 * Robolectric tests of signing in and out, run against ServerHarness's mock server. They cover the
 * redirect to LoginActivity when no one is signed in, a successful sign-in that stores the session
 * and titles MainActivity with the full name, checks on empty fields and a server refusal,
 * changing the server address from the login screen, and signing out from the profile dialog.
 */
package com.fendalia.caissesoda

import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import com.fendalia.caissesoda.ui.auth.LoginActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class AuthTest : ServerHarness() {

    /**
     * setup() takes the activity through create, start and resume before the test touches it.
     */
    private fun loginScreen() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /**
     * The click only sends the request; callers wait on the looper for the reply.
     */
    private fun LoginActivity.typeAndSubmit(username: String, password: String) {
        findViewById<EditText>(R.id.etUsername).setText(username)
        findViewById<EditText>(R.id.etPassword).setText(password)
        findViewById<TextView>(R.id.btnLogin).performClick()
    }

    @Test
    fun signedOutStartOpensLogin() {
        // No signIn ran before this, so TokenManager holds no token and MainActivity must hand
        // over to LoginActivity and finish itself.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertTrue(main.isFinishing)
    }

    @Test
    fun signInKeepsTheLoginAndOpensMainWithTheUserName() {
        route("POST /api/auth/login", LOGIN)
        val login = loginScreen()
        login.typeAndSubmit("caissier", "caisse123")
        waitUntil { login.isFinishing }
        // log[0] is the first request, and its body must carry both typed fields as JSON.
        assertTrue(log[0], log[0].contains("\"username\":\"caissier\",\"password\":\"caisse123\""))
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        // A new MainActivity reads the stored full name from LOGIN, "Karim Caissier", for its
        // title.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("Caisse - Karim Caissier", main.supportActionBar?.title)
    }

    @Test
    fun emptyFieldsSendNothingAndARefusalIsShown() {
        val login = loginScreen()
        login.typeAndSubmit("", "")
        assertEquals("Nom d'utilisateur requis", login.findViewById<TextInputLayout>(R.id.tilUsername).error)
        assertEquals("Mot de passe requis", login.findViewById<TextInputLayout>(R.id.tilPassword).error)
        // No request reached the server, so the checks on empty fields run before any network
        // call.
        assertEquals(0, server.requestCount)

        // A null data value makes the reply report success false, with the message that the app is
        // expected to show as a toast.
        route("POST /api/auth/login", null, "Mot de passe incorrect")
        login.typeAndSubmit("caissier", "faux")
        waitUntil { ShadowToast.getTextOfLatestToast() == "Mot de passe incorrect" }
        assertFalse(login.isFinishing)
        assertFalse(app.tokenManager.isLoggedIn())
    }

    @Test
    fun serverSettingSavesAParsableUrlThatTheNextSignInCalls() {
        val login = loginScreen()
        // Opens the server settings dialog, types the URL into the first EditText in that dialog
        // and confirms.
        fun saveUrl(url: String) {
            login.findViewById<TextView>(R.id.tvServerSettings).performClick()
            val dialog = latestDialog()
            dialog.window!!.decorView.find(EditText::class.java)!!.setText(url)
            dialog.press(DialogInterface.BUTTON_POSITIVE)
        }
        val before = app.getBaseUrl()
        saveUrl("pas une adresse")
        // Text that cannot be parsed as an address leaves the stored URL unchanged.
        assertEquals(before, app.getBaseUrl())
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Adresse invalide"))

        val other = server.url("/autre").toString()
        saveUrl(other)
        assertEquals("$other/", app.getBaseUrl())
        // The route sits under /autre/ and not /api/, which proves that the next login uses the
        // new base URL.
        route("POST /autre/auth/login", LOGIN)
        login.typeAndSubmit("caissier", "caisse123")
        waitUntil { login.isFinishing }
    }

    @Test
    fun profileShowsTheUserAndSignsOut() {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Choosing the profile tab opens a dialog titled with the user's full name.
        main.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.nav_profile
        val dialog = latestDialog()
        assertEquals("Karim Caissier", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        // Confirming clears the session, starts LoginActivity and finishes MainActivity.
        dialog.press(DialogInterface.BUTTON_POSITIVE)
        assertFalse(app.tokenManager.isLoggedIn())
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertTrue(main.isFinishing)
    }
}
