package com.dravevel.quitsy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import com.dravevel.quitsy.chat.ChatManager;
import com.dravevel.quitsy.persistence.AppDatabase;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test in the app as Robolectric starts it (the manifest's Quitsy application). Quitsy
 * keeps its component in a static field, so each test closes it and lets the next start build a
 * new one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void closeApp() {
        if (Quitsy.appComponent != null) {
            // The app's ChatManager listens on the JVM-wide bus: stop it and close its chat connection.
            ChatManager chat = Quitsy.appComponent.getChatManager();
            EventBus.getDefault().unregister(chat);
            chat.onMessageEvent(new BusEvent.Builder(BusEvent.EventType.SIGN_OUT).build());
            // The app's background work may be opening the database: Room 2.1 deadlocks if close() runs while an
            // open is under way, so wait for that open by taking the database here first.
            database().getOpenHelper().getWritableDatabase();
            database().close();
            Quitsy.appComponent = null;
        }
    }

    public static AppDatabase database() {
        return Quitsy.getAppComponent().getDatabase();
    }

    /** Runs what is queued on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        idle();
        view.performClick();
        idle();
    }

    /** Runs the main looper, where the app's background work reports back, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs database work off the main thread, as Room requires, and returns its result. */
    public static <T> T inBackground(Callable<T> work) {
        return Single.fromCallable(work).subscribeOn(Schedulers.io()).blockingGet();
    }

    /** The first view of the type under the view, depth first, or null. */
    public static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of each shown TextView under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
