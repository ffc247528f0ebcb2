// Stand-in for UTakePhoto's ITakePhotoResult: the outcome of a camera or album request.
package com.sl.utakephoto.manager;

import android.net.Uri;

import com.sl.utakephoto.exception.TakeException;

import java.util.List;

public interface ITakePhotoResult {

    /** file: Uris of the photos, in the app's cache. */
    void takeSuccess(List<Uri> uriList);

    void takeFailure(TakeException ex);

    void takeCancel();
}
