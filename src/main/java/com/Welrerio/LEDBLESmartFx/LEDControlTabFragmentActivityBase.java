/*
 * Reads the title, addresses and type that open put in the intent, builds the bar and a
 * horizontally scrolling TabWidget, and registers one tab per page from addPages. Three parallel
 * lists, tabTags, pageClasses and tabIndicators, are indexed by tab position and filled together
 * in addPage. selectTab uses them to swap fragments in pageContainer, mark the label and compute
 * scrollTargetX. onScrollSettled shows or hides the side indicators from the strip's offset.
 * Commands from the pages go out through sendCommand to all of deviceAddresses.
 */
package com.Welrerio.LEDBLESmartFx;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.Welrerio.LEDBLESmartFx.COMM.ConnectionManager;
import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.Common.AppPreferences;
import com.Welrerio.LEDBLESmartFx.UserControl.UserControl;

import java.util.ArrayList;

import smb.android.controls.SMBActivityBase;

/**
 * The control screen for one device or a group: the UserControl bar (back, power, refresh), a
 * scrolling strip with one tab per control page for the device type, and the help mask.
 * <p>
 * Page contract: a page is an android.app.Fragment with a public no-argument constructor. It joins
 * the tab host with one line in addPages, e.g.
 * {@code addPage("Functions", R.string.Control_Tab_Functions, LEDFunctionsFragment.class);}
 * The page reaches its screen with {@code (LEDControlTabFragmentActivityBase) getActivity()}:
 * deviceAddresses and deviceType are the devices it controls, and sendCommand(command) sends one
 * command to all of them through ConnectionManager.
 */
public class LEDControlTabFragmentActivityBase extends SMBActivityBase implements TabHost.TabContentFactory {
    /**
     * Intent keys that open writes and onCreate reads back.
     */
    static final String EXTRA_TITLE = "DeviceName";
    static final String EXTRA_ADDRESSES = "DeviceUniIDs";
    static final String EXTRA_TYPE = "DeviceType";
    static final String HELP_KEY = "ControlTabs";

    String[] deviceAddresses;
    int deviceType;
    /**
     * Parallel lists: entry i of each belongs to tab i, so they must always grow together, as
     * addPage does.
     */
    final ArrayList<String> tabTags = new ArrayList<String>();
    final ArrayList<Class<? extends Fragment>> pageClasses = new ArrayList<Class<? extends Fragment>>();
    final ArrayList<View> tabIndicators = new ArrayList<View>();
    String currentTabTag;
    TabHost tabHost;
    ObservableScrollView tabScrollView;
    /**
     * The offset that selectTab computes before posting ScrollRunnable.
     */
    int scrollTargetX;
    View leftIndicator;
    View rightIndicator;
    ScrollHandler scrollHandler;
    View helpMaskView;
    long lastHelpToastTime = 0;
    LEDControlTabFragmentActivityBase ownerActivity = this;
    UserControl userControl;

