/*
 * Fills the FAQ answer screen with one hard-coded question and answer. onCreateView hides the
 * shared notification badge if it is showing, inflates the layout and calls init. init reads the
 * "flag" and "position" arguments, walks nested if chains to set both text views, then wires the
 * back icon to pop the fragment stack. onDestroyView shows the badge again only when badgeFlag
 * records that this fragment was the one that hid it. onActivityCreated runs after the view exists
 * and passes the activity's content root to FontChangeCrawler.replaceFonts.
 */
package com.ixsalix.android;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the question and answer of one FAQ entry, chosen by the "flag" and
 * "position" arguments.
 */
public class FaqAnswerFragment extends BaseFragment {

	/**
	 * Looked up in init from faq_answer_screen; every branch that matches a flag and position
	 * writes both of these.
	 */
	TextView txt_question, txt_answer;
	ImageView img_back;
	FontChangeCrawler fontChanger;
        /**
         * Copied from the arguments in init and read only there; selects the question within the
         * category chosen by flag.
         */
        int position;
	int flag;
	ArrayList<String> faqList;
	/**
	 * Holds "yes" only between this fragment hiding the badge and onDestroyView showing it again,
	 * and is an empty string otherwise.
	 */
	String badgeFlag="";

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Hide the notification badge while this screen is shown; restored in onDestroyView
		if (AppMainTabActivity.linLayNotificationCounter != null
				&& AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.VISIBLE) {
			// Recorded before the badge is hidden so that onDestroyView restores only a badge this
			// fragment hid, not one that was already gone.
			badgeFlag="yes";
			AppMainTabActivity.linLayNotificationCounter
					.setVisibility(View.GONE);
		}
		// attachToRoot is false because the returned view is attached to the container by the
		// fragment machinery, not by the inflater.
		final View view = inflater.inflate(R.layout.faq_answer_screen,
				container, false);
		// init runs before the view is returned, so the texts and the back listener are in place
		// by the time the screen is first drawn.
		init(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		// The badge is restored only when it is still GONE and badgeFlag is "yes"; if something
		// else has already shown it, nothing is changed.
		super.onDestroyView();
		try{
		if (AppMainTabActivity.linLayNotificationCounter != null
				&& AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.GONE && badgeFlag.equalsIgnoreCase("yes")) {
			// Clearing the flag first makes a second onDestroyView on the same instance leave the
			// badge alone.
			badgeFlag="";
			AppMainTabActivity.linLayNotificationCounter
					.setVisibility(View.VISIBLE);
		}
		}
		catch(NullPointerException e){
			
		}
	}

