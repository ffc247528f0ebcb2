package com.bellavan.gsdriver.bean;

/**
 * The newest app build: version is its version code as text, url where its file is.
 */
public class UpdateBean {
    private String version;
    private String url;

    public void setVersion(String version) {
        this.version = version;
    }
    public String getVersion() {
        return version;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    public String getUrl() {
        return url;
    }
}
