/*
 * Launches ContactSuggestionsActivity with a search word and parallel name and number lists. The
 * tests check which names the list shows, which call a tap starts, and the toast and finish when
 * nothing matches.
 */
package com.torsalin.driving.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ContactSuggestionsActivityTest {

    private ContactSuggestionsActivity search(String word) {
        // Names and numbers pair up by index: Anna Smith 111, Bob 222, JOHANNA 333.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactSuggestionsActivity.class)
                .putExtra("link", word)
                .putStringArrayListExtra("name", new ArrayList<>(Arrays.asList("Anna Smith", "Bob", "JOHANNA")))
                .putStringArrayListExtra("number", new ArrayList<>(Arrays.asList("111", "222", "333")));
        return Robolectric.buildActivity(ContactSuggestionsActivity.class, intent).setup().get();
    }

    @Test
    public void listsMatchingNamesAndCallsTheTappedOne() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CALL_PHONE);
        ContactSuggestionsActivity activity = search("anna");
        ListView listView = activity.findViewById(R.id.listView);

        // The search is expected to ignore case and match inside names: anna finds Anna Smith and
        // JOHANNA but not Bob, and the input order is kept.
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals("Anna Smith", listView.getAdapter().getItem(0));
        assertEquals("JOHANNA", listView.getAdapter().getItem(1));

        // Position 1 of the filtered list is JOHANNA, which is index 2 of the full lists, so the
        // call must dial 333 rather than 222.
        listView.performItemClick(null, 1, 1);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:333", call.getDataString());
    }

    @Test
    public void noMatchToastsAndCloses() {
        // zoe matches none of the three names.
        ContactSuggestionsActivity activity = search("zoe");

        assertEquals("Contact not Found", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
