/*
 * Supplies TYPE_HOT as the list type; all loading and drawing comes from BaseFindFragment.
 */
package com.brarano.app.ui.main;

import com.brarano.app.logic.videogame.DynamicRepository;

/**
 * Discover's Hot page.
 */
public class HotFragment extends BaseFindFragment {

    @Override
    protected int getListType() {
        return DynamicRepository.TYPE_HOT;
    }
}
