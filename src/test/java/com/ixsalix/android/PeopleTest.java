/*
 * Exercises the people screens end to end: profiles, trust badges, feedback, recommendations and
 * favourites. Tests seed users and records through service calls, drive the fragments by tapping
 * texts, ids and list rows, and confirm each result at the backend through profile, notification,
 * favourite and recommendation queries. Screens load behind a spinner dialog, so loaded, shows and
 * the dialog helpers poll with until. They wait until the fragment is on top, no dialog shows and
 * the expected text appears. Several screens are opened directly through pushFragments with the
 * bundle their caller would pass.
 */
package com.ixsalix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.linkedin.platform.LISessionManager;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;

/** People: profiles, my profile, feedback, trust badges, recommendations, favourites (J16-J21). */
public class PeopleTest extends AppTest {

	@Test
	public void myProfileIsEditedWithAPlaceFromTheAutocompleteAndListsMyFeedback() throws Exception {
		String me = account("Ann", "ann@example.com", "secret1");
		String bob = account("Bob", "bob@example.com", "secret2");
		// Bob's 4.0 feedback on Ann's journey is what later fills her rating and Feedback (1).
		service("feedback", "user_id", bob, "journey_id", journey(me), "ratings", "4.0", "comments", "Careful traveller");
		loginAs("ann@example.com", "secret1");
		activity.setCurrentTab(4);
		loaded(More.class);
		tap(R.id.imgArrowProfile);
		loaded(MyProfile.class);
		until("the profile", shows("Feedback (1)"));

		tap("Edit");
		loaded(EditProfile.class);
		type(R.id.edtxtAbout, "I travel every month");
		tap(R.id.linearResidence);
		((TextView) dialog().findViewById(R.id.edittext_fromlocation)).setText("Par");
		until("the places", () -> find(dialog().getWindow().getDecorView(), "Paris, Ile-de-France, France") != null);
		tapRow("Paris, Ile-de-France, France");
		// Selecting female is stored as gender Female.
		tap(R.id.img_femaleNtSelected);
		tap("Save");
		dialogWith("Your profile is edited successfully");
		tap("OK");
		loaded(MyProfile.class);
		until("the new profile", shows("I travel every month"));
		// The rating bar shows the average of the single 4.0 feedback.
		assertEquals(4.0f, ((RatingBar) top().getView().findViewById(R.id.rateUserProfile)).getRating(), 0);
		JSONObject profile = profile(me);
		assertEquals("Paris, Ile-de-France, France", profile.getString("address"));
		assertEquals("Female", profile.getString("gender"));

		tap("Feedback (1)");
		loaded(FeedbackListFragment.class);
		until("my feedback", shows("Careful traveller"));
		assertTrue(texts(top().getView()).contains("Bob Tester"));
	}

