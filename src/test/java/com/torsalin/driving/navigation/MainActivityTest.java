/*
 * Launches MainActivity with a test accelerometer and magnetometer registered, then works through
 * the RecyclerView's cards. It checks their titles and flags, the details dialog a card click
 * opens, that dialog's map and Street View buttons, and the compass text driven by sensor events.
 * The helpers idle the main looper after each click, so posted work has run before a test reads a
 * dialog, a started activity or a toast.
 */
package com.torsalin.driving.navigation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import streetview.StreetViewMetadataServer;

/** The launcher as the app starts it, on a screen tall enough to show every card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class MainActivityTest {

    /**
     * Expected card titles in list order; the index constants below point into this array.
     */
    private static final String[] NAMES = {"Afghanistan", "China", "United States of America", "India", "Japan",
            "Pakistan", "Singapore", "Turkey", "Dominican Republic", "France", "Brazil", "Australia"};
    private static final int INDIA = 3, JAPAN = 4, DOMINICAN_REPUBLIC = 8, FRANCE = 9, AUSTRALIA = 11;

    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
    private ShadowSensorManager sensors;
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void start() {
        // The sensors are added before the activity is built, so default-sensor lookups made while
        // it starts can find them.
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.recyclerView);
    }

    private CarRecyclerViewItemHolder card(int position) {
        // Returns null for a position that is not laid out, which is why the class asks for a
        // screen 1400dp tall.
        return (CarRecyclerViewItemHolder) list.findViewHolderForAdapterPosition(position);
    }

    private AlertDialog details(int position) {
        card(position).getCard_view().performClick();
        shadowOf(getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 200 rounds of 25 ms, about five seconds, idling the main looper each
        // round so that results another thread posts to it get handled. The final assert fails if
        // the condition never became true.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void listShowsEveryCountryWithItsFlag() {
        assertEquals(NAMES.length, list.getAdapter().getItemCount());
        for (int i = 0; i < NAMES.length; i++) {
            assertEquals(NAMES[i], card(i).getCarTitleText().getText().toString());
            // India's card is expected to show no flag, so only the other eleven cards must have a
            // drawable.
            if (i != INDIA) {
                assertNotNull(NAMES[i], card(i).getCarImageView().getDrawable());
            }
        }
        assertEquals(R.drawable.us, shadowOf(card(2).getCarImageView().getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.do_flag,
                shadowOf(card(DOMINICAN_REPUBLIC).getCarImageView().getDrawable()).getCreatedFromResId());
        assertNull(card(INDIA).getCarImageView().getDrawable());
    }

    @Test
    public void cardOpensDetailsDialogAlsoAfterTheAdStep() {
        AlertDialog dialog = details(FRANCE);
        assertTrue(dialog.isShowing());
        assertEquals("France", shadowOf(dialog).getTitle().toString());
        assertEquals(R.drawable.fr, shadowOf(dialog).getIconId());
        String message = shadowOf(dialog).getMessage().toString();
        for (String line : new String[] {"Capital:", "Paris", "Region:", "Europe", "Sub Region:", "Western Europe",
                "Calling Codes:", "+33", "Area:", "551695 km²", "Population:", "67391582", "Times Zones:",
                "UTC+01:00", "Language:", "French", "Currencies:", "Euro"}) {
            assertTrue(line, message.contains(line));
        }
        press(dialog, AlertDialog.BUTTON_POSITIVE);

        dialog = details(JAPAN);
        assertTrue(dialog.isShowing());
        assertEquals("Japan", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void locateOpensMapsOrToastsWhenMissing() {
        press(details(FRANCE), AlertDialog.BUTTON_NEGATIVE);
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The negative button asks the maps package for a geo search on the country's name.
        assertEquals("geo:0,0?q=France", map.getDataString());
        assertEquals("com.google.android.apps.maps", map.getPackage());

        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, so the same press must now end in the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        press(details(FRANCE), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Google Map not Found!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void streetViewOpensTheNearestPanoramaOrSaysNotFound() throws Exception {
        StreetViewMetadataServer streetView = new StreetViewMetadataServer();
        String endpoint = Keys.streetViewMetadataEndpoint;
        Keys.streetViewMetadataEndpoint = streetView.endpoint();
        // The server answers REQUEST_DENIED to an empty key, so a non-empty key is set for the
        // run.
        Keys.googleMapKey = "test-key";
        try {
            press(details(FRANCE), AlertDialog.BUTTON_NEUTRAL);
            await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent streetViewIntent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, streetViewIntent.getAction());
            // The intent is expected to carry the server's Paris point, the nearest panorama
            // within the requested radius of France's coordinates, rather than the country's own
            // coordinates.
            assertEquals("google.streetview:cbll=48.8584,2.2945", streetViewIntent.getDataString());
            assertEquals("com.google.android.apps.maps", streetViewIntent.getPackage());

            // None of the server's five points lies within the radius around Australia's
            // coordinates, so the answer is ZERO_RESULTS and the expected toast is Not Found.
            press(details(AUSTRALIA), AlertDialog.BUTTON_NEUTRAL);
            await(() -> "Not Found".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Frees the port and restores the shared static Keys fields even when an assertion
            // fails, so later tests use the original endpoint and an empty key.
            streetView.stop();
            Keys.streetViewMetadataEndpoint = endpoint;
            Keys.googleMapKey = "";
        }
    }

    @Test
    public void compassShowsHeadingAndDirection() {
        TextView degrees = activity.findViewById(R.id.standardCompassTextView);
        TextView direction = activity.findViewById(R.id.standardDirectionTextView);
        // Gravity along z alone means a flat device. With field {-30, 0, -40}, getRotationMatrix
        // gives first row (0, 1, 0) and second row (-1, 0, 0), so the azimuth atan2(1, 0) is 90°,
        // east. Setting field x to 30 flips both rows to give -90°, which Compass turns into 270°,
        // west.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0, 0, 9.81f}).build());

        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(magnetometer).setValues(new float[] {-30, 0, -40}).build());
        assertEquals("90°", degrees.getText().toString());
        assertEquals("E", direction.getText().toString());

        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(magnetometer).setValues(new float[] {30, 0, -40}).build());
        assertEquals("270°", degrees.getText().toString());
        assertEquals("W", direction.getText().toString());
    }
}
