/*
 * Checks the launch path: SplashActivity must start MainActivity with an extra:version extra and
 * finish, and MainActivity must open on the School tab with course rows. Once the rows are laid
 * out, the window's visible texts are printed and the decor view is drawn into target/start.png
 * for inspection.
 */
package com.symeria.nmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.symeria.nmj.activity.MainActivity;
import com.symeria.nmj.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: SplashActivity moves on to MainActivity on the School tab, whose course list comes
 * from the stand-in server. Prints the texts on screen and saves the window as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartTest extends AppTestCase {

    @Test
    public void splashOpensMainOnSchoolTabWithCourses() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        // peek leaves the intent queued, so the next line still gets it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getExtras().containsKey("extra:version"));
        assertTrue(splash.isFinishing());

        // Building MainActivity from the intent the splash started hands it the same extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(((RadioButton) main.findViewById(R.id.school_rb)).isChecked());
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) main.findViewById(R.id.list_lv)).getRefreshableView();
        waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0);
        // Idling lets the rows be laid out before texts are read and the window drawn; a root of
        // zero size would make createBitmap throw.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        View root = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen texts:" + texts);
        // NATIVE graphics mode makes draw produce real pixels; the target directory must exist or
        // FileOutputStream fails.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved to " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder out) {
        // An invisible or gone view skips its whole subtree, so hidden texts stay out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Depth-first in child order, each non-empty text on its own indented line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
