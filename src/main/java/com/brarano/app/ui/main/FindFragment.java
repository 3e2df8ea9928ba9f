/*
 * Runs a Hot, New and optional Match page in a ViewPager, with a title bar of matching tabs and a
 * More menu. Tab clicks and page swipes both go through selectTab, which restyles the tab labels
 * and underlines and posts a TabChangedEvent. setCurrentPage moves the pager only to an index
 * inside fragmentTags. setupTabs keeps the child fragments and fragmentTags in line with the Match
 * tab's visibility, which refreshMatchTab sets from login and match state. EventBus events, a
 * broadcast receiver held from onAttach to onDestroy, and the resume hook refresh the page in
 * view.
 */
package com.brarano.app.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarano.app.R;
import com.brarano.app.common.ApiUrls;
import com.brarano.app.core.MeowApp;
import com.brarano.app.logic.ForbiddenUserManager;
import com.brarano.app.logic.videogame.DynamicRepository;
import com.brarano.app.logic.videogame.GameManager;
import com.brarano.app.logic.videogame.MessageManager;
import com.brarano.app.logic.videogame.UserInfoManager;
import com.brarano.app.logic.videogame.model.GameUserInfo;
import com.brarano.app.ui.Navigator;
import com.brarano.app.ui.base.BaseFragment;
import com.brarano.app.ui.event.TabChangedEvent;
import com.brarano.app.ui.widget.ActionItem;
import com.brarano.app.ui.widget.ActionMenu;
import com.brarano.app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现
 */
public class FindFragment extends BaseFragment {
  @BindView(R.id.rlBar) RelativeLayout rlBar;
  @BindView(R.id.tvHot) TextView tvHot;
  @BindView(R.id.tvNew) TextView tvNew;
  @BindView(R.id.tvMatch) TextView tvMatch;
  @BindView(R.id.ibMore) ImageButton ibMore;
  @BindView(R.id.header_red_dot) View headerRedDot;
  // 内容区域
  @BindView(R.id.flContainer) FrameLayout flContainer;
  @BindView(R.id.viewpager) ViewPager viewpager;
  @BindView(R.id.new_bottom) View new_bottom;
  @BindView(R.id.hot_bottom) View hot_bottom;
  @BindView(R.id.match_bottom) View match_bottom;

  @BindView(R.id.tab_match) View tabMatch;
  /**
   * Built in initMoreMenu during onViewCreated; onIbMoreClick relies on it being set by then.
   */
  private ActionMenu moreMenu;
  /**
   * Stays null until onAttach registers a receiver; onDestroy unregisters only when it is
   * non-null.
   */
  private UpdateNumReceiver updateReceiver = null;
  /**
   * Ordered tags of the pages that exist; its size is the adapter's page count. Null until
   * setupTabs first runs.
   */
  List<String> fragmentTags;

  /**
   * Index 0 is Hot, 1 is New and 2 is Match, the same mapping used by getItem, onPageSelected and
   * getCurrentFragmentTag.
   */
  private int selectedTab = 0; // 当前选中的Tab
  private MainPagerAdapter pagerAdapter;
  /**
   * selectTab stores the index first, then setCurrentPage moves the pager. The pager's
   * onPageSelected calls selectTab again with the same index, and that call returns early.
   */
  @OnClick(R.id.tab_hot) void onClickHot() {
    selectTab(0,false);
    setCurrentPage(selectedTab);
  }

  @OnClick(R.id.tab_new) void onClickNew() {
    selectTab(1,false);
    setCurrentPage(selectedTab);
  }

  @OnClick(R.id.tab_match) void onClickMatch() {
    selectTab(2,false);
    setCurrentPage(selectedTab);
  }

  /**
   * Asks the managers to refresh the unread count and both the hot and new lists; runs on view
   * creation and on each update_num broadcast.
   */
  private void refreshGameState(){
    MessageManager.getInstance().refreshUnreadCount();
    DynamicRepository.getInstance().refresh(DynamicRepository.TYPE_HOT);
    DynamicRepository.getInstance().refresh(DynamicRepository.TYPE_NEW);
  }

  /**
   * The action string here must equal the one UpdateNumReceiver.onReceive checks, or broadcasts
   * are received and ignored.
   */
  public void registerUpdateReceiver() {
    // 实例化过滤器并设置要过滤的广播
    IntentFilter intentFilter = new IntentFilter("com.brarano.receiver.action.update_num");
    updateReceiver = new UpdateNumReceiver();
    getActivity().registerReceiver(updateReceiver, intentFilter);
  }