	@Test
	public void trustBadgesVerifyEmailAndPhoneAndLinkAndUnlinkFacebookAndLinkedIn() throws Exception {
		String me = account("Ann", "ann@example.com", "secret1");
		loginAs("ann@example.com", "secret1");
		trustBadges();

		tap("Verify email");
		loaded(EmailVerification.class);
		tap("Verify");
		// The confirmation is found among the showing dialogs and its OK tapped. tapIn then waits
		// until no dialog remains while the badges reload.
		tapIn(shown("VERIFY YOUR EMAIL"), "OK");
		loaded(TrustBadges.class);
		// The verification mail is read from the backend's outbox, and following its link
		// completes the verification.
		JSONObject mail = lastMail();
		assertEquals("verify_email", mail.getString("kind"));
		follow(mail.getString("link"));

		tap("Verify phone");
		loaded(PhoneVerification.class);
		type(R.id.edtPhone, "+44 7700 900123");
		tap("Verify");
		tapIn(shown("VERIFY YOUR PHONE"), "OK");
		loaded(TrustBadges.class);
		// The phone check arrives the same way, addressed to the typed number.
		mail = lastMail();
		assertEquals("+44 7700 900123", mail.getString("to"));
		follow(mail.getString("link"));
		assertEquals("1", profile(me).getString("phone_verification_flag"));

		// Facebook and LinkedIn answer through their stand-ins with these profiles (a one-word name).
		FacebookSdk.setTestProfile(new JSONObject("{id:'fb7',name:'Ann',gender:'female',"
				+ "email:'ann@example.com',friends:{summary:{total_count:'120'}}}"));
		LISessionManager.setTestProfile(new JSONObject("{id:'li9',numConnections:'250',emailAddress:'ann@example.com'}"));
		tap("Connect Facebook");
		dialogWith("Facebook friends updated successsfully");
		tap("OK");
		// The friends count from the linked profile is stored as facebook_friends.
		assertEquals("120", profile(me).getString("facebook_friends"));
		tap("Connect LinkedIn");
		// The LinkedIn app's answer comes back to the host activity.
		activity.onActivityResult(3672, Activity.RESULT_OK, new Intent());
		dialogWith("LinkedIn contacts updated successfully");
		tap("OK");
		assertEquals("250", profile(me).getString("linkedin_contacts"));

		// Shown again after the links were opened: the badges load anew through My profile.
		tap(R.id.img_back);
		loaded(More.class);
		tap(R.id.imgArrowProfile);
		loaded(MyProfile.class);
		until("my profile", shows("Trust badges"));
		tap("Trust badges");
		loaded(TrustBadges.class);
		until("the new badges", shows("120 Friends"));
		String badges = texts(top().getView());
		assertTrue(badges, badges.contains("+44 7700 900123") && badges.contains("250 Connections"));
		assertTrue(badges, !badges.contains("Verify email") && !badges.contains("Verify phone"));

		tap("Unlink Facebook");
		tap("Yes");
		tapIn(shown("Unlinked Successfully"), "OK");
		tap("Unlink LinkedIn");
		tap("Yes");
		tapIn(shown("Unlinked Successfully"), "OK");
		until("the unlinked badges", shows("Connect LinkedIn"));
		badges = texts(top().getView());
		assertTrue(badges, badges.contains("Connect Facebook") && !badges.contains("Unlink"));
		// After both unlinks, each count is stored as an empty string and both Connect buttons are
		// back.
		assertEquals("", profile(me).getString("facebook_friends"));
		assertEquals("", profile(me).getString("linkedin_contacts"));
	}

	@Test
	public void feedbackOnAJourneysTravellerChangesTheirRatingsAndIsRefusedTheSecondTime() throws Exception {
		account("Ann", "ann@example.com", "secret1");
		String bob = account("Bob", "bob@example.com", "secret2");
		String journey = journey(bob);
		// Cid rates 5.0 with no comment, and Dan gives 0.0 with a comment.
		service("feedback", "user_id", account("Cid", "cid@example.com", "secret3"), "journey_id", journey,
				"ratings", "5.0", "comments", "");
		// A comment without stars is kept, but it is not one of the ratings.
		service("feedback", "user_id", account("Dan", "dan@example.com", "secret4"), "journey_id", journey,
				"ratings", "0.0", "comments", "Friendly");
		loginAs("ann@example.com", "secret1");
		feedbackScreen(journey);
		until("the journey", shows("Bob Tester"));
		assertTrue(texts(top().getView()).contains("London,"));
		// Submitting with neither stars nor a comment is refused.
		tap("Submit");
		dialogWith("Please provide feedback");
		tap("OK");
		((RatingBar) activity.findViewById(R.id.ratingGiven)).setRating(3);
		type(R.id.edtComments, "On time");
		tap("Submit");
		dialogWith("Your feedback submitted successfully");
		tap("OK");
		loaded(TransportFragment.class);
		JSONObject profile = profile(bob);
		// Cid's 5 and Ann's 3 count as ratings, but Dan's 0 does not, so rating_count is 2 and the
		// average is (5 + 3) / 2 = 4.0. comment holds all three entries, Cid's empty one included.
		assertEquals("2", profile.getString("rating_count"));
		assertEquals("4.0", profile.getString("avg_trans_rating"));
		assertEquals(3, profile.getJSONArray("comment").length());

		feedbackScreen(journey);
		until("the journey", shows("Bob Tester"));
		// A second feedback from the same user on the same journey is refused, even with only a
		// comment, and nothing is added.
		type(R.id.edtComments, "Again");
		tap("Submit");
		dialogWith("You have already given feedback for this journey.");
		tap("OK");
		loaded(TransportFragment.class);
		assertEquals(3, profile(bob).getJSONArray("comment").length());
	}

