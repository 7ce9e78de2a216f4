/*
 * Holds the views of one withdrawal row, found once by id: a card, text views for caisse, amount,
 * description, deadline, days remaining and status, a category chip, and an action area with three
 * buttons. A recycled row can then be rebound through these fields without searching the tree
 * again.
 */
package com.fendalia.caissesoda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import com.fendalia.caissesoda.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;

/** View binding for item_retrait.xml, written by hand as AGP would generate it. */
public final class ItemRetraitBinding {
    private final View rootView;
    public final MaterialCardView cardRetrait;
    public final TextView tvRetraitCaisse;
    public final TextView tvRetraitAmount;
    public final TextView tvRetraitDescription;
    public final TextView tvRetraitDeadline;
    public final TextView tvDaysRemaining;
    public final TextView tvStatus;
    public final Chip chipCategorie;
    /**
     * Typed as a plain View, so the action area as a whole can be shown or hidden while the three
     * buttons below stay individually reachable.
     */
    public final View layoutActions;
    public final Button btnJustify;
    public final Button btnExtend;
    public final Button btnCancel;

    /**
     * A missing id leaves its field null rather than failing here, so a layout change shows up
     * only when that field is used.
     */
    private ItemRetraitBinding(View rootView) {
        this.rootView = rootView;
        cardRetrait = rootView.findViewById(R.id.cardRetrait);
        tvRetraitCaisse = rootView.findViewById(R.id.tvRetraitCaisse);
        tvRetraitAmount = rootView.findViewById(R.id.tvRetraitAmount);
        tvRetraitDescription = rootView.findViewById(R.id.tvRetraitDescription);
        tvRetraitDeadline = rootView.findViewById(R.id.tvRetraitDeadline);
        tvDaysRemaining = rootView.findViewById(R.id.tvDaysRemaining);
        tvStatus = rootView.findViewById(R.id.tvStatus);
        chipCategorie = rootView.findViewById(R.id.chipCategorie);
        layoutActions = rootView.findViewById(R.id.layoutActions);
        btnJustify = rootView.findViewById(R.id.btnJustify);
        btnExtend = rootView.findViewById(R.id.btnExtend);
        btnCancel = rootView.findViewById(R.id.btnCancel);
    }

    public View getRoot() {
        return rootView;
    }

    public static ItemRetraitBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_retrait, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemRetraitBinding(root);
    }
}
