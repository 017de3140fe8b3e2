/*
 * The inner adapter reads sectionTitle each time a page or tab label is asked for, so that field
 * must be set before the adapter is attached; the page itself is a static fragment that gets the
 * title only through its arguments.
 */
package com.bhajan.common.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Base of the song screens: each sets sectionId and sectionTitle, then builds a SectionsPagerAdapter
 * whose single tab and page show the song's title.
 */
public class BaseActivity extends AppCompatActivity {

	public int sectionId;
	public String sectionTitle;
	public SectionsPagerAdapter pagerAdapter;

	/**
	 * Not static, so it reads the enclosing activity's current fields.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			Bundle arguments = new Bundle();
			// Passed through arguments, which the fragment manager restores when it recreates the
			// fragment.
			arguments.putString(SectionFragment.TITLE, sectionTitle);
			SectionFragment fragment = new SectionFragment();
			fragment.setArguments(arguments);
			return fragment;
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return sectionTitle;
		}
	}

	public static class SectionFragment extends Fragment {
		public static final String TITLE = "title";

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			TextView titleView = new TextView(getContext());
			// Relies on the arguments getItem sets; a fragment built without them has null
			// getArguments().
			titleView.setText(getArguments().getString(TITLE));
			return titleView;
		}
	}
}
