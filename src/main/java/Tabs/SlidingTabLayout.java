/*
 * Keeps a horizontally scrolling row of tab views in step with a ViewPager. setViewPager clears
 * the strip, adds a page-change listener and builds one tab per adapter page. Taps on a tab set
 * the pager's item, and the pager's onPageSelected calls back into OznaciTab, which flags the
 * selected child, stores its index in the strip and scrolls to it. TabStrip draws the indicator
 * from that stored index and the colorizer. setCustomTabView and setDistributeEvenly are read only
 * while tabs are built, so they take effect only if called before setViewPager.
 */
package Tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalridex.classes.MainActivity;

/**
 * A row of tabs, one per page of a ViewPager. A tap on a tab selects its page; the selected tab
 * gets a strip under it in the colorizer's colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Asked on every draw for the selected tab's index; while no colorizer is set, no indicator is
     * drawn.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * Zero means no custom layout, so each tab becomes a plain centred TextView and the two id
     * fields are not used.
     */
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private int tabViewImageViewId;
    private boolean distributeEvenly;
    /**
     * Read by every tab's click listener and by NapraviTabove; it is null after
     * setViewPager(null).
     */
    private ViewPager viewPager;
    private final TabStrip tabStrip;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // The strip fills the whole width, so evenly distributed tabs share all of it.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Affects only tabs built afterwards. An id that is not in the layout leaves that title or
     * icon unset, since both lookups are null-checked.
     */
    public void setCustomTabView(int layoutResId, int textViewId, int imageViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
        tabViewImageViewId = imageViewId;
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * invalidate redraws the strip, so a new colour shows without waiting for a page change.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.tabColorizer = tabColorizer;
        tabStrip.invalidate();
    }

    /**
     * removeAllViews runs before the null check, so passing null leaves an empty row.
     */
    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                OznaciTab(position);
            }
        });
        NapraviTabove();
    }

    /**
     * Needs viewPager to be non-null and to have an adapter; adapter.getCount() is read again on
     * each loop pass.
     */
    private void NapraviTabove() {
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            TextView tabText;
            ImageView tabImage = null;
            if (tabViewLayoutId != 0) {
                tab = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                tabText = (TextView) tab.findViewById(tabViewTextViewId);
                tabImage = (ImageView) tab.findViewById(tabViewImageViewId);
            } else {
                tabText = new TextView(getContext());
                tabText.setGravity(Gravity.CENTER);
                tab = tabText;
            }
            if (tabText != null) {
                tabText.setText(adapter.getPageTitle(i));
            }
            // Icons come only from MainActivity.MyPagerAdapter's returnImageId; with any other
            // adapter the inflated image stays as the layout defines it.
            if (tabImage != null && adapter instanceof MainActivity.MyPagerAdapter) {
                tabImage.setImageResource(((MainActivity.MyPagerAdapter) adapter).returnImageId(i));
            }
            // Copied into a final local so each listener keeps its own index, e.g. the third tab
            // always selects page 2.
            final int pozicija = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(pozicija);
                }
            });
            // Evenly means zero width with weight 1, so the strip's width is split equally, e.g.
            // three tabs on a 900 px strip get 300 px each. Otherwise each tab takes its content
            // width and the row can scroll.
            LinearLayout.LayoutParams params = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tabStrip.addView(tab, params);
        }
        // Marks the page already shown, for which onPageSelected has not fired.
        OznaciTab(viewPager.getCurrentItem());
    }

    /**
     * An out-of-range position deselects every tab; getChildAt then returns null, so there is no
     * scroll and dispatchDraw draws nothing.
     */
    private void OznaciTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        tabStrip.izabraniTab = position;
        tabStrip.invalidate();
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Brings the tab's left edge to the scroll view's left edge.
            smoothScrollTo(tab.getLeft(), 0);
        }
    }

    /**
     * Holds the tabs and draws the strip under the selected one.
     */
    private static class TabStrip extends LinearLayout {
        TabColorizer tabColorizer;
        /**
         * Written by OznaciTab, read in dispatchDraw.
         */
        int izabraniTab;
        private final Paint paint = new Paint();
        private final int debljinaTrake;

        TabStrip(Context context) {
            super(context);
            // 3 dp in pixels, e.g. density 2.0 gives a 6 px high bar.
            debljinaTrake = (int) (3 * getResources().getDisplayMetrics().density);
        }

        // Drawn after the tabs, so a tab's own background does not cover the strip.
        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            View tab = getChildAt(izabraniTab);
            if (tab == null || tabColorizer == null) {
                return;
            }
            paint.setColor(tabColorizer.getIndicatorColor(izabraniTab));
            // The bar spans the tab from its left to its right edge, in the bottom debljinaTrake
            // pixels of the strip.
            canvas.drawRect(tab.getLeft(), getHeight() - debljinaTrake, tab.getRight(), getHeight(), paint);
        }
    }
}
