// Stand-in for UTakePhoto's CropOptions: with no size or aspect given, the crop is the whole picture.
package com.sl.utakephoto.crop;

public class CropOptions {

    private CropOptions() {
    }

    public static class Builder {

        public CropOptions create() {
            return new CropOptions();
        }
    }
}
