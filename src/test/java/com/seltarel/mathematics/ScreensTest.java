/*
 * Covers screens that work without BackendStandIn: the more lists, the article pages in assets,
 * WebViewActivity, history, the pay protocol screen and logout from settings. title binds a
 * detached view holder at any position, and page turns a title into its asset file through
 * WebViewActivity's pageUrl. Together they let everyListedArticleHasItsPage check that every
 * listed title has a page with a matching h2 heading.
 */
package com.seltarel.mathematics;

import static com.seltarel.mathematics.Support.click;
import static com.seltarel.mathematics.Support.row;
import static com.seltarel.mathematics.Support.settle;
import static com.seltarel.mathematics.Support.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.lib_base.utils.SPUtil;
import com.seltarel.mathematics.activitys.HistoryActivity;
import com.seltarel.mathematics.activitys.ImgTextMoreActivity;
import com.seltarel.mathematics.activitys.PayProtocolActivity;
import com.seltarel.mathematics.activitys.SettingActivity;
import com.seltarel.mathematics.activitys.VideoMoreActivity;
import com.seltarel.mathematics.activitys.WebViewActivity;
import com.seltarel.mathematics.net.MD5;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens that need no server. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The holder is created and bound off-screen instead of scrolled to, so rows beyond the
     * visible area can be read without changing the list.
     */
    private static String title(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.adapterTitle)).getText().toString();
    }

    /**
     * The asset URL prefix is stripped to get a path that AssetManager opens, and the file is read
     * as UTF-8. A missing page makes open throw, which fails the test.
     */
    private static String page(Context context, String title) throws Exception {
        String url = WebViewActivity.Companion.pageUrl(title);
        try (InputStream in = context.getAssets().open(url.replace("file:///android_asset/", ""))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void videoMoreShowsTwelveVolumes() {
        Activity more = start(VideoMoreActivity.class, new Intent());
        RecyclerView list = more.findViewById(R.id.recyclerView);
        // There are twelve volumes, and position 11, the last one, is the grade-six second volume.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("六年级下册", title(list, 11));
    }

    @Test
    public void imgTextMoreOpensTheClickedArticle() throws Exception {
        // The TYPE extra becomes the screen's title text.
        Intent intent = new Intent().putExtra("TYPE", "图文教程");
        Activity more = start(ImgTextMoreActivity.class, intent);
        assertEquals("图文教程", ((TextView) more.findViewById(R.id.titleTv)).getText().toString());
        RecyclerView list = more.findViewById(R.id.recyclerView);
        assertEquals(12, list.getAdapter().getItemCount());
        row(list, 1).performClick();
        Intent article = shadowOf(more).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        // The TITLE extra must equal the clicked row's title as title binds it.
        assertEquals(title(list, 1), article.getStringExtra("TITLE"));
    }

    @Test
    public void everyListedArticleHasItsPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity more = start(ImgTextMoreActivity.class, new Intent());
        // Both the home article list and the full article list are walked, and each title must
        // appear as an h2 in its page.
        for (RecyclerView list : new RecyclerView[]{main.findViewById(R.id.imgTextRecyclerView), more.findViewById(R.id.recyclerView)}) {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                assertTrue(page(main, title(list, i)).contains("<h2>" + title(list, i) + "</h2>"));
            }
        }
    }

    @Test
    public void webViewShowsTheArticleAndGoesBack() throws Exception {
        String title = "小学数学知识点：行程问题";
        Activity web = start(WebViewActivity.class, new Intent().putExtra("TITLE", title));
        assertEquals(title, ((TextView) web.findViewById(R.id.titleTv)).getText().toString());
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // The loaded URL is the asset folder article/ plus the MD5.encode digest of the title and
        // ".html", the same path that page reads.
        assertEquals("file:///android_asset/article/" + MD5.encode(title, "MD5") + ".html", url);
        click(web, R.id.backClick);
        assertTrue(web.isFinishing());
    }

    @Test
    public void historyShowsFiveRows() throws Exception {
        Activity history = start(HistoryActivity.class, new Intent());
        settle();
        RecyclerView list = history.findViewById(R.id.recyclerView);
        assertEquals(5, list.getAdapter().getItemCount());
        // On the first history row, the number view is hidden.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.adapterNumber).getVisibility());
    }

    @Test
    public void payProtocolBackCloses() {
        Activity protocol = start(PayProtocolActivity.class, new Intent());
        // The header must be laid out with a top padding greater than zero.
        assertTrue(protocol.findViewById(R.id.topConstraintLayout).getPaddingTop() > 0);
        click(protocol, R.id.backClick);
        assertTrue(protocol.isFinishing());
    }

    @Test
    public void logoutClearsTheTokenClosesScreensAndRestarts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity setting = start(SettingActivity.class, new Intent());
        // A token is saved first so that the logout can be seen to remove it.
        SPUtil.save(setting, "apptoken", "apptoken_key", "a-token");
        click(setting, R.id.outClick);
        assertNull(SPUtil.getString(setting, "apptoken", "apptoken_key"));
        // Logout finishes both MainActivity and SettingActivity, then starts a new MainActivity.
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }
}
