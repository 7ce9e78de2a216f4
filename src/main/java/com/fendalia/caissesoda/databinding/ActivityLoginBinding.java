/*
 * Inflates the sign-in layout and keeps its views as fields found once by id; LoginActivity reads
 * the two text fields, shows validation errors on their TextInputLayouts and toggles progressBar
 * and btnLogin while a login request runs.
 */
package com.fendalia.caissesoda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.fendalia.caissesoda.R;
import com.google.android.material.textfield.TextInputLayout;

/** View binding for activity_login.xml, written by hand as AGP would generate it. */
public final class ActivityLoginBinding {
    private final View rootView;
    public final TextInputLayout tilUsername;
    public final EditText etUsername;
    public final TextInputLayout tilPassword;
    public final EditText etPassword;
    public final Button btnLogin;
    public final View progressBar;
    /**
     * Tapping it opens LoginActivity's server address dialog.
     */
    public final TextView tvServerSettings;

    private ActivityLoginBinding(View rootView) {
        this.rootView = rootView;
        tilUsername = rootView.findViewById(R.id.tilUsername);
        etUsername = rootView.findViewById(R.id.etUsername);
        tilPassword = rootView.findViewById(R.id.tilPassword);
        etPassword = rootView.findViewById(R.id.etPassword);
        btnLogin = rootView.findViewById(R.id.btnLogin);
        progressBar = rootView.findViewById(R.id.progressBar);
        tvServerSettings = rootView.findViewById(R.id.tvServerSettings);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, as an activity's content view.
        return new ActivityLoginBinding(inflater.inflate(R.layout.activity_login, null, false));
    }
}
