package databinding;

import android.view.View;

/** A binding of a layout's views: its root goes to setContentView. */
public interface ViewBinding {

    /**
     * Each binding narrows this to its root's own view type.
     */
    View getRoot();
}
