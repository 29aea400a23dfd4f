/*
 * Feeds a pager with the four front tutorial pages, one new fragment per position from 0 to 3. The
 * pager reads getCount for the page total and calls getItem whenever it needs a page. Being a
 * state adapter, it may drop off-screen pages and rebuild them later through getItem.
 */
package com.telrofen.welcome_sdk.ui.tutorial.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telrofen.welcome_sdk.ui.tutorial.fragments.TutorialFront1Fragment;
import com.telrofen.welcome_sdk.ui.tutorial.fragments.TutorialFront2Fragment;
import com.telrofen.welcome_sdk.ui.tutorial.fragments.TutorialFront3Fragment;
import com.telrofen.welcome_sdk.ui.tutorial.fragments.TutorialFront4Fragment;

public class TutorialFrontAdapter extends FragmentStatePagerAdapter {

    /**
     * Instantiates a new front tutorial adapter.
     *
     * @param fm the fragment manager
     */
    public TutorialFrontAdapter(FragmentManager fm) {
        // Only the page on screen is resumed; neighbouring pages are held at the started state.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: {
                return TutorialFront1Fragment.newInstance();
            }
            case 1: {
                return TutorialFront2Fragment.newInstance();
            }

            case 2: {
                return TutorialFront3Fragment.newInstance();
            }
            case 3: {
                return TutorialFront4Fragment.newInstance();
            }
        }
        // Positions outside 0 to 3 return null; getCount keeps the pager inside that range.
        return null;
    }

    @Override
    public int getCount() {
        // Must match the number of cases handled in getItem.
        return 4;
    }
}
