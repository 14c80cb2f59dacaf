/*
 * Stand-in for the maker's app-list SDK (not to be had): the panel that shows the listed apps as
 * icons; a tap opens the app.
 */
package applist;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class AppListPanel extends LinearLayout {

    public AppListPanel(Context context) {
        this(context, null);
    }

    public AppListPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void show() {
        setVisibility(VISIBLE);
        refresh();
    }

    public void refresh() {
        removeAllViews();
        PackageManager pm = getContext().getPackageManager();
        int size = Math.round(40 * getResources().getDisplayMetrics().density);
        for (String packageName : AppListHelper.getAppList()) {
            Intent launch = pm.getLaunchIntentForPackage(packageName);
            Drawable icon;
            try {
                icon = pm.getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                icon = null;
            }
            if (launch == null || icon == null) {
                continue; // removed since the list was loaded
            }
            ImageView view = new ImageView(getContext());
            view.setImageDrawable(icon);
            view.setOnClickListener(v -> getContext().startActivity(launch));
            addView(view, new LayoutParams(size, size));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppListHelper.panels.add(this);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppListHelper.panels.remove(this);
    }
}
