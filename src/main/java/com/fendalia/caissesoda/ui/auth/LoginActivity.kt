/*
 * Signs the user in and lets them change the server address. login checks the two fields, calls
 * the repository with a device label built from the manufacturer and model, hands the returned
 * data to CaisseApp's tokenManager and opens MainActivity; showServerSettings normalizes and
 * checks a URL before passing it to CaisseApp.setBaseUrl.
 */
package com.fendalia.caissesoda.ui.auth

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.fendalia.caissesoda.CaisseApp
import com.fendalia.caissesoda.MainActivity
import com.fendalia.caissesoda.databinding.ActivityLoginBinding
import com.fendalia.caissesoda.utils.toast
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Sign-in screen; also edits the server address (CaisseApp's base_url).
 */
class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnLogin.setOnClickListener { login() }
        binding.tvServerSettings.setOnClickListener { showServerSettings() }
    }

    private fun login() {
        val username = binding.etUsername.text.toString().trim()
        val password = binding.etPassword.text.toString()
        // Both errors are set before the early return so an empty username and an empty password
        // are flagged together, and a filled field loses its old error. The password is not
        // trimmed, so leading or trailing spaces stay part of it.
        binding.tilUsername.error = if (username.isEmpty()) "Nom d'utilisateur requis" else null
        binding.tilPassword.error = if (password.isEmpty()) "Mot de passe requis" else null
        if (username.isEmpty() || password.isEmpty()) return

        val app = application as CaisseApp
        setLoading(true)
        // lifecycleScope cancels the coroutine if the activity is destroyed, so the callbacks
        // below never run against a destroyed screen.
        lifecycleScope.launch {
            // Read at the moment of the call: setBaseUrl replaces the repository.
            val result = app.repository.login(username, password, "${Build.MANUFACTURER} ${Build.MODEL}")
            // Loading is switched off before either outcome is handled, so after a failure the
            // button is enabled again for a retry.
            setLoading(false)
            result.onSuccess { data ->
                app.tokenManager.saveLogin(data)
                startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                // finish removes the login screen from the back stack, so Back from MainActivity
                // does not return here.
                finish()
            }.onFailure { toast(it.message ?: "Échec de la connexion", true) }
        }
    }

    private fun setLoading(loading: Boolean) {
        binding.progressBar.isVisible = loading
        binding.btnLogin.isEnabled = !loading
    }

    private fun showServerSettings() {
        val app = application as CaisseApp
        val editText = EditText(this).apply {
            setText(app.getBaseUrl())
            setPadding(50, 30, 50, 30)
        }
        AlertDialog.Builder(this)
            .setTitle("Adresse du serveur")
            .setView(editText)
            .setPositiveButton("Enregistrer") { _, _ ->
                // Retrofit needs the base URL to end with "/".
                val url = editText.text.toString().trim().let { if (it.endsWith("/")) it else "$it/" }
                if (url.toHttpUrlOrNull() == null) {
                    toast("Adresse invalide: $url", true)
                } else {
                    app.setBaseUrl(url)
                    toast("Serveur enregistré")
                }
            }
            .setNegativeButton("Annuler", null)
            .show()
    }
}
