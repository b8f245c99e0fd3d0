/*
 * Shows a menu of four buttons. One opens the TV dates link through BrowserAccess; the other three
 * replace the content of activity_more_fragment_container with ArenaFragment, AboutUsFragment or
 * PartnerFragment and add each swap to the back stack, so Back returns to this menu. onViewCreated
 * finds the buttons, sizes their icons and then attaches the listeners, and both helpers depend on
 * the fields it has just set.
 */
package com.briveno.mhpriesenapp.presentation.more;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.remote.BrowserAccess;

public class MoreFragment extends Fragment {

    public static final String TAG = MoreFragment.class.getName();

    /**
     * Each field is the whole clickable button; the icon views are looked up inside it.
     */
    private View mButtonTv;
    private View mButtonArena;
    private View mButtonAboutUs;
    private View mButtonPartner;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(R.layout.fragment_more, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mButtonTv = view.findViewById(R.id.fragment_more_button_tv_dates);
        mButtonArena = view.findViewById(R.id.fragment_more_button_arena);
        mButtonAboutUs = view.findViewById(R.id.fragment_more_button_about_us);
        mButtonPartner = view.findViewById(R.id.fragment_more_button_partner);

        adjustButtons();
        setListeners();
    }


    /**
     * Gives every icon the same minimum height, derived from the screen width.
     */
    private void adjustButtons() {
        final Resources resources = getResources();
        // Division binds before subtraction: half the screen width less two margins. With a width
        // of 1080 px and a margin of 24 px, the result is 540 - 48 = 492 px.
        int size = resources.getDisplayMetrics().widthPixels / 2 -
                resources.getDimensionPixelSize(R.dimen.fragment_more_item_horizontal_layout_margin) * 2;

        // Each icon is searched only inside its own button, not in the whole fragment view.
        View view = mButtonTv.findViewById(R.id.fragment_more_icon_tv_dates);
        // This is only a lower bound; the layout can still make the icon taller.
        view.setMinimumHeight(size);

        view = mButtonArena.findViewById(R.id.fragment_more_icon_arena);
        view.setMinimumHeight(size);

        view = mButtonAboutUs.findViewById(R.id.fragment_more_icon_about_us);
        view.setMinimumHeight(size);

        view = mButtonPartner.findViewById(R.id.fragment_more_icon_partner);
        view.setMinimumHeight(size);
    }


    private void setListeners() {
        mButtonTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link text is read from resources at click time and handed to BrowserAccess
                // together with the activity.
                BrowserAccess.openLink(getActivity(), getString(R.string.fragment_tv_dates_link));
            }

        });
        mButtonArena.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new fragment is made on each tap. addToBackStack(null) lets Back undo the
                // replace, which happens in the manager that holds this fragment.
                getFragmentManager().beginTransaction()
                        .replace(R.id.activity_more_fragment_container, new ArenaFragment())
                        .addToBackStack(null)
                        .commit();
            }

        });
        mButtonAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same back-stack replace as the arena button, for the about-us page.
                getFragmentManager().beginTransaction()
                        .replace(R.id.activity_more_fragment_container, new AboutUsFragment())
                        .addToBackStack(null)
                        .commit();
            }

        });
        mButtonPartner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same back-stack replace as the arena button, for the partner page.
                getFragmentManager().beginTransaction()
                        .replace(R.id.activity_more_fragment_container, new PartnerFragment())
                        .addToBackStack(null)
                        .commit();
            }

        });
    }
}
