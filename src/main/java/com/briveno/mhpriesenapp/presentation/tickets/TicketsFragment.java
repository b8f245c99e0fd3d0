/*
 * Builds a web view in code instead of inflating a layout, turns on JavaScript and loads the
 * ticket shop address kept in a string resource.
 */
package com.briveno.mhpriesenapp.presentation.tickets;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.contenance.mhpriesen.R;

/**
 * Shows the ticket shop in a web view.
 */
public class TicketsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getString(R.string.ticketshop_link));
		return webView;
	}
}