    /**
     * Starts the control screen for the given devices, all of one device type.
     */
    static void open(Context context, String title, ArrayList<String> addresses, int type) {
        Intent intent = new Intent(context, LEDControlTabFragmentActivityBase.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putStringArrayListExtra(EXTRA_ADDRESSES, addresses);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * The device types whose timers keep warm and cool white levels (see TimerItemAdapter) are the
     * colour-temperature ones; every other type drives RGB colour.
     */
    static boolean isColorTemperatureType(int type) {
        // Only these two types get the CCT pages in addPages.
        return type == DeviceInfo.MODE_STROBE || type == DeviceInfo.BRIGHTNESS_MAX;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_tabs);
        ArrayList<String> addresses = getIntent().getStringArrayListExtra(EXTRA_ADDRESSES);
        deviceAddresses = addresses.toArray(new String[addresses.size()]);
        // Without a type extra, the screen falls back to DeviceInfo.DEFAULT_TYPE and to whichever
        // page set that type selects.
        deviceType = getIntent().getIntExtra(EXTRA_TYPE, DeviceInfo.DEFAULT_TYPE);

        userControl = findViewById(R.id.userControl);
        userControl.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        userControl.setUserControlListener(new ControlCallback(this));
        // Timers: opens TimerListActivity (BleConnection devices) or TimerListActivityRFStar
        // (ProtocolConnection ones) with DeviceUniIDs, DeviceType and MinDeviceVersion.
        Button timersButton = new Button(this, null, android.R.attr.buttonStyleSmall);
        timersButton.setText(R.string.TIMER_Title);
        timersButton.setOnClickListener(new TimersClickListener(this));
        userControl.addView(timersButton);

        scrollHandler = new ScrollHandler(this);
        leftIndicator = findViewById(R.id.ivTabLeft);
        rightIndicator = findViewById(R.id.ivTabRight);
        tabScrollView = new ObservableScrollView(this, this);
        tabScrollView.setHorizontalScrollBarEnabled(false);
        tabScrollView.setFillViewport(true);
        TabWidget tabWidget = new TabWidget(this);
        // TabHost.setup() finds its TabWidget by the id android.R.id.tabs, so the strip holding
        // this widget must be in the layout before setup runs.
        tabWidget.setId(android.R.id.tabs);
        tabScrollView.addView(tabWidget, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((FrameLayout) findViewById(R.id.tabStrip)).addView(tabScrollView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabHost = findViewById(android.R.id.tabhost);
        // setup must come before addPages, since the tab host cannot take tabs before it.
        tabHost.setup();
        addPages();
        // Set only after the tabs exist, so the tab host's own switch to the first tab while
        // adding them does not reach the listener; selectTab is called directly instead.
        tabHost.setOnTabChangedListener(new TabChangeListener(this));
        // A type with no pages leaves no tab selected and currentTabTag null.
        if (!tabTags.isEmpty()) {
            currentTabTag = tabTags.get(0);
            selectTab(this, 0);
        }
        // The indicators are settled once the strip has been laid out, as after a scroll.
        scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(0, 0, 0), 150L);

        helpMaskView = findViewById(R.id.tvHelpMask);
        helpMaskView.setOnTouchListener(new HelpTouchListener(this));
        // The help mask shows on the first visit only, and the flag is cleared at once, so leaving
        // the screen early does not bring it back.
        if (AppPreferences.getInstance().isFirstRun(HELP_KEY)) {
            helpMaskView.setVisibility(View.VISIBLE);
            AppPreferences.getInstance().setNotFirstRun(HELP_KEY);
        }
        refresh();
    }

    /**
     * One line per page, in tab order.
     */
    void addPages() {
        if (isColorTemperatureType(deviceType)) {
            addPage("CCT", R.string.Control_Tab_CCT, LEDCCT_ALLFragment.class);
            addPage("Bulb", R.string.Control_Tab_Bulb, LEDCCT_BulbFragment.class);
            addPage("CoolWhite", R.string.Control_Tab_CoolWhite, LEDCoolWhileFragment.class);
        } else {
            // RGB pages (functions, custom modes, music, camera) join here, one addPage line each.
            addPage("Functions", R.string.FUNC_Tab_Functions, LEDFunctionsFragment.class);
            addPage("Custom", R.string.FUNC_Tab_Custom, LEDCustomModeListFragment.class);
            addPage("Music", R.string.Control_Tab_Music, LEDMusicFragment.class);
            addPage("Camera", R.string.Control_Tab_Camera, LEDCameraFragment.class);
        }
    }

    final void addPage(String tag, int titleId, Class<? extends Fragment> page) {
        TextView indicator = (TextView) getLayoutInflater().inflate(R.layout.control_tab_indicator, tabHost.getTabWidget(), false);
        indicator.setText(titleId);
        tabTags.add(tag);
        pageClasses.add(page);
        tabIndicators.add(indicator);
        // setContent(this) makes the tab host ask createTabContent for each tab's view.
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator).setContent(this));
        // The label goes (again) to the end of the strip, whose click on it changes the page, also
        // where addTab left it in the tab host itself.
        ((ViewGroup) indicator.getParent()).removeView(indicator);
        tabHost.getTabWidget().addView(indicator);
    }

