/*
 * Robolectric tests of the dashboard, the transaction list and the new-transaction form. They
 * cover totals that count only active caisses, requests sent with the bearer token, paging on
 * scroll, the type filter, including a late page that must not leak into a newer list, the JSON of
 * a new deposit with the balance dialog shown after it, and the order in which form checks report
 * errors.
 */
package com.fendalia.caissesoda

import android.content.DialogInterface
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fendalia.caissesoda.ui.transactions.CreateTransactionActivity
import com.fendalia.caissesoda.utils.formatMoney
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric

class TransactionsTest : ServerHarness() {

    /**
     * Builds one page whose ids run from "from" to from + count − 1. Every row is 100.0 of the
     * same type on the same date, and only has_next changes the pagination.
     */
    private fun transactions(from: Int, count: Int, hasNext: Boolean, type: String = "depot") =
        """{"transactions":[${(from until from + count).joinToString(",") {
            """{"id":$it,"caisse_id":1,"caisse_nom":"Principale","type_transaction":"$type","montant":100.0,
               "description":"Opération $it","date_transaction":"2026-01-31 10:00:00"}"""
        }}],"pagination":{"current_page":1,"per_page":20,"total_items":25,"total_pages":2,
        "has_next":$hasNext,"has_prev":false}}"""

