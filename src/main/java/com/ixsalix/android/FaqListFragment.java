/*
 * Shows one category of FAQ questions in a list, picking the category from the "position"
 * argument, and opens FaqAnswerFragment when a question is tapped. onCreateView hides the tab bar
 * and, if it is showing, the notification counter, then calls init to build the question list,
 * adapter and click handlers. onDestroyView shows the counter again only when this fragment was
 * the one that hid it, using badgeFlag as the shared marker. onActivityCreated runs after the view
 * exists and swaps the fonts of the whole content view.
 */
package com.ixsalix.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvevex.preferences.Constant;

import java.util.ArrayList;

public class FaqListFragment extends BaseFragment {
	ListView faqListView;
	FAQAdapter adapter;
	/**
	 * Category index read from the arguments in init; values 0 to 11 pick a category, and any
	 * other value leaves the list empty.
	 */
	int position;
	ArrayList<FAQModel> faqList;
	/**
	 * Static, so one array is shared by every instance of this fragment; init replaces it only in
	 * the categories that have more than one question.
	 */
	public static String[] faqListArray;
	/**
	 * Both listing flags are set in some branches of init but reset to false at its end, so they
	 * are false once init returns.
	 */
	boolean listing_flag = false;
	boolean managelisting_flag = false;
	TextView txtFaq;
	ImageView img_back;
	FontChangeCrawler fontChanger;
	/**
	 * Holds "yes" only while this fragment has hidden the notification counter that was visible
	 * before it opened.
	 */
	String badgeFlag = "";
	/**
	 * Category number passed to the answer screen; each handled branch sets it equal to position.
	 */
	int flag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The tab bar stays hidden for this screen's lifetime; nothing in this class shows it
		// again.
		mActivity.mTabWidget.setVisibility(View.GONE);
		// Remember the counter only if it was visible, so leaving this screen does not reveal a
		// counter that was hidden for some other reason.
		if (AppMainTabActivity.linLayNotificationCounter != null
				&& AppMainTabActivity.linLayNotificationCounter
						.getVisibility() == View.VISIBLE) {
			badgeFlag = "yes";
			AppMainTabActivity.linLayNotificationCounter
					.setVisibility(View.GONE);
		}

