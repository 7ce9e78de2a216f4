package com.fendalia.caissesoda

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.fendalia.caissesoda.ui.auth.LoginActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Starts the app in its host, Robolectric; not a test, so surefire runs it only when named:
 * mvn -B test -Dtest=RunApp -Dcaisse.url=http://127.0.0.1:8080/caisse/api/ [-Dcaisse.user=U -Dcaisse.password=P]
 * Stores the URL with CaisseApp.setBaseUrl, starts MainActivity, then each activity that the app starts
 * in turn, and prints the screen shown with its visible texts. A user and password given are typed
 * into the sign-in screen, as a user would.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class RunApp {

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication() as CaisseApp
        System.getProperty("caisse.url")?.let { app.setBaseUrl(it) }
        val user = System.getProperty("caisse.user")
        var activity = start(Intent(app, MainActivity::class.java))
        while (true) {
            settle()
            println("== ${activity.javaClass.simpleName}${if (activity.isFinishing) " (finished)" else ""}")
            texts(activity.window.decorView).forEach { println("   $it") }
            if (activity is LoginActivity && user != null && !activity.isFinishing) {
                activity.findViewById<EditText>(R.id.etUsername).setText(user)
                activity.findViewById<EditText>(R.id.etPassword).setText(System.getProperty("caisse.password"))
                activity.findViewById<View>(R.id.btnLogin).performClick()
                settle()
            }
            activity = start(shadowOf(activity).nextStartedActivity ?: return)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /** Lets the app's network calls come back and their results reach the screen. */
    private fun settle() = repeat(100) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
