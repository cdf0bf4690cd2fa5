// Stand-in for the XBanner banner view (not served by a registry): inflates one item view per model,
// shows one at a time and turns to the next page every few seconds.
package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class XBanner extends FrameLayout {
    private static final long PAGE_MILLIS = 3000;
    private List<?> models;
    private int current;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 0) {
                showPage((current + 1) % getChildCount());
            }
            postDelayed(this, PAGE_MILLIS);
        }
    };

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    /**
     * Only FrameLayout reads attrs here, so XBanner's own layout attributes, such as turning
     * auto-play off or setting its interval, are ignored; unlike XBanner, this stub always turns
     * pages every PAGE_MILLIS.
     */
    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerData(int layoutId, List<?> models) {
        this.models = models;
        removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            addView(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
        }
        showPage(0);
    }

    public void loadImage(XBannerAdapter adapter) {
        for (int i = 0; i < getChildCount(); i++) {
            adapter.loadBanner(this, models.get(i), getChildAt(i), i);
        }
    }

    private void showPage(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(turnPage, PAGE_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
