/*
 * Tab strip tied to a ViewPager. setTabs inflates one child view per TabInfo and gives each the id
 * TAB_ID_BASE plus its index. Clicks and focus map back to that index and call setCurrentTab,
 * which updates the selection, text size, count badge, AppConfig and the pager. onDraw paints a
 * filled bar under the current tab, moved by the pager scroll passed in through setScrollOffset.
 * currentTab is static, so every instance shares it. setTabs must run before drawing with tabs, or
 * before a layout with a non-zero currentTab, because both use viewPager.
 */
package cn.miteren.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.miteren.activity.MyZikaoIndicatorFragmentActivity;
import cn.miteren.zikaojuzhentiku.R;

import java.util.List;

/**
 * 我的考试订单标题滚动条
 */
public class MyZikaoDindanTitleIndicator extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {

    private static final String TAG = "TitleFlowIndicator";

    /**
     * Stroke width used by the one-argument constructor, and the fallback line height when the
     * attribute is absent.
     */
    private static final float DEFAULT_STROKE_WIDTH = 4.0f;//默认描边宽
    private static final int DEFAULT_COLOR = 0xFFFFC445;//橙色
    private static final float DEFAULT_PADDING = 10f;

    private Context context;
    private Paint strokePaint;
    private Paint fillPaint;
    /**
     * Pager scroll in pixels across all pages. onDraw subtracts the start of the current page to
     * get the bar's slide.
     */
    private int scrollOffset = 0;
    private List<MyZikaoIndicatorFragmentActivity.TabInfo> tabInfos;
    private Path indicatorPath = new Path();
    private ViewPager viewPager;
    private LayoutInflater inflater;
    /**
     * Base for tab view ids. onClick subtracts it to recover the index; for example, the third tab
     * has id TAB_ID_BASE + 2, which gives index 2.
     */
    private final int TAB_ID_BASE = 0xFFFF00;
    private float unselectedTextSize;//未选中的字体大小
    private float selectedTextSize;//选中的字体大小
    private float lineHeight;//指示器线高度
    private float indicatorOffset;//指示器距view的距离

    /**
     * Static, so it is shared by all instances. setDisplayedPage writes it without touching any
     * views.
     */
    private static int currentTab = 0;

    private boolean changeOnClick = true;

    private int idCounter = 0;

    private int tabWidth = 0;

    private boolean initialized = false;

    /**
     * Set from the list size in setTabs and zero before that, in which case onDraw treats the
     * whole width as one tab.
     */
    private int tabCount = 0;

    /**
     * Reads no attributes, so both text sizes, lineHeight and indicatorOffset stay 0, and tab text
     * keeps the size set in its layout.
     */
    public MyZikaoDindanTitleIndicator(Context context) {
        super(context);
        this.context = context;
        initPaints(DEFAULT_STROKE_WIDTH, DEFAULT_COLOR);
    }

