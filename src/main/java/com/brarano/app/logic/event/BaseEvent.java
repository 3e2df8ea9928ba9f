/*
 * The event is a mutable carrier filled through setters. what holds the event type that
 * getEventType returns, and result holds the outcome that getResultCode returns. It also carries
 * an error code string and an untyped data payload.
 */
package com.brarano.app.logic.event;

/**
 * Base of the app's EventBus events. The event type is the code of the request or notice that
 * raised it; a result code of 0 means success.
 */
public class BaseEvent {
    private int what;
    private int result;
    private String errorCode;
    private Object data;

    public int getEventType() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public int getResultCode() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
