/*
 * Inflates the dashboard layout and keeps its refresh container, three summary texts and the
 * caisse list as fields; DashboardFragment fills the texts with formatted totals and attaches
 * CaisseAdapter to rvCaisses.
 */
package com.fendalia.caissesoda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.fendalia.caissesoda.R;

/** View binding for fragment_dashboard.xml, written by hand as AGP would generate it. */
public final class FragmentDashboardBinding {
    private final View rootView;
    public final SwipeRefreshLayout swipeRefresh;
    public final TextView tvTotalBalance;
    public final TextView tvIncome;
    public final TextView tvExpense;
    public final RecyclerView rvCaisses;

    private FragmentDashboardBinding(View rootView) {
        this.rootView = rootView;
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        tvTotalBalance = rootView.findViewById(R.id.tvTotalBalance);
        tvIncome = rootView.findViewById(R.id.tvIncome);
        tvExpense = rootView.findViewById(R.id.tvExpense);
        rvCaisses = rootView.findViewById(R.id.rvCaisses);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * The parent is passed to inflate so the root's layout_ attributes are resolved against it,
     * but attaching is done by hand; with attachToParent true a null parent throws on addView.
     * DashboardFragment passes false and lets the fragment manager attach the view.
     */
    public static FragmentDashboardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
        if (attachToParent) parent.addView(root);
        return new FragmentDashboardBinding(root);
    }
}
