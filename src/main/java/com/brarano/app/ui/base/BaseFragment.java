/*
 * Shared lifecycle for the app's fragments: EventBus registration from onCreate to onDestroy, a
 * default view inflated and bound from getLayoutId, and a shown flag recomputed on every event
 * that can change visibility. onResume, onPause, onHiddenChanged and setUserVisibleHint all call
 * updateShown, which fires onShow or onHide only when the combined state flips. Tab pages are kept
 * in a map keyed by tag and reached through findFragmentByTag, addFragment and removeFragment.
 */
package com.brarano.app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.ButterKnife;

/**
 * Base of the app's pages. A page that does not build its own view gets the layout of
 * {@link #getLayoutId()} with its views bound. The page is registered with EventBus while it
 * lives, and hears {@link #onShow()} / {@link #onHide()} when it comes into or goes out of sight
 * (resumed, not hidden by a fragment transaction, and the current page of its pager).
 */
public abstract class BaseFragment extends Fragment {

    /** The pages of a tabbed page, by tag; the pager adapter adds them to the fragment manager. */
    private final Map<String, Fragment> tabFragments = new HashMap<>();
    private boolean eventBusRegistered;
    /**
     * The last visibility reported to the subclass; it starts false, so the first visible state
     * yields onShow.
     */
    private boolean shown;

    /** The layout the base class inflates when the page does not override onCreateView. */
    protected int getLayoutId() {
        return 0;
    }

    /** Whether the page receives EventBus events; a class without @Subscribe methods never does. */
    protected boolean registerEventBus() {
        return true;
    }

    /** Whether the page loads its data only once it is first shown. */
    protected boolean shouldLazyLoad() {
        return false;
    }

    /** Whether the page is only for a signed-in user. */
    protected boolean isLoginRequired() {
        return true;
    }

    /** Whether the page reloads its data each time it is shown. */
    protected boolean isAutoRefresh() {
        return true;
    }

    /** Whether the page has a title bar of its own. */
    protected boolean shouldShowTitleBar() {
        return false;
    }

    /** The page came into sight. */
    protected void onShow() {
    }

    /** The page was resumed (called from onResume). */
    protected void onFragmentResume() {
    }

    /** The page went out of sight. */
    protected void onHide() {
    }

    /** The tags of a tabbed page's pages, in tab order. */
    protected List<String> getTabTags() {
        return null;
    }

    protected Fragment findFragmentByTag(String tag) {
        // Looks only in this page's map, not in the fragment manager, and returns null for an
        // unknown tag.
        return tabFragments.get(tag);
    }

    protected void addFragment(Fragment fragment, String tag) {
        // A second fragment under the same tag replaces the first in the map.
        tabFragments.put(tag, fragment);
    }

    protected void removeFragment(String tag) {
        tabFragments.remove(tag);
    }

    /** Sets up the page's title bar; the app's bars need nothing beyond their layout. */
    protected void initTitleBar(View titleBar) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (registerEventBus()) {
            try {
                EventBus.getDefault().register(this);
                eventBusRegistered = true;
            } catch (EventBusException e) {
                // The class has no @Subscribe method.
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no layout id the fragment has no view, which Fragment allows; a subclass that
        // builds its own view overrides this method.
        if (getLayoutId() == 0) {
            return null;
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        // The fields are bound to the new view each time onCreateView runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onFragmentResume runs before updateShown, so a page resumed into sight gets it ahead of
        // onShow.
        onFragmentResume();
        updateShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This runs after super.onPause, when isResumed is already false, so a page that was
        // visible reports onHide.
        updateShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Pagers set the hint to mark their current page, and this call keeps the flag right when
        // the user pages while the fragment stays resumed.
        super.setUserVisibleHint(isVisibleToUser);
        updateShown();
    }

    @Override
    public void onDestroy() {
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
        super.onDestroy();
    }

    private void updateShown() {
        // Visible needs all three conditions: resumed, not hidden, and the pager's current page.
        // For example, a resumed page whose hint is false counts as out of sight.
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint();
        // Repeated calls with the same state do nothing, so onShow and onHide strictly alternate.
        if (visible == shown) {
            return;
        }
        shown = visible;
        if (visible) {
            onShow();
        } else {
            onHide();
        }
    }
}
