/*
 * Drives MainActivity under Robolectric through its launcher intent and checks what it shows and
 * stores. Each test compares the three text views with a Sonne2 built for today's date and zone
 * offset, so the expected values follow the clock and time zone of the test run. The city chosen
 * in spinner1 is read back from the "stadt" entry of the "MainActivity" preferences, and that
 * entry decides the city shown at the next launch.
 */
package de.talretec.sonne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import java.security.Permission;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // Starts the app as Android does: through the launcher entry of the manifest.
    private ActivityController<MainActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("de.talretec.sonne");
        // Fails early if the manifest's launcher entry points at another activity, since the test
        // would otherwise start a class the user never sees.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Runs the messages still queued on the main looper, such as spinner selection callbacks,
        // so the views are settled before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Spinner spinner(MainActivity activity) {
        return activity.findViewById(R.id.spinner1);
    }

    private static void assertShows(MainActivity activity, String stadt, double breite, double laenge) {
        Calendar c = Calendar.getInstance();
        // Zone offset in hours at this instant, with daylight saving included; an offset of
        // 7200000 ms gives 2.0.
        double offset = c.getTimeZone().getOffset(c.getTimeInMillis()) / 3600000.0;
        // Calendar months start at 0, hence the +1, which matches the month in the Datum line.
        Sonne2 sonne = new Sonne2(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), offset, breite, laenge);
        assertEquals(stadt, spinner(activity).getSelectedItem());
        assertEquals("Aufgang= " + sonne.getSunrise(), text(activity, R.id.textView1));
        assertEquals("Untergang= " + sonne.getSunset(), text(activity, R.id.textView2));
        assertEquals(String.format("Datum= %02d.%02d.%d", c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR)), text(activity, R.id.textView3));
    }

    private static String stored() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
                .getString("stadt", null);
    }

    private static void choose(MainActivity activity, String stadt) {
        Spinner spinner = spinner(activity);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Every matching position is selected; a name not in the list leaves the selection
            // unchanged.
            if (spinner.getItemAtPosition(i).equals(stadt)) {
                spinner.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartShowsPassau() {
        assertShows(launch().get(), "Passau", 48.56666666666667, 13.45);
    }

    @Test
    public void chosenCityIsShownAndStored() {
        MainActivity activity = launch().get();
        choose(activity, "Köln");
        assertShows(activity, "Köln", 50.93333333333333, 6.95);
        assertEquals("Köln", stored());
    }

    @Test
    public void nextStartShowsTheStoredCity() {
        ActivityController<MainActivity> first = launch();
        choose(first.get(), "Regensburg");
        // Ending the first activity's lifecycle before the second launch means the city shown next
        // can only come from the preference stored by choose.
        first.pause().stop().destroy();
        assertShows(launch().get(), "Regensburg", 49.02, 12.08);
    }

    @Test
    public void unknownStoredCityFallsBackToTheFirstEntry() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit()
                .putString("stadt", "Berlin").commit();
        // A stored name that is not in the list yields the first spinner entry, and that entry is
        // then written back.
        assertShows(launch().get(), "München", 48.13333333333333, 11.566666666666666);
        assertEquals("München", stored());
    }

    @Test
    @SuppressWarnings("removal")
    public void beendenEndsTheProcessWithStatusZero() {
        MainActivity activity = launch().get();
        // Stays -1 if checkExit is never reached, so any other value shows that an exit was
        // attempted.
        int[] status = {-1};
        SecurityManager previous = System.getSecurityManager();
        // Allows every permission but turns an exit into a SecurityException, so the test JVM
        // keeps running and the status code is recorded.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            activity.findViewById(R.id.beenden).performClick();
            fail("Beenden did not end the process");
        } catch (SecurityException expected) {
            assertEquals(0, status[0]);
        } finally {
            // Restores the earlier manager even when an assertion fails.
            System.setSecurityManager(previous);
        }
    }
}
