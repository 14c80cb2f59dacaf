/*
 * Stand-in for the maker's app-list SDK (not to be had): told when the list of apps is loaded.
 */
package applist;

import java.util.ArrayList;

public interface AppListListener {

    /** Returns true when the listener took the list over; otherwise the helper keeps it itself. */
    boolean onItemsUpdated(ArrayList<String> appList);
}
