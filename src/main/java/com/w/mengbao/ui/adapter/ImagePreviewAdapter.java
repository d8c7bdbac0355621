/*
 * Pages through a list of media items one inflated page per position, showing a video marker for
 * videos and loading the picture either from a URL or by photo id. The pager reports its current
 * page through setPrimaryItem, and the accessors read views from that page so the host can reach
 * the visible image or video widget. A single tap on any picture closes the host, so the context
 * passed in must be an ImagePreviewActivity or the cast in onPhotoTap fails.
 */
package com.w.mengbao.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.w.mengbao.R;
import com.w.mengbao.entity.MediaDetail;
import com.w.mengbao.ui.activity.ImagePreviewActivity;
import com.w.mengbao.ui.widget.SampleCoverVideo;
import com.w.mengbao.utils.OssFileLoader;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePreviewAdapter extends PagerAdapter implements PhotoViewAttacher.OnPhotoTapListener {

    private List<MediaDetail> imageInfo;
    /**
     * Page the pager last marked as primary; it is null until the pager calls setPrimaryItem, so
     * the accessors below must not be used before then.
     */
    private View currentView;
    private static String TAG = "preview_video";
    private Context context;

    public ImagePreviewAdapter(Context context, @NonNull List<MediaDetail> imageInfo) {
        this.imageInfo = imageInfo;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (imageInfo == null)
            return 0;
        return imageInfo.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentView = (View) object;

    }

    public View getPrimaryItem() {
        return currentView;
    }

    public ImageView getPrimaryImageView() {
        return currentView.findViewById(R.id.pv);
    }

    public SampleCoverVideo getVideo() {
        return currentView.findViewById(R.id.video);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_photoview, container, false);

        ProgressBar progressBar = view.findViewById(R.id.pb);
        PhotoView pv = view.findViewById(R.id.pv);
        ImageView video_flag = view.findViewById(R.id.video_flag);

        final MediaDetail info = imageInfo.get(position);
        if (info.isVideo()) {
            video_flag.setVisibility(View.VISIBLE);
        } else {
            video_flag.setVisibility(View.GONE);
        }

        // The default drawable shows until one of the loads below replaces it.
        pv.setImageResource(R.drawable.ic_default_color);
        pv.setOnPhotoTapListener(this);

        // An empty or null URL means the picture is fetched by its photo id through the OSS loader
        // instead; otherwise Glide loads the URL with the same placeholder for both loading and
        // errors.
        if (TextUtils.isEmpty(info.getUrl())) {
            OssFileLoader.getInstance().loadResourceImg(pv, info.getPhotoId());
        } else {
            Glide.with(context)
                    .load(info.getUrl())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.placeholder)
                            .error(R.mipmap.placeholder)
                    )
                    .into(pv);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the exact view returned by instantiateItem, which isViewFromObject also matches
        // by identity.
        container.removeView((View) object);
    }

    @Override
    public void onPhotoTap(View view, float v, float v1) {
        ((ImagePreviewActivity) context).finishActivityAnim();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
