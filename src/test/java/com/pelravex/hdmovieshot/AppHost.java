package com.pelravex.hdmovieshot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Robolectric as the app's host, for the start command and the tests: the stub server, the main
 * looper run while the app's background work finishes, started activities built as Android
 * would, and the screen printed as text.
 */
public class AppHost {

    /** Starts the stub server on the surf port unless one is running there already. */
    public static StubServer server() {
        try {
            return StubServer.start(8089);
        } catch (BindException e) {
            return null;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper 50 ms at a time, letting background threads work, until done or 200 steps pass. */
    public static boolean runUntil(BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** Runs the main looper for a while, then builds the activity that the app started last, if any. */
    public static Activity followStart() {
        Intent next = null;
        for (int i = 0; i < 40 && next == null; i++) {
            runUntil(() -> true);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        Intent pending;
        while ((pending = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            next = pending;
        }
        return next == null ? null : start(next);
    }

    /** Builds, creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        ComponentName component = intent.getComponent();
        try {
            Class<T> type = (Class<T>) Class.forName(component.getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity, its title, the texts and list rows that show, and the dialogs on top. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("screen: " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : "") + "\ntitle: " + activity.getTitle() + "\n");
        texts(activity.getWindow().getDecorView(), out, "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.append("dialog:\n");
                texts(dialog.getWindow().getDecorView(), out, "  ");
            }
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof RecyclerView) {
            out.append(indent).append("list of ").append(((RecyclerView) view).getAdapter() == null ? 0
                    : ((RecyclerView) view).getAdapter().getItemCount()).append(" rows:\n");
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out, indent);
            }
        }
    }
}