		View view = inflater.inflate(R.layout.faq_main_screen, container,
				false);
		Bundle bundle = getArguments();
		init(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// Restore only when the counter is still gone and this fragment hid it; clearing
			// badgeFlag makes a second call do nothing.
			if (AppMainTabActivity.linLayNotificationCounter != null
					&& AppMainTabActivity.linLayNotificationCounter
							.getVisibility() == View.GONE
					&& badgeFlag.equalsIgnoreCase("yes")) {
				badgeFlag = "";
				AppMainTabActivity.linLayNotificationCounter
						.setVisibility(View.VISIBLE);
			}
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Must run after the layout is inflated, because it looks up the list, back button and header
	 * inside that view.
	 */
	private void init(View view) {
		faqListView = (ListView) view.findViewById(R.id.listviewFaq);
		faqList = new ArrayList<FAQModel>();
		img_back = (ImageView) view.findViewById(R.id.img_back);
		txtFaq = (TextView) view.findViewById(R.id.txtFaq);
		txtFaq.setVisibility(View.VISIBLE);

		Bundle bundle = getArguments();
		// Bundle.getInt gives 0 when the key is missing, so a missing "position" shows category 0.
		position = bundle.getInt("position");

		// Each branch sets the header text and fills faqList with that category's questions in
		// order; for example position 1 gives flag 1 and ten rows.
		if (position == 0) {
			listing_flag = true;
			flag = 0;
			txtFaq.setText("- How Parcelmate works");
			faqListArray = new String[2];
			faqListArray[0] = "Are you traveler?";
			faqListArray[1] = "Are you Shipper?";
			for (int i = 0; i < faqListArray.length; i++) {
				FAQModel item = new FAQModel();
				item.setFaq(faqListArray[i]);
				faqList.add(item);
			}
		} else if (position == 1) {
			listing_flag = true;
			flag = 1;
			txtFaq.setText("- Listing Basics");
			faqListArray = new String[10];
			faqListArray[0] = "How do I list on Parcelmate?";
			faqListArray[1] = "Who can list on Parcelmate?";
			faqListArray[2] = "What does Minimum Price under Post means?";
			faqListArray[3] = "I'm traveler, can I carry sealed package given to me by the Shipper during my journey?";
			faqListArray[4] = "I'm Shipper, can I handover sealed package  to the traveler?";
			faqListArray[5] = "What legal and regulatory issues should I consider before listing on Parcelmate?";
			faqListArray[6] = "I'm traveler, what all items I can carry?";
			faqListArray[7] = "I'm Shipper, what all items can I ship?";
			faqListArray[8] = "I'm traveler, can I list my journey if I'm traveling by Air?";
			faqListArray[9] = "I'm traveler, can I list my journey if I'm traveling across countries?";

			for (int i = 0; i < faqListArray.length; i++) {
				FAQModel item = new FAQModel();
				item.setFaq(faqListArray[i]);
				faqList.add(item);
			}
		} else if (position == 2) {
			flag = 2;
			managelisting_flag = true;
			txtFaq.setText("- Manage Listing");
			faqListArray = new String[5];
			faqListArray[0] = "How do I edit my Journey?";
			faqListArray[1] = "How do I list multiple journeys?";
			faqListArray[2] = "Why was my listing expired?";
			faqListArray[3] = "Can I list return Journey?";
			faqListArray[4] = "What is \"Post your request\" under Post tab?";

			for (int i = 0; i < faqListArray.length; i++) {
				FAQModel item = new FAQModel();
				item.setFaq(faqListArray[i]);
				faqList.add(item);
			}
		} else if (position == 3) {
			// Categories with a single question add one FAQModel directly and leave faqListArray
			// as it was.
			flag = 3;
			txtFaq.setText("- Pricing");
			FAQModel item = new FAQModel();
			item.setFaq("How much should I charge for my listing?");
			faqList.add(item);
		} else if (position == 4) {
			flag = 4;
			faqListArray = new String[8];
			txtFaq.setText("- Manage Requests");
			faqListArray[0] = "I am a Shipper. How will I know that my request has been accepted by Traveler?";
			faqListArray[1] = "I am a Traveler. How will I know if someone has sent me a request in response to my posting?";
			faqListArray[2] = "How much time do I have to respond to a request?";
			faqListArray[3] = "Why can't I contact/chat with shipper before the request is sent by shipper? Or why can't I contact/chat with a traveler before sending request to traveler?";
			faqListArray[4] = "Am I allowed to decline Shipper requests?";
			faqListArray[5] = "Can traveler and Shipper chat with each other on the move within Parcelmate App?";
			faqListArray[6] = "What does suggest meeting location mean?";
			faqListArray[7] = "Can I block other user?";

			for (int i = 0; i < faqListArray.length; i++) {
				FAQModel item = new FAQModel();
				item.setFaq(faqListArray[i]);
				faqList.add(item);
			}
		} else if (position == 5) {
			flag = 5;
			txtFaq.setText("- Payouts");
			FAQModel item = new FAQModel();
			item.setFaq("When do I get paid?");
			faqList.add(item);
		} else if (position == 6) {
			flag = 6;
			txtFaq.setText("- Refunds");
			faqListArray = new String[2];
			faqListArray[0] = "Do I get any refund, if a Shipper has cancelled or modified request at the last minute?";
			faqListArray[1] = "Traveler lost or misplaced my package. Will I get refund for the value/price of the package";

			for (int i = 0; i < faqListArray.length; i++) {
				FAQModel item = new FAQModel();
				item.setFaq(faqListArray[i]);
				faqList.add(item);
			}
		} else if (position == 7) {
			flag = 7;
			txtFaq.setText("- Traveler and Shipper Guide");
			faqListArray = new String[2];
			faqListArray[0] = "Shipper Guide - How do I trust and make  myself comfortable with Traveler?";
			faqListArray[1] = "Traveler Guide - How do I trust and make myself comfortable with Shipper and what he/she is sending?";

			for (int i = 0; i < faqListArray.length; i++) {
				FAQModel item = new FAQModel();
				item.setFaq(faqListArray[i]);
				faqList.add(item);
			}
		} else if (position == 8) {
			flag = 8;
			txtFaq.setText("- Search Results");
			faqListArray = new String[2];
			faqListArray[0] = "How are advanced search results determined?";
			faqListArray[1] = "I don't find any traveler going to the destination where  I need to ship package?";

			for (int i = 0; i < faqListArray.length; i++) {
				FAQModel item = new FAQModel();
				item.setFaq(faqListArray[i]);
				faqList.add(item);
			}
		} else if (position == 9) {
			flag = 9;
			txtFaq.setText("- Personal Safety");
			FAQModel item = new FAQModel();
			item.setFaq("Are there any tips to take care of personal safety?");
			faqList.add(item);
		} else if (position == 10) {
			flag = 10;
			txtFaq.setText("- Trust Shields");
			faqListArray = new String[3];
			faqListArray[0] = "What are Trust Shields?";
			faqListArray[1] = "Can I change my email or phone once verified";
			faqListArray[2] = "Is Parcelmate safe to use?";

			for (int i = 0; i < faqListArray.length; i++) {
				FAQModel item = new FAQModel();
				item.setFaq(faqListArray[i]);
				faqList.add(item);
			}
		} else if (position == 11) {
			flag = 11;
			txtFaq.setText("- Avoiding Scams");
			FAQModel item = new FAQModel();
			item.setFaq("Avoiding Scams");
			faqList.add(item);
		}

		listing_flag = false;
		managelisting_flag = false;

		// Loads the typeface from the app assets each time init runs and hands it to the adapter
		// for the row text.
		Typeface myFont = Typeface.createFromAsset(getActivity().getAssets(),
				"ProximaNova-Regular.otf");

		// The adapter shows faqList, so row i matches the i-th question added by the chosen branch
		// above.
		adapter = new FAQAdapter(getActivity(), R.layout.row_faq_main_screen,
				faqList, myFont);
		faqListView.setAdapter(adapter);

		faqListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						Bundle extras = new Bundle();
						extras.putInt("position", position);
						extras.putInt("flag", flag);
						// The answer screen gets only the row index and category number and has to
						// map them to an answer itself.
						mActivity.pushFragments(Constant.currentTabId,
								new FaqAnswerFragment(), true, true, extras);
					}
				});

		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Going back pops this fragment, which leads to onDestroyView restoring the
				// counter if badgeFlag is set.
				mActivity.popFragments();
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The fonts are swapped here rather than in onCreateView so the crawler walks views
		// already attached under the activity's content root, including this fragment's.
		super.onActivityCreated(savedInstanceState);
		// apply the custom fonts to all views under the content view
		fontChanger = new FontChangeCrawler(getActivity().getAssets());
		fontChanger.replaceFonts((ViewGroup) getActivity().findViewById(
				android.R.id.content));
	}

}
