package com.torsalin.driving.navigation;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Lists the matching contact names, one plain text row each.
 */
public class CustomList extends ArrayAdapter<String> {

    public CustomList(Activity context, ArrayList<String> names) {
        // Each row uses the platform's single-TextView layout showing one name.
        super(context, android.R.layout.simple_list_item_1, names);
    }
}
