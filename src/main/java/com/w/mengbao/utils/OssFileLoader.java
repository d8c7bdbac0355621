/*
 * Loads images into ImageViews through Glide and downloads objects into a local cache directory,
 * working from OSS object keys or, for user avatars, from full http addresses. All callers share
 * one instance from getInstance. init must run before any load call, because it supplies the
 * context, the cache directory and the pixel widths passed to getProcessUrl. Processed URLs are
 * wrapped in MyGlideUrl so that Glide's cache ignores their query strings. loadImg and loadFile
 * instead copy the downloaded stream into a file under cachePath and reuse that file on later
 * calls without downloading again.
 */
package com.w.mengbao.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.OssDownloadListener;
import com.alibaba.sdk.android.oss.OssManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.w.mengbao.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class OssFileLoader {
    private Context               appContext;
    private String                cachePath;
    /**
     * Target widths in pixels, converted from 180dp for list images and 80dp for avatars by
     * DensityUtil.dip2px in init; both stay 0 until init runs.
     */
    private int                   listImgWidth,avatarImgWidth;
    private Handler               handler;

    /**
     * Holder is initialized only when getInstance first runs, so the JVM's class initialization
     * creates the single instance lazily and exactly once.
     */
    private static final class Holder {
        private static final OssFileLoader loader = new OssFileLoader();
    }

    private OssFileLoader() {
    }

    public static OssFileLoader getInstance() {
        return Holder.loader;
    }

    /**
     * Must run before the load methods; calling it again replaces the stored context and
     * recomputes cachePath and both widths.
     */
    public void init(Context context) {
        this.appContext = context;
        handler = new Handler(Looper.getMainLooper());
        cachePath = DataManager.CACHE_FILE_PATH;
        listImgWidth = DensityUtil.dip2px(appContext, 180.0F);
        avatarImgWidth = DensityUtil.dip2px(appContext, 80.0F);
    }

    public void loadAvatar(ImageView imageView, String obj) {
        String url;
        if(TextUtils.isEmpty(obj)){
            // Without an object key, "1" is loaded as the address, and the morentouxiang drawable
            // set below covers both loading and failure.
            url = "1";
        }else{
            url = OssManager.getInstance().getOssService().getProcessUrl(obj, avatarImgWidth);
        }
        Glide.with(imageView.getContext()).load(new MyGlideUrl(url)).apply(new RequestOptions().placeholder(R.mipmap.morentouxiang).error(R.mipmap.morentouxiang)).into(imageView);
    }

    /**
     * Unlike loadAvatar, a value starting with "http" is loaded as a plain string, so Glide keys
     * its cache on the full address including any query; other values go through getProcessUrl at
     * avatar width and MyGlideUrl.
     */
    public void loadUserAvatar(ImageView imageView, String obj) {
        if(TextUtils.isEmpty(obj)){
            Glide.with(imageView.getContext()).load("1").apply(new RequestOptions().placeholder(R.mipmap.parent_default_headimg).error(R.mipmap.parent_default_headimg)).into(imageView);
        }else if(obj.startsWith("http")){
            Glide.with(imageView.getContext()).load(obj).apply(new RequestOptions().placeholder(R.mipmap.parent_default_headimg).error(R.mipmap.parent_default_headimg)).into(imageView);
        }else{
            String url = OssManager.getInstance().getOssService().getProcessUrl(obj, avatarImgWidth);
            Glide.with(imageView.getContext()).load(new MyGlideUrl(url)).apply( new RequestOptions().placeholder(R.mipmap.parent_default_headimg).error(R.mipmap.parent_default_headimg)).into(imageView);
        }
    }

    /**
     * Same as above, but defaultRes is the drawable used as both placeholder and error image.
     */
    public void loadUserAvatar(ImageView imageView, String obj,int defaultRes) {
        if(TextUtils.isEmpty(obj)){
            Glide.with(imageView.getContext()).load("1").apply(new RequestOptions().placeholder(defaultRes).error(defaultRes)).into(imageView);
        }else if(obj.startsWith("http")){
            Glide.with(imageView.getContext()).load(obj).apply(new RequestOptions().placeholder(defaultRes).error(defaultRes)).into(imageView);
        }else{
            String url = OssManager.getInstance().getOssService().getProcessUrl(obj, avatarImgWidth);
            Glide.with(imageView.getContext()).load(new MyGlideUrl(url)).apply( new RequestOptions().placeholder(defaultRes).error(defaultRes)).into(imageView);
        }
    }

    /**
     * Uses the 180dp list width; an empty id loads "1", with the placeholder drawable as both
     * placeholder and error image.
     */
    public void loadListImg(String fileId,ImageView imageView) {
        String url;
        if(TextUtils.isEmpty(fileId)){
            url = "1";
        }else{
            url = OssManager.getInstance().getOssService().getProcessUrl(fileId, listImgWidth);
        }
        Glide.with(imageView.getContext()).load(new MyGlideUrl(url)).apply(new RequestOptions().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder)).into(imageView);
    }

    public void loadResourceImg(ImageView imageView, String fileId){
        String url;
        if(TextUtils.isEmpty(fileId)){
            url = "1";
        }else{
            url = OssManager.getInstance().getOssService().getProcessUrl(fileId, 0);
        }
        Glide.with(imageView.getContext()).load(new MyGlideUrl(url)).apply(new RequestOptions().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder)).into(imageView);

    }

    //加载图片
    public void loadImg(final ImageView imageView, final String fileId, final int size,boolean isAvatar) {
        final int defaultRes;
        if(isAvatar){
            defaultRes = R.mipmap.morentouxiang;
        }else{
            defaultRes = R.mipmap.placeholder;
        }
        // An empty id only sets the default drawable as background and starts no download.
        if (TextUtils.isEmpty(fileId)) {
            imageView.setBackgroundResource(defaultRes);
            return;
        }
        // The tag records the id this view last asked for; if the view is given another id before
        // the download ends, the tag check in success skips the older result.
        imageView.setTag(R.id.img_tag, fileId);
        // The cache file name joins id and size, e.g. id "abc" with size 180 gives "abc_180", so
        // each size of one image is cached as its own file.
        final String key = fileId + "_" + String.valueOf(size);
        final File file = new File(cachePath, key);
        if (file.exists()) {
            if (imageView.getTag(R.id.img_tag) != null && fileId.equals((String) imageView.getTag(R.id.img_tag)))
                Glide.with(imageView.getContext()).load(file).apply(new RequestOptions().placeholder(defaultRes).error(defaultRes)).into(imageView);
        } else {
            imageView.setBackgroundResource(defaultRes);
            // The default shows as background until the download ends; the fail and progress
            // callbacks are empty, so on failure the view keeps only that background.
            OssManager.getInstance().getmIMGService().resize(fileId, size, new OssDownloadListener() {
                @Override
                public void success(String objectKey, InputStream inputStream) {
                    try {
                        File file1 = new File(cachePath, key);
                        // The file is written before the tag check, so a result for an outdated id
                        // is still cached for later calls.
                        FileUtils.copyFile(inputStream, new FileOutputStream(file1));
                        if (imageView.getTag(R.id.img_tag) != null) {
                            String tag = (String) imageView.getTag(R.id.img_tag);
                            if (fileId.equals(tag))
                                Glide.with(imageView.getContext()).load(file1).apply(new RequestOptions().placeholder(defaultRes).error(defaultRes)).into(imageView);
                        }
                    } catch (Exception e) {
                        // On a copy error the view keeps its placeholder background, and the
                        // partly written file is removed so it is not later loaded as cached.
                        e.printStackTrace();
                        new File(cachePath, key).delete();
                    }
                }

                @Override
                public void progress(int progress) {

                }

                @Override
                public void fail() {

                }
            });
        }
    }

    /**
     * Downloads an object unchanged into cachePath, using its id as the file name, and reports to
     * the listener, which may be null.
     */
    public void loadFile(final String fileId, final FileDownloadListener fileDownloadListener) {
        if(TextUtils.isEmpty(fileId)){
            if(fileDownloadListener!=null)
                fileDownloadListener.fail();
            return;
        }
        File file = new File(cachePath, fileId);
        // A cached file is reported at once on the calling thread, with no progress callbacks.
        if (file.exists()) {
            if (fileDownloadListener != null)
                fileDownloadListener.success(fileId, file.getPath());
        } else {
            OssManager.getInstance().getOssService().asyncGetImage(fileId, null, new OssDownloadListener() {
                @Override
                public void success(String objectKey, InputStream inputStream) {
                    try {
                        File file1 = new File(cachePath, fileId);
                        FileUtils.copyFile(inputStream, new FileOutputStream(file1));
                        if (fileDownloadListener != null)
                            fileDownloadListener.success(fileId, file1.getPath());
                    } catch (Exception e) {
                        // On a copy error the partly written file is removed, so it is not later
                        // served as cached, and the listener gets fail.
                        e.printStackTrace();
                        new File(cachePath, fileId).delete();
                        if (fileDownloadListener != null)
                            fileDownloadListener.fail();
                    }
                }

                @Override
                public void progress(int progress) {
                    if (fileDownloadListener != null)
                        fileDownloadListener.progress(progress);
                }

                @Override
                public void fail() {
                    if (fileDownloadListener != null)
                        fileDownloadListener.fail();
                }
            });
        }
    }

    /**
     * Scales w and h to fit maxSize by dividing by the longer side. Example: 400x300 with maxSize
     * 200 gives ratio 0.5 and {200, 150}; 150x100 stays as it is because 150 < 200. The int casts
     * truncate, so 300x200 with maxSize 250 gives {250, 166}. When w equals h, the h branch is
     * used.
     */
    private int[] getSize(int w, int h, int maxSize) {
        if (Math.max(w, h) < maxSize) {
            return new int[]{w, h};
        } else {
            float ratio;
            if (w > h) {
                ratio = (maxSize * 1.0F) / w;
            } else {
                ratio = (maxSize * 1.0F) / h;
            }
            return new int[]{(int) (w * ratio), (int) (h * ratio)};
        }
    }

    /**
     * Callbacks for loadFile: success gets the id and the cached file's path; fail is also sent
     * for an empty id and when copying the stream throws.
     */
    public interface FileDownloadListener {
        void success(String fileId, String path);

        void progress(int progress);

        void fail();
    }
}
