/*
 * Base screen for a tabbed order area. onCreate inflates the layout and initViews builds a
 * ViewPager over the tabs list; TabPagerAdapter creates each tab's Fragment lazily from its class,
 * and the page-change callbacks keep a MyZikaoDindanTitleIndicator in step. A RadioGroup switches
 * between the pager layout and two other fragment containers and records the choice in the static
 * AppConfig.orderTabType. initViews reads that value to start on the protocol view, and the back
 * handlers reset it to 0. onNewIntent reads a type extra and either passes it to a static
 * ZhongChouDinDanInterface listener or moves the pager.
 */
package cn.miteren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.miteren.interf.ZhongChouDinDanInterface;
import cn.miteren.utils.AppConfig;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.LogUtils;
import cn.miteren.utils.MyZikaoDindanTitleIndicator;
import cn.miteren.utils.RxBus;
import cn.miteren.utils.ToastHelper;
import cn.miteren.zikaojuzhentiku.R;

import java.util.ArrayList;
import java.util.List;

/**这里是顶部有滚动条切换的父界面, 集成各种fragmgnet, 例如我的订单等
 */
public abstract class MyZikaoIndicatorFragmentActivity  extends FragmentActivity implements ViewPager.OnPageChangeListener  , View.OnClickListener{
    public final static String TAG = "DxFragmentActivity";
	protected ViewPager pager;
	/**
	 * This screen's own indicator, reachable through getIndicator. onDestroy clears it.
	 */
	protected MyZikaoDindanTitleIndicator indicator;
	/**
	 * Index of the selected page; it starts from getDefaultTabIndex, can be overridden by the
	 * EXTRA_TAB intent extra, and is then updated by onPageSelected.
	 */
	protected int currentTab = 0;
	/**
	 * Copy of currentTab taken whenever scrolling comes to rest; -1 until initViews sets it.
	 */
	protected int settledTab = -1;
	protected ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	protected TabPagerAdapter pagerAdapter = null;
	RadioButton orderRadio, protocolRadio,fenqiRadio;
    private View protocolFragment;
    private View fenqiFragment;
    public final static String EXTRA_TAB = "tab";
    public final static String EXTRA_QUIT = "extra.quit";
    private LoadingDialog loadingDialog;
    private ToastHelper toastHelper;
    private LinearLayout orderLayout;
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.order_back_imageview:
                this.finish();
                AppConfig.orderTabType=0;
                break;
            default:
                break;
        }
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {
		/**
		 * The same list object as the activity's tabs, so addTab and addTabs changes reach the
		 * adapter once it is notified.
		 */
		ArrayList<TabInfo> tabs = null;
		Context context = null;

		public TabPagerAdapter(Context context, FragmentManager fm, ArrayList<TabInfo> tabs) {
			super(fm);
			this.tabs = tabs;
			this.context = context;
		}

		@Override
		public Fragment getItem(int key) {
			Fragment f = null;
			// Returns null for a key past the end or for a null entry; otherwise the tab builds
			// its fragment or reuses it.
			if (tabs != null && key < tabs.size()) {
				TabInfo tab = tabs.get(key);
				if (tab != null) {
					f = tab.getFragment();
				}
			} else {
				f = null;
			}
			return f;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed on each
			// notifyDataSetChanged, so pages are rebuilt after tabs are added.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return tabs != null && tabs.size() > 0 ? tabs.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The FragmentManager may return a fragment it already holds for this position instead
			// of calling getItem, so it is stored back into the TabInfo to keep getFragment
			// pointing at the live instance.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			tabs.get(position).fragment = fragment;
			return fragment;
		}
	}
	
	public void addTab(TabInfo info) {
		tabs.add(info);
		// pagerAdapter exists only after initViews, so tabs can be added this way only after
		// onCreate has run.
		pagerAdapter.notifyDataSetChanged();
	}

	public void addTabs(ArrayList<TabInfo> infos) {
		tabs.addAll(infos);
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Converts a page index plus pixel offset into an absolute scroll position: each page
		// spans pager width plus page margin, so page 2 of a 1080 px pager with a 20 px margin,
		// 300 px into a swipe, gives 2*1100+300 = 2500.
		indicator.setScrollOffset(position * (pager.getWidth() + pager.getPageMargin()) + positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		// The indicator is moved first, and then currentTab records the page for
		// onPageScrollStateChanged.
		indicator.updateCurrentTab(position);
		currentTab = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// settledTab changes only when the pager goes idle, so it lags behind currentTab during a
		// swipe.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			settledTab = currentTab;
		}
	}

	/**
	 * Linear search by type that returns the first match; it returns null on no match and after
	 * onDestroy has set tabs to null.
	 */
	protected TabInfo findTabById(int id) {
		if (tabs != null) {
			int index = 0;
			final int n = tabs.size();
			for (; index < n; ++index) {
				TabInfo t = tabs.get(index);
				if (t.getType() == id) {
					return t;
				}
			}
		} else {
			return null;
		}
		return null;
	}

	/**
	 * Calls setCurrentItem for every index whose type matches, so with duplicate types the last
	 * match wins; no match leaves the page unchanged.
	 */
	public void selectTabById(int id) {
		int index = 0;
		final int n = tabs.size();
		for (; index < n; ++index) {
			TabInfo t = tabs.get(index);
			if (t.getType() == id) {
				pager.setCurrentItem(index);
			}
		}
	}

    @Override
    public void onBackPressed() {
        finish();
    }

	/**
	 * One tab: a type used for lookups and the indicator, a title, an extra int, and the Fragment
	 * class to create. Only type, title, extra and hidden are written to a Parcel, so a TabInfo
	 * read back has no fragment class or fragment.
	 */
	public static class TabInfo implements Parcelable {
		private String title = null;
		private int type;
		private int extra;
		public boolean selected = false;
		public Fragment fragment = null;
		public boolean hidden = false;
		public Class fragmentClass = null;

		public static final Parcelable.Creator<TabInfo> CREATOR = new Parcelable.Creator<TabInfo>() {
			public TabInfo createFromParcel(Parcel p) {
				return createTab(p);
			}

			public TabInfo createTab(Parcel p) {
				return new TabInfo(p);
			}

			public TabInfo[] newArray(int size) {
				return createTabArray(size);
			}

			public TabInfo[] createTabArray(int size) {
				return new TabInfo[size];
			}
		};
		public TabInfo(int type, String title, int extra, Class fragmentClass) {
			this.title = title;
			this.type = type;
			this.extra = extra;
			this.fragmentClass = fragmentClass;
		}

		public TabInfo(int type, String title, Class fragmentClass) {
			this(type, title, 0, fragmentClass);
		}

		public TabInfo(int type, String title, boolean selected, Class fragmentClass) {
			this(type, title, 0, fragmentClass);
			this.selected = selected;
		}

        /**
         * Fields must be read in the order writeToParcel writes them: type, title, extra, then
         * hidden as 1 or 0.
         */
        public TabInfo(Parcel p) {
			type = p.readInt();
			title = p.readString();
			extra = p.readInt();
			hidden = p.readInt() == 1;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setExtra(int extra) {
			this.extra = extra;
		}

		public int getExtra() {
			return extra;
		}

		public Fragment getFragment() {
			if (fragment == null) {
				try {
					// Needs a public no-argument constructor; if creation fails, the stack trace
					// is printed and null is returned, and the next call tries again.
					fragment = (Fragment) fragmentClass.getConstructor().newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return fragment;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(type);
			dest.writeString(title);
			dest.writeInt(extra);
			dest.writeInt(this.hidden ? 1 : 0);
		}
	}

	protected abstract int getDefaultTabIndex(List<TabInfo> mTabs);
	static ZhongChouDinDanInterface zhongChouListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayoutId());
		this.loadingDialog = new LoadingDialog(this);
		this.toastHelper = new ToastHelper(this);
        // initViews assigns pager, so it has to run before the margin calls below; the margin also
        // enters the offset sum in onPageScrolled.
        initViews();		
		pager.setPageMargin(this.getResources().getDimensionPixelSize(R.dimen.page_margin_width));
		pager.setPageMarginDrawable(com.lecloud.skin.R.color.white);
	}
	
	@Override
	protected void onDestroy() {
		// The adapter holds its own reference to the list cleared here, so even after tabs is set
		// to null it reports 0 pages to the notify below, before the pager is detached.
		tabs.clear();
		tabs = null;
		pagerAdapter.notifyDataSetChanged();
		pagerAdapter = null;
		pager.setAdapter(null);
		pager = null;
		indicator = null;
		super.onDestroy();
	}

	public MyZikaoDindanTitleIndicator getIndicator() {
		return indicator;
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            this.setIntent(intent);
            // The type defaults to 1. Type 3 while orderTabType is 1 goes to the static listener
            // if one is set; any other value is used directly as a pager index, for example type 2
            // selects page 2.
            lastType = getIntent().getIntExtra("type", 1);
            LogUtils.log("type数据：："+lastType);
            if (lastType == 3&&AppConfig.orderTabType==1) {
                if(zhongChouListener!=null){
                    zhongChouListener.zhongChouListType(lastType);
                }
            } else {
                pager.setCurrentItem(lastType);
            }
        }
    }
    int lastType;
	protected int getLayoutId() {
		return R.layout.titled_zikaodindanfragment_tab_activity;
	}
    private Object pendingExtra;
    private final void initViews() {
        this.orderLayout = (LinearLayout) this.findViewById(R.id.my_order_ll);
        this.protocolFragment = this.findViewById(R.id.my_protocol_fragment);
        protocolFragment.setVisibility(View.GONE);
        this.fenqiFragment = this.findViewById(R.id.my_fenqi_fragment);
        fenqiFragment.setVisibility(View.GONE);
        // The subclass's default index comes first, and a value in the EXTRA_TAB extra replaces
        // it.
        currentTab = this.getDefaultTabIndex(tabs);
        Intent intent = getIntent();
        if (intent != null) {
            currentTab = intent.getIntExtra(EXTRA_TAB, currentTab);
        }

        Log.d(TAG, "mTabs.size() == " + tabs.size() + ", cur: " + currentTab);
        pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), tabs);
        pager = (ViewPager) findViewById(R.id.zikaodindan_pager);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        // The offscreen limit equals the tab count, so every tab's page stays alive once created.
        pager.setOffscreenPageLimit(tabs.size());

        indicator = (MyZikaoDindanTitleIndicator) findViewById(R.id.zikaodindan_pagerindicator);
        // The indicator receives the pager and tab list before the pager is moved to currentTab.
        indicator.setTabs(currentTab, tabs, pager);

        pager.setCurrentItem(currentTab);
        settledTab = currentTab;
        this.findViewById(R.id.order_back_imageview).setOnClickListener(this);
        orderRadio = (RadioButton) findViewById(R.id.my_order_rb);
        protocolRadio = (RadioButton) findViewById(R.id.my_protocol_rb);
        fenqiRadio = (RadioButton) findViewById(R.id.my_fenqi_rb);
        // When payChannel is 1, the fenqi and protocol buttons are hidden. Otherwise the protocol
        // button follows AppUtils.getPayOptionSwitch.
        if(LogUtils.payChannel==1){
            fenqiRadio.setVisibility(View.GONE);
            orderRadio.setBackgroundResource(R.drawable.zhijiao_zhuti_bg);
            orderRadio.setTextColor(getResources().getColorStateList(com.lecloud.skin.R.color.white));
            protocolRadio.setVisibility(View.GONE);
        }else {
            if(AppUtils.getPayOptionSwitch()==0){
                protocolRadio.setVisibility(View.GONE);
            }else {
                protocolRadio.setVisibility(View.VISIBLE);
            }
        }

        // orderTabType persists in static AppConfig, so a value of 1 left from earlier opens
        // directly on the protocol view.
        if(AppConfig.orderTabType ==1){
            orderRadio.setChecked(false);
            protocolRadio.setChecked(true);
            this.orderLayout.setVisibility(View.GONE);
            protocolFragment.setVisibility(View.VISIBLE);

        }
        RadioGroup radioGroup = (RadioGroup) this.findViewById(R.id.my_orderprotcol_manager);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                switch (id) {
                    case R.id.my_order_rb:
                        AppConfig.orderTabType =0;
                        orderLayout.setVisibility(View.VISIBLE);
                        protocolFragment.setVisibility(View.GONE);
                        fenqiFragment.setVisibility(View.GONE);
                        break;
                    case R.id.my_fenqi_rb:
                        // Posts the TAG string through RxBus before switching to the fenqi
                        // container.
                        RxBus.getInstance().post(TAG);
                        AppConfig.orderTabType =2;
                        orderLayout.setVisibility(View.GONE);
                        fenqiFragment.setVisibility(View.VISIBLE);
                        protocolFragment.setVisibility(View.GONE);
                        break;
                    case R.id.my_protocol_rb:
                        AppConfig.orderTabType =1;
                        orderLayout.setVisibility(View.GONE);
                        fenqiFragment.setVisibility(View.GONE);
                        protocolFragment.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;


                }
            }
        });
	}
    @Override
    protected void onSaveInstanceState(Bundle bundle){
        bundle.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(bundle);
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// The back key finishes the screen and resets orderTabType to 0, so the next launch starts
		// on the order view; other keys go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
            AppConfig.orderTabType =0;
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}


    /**
     * The listener is static, so it outlives any one instance and serves whichever instance
     * receives onNewIntent.
     */
    public static void setZhongChouListener(ZhongChouDinDanInterface zhongChouListener) {
        MyZikaoIndicatorFragmentActivity.zhongChouListener = zhongChouListener;
    }
}
