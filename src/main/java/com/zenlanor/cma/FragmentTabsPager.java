/*
 * Builds a tabbed screen where a TabHost's tab strip and a ViewPager stay in step, with one
 * fragment per tab. Subclasses supply the fragment classes, a string-array resource of tab labels
 * and a header title. onCreate inflates the layout, and initViews calls setupTabs, which builds a
 * TabsAdapter and adds one tab per entry from createTabs. Tapping a tab runs onTabChanged, which
 * moves the pager, slides the indicator bar and calls selectTab; a swipe runs onPageSelected,
 * which sets the TabHost's current tab and so leads back into onTabChanged. Fragments can
 * implement TabActionHandler or TabLifecycle to receive header button clicks and selection events.
 */
package com.zenlanor.cma;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenlanor.cma.clauncher.CmaFragmentSupportActivity;

import java.util.ArrayList;
import java.util.HashMap;

import com.nineoldandroids.animation.ObjectAnimator;
import com.zenlanor.cma.clauncher.R;

public abstract class FragmentTabsPager extends CmaFragmentSupportActivity implements
		View.OnClickListener{

	public boolean tabChanging;

	protected TabHost tabHost;
	ViewPager viewPager;
	TabsAdapter pagerAdapter;
	TabWidget tabWidget;

	protected boolean debug = false;

	private boolean firstResume = true;

	/**
	 * Index of the selected tab, or -1 before the first selectTab; -1 tells selectTab that there
	 * is no earlier fragment to deselect.
	 */
	protected int currentTab = -1;

	/**
	 * Tag saved under "tab" by onSaveInstanceState and read back in onRestoreInstanceState.
	 */
	String restoredTab = null;

	View indicatorView;
	
	/**
	 * Screen width divided by the tab count, so 1080 px over 3 tabs gives 360; it serves as both
	 * the bar's width and the step for its x position.
	 */
	int indicatorWidth;

	/**
	 * button click
	 */
	@Override
	public void onClick(View view) {
		// The fragment is looked up through the adapter's cache, so currentTab must already hold a
		// valid index; a click with any other view id does nothing.
		Fragment currentFragment = pagerAdapter.getItem(currentTab);
		if (currentFragment.isAdded()
				&& currentFragment instanceof TabActionHandler
				&& view.getId() == R.id.btn_right) {
			((TabActionHandler) currentFragment)
					.onPrimaryClick(findViewById(R.id.btn_right));
		} else if (currentFragment.isAdded()
				&& currentFragment instanceof TabActionHandler
				&& view.getId() == R.id.btn_left) {
			((TabActionHandler) currentFragment)
					.onSecondaryClick(findViewById(R.id.btn_left));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除actionbar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The layout must be in place before initViews, whose findViewById lookups depend on it.
		setContentView(R.layout.fragment_tabs_pager);

		initViews();

		// click
		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
		// title
		final TextView textView = (TextView) findViewById(R.id.tv_title);
		textView.setText(getHeaderTitle());

	}

	@Override
	public void onDestroy() {
		if (debug) {
			int oldTab = currentTab;
		}

		// The tab and pager listeners and the adapter are detached first, so neither widget calls
		// back into this activity while it is torn down.
		tabHost.setOnTabChangedListener(null);
		viewPager.setOnPageChangeListener(null);
		viewPager.setAdapter(null);
		super.onDestroy();
		viewPager.removeAllViews();
		pagerAdapter.clearTabs();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (debug) {
			TextUtils.isEmpty(getTabTag(currentTab));
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle inState) {
		super.onRestoreInstanceState(inState);
		if (inState != null) {
			restoredTab = inState.getString("tab");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (debug && !firstResume) {
			TextUtils.isEmpty(getTabTag(currentTab));
		}
		firstResume = false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the tag rather than the index, which restoredTab later hands to
		// setCurrentTabByTag.
		outState.putString("tab", tabHost.getCurrentTabTag());
	}

	protected void selectTab(int index) {

		// Keeps the old index so the fragment that is losing selection can be told after
		// currentTab moves on.
		int previous = currentTab;
		currentTab = index;

		if (debug) {
			TextUtils.isEmpty(getTabTag(previous));
			TextUtils.isEmpty(getTabTag(currentTab));
		}
		final int count = tabWidget.getChildCount();
		
		for (int i = 0; i < count; i++) {
			// The selected index gets the selected background and text colors; every other child
			// gets the normal ones.
			tabWidget.getChildAt(i).setBackgroundResource(index==i?R.color.tab_bg_selected:R.color.tab_bg_normal);
			((TextView) tabWidget.getChildAt(i)).setTextColor(index==i?getResources().getColor(R.color.tab_text_selected):getResources().getColor(R.color.tab_text_normal));
		}



		// On the first call previous is -1, so no fragment is deselected.
		if (previous != -1) {
			Fragment olderFragment = pagerAdapter
					.getItem(previous);
			if (olderFragment.isAdded()
					&& olderFragment instanceof TabLifecycle) {
				((TabLifecycle) olderFragment).onTabDeselected();
			}
		}

		Fragment newFragment = pagerAdapter.getItem(currentTab);
		// Only the right header button is passed to bindButtons, and only to a fragment that is
		// attached.
		if (newFragment.isAdded() && newFragment instanceof TabActionHandler) {
			((TabActionHandler) newFragment)
					.bindButtons(findViewById(R.id.btn_right));
		}
		if (newFragment.isAdded() && newFragment instanceof TabLifecycle) {
			((TabLifecycle) newFragment).onTabSelected(tabHost);
		}
	}


	protected void setupTabs() {
		// The adapter's constructor registers it as the TabHost's change listener and as the
		// pager's adapter and page listener.
		pagerAdapter = new TabsAdapter(getSupportFragmentManager(), this,
				tabHost, viewPager);

		ComponentEntry[] mTabs = createTabs();
		TabIndicatorFactory factory = new TabIndicatorFactory(this,
		tabHost.getTabWidget());
		Bundle[] arguments = getTabArguments();

		final int length = mTabs.length;
		for (int i = 0; i < length; i++) {

			final ComponentEntry mTab = mTabs[i];

			// The entry's label becomes the tab tag, and its packageName field, which holds the
			// display text from the names array, becomes the indicator text; a non-null arguments
			// array must have an entry for every index.
			pagerAdapter.addTab(tabHost.newTabSpec(mTab.label).setIndicator(
					factory.createTabIndicator(mTab.packageName)),
					mTab.targetClass, arguments == null ? null : arguments[i]);
			mTabs[i] = null;
		}
		
		int width = SystemUtils.getScreenWidth(this);
		
		final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
		// mTabs.length still holds the tab count after the loop has nulled the entries.
		indicatorWidth = width/mTabs.length;
		layoutParams.width = indicatorWidth;
		indicatorView.setLayoutParams(layoutParams);
	}

	protected void initViews() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// TabHost needs setup() before tabs are added to it when it is found by id rather than
		// hosted by a TabActivity.
		tabHost.setup();

		viewPager = (ViewPager) findViewById(R.id.tabs_pager);

		tabWidget = (TabWidget) findViewById(android.R.id.tabs); 
		tabWidget.setDividerDrawable(null);//to remove the dividing line
		indicatorView = findViewById(R.id.tab_indicator);
		setupTabs();
		
		viewPager.setAdapter(pagerAdapter);

		
		// A saved tag takes priority; otherwise the subclass's default index is used.
		if (restoredTab != null) {
			tabHost.setCurrentTabByTag(restoredTab);
		} else {
			tabHost.setCurrentTab(getDefaultTab());
		}
	}
	
	protected ComponentEntry[] createTabs() {
		Resources res = getResources();
		final String[] tags = getTabTags();
		final String[] names = res.getStringArray(getTabNamesArrayId()); 
		final Class[] classes = getTabClasses();
		// Names and classes must both be present and of equal length, and tags, when given, must
		// match them; any mismatch throws.
		if (names ==null || classes ==null || classes.length != names.length || tags !=null && tags.length != classes.length) {
			throw new RuntimeException(" you use incorrect resource for tab ");
		}
		
		final int length = classes.length;

		ComponentEntry[] mTabs = new ComponentEntry[length];
		
		for (int i = 0; i < length; i++) {
			mTabs[i] = new ComponentEntry();
			// Without tags each label is the class name plus the index, for example "Foo:1", so
			// tags stay unique even when a class repeats, which matters because the adapter caches
			// fragments by tag.
			mTabs[i].label = tags == null?(new String(classes[i].getName() + ":" + i)):tags[i];
			mTabs[i].packageName = names[i];
			mTabs[i].targetClass = classes[i];

		}
		return mTabs;
	}
	
	class TabIndicatorFactory {
		private final Context context;
		private final TabWidget tabWidget;
		private int tabCount = 5;
        
		
		TabIndicatorFactory(Context context, TabWidget tabWidget) {
			this.context = context;
			this.tabWidget = tabWidget;
			
			//get window width
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			
			width = width/tabCount;
			
		}

		/**
		 * Inflates with tabWidget as parent but does not attach, so layout params come from the
		 * widget while TabHost adds the view itself.
		 */
		public View createTabIndicator(CharSequence label) {
		    final LayoutInflater inflater =
		            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    
		    final View view = inflater.inflate(R.layout.tab_indicator_item, tabWidget, false);

		    final TextView tv = (TextView) view.findViewById(R.id.title);
		    tv.setText(label); 
		    tv.setTextColor(getResources().getColor(R.color.tab_text_normal));
		    
		    return view;
		}
	
}
	
	/**
	 * One fragment class per tab, in tab order; its length must equal the names array.
	 */
	protected abstract Class[] getTabClasses();
	
	protected abstract int getTabNamesArrayId();
	protected abstract CharSequence getHeaderTitle();
	
	/**
	 * Returning null makes createTabs build tags from class names and indices.
	 */
	protected String[]getTabTags(){
		return null;
	}
	
	 /**
	  * Read only in debug checks: maps indexes 0 to 2 to fixed strings and returns null for any
	  * other index.
	  */
	 private String getTabTag(int tabIndex) {
		
		 	switch (tabIndex) {
		     case 0:
		         return "theme_new_during";
			case 1:
				return "theme_hot_during";
			case 2:
				return "theme_category_during";
		     default:
		         return null;
		 	}

		 }
	 /**
	  * Null gives every tab null arguments; otherwise entry i is passed to the fragment for tab i.
	  */
	 protected Bundle[] getTabArguments(){
		 return null;
	 }
     
	 protected int getDefaultTab() {
			return 0;
		}

	/**
	 * Keeps tabInfos parallel to the TabHost's tabs and caches one fragment per tag, so getItem
	 * returns the live instance that selectTab and onClick talk to.
	 */
	public class TabsAdapter extends FragmentPagerAdapter implements
			TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

		final class TabInfo {
			private final String tag;
			private final Class<?> fragmentClass;
			private final Bundle args;

			TabInfo(String _tag, Class<?> _class, Bundle _args) {
				tag = _tag;
				fragmentClass = _class;
				args = _args;
			}
		}

		private final Context context;
		private final TabHost tabHost;
		private final ViewPager viewPager;
		private final ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();
		
		private HashMap<String, Fragment> fragmentCache = new HashMap<String, Fragment>();

		/**
		 * TabHost needs content for every tab, so each tab gets an empty zero-sized View while the
		 * pager shows the real fragments.
		 */
		class DummyTabFactory implements TabHost.TabContentFactory {

			private final Context context;
			
			public DummyTabFactory(Context context) {
				this.context = context;
			}

			@Override
			public View createTabContent(String tag) {
				View v = new View(context);
				
				v.setMinimumWidth(0);
				v.setMinimumHeight(0);
				
				return v;
			}
		}

		public TabsAdapter(FragmentManager fm, FragmentActivity activity,
				TabHost tabHost, ViewPager pager) {
			super(fm);
			context = activity;
			this.tabHost = tabHost;
			viewPager = pager;

			this.tabHost.setOnTabChangedListener(this);
			viewPager.setAdapter(this);
			viewPager.setOnPageChangeListener(this);
		}

		@Override
		public int getCount() {
			return tabInfos.size();
		}
		
		@Override
		public void onTabChanged(String tabId) {
			// selectTab has not run yet, so currentTab still holds the old index and delta is how
			// far the selection moved.
			final int position = tabHost.getCurrentTab();
			viewPager.setCurrentItem(position);
			
			final int delta = position - currentTab;
			// With indicatorWidth 360 and position 2, the bar animates to x = 720 over 200 ms;
			// nothing animates when delta is zero or the width is still unset.
			if (delta * indicatorWidth != 0) {
				final ObjectAnimator mAnimator = ObjectAnimator.ofFloat(indicatorView, "x", indicatorWidth * position);
				mAnimator.setDuration(200);
				mAnimator.setInterpolator(new LinearInterpolator());
				mAnimator.start();
			}
			
			selectTab(position);
			
		}
		
		/**
		 * The TabInfo is added before tabHost.addTab so that getCount matches the tab strip when
		 * tabs change.
		 */
		public void addTab(TabHost.TabSpec tabSpec, Class<?> _class, Bundle _args) {
			tabSpec.setContent(new DummyTabFactory(context));
			String tag = tabSpec.getTag();

			TabInfo info = new TabInfo(tag, _class, _args);
			tabInfos.add(info);
			tabHost.addTab(tabSpec);
		}

		public void clearTabs() {
			tabInfos.clear();
		}
		
		@Override
		public Fragment getItem(int position) {
			// Reuses the cached fragment for the tag, or creates the class with its arguments and
			// caches it.
			final TabInfo info = tabInfos.get(position);
			Fragment fragment = fragmentCache.get(info.tag);
			if (fragment == null) {
				fragment = Fragment.instantiate(context,
						info.fragmentClass.getName(), info.args);
				fragmentCache.put(info.tag, fragment);
			}
			return fragment;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			tabChanging = false;
			TabWidget widget = tabHost.getTabWidget();

			// Descendant focus is blocked while the tab changes so the tab strip does not take
			// focus, then the old setting is restored.
			final int oldFocusability = widget.getDescendantFocusability();
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

			final int oldTab = tabHost.getCurrentTab();
			// If the position differs from the current tab, TabHost fires onTabChanged, which runs
			// the indicator animation and selectTab.
			tabHost.setCurrentTab(position);

			widget.setDescendantFocusability(oldFocusability);

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The FragmentManager may return an existing fragment instead of calling getItem, so
			// the cache is updated to the instance actually attached.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fragmentCache.put(tabInfos.get(position).tag, fragment);
			return fragment;
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
		}
	}

	/**
	 * Header button handlers for the current tab's fragment: bindButtons gets the right button,
	 * and the right and left clicks map to primary and secondary.
	 */
	public interface TabActionHandler {
		public void bindButtons(View view);

		public void onPrimaryClick(View view);

		public void onSecondaryClick(View view);
	}

	/**
	 * Selection callbacks; onTabSelected receives the TabHost.
	 */
	public interface TabLifecycle {
		public void onTabSelected(View view);

		public void onTabDeselected();
	}
}
