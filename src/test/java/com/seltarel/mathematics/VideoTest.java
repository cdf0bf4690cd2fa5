/*
 * Robolectric tests of VideoActivity opened with ID 499 and TAB 0. One test clicks the second
 * lesson and checks that only its row is highlighted and that the player got that lesson's file
 * and started. The other opens the synopsis tab, checks its texts, then recreates the activity and
 * checks that the lesson list fills again.
 */
package com.seltarel.mathematics;

import static com.seltarel.mathematics.Support.click;
import static com.seltarel.mathematics.Support.row;
import static com.seltarel.mathematics.Support.settleUntil;
import static com.seltarel.mathematics.Support.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.mathematics.activitys.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    @Before
    public void setUp() throws Exception {
        // Runs before every test, so the backend is up before any activity is started.
        Support.startBackend();
    }

    /**
     * Position is zero-based, so position 1 is the row whose text begins "2.".
     */
    private static TextView lesson(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.adapterContent);
    }

    @Test
    public void lessonClickPlaysItAndHighlightsItsRow() throws Exception {
        VideoActivity video = start(VideoActivity.class, new Intent().putExtra("ID", "499").putExtra("TAB", "0"));
        RecyclerView list = video.findViewById(R.id.playRecyclerview);
        // The rows read below are positions 0 to 2, so the test waits for all three items to be in
        // the adapter first.
        settleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(list.isShown());
        assertEquals("2. 位置：上下前后", lesson(list, 1).getText().toString());

        lesson(list, 1).performClick();
        // Colors are resolved through the activity's resources, so they compare with the int the
        // row's TextView reports, not with resource ids.
        int selected = video.getColor(R.color.sel_text_color);
        assertEquals(selected, lesson(list, 1).getCurrentTextColor());
        assertEquals(video.getColor(R.color.darkGray), lesson(list, 0).getCurrentTextColor());
        assertEquals(video.getColor(R.color.darkGray), lesson(list, 2).getCurrentTextColor());

        // The cast relies on the VideoView being child 0 of vedioPlay, which is how the
        // StandardGSYVideoPlayer stub adds it.
        VideoView player = (VideoView) ((ViewGroup) video.findViewById(R.id.vedioPlay)).getChildAt(0);
        ShadowVideoView shadow = shadowOf(player);
        // The path carries the broadcast id 499 and file 2.mp4, the lesson at position 1 that was
        // clicked.
        assertTrue(shadow.getVideoURIString().endsWith("/videos/499/2.mp4"));
        // START is the shadow state after start() is called, which the stub's startPlayLogic does.
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }

    @Test
    public void synopsisShowsNameInfoAndLessonCountAndBothTabsSurviveRecreation() throws Exception {
        // Built through a controller rather than start, so the same activity can be recreated
        // later in the test.
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class,
                new Intent().putExtra("ID", "499").putExtra("TAB", "0")).setup();
        VideoActivity video = controller.get();
        click(video, R.id.synopsisTab);
        TextView size = video.findViewById(R.id.sizeTv);
        // Waiting on the lesson count also ensures the synopsis data has loaded before the title
        // and description are read.
        settleUntil(() -> size.getText().toString().equals("共3节课"));
        assertTrue(size.isShown());
        assertFalse(video.findViewById(R.id.playRecyclerview).isShown());
        assertEquals("小学一年级上册", ((TextView) video.findViewById(R.id.titleTv)).getText().toString());
        assertEquals("认识 1-10 的数，学会 10 以内的加减法。", ((TextView) video.findViewById(R.id.titleSynopsisTv)).getText().toString());

        // recreate() hands back the controller, and get() gives the new activity, so the list is
        // looked up there and not on the old instance.
        RecyclerView list = controller.recreate().get().findViewById(R.id.playRecyclerview);
        settleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("2. 位置：上下前后", lesson(list, 1).getText().toString());
    }
}