	@Test
	public void anotherUsersProfileShowsRatingsBadgesRecommendationsFeedbackPhotoAndIsFavouritedAndShared()
			throws Exception {
		String ann = account("Ann", "ann@example.com", "secret1");
		String bob = account("Bob", "bob@example.com", "secret2");
		String cid = account("Cid", "cid@example.com", "secret3");
		// Bob's photo comes from his Facebook log-in.
		service("checkfbmailid", "facebook_id", "fb2", "email", "bob@example.com", "photo", PNG);
		service("feedback", "user_id", cid, "journey_id", journey(bob), "ratings", "4.0", "comments", "Careful traveller");
		// Only Bob's phone is verified, so his profile shows the email NOT VERIFIED and the phone
		// VERIFIED.
		service("verifyEmailOrPhone", "user_id", bob, "mobile", "555 0101");
		follow(lastMail().getString("link"));
		// Cid's recommendation, accepted by Bob, is his one recommendation. Bob's recommendation
		// to Ann lets her reach his profile from her received list.
		service("edit_reference", "ref_by_user_id", cid, "ref_to_user_id", bob, "reference_text", "Bob carried my parcel well");
		service("ChangeReferenceStatus", "user_id", bob, "reference_id", referenceTo(bob), "status", "accepted");
		service("edit_reference", "ref_by_user_id", bob, "ref_to_user_id", ann, "reference_text", "Ann is a reliable sender");

		// From a recommendation Ann received: Trust badges, Recommendations, its writer.
		loginAs("ann@example.com", "secret1");
		trustBadges();
		recommendations();
		until("the recommendation", shows("Ann is a reliable sender"));
		tap("Bob Tester");
		UserProfile profile = loaded(UserProfile.class);
		until("Bob's profile", shows("Feedback (1)"));
		String text = texts(profile.getView());
		assertTrue(text, text.contains("Bob Tester") && text.contains("(1)") && text.contains("1 \nRECOMMENDATIONS"));
		assertTrue(text, text.contains("NOT\nVERIFIED") && text.contains("\nVERIFIED\n")); // email, phone
		assertEquals(4.0f, ((RatingBar) profile.getView().findViewById(R.id.avgRateUser)).getRating(), 0);

		// The favourite icon toggles: the first tap adds Bob to Ann's favourites with a toast, and
		// the second removes him.
		tap(R.id.imgFav);
		until("the favourite added", () -> "Added to Favorites".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(bob, favourites(ann).getJSONObject(0).getString("user_id"));
		tap(R.id.imgFav);
		until("the favourite removed", () -> "Removed from Favorites".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, favourites(ann).length());

		tap(R.id.imgUserProfile);
		// Tapping the photo opens a dialog that loads the full-size picture asynchronously, so its
		// drawable is polled for.
		final ImageView photo = (ImageView) dialog().findViewById(R.id.imgProfilePic);
		until("the full-size photo", () -> photo.getDrawable() != null);
		tap("Close");

		tap("Share");
		// Share starts a chooser wrapping a send intent. Robolectric records the intent rather
		// than starting it.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		tapRow("All feedback");
		loaded(FeedbackUser.class);
		until("Bob's feedback", shows("Careful traveller"));
		assertTrue(texts(top().getView()).contains("Cid Tester"));
		tap(R.id.img_back);
		loaded(UserProfile.class);
		tapRow("Recommendations");
		loaded(UserReference.class);
		until("Bob's recommendations", shows("Bob carried my parcel well"));
	}

	@Test
	public void myPictureFromTheCameraAndFromACropIsUploaded() throws Exception {
		String ann = account("Ann", "ann@example.com", "secret1");
		loginAs("ann@example.com", "secret1");
		Bundle me = new Bundle();
		me.putString("userid", ann);
		// UserProfile is opened on Ann's own id, so the picture results land in her profile.
		activity.pushFragments(Constant.currentTabId, new UserProfile(), true, true, me);
		loaded(UserProfile.class);
		// The camera answers with a thumbnail only; the crop screen with its cropped picture.
		Intent picture = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		activity.onActivityResult(1, Activity.RESULT_OK, picture);
		dialogWith("Picture uploaded successfully");
		tap("OK");
		String photo = profile(ann).getString("photo");
		assertTrue(photo, !photo.isEmpty());
		activity.onActivityResult(2, Activity.RESULT_OK, picture);
		dialogWith("Picture uploaded successfully");
		tap("OK");
		// photo still holds the value read after the first upload.
		assertTrue(photo, !photo.equals(profile(ann).getString("photo")));
	}

	@Test
	public void aProfileThatDidNotLoadHasNoPictureToShow() throws Exception {
		account("Ann", "ann@example.com", "secret1");
		loginAs("ann@example.com", "secret1");
		Bundle gone = new Bundle();
		// The id 999 belongs to no account created here, so the load fails and the picture tap has
		// nothing to show.
		gone.putString("userid", "999");
		activity.pushFragments(Constant.currentTabId, new UserProfile(), true, true, gone);
		screen(UserProfile.class);
		dialogWith("User not found");
		tap("OK");
		tap(R.id.imgUserProfile);
		dialogWith("User profile picture is not available");
	}

	@Test
	public void recommendationsAreAskedByEmailAndByNameThenWrittenAndAccepted() throws Exception {
		String ann = account("Ann", "ann@example.com", "secret1");
		String bob = account("Bob", "bob@example.com", "secret2");
		String cid = account("Cid", "cid@example.com", "secret3");
		loginAs("ann@example.com", "secret1");
		trustBadges();
		tap("Request a recommendation");
		loaded(ReferenceScreen.class);
		// Bob is asked by email and Cid by a searched name. Each then has a reference_request
		// notification.
		type(R.id.edtxtemailId_ref, "bob@example.com");
		tap("Send request");
		dialogWith("Request sent for recommendation");
		tap("OK");
		loaded(TrustBadges.class);
		until("the badges", shows("Request a recommendation"));
		tap("Request a recommendation");
		loaded(ReferenceScreen.class);
		type(R.id.edtUserName, "cid");
		tap("Search");
		until("the users found", shows("Cid Tester"));
		tapRow("Cid Tester");
		tap("Send request");
		dialogWith("Request sent for recommendation");
		tap("OK");
		JSONObject asked = notifications(bob).getJSONObject(0);
		assertEquals("reference_request", asked.getString("type"));
		assertEquals("reference_request", notifications(cid).getJSONObject(0).getString("type"));

		loginAs("bob@example.com", "secret2");
		// Bob answers from that notification's row, whose data names Ann as the asker.
		addReference(asked);
		assertTrue(texts(top().getView()).contains("Ann Tester"));
		type(R.id.add_ref_text, "Ann is a reliable sender");
		tap("Submit");
		dialogWith("Your recommendation has been sent.");
		tap("OK");
		loaded(TransportFragment.class);

		loginAs("ann@example.com", "secret1");
		trustBadges();
		recommendations();
		until("the recommendation", shows("Ann is a reliable sender"));
		tap("Accept");
		tapIn(shown("Recommendation accepted"), "OK");
		// After Accept the list reloads without an Accept button. The backend then lists Bob's
		// recommendation as accepted, and Ann's profile counts one.
		until("the accepted recommendation", () -> !shows("Accept").call());
		JSONObject received = service("reference_recieve", "user_id", ann).getJSONObject("Result")
				.getJSONArray("result").getJSONObject(0);
		assertEquals(bob, received.getString("user_id"));
		assertEquals("accepted", received.getString("reference_status"));
		assertEquals("1", profile(ann).getString("references"));
	}

	@Test
	public void aNameEditedAfterAUserWasPickedMustBeSearchedAgain() throws Exception {
		account("Ann", "ann@example.com", "secret1");
		String cid = account("Cid", "cid@example.com", "secret3");
		loginAs("ann@example.com", "secret1");
		trustBadges();
		tap("Request a recommendation");
		loaded(ReferenceScreen.class);
		type(R.id.edtUserName, "cid");
		tap("Search");
		until("the users found", shows("Cid Tester"));
		tapRow("Cid Tester");
		// Editing the name after Cid was picked drops the selection, so sending is refused and Cid
		// gets no notification.
		type(R.id.edtUserName, "Dora");
		tap("Send request");
		dialogWith("Please tap search and select user from search results displayed");
		tap("OK");
		assertEquals(0, notifications(cid).length());
	}

	@Test
	public void favouritesAreListedOpenedAndRemoved() throws Exception {
		String ann = account("Ann", "ann@example.com", "secret1");
		String bob = account("Bob", "bob@example.com", "secret2");
		String cid = account("Cid", "cid@example.com", "secret3");
		// Ann favourites Bob and Cid through the service before the list opens.
		service("favorite", "user_id", ann, "for_user_id", bob, "favorite", "Y");
		service("favorite", "user_id", ann, "for_user_id", cid, "favorite", "Y");
		loginAs("ann@example.com", "secret1");
		activity.setCurrentTab(4);
		loaded(More.class);
		tap(R.id.imgArrowFav);
		loaded(FavouriteList.class);
		until("the favourites", shows("Cid Tester"));
		assertTrue(texts(top().getView()).contains("Bob Tester"));

		tapRow("Cid Tester");
		loaded(UserProfile.class);
		until("Cid's profile", shows("Cid Tester"));
		tap(R.id.imgBackArrow);
		loaded(FavouriteList.class);
		until("the favourites", shows("Bob Tester"));

		// The row's favourite icon asks before removing. Afterwards only Cid remains, both on
		// screen and at the backend.
		tapIn(rowOf("Bob Tester"), R.id.fav_imgFav);
		dialogWith("Do you want to remove user from Favorites?");
		tap("OK");
		until("the list without Bob", () -> shows("Cid Tester").call() && !shows("Bob Tester").call());
		JSONArray left = favourites(ann);
		assertEquals(1, left.length());
		assertEquals(cid, left.getJSONObject(0).getString("user_id"));
	}

	@Test
	public void receivedRecommendationsAreAcceptedHiddenUnhiddenOrSentBackToBeEditedAndGivenOnesDeleted()
			throws Exception {
		String ann = account("Ann", "ann@example.com", "secret1");
		String bob = account("Bob", "bob@example.com", "secret2");
		String cid = account("Cid", "cid@example.com", "secret3");
		service("edit_reference", "ref_by_user_id", bob, "ref_to_user_id", ann, "reference_text", "Ann is a reliable sender");
		service("edit_reference", "ref_by_user_id", cid, "ref_to_user_id", ann, "reference_text", "Ann packs well enough");
		loginAs("ann@example.com", "secret1");
		trustBadges();
		recommendations();
		until("the recommendations", shows("Ann packs well enough"));

		// Accepting shows the hide icon. Hiding drops references to 0 and unhiding raises it back
		// to 1, so the count follows the shown, accepted ones.
		tapIn(rowOf("Bob Tester"), R.id.button_accept_ref);
		tapIn(shown("Recommendation accepted"), "OK");
		until("the accepted one", () -> rowOf("Bob Tester").findViewById(R.id.img_hide).isShown());
		assertEquals("1", profile(ann).getString("references"));
		tapIn(rowOf("Bob Tester"), R.id.img_hide);
		until("the hidden one", () -> rowOf("Bob Tester").findViewById(R.id.img_unhide).isShown());
		assertEquals("0", profile(ann).getString("references"));
		tapIn(rowOf("Bob Tester"), R.id.img_unhide);
		until("the shown one", () -> rowOf("Bob Tester").findViewById(R.id.img_hide).isShown());
		assertEquals("1", profile(ann).getString("references"));

		// Sending Cid's recommendation back notifies him with reference_review. His form opens
		// with the old text, and the edited text is stored as Received again.
		tapIn(rowOf("Cid Tester"), R.id.button_SendForreview_ref);
		tapIn(shown("Recommendation send for review"), "OK");
		until("the one sent back", () -> rowOf("Cid Tester").findViewById(R.id.txtSentForReview).isShown());
		JSONObject review = notifications(cid).getJSONObject(0);
		assertEquals("reference_review", review.getString("type"));

		loginAs("cid@example.com", "secret3");
		addReference(review);
		EditText text = (EditText) activity.findViewById(R.id.add_ref_text);
		assertEquals("Ann packs well enough", text.getText().toString());
		text.setText("Ann packs parcels very well");
		tap("Submit");
		dialogWith("Your recommendation has been sent.");
		tap("OK");
		JSONObject edited = service("reference_given_details", "user_id", cid).getJSONObject("Result")
				.getJSONArray("result").getJSONObject(0);
		assertEquals("Ann packs parcels very well", edited.getString("reference_text"));
		assertEquals("Received", edited.getString("reference_status"));

		trustBadges();
		tap(R.id.linLayRecomm);
		loaded(Recommendation.class);
		tap("GIVEN");
		until("the given one", shows("Ann packs parcels very well"));
		// Deleting the only given recommendation leaves the given list answering ErrorCode 2, the
		// same answer a user with none given gets.
		tapIn(rowOf("Ann Tester"), R.id.imgDelete_refgiven);
		tap("Yes");
		tapIn(shown("Recommendation deleted successfully"), "OK");
		until("no given ones", shows("No Recommendation Given"));
		assertEquals("2", service("reference_given_details", "user_id", cid).getJSONObject("Result").getString("ErrorCode"));
	}

	@Test
	public void aRowScrolledOutAndReusedShowsItsNewRecommendationAndActions() throws Exception {
		String ann = account("Ann", "ann@example.com", "secret1");
		String bob = account("Bob", "bob@example.com", "secret2");
		String cid = account("Cid", "cid@example.com", "secret3");
		// Bob's recommendation to Ann has no text and is accepted, while Cid's has text and is
		// only received. Ann also gives one without text to Bob and one with text to Cid.
		service("edit_reference", "ref_by_user_id", bob, "ref_to_user_id", ann, "reference_text", "");
		service("ChangeReferenceStatus", "user_id", ann, "reference_id", referenceTo(ann), "status", "accepted");
		service("edit_reference", "ref_by_user_id", cid, "ref_to_user_id", ann, "reference_text", "Ann packs well enough");
		service("edit_reference", "ref_by_user_id", ann, "ref_to_user_id", bob, "reference_text", "");
		service("edit_reference", "ref_by_user_id", ann, "ref_to_user_id", cid, "reference_text", "Cid is a careful sender");
		loginAs("ann@example.com", "secret1");
		trustBadges();
		recommendations();
		until("the recommendations", shows("Ann packs well enough"));
		// Bob's accepted row without a text is handed back to the list for Cid's received one.
		View row = reused(rowOf("Bob Tester"), rowOf("Cid Tester"));
		assertEquals(View.VISIBLE, row.findViewById(R.id.txtNote_ref).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.img_hide).getVisibility());
		tap("GIVEN");
		until("the given ones", shows("Cid is a careful sender"));
		row = reused(rowOf("Bob Tester"), rowOf("Cid Tester"));
		assertEquals(View.VISIBLE, row.findViewById(R.id.txtNote_refgiven).getVisibility());
	}

