/*
 * Mutable result holder. setData marks success with 200 and keeps the previous message, setError
 * sets code -1 and replaces the message, and setMessage changes only the message. A holder that
 * saw both calls keeps whichever code was set last.
 */
package com.Welrerio.LEDBLESmartFx.COMM;

/**
 * Outcome of one exchange with a device: code 200 once data is set, otherwise an error code and
 * message. A new result carries code 0 and no data.
 */
public final class CommResult {
    private int code;
    private String message;
    private Object data;

    public CommResult() {
    }

    public CommResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public final void setData(Object data) {
        this.data = data;
        this.code = 200;
    }

    // Any error code other than 200; the message says what went wrong.
    public final void setError(String message) {
        this.code = -1;
        this.message = message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final int getCode() {
        return code;
    }

    public final Object getData() {
        return data;
    }

    public final String getMessage() {
        return message;
    }
}
