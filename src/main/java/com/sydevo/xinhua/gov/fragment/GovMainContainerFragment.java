/*
 * Hosts two tabbed child fragments, the open-information panel and the online panel, in one
 * content area and switches between them when a tab title is tapped. Both children are added
 * lazily under fixed tags, then shown or hidden rather than replaced, so each keeps its view and
 * state while hidden. onCreateView must run first to wire up the titles and pick up restored
 * children; onStart then shows the first tab once per instance.
 */
package com.sydevo.xinhua.gov.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydevo.nanxiong.R;

public class GovMainContainerFragment extends Fragment {
	private TextView tvTitleGovMainOpen;
	private TextView tvTitleGovMainOnline;
	private Context mContext;
	private View rootView;
	/**
	 * Guards the one-time default tab selection in onStart. The flag belongs to the instance, so a
	 * recreated fragment selects tab 0 again.
	 */
	private Boolean bInit = false;
	private GovOpenCustomFragment govContentFragmentOpen;
	private GovOnlineCustomFragment govContentFragmentOnline;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	// Because the parent is null, the layout root's own layout attributes from XML are not
    	// applied when inflating.
    	rootView = inflater.inflate(R.layout.gov_main_fragment, null);
    	mContext = this.getActivity();
		// After a restore the child manager already holds the tagged children; they are reused.
		govContentFragmentOpen = (GovOpenCustomFragment) getChildFragmentManager().findFragmentByTag("GovOpen");
		govContentFragmentOnline = (GovOnlineCustomFragment) getChildFragmentManager().findFragmentByTag("GovOnline");
		initView();
        return rootView;
    }

    private void initView(){
		tvTitleGovMainOpen = (TextView) rootView.findViewById(R.id.gov_main_content_title_open);
		tvTitleGovMainOnline = (TextView) rootView.findViewById(R.id.gov_main_content_title_online);
		tvTitleGovMainOpen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showGovOpen();
			}
		});
		tvTitleGovMainOnline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showGovOnline();
			}
		});
    }
	@Override
	public void onStart(){
		super.onStart();
		// onStart also runs when returning from the background, and this flag keeps that from
		// resetting the tab the user picked. The call changes only the children, not the title
		// colours.
		if (bInit == false){
			bInit = true;
			showFragment(0);
		}
	}
	private void showGovOpen(){
		// The selected title gets green text on a white background and the other gets
		// black-lighter text on gray; showGovOnline applies the mirror image.
		ColorStateList cslSelector = getResources().getColorStateList(R.color.app_bggreen);
		ColorStateList cslUnSelector = getResources().getColorStateList(R.color.app_bgblack_lighter);

		tvTitleGovMainOpen.setTextColor(cslSelector);
		tvTitleGovMainOnline.setTextColor(cslUnSelector);

		tvTitleGovMainOpen.setBackgroundColor(getResources().getColor(R.color.app_bgwhite));
		tvTitleGovMainOnline.setBackgroundColor(getResources().getColor(R.color.app_bggray));

		showFragment(0);
	}
	private void showGovOnline(){
		ColorStateList cslSelector = getResources().getColorStateList(R.color.app_bggreen);
		ColorStateList cslUnSelector = getResources().getColorStateList(R.color.app_bgblack_lighter);

		tvTitleGovMainOpen.setTextColor(cslUnSelector);
		tvTitleGovMainOnline.setTextColor(cslSelector);

		tvTitleGovMainOpen.setBackgroundColor(getResources().getColor(R.color.app_bggray));
		tvTitleGovMainOnline.setBackgroundColor(getResources().getColor(R.color.app_bgwhite));

		showFragment(1);
	}
	private void showFragment(int iIndex){
		// Index 0 shows the open panel and 1 shows the online panel. Any other index begins a
		// transaction but never commits it, so nothing changes.
		FragmentTransaction fTrans = getChildFragmentManager().beginTransaction();
		switch (iIndex){
		case 0:
			// A child is created and added under its tag only when neither a restore nor an
			// earlier call supplied one. The tags must match the lookups in onCreateView, or a
			// restored child and a new one would both end up in the container.
			if (govContentFragmentOpen == null) {
				govContentFragmentOpen = new GovOpenCustomFragment();
				fTrans.add(R.id.gov_main_fragment_content, govContentFragmentOpen, "GovOpen");
			}
			fTrans.show(govContentFragmentOpen);
			if (govContentFragmentOnline != null) {
				fTrans.hide(govContentFragmentOnline);
			}
			// commitAllowingStateLoss does not throw when called after the state has been saved,
			// but a change made then can be lost on restore.
			fTrans.commitAllowingStateLoss();
			break;
		case 1:
			if (govContentFragmentOnline == null) {
				govContentFragmentOnline = new GovOnlineCustomFragment();
				fTrans.add(R.id.gov_main_fragment_content, govContentFragmentOnline, "GovOnline");
			}
			fTrans.show(govContentFragmentOnline);
			if (govContentFragmentOpen != null) {
				fTrans.hide(govContentFragmentOpen);
			}
			fTrans.commitAllowingStateLoss();
			break;
		default:
			break;
		}
	}
}
