/*
 * Screen for adding a new word with tags and a language, or for changing the tags and language of
 * an existing pronunciation passed in the launching intent. onCreate picks the mode from the
 * extras and fills the header, button and word views to match. It then wires three collaborators:
 * LanguageListCallback fills the language spinner, LanguageSpinnerListener stores the chosen
 * language, and AddWordClickListener reads the fields to submit them. The package-visible fields
 * are state shared with those listeners and with AddWordResultListener, which clears or closes
 * this screen after the server answers. An analytics screen view is sent on each creation, and
 * activity start and stop are reported.
 */
package com.qualenex.android.app.aplication.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualenex.android.app.QualenexApplication;
import com.qualenex.android.app.R;
import com.qualenex.android.app.TrackerType;
import com.qualenex.android.app.aplication.QualenexActionPubActivity;
import com.qualenex.android.app.core.Language;
import com.qualenex.android.app.core.Pronunciation;
import com.qualenex.android.app.utils.adapter.LanguageAdapter;
import com.qualenex.android.app.utils.api.QualenexApi;
import com.qualenex.android.app.utils.widget.LanguageSpinnerView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AddWordActivity extends QualenexActionPubActivity {
	
	/**
	 * Replaced on each answer received by LanguageListCallback; it stays null when there is no
	 * connection, because the load is only started after checkInternetConnection returns true.
	 */
	LanguageAdapter languageAdapter;
	LanguageSpinnerView languageSpinner;
	EditText wordEditText;
	TextView wordTextView;
	EditText tagsEditText;
	private Button addButton;
	/**
	 * Set from the pronunciation in modify mode, or by LanguageSpinnerListener after a pick; while
	 * it is null, AddWordClickListener refuses to submit.
	 */
	Language language;
	/**
	 * Made visible by AddWordResultListener after a successful add, and hidden again on every
	 * resume.
	 */
	TextView addAnotherWordView;
	/**
	 * Non-null means modify mode; AddWordClickListener and AddWordResultListener both branch on it
	 * when clicked and when the reply arrives.
	 */
	Pronunciation pronunciation = null;
	
	@Override
	public int getContentLayoutId() {
		return R.layout.activity_addword;
	}
	
	// ---------------------------------------------------
	// ON CREATE
	// ---------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// ---------------------------------------------------
		// Propiedades para Google Analytics
		// ---------------------------------------------------
		Tracker t = ((QualenexApplication) this.getApplication()).getTracker(TrackerType.APP_TRACKER);
		t.setScreenName("AddWord");
		t.send(new HitBuilders.AppViewBuilder().build());
		
		wordEditText = (EditText)findViewById(R.id.add_word_edit_text_word);
		wordTextView = (TextView)findViewById(R.id.add_word_text_view_word);
		tagsEditText = (EditText)findViewById(R.id.add_word_tags);
		addButton = (Button) findViewById(R.id.add_word_button);
		addAnotherWordView = (TextView)findViewById(R.id.add_word_add_another_word);
		languageSpinner = (LanguageSpinnerView)findViewById(R.id.add_word_spinner_language);
		
		// ---------------------------------------------------
		// Establecemos título
		// ---------------------------------------------------
		TextView title = (TextView)findViewById(R.id.add_word_header);
		
		// ---------------------------------------------------
		// Cogemos el intent recibido
		// ---------------------------------------------------
		Intent intent = getIntent();
		
		// ---------------------------------------------------
		// Cogemos la palabra pasada por parámetro
		// ---------------------------------------------------
		String word = "";
		// Extras can be absent when the screen is opened without them; then word stays empty and
		// the screen starts in add mode with a blank field.
		if(intent.getExtras() != null) {
			// SI viene una palabra a mayores...
			if(intent.getExtras().containsKey("extra_pronunciation")) {
				pronunciation = (Pronunciation) intent.getExtras().getSerializable("extra_pronunciation");
			}
			if(intent.getExtras().containsKey("extra_string")) {
				// The default "" keeps word non-null even when the key is present but holds no
				// string.
				word = intent.getExtras().getString("extra_string", "");
			}
		}
		
		// ---------------------------------------------------
		// MODIFICAR PRONUNCIACION O AÑADIR NUEVA?
		// ---------------------------------------------------
		if (pronunciation != null) {
			// In modify mode the word is fixed and shown read-only in wordTextView, which
			// AddWordClickListener reads in place of the hidden edit text; the language comes
			// preset from the pronunciation, so the button works without a spinner pick.
			title.setText(R.string.label_modify_word);
			wordTextView.setVisibility(View.VISIBLE);
			wordEditText.setVisibility(View.GONE);
			wordTextView.setText(pronunciation.getOriginal());
			language = pronunciation.getLanguage();
			addButton.setText(R.string.button_modify_word);
		} else {
			title.setText(R.string.label_add_word);
			wordTextView.setVisibility(View.GONE);
			wordEditText.setVisibility(View.VISIBLE);
			// In add mode a word passed as extra_string pre-fills the field; for example "casa"
			// arrives ready to send once a language is chosen.
			wordEditText.setText(word);
			addButton.setText(R.string.button_add_word);
		}
		
		// ---------------------------------------------------
		// Si hay conexión a Internet intentamos actualizar el histórico de idiomas
		// ---------------------------------------------------
		if (checkInternetConnection()) {
			// Without a connection this call is skipped, and LanguageListCallback is the only code
			// here that sets the spinner's adapter.
			QualenexApi.getInstance().loadRecentLanguages(this, new LanguageListCallback(this));
		}
		
		// ---------------------------------------------------
		// Mostramos el idioma de la pronunciación como pista del selector
		// ---------------------------------------------------
		if (language != null) {
			// Only modify mode has set language by this point, so add mode always falls to the
			// generic hint.
			languageSpinner.setSpinnerHint(language.getLanguage());
		} else {
			languageSpinner.setSpinnerHint(R.string.label_language_hint);
		}
		
		languageSpinner.setOnLanguageSelectedListener(new LanguageSpinnerListener(this));
		addButton.setOnClickListener(new AddWordClickListener(this));
	}

	@Override
	protected void onResume() {
		// Hidden before super.onResume, so the prompt shown after an earlier add does not remain
		// when the user comes back to the screen.
		addAnotherWordView.setVisibility(View.INVISIBLE);
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	
	
}
