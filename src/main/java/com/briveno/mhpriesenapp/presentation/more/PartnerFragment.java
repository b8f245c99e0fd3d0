package com.briveno.mhpriesenapp.presentation.more;

import com.contenance.mhpriesen.R;

/**
 * Shows the partner text, as AboutUsFragment shows its own.
 */
public class PartnerFragment extends AboutUsFragment {

    public PartnerFragment() {
        super(R.string.fragment_partner_title, R.layout.fragment_partner);
    }
}
