/*
 * Holds the three text views of one caisse row, found once by id; CaisseAdapter creates one per
 * view holder and rewrites the name, description and balance on each bind.
 */
package com.fendalia.caissesoda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.fendalia.caissesoda.R;

/** View binding for item_caisse.xml, written by hand as AGP would generate it. */
public final class ItemCaisseBinding {
    private final View rootView;
    public final TextView tvCaisseName;
    public final TextView tvCaisseDescription;
    public final TextView tvCaisseBalance;

    private ItemCaisseBinding(View rootView) {
        this.rootView = rootView;
        tvCaisseName = rootView.findViewById(R.id.tvCaisseName);
        tvCaisseDescription = rootView.findViewById(R.id.tvCaisseDescription);
        tvCaisseBalance = rootView.findViewById(R.id.tvCaisseBalance);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * CaisseAdapter passes the RecyclerView as parent with false, since the RecyclerView adds the
     * row itself.
     */
    public static ItemCaisseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_caisse, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemCaisseBinding(root);
    }
}
