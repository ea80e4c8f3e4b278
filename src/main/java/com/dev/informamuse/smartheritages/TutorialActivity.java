/*
 * Shows a four-page swipeable tutorial. onCreate places four fragments in a ViewPager through
 * PageAdapter and attaches a scroll listener. Four bullet images act as a page indicator, and
 * set_circle_on keeps one of them filled as the user swipes. Bullet k and the fragment at list
 * position k must stay paired, since both run from 0 to 3.
 */
package com.dev.informamuse.smartheritages;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;

import com.dev.informamuse.smartheritages.utils.PageAdapter;

import java.util.List;
import java.util.Vector;

public class TutorialActivity extends AppCompatActivity {

    /**
     * Page indicator bullets, one per tutorial page in order. onCreate looks them up, so they are
     * null until setContentView has run.
     */
    ImageView bullet1View;
    ImageView bullet2View;
    ImageView bullet3View;
    ImageView bullet4View;

    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    /**
     * Insertion order sets page order, and page index k must match bullet k in set_circle_on.
     */
    List<Fragment> fragments = new Vector<Fragment>();

    /**
     * Clears all four bullets first and then fills only bullet k, so each call leaves at most one
     * filled dot. A k outside 0 to 3 matches no case and leaves every bullet empty.
     */
    private void set_circle_on(int k)
    {
        bullet1View.setImageResource(R.drawable.circle_empty);
        bullet2View.setImageResource(R.drawable.circle_empty);
        bullet3View.setImageResource(R.drawable.circle_empty);
        bullet4View.setImageResource(R.drawable.circle_empty);

        switch (k)
        {
            case 0:
                bullet1View.setImageResource(R.drawable.circle_full);
                break;
            case 1:
                bullet2View.setImageResource(R.drawable.circle_full);
                break;
            case 2:
                bullet3View.setImageResource(R.drawable.circle_full);
                break;
            case 3:
                bullet4View.setImageResource(R.drawable.circle_full);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_tutorial);

            // These lookups must follow setContentView, or findViewById has no inflated layout to
            // search.
            bullet1View = (ImageView) findViewById(R.id.bullet_1);
            bullet2View = (ImageView) findViewById(R.id.bullet_2);
            bullet3View = (ImageView) findViewById(R.id.bullet_3);
            bullet4View = (ImageView) findViewById(R.id.bullet_4);

            fragments.add(Fragment.instantiate(this, Tutorial_Fragment_1.class.getName()));
            fragments.add(Fragment.instantiate(this, Tutorial_Fragment_2.class.getName()));
            fragments.add(Fragment.instantiate(this, Tutorial_Fragment_3.class.getName()));
            fragments.add(Fragment.instantiate(this, Tutorial_Fragment_4.class.getName()));

            mPagerAdapter = new PageAdapter(super.getSupportFragmentManager(), fragments);
            mPager = (ViewPager) super.findViewById(R.id.view_pager);
            mPager.setAdapter(mPagerAdapter);

            // onPageScrolled fires repeatedly during a drag and passes the first visible page as
            // position, and the offset shows how far the next one has come in. The filled bullet
            // therefore follows the page mostly in view without waiting for onPageSelected.
            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // highlight the bullet of the current page
                    set_circle_on(Math.round(position + positionOffset));
                }
                @Override
                public void onPageSelected(int position) {}
                @Override
                public void onPageScrollStateChanged(int state) {}
            });

        } catch (Exception e) {
            Log.e("SmartHeritage",e.getMessage());
        }

    }

}
