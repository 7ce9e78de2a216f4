/*
 * Inflates the withdrawals list layout: a search field, a caisse filter dropdown, four chips, a
 * result count, a refreshable list and an empty-state text, each found once by id and kept as a
 * field.
 */
package com.fendalia.caissesoda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.fendalia.caissesoda.R;
import com.google.android.material.chip.Chip;

/** View binding for fragment_retraits.xml, written by hand as AGP would generate it. */
public final class FragmentRetraitsBinding {
    private final View rootView;
    public final EditText etSearch;
    public final AutoCompleteTextView actvCaisseFilter;
    /**
     * Each chip is a separate field; this binding does not group or link them.
     */
    public final Chip chipAll;
    public final Chip chipEnAttente;
    public final Chip chipEnRetard;
    public final Chip chipJustifie;
    public final TextView tvResultCount;
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView rvRetraits;
    public final TextView tvEmpty;

    /**
     * Each lookup runs once here, so later access to a field costs nothing; a missing id leaves
     * that field null.
     */
    private FragmentRetraitsBinding(View rootView) {
        this.rootView = rootView;
        etSearch = rootView.findViewById(R.id.etSearch);
        actvCaisseFilter = rootView.findViewById(R.id.actvCaisseFilter);
        chipAll = rootView.findViewById(R.id.chipAll);
        chipEnAttente = rootView.findViewById(R.id.chipEnAttente);
        chipEnRetard = rootView.findViewById(R.id.chipEnRetard);
        chipJustifie = rootView.findViewById(R.id.chipJustifie);
        tvResultCount = rootView.findViewById(R.id.tvResultCount);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        rvRetraits = rootView.findViewById(R.id.rvRetraits);
        tvEmpty = rootView.findViewById(R.id.tvEmpty);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * Resolves the root's layout_ attributes against parent without attaching it; passing true
     * adds the view to parent, which then must not be null.
     */
    public static FragmentRetraitsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_retraits, parent, false);
        if (attachToParent) parent.addView(root);
        return new FragmentRetraitsBinding(root);
    }
}
