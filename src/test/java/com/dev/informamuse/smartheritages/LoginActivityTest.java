/*
 * Tests LoginActivity against the registration, login and reset endpoints named in AppConstant.
 * Each test first registers a fresh user over HTTP, then types into the email and password fields
 * and presses buttons. Results are read from the toasts and from the default SharedPreferences,
 * where a good login stores a token and the email. The replies come back later, so every click
 * waits for the running toast count to reach 1, 2, then 3, and the order of clicks within a test
 * matters.
 */
package com.dev.informamuse.smartheritages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.dev.informamuse.smartheritages.data.AutenticationManager;
import com.dev.informamuse.smartheritages.utils.AppConstant;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Registers a new user (password "segreta", an email with a plus sign) at the register endpoint. */
    static String register() throws Exception {
        // System.nanoTime gives each run its own address, so registration creates a new account
        // instead of meeting an existing one.
        String email = "utente+" + System.nanoTime() + "@esempio.it";
        HttpURLConnection c = (HttpURLConnection) new URL(AppConstant.URL_REGISTRATION).openConnection();
        c.setDoOutput(true);
        // Only the email is URL-encoded, because a raw plus sign in a form body is read as a
        // space.
        c.getOutputStream().write(("name=Anna&email=" + URLEncoder.encode(email, "UTF-8") + "&password=segreta").getBytes());
        // Registration counts as done only when the reply contains the quoted string "true".
        assertTrue(new String(c.getInputStream().readAllBytes()).contains("\"true\""));
        return email;
    }

    /**
     * Fills both fields, presses the given button, then waits until the total number of toasts
     * shown in this test equals toasts. Callers therefore pass the running total, not 1 each time.
     */
    static void click(LoginActivity login, int button, String email, String password, int toasts) {
        ((EditText) login.findViewById(R.id.login_email_et)).setText(email);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        login.findViewById(button).performClick();
        Await.until(() -> ShadowToast.shownToastCount() == toasts);
    }

    @Test
    public void loginStoresTokenAndEmailOrRefusesAWrongPassword() throws Exception {
        String email = register();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(login);

        // A wrong password gives the failure toast and stores no token.
        click(login, R.id.button_login, email, "sbagliata", 1);
        assertEquals(login.getString(R.string.login_fail), ShadowToast.getTextOfLatestToast());
        assertNull(prefs.getString(AppConstant.TOKEN_LOGIN, null));

        // The right password gives the second toast, a non-empty token and the saved email.
        click(login, R.id.button_login, email, "segreta", 2);
        assertEquals(login.getString(R.string.login_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getString(AppConstant.TOKEN_LOGIN, "").length() > 0);
        assertEquals(email, prefs.getString(AppConstant.USER_EMAIL, null));

        // The sign-up link opens SignUpActivity directly.
        login.findViewById(R.id.link_sign_up).performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordResetForAnUnknownThenARegisteredEmail() throws Exception {
        String email = register();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // The reset button only needs the email field. An unknown address gives the failure toast,
        // yet it is still saved as the user email.
        click(login, R.id.password_dimenticata, "nessuno@esempio.it", "", 1);
        assertEquals("Reset password fallito.", ShadowToast.getTextOfLatestToast());
        assertEquals("nessuno@esempio.it",
                PreferenceManager.getDefaultSharedPreferences(login).getString(AppConstant.USER_EMAIL, null));

        click(login, R.id.password_dimenticata, email, "", 2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Reset password: è stato inviato"));

        // the other reset, through the authentication manager
        new AutenticationManager().resetPassword(login, email);
        // The manager's reset is the third toast of this test.
        Await.until(() -> ShadowToast.shownToastCount() == 3);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Reset password: è stato inviato"));
    }
}
