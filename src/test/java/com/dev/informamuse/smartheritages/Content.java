/*
 * Test helpers. load sets up the database manager and singletons, starts a refresh and blocks
 * until the POI list is filled. start launches a screen with one int extra. text and shown read
 * what a view displays.
 */
package com.dev.informamuse.smartheritages;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.informamuse.smartheritages.data.DbManager;
import com.dev.informamuse.smartheritages.data.PoiListSingleton;
import com.dev.informamuse.smartheritages.data.RefreshData;
import com.dev.informamuse.smartheritages.data.RouteListSingleton;
import com.dev.informamuse.smartheritages.utils.AppConstant;

import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Fills the database and both singletons from the stand-in server's content, as MainActivity does. */
final class Content {

    private Content() {
    }

    static Activity load() {
        // A plain Activity serves as the context for the database and the refresh.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConstant.my_db_manager = new DbManager(activity);
        PoiListSingleton.initInstance();
        RouteListSingleton.initInstance();
        // Cleared first so the wait below sees lists from this refresh, not ones left by an
        // earlier test.
        PoiListSingleton.getInstance().setPoisList(null);
        RouteListSingleton.getInstance().setRoutesList(null);
        new RefreshData(activity, activity).refreshLocalData();
        // A non-null POI list is taken as the refresh having finished.
        Await.until(() -> PoiListSingleton.getInstance().getPoiList() != null);
        return activity;
    }

    static <T extends Activity> T start(Class<T> screen, String key, int value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    /** The bitmap an ImageView shows, or null. */
    static Bitmap shown(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** Waits until the AsyncTasks started so far have run and delivered their results. */
    static void settle() {
        AtomicBoolean done = new AtomicBoolean();
        // The serial executor runs tasks one at a time in submission order, so this marker runs
        // only after tasks started earlier with execute. Await's final idle then delivers their
        // results.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        Await.until(done::get);
    }
}
