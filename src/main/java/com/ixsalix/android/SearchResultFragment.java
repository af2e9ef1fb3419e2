/*
 * Shows journey search results that arrive as JSON in the fragment arguments, and lets a logged-in
 * user open a journey's details or mark its traveller as a favourite. onCreateView hides the tab
 * bar and the notification badge, builds the views, then getTripList parses the "Result.result"
 * array into the static table searchJournyList and rebuilds list_model from it, and ListAdaper
 * draws one row per entry. Tapping a row or its photo finds the RowModel by the row's id and
 * pushes JourneyDetailsFragmentNew with a Bundle of its fields, or shows a login prompt when the
 * stored login status is not "Y". Tapping the heart sends a request through WebService, and
 * callbackFavorite then flips column 20 on every row of that user in searchJournyList and rebuilds
 * list_model from that table, so list_model is always derived from the table. onDestroyView shows
 * the badge again only if onCreateView hid it.
 */
package com.ixsalix.android;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevex.imageloading.BackgroundImageLoader;
import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.velvevex.taxiapp.json.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mActivity and fontChanger are not declared in this class, so they are inherited from
 * BaseFragment; mActivity supplies the tab widget and the pushFragments and popFragments
 * navigation used below.
 */
public class SearchResultFragment extends BaseFragment {

    private static int RESULT_LOAD_IMAGE = 3;
    /**
     * Holds the model of the row most recently drawn, since getView overwrites it on every call;
     * it is only meaningful inside that call, and the click listeners look their model up again
     * instead of reading it.
     */
    RowModel model;

    /**
     * Created in initViews and used by getView to load a profile photo from its URL into the row's
     * ImageView.
     */
    BackgroundImageLoader imageloader;
    UploadPhotoDialog mUploadPhotoDialog;
    /**
     * One String[24] per result, indexed by the column positions filled in getTripList (0
     * journey_id, 19 user_id, 20 favorite, and so on). Because it is static, every instance of
     * this fragment shares it and it outlives the view; each parse replaces the whole array, and
     * the favourite callback edits it in place before rebuilding list_model.
     */
    public static String[][] searchJournyList = null;
    /**
     * The same list object is handed to the adapter, so clearing and refilling it, rather than
     * replacing it, is what keeps the adapter showing current rows.
     */
    private ArrayList<RowModel> list_model = new ArrayList<RowModel>();
    private String ContactNameClicked = "";
    private ListView list;
    private ListAdapter adapter;

    TextView txtCancel;

    public Uri picUri;

