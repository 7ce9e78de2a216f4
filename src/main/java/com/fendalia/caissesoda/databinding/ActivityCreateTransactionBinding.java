/*
 * Inflates the create-transaction layout and looks up each of its views by id once, so callers
 * reach them as fields instead of repeated findViewById calls. Construction is private, so a
 * binding can only come from inflate, with getRoot giving the view to show.
 */
package com.fendalia.caissesoda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.fendalia.caissesoda.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;

/** View binding for activity_create_transaction.xml, written by hand as AGP would generate it. */
public final class ActivityCreateTransactionBinding {
    /**
     * The inflated layout root; every field below is searched for inside it.
     */
    private final View rootView;
    public final MaterialToolbar toolbar;
    public final RadioGroup rgTransactionType;
    /**
     * Only the withdrawal option has its own field; any other option in the group is reached
     * through rgTransactionType.
     */
    public final RadioButton rbRetrait;
    public final TextInputLayout tilCaisse;
    public final AutoCompleteTextView actvCaisse;
    public final TextInputLayout tilAmount;
    public final EditText etAmount;
    public final TextInputLayout tilDescription;
    public final EditText etDescription;
    public final TextInputLayout tilCategorie;
    public final AutoCompleteTextView actvCategorie;
    public final TextInputLayout tilDeadline;
    public final EditText etDeadline;
    public final Button btnSubmit;
    /**
     * Typed as a plain View, so callers can change things such as its visibility but not a
     * progress value.
     */
    public final View progressBar;

    /**
     * findViewById returns null when the layout has no view with that id, so a field is null if
     * the XML and these ids drift apart.
     */
    private ActivityCreateTransactionBinding(View rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        rgTransactionType = rootView.findViewById(R.id.rgTransactionType);
        rbRetrait = rootView.findViewById(R.id.rbRetrait);
        tilCaisse = rootView.findViewById(R.id.tilCaisse);
        actvCaisse = rootView.findViewById(R.id.actvCaisse);
        tilAmount = rootView.findViewById(R.id.tilAmount);
        etAmount = rootView.findViewById(R.id.etAmount);
        tilDescription = rootView.findViewById(R.id.tilDescription);
        etDescription = rootView.findViewById(R.id.etDescription);
        tilCategorie = rootView.findViewById(R.id.tilCategorie);
        actvCategorie = rootView.findViewById(R.id.actvCategorie);
        tilDeadline = rootView.findViewById(R.id.tilDeadline);
        etDeadline = rootView.findViewById(R.id.etDeadline);
        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        progressBar = rootView.findViewById(R.id.progressBar);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityCreateTransactionBinding inflate(LayoutInflater inflater) {
        // Inflating with a null parent drops the root element's layout_ attributes; the view gets
        // its layout parameters once it is set as the activity's content.
        return new ActivityCreateTransactionBinding(inflater.inflate(R.layout.activity_create_transaction, null, false));
    }
}
