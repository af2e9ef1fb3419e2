package com.sinch.verification.core;

import com.sinch.util.JsonUtils;
import com.sinch.util.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A wrapper/builder class for "Late codes" verification fields.
 */
public final class LateCodesBuilder {
    public ResponseCallback callback;
    /**
     * Public and mutable: callers append codes directly before calling toJson().
     */
    public JSONArray lateCodes = new JSONArray();

    public LateCodesBuilder(final ResponseCallback callback) {
        this.callback = callback;
    }

    /**
     * Serializes this builder to a JSONObject and returns it.
     *
     * @return the serialized parameters; empty if there are no late codes.
     */
    public JSONObject toJson() {
        JSONObject parameters = new JSONObject();

        try {
            // The key is left out entirely when there are no codes, so an empty builder serializes
            // to {}.
            if (lateCodes.length() > 0) {
                parameters.put("lateCodes", JsonUtils.toValue(lateCodes));
            }
        } catch (JSONException exception) {
            // Wrapped unchecked so callers need no JSONException handling.
            throw new RuntimeException(exception);
        }

        return parameters;
    }
}
