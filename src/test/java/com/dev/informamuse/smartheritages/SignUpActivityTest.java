/*
 * Checks the sign-up form. Each invalid field shows its own toast and starts no screen. A valid
 * form goes to the server, whose reply appears as a toast before the login screen opens, including
 * the server's message when the email is already taken.
 */
package com.dev.informamuse.smartheritages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dev.informamuse.smartheritages.utils.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    /**
     * JUnit makes a new instance for every test, so each test starts from a freshly set up
     * activity.
     */
    private final SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();

    private String signUp(String name, String email, String password, String confirm) {
        ((EditText) a.findViewById(R.id.sign_in_username_et)).setText(name);
        ((EditText) a.findViewById(R.id.sign_in_email_et)).setText(email);
        ((EditText) a.findViewById(R.id.sign_in_password_et)).setText(password);
        ((EditText) a.findViewById(R.id.sign_in_confirm_et)).setText(confirm);
        a.findViewById(R.id.button_sign_up).performClick();
        // Returns the latest toast text, which holds the validation message when a check fails.
        return ShadowToast.getTextOfLatestToast();
    }

    private String signUpOnServer(String name, String email) {
        signUp(name, email, "secret1", "secret1");
        // The server's reply comes back asynchronously, so this waits for the started activity
        // before reading the toast.
        Await.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void fieldChecksShowTheirToastsAndSendNothing() {
        // Each case keeps every field but one valid, so only that field's check decides the toast;
        // a 5-character password fails, while the 7-character secret1 passes.
        assertEquals(a.getString(R.string.error_name), signUp("", "ada@mail.org", "secret1", "secret1"));
        assertEquals(a.getString(R.string.error_email), signUp("Ada", "ada@mail", "secret1", "secret1"));
        assertEquals(a.getString(R.string.error_short_password), signUp("Ada", "ada@mail.org", "abc12", "abc12"));
        assertEquals(a.getString(R.string.error_mismatch_password), signUp("Ada", "ada@mail.org", "secret1", "secret2"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void signUpSucceedsThenTheTakenEmailGetsTheServersMessage() {
        // nanoTime makes the address new on every run, so the first sign-up succeeds even against
        // a server that has kept accounts from earlier runs.
        String email = "ada" + System.nanoTime() + "@mail.org";
        assertEquals(a.getString(R.string.registraizioneok), signUpOnServer("Ada", email));
        assertEquals("Email già registrata", signUpOnServer("Ada", email));
    }

    @Test
    public void anEmailWithSpacesAndASubdomainWithDigitsHyphensAndCapitalsIsValid() {
        // Leading and trailing spaces, capitals, a digit and a hyphen in the domain all pass the
        // app's own check before the same address is sent to the server.
        assertTrue(AppConstant.is_valid_mail(" Ada@Posta-1.uni.org "));
        String email = " ada" + System.nanoTime() + "@Posta-1.uni.org ";
        assertEquals(a.getString(R.string.registraizioneok), signUpOnServer("Ada", email));
    }
}
