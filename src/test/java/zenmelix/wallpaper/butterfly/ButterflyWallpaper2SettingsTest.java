/*
 * Drives the settings activity through its preference list while a live wallpaper engine runs
 * against the same shared preferences, so each test checks both what the screen stores and what
 * the engine then draws. tapRow and choose click list rows and dialog entries, then idle the main
 * looper so posted work finishes before the assertions run. openPicker and answer bracket a round
 * trip to the butterfly picker activity: the started intent is only peeked when the picker opens,
 * and it is taken off the queue when the picker's result is handed back. pickPhoto fakes the
 * gallery's reply with a PNG written to a temporary folder.
 */
package zenmelix.wallpaper.butterfly;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenmelix.wallpaper.butterfly.ButterflyWallpaperTest.background;
import static zenmelix.wallpaper.butterfly.ButterflyWallpaperTest.nextFrames;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.ImageView;
import android.widget.ListAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The settings screen as the picker's Settings button opens it, with the wallpaper running beside it. */
@RunWith(RobolectricTestRunner.class)
public class ButterflyWallpaper2SettingsTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    ButterflyWallpaper service;
    ButterflyWallpaper.BubbleEngine engine;
    ButterflyWallpaper2Settings settings;
    SharedPreferences prefs;

    @Before
    public void openSettings() {
        // AppModel fields are static, so a value left by one test can reach the next; they are set
        // here before the service and engine are built.
        AppModel.finito = true;
        AppModel.buttonOk = 0;
        service = Robolectric.buildService(ButterflyWallpaper.class).create().get();
        engine = ButterflyWallpaperTest.startEngine(service);
        settings = Robolectric.buildActivity(ButterflyWallpaper2Settings.class).setup().get();
        // The store named by SHARED_PREFS_NAME; the tests read back from here what the settings
        // screen wrote.
        prefs = service.getSharedPreferences(ButterflyWallpaper.SHARED_PREFS_NAME, 0);
    }

    /**
     * Row numbers count category headers too: row 0 is the "Butterflies" category, row 1 "Number
     * of butterflies" and row 7 "Gallery Background".
     */
    private Preference tapRow(int row) {
        settings.getListView().performItemClick(null, row, 0);
        // Idling runs the work the click posted, such as showing a dialog, before the row is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return (Preference) settings.getListView().getAdapter().getItem(row);
    }

    private void choose(int row, int entry) {
        // Works only for rows backed by a ListPreference, since the cast fails otherwise; entry is
        // a zero-based index into the list dialog, so choose(1, 2) picks the third option.
        AlertDialog dialog = (AlertDialog) ((ListPreference) tapRow(row)).getDialog();
        dialog.getListView().performItemClick(null, entry, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsEveryCategoryAndRowAndStoresAChoice() {
        // Titles are collected in adapter order, which fixes the row numbers the other tests pass
        // to tapRow and choose.
        ListAdapter rows = settings.getListView().getAdapter();
        String[] titles = new String[rows.getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = String.valueOf(((Preference) rows.getItem(i)).getTitle());
        }
        assertArrayEquals(new String[] {"Butterflies", "Number of butterflies", "Choose Butterflies Type",
                "Butterfly size", "Speed", "Background", "Default Background", "Gallery Background", "How to fit",
                "Other Sample Studio Live Wallpaper", "Shamrock", "Nicky Bubbles Lite", "Nicky Bubbles",
                "Frankie Beer", "Make a Wish"}, titles);

        // The third entry of the count list stores "3", and the engine's NUMBER follows with no
        // restart, so the engine reacts to the preference change.
        choose(1, 2);
        assertEquals("3", prefs.getString("num_list_preference", null));
        assertEquals(3, engine.NUMBER);
    }

    /** Taps "Choose Butterflies Type" and opens the picker that it starts. */
    private AlertButterflyDialog openPicker() {
        tapRow(2);
        // The row opens a nested screen whose dialog stays up while the picker runs.
        assertTrue(settings.intentButterflyType.getDialog().isShowing());
        // Peeking leaves the intent queued, so answer can later take it with
        // getNextStartedActivityForResult.
        Intent intent = shadowOf(settings).peekNextStartedActivityForResult().intent;
        assertEquals(AlertButterflyDialog.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AlertButterflyDialog.class, intent).setup().get();
    }

    /**
     * Indexed by type minus one: type 1 is Button01 and type 12 is Button012.
     */
    private static final int[] CELLS = {R.id.Button01, R.id.Button02, R.id.Button03, R.id.Button04, R.id.Button05,
            R.id.Button06, R.id.Button07, R.id.Button08, R.id.Button09, R.id.Button010, R.id.Button011,
            R.id.Button012};

    private static void tap(AlertButterflyDialog picker, int... types) {
        for (int type : types) {
            picker.findViewById(CELLS[type - 1]).performClick();
        }
    }

    /** The picker has closed: hands its result back to the settings screen. */
    private void answer(AlertButterflyDialog picker) {
        assertTrue(picker.isFinishing());
        // The data is null, so the settings screen has only the result code to act on.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), null);
    }

    @Test
    public void pickedTypesTickTheirBoxesAndTheEngineFliesExactlyThose() {
        AlertButterflyDialog picker = openPicker();
        tap(picker, 2, 4, 7, 9, 10);
        picker.findViewById(R.id.buttonOk).performClick();
        answer(picker);

        List<Integer> picked = Arrays.asList(2, 4, 7, 9, 10);
        for (int type = 1; type <= 12; type++) {
            // The default is the opposite of the expected value, so the assertion fails unless the
            // key was really written: type 2 must be stored true and type 1 stored false.
            assertEquals(picked.contains(type), prefs.getBoolean("f" + type, !picked.contains(type)));
        }
        assertTrue(settings.typeButterly7.isChecked());
        assertFalse(settings.typeButterly1.isChecked());
        // Returning from the picker also closes the nested screen.
        assertFalse(settings.intentButterflyType.getDialog().isShowing());
        // Within one 40 ms window, each picked type must draw both its _0 and _1 drawables and no
        // other type may appear.
        String frame = nextFrames(engine, 40);
        for (int type = 1; type <= 12; type++) {
            assertEquals(picked.contains(type), frame.contains("drawable/f" + type + "_0 at"));
            assertEquals(picked.contains(type), frame.contains("drawable/f" + type + "_1 at"));
        }
    }

    @Test
    public void pickerFramesATapRefusesOnePastTheCountAndOkWithTooFew() {
        AlertButterflyDialog picker = openPicker();
        // Five taps fill the count of five, and each ticked cell shows the cornicerossa drawable.
        tap(picker, 1, 2, 3, 4, 5);
        ImageView first = picker.findViewById(R.id.Button01);
        assertEquals(R.drawable.cornicerossa, shadowOf(first.getDrawable()).getCreatedFromResId());

        // A sixth tap is refused with a toast, and its cell stays empty.
        tap(picker, 6);
        assertEquals("Set only 5 butterflies", ShadowToast.getTextOfLatestToast());
        assertNull(((ImageView) picker.findViewById(R.id.Button06)).getDrawable());

        // Tapping a ticked cell again clears it and leaves four; OK then complains and keeps the
        // picker open until a fifth cell is ticked.
        tap(picker, 1);
        assertNull(first.getDrawable());
        picker.findViewById(R.id.buttonOk).performClick();
        assertEquals("Set 5 butterflies", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        tap(picker, 6);
        picker.findViewById(R.id.buttonOk).performClick();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void closeDiscardsTheChoiceAndClosesTheNestedScreen() {
        AlertButterflyDialog picker = openPicker();
        tap(picker, 3, 5, 8, 11, 12);
        // Closing stores no choice: f3 is never written, and the engine still flies the default
        // type 1.
        picker.findViewById(R.id.buttonclose).performClick();
        answer(picker);

        assertFalse(prefs.contains("f3"));
        assertFalse(settings.intentButterflyType.getDialog().isShowing());
        assertTrue(nextFrames(engine, 40).contains("drawable/f1_0 at"));
    }

    /** Taps "Gallery Background" and hands back the photo as the gallery would. */
    private Intent pickPhoto() throws Exception {
        File file = folder.newFile("photo.png");
        // 960 x 1600 is exactly twice the 480 x 800 surface, so a sample size of 2 fits it with no
        // scaling.
        ImageIO.write(new BufferedImage(960, 1600, BufferedImage.TYPE_INT_RGB), "png", file);
        tapRow(7);
        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
        // The gallery answers with the file's URI as the intent data.
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return request;
    }

    @Test
    public void galleryPhotoIsStoredAndBecomesTheBackground() throws Exception {
        Intent request = pickPhoto();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        assertEquals("file://" + folder.getRoot().getPath() + "/photo.png", prefs.getString("photo_path", null));
        // Choosing a photo blanks the default background name.
        assertEquals("", prefs.getString("back_list_preference", null));
        // Sampling by 2 brings the photo to exactly 480 x 800, so the description has no "scaled
        // to" part.
        assertEquals("Bitmap with options inSampleSize=2", background(nextFrames(engine, 40)));
    }

    @Test
    public void defaultBackgroundClearsThePhotoAndIsDrawnInstead() throws Exception {
        pickPhoto();
        // The first entry of the default background list is sfondo1, and picking it blanks
        // photo_path.
        choose(6, 0);
        assertEquals("", prefs.getString("photo_path", null));
        assertEquals("sfondo1", prefs.getString("back_list_preference", null));
        assertTrue(background(nextFrames(engine, 40)).endsWith("drawable/sfondo1"));
    }

    @Test
    public void otherWallpapersOpenTheirStoreLinks() {
        // Order matches rows 10 to 14, the entries under "Other Sample Studio Live Wallpaper".
        String[] ids = {"shamrock", "bubbleslite", "bubbles", "beerpro", "fullmoon"};
        for (int i = 0; i < ids.length; i++) {
            tapRow(10 + i);
            Intent intent = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("market://details?id=zenmelix.wallpaper." + ids[i], intent.getDataString());
        }
    }
}
