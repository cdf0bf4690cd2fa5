/*
 * Checks MainActivity's bottom tabs and home page under Robolectric without starting
 * BackendStandIn. shownTab finds the single visible fragment whose tag starts with "tab".
 * tabsSwitchTheShownPage clicks each tab and checks the type of the shown fragment and the tab
 * label colors. homeListsAndTheirClicks lets the home page fill in, then checks the banner and
 * both lists, and reads the intents that MainActivity records on each click.
 */
package com.seltarel.mathematics;

import static com.seltarel.mathematics.Support.click;
import static com.seltarel.mathematics.Support.row;
import static com.seltarel.mathematics.Support.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.mathematics.activitys.ImgTextMoreActivity;
import com.seltarel.mathematics.activitys.VideoActivity;
import com.seltarel.mathematics.activitys.VideoMoreActivity;
import com.seltarel.mathematics.activitys.WebViewActivity;
import com.seltarel.mathematics.fragments.HomeFragment;
import com.seltarel.mathematics.fragments.ResourceFragment;
import com.seltarel.mathematics.fragments.ShareFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * It scans every fragment of the support manager and ignores any whose tag lacks the "tab"
     * prefix. Two unhidden tab fragments fail the assertion, so the result is the one shown tab,
     * or null if none is shown.
     */
    private Fragment shownTab(MainActivity main) {
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getTag().startsWith("tab") && !fragment.isHidden()) {
                assertTrue("one tab at a time", shown == null);
                shown = fragment;
            }
        }
        return shown;
    }

    @Test
    public void tabsSwitchTheShownPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shownTab(main) instanceof HomeFragment);
        click(main, R.id.resourceTab);
        assertTrue(shownTab(main) instanceof ResourceFragment);
        click(main, R.id.shareTab);
        assertTrue(shownTab(main) instanceof ShareFragment);
        click(main, R.id.homeTab);
        assertTrue(shownTab(main) instanceof HomeFragment);
        // After the return to Home, its label carries the selected color while Share, left
        // earlier, is back to darkGray.
        assertEquals(main.getColor(R.color.sel_text_color), ((TextView) main.findViewById(R.id.homeTab)).getCurrentTextColor());
        assertEquals(main.getColor(R.color.darkGray), ((TextView) main.findViewById(R.id.shareTab)).getCurrentTextColor());
    }

    @Test
    public void homeListsAndTheirClicks() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // settle idles the main looper over several rounds so the banner images and list adapters
        // are filled before they are read.
        settle();
        ViewGroup banner = main.findViewById(R.id.xBanner);
        // The banner must hold exactly two pages, and each has a loaded drawable.
        assertEquals(2, banner.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertNotNull(((ImageView) banner.getChildAt(i).findViewById(R.id.itemImg)).getDrawable());
        }
        RecyclerView grades = main.findViewById(R.id.videoRecyclerView);
        RecyclerView articles = main.findViewById(R.id.imgTextRecyclerView);
        // The home lists have fixed sizes: six grade entries and eight articles.
        assertEquals(6, grades.getAdapter().getItemCount());
        assertEquals(8, articles.getAdapter().getItemCount());
        assertEquals("小学三年级上册", ((TextView) row(grades, 2).findViewById(R.id.adapterTitle)).getText().toString());

        // The row at position 2 opens VideoActivity with ID "503" and TAB "0" as string extras.
        row(grades, 2).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("503", video.getStringExtra("ID"));
        assertEquals("0", video.getStringExtra("TAB"));

        // The article at position 3 opens WebViewActivity with that article's title in TITLE.
        row(articles, 3).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("小学数学1_6年级知识薄弱点应对方法汇总", article.getStringExtra("TITLE"));

        click(main, R.id.videoMoreClick);
        assertEquals(VideoMoreActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The article section's more link passes its section name as TYPE, which
        // ImgTextMoreActivity shows as its title.
        click(main, R.id.imgTextMoreClick);
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(ImgTextMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("图文教程", more.getStringExtra("TYPE"));
    }
}
