/*
 * Checks the tutorial pager: it has four pages, and the bullet row marks only the current page as
 * full, including when a jump past the end is clamped to the last page.
 */
package com.dev.informamuse.smartheritages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    static void assertFullBullet(TutorialActivity tutorial, int page) {
        int[] bullets = {R.id.bullet_1, R.id.bullet_2, R.id.bullet_3, R.id.bullet_4};
        for (int i = 0; i < bullets.length; i++) {
            ImageView bullet = (ImageView) tutorial.findViewById(bullets[i]);
            // Compares the resource each bullet's drawable was created from, so every bullet
            // except the one at page must be circle_empty.
            assertEquals(i == page ? R.drawable.circle_full : R.drawable.circle_empty,
                    shadowOf(bullet.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void fourPagesAndTheBulletsFollowThePage() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());

        pager.setCurrentItem(2, false);
        // Idling the main looper lets pending main-thread work, such as page-change callbacks, run
        // before the bullets are checked.
        ShadowLooper.idleMainLooper();
        assertFullBullet(tutorial, 2);

        // a swipe past the last page stays on it
        pager.setCurrentItem(7, false);
        ShadowLooper.idleMainLooper();
        // ViewPager clamps item 7 to count - 1, which is 3 for four pages.
        assertEquals(3, pager.getCurrentItem());
        assertFullBullet(tutorial, 3);
    }
}
