/*
 * Looks up the address text for a latitude and longitude given as strings, on a background
 * AsyncTask, while a spinning dialog that the user cannot cancel is shown. getService stores the
 * context, the coordinates, request code 0 and the method "latlng", then starts a BackgroundTask.
 * retry reruns the lookup from those same stored fields. The task reads the outer lat and lon only
 * when doInBackground runs, and it reports back through the LocationCallBack.
 */
package com.velvevex.taxiapp.json;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.ixsalix.android.R;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for get Address string from latlng
 */
public class LocationWebService {

    LocationCallBack resultCallback;
    public static final String baseUrl = "";
    Context context;
    /**
     * getService sets this to 0, and an int field also starts at 0, so every callback receives 0.
     */
    private int requestcode;
    /**
     * retry only checks whether this is empty, which tells it whether getService has run yet.
     */
    private String method;
    private List<NameValuePair> param;
    /**
     * The coordinates are kept as strings and parsed on the background thread. Text that does not
     * parse ends in onError.
     */
    String lat, lon;

    /**
     * Each call starts a new task with its own dialog, and earlier tasks are not cancelled, so
     * each one still reports to the callback.
     */
    public void getService(Context context, String lat, String lon) {
        this.context = context;
        this.lat = lat;
        this.lon = lon;
        this.requestcode = 0;
        this.method = "latlng";
        BackgroundTask background = new BackgroundTask(context);
        background.execute();
    }

    public LocationWebService(LocationCallBack result) {
        this.resultCallback = result;
    }

    public void retry() {
        // The last lookup reruns; before any lookup method is empty and onError is reported.
        if (TextUtils.isEmpty(method))
            resultCallback.onError(requestcode, "Method empty");
        else {
            BackgroundTask background = new BackgroundTask(context);
            background.execute();
        }
    }

    public interface LocationCallBack {
        public void onSuccess(int requestcode, String jsonResult);

        public void onError(int requestcode, String jsonError);

    }

    // Async Task for looking up the address of the lat/lon
    class BackgroundTask extends AsyncTask<String, String, String> {
        private ProgressDialog process;
        Context context;
        Dialog dialog;

        public BackgroundTask(Context context) {
            this.context = context;

        }

        @Override
        protected void onPreExecute() {
            // This runs on the UI thread before doInBackground, and the dialog closes only in
            // onPostExecute.
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progressbar);
            dialog.setCancelable(false);
            ImageView imgProgessBar = (ImageView) dialog.findViewById(R.id.image_progressdialog);
            // The image turns about its own centre (0.5 of its width and height), one full turn
            // every 2000 ms, at constant speed and without end.
            RotateAnimation r1 = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            r1.setRepeatCount(Animation.INFINITE);
            r1.setInterpolator(new LinearInterpolator());
            r1.setDuration(2000);
            imgProgessBar.setAnimation(r1);
            imgProgessBar.startAnimation(r1);
            dialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject jFormatedAdd;
            JSONArray jAddressComponent;
            String strCompleteAddress = "";
            try {
                // Double.parseDouble throws on text that is not numeric. That is caught below and
                // gives null.
                JSONObject jObject = ReverseGeoCoder.getLocationInfo(Double.parseDouble(lat), Double.parseDouble(lon));
                JSONArray jArray = (JSONArray) jObject.get("results");
                // Only the first result is used. An empty results array throws, and the method
                // returns null.
                jFormatedAdd = jArray.getJSONObject(0);
                // The formatted address is already held here, but a later throw still resets the
                // result to null, so a missing address_components array loses it.
                strCompleteAddress = jFormatedAdd.getString("formatted_address");
                jAddressComponent = jFormatedAdd
                        .getJSONArray("address_components");

				/* Reading data of address_component*/
                for (int i = 0; i < jAddressComponent.length(); i++) {
                    // A component whose types array is empty makes getString(0) throw, and the
                    // whole lookup then returns null.
                    if (jAddressComponent.getJSONObject(i).getJSONArray("types").getString(0).equalsIgnoreCase("country"))
                        jAddressComponent.getJSONObject(i).getString("long_name");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Failures return null, which reaches the callback's onError.
                strCompleteAddress = null;
            } catch (Exception e) {
                e.printStackTrace();
                strCompleteAddress = null;
            }
            return strCompleteAddress;
        }

        @Override
        protected void onPostExecute(String resultstr) {
            // The dialog is dismissed before either callback runs, so it closes on success and on
            // failure.
            dialog.dismiss();
            if (resultstr == null) {
                resultCallback.onError(requestcode,
                        "Network connection error, Please try again");
            } else {
                // If onSuccess throws, it is followed by onError with the same message, so one
                // lookup can reach both methods.
                try {
                    resultCallback.onSuccess(requestcode, resultstr);
                } catch (Exception e) {
                    resultCallback.onError(requestcode,
                            "Network connection error, Please try again");
                }
                super.onPostExecute(resultstr);
            }
        }
    }
}
