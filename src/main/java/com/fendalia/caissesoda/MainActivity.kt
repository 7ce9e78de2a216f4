/*
 * Hosts the signed-in screen. Users without a login are sent to LoginActivity; everyone else gets
 * a toolbar titled with their full name, a bottom navigation bar that swaps fragments into one
 * container, and a floating button that opens transaction creation. Every screen switch goes
 * through loadFragment, which replaces rather than stacks, so Back does not return to the previous
 * tab. The profile item opens a dialog instead of a fragment, and its logout choice clears stored
 * tokens and restarts the login flow.
 */
package com.fendalia.caissesoda

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.fendalia.caissesoda.databinding.ActivityMainBinding
import com.fendalia.caissesoda.ui.auth.LoginActivity
import com.fendalia.caissesoda.ui.dashboard.DashboardFragment
import com.fendalia.caissesoda.ui.retraits.RetraitsFragment
import com.fendalia.caissesoda.ui.transactions.CreateTransactionActivity
import com.fendalia.caissesoda.ui.transactions.TransactionsFragment

/**
 * Activite principale - contient la navigation par fragments (bottom navigation)
 */
class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Verifier si l'utilisateur est connecte
        val app = application as CaisseApp
        // Returning right after finish() skips inflating the layout, so binding stays
        // uninitialized on this path and nothing below may touch it.
        if (!app.tokenManager.isLoggedIn()) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        setupBottomNavigation()
        setupFab()

        // Charger le fragment Dashboard par defaut
        if (savedInstanceState == null) {
            // Runs only on a fresh start, because after recreation the fragment manager restores
            // the fragment that was showing and this would replace it.
            loadFragment(DashboardFragment())
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        val app = application as CaisseApp
        val userName = app.tokenManager.getUserFullName()
        supportActionBar?.title = "Caisse - $userName"
    }

    private fun setupBottomNavigation() {
        binding.bottomNav.setOnItemSelectedListener { item ->
            val fragment = when (item.itemId) {
                R.id.nav_dashboard -> DashboardFragment()
                R.id.nav_transactions -> TransactionsFragment()
                R.id.nav_retraits -> RetraitsFragment()
                // Returning true marks the profile item as selected while the previous fragment
                // stays on screen; false for unknown ids leaves the selection unchanged.
                R.id.nav_profile -> {
                    showProfileMenu()
                    return@setOnItemSelectedListener true
                }
                else -> return@setOnItemSelectedListener false
            }
            loadFragment(fragment)
            true
        }
    }

    private fun setupFab() {
        binding.fabMain.setOnClickListener {
            startActivity(Intent(this, CreateTransactionActivity::class.java))
        }
    }

    private fun loadFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    private fun showProfileMenu() {
        val app = application as CaisseApp
        AlertDialog.Builder(this)
            .setTitle(app.tokenManager.getUserFullName())
            .setMessage("Utilisateur: ${app.tokenManager.getUsername()}")
            .setPositiveButton("Déconnexion") { _, _ ->
                logout()
            }
            .setNegativeButton("Fermer", null)
            .show()
    }

    fun logout() {
        val app = application as CaisseApp
        app.tokenManager.clearAll()
        val intent = Intent(this, LoginActivity::class.java)
        // NEW_TASK with CLEAR_TASK drops every activity in the task, so Back from the login screen
        // cannot reopen this one.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }
}
