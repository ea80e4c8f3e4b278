/*
 * Shows a marker's details: it reads the name and description extras from Demo.openMarkerInfo,
 * shows the name as plain text and the description rendered from HTML, and closes on the close
 * button.
 */
package com.zenbetra.augmented_reality.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zenbetra.augmented_reality.R;

public class MarkerActivity extends Activity{

	View dialogLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.marker_info_dialog);

		dialogLayout = findViewById(R.id.dialog_layout);
		// Assumes extras exist; without them getExtras returns null and this line throws.
		Bundle extras = getIntent().getExtras();
		String nome=extras.getString("nome");
		String descrizione=extras.getString("descrizione");

		TextView t=(TextView)findViewById(R.id.nome_citazione);
		TextView d=(TextView)findViewById(R.id.testo_citazione);
		t.setText(nome);
		d.setText(Html.fromHtml(descrizione)); 

		// close button returns to the previous screen
		findViewById(R.id.button_chiudi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}
}
