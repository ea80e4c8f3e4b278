/*
 * Sends a password-reset request for an email address off the UI thread and reports the outcome as
 * a Toast. resetPassword starts a resetPasswordTask, which shows a progress dialog in onPreExecute
 * and POSTs the form-encoded address in doInBackground. In onPostExecute it dismisses the dialog
 * and reads the response field of the JSON reply. The outcome never returns to the caller; it
 * reaches the user only through the Toast.
 */
package com.dev.informamuse.smartheritages.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class AutenticationManager {

    /**
     * Set by resetPassword and read by savePreferences, so savePreferences needs an earlier
     * resetPassword call; otherwise it passes null as the context.
     */
    public Activity my_activity;

    /**
     * commit writes to the default shared preferences synchronously before returning.
     */
    private void savePreferences(String key, String value){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(my_activity).edit();
        editor.putString(key,value);
        editor.commit();
    }


    /**
     * Returns an empty string at once, because the task runs asynchronously and shows its result
     * only as a Toast.
     */
    public String resetPassword(Activity activity, String email) {
        this.my_activity = activity;
        String[] emails = {email};
        new resetPasswordTask(activity).execute(emails);
        return "";
    }

    /**
     * An inner, non-static class, so each instance also holds the enclosing AutenticationManager.
     * The Activity passed in supplies the context for both the dialog and the Toast.
     */
    public class resetPasswordTask extends AsyncTask<String, Void, String> {

        Activity activity;
        private ProgressDialog progressDialog;
        String message = null;

        public resetPasswordTask(Activity a) {
            this.activity = a;
            progressDialog = new ProgressDialog(a);
        }

        @Override
        protected String doInBackground(String... params) {

            HttpURLConnection urlConnection = null;
            try {
                // URL-encoding keeps the body ASCII, so the byte count from getBytes below matches
                // what PrintWriter sends under setFixedLengthStreamingMode.
                String body = "email=" + URLEncoder.encode(params[0], "UTF-8");
                URL url = new URL("https://api.guide-app.example/recovery");
                urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty ( "Content-Type", "application/x-www-form-urlencoded" );
                int fixedLen = body.getBytes().length;
                urlConnection.setFixedLengthStreamingMode(fixedLen);
                PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
                out.print(body);
                // Closing the writer flushes the body, so the full declared length has gone out
                // before the response is read.
                out.close();

                InputStream inputStream = urlConnection.getInputStream();

                StringBuffer buffer = new StringBuffer();
                if (inputStream == null) {
                    return "";
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                // Every line gets a trailing newline, so a one-line reply such as
                // {"response":"true"} comes back with a newline appended.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }

                if (buffer.length() == 0) {
                    return "";
                }

                String postdata = buffer.toString();
                Log.d("download",postdata);

                return postdata;
            }
            catch (Exception error) {
                Log.e("SmartHeritage",error.getMessage());
                progressDialog.dismiss();
            }
            finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            // Reached only after an exception is caught, so onPostExecute receives null and
            // showResult shows no Toast.
            return null;
        }

        protected void showResult(String result) {
            super.onPostExecute(result);
            try {
                progressDialog.dismiss();

                // A null result or the literal "error" skips parsing, and an empty JSON object {}
                // also produces no Toast.
                if(result!=null && !"error".equals(result)) {
                    Log.d("SmartHeritage",result);
                    JSONObject jobj = new JSONObject(result);
                    if(jobj.length()>0) {
                        // Only the string "true" counts as success, and any other value gives the
                        // failure Toast. A missing response key throws into the catch below, and
                        // no Toast is shown.
                        if("true".equals(jobj.getString("response"))) {
                            message = "Reset password: è stato inviato un messaggio al tuo indirizzo email.";
                            Toast.makeText(activity.getApplicationContext(), message,
                                    Toast.LENGTH_LONG).show();
                        } else {
                            message = "Reset password fallito.";
                            Toast.makeText(activity.getApplicationContext(), message,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("error",e.getMessage());
            }
        }

        @Override
        protected void onPostExecute(String s) {
            showResult(s);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Reset password in corso...");
            if( ! progressDialog.isShowing() ){
                progressDialog.show();
            }
        }

    }

}
