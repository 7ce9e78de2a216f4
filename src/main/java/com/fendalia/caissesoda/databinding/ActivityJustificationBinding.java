/*
 * Inflates the justification layout and keeps each of its views as a field, found once by id.
 * JustificationActivity fills tvRetraitInfo from its intent extras, lists the document types in
 * actvType, shows the picked file's name in tvFileStatus and toggles progressOverlay while a
 * submission runs.
 */
package com.fendalia.caissesoda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.fendalia.caissesoda.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;

/** View binding for activity_justification.xml, written by hand as AGP would generate it. */
public final class ActivityJustificationBinding {
    private final View rootView;
    public final MaterialToolbar toolbar;
    public final TextView tvRetraitInfo;
    public final AutoCompleteTextView actvType;
    public final TextInputLayout tilDescription;
    public final EditText etDescription;
    /**
     * JustificationActivity wires this button to a picker limited to the application/pdf MIME
     * type.
     */
    public final Button btnAddPhotos;
    public final TextView tvFileStatus;
    /**
     * JustificationActivity makes this visible only while a file is attached.
     */
    public final Button btnRemoveFile;
    public final Button btnSubmit;
    public final View progressOverlay;
    /**
     * JustificationActivity writes the view model's upload progress here, or an empty string when
     * that value is null.
     */
    public final TextView tvUploadProgress;

    private ActivityJustificationBinding(View rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        tvRetraitInfo = rootView.findViewById(R.id.tvRetraitInfo);
        actvType = rootView.findViewById(R.id.actvType);
        tilDescription = rootView.findViewById(R.id.tilDescription);
        etDescription = rootView.findViewById(R.id.etDescription);
        btnAddPhotos = rootView.findViewById(R.id.btnAddPhotos);
        tvFileStatus = rootView.findViewById(R.id.tvFileStatus);
        btnRemoveFile = rootView.findViewById(R.id.btnRemoveFile);
        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        progressOverlay = rootView.findViewById(R.id.progressOverlay);
        tvUploadProgress = rootView.findViewById(R.id.tvUploadProgress);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityJustificationBinding inflate(LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes are not applied until setContentView
        // attaches the view.
        return new ActivityJustificationBinding(inflater.inflate(R.layout.activity_justification, null, false));
    }
}
