/*
 * Supplies a pager with four passport tutorial pages, creating a new fragment for each position
 * from 0 to 3. The pager asks getCount for the total and getItem for each page it shows. Pages
 * that leave the screen may be destroyed with their state saved, then rebuilt through getItem.
 */
package com.telrofen.welcome_sdk.ui.tutorial.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telrofen.welcome_sdk.ui.tutorial.fragments.TutorialPassport1Fragment;
import com.telrofen.welcome_sdk.ui.tutorial.fragments.TutorialPassport2Fragment;
import com.telrofen.welcome_sdk.ui.tutorial.fragments.TutorialPassport3Fragment;
import com.telrofen.welcome_sdk.ui.tutorial.fragments.TutorialPassport4Fragment;

public class TutorialPassportAdapter extends FragmentStatePagerAdapter {

    /**
     * Instantiates a new passport tutorial adapter.
     *
     * @param fm the fragment manager
     */
    public TutorialPassportAdapter(FragmentManager fm) {
        // Only the current page reaches the resumed state; the others stop at started.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: {
                return TutorialPassport1Fragment.newInstance();
            }
            case 1: {
                return TutorialPassport2Fragment.newInstance();
            }

            case 2: {
                return TutorialPassport3Fragment.newInstance();
            }

            case 3: {
                return TutorialPassport4Fragment.newInstance();
            }

        }
        // Any position other than 0 to 3 yields null; the pager never asks for one while getCount
        // returns 4.
        return null;
    }

    @Override
    public int getCount() {
        // Kept equal to the four cases in getItem.
        return 4;
    }
}
