/*
 * Inflates the transactions list layout and keeps its type and caisse filter dropdowns,
 * refreshable list and empty-state text as fields, each found once by id.
 */
package com.fendalia.caissesoda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.fendalia.caissesoda.R;

/** View binding for fragment_transactions.xml, written by hand as AGP would generate it. */
public final class FragmentTransactionsBinding {
    private final View rootView;
    public final AutoCompleteTextView actvType;
    public final AutoCompleteTextView actvCaisseFilter;
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView rvTransactions;
    public final TextView tvEmpty;

    /**
     * findViewById searches the whole inflated tree, so these views may sit at any depth under the
     * root.
     */
    private FragmentTransactionsBinding(View rootView) {
        this.rootView = rootView;
        actvType = rootView.findViewById(R.id.actvType);
        actvCaisseFilter = rootView.findViewById(R.id.actvCaisseFilter);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        rvTransactions = rootView.findViewById(R.id.rvTransactions);
        tvEmpty = rootView.findViewById(R.id.tvEmpty);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * The parent supplies layout parameters for the root, and the view is added to it only when
     * attachToParent is true, in which case parent must be non-null.
     */
    public static FragmentTransactionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_transactions, parent, false);
        if (attachToParent) parent.addView(root);
        return new FragmentTransactionsBinding(root);
    }
}
