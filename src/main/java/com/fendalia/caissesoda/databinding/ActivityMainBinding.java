/*
 * Inflates the main layout with its toolbar, bottom navigation bar and floating action button,
 * each looked up once by id and kept as a field.
 */
package com.fendalia.caissesoda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import com.fendalia.caissesoda.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** View binding for activity_main.xml, written by hand as AGP would generate it. */
public final class ActivityMainBinding {
    private final View rootView;
    public final MaterialToolbar toolbar;
    public final BottomNavigationView bottomNav;
    public final FloatingActionButton fabMain;

    /**
     * A field is null if the layout lacks a view with that id, since findViewById returns null
     * rather than throwing.
     */
    private ActivityMainBinding(View rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        bottomNav = rootView.findViewById(R.id.bottomNav);
        fabMain = rootView.findViewById(R.id.fabMain);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}