  /**
   * Non-static inner class, so onReceive can call refreshGameState on the enclosing fragment.
   */
  class UpdateNumReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (action == null) {
        return;
      }
      if (action.equals("com.brarano.receiver.action.update_num")) {
        refreshGameState();
      }
    }
  }

  /**
   * Each attach registers a receiver; onDestroy is where it is unregistered.
   */
  @Override public void onAttach(Context context) {
    registerUpdateReceiver();
    super.onAttach(context);
  }

  /**
   * Lets event type 81 reload the screen only until one reload succeeds; it is cleared only when
   * the activity was on top, so a later event can retry.
   */
  boolean initialLoad = true;

  /**
   * Maps pages to fragments by fixed position (0 Hot, 1 New, 2 Match), looked up by tag among
   * fragments already added. The count is fragmentTags' size, so with two tags position 2 is never
   * requested.
   */
  private class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public Fragment getItem(int position) {
      if (position == 0) {
        return findFragmentByTag("HotFragment");
      } else if (position == 1) {
        return findFragmentByTag("NewFragment");
      } else if (position == 2) {
        return findFragmentByTag("MatchFragment");
      }
      // Any position above 2 has no page.
      return null;
    }

    @Override public int getCount() {
      return fragmentTags == null ? 0 : fragmentTags.size();
    }
  }

  private void setCurrentPage(int i) {
    // Index must be in range of fragmentTags. Without the Match page, setCurrentPage(2) does
    // nothing.
    if (viewpager == null || fragmentTags == null || fragmentTags.size() <= i || i < 0) {
      return;
    }
    viewpager.setCurrentItem(i);
  }

  /**
   * forceSetTab restyles even when the index is unchanged. Startup needs this because selectedTab
   * is already 0, so selectTab(0, false) would return at once. An index outside 0 to 2 is still
   * stored, but nothing is restyled and no event is posted.
   */
  private void selectTab(int index, boolean forceSetTab) {
    if (selectedTab == index && !forceSetTab) {
      return;
    }
    selectedTab = index;

    final int selectedTextColor = getResources().getColor(R.color.font_color_6);
    final int normalTextColor = getResources().getColor(R.color.font_color_3);

    switch (selectedTab) {
      case 0:
        tvHot.setTextColor(selectedTextColor);
        tvNew.setTextColor(normalTextColor);
        tvMatch.setTextColor(normalTextColor);
        hot_bottom.setVisibility(View.VISIBLE);
        new_bottom.setVisibility(View.INVISIBLE);
        match_bottom.setVisibility(View.INVISIBLE);
        break;
      case 1:
        tvHot.setTextColor(normalTextColor);
        tvMatch.setTextColor(normalTextColor);
        tvNew.setTextColor(selectedTextColor);
        hot_bottom.setVisibility(View.INVISIBLE);
        new_bottom.setVisibility(View.VISIBLE);
        match_bottom.setVisibility(View.INVISIBLE);
        break;
      case 2:
        tvHot.setTextColor(normalTextColor);
        tvMatch.setTextColor(selectedTextColor);
        tvNew.setTextColor(normalTextColor);
        hot_bottom.setVisibility(View.INVISIBLE);
        new_bottom.setVisibility(View.INVISIBLE);
        match_bottom.setVisibility(View.VISIBLE);
        break;
      default:
        return;
    }
    // Reached only after one of the three cases restyled the bar, so every TabChangedEvent follows
    // a real restyle.
    postTabChangedEvent();
  }

  private void postTabChangedEvent() {
    EventBus.getDefault().post(new TabChangedEvent());
  }

  /**
   * Shows the menu anchored at the More button.
   */
  @OnClick(R.id.ibMore) void onIbMoreClick() {
    moreMenu.show(ibMore);
  }

  /**
   * Safe to call repeatedly, as refreshMatchTab does. Fragments are added only when their tag is
   * missing, and the list is rebuilt only when it is null or empty. The Match page is there while
   * refreshMatchTab shows its tab. The adapter is notified only once it exists.
   */
  public void setupTabs() {
    // Visibility of the Match tab decides the page set, so refreshMatchTab sets it before calling
    // here.
    boolean showMatch = tabMatch.getVisibility() == View.VISIBLE;
    if (findFragmentByTag("NewFragment") == null) {
      addFragment(new NewFragment(), "NewFragment");
    }
    if (findFragmentByTag("HotFragment") == null) {
      addFragment(new HotFragment(), "HotFragment");
    }
    if (!showMatch) {
      removeFragment("MatchFragment");
    } else if (findFragmentByTag("MatchFragment") == null) {
      addFragment(new MatchFragment(), "MatchFragment");
    }
    // A fresh list starts as New then Hot; Match is appended below.
    if (fragmentTags == null || fragmentTags.size() == 0) {
      fragmentTags = new ArrayList<>(2);
      fragmentTags.add("NewFragment");
      fragmentTags.add("HotFragment");
    }
    // Removing before the conditional add keeps Match last and never duplicated. For example,
    // [New, Hot, Match] becomes [New, Hot] when hidden, and stays [New, Hot, Match] when shown.
    fragmentTags.remove("MatchFragment");
    if (showMatch) {
      fragmentTags.add("MatchFragment");
    }

    // On the first passes from onViewCreated the adapter does not exist yet; it reads fragmentTags
    // when it is created.
    if (pagerAdapter != null) {
      pagerAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Builds the tag list on first request, so callers never get an empty list before setup.
   */
  @Override protected List<String> getTabTags() {
    if (fragmentTags == null || fragmentTags.size() == 0) {
      setupTabs();
    }
    return fragmentTags;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_find, container, false);
    ButterKnife.bind(this, view);
    initTitleBar(rlBar);
    refreshGameState();
    return view;
  }

  /**
   * Order matters. setupTabs and initMoreMenu (through refreshMatchTab) settle fragmentTags before
   * the adapter is created, so its first getCount sees the final page set.
   */
  @Override  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // init Model
    prepareData();

    setupTabs();

    initMoreMenu();

    pagerAdapter = new MainPagerAdapter(getFragmentManager());
    viewpager.setAdapter(pagerAdapter);
    // Keeps the tab bar in step with swipes, and tells the new page it was selected.
    viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageSelected(int position) {
        Fragment fragment = null;
        if (position == 0) {
          fragment = findFragmentByTag("HotFragment");
          selectTab(0,false);
        } else if (position == 1) {
          fragment = findFragmentByTag("NewFragment");
          selectTab(1,false);
        } else if (position == 2) {
          fragment = findFragmentByTag("MatchFragment");
          selectTab(2,false);
        }
        // Only pages that are BaseFindFragment get the onTabSelected callback.
        if (fragment != null && fragment instanceof BaseFindFragment) {
          ((BaseFindFragment) fragment).onTabSelected();
        }
      }

      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
    // Forced because selectedTab starts at 0, so an unforced call would skip the initial styling.
    selectTab(0,true);
    setCurrentPage(selectedTab);
  }

  /* 添加菜单 */
  private ActionItem createMenuItem(int id, int titleResId, int iconResId) {
    // An icon id of zero or less means no icon.
    ActionItem item = new ActionItem(id, getString(titleResId), null);
    if (iconResId > 0) {
      item.setIcon(getResources().getDrawable(iconResId));
    }
    return item;
  }

  /* 初始化菜单 */
  private void initMoreMenu() {
    moreMenu = null;
    moreMenu = new ActionMenu(getActivity(), 1);
    moreMenu.setShowArrow(true);

    // add history,
    final ActionItem historyItem = createMenuItem(2, R.string.chat_record, R.drawable.host_more_icon_jl);
    moreMenu.addAction(historyItem, R.layout.action_video_game_item_vertical);

    // add help,
    final ActionItem feedbackItem = createMenuItem(3, R.string.help, R.drawable.host_more_icon_help);
    moreMenu.addAction(feedbackItem, R.layout.action_video_game_item_vertical);
    moreMenu.setShowArrow(false);
    moreMenu.setCancelable(false);
    int width = DensityUtils.dpToPx(120f);
    moreMenu.setWidth(width);
    moreMenu.setBackgroundResource(R.drawable.host_choose_pop_bg);
    // Must follow the menu's creation, because bindMenuActions does nothing while moreMenu is
    // null.
    bindMenuActions();
    refreshMatchTab();
  }

  // 是否要显示比赛tab
  public void refreshMatchTab() {
    // The Match tab is shown only when the user is logged in, their info exists, its match status
    // is 1 and matches are enabled; otherwise it is GONE. setupTabs runs either way.
    GameUserInfo gameUserInfo = GameManager.getInstance().getSelf();
    if (tabMatch != null) {
      if (MeowApp.getInstance().isLoggedIn() && gameUserInfo != null && gameUserInfo.getMatchStatus() == 1
          && UserInfoManager.getInstance().isMatchEnabled()) {
        tabMatch.setVisibility(View.VISIBLE);
      } else {
        tabMatch.setVisibility(View.GONE);
      }
    }
    setupTabs();
  }

  /* 绑定动作 */
  private void bindMenuActions() {
    if (moreMenu != null) {
      // Action ids other than 2 and 3 are ignored.
      moreMenu.setOnItemClickListener(new ActionMenu.ItemClickListener() {
        @Override public void onItemClick(ActionMenu actionMenu, int position, int actionId) {
          switch (actionId) {
            case 2:
              Navigator.openChatRecord(0);
              break;
            case 3:
              Navigator.openWebPage(ApiUrls.feedbackPageUrl);
              break;
          }
        }
      });
    }
  }

  /**
   * Type 20 refreshes when this activity is on top. Type 81 reloads only for the current user's
   * own uid, and only until initialLoad is cleared. Negative or null events are dropped.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onUserProfileMgrEvent(UserInfoManager.UserInfoEvent event) {
    if (event == null || event.getEventType() < 0) {
      return;
    }
    int eventId = event.getEventType();
    switch (eventId) {
      case 20:
        if (Navigator.getInstance().isActivityOnTop(getActivity())) {
          prepareData();
          onDataReady();
          refreshMatchTab();
          refreshCurrentFragment(false);
        }
        break;
      case 81:
        if (initialLoad && MeowApp.getInstance().getUid().equals(event.userId)) {
          if (Navigator.getInstance().isActivityOnTop(getActivity())) {
            prepareData();
            onDataReady();
            refreshMatchTab();
            initialLoad = false;
          }
          break;
        }
        break;
    }
  }

  /**
   * Type 83 does a full reload of the page in view; other types are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onVideoGameMgrEvent(GameManager.GameStatusEvent event) {
    if (event == null || event.getEventType() < 0) {
      return;
    }
    int eventId = event.getEventType();
    switch (eventId) {
      case 83:
        onDataReady();
        refreshCurrentFragment(true);
        break;
    }
  }

  /**
   * refreshAll picks reloadData over refreshData. Nothing happens when the page is missing or is
   * not a BaseFindFragment.
   */
  public void refreshCurrentFragment(boolean refreshAll) {
    Fragment fragment = findFragmentByTag(getCurrentFragmentTag());
    if (fragment != null && fragment instanceof BaseFindFragment) {
      if (refreshAll) {
        ((BaseFindFragment) fragment).reloadData();
      } else {
        ((BaseFindFragment) fragment).refreshData();
      }
    }
  }

  /**
   * Derives the tag from selectedTab rather than from fragmentTags; an unknown index gives null.
   */
  public String getCurrentFragmentTag() {
    switch (selectedTab) {
      case 0:
        return "HotFragment";
      case 1:
        return "NewFragment";
      case 2:
        return "MatchFragment";
      default:
        return null;
    }
  }

  /**
   * Forwards the visibility hint only when the current page is a MatchNativeFragment.
   */
  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    Fragment fragment = findFragmentByTag(getCurrentFragmentTag());
    if (fragment != null && fragment instanceof MatchNativeFragment) {
      fragment.setUserVisibleHint(isVisibleToUser);
    }
  }

  @Override protected boolean shouldLazyLoad() {
    return true;
  }

  /* 准备数据 */
  private void prepareData() {

  }

  private void onDataReady() {
  }

  /**
   * One set flag causes one reload of the current page; the flag is cleared even when that page is
   * not a BaseFindFragment.
   */
  @Override protected void onFragmentResume() {
    super.onFragmentResume();
    if(ForbiddenUserManager.getInstance().needRefresh()){
      Fragment fragment = findFragmentByTag(getCurrentFragmentTag());
      if (fragment instanceof BaseFindFragment){
        ((BaseFindFragment)fragment).reloadData();
      }
      ForbiddenUserManager.getInstance().setNeedRefresh(false);
    }
  }

  /**
   * Unregisters before super.onDestroy, while getActivity is still used for the call.
   */
  @Override public void onDestroy() {
    if (updateReceiver != null) {
      getActivity().unregisterReceiver(updateReceiver);
    }
    super.onDestroy();
  }
}
