/*
 * Drives the account screen under Robolectric with FirebaseAuth. One test signs up and then signs
 * in with the same address. One checks that sign-up flags only the first invalid field. One checks
 * sign-in's toasts for an empty field and for failed credentials. Each test builds its own
 * AccountActivity and reads the outcome from toasts, field errors, the current Firebase user and
 * whether the activity is finishing. The After hook signs out so no user carries into the next
 * test.
 */
package com.dravevel.quitsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dravevel.quitsy.activities.AccountActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The account screen: its two tabs, the sign-up and sign-in forms, and closing on SIGN_IN. */
public class AccountTest extends AppTest {
    /**
     * Built from System.nanoTime so each instance uses a fresh address and does not clash with one
     * a previous run already signed up; the first test signs in again with this same address.
     */
    private final String email = "user" + System.nanoTime() + "@quitsy.example";

    /**
     * JUnit runs a subclass's After methods before the superclass's, so this sign-out and its
     * posted callbacks are drained while AppTest.closeApp has not yet closed the app.
     */
    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
        idle();
    }

    private static void type(AccountActivity activity, int field, String text) {
        ((TextView) activity.findViewById(field)).setText(text);
    }

    private static void click(AccountActivity activity, int button) {
        click(activity.findViewById(button));
    }

    private static CharSequence error(AccountActivity activity, int field) {
        return ((TextView) activity.findViewById(field)).getError();
    }

    @Test
    public void signUpNamesTheAccountAndSignInClosesTheScreen() {
        AccountActivity signUp = Robolectric.buildActivity(AccountActivity.class).setup().get();
        TabLayout tabs = signUp.findViewById(R.id.activity_account_tab_layout);
        ViewPager pager = signUp.findViewById(R.id.activity_account_view_pager);
        assertEquals(2, tabs.getTabCount());
        // Tabs and pager are linked both ways: selecting a tab moves the pager, and moving the
        // pager selects the tab.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getSelectedTabPosition());

        type(signUp, R.id.sign_up_display_name, "Newcomer");
        type(signUp, R.id.sign_up_email, email);
        type(signUp, R.id.sign_up_password, "secret");
        type(signUp, R.id.sign_up_confirm_password, "secret");
        click(signUp, R.id.sign_up_button);
        // The toast, the display name on the new Firebase user and the finishing screen together
        // show that sign-up completed and set the name.
        assertEquals("Sign up successful!", ShadowToast.getTextOfLatestToast());
        assertEquals("Newcomer", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        assertTrue(signUp.isFinishing());

        // Signed out first so the second screen starts with no user and the sign-in below must
        // establish it.
        FirebaseAuth.getInstance().signOut();
        AccountActivity signIn = Robolectric.buildActivity(AccountActivity.class).setup().get();
        type(signIn, R.id.sign_in_email, email);
        type(signIn, R.id.sign_in_password, "secret");
        click(signIn, R.id.sign_in_button);
        assertEquals("Sign in successful!", ShadowToast.getTextOfLatestToast());
        assertEquals(email, FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void signUpShowsTheErrorOnTheFirstBadFieldOnly() {
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // With every field empty only the display name gets an error and the email error stays
        // null, so validation stops at the first bad field.
        click(activity, R.id.sign_up_button);
        assertEquals("Give yourself a display name!", error(activity, R.id.sign_up_display_name));
        assertNull(error(activity, R.id.sign_up_email));

        type(activity, R.id.sign_up_display_name, "Newcomer");
        // Has no @ sign, so the email check fails; the confirm field is still empty but gets no
        // error because checking stopped at the email.
        type(activity, R.id.sign_up_email, "newcomer.quitsy.example");
        type(activity, R.id.sign_up_password, "secret");
        click(activity, R.id.sign_up_button);
        assertEquals("Invalid email address.", error(activity, R.id.sign_up_email));
        assertNull(error(activity, R.id.sign_up_confirm_password));

        type(activity, R.id.sign_up_email, email);
        click(activity, R.id.sign_up_button);
        // Only the confirm field is still wrong, being empty against "secret"; no account is
        // created and no toast is shown.
        assertEquals("Should match with chose password.", error(activity, R.id.sign_up_confirm_password));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void signInNeedsBothFieldsAndReportsAFailure() {
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        type(activity, R.id.sign_in_email, email);
        // The password is still empty, so missing input is reported by a toast rather than by a
        // field error.
        click(activity, R.id.sign_in_button);
        assertEquals("Please enter required input", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.sign_in_password, "wrong");
        click(activity, R.id.sign_in_button);
        assertEquals("Sign in failure!", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // A failed sign-in leaves the screen open.
        assertFalse(activity.isFinishing());
    }
}