    final int CAMERA_CAPTURE = 1;
    // capture the cropped image
    final int PIC_CROP = 2;
    Bitmap tempBmp;
    String path = Environment.getExternalStorageDirectory() + "/image.jpg";
    /**
     * fav_flagonClick holds the flag the tapped row had before the request, and favoriteUser holds
     * its user id. The favourite callback reads both to decide the message and the new flag. Both
     * are reset to "" afterwards.
     */
    String favrite_flag = "", favoriteUser = "", fav_flagonClick = "";
    /**
     * Set to "yes" only when onCreateView hid a visible notification counter, so onDestroyView
     * restores a badge that this screen hid and leaves one that was already hidden alone.
     */
    String badgeFlag = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Hides the tab bar while the results are on screen.
        mActivity.mTabWidget.setVisibility(View.GONE);
        View view = inflater.inflate(R.layout.taba_searchresult, container, false);
        try {
            // The counter is a static view on AppMainTabActivity and may be null; it is hidden and
            // remembered only when it is currently visible.
            if ((AppMainTabActivity.linLayNotificationCounter != null) && (AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.VISIBLE)) {
                badgeFlag = "yes";
                AppMainTabActivity.linLayNotificationCounter.setVisibility(View.GONE);
            }
            // initViews must run first because getTripList sets the adapter on list, and both list
            // and the adapter are created there.
            initViews(view);
            Bundle bundle = getArguments();
            // The arguments must carry the raw JSON under the key "json". A missing bundle or a
            // parse error is caught inside getTripList, so the view is still returned, just
            // without an adapter on the list.
            getTripList(bundle);

        } catch (NullPointerException e) {
        } catch (JSONException e) {
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if ((AppMainTabActivity.linLayNotificationCounter != null)
                    && (AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.GONE)) {
                if (badgeFlag.equalsIgnoreCase("yes")) {
                    badgeFlag = "";
                    AppMainTabActivity.linLayNotificationCounter.setVisibility(View.VISIBLE);
                }
            }
        } catch (NullPointerException e) {
        }
    }

    private void initViews(View v) {
        // Grabs the list and cancel views and builds the adapter around list_model before any data
        // is parsed.
        list = (ListView) v.findViewById(R.id.listforSearchResult);

        txtCancel = (TextView) v.findViewById(R.id.txtCancel);

        // Both faces are loaded from the app's assets on every view creation and passed to the
        // adapter, which applies them per text view.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "ProximaNova-Regular.otf");
        Typeface boldFont = Typeface.createFromAsset(getActivity().getAssets(), "ProximaNova-Bold.otf");
        // The adapter wraps list_model itself, so it is empty at this point and shows whatever
        // getTripList or the favourite callback later put into that list.
        adapter = new ListAdaper(list_model, font, boldFont);
        imageloader = new BackgroundImageLoader(getActivity());
        // Cancel pops this fragment off the current tab's stack, returning to the previous screen.
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.popFragments();
            }
        });

    }

    /**
     * Expects arguments shaped {"Result":{"result":[{...}, ...]}}, with every key below present in
     * every entry, because getString throws when a key is missing. Any exception, including a null
     * bundle, is swallowed by the catch at the end; then setAdapter is never reached and the list
     * stays empty for this view.
     */
    private void getTripList(Bundle myBundle) throws JSONException {
        try {

            String jsonObject = myBundle.getString("json");
            JSONObject json = new JSONObject(jsonObject);
            JSONObject results = json.getJSONObject("Result");
            JSONArray resultset = results.getJSONArray("result");
            int length = resultset.length();
            // The 24 columns are fixed; their order is the layout that the RowModel construction
            // and the favourite callback rely on. For example, a result array of 3 entries gives a
            // 3 by 24 table.
            searchJournyList = new String[length][24];
            for (int i = 0; i < length; i++) {
                String[] tempDetails = new String[24];
                tempDetails[0] = resultset.getJSONObject(i).getString("journey_id");
                tempDetails[1] = resultset.getJSONObject(i).getString("journey_from");
                tempDetails[2] = resultset.getJSONObject(i).getString("journey_to");
                tempDetails[3] = resultset.getJSONObject(i).getString("depart_date");
                tempDetails[4] = resultset.getJSONObject(i).getString("arrive_date");
                tempDetails[5] = resultset.getJSONObject(i).getString("price");
                tempDetails[6] = resultset.getJSONObject(i).getString("max_weight");
                tempDetails[7] = resultset.getJSONObject(i).getString("weight_unit");
                tempDetails[8] = resultset.getJSONObject(i).getString("mode_of_transport");
                tempDetails[9] = resultset.getJSONObject(i).getString("min_price");
                tempDetails[10] = resultset.getJSONObject(i).getString("notes");
                tempDetails[11] = resultset.getJSONObject(i).getString("currency_unit");
                // An empty last name or the text "null" leaves just the first name; for name
                // "First" and last_name "Last" column 12 becomes "First Last", and for last_name
                // "null" it is just "First".
                if (resultset.getJSONObject(i).getString("last_name").equalsIgnoreCase("") || resultset.getJSONObject(i).getString("last_name").equalsIgnoreCase("null")) {
                    tempDetails[12] = resultset.getJSONObject(i).getString("name");
                } else {
                    tempDetails[12] = resultset.getJSONObject(i).getString("name") + " " + resultset.getJSONObject(i).getString("last_name");
                }

                tempDetails[13] = resultset.getJSONObject(i).getString("photo");
                tempDetails[14] = resultset.getJSONObject(i).getString("avg_trans_rating");
                tempDetails[15] = resultset.getJSONObject(i).getString("avg_sender_rating");
                tempDetails[16] = resultset.getJSONObject(i).getString("arriving_date");
                tempDetails[17] = resultset.getJSONObject(i).getString("departing_date");
                tempDetails[18] = resultset.getJSONObject(i).getString("unicode");
                tempDetails[19] = resultset.getJSONObject(i).getString("user_id");
                tempDetails[20] = resultset.getJSONObject(i).getString("favorite");
                tempDetails[21] = resultset.getJSONObject(i).getString("rating_count");
                tempDetails[22] = resultset.getJSONObject(i).getString("from_lat");
                tempDetails[23] = resultset.getJSONObject(i).getString("from_long");
                searchJournyList[i] = tempDetails;
            }

            // Cleared and refilled in table order, so list position i always matches row i of
            // searchJournyList.
            list_model.clear();
            for (int i = 0; i < length; i++) {
                String[] tempDetails = searchJournyList[i];
                // The constructor takes its arguments in a different order from the columns:
                // columns 1 to 18 come first, then column 0 (journey_id) as JournyId, then columns
                // 19 to 23. So column 3 (depart_date) becomes departing_date, while column 17
                // (departing_date) becomes departingdateintext, the value the row shows.
                list_model.add(new RowModel(tempDetails[1], tempDetails[2],
                        tempDetails[3], tempDetails[4], tempDetails[5],
                        tempDetails[6], tempDetails[7], tempDetails[8],
                        tempDetails[9], tempDetails[10], tempDetails[11],
                        tempDetails[12], tempDetails[13], tempDetails[14],
                        tempDetails[15], tempDetails[16], tempDetails[17],
                        tempDetails[18], tempDetails[0], tempDetails[19],
                        tempDetails[20], tempDetails[21], tempDetails[22],
                        tempDetails[23]));
            }
            // Setting the adapter after the list is filled makes the ListView draw the new rows.
            list.setAdapter(adapter);
            list.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
        }
    }

    /**
     * position is an adapter position; this class adds no header views to the list, so it indexes
     * list_model directly, and the click handlers pass the row's id here.
     */
    private RowModel getModel(int position) {
        return (((RowModel) list.getItemAtPosition(position)));
    }

    /**
     * Plain holder for one result's strings; every field starts as "" and the constructor
     * overwrites all of them.
     */
    class RowModel {
        String journey_from = "";
        String journey_to = "";
        String departing_date = "";
        String arriving_date = "";
        String price = "";
        String max_weight = "";
        String weight_unit = "";
        String mode_of_transport = "";
        String min_price = "";
        String notes = "";
        String currency_unit = "";
        String name = "";
        String photo = "";
        String avg_trans_rating = "";
        String avg_sender_rating = "";
        String arrivingdateintext = "";
        String departingdateintext = "";
        String currencyunicode = "";
        String journyid = "";
        String userid = "";
        String favorite = "";
        String rating_count = "";
        String from_latitude = "";
        String from_longitude = "";

        /**
         * Note the two date pairs: departing_date and arriving_date receive the depart_date and
         * arrive_date columns, while departingdateintext and arrivingdateintext receive the
         * departing_date and arriving_date columns, which the rows display.
         */
        public RowModel(String Journey_From, String Journey_To,
                        String Departing_Date, String Arriving_Date, String Price,
                        String Max_Weight, String Weight_Unit, String Mode_of_Transport,
                        String Min_Price, String Notes, String Currency_Unit,
                        String Name, String Photo, String Avg_trans_Rating,
                        String Avg_sender_Rating, String arrivingdatetext,
                        String departingdatetext, String currencyunicode,
                        String JournyId, String user_id, String fav_flag,
                        String ratingCount, String from_latitude,
                        String from_longitude) {

            journey_from = Journey_From;
            journey_to = Journey_To;
            departing_date = Departing_Date;
            arriving_date = Arriving_Date;
            price = Price;
            max_weight = Max_Weight;
            weight_unit = Weight_Unit;
            mode_of_transport = Mode_of_Transport;
            min_price = Min_Price;
            notes = Notes;
            currency_unit = Currency_Unit;
            name = Name;
            photo = Photo;
            avg_trans_rating = Avg_trans_Rating;
            avg_sender_rating = Avg_sender_Rating;
            arrivingdateintext = arrivingdatetext;
            departingdateintext = departingdatetext;
            this.currencyunicode = currencyunicode;
            journyid = JournyId;
            userid = user_id;
            favorite = fav_flag;
            rating_count = ratingCount;
            this.from_latitude = from_latitude;
            this.from_longitude = from_longitude;
        }

    }

    /**
     * Row adapter. font is used for places and dates; boldFont is the bold face for the name and
     * price.
     */
    class ListAdaper extends ArrayAdapter<RowModel> {
        /**
         * Keeps its own reference to the same list passed to super, and getCount reads it.
         */
        ArrayList<RowModel> list;
        Typeface font, boldFont;

        public ListAdaper(ArrayList<RowModel> list, Typeface font, Typeface boldFont) {
            // ArrayAdapter inflates row_home_searchresult, or reuses the recycled row, and writes
            // each item's toString() into txtSrc; getView then replaces that text with the
            // formatted place.
            super(getActivity(), R.layout.row_home_searchresult, R.id.txtSrc,
                    list);
            this.list = list;
            this.font = font;
            this.boldFont = boldFont;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // super.getView reuses convertView when one is given, so the row may still show
            // another position's data until every field below is set.
            View row = super.getView(position, convertView, parent);

            // A freshly inflated row has no tag; a recycled one already carries its ViewHolder,
            // which saves repeating the findViewById lookups.
            ViewHolder holder = (ViewHolder) row.getTag();
            model = getModel(position);
            try {
                String[] str_journey_from;
                String[] str_journey_to;

                ViewHolder viewHolder;
                if (holder == null) {
                    viewHolder = new ViewHolder(row);
                    row.setTag(viewHolder);
                    holder = viewHolder;
                } else {
                    viewHolder = holder;
                }
                // Photo and rating are reset first because rows are recycled; without this, a row
                // with no photo or no rating would keep the previous row's values.
                viewHolder.imgProfilePicUser.setImageResource(R.drawable.navprofile_pic);
                viewHolder.rateUser.setRating(Float.parseFloat("0.0"));
                try {
                    // Places arrive as "City, State" or "City, State, Country". For "Pune, MH,
                    // India", txtSource shows "Pune," and txtSourceState shows "MH, India"; any
                    // further parts follow on txtSourceState. A place with no ", " goes whole into
                    // txtSource, and txtSourceState is cleared.
                    if (model.journey_from.contains(", ")) {
                        // With limit 3 the result has 2 or 3 elements here, since the text is
                        // known to contain ", ". A value starting with the separator, such as ",
                        // X", gives ["", "X"], so txtSource is cleared and txtSourceState shows
                        // "X".
                        str_journey_from = model.journey_from.split(", ", 3);

                        if (str_journey_from.length < 3) {
                            if (!str_journey_from[0].equalsIgnoreCase("")) {
                                viewHolder.txtSource.setTypeface(font);
                                viewHolder.txtSource.setText(str_journey_from[0] + ",");
                            } else {
                                viewHolder.txtSource.setText("");
                            }
                            if (!str_journey_from[1].equalsIgnoreCase("")) {
                                viewHolder.txtSourceState.setText(str_journey_from[1]);
                                viewHolder.txtSourceState.setTypeface(font);
                            } else {
                                viewHolder.txtSourceState.setText("");
                            }

                        } else if (str_journey_from.length == 3) {
                            if (!str_journey_from[0].equalsIgnoreCase("")) {
                                viewHolder.txtSource.setTypeface(font);
                                viewHolder.txtSource.setText(str_journey_from[0] + ",");
                            } else {
                                viewHolder.txtSource.setText("");
                            }
                            if (!str_journey_from[1].equalsIgnoreCase("")) {
                                viewHolder.txtSourceState.setText(str_journey_from[1]);
                                viewHolder.txtSourceState.setTypeface(font);
                            } else {
                                viewHolder.txtSourceState.setText("");
                            }
                            if (!str_journey_from[2].equalsIgnoreCase("")) {
                                // Appends to the state text set just above, so "Pune, MH, India"
                                // ends as "MH, India" on this view.
                                viewHolder.txtSourceState.append(", " + str_journey_from[2]);
                            } else {
                                viewHolder.txtSourceState.append("");
                            }
                        }

                    } else {
                        viewHolder.txtSource.setText(model.journey_from);
                        viewHolder.txtSource.setTypeface(font);
                        viewHolder.txtSourceState.setText("");
                    }
                    // Destinations follow the same split and display rules as the source place
                    // above.
                    if (model.journey_to.contains(", ")) {
                        str_journey_to = model.journey_to.split(", ", 3);
                        if (str_journey_to.length < 3) {
                            if (!str_journey_to[0].equalsIgnoreCase("")) {
                                viewHolder.txtDestination.setText(str_journey_to[0] + ",");
                                viewHolder.txtDestination.setTypeface(font);
                            } else {
                                viewHolder.txtDestination.setText("");
                            }
                            if (!str_journey_to[1].equalsIgnoreCase("")) {
                                viewHolder.txtDestinationState.setText(str_journey_to[1]);
                                viewHolder.txtDestinationState.setTypeface(font);
                            } else {
                                viewHolder.txtDestinationState.setText("");
                            }

                        } else if (str_journey_to.length == 3) {
                            if (!str_journey_to[0].equalsIgnoreCase("")) {
                                viewHolder.txtDestination.setText(str_journey_to[0] + ",");
                                viewHolder.txtDestination.setTypeface(font);
                            } else {
                                viewHolder.txtDestination.setText("");
                            }
                            if (!str_journey_to[1].equalsIgnoreCase("")) {
                                viewHolder.txtDestinationState.setText(str_journey_to[1]);
                                viewHolder.txtDestinationState.setTypeface(font);
                            } else {
                                viewHolder.txtDestinationState.setText("");
                            }
                            if (!str_journey_to[2].equalsIgnoreCase("")) {
                                viewHolder.txtDestinationState.append(", " + str_journey_to[2]);
                            } else {
                                viewHolder.txtDestinationState.append("");
                            }
                        }

                    } else {
                        viewHolder.txtDestination.setText(model.journey_to);
                        viewHolder.txtDestination.setTypeface(font);
                        viewHolder.txtDestinationState.setText("");
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                }


                // The name and the rate use the bold face; places and dates use the regular one.
                viewHolder.txtName.setText(model.name);
                viewHolder.txtName.setTypeface(boldFont);
                // An empty photo or the text "null" shows the bundled placeholder image and
                // background; any other value is treated as a URL for the loader.
                if (model.photo.equalsIgnoreCase("") || model.photo.equalsIgnoreCase("null")) {
                    viewHolder.imgProfilePicUser.setImageResource(R.drawable.profile_bg);
                    viewHolder.imgProfilePicUser.setBackgroundDrawable(getResources().getDrawable(R.drawable.navprofile_pic));

                } else {
                    imageloader.DisplayImage(model.photo, viewHolder.imgProfilePicUser);
                }

                // The start and end dates show the departing_date and arriving_date text columns,
                // not the raw depart and arrive dates.
                viewHolder.txtStartDate.setText(model.departingdateintext);
                viewHolder.txtStartDate.setTypeface(font);
                viewHolder.txtEndDate.setText(model.arrivingdateintext);
                viewHolder.txtEndDate.setTypeface(font);

                // Only "Y", in any case, shows the liked icon; "N" or any other value shows the
                // unliked one.
                if (model.favorite.equalsIgnoreCase("Y")) {
                    viewHolder.imgFavorite.setImageResource(R.drawable.new_icon_like_home);
                } else {
                    viewHolder.imgFavorite.setImageResource(R.drawable.new_icon_dislike);
                }
                // Matching ignores case; any mode other than Air, Van, Car, Train or Bus,
                // including an empty one, shows the truck icon.
                if (model.mode_of_transport.equalsIgnoreCase("Air")) {
                    viewHolder.imgTravelMode.setImageResource(R.drawable.new_icon_air);
                } else if (model.mode_of_transport.equalsIgnoreCase("Van")) {
                    viewHolder.imgTravelMode.setImageResource(R.drawable.new_icon_van);
                } else if (model.mode_of_transport.equalsIgnoreCase("Car")) {
                    viewHolder.imgTravelMode.setImageResource(R.drawable.new_icon_car);
                } else if (model.mode_of_transport.equalsIgnoreCase("Train")) {
                    viewHolder.imgTravelMode.setImageResource(R.drawable.new_icon_train);
                } else if (model.mode_of_transport.equalsIgnoreCase("Bus")) {
                    viewHolder.imgTravelMode.setImageResource(R.drawable.icon_bus);
                } else {
                    viewHolder.imgTravelMode.setImageResource(R.drawable.new_icon_truck);
                }

                // The rate reads symbol, price, "/" and weight unit; with a price of "10" and a
                // unit of "kg" it shows the string CurrencyCode.Symbol returns for the row's
                // currency code, followed by "10/kg".
                CurrencyCode currencyCode = new CurrencyCode();
                String currencySymbol = currencyCode.Symbol(model.currencyunicode);
                viewHolder.txtRate.setText(currencySymbol + model.price + "/"
                        + model.weight_unit);
                viewHolder.txtRate.setTypeface(boldFont);

                // The empty statement leaves the rating at the 0 set above when the value is
                // "null" or empty. A value that is not a number makes parseFloat throw, and the
                // outer catch then ends this row's setup before the listeners below are attached.
                if (model.avg_trans_rating.equalsIgnoreCase("null")
                        || model.avg_trans_rating.equalsIgnoreCase(""))
                    ;
                else
                    viewHolder.rateUser.setRating(Float
                            .parseFloat(model.avg_trans_rating));

                // the rating bar is display-only
                viewHolder.rateUser.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning true consumes every touch, so the user cannot drag the stars.
                        return true;
                    }
                });


                // The photo tap and the row tap both open journey details for logged-in users and
                // otherwise ask them to log in.
                viewHolder.imgProfilePicUser
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // Login counts only when the stored status equals "Y" in any case;
                                // an unset preference reads as "" and takes the login branch.
                                String loginStatus = SharedPref.getPreferences().getString(
                                        SharedPref.LOGIN_STATUS, "");
                                if (loginStatus.equalsIgnoreCase("Y")) {


                                    // row is the view this getView call returned; its id was set
                                    // to the position before any tap can happen, so it selects the
                                    // model of the row that was tapped.
                                    RowModel clickmodel = getModel(row.getId());

                                    // Bundle keys do not always match field names:
                                    // "departing_date" and "arriving_date" carry the text dates,
                                    // "depart" carries the raw depart_date, "total_count" carries
                                    // rating_count, and "navigationFrom" is always "search".
                                    Bundle myBundle = new Bundle();
                                    myBundle.putString("journey_from", clickmodel.journey_from);
                                    myBundle.putString("journey_to", clickmodel.journey_to);
                                    myBundle.putString("departing_date", clickmodel.departingdateintext);
                                    myBundle.putString("arriving_date", clickmodel.arrivingdateintext);
                                    myBundle.putString("name", clickmodel.name);
                                    myBundle.putString("image", clickmodel.photo);
                                    myBundle.putString("price", clickmodel.price);
                                    myBundle.putString("max_weight", clickmodel.max_weight);
                                    myBundle.putString("weight_unit", clickmodel.weight_unit);
                                    myBundle.putString("mode_of_transport", clickmodel.mode_of_transport);
                                    myBundle.putString("min_price", clickmodel.min_price);
                                    myBundle.putString("notes", clickmodel.notes);
                                    myBundle.putString("currency_unit", clickmodel.currency_unit);
                                    myBundle.putString("currency_unit_unicode", clickmodel.currencyunicode);
                                    myBundle.putString("avg_trans_rating", clickmodel.avg_trans_rating);
                                    myBundle.putString("avg_sender_rating", clickmodel.avg_sender_rating);
                                    myBundle.putString("journy_id", clickmodel.journyid);
                                    myBundle.putString("total_count", clickmodel.rating_count);
                                    myBundle.putString("userid", clickmodel.userid);
                                    myBundle.putString("navigationFrom", "search");
                                    myBundle.putString("depart", clickmodel.departing_date);
                                    myBundle.putString("from_latitude", clickmodel.from_latitude);
                                    myBundle.putString("from_longitude", clickmodel.from_longitude);

                                    // These shared Constant values are cleared to "" before the
                                    // details screen opens.
                                    Constant.SELAddress = "";
                                    Constant.ImageBaggage1 = "";
                                    Constant.ImageBaggage2 = "";
                                    Constant.ImageBaggage3 = "";
                                    Constant.flag_viewrequest_details = "";

                                    // Pushes the details screen onto the current tab's stack,
                                    // passing the bundle as its arguments.
                                    mActivity.pushFragments(Constant.currentTabId, new JourneyDetailsFragmentNew(), true, true, myBundle);


                                } else {
                                    Bundle mybundle1 = new Bundle();
                                    mybundle1.putString("loginCalledfrom", "login");
                                    // The prompt uses the popup_alert layout with no title bar and
                                    // a transparent window background, so only the layout's own
                                    // shape is visible.
                                    final Dialog dialog = new Dialog(getActivity());
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
                                    dialog.setContentView(R.layout.popup_alert);

                                    // Replaces the fonts throughout the dialog's view tree with
                                    // the app's custom face before its texts are set.
                                    fontChanger = new FontChangeCrawler(mActivity.getAssets());
                                    fontChanger.replaceFonts((ViewGroup) dialog.getWindow().getDecorView());
                                    TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
                                    TextView txtTitle = (TextView) dialog.findViewById(R.id.txtAlertTile);
                                    TextView txtMsg = (TextView) dialog.findViewById(R.id.txtAlertMesssage);
                                    txtTitle.setText("Please Login");
                                    txtMsg.setText("Please login to view journey details");

                                    // OK closes the prompt and then opens the login screen on the
                                    // current tab, with "loginCalledfrom" set to "login".
                                    txtOk.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            Bundle myBundleLogin = new Bundle();
                                            myBundleLogin.putString("loginCalledfrom", "login");
                                            mActivity.pushFragments(Constant.currentTabId, new LoginScreenFragment(), true, true, myBundleLogin);
                                        }
                                    });

                                    dialog.show();
                                }


                            }
                        });

                // Same behaviour as tapping the photo, except that the pickup and baggage values are
                // not cleared here.
                holder.linRowClick.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String loginStatus = SharedPref.getPreferences().getString(
                                SharedPref.LOGIN_STATUS, "");
                        if (loginStatus.equalsIgnoreCase("Y")) {

                            // Looks up the tapped row's model through the id set on the row, the
                            // same way as the photo handler.
                            RowModel clickmodel = getModel(row.getId());

                            Bundle myBundle = new Bundle();
                            myBundle.putString("journey_from", clickmodel.journey_from);
                            myBundle.putString("journey_to", clickmodel.journey_to);
                            myBundle.putString("departing_date", clickmodel.departingdateintext);
                            myBundle.putString("arriving_date", clickmodel.arrivingdateintext);
                            myBundle.putString("name", clickmodel.name);
                            myBundle.putString("image", clickmodel.photo);
                            myBundle.putString("price", clickmodel.price);
                            myBundle.putString("max_weight", clickmodel.max_weight);
                            myBundle.putString("weight_unit", clickmodel.weight_unit);
                            myBundle.putString("mode_of_transport", clickmodel.mode_of_transport);
                            myBundle.putString("min_price", clickmodel.min_price);
                            myBundle.putString("notes", clickmodel.notes);
                            myBundle.putString("currency_unit", clickmodel.currency_unit);
                            myBundle.putString("currency_unit_unicode", clickmodel.currencyunicode);
                            myBundle.putString("avg_trans_rating", clickmodel.avg_trans_rating);
                            myBundle.putString("avg_sender_rating", clickmodel.avg_sender_rating);
                            myBundle.putString("journy_id", clickmodel.journyid);
                            myBundle.putString("total_count", clickmodel.rating_count);
                            myBundle.putString("userid", clickmodel.userid);
                            myBundle.putString("navigationFrom", "search");
                            myBundle.putString("depart", clickmodel.departing_date);
                            myBundle.putString("from_latitude", clickmodel.from_latitude);
                            myBundle.putString("from_longitude", clickmodel.from_longitude);
                            // Only this flag is cleared on a row tap; the pickup address and
                            // baggage values are kept.
                            Constant.flag_viewrequest_details = "";

                            // Opens journey details on the current tab with the same bundle keys
                            // the photo tap uses.
                            mActivity.pushFragments(Constant.currentTabId, new JourneyDetailsFragmentNew(), true, true, myBundle);


                        } else {
                            Bundle mybundle1 = new Bundle();
                            mybundle1.putString("loginCalledfrom", "login");
                            // Builds the same login prompt the photo tap shows, and OK leads to
                            // the login screen.
                            final Dialog dialog = new Dialog(getActivity());
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
                            dialog.setContentView(R.layout.popup_alert);

                            fontChanger = new FontChangeCrawler(mActivity.getAssets());
                            fontChanger.replaceFonts((ViewGroup) dialog.getWindow().getDecorView());
                            TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
                            TextView txtTitle = (TextView) dialog.findViewById(R.id.txtAlertTile);
                            TextView txtMsg = (TextView) dialog.findViewById(R.id.txtAlertMesssage);
                            txtTitle.setText("Please Login");
                            txtMsg.setText("Please login to view journey details");

                            txtOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    Bundle myBundleLogin = new Bundle();
                                    myBundleLogin.putString("loginCalledfrom", "login");
                                    mActivity.pushFragments(Constant.currentTabId, new LoginScreenFragment(), true, true, myBundleLogin);
                                }
                            });

                            dialog.show();
                        }


                    }
                });

                // the click handlers look the row's model up by this id
                row.setId(position);
                // The favourite tap requires login, a connection and a row owned by someone else,
                // in that order, before any request is sent.
                viewHolder.imgFavorite.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String loginStatus = SharedPref.getPreferences().getString(
                                SharedPref.LOGIN_STATUS, "");
                        if (loginStatus.equalsIgnoreCase("Y")) {

                            // checkConnection returns a string, and only the exact text "false"
                            // counts as offline.
                            if ((NetworkStatus.checkConnection(getActivity())).equals("false")) {
                                AlertClass alert = new AlertClass();
                                alert.customDialogforAlertMessage(getActivity(), "No internet connection", "Please check your internet connection");
                            } else {
                                try {
                                    RowModel clickmodel = getModel(row.getId());

                                    // A user cannot favourite themselves: the row's user id is
                                    // compared, ignoring case, with the stored user id.
                                    if (SharedPref.getPreferences().getString(SharedPref.USER_ID, "").equalsIgnoreCase(clickmodel.userid)) {
                                        AlertClass alert = new AlertClass();
                                        alert.customDialogforAlertMessage(getActivity(), "Error", "You cannot add yourself as Favorite");


                                    } else {
                                        // The reply arrives in callbackFavorite, which uses the
                                        // fields set below; they must be set before getService is
                                        // called.
                                        WebService favritewebservice = new WebService(callbackFavorite);
                                        JSONObject parameters1 = new JSONObject();
                                        parameters1.put("user_id", SharedPref
                                                .getPreferences().getString(SharedPref.USER_ID, ""));
                                        parameters1.put("for_user_id", clickmodel.userid);
                                        // Remembered for the callback; these fields are shared, so
                                        // the callback uses the values stored by the most recent
                                        // tap.
                                        fav_flagonClick = clickmodel.favorite;

                                        // The request asks for the opposite state: "N" asks for
                                        // "Y", and any other flag, "Y" included, asks for "N".
                                        if (clickmodel.favorite.equalsIgnoreCase("N")) {
                                            parameters1.put("favorite", "Y");
                                        } else {
                                            parameters1.put("favorite", "N");
                                        }
                                        favoriteUser = clickmodel.userid;
                                        favritewebservice.getService(getActivity(), Constant.fav_traporter,
                                                parameters1);
                                    }
                                } catch (NullPointerException e) {

                                } catch (JSONException e) {

                                }
                            }


                        } else {
                            // A logged-out tap goes straight to the login screen, tagged with
                            // "search" as the caller, without the prompt the other taps show.
                            Bundle bundle = new Bundle();
                            bundle.putString("loginCalledfrom", "search");
                            mActivity.pushFragments(Constant.currentTabId, new LoginScreenFragment(), true, true, bundle);
                        }


                    }
                });

            } catch (Exception ex) {
            }
            // The row is returned even if setup threw part way through, so the list always gets a
            // view for each position.
            return (row);

        }
    }

    /**
     * Caches one row's child views once per inflated row and is stored as that row's tag.
     */
    public class ViewHolder {
        TextView txtSource = null;
        TextView txtDestination = null;
        TextView txtStartDate = null;
        TextView txtEndDate = null;
        TextView txtRate = null;
        TextView txtName = null;
        ImageView imgFavorite = null;
        ImageView imgProfilePicUser = null;
        RatingBar rateUser = null;
        LinearLayout linRowClick = null;
        TextView txtSourceState = null;
        TextView txtDestinationState = null;
        ImageView imgTravelMode = null;

        public ViewHolder(View base) {
            txtSource = (TextView) base.findViewById(R.id.txtSrc);
            txtDestination = (TextView) base.findViewById(R.id.txtDst);
            txtStartDate = (TextView) base.findViewById(R.id.txtstartdate);
            txtEndDate = (TextView) base.findViewById(R.id.txtenddate);
            txtRate = (TextView) base.findViewById(R.id.txtrate);
            txtName = (TextView) base.findViewById(R.id.txtName);
            imgProfilePicUser = (ImageView) base.findViewById(R.id.imgProfilePicUser);
            rateUser = (RatingBar) base.findViewById(R.id.rating);
            linRowClick = (LinearLayout) base
                    .findViewById(R.id.linRowClick);
            imgFavorite = (ImageView) base.findViewById(R.id.imgFav);
            txtSourceState = (TextView) base.findViewById(R.id.txtSrcState);
            txtDestinationState = (TextView) base
                    .findViewById(R.id.txtDstState);
            imgTravelMode = (ImageView) base
                    .findViewById(R.id.imgTravelMode);
        }
    }

    /**
     * Handles the reply to a favourite request sent from a row's heart icon.
     */
    WebService.Callback callbackFavorite = new WebService.Callback() {
        @Override
        public void onSuccess(int reqestcode, JSONObject rootjson) {
            try {
                // ErrorCode "0" means success; any other code shows the server's ErrorMessage
                // instead.
                JSONObject results = rootjson.getJSONObject("Result");
                String errorcode = results.getString("ErrorCode");
                if (errorcode.equals("0")) {
                    // The instance is made only for the side effect of its constructor, since the
                    // write below is a static call.
                    new SharedPref(getActivity());
                    // Writes "Y" under LOADMYFAVORITELIST in shared preferences after each
                    // successful change.
                    SharedPref.writeString(
                            SharedPref.LOADMYFAVORITELIST, "Y");

                    // The message depends on the flag before the tap: "N" means it was just added,
                    // and any other value means it was removed.
                    if (fav_flagonClick.equalsIgnoreCase("N")) {
                        Toast.makeText(getActivity(), "Added to Favorites", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "Removed from Favorites", Toast.LENGTH_LONG).show();
                    }

                    // Every row whose user id matches is updated, because one user can have
                    // several journeys in the results. For example, with a previous flag of "Y"
                    // all of that user's rows become "N"; otherwise they become "Y".
                    if (fav_flagonClick.equalsIgnoreCase("Y")) {
                        for (int i = 0; i < searchJournyList.length; i++) {
                            if (searchJournyList[i][19].equalsIgnoreCase(favoriteUser)) {
                                searchJournyList[i][20] = "N";

                            }
                        }
                    } else {
                        for (int i = 0; i < searchJournyList.length; i++) {
                            if (searchJournyList[i][19].equalsIgnoreCase(favoriteUser)) {
                                searchJournyList[i][20] = "Y";

                            }
                        }
                    }

                    // Reset so that a later reply cannot reuse this tap's user or flag.
                    favrite_flag = "";
                    favoriteUser = "";
                    fav_flagonClick = "";

                    // Rebuilds list_model from the edited table in the same order as getTripList,
                    // so positions still match table rows.
                    list_model.clear();
                    for (int i = 0, len = searchJournyList.length; i < len; i++) {
                        String[] tempDetails = searchJournyList[i];
                        list_model.add(new RowModel(tempDetails[1], tempDetails[2],
                                tempDetails[3], tempDetails[4],
                                tempDetails[5], tempDetails[6],
                                tempDetails[7], tempDetails[8],
                                tempDetails[9], tempDetails[10],
                                tempDetails[11], tempDetails[12],
                                tempDetails[13], tempDetails[14],
                                tempDetails[15], tempDetails[16],
                                tempDetails[17], tempDetails[18],
                                tempDetails[0], tempDetails[19],
                                tempDetails[20], tempDetails[21], tempDetails[22], tempDetails[23]));
                    }
                    // Setting the adapter again makes the list redraw every row with the new
                    // favourite icons.
                    list.setAdapter(adapter);
                    list.setVisibility(View.VISIBLE);
                } else {
                    // A non-zero code shows the server's own message and leaves the table
                    // unchanged.
                    AlertClass alert = new AlertClass();
                    alert.customDialogforAlertMessage(getActivity(), "Error",
                            results.getString("ErrorMessage"));
                }
            } catch (JSONException e) {
                // A reply without the expected Result, ErrorCode or ErrorMessage fields ends up
                // here with a generic network message.
                AlertClass alert = new AlertClass();
                alert.customDialogforAlertMessage(getActivity(), "Error",
                        "Problem in network connection");
            } catch (Exception ex) {
                AlertClass alert = new AlertClass();
                alert.customDialogforAlertMessage(getActivity(), "Error",
                        "Problem in network connection");
            }
        }

        @Override
        public void onError(int reqestcode, String error) {
            // Shows the error text the WebService passed in; any exception while showing it is
            // swallowed.
            try {
                AlertClass alert = new AlertClass();
                alert.customDialogforAlertMessage(getActivity(),
                        "Error", error);
            } catch (Exception ex) {
            }
        }
    };

}
