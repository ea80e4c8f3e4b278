/*
 * Shows a category picker whose buttons each open the filtered point-of-interest list in
 * CustomizeActivity, plus a close button that acts as Back and a button that jumps to
 * RouteListActivity. Each category button carries its category number as a view tag, and its click
 * handler reads the tag back, so the number travels as the string extra "IdCat" that
 * CustomizeActivity parses back to an int. Every forward navigation calls finish(), so this screen
 * is not left on the back stack.
 */
package com.dev.informamuse.smartheritages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

public class CustomActivity extends AppCompatActivity {

    Context activityContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);
        activityContext = this;

        ((ImageView)findViewById(R.id.id_button_percorsi)).setImageResource(R.drawable.tab_bar_close);                    //set image close
        findViewById(R.id.id_button_percorsi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands off to the normal Back handling, so the close button behaves exactly like
                // the system Back key.
                onBackPressed();
            }
        });

        findViewById(R.id.id_button_ar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomActivity.this, RouteListActivity.class));
                finish();
            }
        });

        // The tag is stored as an Integer and the listener turns it into text with toString(),
        // e.g. tag 6 becomes the extra "6".
        findViewById(R.id.id_ctg6).setTag(6);
        findViewById(R.id.id_ctg6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String idCategory = v.getTag().toString();
                startActivity(new Intent(CustomActivity.this,CustomizeActivity.class).putExtra("IdCat",idCategory));
                finish();
            }
        });

        findViewById(R.id.id_ctg5).setTag(5);
        findViewById(R.id.id_ctg5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String idCategory = v.getTag().toString();
                startActivity(new Intent(CustomActivity.this,CustomizeActivity.class).putExtra("IdCat",idCategory));
                finish();
            }
        });


        findViewById(R.id.id_ctg20).setTag(20);
        findViewById(R.id.id_ctg20).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String idCategory = v.getTag().toString();
                startActivity(new Intent(CustomActivity.this,CustomizeActivity.class).putExtra("IdCat",idCategory));
                finish();
            }
        });

    }
}
