/*
 * Subclasses supply the API code, the address and the reply class. By default a request is a GET,
 * and subclasses override isPost to send getBody.
 */
package com.brarano.app.logic.api;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Base of every API request: the code its answer carries as Message.what, its ApiUrls address,
 * GET or POST, and the Response class its reply is parsed into. A POST body is this object's
 * JSON (Gson; transient fields are left out).
 */
public abstract class BaseRequest implements Serializable {

    public abstract int getApiCode();

    public abstract String getUrl();

    public abstract Class<? extends BaseResponse> getResponseClass();

    public boolean isPost() {
        return false;
    }

    public String getBody() {
        // Builds a new Gson on every call. The fields of the runtime class, including those added
        // by a subclass, become the JSON.
        return new Gson().toJson(this);
    }
}