    public MyZikaoDindanTitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);//获得焦点
        setOnFocusChangeListener(this);//焦点监听
        this.context = context;
        // Attributes are read by their position in the TitleIndicator styleable. The selected text
        // size falls back to the unselected size.
        TypedArray ta = context.obtainStyledAttributes(attrs, cn.miteren.zhuntiku.R.styleable.TitleIndicator);
        int color = ta.getColor(5, DEFAULT_COLOR);//画笔颜色
        unselectedTextSize = ta.getDimension(2, 0);
        selectedTextSize = ta.getDimension(3, unselectedTextSize);
        lineHeight = ta.getDimension(4, DEFAULT_STROKE_WIDTH);
        indicatorOffset = ta.getDimension(6, DEFAULT_PADDING);
        initPaints(lineHeight, color);
        // Recycled only after every value has been read.
        ta.recycle();
    }


    /**
     * 初始化画笔
     *
     * @param strokeWidth 描边宽度
     * @param color       画笔颜色
     */
    private void initPaints(float strokeWidth, int color) {
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(color);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setColor(color);
        // addTab relies on this inflater, and both constructors run initPaints first.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float offset;
        if (tabCount != 0) {
            // Splits the width evenly among the tabs.
            tabWidth = this.getWidth() / tabCount;//tab平分屏
            // Integer arithmetic. With width 900, no margin, 3 tabs, currentTab 1 and scrollOffset
            // 1200, offset is (1200-900)/3 = 100, so the bar spans 400 to 700. This line needs
            // viewPager, which setTabs sets along with a non-zero tabCount.
            offset = (scrollOffset - currentTab * (getWidth() + viewPager.getPageMargin())) / tabCount;
        } else {
            tabWidth = getWidth();//tab充满屏幕
            offset = scrollOffset;
        }
        Path path = indicatorPath;
        // Reuses one Path per frame instead of allocating a new one.
        path.rewind();
        float left = currentTab * tabWidth + 0 + offset;
        float right = (currentTab + 1) * tabWidth - 0 + offset;
        // The bar is indicatorOffset tall and ends lineHeight above the bottom edge. With height
        // 100, lineHeight 4 and offset 10, it runs from 86 to 96 and is drawn one pixel lower, at
        // 87 to 97.
        float top = this.getHeight() - lineHeight - indicatorOffset;//顶部推按指示器线宽计算
        float bottom = this.getHeight() - lineHeight;
        //画path
        path.moveTo(left, top + 1);
        path.lineTo(right, top + 1);
        path.lineTo(right, bottom + 1);
        path.lineTo(left, bottom + 1);
        path.close();
        canvas.drawPath(path, fillPaint);
    }

    /**
     * 获取指定position tab的标题
     *
     * @param position
     * @return
     */
    private String getTabTitle(int position) {
        // Falls back to "title N" when the list is missing or shorter than position.
        String title = "title " + position;
        if (tabInfos != null && tabInfos.size() > position)
            title = tabInfos.get(position).getTitle();
        return title;
    }

    /**
     * 获取指定position tab的图标
     *
     * @param position
     * @return
     */
    private int getTabIcon(int position) {
        int icon = 0;
        if (tabInfos != null && tabInfos.size() > position)
            icon = tabInfos.get(position).getExtra();
        return icon;
    }

    /**
     * 获取指定tab的tips
     *
     * @param position
     * @return
     */
    private boolean hasTips(int position) {
        boolean hasTips = false;
        if (tabInfos != null && tabInfos.size() > position)
            hasTips = tabInfos.get(position).selected;
        return hasTips;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
        // Redraws so the bar follows the new scroll position.
        invalidate();
    }

    /**
     * 当前选中tab
     *
     * @param position
     */
    public synchronized void updateCurrentTab(int position) {
        // Skips the work when the position is already current.
        if (currentTab != position) {
            setCurrentTab(position);
            invalidate();
        }
    }

    /**
     * 设置tabs
     *
     * @param initReadPosition 初始选择位置
     * @param list             tabs
     * @param pager            viewpager
     */
    public void setTabs(int initReadPosition, List<MyZikaoIndicatorFragmentActivity.TabInfo> list, ViewPager pager) {
        removeAllViews();
        idCounter = 0;
        this.viewPager = pager;
        tabInfos = list;
        // A null list throws here. Counters and views are reset above, so calling setTabs again
        // rebuilds the strip from scratch.
        tabCount = list.size();
        for (int i = 0; i < tabCount; i++) {
            addTab(i, getTabTitle(i), getTabIcon(i), hasTips(i));
        }
        // Also moves the pager to initReadPosition. An out-of-range value is ignored and leaves
        // the shared currentTab unchanged.
        setCurrentTab(initReadPosition);
        invalidate();
    }

    /**
     * 根据某一tab(position)隐藏或现实tips
     *
     * @param position
     * @param visible
     */
    public void setTipsVisible(int position, boolean visible) {
        // position must be a valid child index, because getChildAt returns null otherwise.
        ImageView tipsImg = (ImageView) getChildAt(position).findViewById(R.id.tab_title_tips);
        if (visible) {
            tipsImg.setVisibility(VISIBLE);
        } else {
            tipsImg.setVisibility(GONE);
        }
    }

    /**
     * 添加一个tab
     *
     * @param position 下标，从0开始
     * @param tabTitle tab标题
     */
    protected void addTab(int position, String tabTitle, int tabIcon, boolean hasTips) {
        View tabView;
        // Positions 0 and 1 use one layout and later tabs use another. Both must contain
        // tab_title, tab_shuzi and tab_title_tips.
        if (position < 2) {
            tabView = inflater.inflate(R.layout.title_flow_indicator, this, false);
        } else {
            tabView = inflater.inflate(R.layout.title_flow_indicator_v2, this, false);
        }
        TextView tabWord = (TextView) tabView.findViewById(R.id.tab_title);
        // Overwritten for each tab, so after setTabs the public field refers to the last tab's
        // count view.
        numberText = (TextView) tabView.findViewById(R.id.tab_shuzi);
        ImageView tipsImg = (ImageView) tabView.findViewById(R.id.tab_title_tips);
        if (unselectedTextSize > 0) {
            tabWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTextSize);
        }
        //第二个tab显示数量
        if (position == 1) {
            // The count comes from the "MySelfDindan" preference with a default of 0. It is shown
            // only when above 0, and INVISIBLE keeps the space it takes up.
            Integer myZikaoOrder = (Integer) SpUtils.get(AppUtils.getContext(), "MySelfDindan", Integer.valueOf(0));
            if (myZikaoOrder > 0) {
                numberText.setVisibility(View.VISIBLE);
                numberText.setText("" + myZikaoOrder);
            } else {
                numberText.setVisibility(View.INVISIBLE);
            }
        } else {
            numberText.setVisibility(View.INVISIBLE);
        }

        tabWord.setText(tabTitle);
        if (tabIcon > 0)
            tabWord.setCompoundDrawablesWithIntrinsicBounds(0, tabIcon, 0, 0);//左，上，右，下,顶部添加图标
        if (hasTips)
            tipsImg.setVisibility(VISIBLE);
        else
            tipsImg.setVisibility(GONE);
        // Ids follow idCounter, which setTabs resets, so id minus TAB_ID_BASE equals position.
        tabView.setId(TAB_ID_BASE + idCounter++);
        tabView.setOnClickListener(this);

        // Inflating with a parent and attachToRoot false gives the view LinearLayout params, so
        // this cast works. Gravity is set before addView so that it applies.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();//上下居中
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(tabView);
    }

    public void setDisplayedPage(int position) {//当前viewpager显示第N个fragment
        // Changes only the shared index; it does no redraw and updates no selection state.
        MyZikaoDindanTitleIndicator.currentTab = position;
    }

    /**
     * @param changeOnClick
     */
    public void setChangeOnClick(boolean changeOnClick) {
        this.changeOnClick = changeOnClick;
    }

    /**
     * Returns the current state of the changeOnClick flag.
     *
     * @return
     */
    public boolean getChangeOnClick() {
        return changeOnClick;
    }

    /**
     * Handle tab click.
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Turns the view id back into an index. Values out of range are ignored by setCurrentTab.
        setCurrentTab(view.getId() - TAB_ID_BASE);
    }

    public int getTabCount() {
        // Counts child views rather than using the tabCount field.
        return getChildCount();
    }

    public TextView numberText;

    /**
     * Set the current tab.
     *
     * @param item
     */
    public synchronized void setCurrentTab(int item) {
        // An out-of-range item does nothing.
        if (item >= 0 && item < getTabCount()) {
            View oldTab = getChildAt(currentTab);
            oldTab.setSelected(false);
            updateTabTextSize(oldTab, false);
            currentTab = item;
            View newTab = getChildAt(currentTab);
            newTab.setSelected(true);
            updateTabTextSize(newTab, true);
            // Selecting a tab hides its tips dot.
            newTab.findViewById(R.id.tab_title_tips).setVisibility(View.GONE);
            TextView numberText = (TextView) newTab.findViewById(R.id.tab_shuzi);
            // Only the newly selected tab's badge is refreshed. A badge on the previous tab is
            // left as it was.
            if (currentTab == 1) {/**表示我的考试tab*/
                Integer myZikaoOrder = (Integer) SpUtils.get(AppUtils.getContext(), "MySelfDindan", Integer.valueOf(0));
                if (myZikaoOrder > 0) {
                    numberText.setVisibility(View.VISIBLE);
                    numberText.setText("" + myZikaoOrder);
                } else {
                    numberText.setVisibility(View.INVISIBLE);
                }
            } else {
                numberText.setVisibility(View.INVISIBLE);
            }

            LogUtils.log("当前选择的位置：：" + currentTab);
            // Records the position globally, then drives the pager to the same page.
            AppConfig.dindanTabPosition = currentTab;
            viewPager.setCurrentItem(currentTab);
            invalidate();
        }
    }

    //    切换字体大小
    private void updateTabTextSize(View tabRoot, boolean selected) {
        TextView tabWord = (TextView) tabRoot.findViewById(R.id.tab_title);
        // A size of 0 leaves the text at its layout size.
        float textSize = selected ? selectedTextSize : unselectedTextSize;
        if (textSize > 0) {
            tabWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);//以像素为单位
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When the strip itself gains focus, focus passes to the selected tab. Any other focused
        // view that is one of the tabs becomes the selection.
        if (v == this && hasFocus && getTabCount() > 0) {
            getChildAt(currentTab).requestFocus();
        } else if (hasFocus) {
            int i = 0;
            int numTabs = getTabCount();
            while (i < numTabs) {
                if (getChildAt(i) == v) {
                    setCurrentTab(i);
                    break;
                }
                i++;
            }
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Derives the scroll from the page width when none was supplied. With width 900, margin 20
        // and currentTab 2, this gives 1840, and onDraw's offset becomes (1840-1840)/3 = 0, so the
        // bar sits under tab 2.
        if (this.scrollOffset == 0 && currentTab != 0)
            this.scrollOffset = (getWidth() + viewPager.getPageMargin()) * currentTab;
    }
}
