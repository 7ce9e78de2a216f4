/*
 * Calls CaisseApp's repository directly against the mock server. The tests check that each kind of
 * failure turns into a failed Result with its French message, and that uploadFiles sends the id
 * and the file as multipart parts.
 */
package com.fendalia.caissesoda

import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RepositoryTest : ServerHarness() {

    /**
     * runBlocking waits for the suspend call and returns the failure message, or null when the
     * call succeeds.
     */
    private fun caissesError() = runBlocking { app.repository.getCaisses() }.exceptionOrNull()?.message

    @Test
    fun errorsAreMappedToMessages() {
        route("GET /api/caisses", null, "Caisse fermée")
        assertEquals("Caisse fermée", caissesError())
        // A later route on the same key replaces the earlier one. An error status wins over the
        // success body, so 401, 500 and 404 each map to their own message.
        route("GET /api/caisses", CAISSES, code = 401)
        assertEquals("Session expirée, veuillez vous reconnecter", caissesError())
        route("GET /api/caisses", CAISSES, code = 500)
        assertEquals("Erreur serveur", caissesError())
        route("GET /api/caisses", "{}", code = 404)
        assertEquals("Ressource non trouvée", caissesError())
        // The connection failure is checked last because the server is gone after shutdown.
        server.shutdown()
        assertEquals("Erreur de connexion. Vérifiez votre réseau.", caissesError())
    }

    @Test
    fun uploadSendsTheIdAndEachFileAsMultipart() {
        val pdf = File.createTempFile("scan", ".pdf").apply { writeText("%PDF") }
        route("POST /api/uploads", """{"justification_id":5,"total_uploaded":1}""")
        assertEquals(1, runBlocking { app.repository.uploadFiles(5, listOf(pdf)) }.getOrThrow().total_uploaded)
        // No one is signed in, so the Authorization part of the log line is "null". Cutting after
        // it leaves only the raw multipart body.
        val body = log[0].substringAfter(" | null | ")
        // (?s) lets .*? span line breaks, and the blank line \r\n\r\n separates each part's
        // headers from its value.
        assertTrue(body, Regex("""(?s)name="justification_id".*?\r\n\r\n5\r\n--""") in body)
        assertTrue(body, Regex("""(?s)name="fichiers\[]"; filename="${pdf.name}".*?Content-Type: application/pdf.*?\r\n\r\n%PDF\r\n--""") in body)

        route("POST /api/uploads", null, "Fichier trop lourd")
        assertEquals("Fichier trop lourd", runBlocking { app.repository.uploadFiles(5, listOf(pdf)) }.exceptionOrNull()?.message)
    }
}
