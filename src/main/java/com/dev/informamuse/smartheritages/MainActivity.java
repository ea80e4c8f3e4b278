package com.dev.informamuse.smartheritages;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dev.informamuse.smartheritages.data.DbManager;
import com.dev.informamuse.smartheritages.data.PoiListSingleton;
import com.dev.informamuse.smartheritages.data.RefreshData;
import com.dev.informamuse.smartheritages.data.RouteListSingleton;
import com.dev.informamuse.smartheritages.utils.AppConstant;

/**
 * Launcher: opens the shared database, refreshes the content from the server (or, offline, reads
 * the routes and POIs already saved) and offers the screens that nothing else opens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AppConstant.my_db_manager = new DbManager(this);
        AppConstant.default_placeholder = BitmapFactory.decodeResource(getResources(), R.drawable.placeholder_user);
        PoiListSingleton.initInstance();
        RouteListSingleton.initInstance();

        if (AppConstant.checkConnection(this)) {
            // scarica il json, aggiorna il database e riempie i singleton
            new RefreshData(this, this).refreshLocalData();
        } else {
            RouteListSingleton.getInstance().setRoutesList(AppConstant.my_db_manager.getAllRoute());
            PoiListSingleton.getInstance().setPoisList(AppConstant.my_db_manager.getAllPoi());
        }

        // one button for each screen that nothing else opens
        int[] buttons = {R.id.button_percorsi, R.id.button_categorie, R.id.button_cerca, R.id.button_accedi, R.id.button_tutorial};
        Class<?>[] screens = {RouteListActivity.class, CustomActivity.class, SearchActivity.class, LoginActivity.class, TutorialActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            final Class<?> screen = screens[i];
            findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, screen));
                }
            });
        }
    }
}
