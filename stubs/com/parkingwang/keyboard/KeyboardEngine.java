// Stand-in for the plate keyboard's engine: which keys each plate position offers, and whether the OK key shows.
package com.parkingwang.keyboard;

public class KeyboardEngine {

    private static final String PROVINCES = "京津晋冀蒙辽吉黑沪苏浙皖闽赣鲁豫鄂湘粤桂琼渝川贵云藏陕甘青宁新";
    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final String DIGITS = "0123456789";

    private boolean hideOKKey;

    public void setHideOKKey(boolean hideOKKey) {
        this.hideOKKey = hideOKKey;
    }

    boolean isHideOKKey() {
        return hideOKKey;
    }

    /** A province first, then the issuing letter, then letters and digits. */
    String keys(int position) {
        return position == 0 ? PROVINCES : position == 1 ? LETTERS : DIGITS + LETTERS;
    }
}
