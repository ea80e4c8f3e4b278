/*
 * Signs the user in against the login endpoint and links to sign-up and password reset. The login
 * button passes the typed email and password to loginTask. Its doInBackground posts them as a form
 * and returns the raw reply text or null. Its onPostExecute parses that text on the main thread
 * and stores the token and email in the default shared preferences only when the reply says
 * "true". Either way it shows one toast. The progress dialog is shown in onPreExecute and
 * dismissed first thing in onPostExecute.
 */
package com.dev.informamuse.smartheritages;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dev.informamuse.smartheritages.utils.AppConstant;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Login form. The credentials are posted by loginTask; on success the reply's token and the email
 * are kept in the default shared preferences.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Reads the email field as it is when called, so onPostExecute stores whatever the field holds
     * when the reply arrives.
     */
    private String getEmail() {
        return String.valueOf(((EditText) findViewById(R.id.login_email_et)).getText());
    }

    public class loginTask extends AsyncTask<String, Void, String> {

        private ProgressDialog pd = new ProgressDialog(LoginActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Accesso in corso...");
            if (!pd.isShowing())
                pd.show();
        }

        @Override
        protected String doInBackground(String... fields) {
            String result = null;
            HttpURLConnection connection = null;
            try {
                // fields[0] is the email and fields[1] the password, in the order execute receives
                // them. Encoding escapes characters such as & or = so they cannot split the form
                // fields.
                String content = "email=" + URLEncoder.encode(fields[0], "UTF-8")
                        + "&password=" + URLEncoder.encode(fields[1], "UTF-8");
                connection = (HttpURLConnection) new URL(AppConstant.URL_LOGIN).openConnection();
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The declared length must equal the bytes written below or the request fails; the
                // encoded body holds only ASCII characters.
                connection.setFixedLengthStreamingMode(content.getBytes().length);

                PrintWriter out = new PrintWriter(connection.getOutputStream());
                out.print(content);
                out.close();

                InputStream is = connection.getInputStream();
                StringBuffer buffer = new StringBuffer();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line;
                // Each line gets a newline back, so the text ends with one trailing newline.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }
                result = buffer.toString();
                Log.d("download", result);
            } catch (Exception e) {
                // Any failure, including an HTTP error status that makes getInputStream throw,
                // leaves result null.
                Log.e("SmartHeritage", String.valueOf(e.getMessage()));
            } finally {
                if (connection != null)
                    connection.disconnect();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            // Stays the failure message unless the preferences are written below.
            String message = getString(R.string.login_fail);
            try {
                if (result != null) {
                    JSONObject obj = new JSONObject(result);
                    // Compares the string form of "response", so any other value or a missing key
                    // keeps the failure message.
                    if ("true".equals(obj.getString("response"))) {
                        // A missing "token" makes getString throw before commit, so nothing is
                        // stored and the failure toast shows. commit writes synchronously on the
                        // main thread.
                        PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit()
                                .putString(AppConstant.TOKEN_LOGIN, obj.getString("token"))
                                .putString(AppConstant.USER_EMAIL, getEmail())
                                .commit();
                        message = getString(R.string.login_ok);
                    }
                }
            } catch (Exception e) {
                Log.e("error", String.valueOf(e.getMessage()));
            }
            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        findViewById(R.id.button_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = String.valueOf(((EditText) findViewById(R.id.login_password_et)).getText());
                new loginTask().execute(getEmail(), password);
            }
        });

        findViewById(R.id.link_sign_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
            }
        });

        findViewById(R.id.password_dimenticata).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is committed synchronously before resetPassword is called.
                PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit()
                        .putString(AppConstant.USER_EMAIL, getEmail())
                        .commit();
                AppConstant.resetPassword(LoginActivity.this);
            }
        });
    }
}
