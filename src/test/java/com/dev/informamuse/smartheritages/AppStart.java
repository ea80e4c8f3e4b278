package com.dev.informamuse.smartheritages;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dev.informamuse.smartheritages.data.PoiListSingleton;
import com.dev.informamuse.smartheritages.data.RouteListSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test of the suite: `mvn test -Pstart` starts the app, MainActivity under Robolectric with
 * the stand-in server up, waits for the content refresh and prints what the launcher shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Await.until(() -> PoiListSingleton.getInstance().getPoiList() != null);
        System.out.println("== " + main.getTitle());
        print(main.findViewById(android.R.id.content));
        System.out.println(RouteListSingleton.getInstance().getRouteList().size() + " percorsi e "
                + PoiListSingleton.getInstance().getPoiList().size() + " punti di interesse caricati");
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println((view instanceof Button ? "[ " : "") + ((TextView) view).getText() + (view instanceof Button ? " ]" : ""));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
