/*
 * Holds verification settings and also acts as their builder: each setter validates its input,
 * stores it on this object and returns the object for chaining, and build copies the context,
 * application key and environment host into a fresh instance with an empty value map. The public
 * constructor presets the environment host, so building without setting one keeps that default.
 */
package com.sinch.verification.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.sinch.verification.Config;
import com.sinch.verification.ConfigBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * An implementation of {@link Config} that also serves as its own {@link ConfigBuilder}. Stored values can be
 * retrieved using {@link #getValue(String)}.
 */
public final class VerificationConfig implements Config, ConfigBuilder {
    private Context context;
    /**
     * Raw map read by getValue; a key never stored returns null, and build starts the new instance
     * with an empty map rather than these entries.
     */
    private Map values;

    private String applicationKey;
    private String environmentHost;

    public VerificationConfig() {
        this.environmentHost = "https://api.sinch.com";
        this.values = new HashMap();
    }

    private VerificationConfig(final Context context, final String applicationKey, final String environmentHost) {
        this.context = context;
        this.applicationKey = applicationKey;
        this.environmentHost = environmentHost;
        this.values = new HashMap();
    }

    /**
     * Returns a saved configuration value.
     *
     * @param key the configuration key.
     * @return the configuration value, may be null.
     */
    public Object getValue(final String key) {
        return this.values.get(key);
    }

    @Override
    public ConfigBuilder applicationKey(final String applicationKey) {
        // Rejects null and empty keys up front, so a built config never holds an empty key; if no
        // key was ever set, it stays null.
        if (applicationKey == null || applicationKey.isEmpty()) {
            throw new IllegalArgumentException("Application key cannot be null or empty.");
        }

        this.applicationKey = applicationKey;

        return this;
    }

    @Override
    public Config build() {
        return new VerificationConfig(this.context, this.applicationKey, this.environmentHost);
    }

    @Override
    public ConfigBuilder context(final Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }

        // A context that is an Activity is still stored; only a warning is written to the Android
        // log.
        if (context instanceof Activity) {
            Log.w("ConfigBuilder", "An instance of ApplicationContext is needed, not ActivityContext.");
        }

        this.context = context;

        return this;
    }

    @Override
    public ConfigBuilder environmentHost(final String environmentHost) {
        if (environmentHost == null || environmentHost.isEmpty()) {
            throw new IllegalArgumentException("Environment host cannot be null or empty.");
        }

        this.environmentHost = environmentHost;

        return this;
    }

    @Override
    public String getApplicationKey() {
        return this.applicationKey;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public String getEnvironmentHost() {
        return this.environmentHost;
    }
}
