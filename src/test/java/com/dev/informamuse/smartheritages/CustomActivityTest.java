/*
 * Clicks three category buttons and checks that each opens CustomizeActivity with its category as
 * the String extra "IdCat" and finishes the screen.
 */
package com.dev.informamuse.smartheritages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomActivityTest {

    @Test
    public void eachCategoryButtonOpensThePoiListOfItsCategory() {
        // Pairs of button id and the category number expected in the extra.
        int[][] buttons = {{R.id.id_ctg6, 6}, {R.id.id_ctg5, 5}, {R.id.id_ctg20, 20}};
        for (int[] button : buttons) {
            // A fresh activity for each button, since each click finishes the one it is on.
            CustomActivity a = Robolectric.buildActivity(CustomActivity.class).setup().get();
            a.findViewById(button[0]).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(CustomizeActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(String.valueOf(button[1]), next.getStringExtra("IdCat"));
            assertTrue(a.isFinishing());
        }
    }
}
