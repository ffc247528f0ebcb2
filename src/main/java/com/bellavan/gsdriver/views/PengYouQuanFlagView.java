/*
 * Lays out up to nine image thumbnails in rows. Nine ImageViews are built once at construction and
 * reused afterwards. setImgList copies the URLs, re-adds one prebuilt view per URL and calls the
 * subclass's displayImage to load each one, and taps go to onClickImage. onMeasure sizes the group
 * to one, two or three rows. onLayout places children left to right and wraps to a new row when
 * the next child no longer fits.
 */
package com.bellavan.gsdriver.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellavan.gsdriver.R;

import java.util.ArrayList;
import java.util.List;

public abstract class PengYouQuanFlagView extends ViewGroup {

    /**
     * Gap between images in pixels. The initial 15 is replaced in initAttrs by the interval
     * attribute or by the dp_7 dimension.
     */
    private int customInterval = 15;
    private int muiHeight;
    private int muiWidth = 0;
    private int sinHeight = 0;
    private int sinWidth = 0;
    /**
     * Holds the nine reusable views built in initAttrs, which resetLayout indexes by image
     * position.
     */
    private List<ImageView> imageViewList;
    /**
     * Owned copy of the URLs; setImgList replaces its contents rather than keeping the caller's
     * list.
     */
    private List<String> imgList = new ArrayList<>();

    private Context mContext = null;

    public PengYouQuanFlagView(Context context) {
        this(context, null);
    }

    public PengYouQuanFlagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PengYouQuanFlagView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.PengYouQuanFlagView);
        // Each default applies only when the attribute is absent.
        customInterval = (int) typedArray.getDimension(
                R.styleable.PengYouQuanFlagView_interval,
                getResources().getDimensionPixelSize(R.dimen.dp_7));

        // muiHeight and muiWidth size each thumbnail when several images are shown; sinWidth and
        // sinHeight size a lone image.
        muiHeight = (int) typedArray.getDimension(
                R.styleable.PengYouQuanFlagView_imageHeight,
                getResources().getDimensionPixelSize(R.dimen.dp_93));
        muiWidth = (int) typedArray.getDimension(
                R.styleable.PengYouQuanFlagView_imageWidth,
                getResources().getDimensionPixelSize(R.dimen.dp_93));
        sinWidth = (int) typedArray.getDimension(
                R.styleable.PengYouQuanFlagView_imageHeight,
                getResources().getDimensionPixelSize(R.dimen.dp_230));
        sinHeight = (int) typedArray.getDimension(
                R.styleable.PengYouQuanFlagView_imageHeight,
                getResources().getDimensionPixelSize(R.dimen.dp_193));

        // The views are built before any setImgList call. At that point imgList is empty and
        // imageCount is 0, so each view gets muiWidth by muiHeight.
        imageViewList = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            ImageView imageView = createImageView(i);
            imageViewList.add(imageView);
        }
        // Released after the last attribute read; the TypedArray must not be used after this.
        typedArray.recycle();
    }

    public ImageView createImageView(final int position) {
        int imageCount = imgList.size();
        final ImageView imageView = new ImageView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (imageCount == 1) {
            layoutParams.width = sinWidth;
            layoutParams.height = sinHeight;
        } else {
            layoutParams.width = muiWidth;
            layoutParams.height = muiHeight;
        }
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the view is created, but imgList is read at click time.
                // The tap therefore reports the URL currently shown in that slot.
                onClickImage(position, imgList.get(position), imageView, imgList);
            }
        });
        return imageView;
    }

    protected abstract void onClickImage(int i, String bean, ImageView imageView, List<String> imgList);

    protected abstract void displayImage(int position, ImageView imageView, String url);

    /**
     * The list must hold at most nine entries. resetLayout takes one prebuilt view per entry, and
     * a tenth entry would throw IndexOutOfBoundsException.
     */
    public void setImgList(List<String> list) {
        imgList.clear();
        imgList.addAll(list);
        resetLayout();
    }

    protected void resetLayout() {
        // Removing all views first matters because addView rejects a view that already has a
        // parent.
        removeAllViews();
        int size = imgList.size();
        for (int i = 0; i < size; i++) {
            ImageView itemView = imageViewList.get(i);
            addView(itemView);
            displayImage(i, itemView, imgList.get(i));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        // With no children, the size stays whatever super.onMeasure set.
        if (childCount <= 0) {
            return;
        }
        int vLayoutheight = 0;
        int vCounts = 1;
        int currentVLineWidth = 0;// 当前行宽
        // height of the last measured child plus its vertical margins
        int vItemHeight = 0;

        // Counts rows by adding each child's width to the current row. A new row starts when the
        // remaining width is too small for the child.
        for (int index = 0; index < childCount; index++) {
            View childView = getChildAt(index);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            int vItemWidth = 0;
            // Children 1, 4 and 7 sit in the middle of a three-column row, so their width includes
            // a gap on each side.
            if (index == 1 || index == 4 || index == 7) {
                vItemWidth = childView.getMeasuredWidth() + customInterval * 2;
            } else {
                vItemWidth = childView.getMeasuredWidth();
            }
            // Only the last child's height survives the loop, and it is used as the row height
            // below.
            vItemHeight = childView.getMeasuredHeight() + customInterval * 2;
            if (width - currentVLineWidth >= vItemWidth) {
                currentVLineWidth = currentVLineWidth + vItemWidth;
            } else {
                vCounts = vCounts + 1;
                currentVLineWidth = 0;

            }
        }
        // Expected height by child count: 1–3 children give one row, 4–6 give two and 7 or more
        // give three. For example, 93 px thumbnails with a 7 px gap make each row 107 px, so five
        // children give 214 px.
        View childView = getChildAt(0);
        if (childCount >= 0 && childCount <= 3) {
            vLayoutheight = (childView.getMeasuredHeight() + customInterval * 2) * 1;
        } else if (childCount >= 4 && childCount <= 6) {
            vLayoutheight = (childView.getMeasuredHeight() + customInterval * 2) * 2;
        } else if (childCount >= 7) {
            vLayoutheight = (childView.getMeasuredHeight() + customInterval * 2) * 3;
        }
        // When all children are equally tall, this compares the wrapped row count with the
        // three-per-row count. On any mismatch, the three-per-row count is used.
        if (vLayoutheight != vItemHeight * vCounts) {
            if (childCount >= 0 && childCount <= 3) {
                vCounts = 1;
            } else if (childCount >= 4 && childCount <= 6) {
                vCounts = 2;
            } else if (childCount >= 7) {
                vCounts = 3;
            }
        }
        // Width is the full size offered by the parent; height is the last row height times the
        // row count.
        setMeasuredDimension(width, vItemHeight * vCounts);
    }

    /**
     * 4、layout解析
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // lastLeft and lastTop hold the next free position for a child.
        int lastLeft = 0, lastTop = 0;
        int mWidth = getMeasuredWidth();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int childHeight = childView.getMeasuredHeight();
            int childWidth = childView.getMeasuredWidth();
            // A child that fits in the remaining width goes right after the previous one, followed
            // by one gap.
            if (mWidth - lastLeft >= childWidth) {
                childView.layout(lastLeft, lastTop, lastLeft + childWidth, lastTop + childHeight);
                lastLeft += childWidth + customInterval;
            } else {
                int mark = 0;
                // Otherwise the child starts a new row at the left edge, one child height plus one
                // gap below the previous row.
                lastTop += childHeight + customInterval;
                childView.layout(mark, lastTop, mark + childWidth,
                        lastTop + childHeight);
                lastLeft = mark + childWidth + customInterval;
            }
        }
    }
}
