package com.velvevex.taxiapp.json;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for get current location address string
 */
public class LocationAddressWebService {

    /**
     * Results go to this callback. Calls use request code 0.
     */
    LocationCallBack resultCallback;
    public static final String baseUrl = "";
    Context context;
    private int requestcode;
    private String method;
    private List<NameValuePair> param;
    /**
     * These are read on the background thread. Calling getService again before a task finishes
     * replaces them.
     */
    double lat, lon;

    /**
     * Call AsyncTask to get Address string from LatLang
     */
    public void getService(Context context, double lat, double lon) {
        this.context = context;
        this.lat = lat;
        this.lon = lon;
        this.requestcode = 0;
        this.method = "latlng";
        // No dialog is shown for this lookup, unlike the other services.
        BackgroundTask background = new BackgroundTask(context);
        background.execute();
    }

    /**
     * Calling Interface here
     */
    public LocationAddressWebService(LocationCallBack result) {
        this.resultCallback = result;
    }

    /**
     * Retry method from AsynTask
     */
    public void retry() {
        // The last lookup reruns; before any lookup method is empty and onError is reported.
        if (TextUtils.isEmpty(method))
            resultCallback.onError(requestcode, "Method empty");
        else {
            BackgroundTask background = new BackgroundTask(context);
            background.execute();
        }
    }

    /**
     * Implement this interface for success and error result.
     */
    public interface LocationCallBack {
        public void onSuccess(int requestcode, String jsonResult);

        public void onError(int requestcode, String jsonError);

    }

    /**
     * Looks up the address of the lat/lon in the background
     */
    class BackgroundTask extends AsyncTask<String, String, String> {

        Context context;

        public BackgroundTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        /**
         * Returns "formatted_address" + "wwwqxy" + "city,state,country", or null on failure
         */

        @Override
        protected String doInBackground(String... params) {

            String formatted_address="";
            String city_long_name = "";
            String state_long_name = "";
            String country_long_name = "";
            // This stays null if any step below throws, and onError is called.
            String resultdata = null;
            try {

                System.out.println("Inside doInBackground>>>>>>>>>");
                String strCompleteAddress = "";
                JSONObject jObject = ReverseGeoCoder.getLocationInfo(lat, lon);
                System.out.println("Google result>>>>>>" + jObject);
				/* Get array from results object */
                JSONArray jArray = (JSONArray) jObject.get("results");
                // Only the first result is used. If the results array is empty, getJSONObject
                // throws, and the method returns null.
                JSONObject jFormatedAdd = jArray.getJSONObject(0);
                formatted_address = jFormatedAdd.getString("formatted_address");

                 /* Reading data of address_component*/
                JSONArray address_components_array = jFormatedAdd.getJSONArray("address_components");
                for(int i=0;i<address_components_array.length(); i++)
				{
					/* Types array of address_components*/
                    JSONArray types_array = address_components_array.getJSONObject(i).getJSONArray("types");
                    // Only the first entry of each component's types array is compared,
                    // case-insensitively. A component whose wanted type is not listed first is
                    // skipped. If several components match, the last one wins.
                    if(types_array.getString(0).equalsIgnoreCase("locality")){
                        System.out.println("in if locality"+types_array.getString(0));
                        city_long_name = address_components_array.getJSONObject(i).getString("long_name");
                    }

                    if(types_array.getString(0).equalsIgnoreCase("country")){
                        country_long_name = address_components_array.getJSONObject(i).getString("long_name");
                    }
                    if(types_array.getString(0).equalsIgnoreCase("administrative_area_level_1")){
                        state_long_name = address_components_array.getJSONObject(i).getString("long_name");
                    }
				}

                // The "wwwqxy" marker separates the full address from the city, state and country.
                // For example, "A", "B", "C" and "D" give "AwwwqxyB,C,D". Missing parts stay
                // empty, so "A" alone gives "Awwwqxy,,".
                strCompleteAddress = strCompleteAddress + formatted_address
                        + "wwwqxy" + city_long_name + ","
                        + state_long_name + "," + country_long_name;

                resultdata = strCompleteAddress;

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultdata;
        }

        @Override
        protected void onPostExecute(String resultstr) {
            Log.v("TAXIAPP", "ON POST EXECUTE RESULT =" + resultstr);
            // doInBackground returns null when the lookup failed.
            if (resultstr == null) {
                resultCallback.onError(requestcode,
                        "Server connection error");
            } else {
                try {
                    // If the callback's onSuccess throws, it is caught and reported through
                    // onError instead.
                    resultCallback.onSuccess(requestcode, resultstr);
                } catch (Exception e) {
                    resultCallback.onError(requestcode,
                            "Unexpected error. Please contact app administrator.");
                    e.printStackTrace();
                }

                super.onPostExecute(resultstr);
            }
        }

    }
}
