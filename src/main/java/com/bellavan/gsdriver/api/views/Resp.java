package com.bellavan.gsdriver.api.views;

/**
 * The server's reply envelope: code 0 is success, 500 an error message, 501 not signed in, 502 no
 * data. data is whatever Gson made of the JSON (a map, a list, a number or a string).
 */
public class Resp {
    private int code;
    private String message;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
