/*
 * Supplies TYPE_NEW as the list type and takes all list handling from BaseFindFragment.
 */
package com.brarano.app.ui.main;

import com.brarano.app.logic.videogame.DynamicRepository;

/**
 * Discover's New page.
 */
public class NewFragment extends BaseFindFragment {

    @Override
    protected int getListType() {
        return DynamicRepository.TYPE_NEW;
    }
}