	/**
	 * Binds the views, enables link handling, reads the arguments and sets the question and
	 * answer. It then attaches the back action, which is set whether or not any branch matched.
	 */
	private void init(View view) {
		img_back = (ImageView) view.findViewById(R.id.img_back);
		txt_question = (TextView) view.findViewById(R.id.txt_question);
		txt_answer = (TextView) view.findViewById(R.id.txt_answer);
		// LinkMovementMethod routes touches on txt_answer to its ClickableSpan and URLSpan
		// objects. Without it, the styled and linked text is drawn but taps on it reach no span.
		txt_answer.setClickable(true);
		txt_answer.setMovementMethod(LinkMovementMethod.getInstance());

		// getArguments() must be set before the fragment is shown. getInt returns 0 for a missing
		// key, so a bundle without "position" or "flag" shows category 0, question 0.
		Bundle bundle = getArguments();
		position = bundle.getInt("position");
		flag=bundle.getInt("flag");
		// flag selects the category, in the same order as FaqFragment.faqListArray (0 "How Ixsalix
		// works" to 11 "Avoiding Scams"), and position selects the question within it. A flag or
		// position with no branch leaves both text views showing their layout defaults.
		if(flag==0){
			
		// Category 0 has two entries: position 0 for travelers and position 1 for shippers.
		if (position == 0) {
			txt_question.setText("Are you traveler?");
			// A SpannableString is used because a plain String cannot carry the span that styles
			// the four step names.
			final SpannableString stepsText = new SpannableString(
					"List, Chat, Carry and Deliver");

			// The span is used for how it draws: updateDrawState decides the underline, colour and
			// typeface of the spanned range.
			ClickableSpan clickableSpan = new ClickableSpan() {
				@Override
				public void onClick(View textView) {

				
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					// The superclass call applies the default link colour and underline first, so
					// the three settings after it take precedence.
					super.updateDrawState(ds);

					ds.setUnderlineText(true);
					ds.setColor(Color.BLACK);
					// The typeface is loaded from the app's assets by the file name
					// ProximaNova-Bold.otf; getActivity() must be non-null whenever the span is
					// drawn.
					ds.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
							"ProximaNova-Bold.otf"));

				}
			};

			// The end index 29 is the full length of "List, Chat, Carry and Deliver" (5 + 6 + 6 +
			// 4 + 8 characters), so the whole string is styled. Changing that text needs a
			// matching end index, and an end beyond the length makes setSpan throw.
			stepsText.setSpan(clickableSpan, 0, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// setText replaces any earlier content. The two appends then add the styled steps line
			// and the numbered list after it, so the spanned text sits between the introduction
			// and the list.
			txt_answer
					.setText("Ixsalix helps traveler to earn while you travel by utilizing excess baggage space available with you while traveling across countries, states or cities.\n\n");
			txt_answer.append(stepsText);
			txt_answer.append("\n\n1) List : List your journey. It takes less than minute to list your journey\n\n2) Chat: Chat with shipper once request received from shipper. View shipper's profile, trust shields, recommendations and feedback score to make yourself comfortable with shipper.\n\n3) Carry: Meet shipper at mutually agreed public place. Check the package and Carry..\n\n4) Deliver: Deliver the package to receiver at destination and earn.");

		} else if (position == 1) {
			txt_question.setText("Are you shipper?");
			txt_answer
					.setText("Ship your package to anyone, anywhere anytime using Ixsalix.\n\n1) Pick pacakge destination - Pick the destination where you need to ship your package.\n\n2) Select traveler - Browse the journey list and select the travler.\n\n3) Send request - Check traveler profile, trust shields, recommendation & feedback score to make yourself comfortable with traveler. Send your request.\n\n4) Handover package - Meet traveler at public place to handover your unsealed package. Traveler delivers your pacakge to receiver at destination and earn.");

		}
		}
		// This opens a new if chain instead of continuing with else if. Because flag holds a
		// single value, at most one category branch runs either way.
		if(flag==1){
			// Html.fromHtml turns this anchor into a URLSpan. With the LinkMovementMethod set
			// above, tapping it opens the href. Positions 6 and 7 are the only two that append it.
			final String tsaLinkHtml="<a href='https://www.tsa.gov/travel/security-screening/prohibited-items' style='text-decoration:none'> https://www.tsa.gov/travel/security-screening/prohibited-items </a>";
	
	// Category 1 handles positions 0 through 9; any other position leaves the layout's default
	// texts.
	if (position == 0) {
		txt_question.setText("How do I list on Ixsalix?");
		txt_answer
				.setText("Sign up, create a great profile, and upload a profile photo. Build your credibility and trust by getting recommendations from friends and adding as much detailed information about you so as to give the other party the confidence. Having a detailed profile is the key.\n\nAfter signing in, tap on Post and list your journey by providing the required information. It will be a good idea to add additional information in the"
						+ "notes section, which shipper can read before contacting you.");

	} else if (position == 1) {
		txt_question.setText("Who can list on Ixsalix?");
		txt_answer
				.setText("Almost anyone and everyone can list on Ixsalix. It's free to sign up and post your journey.");

	} else if (position == 2) {
		txt_question.setText("What does Minimum Price under Post means?");
		txt_answer
				.setText("Minimum price is the price you will charge irrespective of the weight which shipper wants to ship.\n\nFor example: Suppose you are a traveler and you are ready to carry weight till 15 lbs and have given a rate as $10/lb. But you can put a condition that you will entertain any request at a minimum price of say $40.\n\nSuppose any one shipper wants to ship something which just weighs 2 lb. But as per your conditions, he/she still needs to pay you $40 for your help.");

	} else if (position == 3) {
		txt_question.setText("I'm traveler, can I carry sealed package given to me by the shipper during my journey?");
		txt_answer
				.setText("NO, Ixsalix platform prohibits traveler to carry any sealed package, commercial items for sale or any prohibited items. On Ixsalix platform, Traveler will have to confirm that he/she will not carry any sealed package, commerical items forsale or any prohibited items. Traveler should also check the contents of the package.");

	} else if (position == 4) {
		txt_question.setText("I'm Shipper, can I handover sealed package  to the traveler?");
		txt_answer
				.setText("NO, Ixsalix Platform prohibits shipper to ship any sealed package, commercial items for sale or any prohibited items. On Ixsalix plafform, shipper will have to confirm that he/she will not ship any sealed package, commerical items for saleor any prohibited items. Traveler while taking the package from shipper should check the contents of the package.");

	} else if (position == 5) {
		txt_question.setText("What legal and regulatory issues should I consider before listing on Ixsalix?");
		txt_answer
				.setText("What all you can carry, it's important for you to understand how the laws work in your city and country and comply with law and regulatory policies.");

	} else if (position == 6) {
		txt_question.setText("I'm traveler, what all items I can carry?");
		txt_answer.setText("Ixsalix platform prohibits traveler to carry any sealed package, commercial items for sale or any prohibited items.\n\nAs a traveler you should at all times be aware of the content of the package which you are carrying.\n\nTSA has a helpful list of prohibited items.");
		// The link is appended after setText, so it follows the sentence about the
		// prohibited-items list, and its span is kept in the text view.
		txt_answer.append(Html.fromHtml(tsaLinkHtml));
	} else if (position == 7) {
		txt_question.setText("I'm Shipper, what all items can I ship?");
		txt_answer.setText("Ixsalix Platform prohibits shipper to ship any sealed package, commercial items for sale or any prohibited items.\n\nTSA has a helpful list of prohibited items.");
		// Same link as position 6, appended after the shipper's version of the sentence.
		txt_answer.append(Html.fromHtml(tsaLinkHtml));

	} else if (position == 8) {
		txt_question.setText("I'm traveler, can I list my journey if I'm traveling by Air?");
		txt_answer.setText("No, Ixsalix platform does not allow travelers to list their journey if traveling by Air");

	} else if (position == 9) {
		txt_question.setText("I'm traveler, can I list my journey if I'm traveling across countries?");
		txt_answer.setText("No, Ixsalix platform does not allow travelers to list their journey if traveling across countries.");

	}
	}
	else if(flag==2){
		// Category 2 handles positions 0 through 4.
		if (position == 0) {
			txt_question.setText("How do I edit my Journey?");
			txt_answer
					.setText("You can go to My Activity. Go to My Postings. Select the journey which you want to edit. Make the changes and Save. All people who would have sent you therequest will be notified that you have changed your Journey.");

		} else if (position == 1) {
			txt_question.setText("How do I list multiple journeys?");
			txt_answer
					.setText("For each new trip you have to list a new journey along with details. Once listed, your new journey is added to your Journey lists under Activity->My Postings");

		} else if (position == 2) {
			txt_question.setText("Why was my listing expired?");
			txt_answer
					.setText("Your listing would expire once the day of your travel is earlier than current day- so past date listings will not be active. Also you cannot list a journey or post a request for a date in past.");

		} else if (position == 3) {
			txt_question.setText("Can I list return Journey?");
			txt_answer
					.setText("Yes, you will have the option to list the return Journey after listing your initial journey.");

		} else if (position == 4) {
			txt_question.setText("What is \"Post your request\" under Post tab ?");
			txt_answer.setText("If there is no journey listed for the destination where you need to ship your package, then you can use \"Post your request\" feature under Post tab.\n\nYou can Post your request and you will be notified once any traveler lists a journey which matches your request. You can then send request to that traveler to carry your package.");
		}
	}
	else if(flag==3){
		// Category 3 has a single entry, at position 0.
		if (position == 0) {
				txt_question.setText("How much should I charge for my listing?");
				txt_answer
						.setText("The rates you decide are completely up to you. As a new user of application, you may want to charge attractive rates to attract shippers. This will help you attract initial shippers and help get you some reviews. Also your rates are also dependent upon your point of origin and destination, modes of travel etc. But it's between you and shipper- what rate you quoted and whether shipper has agreed to pay that rate.");

			}
	}
	else if(flag==4){
		// Category 4 handles positions 0 through 7.
		if (position == 0) {
					txt_question.setText("I am a shipper. How will I know that my request has been accepted by Traveler?");
					txt_answer
							.setText("You will receive a notification once your sent request has been accepted by Traveler. You can go to Notifications screen and check the same. The same willalso be available under My Activity section. You will also receive an email updating you on action taken on your request.");

		}else if (position == 1) {
				txt_question.setText("I am a Traveler. How will I know if someone has sent me a request in response to my posting?");
				txt_answer
						.setText("You will receive a notification once a shipper has sent you a request. You can go to Notifications screen and check the same. The same will also beavailable under My Activity section under My Postings. You will also receive an email updating you on action taken on your request.");

		} else if (position == 2) {
				txt_question.setText("How much time do I have to respond to a request?");
				txt_answer
						.setText("You can respond to the request made before your travel date but it would be a good idea to respond as soon as you can since Shipper will be considering alldifferent options.");

		} else if (position == 3) {
				txt_question.setText("Why can't I contact/chat with shipper before the request is sent by shipper? Or why can't I contact/chat with a traveler before sending request to traveler?");
				txt_answer
						.setText("In order to maintain safety and privacy all contact/chat between traveler and shipper will be enabled only after shipper have sent request to traveler for a journey.");

		} else if (position == 4) {
				txt_question.setText("Am I allowed to decline shipper requests?");
				txt_answer
						.setText("Yes, you can decline shipper request. Accepting request is your prerogative.");

		} else if (position == 5) {
				txt_question.setText("Can traveler and shipper chat with each other on the move within Ixsalix App?");
				txt_answer
						.setText("Yes. After shipper have sent request to the traveler, the chat functionality will be enabled allowing traveler and Shipper to chat with each other on the move within Ixsalix App.");

		} else if (position == 6) {
				txt_question.setText("What does suggest meeting location mean?");
				txt_answer
						.setText("For User safety, Ixsalix team recommends shipper and traveler should meet at mutually agreed public place to handover the unsealed package. shipper can suggest meeting location by clicking on the Suggest Meeting location Icon. Shipper can then select any nearby Starbucks locations displayed OR can manually enter meeting location and send the request. Traveler will see the meeting location suggested by the Shipper and will act accordingly.\n\nPlease ensure you communicate through Ixsalix App to have easy and quick access to all the details.");

		} else if (position == 7) {
				txt_question.setText("Can I block other user?");
				txt_answer
						.setText("Though we believe most of the Ixsalix user are trust worthy and play it by the rules. However you have the option to block any user who is not playing nice. Once blocked user will not be able to communicate or send any request/chat messages.");

		}
		}
	else if(flag==5){
		
		// Category 5 has a single entry, at position 0.
		if (position == 0) {
			txt_question.setText("When do I get paid?");
			txt_answer
					.setText("Pricing , currency type, location time and date of getting payment is mutually decided between Traveler and Shipper. So once your contact has been mutually established, you can talk to each other and discuss the details. We would request both Traveler and Shipper to do all due diligence at their end before going ahead with the transaction.");
			
		}
		}
		else if(flag==6){
		
		// Category 6 handles positions 0 and 1.
		if (position == 0) {
			txt_question.setText("Do I get any refund, if a shipper has cancelled or modified request at the last minute?");
			txt_answer
					.setText("No, Ixsalix is not responsible for giving you any money or refund in case of any cancellation or modification of request.");
			
		} else if (position == 1) {
			txt_question.setText("Traveler lost or misplaced my package. Will I get refund for the value/price of the package");
			txt_answer
					.setText("No, Ixsalix is not responsible for giving you any money or refund in case of any package lost in transit by the traveler. We would request both Traveler and Shipper to do all due diligence at their end before going ahead with the transaction.");

		}
		}
		else if(flag==7){
			
			if (position == 0) {
				txt_question.setText("Shipper Guide - How do I trust and make  myself comfortable with Traveler?");
				txt_answer
						.setText("\u2022 Bullet Go through the detailed profile of Traveler.\n\n\u2022 Check traveler's Trust Shields which can tell you about travelers Facebook friends, LinkedIn contacts.\n\n\u2022 Check the recommendations and feedback which traveler has received.\n\n\u2022 Additonally the Phone and Email Trust shields will be enabled if traveler have connected valid Email and Phone number. Ask for any additional information which makes you comfortable entirely.\n\n\u2022 Please make use of the Suggest meeting location feature available under Journey Details while sending your request to the traveler.\n\n\u2022 We always encourage that meetings take place in public places. For your and traveler's safety, never ship a sealed package.");
				
			} else if (position == 1) {
				txt_question.setText("Traveler Guide - How do I trust and make myself comfortable with shipper and what he/she is sending?");
				txt_answer
						.setText("\u2022 Go through the detailed profile of shipper.\n\n\u2022 Check shipper's Trust Shields which can tell you about Shipper's Facebook friends, LinkedIn contacts.\n\n\u2022 Check the recommendations and feedback which Shipper has received.\n\n\u2022 Additonally the Phone and Email Trust shields will be enabled if shipper have connected valid Email and Phone number. Ask for any additional information which makes you comfortable entirely.\n\n\u2022 You should also check in detail what you are carrying along with you. Never carry a sealed package.\n\n\u2022 Please request shipper to meet at public place.");

			}
			}
		else if(flag==8){
			
			// Category 8 handles positions 0 and 1.
			if (position == 0) {
				txt_question.setText("How are advanced search results determined?");
				txt_answer
						.setText("Though basic search is based just on destination but Advanced Search results are determined based on multiple matches such as destination. Dates of Travel,Pricing, Weight.");
				
			} else if (position == 1) {
				txt_question.setText("I don't find any traveler going to the destination where I need to ship package?");
				txt_answer
						.setText("No worries. You can click on \"Post\" on Bottom menu bar and \"Post your request\"\nYou will be notified once any traveler list a journey which matches your request. You can then send request to that traveler to carry your package.");

			}
		}
		else if(flag==9){
			
			// Category 9 has a single entry, at position 0.
			if (position == 0) {
				txt_question.setText("Are there any tips to take care of personal safety?");
				txt_answer
						.setText("We believe majority of Ixsalix users are trustworthy and well-intentioned. Nevertheless, please take the same common sense precautions online as you would offline.When meeting someone for the first time, please remember to:\n\n\u2022 Insist on meeting at a public place.\n\n\u2022 Do not invite strangers into your home or meet in a secluded place.\n\n\u2022 Tell a friend or family member where you're going.\n\n\u2022 Consider having a friend accompany you.\n\n\u2022 Be especially careful when sending or carrying high value items.\n\n\u2022 Take your cell phone along if you have one.\n\n\u2022 Trust your instincts.\n\nTaking above mentioned simple precautions goes a long way in making Ixsalix platform safe for everyone.");
				
			} 
		}
		else if(flag==10){
			
			// Category 10 handles positions 0 through 2.
			if (position == 0) {
				txt_question.setText("What are Trust Shields?");
				txt_answer
						.setText("Trust Shields are basic confidence boosters \u2022 to help provide you more information about traveler or Shipper.\n\nThere are 5 Trust Shields\n\n1) Email and Phone number : If a user have connected a valid email and valid phone number, then both will be verified by Ixsalix. Once verified, they will be enabled and displayed in colored format on User profile.\n\n2) Facebook and LinkedIn: Facebook and LinkedIn Trust shields tell whether the user has connected his/her Facebook and LinkedIn profile with Ixsalix.\n\n3) Recommendations: Recommendation Trust shields informs you that someone else has given positive words of recommendation for the traveler or Shipper.");
				
			} else if (position == 1) {
				txt_question.setText("Can I change my email or phone once verified");
				txt_answer
						.setText("No, once the email and phone number are verified it can not be changed or updated. ");

			} else if (position == 2) {
				txt_question.setText("Is Ixsalix safe to use?");
				txt_answer
						.setText("Yes, Ixsalix is building a community based on trust between like minded people who believe in the concept of sharing economy. Sharing is caring.\n\nWe have added lots of feature to make Ixsalix platform safe, social, reliable, quick, trustworthy and global.\n\nData and research shows that once people exchange or share few private details with each other, they become very trustworthy and reliable.\n\nFollowing features acts as Confidence boosters and helps with safety and reliability.\n\n1) Trust shields on traveler and shipper profile add trust and credibility. Trust shields act as confidence boosters to help provide your detailed information abour traveler or shipper.\n\n2) People are peer reviewed.\n\n3) Email verification and Phone number verification done by Ixsalix.\n\n4) People can see each other recommendations which goes a long way.\n\n Ixsalix platform keep constant check on users who do not play nice. These people are banned and blocked from using the platform.");

			}
			}
		else if(flag==11){
			// Category 11, the last name in FaqFragment.faqListArray, has a single entry, at
			// position 0.
			if (position == 0) {
				txt_question.setText("Avoiding Scams");
				txt_answer
						.setText("You can avoid would-be scammers by following these common-sense rules:\n\n\u2022 Deal locally with folks you can meet in person - follow this one rule and avoid 99% of scam attempts.\n\n\u2022 Never wire funds via westurn union, moneygram or other wire service - anyone who asks you to do so is likely a scammer.\n\n\u2022 Fake cashier checks & money orders are common-banks will hold you responsible when the fake is discovered weeks later.\n\n\u2022 Ixsalix is not involved in any transaction, and does not handle payments.\n\n\u2022 Do not take any prohibited items or any items which you have not seen or checked personally.");
				
			}
		}
	
	// This is set after all the category chains, so the back icon works even when flag or position
	// matched no branch.
	img_back.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// mActivity comes from BaseFragment; popFragments is expected to return to the screen
			// that pushed this one.
			mActivity.popFragments();
			
		}
	});
	

		

	}

	/**
	 * This runs after onCreateView, so the views inflated there already exist when the font
	 * crawler walks the content tree.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fontChanger = new FontChangeCrawler(getActivity().getAssets());
		// The crawler is given the activity's content root rather than this fragment's own view.
		fontChanger.replaceFonts((ViewGroup) this.getActivity()
				.findViewById(android.R.id.content));
		

	}}
