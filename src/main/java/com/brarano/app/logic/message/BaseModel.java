/*
 * Keeps the optional attach and the extra string parameters that subclasses share. The map is
 * created only on the first addExtraParam, so a model without extras keeps it null, and both
 * readers treat a null map as empty.
 */
package com.brarano.app.logic.message;

import com.brarano.app.logic.attach.Attach;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Base of the push channel's JSON models (Packet and its parts): an optional attach and a map of
 * extra string parameters that travels as "extra_params".
 */
public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public Attach attach;
    public HashMap<String, String> extra_params;

    /** The extra parameter under key, or null. */
    public String getExtraParam(String key) {
        return extra_params == null ? null : extra_params.get(key);
    }

    public void addExtraParam(String key, String value) {
        if (extra_params == null) {
            extra_params = new HashMap<>();
        }
        extra_params.put(key, value);
    }

    /**
     * Unlike getExtraParam, this tells a key mapped to null apart from a missing key.
     */
    public boolean isExtraParamExsit(String key) {
        return extra_params != null && extra_params.containsKey(key);
    }
}