	@Test
	public void theseScreensHideTheNotificationBadgeAndShowItAgainWhenLeft() throws Exception {
		String ann = account("Ann", "ann@example.com", "secret1");
		String bob = account("Bob", "bob@example.com", "secret2");
		service("request_reference", "user_id", bob, "email", "ann@example.com");
		loginAs("ann@example.com", "secret1");
		// A count of 2 in preferences makes showBadge display the badge before any screen is
		// pushed.
		SharedPref.writeString(SharedPref.BADGE_COUNT, "2");
		activity.showBadge();
		Bundle user = new Bundle();
		user.putString("userid", bob);
		BaseFragment[] screens = { new MyProfile(), new PhoneVerification(), new FeedbackUser(), new UserProfile(),
				new TrustBadges(), new Recommendation(), new FavouriteList() };
		for (BaseFragment screen : screens) {
			// Each screen gets its own copy holding both userid (Bob) and name (Ann), covering
			// what any of them reads.
			Bundle args = new Bundle(user);
			args.putString("name", ann);
			activity.pushFragments(Constant.currentTabId, screen, true, true, args);
			loaded(screen.getClass());
			// Each screen must hide the badge while on top, and popping it must show the badge
			// again. AddReference is checked last, opened with the data of a notification row.
			assertEquals(screen.getClass().getSimpleName(), View.GONE, AppMainTabActivity.linLayNotificationCounter.getVisibility());
			activity.popFragments();
			loaded(TransportFragment.class);
			assertEquals(screen.getClass().getSimpleName(), View.VISIBLE, AppMainTabActivity.linLayNotificationCounter.getVisibility());
		}
		addReference(notifications(ann).getJSONObject(0));
		assertEquals(View.GONE, AppMainTabActivity.linLayNotificationCounter.getVisibility());
		activity.popFragments();
		loaded(TransportFragment.class);
		assertEquals("AddReference", View.VISIBLE, AppMainTabActivity.linLayNotificationCounter.getVisibility());
	}

