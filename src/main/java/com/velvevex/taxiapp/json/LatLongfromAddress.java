package com.velvevex.taxiapp.json;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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

/**
 * Looks up coordinates for an address string on a background thread, showing a blocking spinner
 * dialog meanwhile. The result goes to the callback on the UI thread, always with request code 0.
 */
public class LatLongfromAddress {

    LocationCallBackPickupLatLong resultCallback;
    public static final String baseUrl = "";
    Context context ;
    String address;
    private int requestcode;
    private String method;
    private List<NameValuePair> param;

    /**
     * Function declare for call AsynTask
     */
    public void getService(Context context, String add) {
        // The context is kept so that retry() can build a new dialog. It must be an Activity
        // context, because the task shows a Dialog with it.
        this.context = context;
        this.address = add;
        this.requestcode = 0;
        this.method = "address";
        // An AsyncTask runs only once, so each call creates a new task.
        BackgroundTask background = new BackgroundTask(context);
        background.execute();
    }

    /**
     * Declare for interface
     */
    public LatLongfromAddress(LocationCallBackPickupLatLong result) {
        this.resultCallback = result;
    }

    /**
     * Retry method; reports an error when no method is set
     */
    public void retry() {
        // The last lookup reruns; before any lookup method is empty and the callback gets onError
        // with request code 0.
        if (TextUtils.isEmpty(method))
            resultCallback.onError(requestcode, "Method empty");
        else {
            BackgroundTask background = new BackgroundTask(context);
            background.execute();
        }
    }

    // Interface that claims the implementation of onSuccess(), onError()
    public interface LocationCallBackPickupLatLong {
        public void onSuccess(int requestcode, String jsonResult);

        public void onError(int requestcode, String jsonError);

    }

    // Async Task for looking up lat/long of the address
    class BackgroundTask extends AsyncTask<String, String, String> {
        private ProgressDialog process;
        Context context;
        Dialog dialog;
        public BackgroundTask(Context context) {
            this.context = context;

        }

        @Override
        protected void onPreExecute() {
            // The dialog is built here on the UI thread, before doInBackground starts.
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    context.getResources().getColor(android.R.color.transparent)));
            dialog.setContentView(R.layout.custom_progressbar);
            // The dialog cannot be cancelled, so it stays until onPostExecute dismisses it.
            dialog.setCancelable(false);
            ImageView imgProgessBar = (ImageView) dialog
                    .findViewById(R.id.image_progressdialog);
            // The pivot at 0.5/0.5 of the view spins the image about its centre. It turns once
            // every 2000 ms and repeats until the dialog goes away.
            RotateAnimation r1 = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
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
            // An address that is not found gives the text "null" through onSuccess; if the lookup
            // throws, null is returned and onError is called.
            String result = "null";
            try {
                result = ReverseGeoCoder.getLatLongFromAddress(address);

            } catch (Exception e) {
                result = null;
            }

            return result;
        }

        @Override
        protected void onPostExecute(String resultstr) {
            // The dialog is dismissed before either callback, so the callback may show its own UI.
            dialog.dismiss();
            // A lookup that threw in doInBackground reaches onError here.
            if (resultstr == null) {
                resultCallback.onError(requestcode,
                        "Network connection error, Please try again");
            } else {
                try {
                    // An exception thrown inside the callback's onSuccess is turned into an
                    // onError call. So a callback can receive both calls.
                    resultCallback.onSuccess(requestcode, resultstr);
                } catch (Exception e) {
                    System.out.println("EXC---" + e.toString());
                    resultCallback.onError(requestcode,
                            "Network connection error, Please try again");
                }
                super.onPostExecute(resultstr);
            }
        }

    }
}
