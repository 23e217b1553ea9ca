/*
 * A placeholder page whose content is filled in by the host activity: it inflates blank_view and
 * hands the root, its position and the page count to CustomViewPagerFragmentHolder. newInstance
 * must be used so onCreate finds its arguments. The host must implement the interface because
 * onCreate casts getActivity() to it. Activity results delivered to the fragment are forwarded to
 * the same holder.
 */
package com.fendaren.pagerwithnumbers.pager_with_numbers;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PagerWithNumbersFragment extends Fragment {

	int position;
	int num_pages;
	private static final String PAGER_POSITION_KEY = "pagerPositionKey";
	private static final String PAGER_NUMBER_OF_PAGES_KEY = "pagerNumberOfPagesKey";
	private CustomViewPagerFragmentHolder fragmentHolder;
	ViewGroup rtView;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getArguments().getInt(PAGER_POSITION_KEY);
		num_pages = getArguments().getInt(PAGER_NUMBER_OF_PAGES_KEY);
		// Throws ClassCastException if the host activity does not implement
		// CustomViewPagerFragmentHolder.
		fragmentHolder = (PagerWithNumbersFragment.CustomViewPagerFragmentHolder) getActivity();
	}

	public static PagerWithNumbersFragment newInstance(int position,
													   int num_pages) {
		PagerWithNumbersFragment instance = new PagerWithNumbersFragment();
		// Values travel in the arguments Bundle, so a fragment recreated by the framework gets
		// them back.
		Bundle args = new Bundle();
		args.putInt(PAGER_POSITION_KEY, position);
		args.putInt(PAGER_NUMBER_OF_PAGES_KEY, num_pages);
		instance.setArguments(args);
		return instance;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.blank_view, container, false);
		
		if(fragmentHolder != null){
			fragmentHolder.performFragmentViewOps(rootView, position, num_pages);
		}
		rtView = rootView;
		return rootView;
	}


	public interface CustomViewPagerFragmentHolder {


		void performFragmentViewOps(ViewGroup rootView, int position, int num_pages);

		void performActivityResult(int requestCode, int resultCode, Intent data);


	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		fragmentHolder.performActivityResult(requestCode, resultCode, data);
	}
}
