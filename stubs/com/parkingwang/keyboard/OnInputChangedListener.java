// Stand-in for the plate keyboard's OnInputChangedListener: reports each change of the typed plate and its completion.
package com.parkingwang.keyboard;

public interface OnInputChangedListener {

    void onChanged(String number, boolean isCompleted);

    /** isAutoCompleted: the last character filled the plate (false when the OK key completed it). */
    void onCompleted(String number, boolean isAutoCompleted);
}