	@Test
	public void recommendationRequestsAndTextsAreCheckedBeforeAndWhenSent() throws Exception {
		String ann = account("Ann", "ann@example.com", "secret1");
		String bob = account("Bob", "bob@example.com", "secret2");
		loginAs("ann@example.com", "secret1");
		trustBadges();
		tap("Request a recommendation");
		loaded(ReferenceScreen.class);
		// Each entry is the email, the name and the refusal expected: nothing entered, an
		// incomplete email, one's own email, and a name typed without searching.
		String[][] refused = { { "", "", "Please enter Email or user name" }, { "bob@", "", "Please enter valid Email." },
				{ "ann@example.com", "", "You cannot ask yourself for a recommendation." },
				{ "", "Bob", "Please tap search and select user from search results displayed" } };
		for (String[] input : refused) {
			type(R.id.edtxtemailId_ref, input[0]);
			type(R.id.edtUserName, input[1]);
			tap("Send request");
			dialogWith(input[2]);
			tap("OK");
		}
		type(R.id.edtUserName, "zed");
		tap("Search");
		until("no user found", shows("No user found"));
		// Someone not on Parcelo is invited by mail.
		type(R.id.edtUserName, "");
		type(R.id.edtxtemailId_ref, "dora@example.com");
		tap("Send request");
		dialogWith("Request sent for recommendation");
		tap("OK");
		assertEquals("invite", lastMail().getString("kind"));
		assertEquals("dora@example.com", lastMail().getString("to"));

		// Opened with empty values, AddReference refuses an empty text and an 8-character one.
		// Nothing is stored, so the given list answers ErrorCode 2.
		addReference(new JSONObject().put("reference_received_from_user_id", bob).put("reference_recived_from_name",
				"Bob Tester").put("reference_received_from_photo", "").put("reference_text", "").put("type", ""));
		tap("Submit");
		dialogWith("Please enter your recommendation");
		tap("OK");
		type(R.id.add_ref_text, "Good man");
		tap("Submit");
		dialogWith("Please enter at least 20 characters");
		tap("OK");
		assertEquals("2", service("reference_given_details", "user_id", ann).getJSONObject("Result").getString("ErrorCode"));

		Bundle me = new Bundle();
		me.putString("userid", ann);
		activity.pushFragments(Constant.currentTabId, new UserProfile(), true, true, me);
		loaded(UserProfile.class);
		until("my public profile", shows("Ann Tester"));
		tap(R.id.imgFav);
		// Ann opening her own profile cannot favourite herself.
		dialogWith("You cannot add yourself as Favorite");
	}

