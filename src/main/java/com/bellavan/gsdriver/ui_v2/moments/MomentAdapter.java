/*
 * Renders feed posts (momentListBean) into moments_item_1 rows: avatar, author, time, text, photo
 * grid, like and comment counters, and an inline comment list. It also sends like, unlike and
 * comment requests to the server. Each request's callback writes the server reply into the same
 * bean and calls notifyDataSetChanged, so rows are rebuilt from the updated beans rather than
 * patched. The comment popup is anchored to the View given to the constructor, and the current
 * user from PreferencesUtil supplies the request user id and the names shown as "you".
 */
package com.bellavan.gsdriver.ui_v2.moments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bellavan.gsdriver.R;
import com.bellavan.gsdriver.api.API;
import com.bellavan.gsdriver.api.ResultListenner;
import com.bellavan.gsdriver.bean.LikeResult;
import com.bellavan.gsdriver.bean.LoginRes;
import com.bellavan.gsdriver.bean.commentsResult;
import com.bellavan.gsdriver.bean.momentListBean;
import com.bellavan.gsdriver.core.PreferencesUtil;
import com.bellavan.gsdriver.utils.GildeUtils;
import com.bellavan.gsdriver.utils.GsonUtil;
import com.bellavan.gsdriver.utils.popUtils;
import com.google.gson.Gson;

import java.util.HashMap;

