/*
 * Gson matches JSON keys to field names by default, so the field keeps the key's form,
 * access_token.
 */
package com.bellavan.gsdriver.bean;

/**
 * The OCR service's access token.
 */
public class Access {
    private String access_token;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
    public String getAccess_token() {
        return access_token;
    }
}
