/*
 * Binds main.xml, whose root is a DrawerLayout that holds the main_content layout under the id
 * content. inflate builds the view tree and bind casts the root and binds the nested content.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import volume.booster.soundamplifier.R;

/** Binding of main.xml. */
public final class MainBinding implements ViewBinding {

    private final DrawerLayout rootView;
    public final MainContentBinding content;
    public final DrawerLayout drawerLayout;

    private MainBinding(DrawerLayout rootView, MainContentBinding content, DrawerLayout drawerLayout) {
        this.rootView = rootView;
        this.content = content;
        this.drawerLayout = drawerLayout;
    }

    @Override
    public DrawerLayout getRoot() {
        return rootView;
    }

    public static MainBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent, so the caller must attach the root itself, for
        // instance through setContentView.
        return bind(inflater.inflate(R.layout.main, null, false));
    }

    public static MainBinding bind(View rootView) {
        // The root is the drawer itself, so rootView and drawerLayout hold the same object; a root
        // of any other type throws ClassCastException here.
        DrawerLayout drawerLayout = (DrawerLayout) rootView;
        return new MainBinding(drawerLayout,
                MainContentBinding.bind(rootView.findViewById(R.id.content)),
                drawerLayout);
    }
}
