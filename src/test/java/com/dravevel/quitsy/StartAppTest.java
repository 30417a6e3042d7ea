/*
 * Starts the app on its launcher screen, ActActivity, and waits until a quote is shown and the
 * welcome screen has been requested. It then prints every text in the window, one per line, under
 * the activity's class name.
 */
package com.dravevel.quitsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dravevel.quitsy.activities.ActActivity;
import com.dravevel.quitsy.activities.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Starts the app the way Android does, on its launcher, and prints what the screen shows. */
public class StartAppTest extends AppTest {

    @Test
    public void startsOnTheActsListWithTheWelcomeAndAQuote() {
        ActActivity activity = Robolectric.buildActivity(ActActivity.class).setup().get();
        TextView quote = activity.findViewById(R.id.quote);
        // The test waits for both because the quote fills in later, and the welcome launch happens
        // after setup returns.
        waitUntil(() -> quote.getText().length() > 0 && shadowOf(activity).peekNextStartedActivity() != null);

        Intent welcome = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertFalse(((TextView) activity.findViewById(R.id.author)).getText().toString().isEmpty());

        System.out.println("Launcher screen (" + activity.getClass().getSimpleName() + "):");
        // Each text is indented by two spaces in the printed listing.
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
