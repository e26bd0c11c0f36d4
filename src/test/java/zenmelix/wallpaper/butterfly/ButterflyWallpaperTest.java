/*
 * Runs the wallpaper service and its engine on a 480 x 800 surface under Robolectric, and checks
 * frames by reading the text description that the shadow canvas keeps of every draw call.
 * startEngine, nextFrames and background are static so the settings test can reuse them on its own
 * engine. Frames advance only when the main looper is idled, so nextFrames decides how much time
 * passes. Tests change settings by committing to the shared preferences, then assert on engine
 * fields, AppModel statics, the service's background bitmap or the drawn text.
 */
package zenmelix.wallpaper.butterfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The wallpaper as the picker runs it: service, engine, a 480x800 surface, visible. */
@RunWith(RobolectricTestRunner.class)
public class ButterflyWallpaperTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    ButterflyWallpaper service;
    ButterflyWallpaper.BubbleEngine engine;
    SharedPreferences prefs;

    @Before
    public void startWallpaper() {
        AppModel.finito = true;
        service = Robolectric.buildService(ButterflyWallpaper.class).create().get();
        engine = startEngine(service);
        prefs = service.getSharedPreferences(ButterflyWallpaper.SHARED_PREFS_NAME, 0);
    }

    /** Does the window manager's part (attach, surface frame), then drives the engine as Android does. */
    static ButterflyWallpaper.BubbleEngine startEngine(ButterflyWallpaper service) {
        ButterflyWallpaper.BubbleEngine engine = (ButterflyWallpaper.BubbleEngine) service.onCreateEngine();
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        SurfaceHolder holder = engine.getSurfaceHolder();
        // Setting the frame makes the holder report a 480 x 800 surface, matching the sizes passed
        // to onSurfaceChanged.
        holder.getSurfaceFrame().set(0, 0, 480, 800);
        // The calls follow the order Android uses: create, surface created, surface changed, then
        // visible.
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 480, 800);
        engine.onVisibilityChanged(true);
        return engine;
    }

    /** What the frames drawn in the next millis drew on the surface. */
    static String nextFrames(ButterflyWallpaper.BubbleEngine engine, long millis) {
        // The canvas description only grows, so the text past its old length is exactly what the
        // idled frames added.
        int before = drawn(engine).length();
        // Idling for a duration runs callbacks posted with delays up to that time, which is how
        // frames get drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return drawn(engine).substring(before);
    }

    private static String drawn(ButterflyWallpaper.BubbleEngine engine) {
        // Locking and posting draws nothing; they only reach the canvas whose description records
        // every earlier draw.
        Canvas c = engine.getSurfaceHolder().lockCanvas();
        engine.getSurfaceHolder().unlockCanvasAndPost(c);
        return shadowOf(c).getDescription();
    }

    /** The first thing a frame drew: what it painted the background with. */
    static String background(String frame) {
        // A first line of "Bitmap with options inSampleSize=2 at (160,25) ..." gives "Bitmap with
        // options inSampleSize=2"; a line without " at " is returned whole.
        String first = frame.trim().split("\n")[0];
        return first.contains(" at ") ? first.substring(0, first.indexOf(" at ")) : first;
    }

    private static int count(String text, String part) {
        // Limit -1 keeps trailing empty pieces, so a match at the very end still counts: "x-a-a"
        // split on "a" gives three pieces, so two matches. part is read as a regular expression,
        // and the strings passed here hold no special characters.
        return text.split(part, -1).length - 1;
    }

    @Test
    public void eachFrameDrawsBackgroundAndBothWingsThenStopsWhenHidden() {
        // One background per 40 ms shows that a single frame falls in the window, and the five
        // default types 1 to 5 each draw both wings once.
        String frame = nextFrames(engine, 40);
        assertEquals(1, count(frame, "drawable/sfondo1"));
        for (int type = 1; type <= 5; type++) {
            assertEquals(1, count(frame, "drawable/f" + type + "_0 at"));
            assertEquals(1, count(frame, "drawable/f" + type + "_1 at"));
        }
        assertFalse(frame.contains("drawable/f6_"));
        // Two frames in a row differ, so the butterflies move.
        assertFalse(frame.equals(nextFrames(engine, 40)));

        engine.onVisibilityChanged(false);
        // Once hidden, no frame is drawn in 400 ms.
        assertEquals("", nextFrames(engine, 400));
    }

    @Test
    public void changedSettingsRebuildTheButterflies() {
        prefs.edit().putString("num_list_preference", "3").putString("cube2_shape", "80")
                .putString("speed_list_preference", "F").commit();
        // The commit alone updates the engine: "3" sets NUMBER, "80" sets MAX_SIZE and speed "F"
        // gives 0.05.
        assertEquals(3, engine.NUMBER);
        // farfalle has six entries for three butterflies, the same count as the drawables a frame
        // draws below.
        assertEquals(6, service.farfalle.length);
        assertEquals(80, engine.MAX_SIZE);
        assertEquals(0.05, engine.SPEED, 1e-6);

        SharedPreferences.Editor types = prefs.edit();
        for (int type = 1; type <= 12; type++) {
            types.putBoolean("f" + type, type == 2 || type == 4 || type == 7);
        }
        types.commit();
        String frame = nextFrames(engine, 40);
        // Three picked types times two wings gives six drawables.
        assertEquals(6, count(frame, "drawable/f"));
        for (int type : new int[] {2, 4, 7}) {
            assertTrue(frame.contains("drawable/f" + type + "_0 at"));
            assertTrue(frame.contains("drawable/f" + type + "_1 at"));
        }
    }

    @Test
    public void tooFewTypesTickedSwitchOnTheFirstUnticked() {
        SharedPreferences.Editor types = prefs.edit().putString("num_list_preference", "3");
        for (int type = 1; type <= 12; type++) {
            types.putBoolean("f" + type, type == 4);
        }
        types.commit();
        // idTypeButterfly holds two ids per butterfly: slots 0 and 1 belong to type 1, slots 2 and
        // 3 to type 2, and slots 4 and 5 to the ticked type 4, while AppModel.f1 stays false.
        assertEquals(R.drawable.f1_0, AppModel.idTypeButterfly[0]);
        assertEquals(R.drawable.f2_1, AppModel.idTypeButterfly[3]);
        assertEquals(R.drawable.f4_0, AppModel.idTypeButterfly[4]);
        assertFalse(AppModel.f1);
    }

    @Test
    public void touchMarksTheTopMostButterflyUnderTheFinger() {
        // Paused butterflies keep their place and size: 0, 1 and 2 share a spot, 3 and 4 stand apart.
        for (int i = 0; i < engine.NUMBER; i++) {
            // Butterflies 0 to 2 sit at (100,100), 3 at (300,100) and 4 at (300,500), all 60 high.
            engine.mOriginalPoints[i].incrementoAngolo = 201;
            engine.mOriginalPoints[i].equationType = 3;
            ButterflyWallpaper.ThreeDPoint p = engine.mRotatedPoints[i];
            p.x = i < 3 ? 100 : 300;
            p.y = i < 4 ? 100 : 500;
            p.sizeh = 60;
        }

        // (110,120) lies over the shared spot, and the highest index of the three, 2, is marked
        // first as the top one.
        touch(MotionEvent.ACTION_DOWN, 110, 120);
        nextFrames(engine, 40);
        assertTrue(engine.mRotatedPoints[2].isBoom);
        assertFalse(engine.mRotatedPoints[1].isBoom);
        assertFalse(engine.mRotatedPoints[0].isBoom);
        // Held down, the next frame marks the next butterfly under it that is not hit yet.
        nextFrames(engine, 40);
        assertTrue(engine.mRotatedPoints[1].isBoom);

        // After release, a frame marks nothing more, so butterfly 0 stays unmarked.
        touch(MotionEvent.ACTION_UP, 110, 120);
        nextFrames(engine, 40);
        assertFalse(engine.mRotatedPoints[0].isBoom);
        // (470,790) is near the bottom right corner, away from every butterfly.
        touch(MotionEvent.ACTION_DOWN, 470, 790);
        nextFrames(engine, 40);
        for (int i : new int[] {0, 3, 4}) {
            assertFalse(engine.mRotatedPoints[i].isBoom);
        }
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0.
        engine.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void defaultBackgroundReplacesThePhotoAndAnUnknownNameFallsBackToSfondo1() throws Exception {
        // A photo is loaded first so the test shows the default name overriding it.
        fit("1", photo(1200, 1600));
        // An empty path plus an unknown drawable name must still fall back to sfondo1.
        prefs.edit().putString("photo_path", "").putString("back_list_preference", "nosuchpicture").commit();
        assertTrue(background(nextFrames(engine, 40)).endsWith("drawable/sfondo1"));
    }

    @Test
    public void photoIsFittedByEachMode() throws Exception {
        String screenShaped = photo(960, 1600);
        String wide = photo(1600, 600);
        // Mode 1 stretches: 1600 x 600 sampled by 2 is 800 x 300, which is then scaled to the full
        // 480 x 800 whatever its shape.
        assertEquals("Bitmap with options inSampleSize=2 scaled to 480 x 800", fit("1", wide));
        // 960 x 1600 sampled by 2 is already 480 x 800, so nothing is scaled.
        assertEquals("Bitmap with options inSampleSize=2", fit("1", screenShaped));
        assertEquals("Bitmap with options inSampleSize=2", background(nextFrames(engine, 40)));

        // Mode 2 keeps the ratio at screen width: 1200 x 1600 samples to 600 x 800 and scales to
        // 480 x 640, so top becomes (800 - 640) / 2 = 80 and the frame fills with a color before
        // drawing the bitmap.
        assertEquals("Bitmap with options inSampleSize=2 scaled to 480 x 640", fit("2", photo(1200, 1600)));
        assertTrue(nextFrames(engine, 40)
                .startsWith("draw color -16777216\nBitmap with options inSampleSize=2 scaled to 480 x 640 at"));
        assertEquals(80f, service.top, 0f);

        // Mode 3 fills the height and crops: 800 x 300 scales to 800 * 800 / 300, about 2133 wide,
        // and the crop starts at (2133 - 480) / 2, about 826.
        assertEquals("Bitmap with options inSampleSize=2 scaled to 2133 x 800 at (826,0) with width 480 and height 800",
                fit("3", wide));
        // 1600 x 1700 samples to 800 x 850, which already covers the screen, so it is cropped
        // without scaling at ((800 - 480) / 2, (850 - 800) / 2) = (160,25).
        assertEquals("Bitmap with options inSampleSize=2 at (160,25) with width 480 and height 800",
                fit("3", photo(1600, 1700)));
        assertEquals("Bitmap with options inSampleSize=2", background(nextFrames(engine, 40)));

        // A screen-shaped photo needs no crop; a short photo narrower than the screen is scaled to its width.
        assertEquals("Bitmap with options inSampleSize=2", fit("3", screenShaped));
        // 400 x 800 gets no sample size; at width 480 it is 960 high, and the crop starts at y =
        // (960 - 800) / 2 = 80.
        assertEquals("Bitmap scaled to 480 x 960 at (0,80) with width 480 and height 800", fit("3", photo(400, 800)));
    }

    @Test
    public void photoThatCannotBeOpenedLeavesSfondo1() {
        // A path to a missing file must not replace the default background.
        prefs.edit().putString("photo_path", "file:///no/such/photo.png").commit();
        assertTrue(background(nextFrames(engine, 40)).endsWith("drawable/sfondo1"));
    }

    private String photo(int width, int height) throws Exception {
        // Naming files by size keeps them distinct within one test, and the result comes back as a
        // file URI string, like the gallery's reply.
        File file = folder.newFile(width + "x" + height + ".png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return "file://" + file.getPath();
    }

    /** How the photo was fitted, as the background bitmap tells it. */
    private String fit(String mode, String path) {
        // Relies on the commit rebuilding service.sfondo before it returns, since the bitmap is
        // read straight after.
        prefs.edit().putString("opt_Foto", mode).putString("photo_path", path).commit();
        return shadowOf(service.sfondo).getDescription();
    }
}
