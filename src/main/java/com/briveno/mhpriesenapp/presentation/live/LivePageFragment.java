package com.briveno.mhpriesenapp.presentation.live;

import com.briveno.mhpriesenapp.controller.LiveController;

/**
 * To be implemented by child fragments of {@link LiveMainFragment}
 */
public interface LivePageFragment {

    /**
     * Called by the pager adapter right after construction, before the page is added.
     */
    void setLiveController(LiveController controller);
}