	// ---- helpers

	/** The list row showing this text. */
	View rowOf(String text) {
		// Climbs from the view with the text up to the child of the nearest AbsListView, which is
		// the row itself.
		View v = find(activity.getWindow().getDecorView(), text);
		while (!(v.getParent() instanceof AbsListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** The list's row for the other view's position, drawn into this row as a scrolled-out row is. */
	static View reused(View row, View other) {
		AbsListView list = (AbsListView) other.getParent();
		// Passing row as the convertView makes the adapter rebind it, as the list does when a
		// scrolled-out row is reused. The returned view is the one to check.
		return list.getAdapter().getView(list.getPositionForView(other), row, list);
	}

	static void tapIn(View row, int id) {
		// performClick returns true only when a click listener ran, so a view without one fails
		// here.
		assertTrue(row.findViewById(id).performClick());
		idle();
	}

	void trustBadges() {
		// Tab 4 is More. Waiting for Request a recommendation makes sure the badges have finished
		// loading.
		activity.setCurrentTab(4);
		loaded(More.class);
		tap(R.id.imgArrowTrust);
		loaded(TrustBadges.class);
		until("the badges", shows("Request a recommendation"));
	}

	/** My received recommendations, from the trust badges. */
	void recommendations() {
		tap(R.id.linLayRecomm);
		loaded(Recommendation.class);
		// Waits for the loading dialog to close before switching to the received tab.
		until("the list", () -> dialog() == null);
		tap("RECEIVED");
	}

	static JSONArray notifications(String userId) throws Exception {
		return service("getNotification", "user_id", userId).getJSONObject("Result").getJSONArray("result");
	}

	/** Opens AddReference with the arguments NotificationFragment hands it for a recommendation row. */
	void addReference(JSONObject row) throws Exception {
		Bundle bundle = new Bundle();
		// Copies exactly these five keys. getString throws if any is missing, so callers supply
		// all of them, empty where unused.
		for (String key : new String[] { "reference_received_from_user_id", "reference_recived_from_name",
				"reference_received_from_photo", "reference_text", "type" }) {
			bundle.putString(key, row.getString(key));
		}
		activity.pushFragments(Constant.currentTabId, new AddReference(), true, true, bundle);
		loaded(AddReference.class);
	}

	// A one-pixel PNG.
	static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

	static JSONArray favourites(String userId) throws Exception {
		return service("favorite_list", "user_id", userId).getJSONObject("Result").getJSONArray("result");
	}

	/** The id of the first recommendation the user received. */
	static String referenceTo(String userId) throws Exception {
		return service("reference_recieve", "user_id", userId).getJSONObject("Result").getJSONArray("result")
				.getJSONObject(0).getString("reference_id");
	}

	/** Opens FeedbackFragment with the arguments NotificationFragment hands it for a "feedback" row. */
	void feedbackScreen(String journeyId) {
		Bundle bundle = new Bundle();
		bundle.putString("journey_id", journeyId);
		activity.pushFragments(Constant.currentTabId, new FeedbackFragment(), true, true, bundle);
		loaded(FeedbackFragment.class);
	}

	/**
	 * Waits for a showing dialog with this text, also one under a later dialog (a screen popped
	 * after its success dialog reloads under it).
	 */
	static Dialog shown(final String text) {
		// An array is used because the lambda cannot assign a local. Every matching dialog
		// overwrites it, so the last match in getShownDialogs' order wins.
		final Dialog[] found = new Dialog[1];
		until("a dialog with " + text, () -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
					found[0] = d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Taps in that dialog, then waits for the loading spinner a reload may show. */
	static void tapIn(Dialog dialog, String text) {
		assertTrue(find(dialog.getWindow().getDecorView(), text).performClick());
		// Waits until no dialog at all is showing, which covers the tapped dialog closing and any
		// spinner a reload opens.
		until("no dialog", () -> dialog() == null);
	}

	/** The screen on top, once it shows and its loading spinner is gone. */
	<T extends Fragment> T loaded(Class<T> type) {
		T top = screen(type);
		// The spinner is a dialog, so this waits while any dialog shows.
		until(type.getSimpleName() + " loaded", () -> dialog() == null);
		return top;
	}

	static JSONObject lastMail() throws Exception {
		JSONArray mail = mails();
		// The latest mail in the outbox. An empty outbox makes getJSONObject(-1) throw.
		return mail.getJSONObject(mail.length() - 1);
	}

	/** Taps the list row (the nearest clickable parent) of the view showing this text. */
	void tapRow(String text) {
		// Searches the showing dialog if there is one, otherwise the activity's window. It climbs
		// to the nearest view with click listeners, unlike open, which goes by isClickable.
		View root = dialog() != null ? dialog().getWindow().getDecorView() : activity.getWindow().getDecorView();
		View v = find(root, text);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		idle();
	}

	Callable<Boolean> shows(final String text) {
		// Reads the fragment on top at every call, so the check follows screen changes. A fragment
		// without a view counts as not showing the text.
		return () -> top().getView() != null && texts(top().getView()).contains(text);
	}

	static JSONObject profile(String userId) throws Exception {
		return service("profile_details", "user_id", userId).getJSONObject("Result").getJSONObject("result");
	}

	/** A journey the user posts from London to Paris, departing in five days; its id. */
	static String journey(String userId) throws Exception {
		// Dates go out in ISO form, yyyy-MM-dd. The returned journey_id is what the feedback calls
		// and feedbackScreen take.
		LocalDate depart = LocalDate.now().plusDays(5);
		return service("postjourney", "user_id", userId, "journey_from", "London, England, United Kingdom",
				"journey_to", "Paris, Ile-de-France, France", "depart_date", depart.toString(), "arrive_date",
				depart.plusDays(1).toString(), "max_weight", "10", "price", "5", "mode_of_transport", "Air")
				.getJSONObject("Result").getString("journey_id");
	}
}
