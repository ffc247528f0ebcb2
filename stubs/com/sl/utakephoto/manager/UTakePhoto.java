// Stand-in for UTakePhoto: takes a photo with the system camera or picks one from the album, through a headless fragment.
package com.sl.utakephoto.manager;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.sl.utakephoto.compress.CompressConfig;
import com.sl.utakephoto.crop.CropOptions;
import com.sl.utakephoto.exception.TakeException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

public class UTakePhoto {

    private static final String TAG = "UTakePhoto";

    private final Activity activity;
    private boolean camera;
    private CompressConfig compressConfig;

    private UTakePhoto(Activity activity) {
        this.activity = activity;
    }

    public static UTakePhoto with(Activity activity) {
        return new UTakePhoto(activity);
    }

    public UTakePhoto openCamera() {
        camera = true;
        return this;
    }

    public UTakePhoto openAlbum() {
        camera = false;
        return this;
    }

    public UTakePhoto setCompressConfig(CompressConfig compressConfig) {
        this.compressConfig = compressConfig;
        return this;
    }

    /** The picture is handed back whole: the options carry no crop size or aspect. */
    public UTakePhoto setCrop(CropOptions cropOptions) {
        return this;
    }

    public void build(ITakePhotoResult result) {
        TakePhotoFragment fragment = new TakePhotoFragment();
        fragment.camera = camera;
        fragment.compressConfig = compressConfig;
        fragment.result = result;
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, TAG).commit();
        manager.executePendingTransactions();
    }

    /** Starts the camera or the picker and receives its result; removes itself afterwards. */
    public static class TakePhotoFragment extends Fragment {

        private static final int REQUEST = 0x5A1;

        boolean camera;
        CompressConfig compressConfig;
        ITakePhotoResult result;
        private File file;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (result == null) {
                // Re-created by the system after the process was gone: nobody waits for it.
                remove();
                return;
            }
            File dir = getActivity().getExternalCacheDir() != null ? getActivity().getExternalCacheDir() : getActivity().getCacheDir();
            file = new File(dir, "utakephoto_" + System.currentTimeMillis() + ".jpg");
            Intent intent = camera
                    ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file))
                    : new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            try {
                startActivityForResult(intent, REQUEST);
            } catch (ActivityNotFoundException e) {
                remove();
                result.takeFailure(new TakeException(camera ? "没有可用的相机" : "没有可用的相册"));
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST) {
                return;
            }
            remove();
            if (resultCode != Activity.RESULT_OK) {
                result.takeCancel();
                return;
            }
            try {
                if (!camera) {
                    copy(data == null ? null : data.getData());
                }
                if (!file.isFile() || file.length() == 0) {
                    throw new IOException("没有得到照片");
                }
                if (compressConfig != null) {
                    compressConfig.compress(file);
                }
            } catch (IOException e) {
                result.takeFailure(new TakeException(e.getMessage()));
                return;
            }
            result.takeSuccess(Collections.singletonList(Uri.fromFile(file)));
        }

        /** Copies the picked image into the cache file, so it is handed back as a file: Uri. */
        private void copy(Uri picked) throws IOException {
            if (picked == null) {
                throw new IOException("没有选择照片");
            }
            try (InputStream in = getActivity().getContentResolver().openInputStream(picked);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    throw new IOException("无法读取 " + picked);
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        }

        private void remove() {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
