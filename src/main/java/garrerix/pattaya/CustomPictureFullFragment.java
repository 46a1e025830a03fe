/*
 * Shows a swipeable full-screen gallery of images. The launching intent supplies parallel string
 * lists under ImageURL and ImageLabel, plus a currentSelect start position. The pager adapter
 * turns each position into a fragment that carries that page's URL, its label and a position text.
 * The fragment renders the image inside an HTML page in a WebView.
 */
package garrerix.pattaya;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomPictureFullFragment extends FragmentActivity {

	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customview_full_pic);

		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());

		mViewPager = (ViewPager) findViewById(R.id.paper);
		// The adapter must be attached before setCurrentItem, since without it the pager has no
		// pages to select.
		mViewPager.setAdapter(mSectionsPagerAdapter);

		Bundle b = this.getIntent().getExtras();
		int CurrentSelect = b.getInt("currentSelect");
		mViewPager.setCurrentItem(CurrentSelect);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * A single image page that reads ImageURL, ImageLabel and PageState from its arguments, so it
	 * must be created through getItem or given the same argument keys.
	 */
	public static class DummySectionFragment extends Fragment {
		public static final String ARG_SECTION_NUMBER = "section_number";

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			final View rootView = inflater.inflate(R.layout.picfull_fragment,container, false);

			TextView Label = (TextView) rootView.findViewById(R.id.label);
			TextView PageState = (TextView) rootView.findViewById(R.id.index);
			Label.setText(getArguments().getString("ImageLabel"));
			PageState.setText(getArguments().getString("PageState"));

			WebView web = (WebView) rootView.findViewById(R.id.image);
			
			// Hide the progress overlay once the image page has loaded
			web.setWebViewClient(new WebViewClient() {
				
				@Override
				public void onPageFinished(WebView view, String url) {
					rootView.findViewById(R.id.layout_progress).setVisibility(View.INVISIBLE);
					super.onPageFinished(view, url);
				}
			 });
			
			
			WebSettings webSettings = web.getSettings();
			webSettings.setLoadsImagesAutomatically(true);

			webSettings.setSupportZoom(true);
			webSettings.setBuiltInZoomControls(false);

			web.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
			web.setBackgroundColor(Color.BLACK);

			web.getSettings().setUseWideViewPort(true);
			web.getSettings().setLoadWithOverviewMode(true);

			String viewUrl;
			// On Honeycomb and later, a table centres the image at full width; older versions get
			// a full HTML page with a black background and a CSS rule for the image.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				viewUrl = "<table width=\"100%\" height=\"100%\">"
						+ "<tr><td align=\"center\" valign=\"middle\">"
						+ "<img style=\"width:100%;height:auto;\"" + "src=\""
						+ getArguments().getString("ImageURL") + "\" />"
						+ "</td></tr></table>";
			} else {
				viewUrl = "<html><head><style type='text/css'>"
						+ "body{margin:auto auto;text-align:center;} "
						+ "img{border:1px solid black;width:100%25;} " + "</style></head>"
						+ "<body bgcolor=\"#000\">"
						+ "<img src=\""
						+ getArguments().getString("ImageURL")
						+ "\"/>"
						+ "</body></html>";
			}
			// The markup is loaded as data with no base URL, so the image URL inside it needs to
			// be absolute to resolve.
			web.loadData(viewUrl, "text/html", "UTF-8");
			
			
			return rootView;
		}
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		ArrayList<String> web;
		ArrayList<String> LabelWeb;
		int count;

		/**
		 * Reads both lists from the intent once. The page count comes from the URL list, so the
		 * label list needs at least as many entries or getItem throws.
		 */
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
			Bundle b = CustomPictureFullFragment.this.getIntent().getExtras();
			web = b.getStringArrayList("ImageURL");
			LabelWeb = b.getStringArrayList("ImageLabel");
			count = web.size();
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new DummySectionFragment();
			Bundle args = new Bundle();
			args.putString("ImageURL", web.get(position));
			args.putString("ImageLabel", LabelWeb.get(position));
			args.putString("PageState", getPageTitle(position));
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {

			return count;
		}

		/**
		 * Builds the page indicator from a one-based position, the localised connecting word and
		 * the total: position 2 of 5 pages gives 3, then the word, then 5.
		 */
		@Override
		public String getPageTitle(int position) {
			return (position + 1) + " "
					+ getResources().getString(R.string.of_fullscreen) + " "
					+ getCount();
		}
	}

	/**
	 * Closes the activity; the view argument is not used.
	 */
	public void clickBack(View v) {
		this.finish();
	}
}
