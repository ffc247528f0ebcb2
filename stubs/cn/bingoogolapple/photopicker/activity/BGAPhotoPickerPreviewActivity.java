// Stand-in for BGAPhotoPicker's BGAPhotoPickerPreviewActivity: pages through the chosen photos, lets each be kept or dropped, and returns those kept.
package cn.bingoogolapple.photopicker.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class BGAPhotoPickerPreviewActivity extends BGAPhotoPreviewActivity {

    static final String EXTRA_SELECTED_PHOTOS = "EXTRA_SELECTED_PHOTOS";
    static final String EXTRA_MAX_CHOOSE_COUNT = "EXTRA_MAX_CHOOSE_COUNT";
    static final String EXTRA_IS_FROM_TAKE_PHOTO = "EXTRA_IS_FROM_TAKE_PHOTO";

    private ArrayList<String> selected;
    private int maxChooseCount;
    private TextView choose;
    private Button confirm;

    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, BGAPhotoPickerPreviewActivity.class);
        }

        public IntentBuilder previewPhotos(ArrayList<String> photos) {
            intent.putStringArrayListExtra(EXTRA_PREVIEW_PHOTOS, photos);
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<String> photos) {
            intent.putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, photos);
            return this;
        }

        public IntentBuilder maxChooseCount(int maxChooseCount) {
            intent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
            return this;
        }

        public IntentBuilder currentPosition(int currentPosition) {
            intent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
            return this;
        }

        public IntentBuilder isFromTakePhoto(boolean isFromTakePhoto) {
            intent.putExtra(EXTRA_IS_FROM_TAKE_PHOTO, isFromTakePhoto);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }

    public static ArrayList<String> getSelectedPhotos(Intent intent) {
        return intent.getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
    }

    @Override
    protected void addBarViews(LinearLayout bar) {
        // A copy, so the caller's list changes only through the result.
        ArrayList<String> chosen = getIntent().getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
        selected = chosen == null ? new ArrayList<>() : new ArrayList<>(chosen);
        maxChooseCount = getIntent().getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1);
        choose = new TextView(this);
        choose.setTextColor(Color.WHITE);
        choose.setTextSize(16);
        choose.setPadding(0, 0, 24, 0);
        choose.setOnClickListener(v -> toggle());
        // A photo just taken is only confirmed, not chosen among others.
        if (!getIntent().getBooleanExtra(EXTRA_IS_FROM_TAKE_PHOTO, false)) {
            bar.addView(choose);
        }
        confirm = new Button(this);
        confirm.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, selected));
            finish();
        });
        bar.addView(confirm);
    }

    private void toggle() {
        String photo = photos.get(pager.getCurrentItem());
        if (selected.contains(photo)) {
            selected.remove(photo);
        } else if (selected.size() < maxChooseCount) {
            selected.add(photo);
        } else {
            Toast.makeText(this, "最多只能选择" + maxChooseCount + "张图片", Toast.LENGTH_SHORT).show();
        }
        onPhotoShown(pager.getCurrentItem());
    }

    @Override
    protected void onPhotoShown(int position) {
        super.onPhotoShown(position);
        choose.setText(selected.contains(photos.get(position)) ? "☑ 选择" : "☐ 选择");
        confirm.setText("完成(" + selected.size() + "/" + maxChooseCount + ")");
    }
}
