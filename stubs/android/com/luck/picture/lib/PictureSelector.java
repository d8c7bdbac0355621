// Stand-in for PictureSelector (com.luck.picture.lib): hands picking to the platform picker / camera intents and turns their result into LocalMedia.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.LocalMediaLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PictureSelector {
    private static final Map<String, String> MIME_BY_EXT = new HashMap<>();

    static {
        MIME_BY_EXT.put("jpg", "image/jpeg");
        MIME_BY_EXT.put("jpeg", "image/jpeg");
        MIME_BY_EXT.put("png", "image/png");
        MIME_BY_EXT.put("gif", "image/gif");
        MIME_BY_EXT.put("webp", "image/webp");
        MIME_BY_EXT.put("bmp", "image/bmp");
        MIME_BY_EXT.put("heic", "image/heic");
        MIME_BY_EXT.put("heif", "image/heif");
        MIME_BY_EXT.put("mp4", "video/mp4");
        MIME_BY_EXT.put("3gp", "video/3gpp");
        MIME_BY_EXT.put("mov", "video/quicktime");
        MIME_BY_EXT.put("mkv", "video/x-matroska");
        MIME_BY_EXT.put("webm", "video/webm");
        MIME_BY_EXT.put("avi", "video/avi");
        MIME_BY_EXT.put("mp3", "audio/mpeg");
        MIME_BY_EXT.put("m4a", "audio/mp4");
        MIME_BY_EXT.put("aac", "audio/aac");
        MIME_BY_EXT.put("amr", "audio/amr");
        MIME_BY_EXT.put("wav", "audio/x-wav");
    }

    /** 最近一次 forResult 的选项，obtainMultipleResult 按它过滤 */
    private static PictureSelectionModel pending;
    /** 解析 content:// 需要 ContentResolver */
    private static Context appContext;

    private final WeakReference<Activity> activity;

    private PictureSelector(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    Activity getActivity() {
        return activity.get();
    }

    static synchronized void setPendingRequest(PictureSelectionModel model) {
        pending = model;
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    /**
     * 把选择器 / 相机返回的内容转成 LocalMedia：getClipData() 和 getData() 里的 content://、file:// 或普通路径；
     * 相机只返回 "data" 缩略图时存成缓存目录里的 JPEG。content:// 有 DATA 列且文件可读时直接用，否则复制到缓存目录。
     * 按请求的类型、isGif、单选/maxSelectNum 过滤；相册结果里早于 LocalMediaLoader.birthday 的文件去掉。
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        PictureSelectionModel request;
        // pending is one static slot shared by every selector and replaced by each forResult, so a
        // result is filtered by the options of the latest request started, not necessarily the one
        // it answers; before any request, nothing is filtered or trimmed.
        synchronized (PictureSelector.class) {
            request = pending;
        }
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    ClipData.Item item = clip.getItemAt(i);
                    if (item.getUri() != null) {
                        addUnique(uris, item.getUri());
                    } else if (!TextUtils.isEmpty(item.getText())) {
                        addUnique(uris, Uri.parse(item.getText().toString()));
                    }
                }
            }
            if (data.getData() != null) {
                addUnique(uris, data.getData());
            }
        }
        if (uris.isEmpty() && data != null) {
            // 相机只返回了缩略图
            Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
            if (thumbnail instanceof Bitmap) {
                File photo = saveBitmap((Bitmap) thumbnail);
                if (photo != null) {
                    uris.add(Uri.fromFile(photo));
                }
            }
        }

        List<LocalMedia> result = new ArrayList<>();
        for (Uri uri : uris) {
            LocalMedia media = toLocalMedia(uri, request);
            if (media == null || !accept(media, request)) {
                continue;
            }
            result.add(media);
        }
        if (request != null) {
            // The library stops the user at the limit in its own screen, but here the surplus is
            // cut from the end of the list: SINGLE keeps only the first item, maxSelectNum 9 with
            // 12 accepted picks keeps the first 9, and a maxSelectNum of 0 or less still keeps 1.
            int max = request.selectionMode == PictureConfig.SINGLE ? 1 : Math.max(1, request.maxSelectNum);
            while (result.size() > max) {
                result.remove(result.size() - 1);
            }
        }
        return result;
    }

    private static void addUnique(List<Uri> uris, Uri uri) {
        if (!uris.contains(uri)) {
            uris.add(uri);
        }
    }

    private static boolean accept(LocalMedia media, PictureSelectionModel request) {
        if (request == null) {
            return true;
        }
        String type = media.getPictureType();
        int kind = PictureMimeType.isPictureType(type);
        if (request.mimeType == PictureMimeType.ofImage() && kind != PictureConfig.TYPE_IMAGE) {
            return false;
        }
        if (request.mimeType == PictureMimeType.ofVideo() && kind != PictureConfig.TYPE_VIDEO) {
            return false;
        }
        if (request.mimeType == PictureMimeType.ofAudio() && kind != PictureConfig.TYPE_AUDIO) {
            return false;
        }
        if (request.mimeType == PictureMimeType.ofAll() && kind == PictureConfig.TYPE_AUDIO) {
            return false;
        }
        if (!request.isGif && "image/gif".equalsIgnoreCase(type)) {
            return false;
        }
        // 原库的相册只列出宝宝出生以后的文件
        if (!request.camera && LocalMediaLoader.birthday > 0 && media.getDate_added() < LocalMediaLoader.birthday) {
            return false;
        }
        return true;
    }

    private static LocalMedia toLocalMedia(Uri uri, PictureSelectionModel request) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            String path = uri.getPath();
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            File file = new File(path);
            if (!file.isFile()) {
                return null;
            }
            return fromFile(file, null, 0, request);
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return fromContent(uri, request);
        }
        // Any other scheme, such as http, gives null, so obtainMultipleResult skips that item.
        return null;
    }

    private static LocalMedia fromFile(File file, String mime, long dateAdded, PictureSelectionModel request) {
        if (TextUtils.isEmpty(mime)) {
            mime = mimeFromName(file.getName());
        }
        if (TextUtils.isEmpty(mime)) {
            mime = sniff(file);
        }
        if (TextUtils.isEmpty(mime)) {
            // When neither the file name nor its header gives a type, this stub assumes a fixed
            // one from the request (video/mp4 for a video request, otherwise image/jpeg), so an
            // unknown file can still pass the type check in accept.
            mime = request != null && request.mimeType == PictureMimeType.ofVideo() ? "video/mp4" : "image/jpeg";
        }
        if (dateAdded <= 0) {
            dateAdded = file.lastModified();
        }
        if (dateAdded <= 0) {
            dateAdded = System.currentTimeMillis();
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setPictureType(mime);
        media.setDate_added(dateAdded);
        return media;
    }

    private static LocalMedia fromContent(Uri uri, PictureSelectionModel request) {
        Context context = appContext;
        if (context == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        String dataPath = null;
        String mime = null;
        String name = null;
        long dateAdded = 0;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                dataPath = getString(cursor, MediaStore.MediaColumns.DATA);
                mime = getString(cursor, MediaStore.MediaColumns.MIME_TYPE);
                name = getString(cursor, OpenableColumns.DISPLAY_NAME);
                // DATE_ADDED 是秒，调用方按毫秒比较
                long seconds = getLong(cursor, MediaStore.MediaColumns.DATE_ADDED);
                if (seconds > 0) {
                    dateAdded = seconds * 1000L;
                } else {
                    // DocumentsContract.Document.COLUMN_LAST_MODIFIED，毫秒
                    dateAdded = getLong(cursor, "last_modified");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (TextUtils.isEmpty(mime)) {
            try {
                mime = resolver.getType(uri);
            } catch (Exception e) {
                mime = null;
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(mime) && name != null) {
            mime = mimeFromName(name);
        }

        if (!TextUtils.isEmpty(dataPath)) {
            File file = new File(dataPath);
            if (file.isFile() && file.canRead()) {
                return fromFile(file, mime, dateAdded, request);
            }
        }
        File copy = copyToCache(context, resolver, uri, name, mime);
        if (copy == null) {
            return null;
        }
        return fromFile(copy, mime, dateAdded > 0 ? dateAdded : System.currentTimeMillis(), request);
    }

    private static File copyToCache(Context context, ContentResolver resolver, Uri uri, String name, String mime) {
        File dir = new File(context.getCacheDir(), "picked");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String fileName = name == null ? "" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        if (fileName.isEmpty()) {
            fileName = "media";
        }
        if (fileName.indexOf('.') < 0 && mime != null) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            if (ext == null) {
                for (Map.Entry<String, String> entry : MIME_BY_EXT.entrySet()) {
                    if (entry.getValue().equalsIgnoreCase(mime)) {
                        ext = entry.getKey();
                        break;
                    }
                }
            }
            if (ext != null) {
                fileName = fileName + "." + ext;
            }
        }
        File target = new File(dir, System.currentTimeMillis() + "_" + fileName);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return target;
        } catch (Exception e) {
            e.printStackTrace();
            target.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static File saveBitmap(Bitmap bitmap) {
        Context context = appContext;
        if (context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "camera");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(photo);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            return photo;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(out);
        }
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        if (index < 0 || cursor.isNull(index)) {
            return null;
        }
        return cursor.getString(index);
    }

    private static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        if (index < 0 || cursor.isNull(index)) {
            return 0;
        }
        try {
            return cursor.getLong(index);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String mimeFromName(String name) {
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return null;
        }
        String ext = name.substring(dot + 1).toLowerCase(Locale.US);
        String mime = MIME_BY_EXT.get(ext);
        if (mime == null) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return mime;
    }

    /** 按文件头判断：JPEG/PNG/GIF 交给 URLConnection，MP4/3GP 看 ftyp */
    private static String sniff(File file) {
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            String mime = URLConnection.guessContentTypeFromStream(in);
            if (mime != null) {
                return mime;
            }
            byte[] head = new byte[12];
            in.mark(12);
            int n = in.read(head);
            if (n >= 8 && head[4] == 'f' && head[5] == 't' && head[6] == 'y' && head[7] == 'p') {
                return "video/mp4";
            }
            if (n >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                    && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
                return "image/webp";
            }
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
        return null;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
