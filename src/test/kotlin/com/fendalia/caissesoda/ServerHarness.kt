/*
 * Base class for the Robolectric tests. Before each test it starts a MockWebServer, points
 * CaisseApp at its /api/ path and installs a dispatcher that logs every request and answers with
 * the response registered under the longest matching prefix. Tests register replies with route,
 * sign in by saving LOGIN straight into TokenManager, and run the main looper through waitUntil,
 * settle and press, because replies from the network only reach the screen through that looper.
 */
package com.fendalia.caissesoda

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.fendalia.caissesoda.data.model.LoginData
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The app pointed at a MockWebServer that answers by "METHOD /path?query" prefix and logs each request. */
@RunWith(RobolectricTestRunner::class)
abstract class ServerHarness {
    val server = MockWebServer()
    /**
     * A getter, so each use returns the Robolectric application of the test that is running.
     */
    val app get() = RuntimeEnvironment.getApplication() as CaisseApp
    /**
     * The dispatcher runs on the server's threads while the test thread registers routes.
     */
    private val routes = ConcurrentHashMap<String, MockResponse>()
    /** "METHOD path | Authorization | body" of each request. */
    val log = CopyOnWriteArrayList<String>()

    @Before
    fun startServer() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val line = "${request.method} ${request.path}"
                // The body is read here once, so log entries follow the order in which requests
                // arrived.
                log += "$line | ${request.getHeader("Authorization")} | ${request.body.readUtf8()}"
                // The longest registered prefix wins. "GET /api/transactions?type=retrait&page=1"
                // matches its own key before any shorter key, and a request that no key matches
                // gets a 404.
                return routes.keys.filter { line.startsWith(it) }.maxByOrNull { it.length }?.let { routes[it] }
                    ?: MockResponse().setResponseCode(404)
            }
        }
        server.start()
        // The trailing slash lets the app's relative paths resolve under /api/.
        app.setBaseUrl(server.url("/api/").toString())
    }

    @After
    fun stopServer() = server.shutdown()

    /**
     * success is true exactly when data is non-null. Gson escapes the message, or writes null,
     * while data is inserted as raw JSON. The response is returned so that callers can add a body
     * delay, and registering the same key again replaces the old reply.
     */
    fun route(request: String, data: String?, message: String? = null, code: Int = 200): MockResponse =
        MockResponse().setResponseCode(code)
            .setBody("""{"success":${data != null},"message":${Gson().toJson(message)},"data":$data}""")
            .also { routes[request] = it }

    /**
     * Saved directly, so no login request reaches the server or the log.
     */
    fun signIn() = app.tokenManager.saveLogin(Gson().fromJson(LOGIN, LoginData::class.java))

    fun waitUntil(condition: () -> Boolean) {
        // Checks up to 500 times, 20 ms apart, for about 10 s, running the looper before each
        // check; on timeout it fails and lists every request.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("condition not met; requests: $log")
    }

    /** Runs the main looper for a second, so that a late reply lands before the next check. */
    fun settle() = repeat(20) {
        // Sleeping before each pass lets background replies be posted before the looper runs them.
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Button clicks of a dialog reach their listener through the main looper. */
    fun AlertDialog.press(which: Int) {
        getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Depth-first search that returns the first view of the given type, starting with this view
     * itself.
     */
    fun <T : View> View.find(type: Class<T>): T? {
        if (type.isInstance(this)) return type.cast(this)
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).find(type)?.let { return it }
        return null
    }

    companion object {
        const val LOGIN = """{"user":{"id":1,"username":"caissier","full_name":"Karim Caissier","is_active":1},
            "access_token":"access-1","refresh_token":"refresh-1","expires_in":3600,"token_type":"Bearer"}"""
        /**
         * Three caisses, of which the third is inactive. The tests expect only the first two to be
         * shown, with a total balance of 1000 + 500 = 1500.
         */
        const val CAISSES = """{"caisses":[{"id":1,"nom":"Principale","solde_actuel":1000.0,"is_active":1},
            {"id":2,"nom":"Nord","solde_actuel":500.0,"is_active":1},
            {"id":3,"nom":"Fermée","solde_actuel":99.0,"is_active":0}],"total":3}"""
    }
}