    @Override
    public View createTabContent(String tag) {
        // The pages live in pageContainer; the tab host only needs an empty view per tab.
        return new View(this);
    }

    /**
     * Shows the page of the tab at index (its fragment is kept while other tabs are shown), marks
     * its label and scrolls the strip to centre that tab.
     */
    static void selectTab(LEDControlTabFragmentActivityBase activity, int index) {
        FragmentManager manager = activity.getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Every attached page is detached first so that only the chosen one stays attached; detach
        // keeps the fragment in the manager, so returning to a tab reattaches it instead of
        // building it again.
        for (String tag : activity.tabTags) {
            Fragment shown = manager.findFragmentByTag(tag);
            if (shown != null && !shown.isDetached()) {
                transaction.detach(shown);
            }
        }
        String tag = activity.tabTags.get(index);
        Fragment page = manager.findFragmentByTag(tag);
        if (page == null) {
            // On the first visit the page is built from its class name, which needs the public
            // no-argument constructor that the page contract asks for.
            transaction.add(R.id.pageContainer, Fragment.instantiate(activity, activity.pageClasses.get(index).getName()), tag);
        } else {
            transaction.attach(page);
        }
        transaction.commit();
        // Runs the transaction now rather than later, so the page is attached before this method
        // returns.
        manager.executePendingTransactions();
        activity.tabHost.getTabWidget().setCurrentTab(index);

        View tab = activity.tabIndicators.get(index);
        // Centres the tab: for example, a tab at left 400 and 100 wide in a 300-wide strip gives
        // 400 - (300 - 100) / 2 = 300, which puts the tab's middle, 450, at the strip's middle.
        activity.scrollTargetX = tab.getLeft() - (activity.tabScrollView.getWidth() - tab.getWidth()) / 2;
        activity.tabScrollView.post(new ScrollRunnable(activity));
    }

    /**
     * After the strip stops at offset l, an indicator shows on each side that has tabs out of
     * view.
     */
    static void onScrollSettled(LEDControlTabFragmentActivityBase activity, int l) {
        // Example: tabs 800 wide in a 300-wide view hide 500, so at l = 0 only the right indicator
        // shows and at l = 500 only the left. When all tabs fit, fillViewport makes the child as
        // wide as the view, hiddenWidth is 0, and both indicators hide at l = 0.
        int hiddenWidth = activity.tabScrollView.getChildAt(0).getWidth() - activity.tabScrollView.getWidth();
        activity.leftIndicator.setVisibility(l > 0 ? View.VISIBLE : View.GONE);
        activity.rightIndicator.setVisibility(l < hiddenWidth ? View.VISIBLE : View.GONE);
    }

    /**
     * Gives pages a typed way back to this screen; it always returns this instance.
     */
    LEDControlTabFragmentActivityBase getParentActivity() {
        return this;
    }

    /**
     * Switches the listed devices on or off in the background; the bar shows the state after.
     */
    static void applyToDevices(LEDControlTabFragmentActivityBase activity, ArrayList devices, boolean isOn) {
        activity.showLoading(activity.getString(R.string.Control_Switching));
        new SaveTabsTask(activity, devices, isOn).execute();
    }

    /**
     * Connects the screen's devices and shows the first one's power state in the bar.
     */
    void refresh() {
        showLoading(getString(R.string.Control_Connecting));
        new PowerStateTask(this).execute();
    }

    /**
     * Hides the loading that refresh and applyToDevices show.
     */
    void onTaskCompleted() {
        hideProgress();
    }

    /**
     * Sends one command to every device of this screen. False when one of them is unknown or not
     * ready.
     */
    public final boolean sendCommand(byte[] command) {
        return ConnectionManager.getInstance().sendToAll(deviceAddresses, command);
    }
}
