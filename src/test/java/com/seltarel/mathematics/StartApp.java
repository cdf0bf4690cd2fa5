/*
 * Renders each of MainActivity's four tabs after a real login on a 360 by 640 dp screen with
 * native graphics. Each tab is written as a PNG, and its visible non-empty texts are printed.
 * texts walks the view tree depth first, and start clicks a tab, settles, draws the decor view
 * into a bitmap of its size and compresses it losslessly. The output folder is relative to the
 * working directory.
 */
package com.seltarel.mathematics;

import static com.seltarel.mathematics.Support.click;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the backend stand-in, a login as a user would make it, then MainActivity under
 * Robolectric, its host here; each tab is drawn to target/screens/tab-N.png and its texts printed.
 * Run only with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    /**
     * A view is tested as a TextView before its children are walked, and any view whose isShown is
     * false adds nothing. Since isShown also checks ancestors, texts under a hidden group are
     * visited but never appended.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void start() throws Exception {
        // The printed URL shows where the app's requests are sent.
        System.out.println("backend stand-in at " + Support.startBackend().url());
        Support.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tabs = {R.id.homeTab, R.id.resourceTab, R.id.shareTab, R.id.mineTab};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            Support.settle();
            View root = main.getWindow().getDecorView();
            // The bitmap matches the decor view's laid-out size, and drawing happens after settle
            // so loaded content appears in the image.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Files are numbered from 1, so tab-1.png is Home and tab-4.png is Mine; an existing
            // file of that name is overwritten.
            File png = new File("target/screens/tab-" + (i + 1) + ".png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            StringBuilder shown = new StringBuilder();
            texts(root, shown);
            System.out.println(png.getAbsolutePath() + ": " + shown);
        }
    }
}
