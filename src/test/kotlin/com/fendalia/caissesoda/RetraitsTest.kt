/*
 * Robolectric tests of the withdrawal features. They cover text search and status chips on the
 * list, including a late reply that must not overwrite a newer list. They also cover extending and
 * cancelling through dialogs with the exact JSON sent, creating a justification and then uploading
 * the picked PDF, each status branch of a RetraitAdapter row, and the fallback for an unknown
 * category.
 */
package com.fendalia.caissesoda

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fendalia.caissesoda.data.model.CategorieRetrait
import com.fendalia.caissesoda.data.model.Retrait
import com.fendalia.caissesoda.ui.justifications.JustificationActivity
import com.fendalia.caissesoda.ui.retraits.RetraitAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import java.io.ByteArrayInputStream
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class RetraitsTest : ServerHarness() {

    /**
     * Builds one withdrawal as JSON. Only the id, description, status, days left and overdue flag
     * vary; the amount is 200.0, the category is "factures" and the due date is 2026-01-31.
     */
    private fun retrait(id: Int, description: String, statut: String, jours: Int, enRetard: Boolean = false) =
        """{"id":$id,"caisse_nom":"Principale","montant":200.0,"description":"$description","categorie_retrait":"factures",
            "date_echeance":"2026-01-31","statut":"$statut","jours_restants":$jours,"est_en_retard":$enRetard}"""

    @Test
    fun withdrawalsSearchFilterByStatusExtendAndCancel() {
        signIn()
        route("GET /api/caisses", CAISSES)
        // Route keys are prefixes. This one serves the unfiltered list, and the "statut=en_retard"
        // key serves the overdue chip.
        route("GET /api/retraits?page=1", """{"retraits":[${retrait(1, "Carburant", "en_attente", 10)},
            ${retrait(2, "Facture eau", "en_attente", 5)}]}""")
        route("GET /api/retraits?statut=en_retard", """{"retraits":[${retrait(3, "Taxi", "en_retard", -2, true)}]}""")
        // This single prefix answers both the extend and the cancel requests.
        route("PUT /api/retraits", """{"id":1,"statut":"en_attente"}""")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.nav_retraits
        fun list() = main.findViewById<RecyclerView>(R.id.rvRetraits)
        fun count() = main.findViewById<TextView>(R.id.tvResultCount).text.toString()
        waitUntil { list()?.adapter?.itemCount == 2 }

        main.findViewById<EditText>(R.id.etSearch).setText("carbu")
        // Only "Carburant" matches "carbu", so the count drops to one and the match ignores case.
        waitUntil { count() == "1 retrait(s) trouvé(s)" }
        main.findViewById<EditText>(R.id.etSearch).setText("")
        main.findViewById<View>(R.id.chipEnRetard).performClick()
        // The overdue chip returns only withdrawal 3 from its own route.
        waitUntil { list().adapter?.itemCount == 1 && count() == "1 retrait(s) trouvé(s)" }
        main.findViewById<View>(R.id.chipAll).performClick()
        waitUntil { list().adapter?.itemCount == 2 }
        // A list still loading when the filter changes doesn't replace the newer one.
        route("GET /api/retraits?statut=en_retard", """{"retraits":[]}""").setBodyDelay(300, TimeUnit.MILLISECONDS)
        main.findViewById<View>(R.id.chipEnRetard).performClick()
        main.findViewById<View>(R.id.chipAll).performClick()
        // Gives the delayed empty reply time to arrive, so the check below sees whether it
        // replaced the two rows.
        settle()
        waitUntil { list().adapter?.itemCount == 2 && list().findViewHolderForAdapterPosition(0) != null }

        // Clicks a button in the first row, which is withdrawal 1, "Carburant".
        fun row(button: Int) = list().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(button).performClick()
        row(R.id.btnExtend)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The date picker must be gone before latestDialog casts the latest dialog to the
        // AppCompat AlertDialog.
        waitUntil { ShadowDialog.getLatestDialog() !is DatePickerDialog }
        latestDialog().press(DialogInterface.BUTTON_POSITIVE)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Échéance prolongée avec succès" }
        // The new due date is sent in yyyy-MM-dd form together with the extend action.
        assertTrue(log.toString(), log.any { Regex("""\{"id":1,"action":"extend","new_date_echeance":"\d{4}-\d\d-\d\d"}""") in it })

        row(R.id.btnCancel)
        latestDialog().run {
            // The cancel dialog takes a reason from its text field, and that reason is sent as
            // "motif".
            window!!.decorView.find(EditText::class.java)!!.setText("Erreur de saisie")
            press(DialogInterface.BUTTON_POSITIVE)
        }
        waitUntil { ShadowToast.getTextOfLatestToast() == "Retrait annulé, montant remboursé" }
        assertTrue(log.toString(), log.any { it.endsWith("""{"id":1,"action":"cancel","motif":"Erreur de saisie"}""") })
    }

    @Test
    fun justificationCreatesThenUploadsThePickedPdf() {
        signIn()
        route("POST /api/justifications", """{"justification_id":5,"retrait_id":1,"statut":"soumise"}""")
        route("POST /api/uploads", """{"justification_id":5,"total_uploaded":1}""")
        // The extras carry the withdrawal's id, amount and description to the screen.
        val intent = Intent(app, JustificationActivity::class.java).putExtra("extra_retrait_id", 1)
            .putExtra("extra_retrait_montant", 200.0).putExtra("extra_retrait_description", "Carburant")
        val screen = Robolectric.buildActivity(JustificationActivity::class.java, intent).setup().get()
        assertTrue(screen.findViewById<TextView>(R.id.tvRetraitInfo).text.endsWith("Carburant"))
        screen.findViewById<View>(R.id.btnSubmit).performClick()
        // Submitting with an empty description only shows this error.
        assertEquals("Description requise", screen.findViewById<TextInputLayout>(R.id.tilDescription).error)

        screen.findViewById<View>(R.id.btnAddPhotos).performClick()
        // btnAddPhotos opens a picker for a result, limited to PDF files.
        val picker = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals("application/pdf", picker.type)
        val uri = Uri.parse("content://documents/facture.pdf")
        // The shadow content resolver serves these bytes for the URI, so the app can read the
        // picked file.
        shadowOf(screen.contentResolver).registerInputStream(uri, ByteArrayInputStream("%PDF-1.4 test".toByteArray()))
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
        // The picked file is shown as "justificatif_1.pdf" and not by its own name, "facture.pdf".
        assertEquals("justificatif_1.pdf", screen.findViewById<TextView>(R.id.tvFileStatus).text)

        screen.findViewById<EditText>(R.id.etDescription).setText("Ticket station")
        screen.findViewById<View>(R.id.btnSubmit).performClick()
        waitUntil { screen.isFinishing }
        // The justification is created first, with type "facture".
        assertTrue(log[0], log[0].endsWith("""{"retrait_id":1,"type_justification":"facture","description":"Ticket station"}"""))
        // The upload comes second. It carries the renamed file and the exact bytes that were
        // registered for the URI.
        assertTrue(log[1], log[1].startsWith("POST /api/uploads") && "filename=\"justificatif_1.pdf\"" in log[1] && "%PDF-1.4 test" in log[1])
    }

    @Test
    fun retraitRowsShowTheirStatusBranch() {
        // Builds a Retrait with fixed values in every position except the status, the days left
        // and the overdue flag.
        fun r(statut: String, jours: Int?, enRetard: Boolean?) =
            Retrait(1, null, 1, "Principale", null, 200.0, null, "transport_divers", null, "2026-01-31", statut, jours, enRetard)
        // The app theme is needed so that the row's Material views can inflate.
        val parent = FrameLayout(ContextThemeWrapper(app, R.style.Theme_CaisseSoda))
        // The first list submitted to an empty ListAdapter is applied at once, so position 0 can
        // be bound straight away without a RecyclerView.
        fun bind(retrait: Retrait) = RetraitAdapter({}, {}, {}).run {
            submitList(listOf(retrait))
            onCreateViewHolder(parent, 0).also { onBindViewHolder(it, 0) }.itemView
        }
        fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

        // "justifie" shows "Traité" and hides the actions even when the row is overdue.
        bind(r("justifie", -5, true)).run {
            assertEquals("Traité", text(R.id.tvDaysRemaining))
            assertEquals(View.GONE, findViewById<View>(R.id.layoutActions).visibility)
        }
        bind(r("en_retard", -3, true)).run {
            // Negative days left are shown without the sign: -3 becomes "3 jours".
            assertEquals("En retard (3 jours)", text(R.id.tvDaysRemaining))
            assertEquals("En retard", text(R.id.tvStatus))
            assertEquals(View.VISIBLE, findViewById<View>(R.id.layoutActions).visibility)
        }
        bind(r("en_attente", null, null)).run {
            // Null days left are shown as 0, and null overdue still gives the "En attente" status.
            assertEquals("0 jour(s) restant(s)", text(R.id.tvDaysRemaining))
            assertEquals("En attente", text(R.id.tvStatus))
            assertEquals("Échéance: 31/01/2026", text(R.id.tvRetraitDeadline))
            // The key "transport_divers" is shown with the label "4/ Transport Divers".
            assertEquals("4/ Transport Divers", text(R.id.chipCategorie))
        }
        // Known positive days use the wording "jours restants", unlike the zero case above.
        assertEquals("4 jours restants", bind(r("en_attente", 4, false)).text(R.id.tvDaysRemaining))
    }

    @Test
    fun unknownCategoryFallsBackToTheFirst() {
        assertEquals(CategorieRetrait.FACTURES, CategorieRetrait.fromKey("factures"))
        // A key with no match, such as "autres", comes back as ACHAT_DIVERS.
        assertEquals(CategorieRetrait.ACHAT_DIVERS, CategorieRetrait.fromKey("autres"))
    }
}
