// Stand-in for android.support.v7.widget.SearchView (appcompat-v7 is not served by any registry here): the framework SearchView, whose OnQueryTextListener it inherits.
package android.support.v7.widget;

import android.content.Context;

public class SearchView extends android.widget.SearchView {
    public SearchView(Context context) {
        super(context);
    }
}