public class MomentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Context context;
    /**
     * Can be swapped through setObjectList. That setter does not notify the adapter, so the caller
     * must trigger a refresh itself.
     */
    momentListBean[] objectList;

    public momentListBean[] getObjectList() {
        return objectList;
    }

    public void setObjectList(momentListBean[] objectList) {
        this.objectList = objectList;
    }

    /**
     * Anchor for popUtils.showComment. Inside the comment loop a local variable named view shadows
     * it, which is why the reply listener writes MomentAdapter.this.view.
     */
    View view;
    /**
     * Set by the photo delegate just before photoPreviewWrapper reads it, so the preview always
     * uses the grid that was tapped last.
     */
    private BGANinePhotoLayout mCurrentClickNpl;


    public MomentAdapter(Context context, momentListBean[] objectList, View v) {
        this.context = context;
        view = v;

        this.objectList = objectList;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.moments_item_1, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int i) {
        //渲染数据
        var itemData = objectList[i];

        ImageView avatar = holder.itemView.findViewById(R.id.momentsAvatar);

        GildeUtils.loadCircularImage(context, itemData.getHeadImage(), avatar);


        TextView creator = holder.itemView.findViewById(R.id.momentCreator);

        TextView createTime = holder.itemView.findViewById(R.id.createTime);

        TextView content = holder.itemView.findViewById(R.id.momentContent);

        TextView conmentNum = holder.itemView.findViewById(R.id.conmentNum);

        TextView likeNum = holder.itemView.findViewById(R.id.likeNum);

        BGANinePhotoLayout img = holder.itemView.findViewById(R.id.npl_item_moment_photos);

        LinearLayout comment = holder.itemView.findViewById(R.id.commentList);


        creator.setText(itemData.getRealName());
        createTime.setText(itemData.getCreateTime());
        content.setText(itemData.getContent());
        img.setData(itemData.imgList());
        if (itemData.imgList().isEmpty()) {
            img.setVisibility(View.GONE);
        }
        // The counts are turned into text first, because setText(int) would treat a number as a
        // string resource id.
        conmentNum.setText(itemData.getCommentCount() + "");
        likeNum.setText(itemData.getLikeCount() + "");

        LoginRes user = PreferencesUtil.INSTANCE.getUserInfo();
        // comment directly on the moment
        conmentNum.setOnClickListener(v1 -> {
            // Passing a null secondUserId makes this a top-level comment on the moment rather than
            // a reply.
            popUtils.showComment(context, view, new commentResult() {
                @Override
                public void onfinish(String c) {
                    addComments(c, itemData.getMomentId(), null, itemData);
                }
            });

        });
        // toggle like
        likeNum.setOnClickListener(v -> {

            // A likeFlag of "1" means the user has already liked the post, so the tap deletes that
            // like by likeId. Any other value, including null, sends a new like.
            if (!"1".equals(itemData.getLikeFlag())) {
                Like(itemData.getMomentId(), itemData);

            } else {
                disLike(itemData.getLikeId(), itemData);

            }
        });



        // The lambda's view parameter shadows the field. Only the tapped grid is kept; it tells
        // photoPreviewWrapper which images to show and which one was clicked.
        img.setDelegate(((ninePhotoLayout, view, position, model, models) -> {
            mCurrentClickNpl = ninePhotoLayout;

            photoPreviewWrapper();

        }));


        // rebuild the comment list
        comment.removeAllViews();

        // The container was cleared just before this loop, because a bound holder still holds the
        // previous bind's comment views. One item_comments view is then inflated per comment, in
        // list order.
        for (int k = 0; k < itemData.getCommentList().size(); k++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_comments, null);
            TextView cView = view.findViewById(R.id.comments);
            String firstName = itemData.getCommentList().get(k).getFirstUserName();
            String firstId = itemData.getCommentList().get(k).getFirstUserId();
            String secondUserName = itemData.getCommentList().get(k).getSecondUserName();


            String text;

            // The current user is matched by display-name text, not by id, and those names are
            // shown as 你 ("you").
            if (user.getRealName().equals(firstName)) {
                firstName = "你";
            }
            if (user.getRealName().equals(secondUserName)) {
                secondUserName = "你";
            }


            // Without a second user the line reads "first：content". Otherwise it reads "first 回复
            // second：content". For example, first "A", second "B" and content "hi" give A 回复 B：hi,
            // with A and B shown in #545D77.
            if (TextUtils.isEmpty(secondUserName)) {
                // User text passes through htmlText, so characters like < and & show literally
                // instead of being parsed by Html.fromHtml.
                text = "<font color='#545D77'>" + htmlText(firstName) + " </font>" + "：" + htmlText(itemData.getCommentList().get(k).getContent());
            } else {
                text = "<font color='#545D77'>" + htmlText(firstName) + " </font>" + "回复 " + "<font color='#545D77'>" + htmlText(secondUserName) + "</font>" + "：" + htmlText(itemData.getCommentList().get(k).getContent());
            }


            cView.setText(Html.fromHtml(text));
            // reply to the author of this comment
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v1) {

                    popUtils.showComment(context, MomentAdapter.this.view, new commentResult() {
                        @Override
                        public void onfinish(String c) {
                            addComments(c, itemData.getMomentId(), firstId, itemData);
                        }
                    });

                }
            });


            comment.addView(view);
        }


    }


    /**
     * String.valueOf keeps htmlEncode from receiving null; a null value is displayed as the text
     * "null".
     */
    private static String htmlText(String s) {
        return TextUtils.htmlEncode(String.valueOf(s));
    }


    /**
     * Each position gets its own view type, so RecyclerView only reuses a holder at the same
     * position. Per-row state, such as a grid set to GONE, therefore never carries over to another
     * post.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    @Override
    public int getItemCount() {
        return this.objectList.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * One photo is previewed alone, and several open at the tapped index. With zero items neither
     * branch runs, yet the intent is still built and started.
     */
    private void photoPreviewWrapper() {
        if (mCurrentClickNpl == null) {
            return;
        }

        BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(context);
        if (mCurrentClickNpl.getItemCount() == 1) {
            photoPreviewIntentBuilder.previewPhoto(mCurrentClickNpl.getCurrentClickItem());
        } else if (mCurrentClickNpl.getItemCount() > 1) {
            photoPreviewIntentBuilder.previewPhotos(mCurrentClickNpl.getData())
                    .currentPosition(mCurrentClickNpl.getCurrentClickItemPosition());
        }
        this.context.startActivity(photoPreviewIntentBuilder.build());
    }

    /**
     * Receives the text entered in the popUtils.showComment popup.
     */
    public interface commentResult {
        void onfinish(String c);
    }

    /**
     * The user id sent is the stored mobile number. The returned likeId is saved because disLike
     * needs it later to delete this like.
     */
    private void Like(String momentId, momentListBean bean) {
        var params = new HashMap<String, String>();
        params.put("momentId", momentId);
        params.put("userId", PreferencesUtil.INSTANCE.getUserInfo().getMobile());
        new API().requestWithOutDialog(context, "web/gsLike/add", params, new ResultListenner() {
            @Override
            public void onFinish(Object result) {
                LikeResult res = new Gson().fromJson(GsonUtil.BeanToJson(result), LikeResult.class);
                bean.setLikeFlag(res.getLikeFlag());
                bean.setLikeCount(res.getLikeCount());
                bean.setLikeId(res.getLikeId());
                notifyDataSetChanged();


            }
        });


    }

    /**
     * Only the likeId is sent; the reply's flag and count overwrite the bean, while the old likeId
     * stays in the bean.
     */
    private void disLike(String likeId, momentListBean bean) {
        var params = new HashMap<String, String>();
        params.put("likeId", likeId);
        new API().requestWithOutDialog(context, "web/gsLike/delete", params, new ResultListenner() {
            @Override
            public void onFinish(Object result) {
                LikeResult res = new Gson().fromJson(GsonUtil.BeanToJson(result), LikeResult.class);
                bean.setLikeFlag(res.getLikeFlag());
                bean.setLikeCount(res.getLikeCount());
                notifyDataSetChanged();
            }
        });
    }

    /**
     * secondUserId is left out when empty, which the server reads as a plain comment. The returned
     * commentDto is appended to the bean's list; the bean's comment count is not changed here.
     */
    final void addComments(String comment, String momentId, String secondUserId, momentListBean bean) {

        var params = new HashMap<String, String>();
        params.put("content", comment);
        params.put("firstUserId", PreferencesUtil.INSTANCE.getUserInfo().getMobile());
        params.put("momentId", momentId);
        if (!TextUtils.isEmpty(secondUserId)) {
            params.put("secondUserId", secondUserId);
        }
        new API().requestWithOutDialog(context, "web/gsComment/add", params, new ResultListenner() {
            @Override
            public void onFinish(Object result) {
                commentsResult res = new Gson().fromJson(GsonUtil.BeanToJson(result), commentsResult.class);
                bean.getCommentList().add(res.getCommentDto());
                notifyDataSetChanged();
            }
        });


    }
}