    /**
     * Signing in first keeps MainActivity from redirecting to the login screen.
     */
    private fun signedInMain() = signIn().let { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    @Test
    fun dashboardShowsActiveCaissesTheirTotalAndIncomeExpenseWithTheToken() {
        route("GET /api/caisses", CAISSES)
        route("GET /api/transactions", """{"transactions":[
            {"id":1,"caisse_id":1,"type_transaction":"depot","montant":500.0},
            {"id":2,"caisse_id":1,"type_transaction":"retrait","montant":200.0}],"pagination":null}""")
        val main = signedInMain()
        // The expense text only appears once the transactions reply has been applied.
        waitUntil { main.findViewById<TextView>(R.id.tvExpense).text.isNotEmpty() }
        // Only the active caisses are added: 1000 + 500 gives 1500, and the inactive 99 is left
        // out.
        assertEquals(1500.0.formatMoney(), main.findViewById<TextView>(R.id.tvTotalBalance).text.toString())
        assertEquals(2, main.findViewById<RecyclerView>(R.id.rvCaisses).adapter!!.itemCount)
        assertEquals("Entrées: ${500.0.formatMoney()}", main.findViewById<TextView>(R.id.tvIncome).text.toString())
        assertEquals("Sorties: ${200.0.formatMoney()}", main.findViewById<TextView>(R.id.tvExpense).text.toString())
        // The dashboard asks for up to 100 transactions and sends the access token from LOGIN.
        assertTrue(log.toString(), log.any { it.startsWith("GET /api/transactions?page=1&per_page=100 | Bearer access-1") })
    }

    @Test
    fun transactionsPageOnScrollAndFilterByType() {
        route("GET /api/caisses", CAISSES)
        // Page 1 holds ids 1–20 and announces a next page; page 2 holds ids 21–25 and is the last
        // one.
        route("GET /api/transactions?page=1", transactions(1, 20, hasNext = true))
        route("GET /api/transactions?page=2", transactions(21, 5, hasNext = false))
        route("GET /api/transactions?type=retrait&page=1", transactions(30, 1, hasNext = false, type = "retrait"))
        val main = signedInMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.nav_transactions
        waitUntil { main.findViewById<RecyclerView>(R.id.rvTransactions)?.adapter?.itemCount == 20 }
        val list = main.findViewById<RecyclerView>(R.id.rvTransactions)
        // Reaching the last row triggers loadMore, which requests page 2 and brings the list to 25
        // rows.
        list.scrollToPosition(19)
        waitUntil { list.adapter?.itemCount == 25 }

        fun chooseType(position: Int) =
            main.findViewById<AutoCompleteTextView>(R.id.actvType).onItemClickListener.onItemClick(null, null, position, 0)
        fun showsOneRetrait() = list.adapter?.itemCount == 1 && list.findViewHolderForAdapterPosition(0)?.itemView
            ?.findViewById<TextView>(R.id.tvTransactionType)?.text == "Retrait"
        chooseType(2)
        waitUntil(::showsOneRetrait)

        // A page still loading when the filter changes adds none of its rows to the new list.
        route("GET /api/transactions?page=2", transactions(21, 5, hasNext = false)).setBodyDelay(300, TimeUnit.MILLISECONDS)
        chooseType(0)
        waitUntil { list.adapter?.itemCount == 20 }
        list.scrollToPosition(19)
        // The second page 2 request is now pending, so switching the filter happens while that
        // reply is still on its way.
        waitUntil { log.count { it.startsWith("GET /api/transactions?page=2") } == 2 }
        chooseType(2)
        waitUntil(::showsOneRetrait)
        // Gives the late page time to arrive before the list is checked again.
        settle()
        assertTrue(showsOneRetrait())
    }

    private fun createScreen(): CreateTransactionActivity {
        signIn()
        route("GET /api/caisses", CAISSES)
        val screen = Robolectric.buildActivity(CreateTransactionActivity::class.java).setup().get()
        // Only the two active caisses are offered, so the inactive one is filtered out.
        waitUntil { screen.findViewById<AutoCompleteTextView>(R.id.actvCaisse).adapter?.count == 2 }
        return screen
    }

    private fun CreateTransactionActivity.fill(amount: String, description: String) {
        findViewById<EditText>(R.id.etAmount).setText(amount)
        findViewById<EditText>(R.id.etDescription).setText(description)
        findViewById<TextView>(R.id.btnSubmit).performClick()
    }

    @Test
    fun newDepositIsConfirmedSentAndShowsTheNewBalance() {
        route("POST /api/transactions", """{"transaction_id":7,"type":"depot","montant":250.0,
            "solde_avant":1000.0,"solde_apres":1250.0,"caisse_nom":"Principale"}""")
        val screen = createScreen()
        // Position 1 is the second active caisse, Nord, which appears as caisse_id 2 in the
        // request body.
        screen.findViewById<AutoCompleteTextView>(R.id.actvCaisse).onItemClickListener.onItemClick(null, null, 1, 1)
        screen.fill("250", "Vente du jour")
        // The deposit is sent only after the confirmation dialog is accepted.
        latestDialog().press(DialogInterface.BUTTON_POSITIVE)
        waitUntil { log.any { it.startsWith("POST /api/transactions") } }
        assertTrue(log.last(), log.last().endsWith(
            """{"caisse_id":2,"type_transaction":"depot","montant":250.0,"description":"Vente du jour"}"""))
        // The result dialog shows the solde_apres from the reply, 1250.0.
        waitUntil { latestDialog().findViewById<TextView>(android.R.id.message)?.text?.contains("Nouveau solde: ${1250.0.formatMoney()}") == true }
    }

    @Test
    fun formChecksStopAtTheFirstBadField() {
        val screen = createScreen()
        fun error(id: Int) = screen.findViewById<TextInputLayout>(id).error
        screen.fill("250", "Achat")
        assertEquals("Sélectionnez une caisse", error(R.id.tilCaisse))

        screen.findViewById<AutoCompleteTextView>(R.id.actvCaisse).onItemClickListener.onItemClick(null, null, 0, 0)
        screen.fill("", "Achat")
        assertEquals("Montant requis", error(R.id.tilAmount))
        screen.fill("0", "Achat")
        assertEquals("Montant invalide", error(R.id.tilAmount))
        // "." is rejected with the same message as 0.
        screen.fill(".", "Achat")
        assertEquals("Montant invalide", error(R.id.tilAmount))
        screen.fill("250", "")
        assertEquals("Description requise", error(R.id.tilDescription))

        // Switching to a withdrawal makes the due date required.
        screen.findViewById<RadioButton>(R.id.rbRetrait).performClick()
        screen.fill("250", "Achat")
        assertEquals("Date d'échéance requise pour un retrait", error(R.id.tilDeadline))
        // Only GET requests were made, which means no invalid form was ever sent.
        assertEquals(listOf("GET"), log.map { it.substringBefore(' ') }.distinct())
    }
}
