/*
 * Shows the FAQ category names from faqListArray in a list and pushes a FaqListFragment for the
 * tapped row. onCreateView hides the tab bar and, if showing, the notification badge, then init
 * builds the rows and wires row taps and the back icon. onDestroyView restores only a badge this
 * fragment hid.
 */
package com.ixsalix.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.velvevex.preferences.Constant;

import java.util.ArrayList;

/**
 * Lists the FAQ categories; selecting one opens its question list.
 */
public class FaqFragment extends BaseFragment {

	ImageView img_back;
	FontChangeCrawler fontChanger;
	ArrayList<FAQModel> faqList;
	ListView faqListView;
	FAQAdapter adapter;
	String badgeFlag="";
	/**
	 * Array order defines each category's row index, which is passed on as "position".
	 */
	public static String[] faqListArray = new String[] { "How Ixsalix works",
			"Listing Basics", "Manage Listing", "Pricing", "Manage Requests",
			"Payouts", "Refunds", "Traveler and Shipper Guide","Search Results", "Personal Safety",
			"Trust Shields", "Avoiding Scams" };
	private WebView browser;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// This hides the tab bar; nothing in this class shows it again.
		mActivity.mTabWidget.setVisibility(View.GONE);
		// Hide the notification badge while this screen is shown; restored in onDestroyView
		if (AppMainTabActivity.linLayNotificationCounter != null && AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.VISIBLE) {
			badgeFlag="yes";
			AppMainTabActivity.linLayNotificationCounter.setVisibility(View.GONE);
		}
		final View view = inflater.inflate(R.layout.faq_main_screen,
				container, false);
		Bundle bundle = getArguments();
		init(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try{
		if (AppMainTabActivity.linLayNotificationCounter != null
				&& AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.GONE && badgeFlag.equalsIgnoreCase("yes")) {
			badgeFlag="";
			AppMainTabActivity.linLayNotificationCounter
					.setVisibility(View.VISIBLE);
		}
		}
		catch(NullPointerException e){
			
		}
	}

	private void init(View view) {
		faqListView = (ListView) view.findViewById(R.id.listviewFaq);
		faqList = new ArrayList<FAQModel>();
		img_back = (ImageView) view.findViewById(R.id.img_back);

		// Adds one model per name, in array order, so each row index equals its array index.
		for (int i = 0; i < faqListArray.length; i++) {
			FAQModel model = new FAQModel();
			model.setFaq(FaqFragment.faqListArray[i]);
			faqList.add(model);
		}
		final Typeface font_txt_name = Typeface.createFromAsset(getActivity()
				.getAssets(), "ProximaNova-Bold.otf");
		adapter = new FAQAdapter(getActivity(), R.layout.row_faq_main_screen,
				faqList, font_txt_name);
		faqListView.setAdapter(adapter);
		faqListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// Only "position" is put in the bundle, carrying the tapped row index.
				bundle.putInt("position", position);
				mActivity.pushFragments(Constant.currentTabId,
						new FaqListFragment(), true, true, bundle);
			}

		});
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.popFragments();

			}
		});

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after onCreateView, so the crawler reaches the list views that init created.
		fontChanger = new FontChangeCrawler(getActivity().getAssets());
		fontChanger.replaceFonts((ViewGroup) this.getActivity()
				.findViewById(android.R.id.content));

	}

}
