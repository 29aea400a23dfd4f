package com.tornelia.icedroidplus.core.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tornelia.icedroidplus.core.global.utility.IceTheme;

/**
 * A screen of the app: inflates its layout into view, then binds it (loadFragment) and sets the
 * hotel's texts (setIceDescriptions). What it opens goes to the host's ChangeFragmentListener.
 */
public abstract class BaseIceFragment extends Fragment {
    protected View view;
    protected Context context;
    protected IceTheme mTheme = new IceTheme();
    protected ChangeFragmentListener changeFragmentListener;

    public interface ChangeFragmentListener {
        void changeFragment(BaseIceFragment fragment, String title, String image, float weight);
    }

    public void setChangeFragmentListener(ChangeFragmentListener changeFragmentListener) {
        this.changeFragmentListener = changeFragmentListener;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, int layoutRes) {
        this.context = requireContext();
        this.view = inflater.inflate(layoutRes, container, false);
        loadFragment();
        setIceDescriptions();
        return this.view;
    }

    public abstract void loadFragment();

    protected abstract void setIceDescriptions();
}
