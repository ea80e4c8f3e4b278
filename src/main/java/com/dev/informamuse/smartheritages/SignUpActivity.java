/*
 * Collects a name, email, password and its confirmation, checks them locally and, when they pass,
 * posts the first three as a form on a background task. signUp runs check_field, then packs the
 * values into an array in name, email, password order, which postRegistration relies on when
 * building the body. The task shows a progress dialog, downloads the JSON reply in doInBackground,
 * and on the UI thread dismisses the dialog, toasts the server's message and opens the login
 * screen. The register button and the GO action on the confirmation field both trigger signUp.
 */
package com.dev.informamuse.smartheritages;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dev.informamuse.smartheritages.data.AutenticationManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity {

    AutenticationManager authenticationManager = null;

    /* funzioni dell interfaccia verso il back-end*/
    private boolean check_field(){
        // Reads all four fields fresh from the views; checks run in the order name, email,
        // password length, confirmation, and only the first failure is reported, so a user with
        // several errors sees one toast at a time.
        String nome = String.valueOf(((EditText) findViewById(R.id.sign_in_username_et)).getText()) ;
        String email = String.valueOf(((EditText) findViewById(R.id.sign_in_email_et)).getText()) ;
        String password = String.valueOf(((EditText) findViewById(R.id.sign_in_password_et)).getText()) ;
        String conferma = String.valueOf(((EditText) findViewById(R.id.sign_in_confirm_et)).getText()) ;

        if (nome.length() == 0) {
            Toast.makeText(getApplicationContext(), getString( R.string.error_name), Toast.LENGTH_LONG).show();
            return false;
        } else if (!isValidEmail(email)) {
            Toast.makeText(getApplicationContext(), getString( R.string.error_email), Toast.LENGTH_LONG).show();
            return false;
        } else if (password.length() < 6) {
            Toast.makeText(getApplicationContext(), getString( R.string.error_short_password), Toast.LENGTH_LONG).show();
            return false;
        } else if(password.compareTo(conferma) != 0){
            Toast.makeText(getApplicationContext(), getString( R.string.error_mismatch_password), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void signUp() {

        // After validation the values are read from the views again; the order name, email,
        // password is fixed because postRegistration reads them as fields[0], fields[1] and
        // fields[2].
        if (check_field()){
            String[] fields = new String[]{
                    String.valueOf(((EditText) findViewById(R.id.sign_in_username_et)).getText()) ,
                    String.valueOf(((EditText) findViewById(R.id.sign_in_email_et)).getText()) ,
                    String.valueOf(((EditText) findViewById(R.id.sign_in_password_et)).getText()) ,
            };
            new registrationTask().execute(fields);
        }
    }

    boolean isValidEmail(String email) {
        email = email.trim();
        String emailFormat = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
        return email.matches(emailFormat);
    }

    /* fine delle funzioni dell interfaccia verso il back-end*/

    public class registrationTask extends AsyncTask {
        String message = null;
        /**
         * Created together with the task, which signUp constructs on the UI thread, and bound to
         * this activity; it is shown in onPreExecute and dismissed when the reply is handled.
         */
        private ProgressDialog pd = new ProgressDialog(SignUpActivity.this);

        /**
         * Returns the raw reply body. It returns an empty string when the stream is null or empty,
         * and null when any exception is thrown. In handleResponse, null skips the parsing, and an
         * empty string fails JSON parsing and is only logged.
         */
        protected String postRegistration(String... fields){

            InputStream inputStream = null;
            String result = null;
            String urlString = "https://api.museum-app.example/register";
            HttpURLConnection urlConnection = null;

            try
            {

            /* genera dataParams concatenando i campi nel formato form-urlencoded: name=...&email=...&password=... */
                String dataParams= "name="+URLEncoder.encode(fields[0], "UTF-8")+"&"+"email="+URLEncoder.encode(fields[1], "UTF-8")+
                        "&"+"password="+URLEncoder.encode(fields[2], "UTF-8");

                URL url = new URL(urlString);
                urlConnection =(HttpURLConnection) url.openConnection();

                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                // Fixed-length mode sends the body without buffering it and needs the exact size
                // up front. URL encoding leaves only ASCII characters, so this byte count equals
                // what print writes.
                urlConnection.setFixedLengthStreamingMode(dataParams.getBytes().length);

                //send the POST out
                PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
                out.print(dataParams);
                out.close();

            /* il risultato è un oggetto JSON {response = true/false ; (se false) errors: {name : [string] ,email : [string] , password: [string] } */
                inputStream = urlConnection.getInputStream();
                StringBuffer buffer = new StringBuffer();

                if (inputStream == null)
                {
                    return "";
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }

                if (buffer.length() == 0) {
                    return "";
                }
                result = buffer.toString();
                Log.d("download", result);
            }
            catch(Exception e){
                Log.e("SmartHeritage",e.getMessage());
                pd.dismiss();
            }
            finally{
                // The finally block runs on every path, including the early empty returns, so the
                // stream and the connection are released whenever they were opened.
                if(inputStream != null )
                {
                    try {inputStream.close();}
                    catch (IOException e){
                    }
                }
                if(urlConnection !=null){
                    urlConnection.disconnect();
                }
            }
            return result;
        }
        protected void handleResponse(String result){
            super.onPostExecute(result);
            try
            {
                pd.dismiss();
                // The string "error" is treated like null; any other text is parsed as JSON.
                if (result != null && !"error".equals(result)) {
                    Log.d("SmartHeritage", result);
                    JSONObject obj = new JSONObject(result);
                    if(obj.length() > 0){

                        // getString turns a JSON boolean true into the string "true", so a reply
                        // with either a boolean or a string value matches here.
                        if("true".equals(obj.getString("response"))){
                            message = getString(R.string.registraizioneok);
                        }else{
                            message = getString(R.string.registraizionefail);
                            JSONObject errors = obj.getJSONObject("errors");
                            // The checks run password, then email, then name, and each match
                            // overwrites message. With several field errors the name error wins,
                            // then email. Only the first string of each array is shown.
                            if(errors.has("password")){
                                message = errors.getJSONArray("password").getString(0);
                            };
                            if(errors.has("email")){
                                message = errors.getJSONArray("email").getString(0);
                            };
                            if(errors.has("name")){
                                message = errors.getJSONArray("name").getString(0);
                            };
                        }
                    }
                    Toast.makeText(SignUpActivity.this, message, Toast.LENGTH_LONG).show();
                    // The login screen opens after any parsed reply, whether registration
                    // succeeded or not; this activity is not finished, so back returns to the
                    // form.
                    startActivity(new Intent(SignUpActivity.this, LoginActivity.class));


                }

            }
            catch (Exception e){
                Log.e("error",e.getMessage());
            }
        }
        @Override
        protected Object doInBackground(Object[] param) {
            // The raw AsyncTask passes its varargs as Object[]; execute was given a String[], so
            // the cast back holds.
            return postRegistration((String[]) param);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the UI thread, so handleResponse can dismiss the dialog, show the toast and
            // start the login screen.
            handleResponse((String) result);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Registrazione in corso...");
            if (!pd.isShowing()) {
                pd.show();
            }
        }


    }


    /**
     * In questo metodo sono effettuate delle inizializzazioni tra cui l'inizializzazione della
     * {@link #authenticationManager}, il settingdell'evento sul clic del bottone, la gestione del
     * clic sulla freccia in alto a sinistra
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_up);

        authenticationManager = new AutenticationManager();

        EditText conferma = (EditText) findViewById(R.id.sign_in_confirm_et);
        // GO on the confirmation field's keyboard submits the form, so the user does not need to
        // reach the button.
        conferma.setImeOptions(EditorInfo.IME_ACTION_GO);
        conferma.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    signUp();
                }
                return false;
            }
        });

        findViewById(R.id.button_sign_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();
            }
        });

        findViewById(R.id.back_button_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed() ;
            }
        });
    }
}
