/*
 * Runs one record publish as a queued background job. The queue calls onAdded when the job is
 * queued, then onRun once a network is available. onRun uploads each attached file synchronously
 * to OSS, and only if every upload returns an object id does publish send the record to the
 * server. The reply is handled in an asynchronous callback. Success and each failure branch post a
 * PublishEvent: null result for failure, or the bid plus a record built by assemblePublish. The
 * bid and relation are captured at construction, so switching the current baby later does not
 * affect a queued job.
 */
package com.w.mengbao.net;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OssManager;
import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.w.mengbao.entity.AlbumEntity;
import com.w.mengbao.entity.BaseResponse;
import com.w.mengbao.entity.PublishBean;
import com.w.mengbao.entity.PublishTempEntity;
import com.w.mengbao.entity.UploadFileEntity;
import com.w.mengbao.event.PublishEvent;
import com.w.mengbao.event.StartUploadEvent;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.DateFormater;
import com.w.mengbao.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishJob extends Job {
    public static final int PRIORITY = 1;
    private static final String TAG = "发布任务";
    private PublishBean publishBean;
    private List<UploadFileEntity> uploadFiles;
    private String relation;
    private int bid;

    private static final String GROUP_NAME = "upload_group";

    /**
     * Reads the current bid and relation from DataManager now, not at run time; an empty stored
     * relation falls back to the current baby's own relation.
     */
    public PublishJob(PublishBean publishBean, List<UploadFileEntity> uploadFiles) {
        // requireNetwork makes the queue hold the job until a network connection is available.
        super(new Params(PRIORITY).requireNetwork());
        this.publishBean = publishBean;
        this.uploadFiles = uploadFiles;
        relation = DataManager.getInstance().getCurrentBabyRelation();
        bid = DataManager.getInstance().getCurrentBid();
        if (TextUtils.isEmpty(relation)) {
            relation = DataManager.getInstance().getCurrentBaby().getRelation();
        }
    }

    @Override
    public void onAdded() {
        // Posted as soon as the job enters the queue, carrying the bid captured in the
        // constructor.
        EventBus.getDefault().post(new StartUploadEvent(1, bid));
    }

    @Override
    public void onRun() throws Throwable {
        // Nothing to upload and nothing to publish: report failure at once without any request.
        if ((uploadFiles == null || uploadFiles.size() == 0) && (publishBean == null)) {
            EventBus.getDefault().post(new PublishEvent(null));
        } else {
            // Text-only record: skip uploads and publish with a null file list, which getFileParam
            // turns into an empty array.
            if (uploadFiles == null || uploadFiles.size() == 0) {
                publish(publishBean.getPublishTempEntity(), null);
            } else {
                int fileSize = uploadFiles.size();
                int successNum = 0;
                // Uploads run one after another on the job thread, and a failure does not stop the
                // loop; a null or empty object id counts as a failed upload.
                for (int i = 0; i < fileSize; i++) {
                    UploadFileEntity entity = uploadFiles.get(i);
                    String objId = OssManager.getInstance().getOssService().syncPutImage(entity.getObjectId(), entity.getPath());
                    if (!TextUtils.isEmpty(objId)) {
                        successNum++;
                    }
                }
                // 所有文件都上传成功后才发布
                if (successNum == fileSize) {
                    publish(publishBean.getPublishTempEntity(), uploadFiles);
                } else {
                    // Example: three files with only two ids returned gives successNum 2, so the
                    // record is never sent and a failure event is posted instead.
                    EventBus.getDefault().post(new PublishEvent(null));
                }

            }
        }


    }


    /**
     * A missing time or location is sent as 0 or an empty string rather than left out; execute is
     * asynchronous, so onRun returns before the server answers.
     */
    private void publish(PublishTempEntity publishTempEntity, List<UploadFileEntity> uploadFiles) {
        PublishTempEntity.PublishTime publishTime = publishTempEntity.getPublishTime();
        long publish_time = publishTime != null ? publishTime.getTime() : 0;
        PublishTempEntity.PublishLocation location = publishTempEntity.getPublishLocation();
        String locStr = location != null ? location.getLoc() : "";

        // Sends the captured bid, not whatever baby is current when the request runs; tag(this)
        // labels the request with this job.
        PostRequest request = OkGo.<String>post(Api.HOST + Api.PUBISH_RECORD)
                .tag(this)
                .upRequestBody(Api.getRequestBody(new ParamBuilder()
                        .addParam("bId", bid)
                        .addParam("publish_time", publish_time)
                        .addParam("content", publishTempEntity.getStory())
                        .addParam("major_event", publishTempEntity.getBigThing())
                        .addParam("location", locStr)
                        .addParam("files", getFileParam(uploadFiles))
                        .create()));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Only a parsed body whose code equals SUCCESS_CODE200 counts as success; a null
                // response, an unparsable body or any other code posts a null-result event.
                if (response != null) {
                    BaseResponse baseResponse = GsonUtil.GsonToBean(response.body(), BaseResponse.class);
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == Api.SUCCESS_CODE200) {
                            // The success event carries a record rebuilt locally from publishBean
                            // and uploadFiles, mirroring the fields that were sent.
                            EventBus.getDefault().post(new PublishEvent(bid, assemblePublish()));
                        } else {
                            EventBus.getDefault().post(new PublishEvent(null));
                        }
                    } else {
                        EventBus.getDefault().post(new PublishEvent(null));
                    }
                } else {
                    EventBus.getDefault().post(new PublishEvent(null));
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Network and HTTP errors also end in a failure event, so listeners hear back
                // either way.
                EventBus.getDefault().post(new PublishEvent(null));
            }
        });
    }

    /**
     * Builds one JSON object per file with its type, size, object id, times and duration. Null or
     * empty input gives an empty array. A file whose put throws JSONException is left out, and the
     * others are kept.
     */
    private JSONArray getFileParam(List<UploadFileEntity> fileEntities) {
        JSONArray jsonArray = new JSONArray();
        if (fileEntities != null && fileEntities.size() > 0) {
            for (UploadFileEntity entity : fileEntities) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", entity.getType());
                    jsonObject.put("size", entity.getFileSize());
                    jsonObject.put("file_id", entity.getObjectId());
                    jsonObject.put("publish_time", entity.getPublishTime());
                    // The taken time goes under the key shop_time, the same name assemblePublish
                    // uses for media.shop_time.
                    jsonObject.put("shop_time", entity.getTakenTime());
                    jsonObject.put("duration", entity.getDuration());
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonArray;
    }

    /**
     * Builds the one-element list returned in the success event, using the same publishBean and
     * uploadFiles the request was built from.
     */
    private ArrayList<AlbumEntity.Publish> assemblePublish() {
        ArrayList<AlbumEntity.Publish> publishes = new ArrayList<>();
        AlbumEntity.Publish publish = new AlbumEntity.Publish();
        PublishTempEntity publishTempEntity = publishBean.getPublishTempEntity();
        if (publishTempEntity != null) {
            PublishTempEntity.PublishTime publishTime = publishTempEntity.getPublishTime();
            if (publishTime != null) {
                long time = publishTime.getTime();
                // The date is the publish time formatted as yyyy-MM-dd; with no time, neither date
                // nor publish_time is set.
                publish.setDate(DateFormater.formatDate(time, "yyyy-MM-dd"));
                publish.setPublish_time(time);
            }
            PublishTempEntity.PublishLocation publishLocation = publishTempEntity.getPublishLocation();
            if (publishLocation != null) {
                publish.setLocation(publishLocation.getLoc());
            }
            publish.setContent(publishTempEntity.getStory());
        }
        publish.setMajor_event(publishTempEntity.getBigThing());
        // relation is the value captured in the constructor, not re-read from DataManager.
        publish.setRelation(relation);

        if (uploadFiles != null && uploadFiles.size() > 0) {
            List<AlbumEntity.Media> imgs = new ArrayList<>();
            List<AlbumEntity.Media> vedios = new ArrayList<>();
            List<AlbumEntity.Media> audios = new ArrayList<>();
            for (UploadFileEntity uploadFileEntity : uploadFiles) {
                AlbumEntity.Media media = new AlbumEntity.Media();
                media.type = uploadFileEntity.getType();
                media.size = uploadFileEntity.getFileSize();
                media.duration = uploadFileEntity.getDuration();
                media.file_id = uploadFileEntity.getObjectId();
                media.localPath = uploadFileEntity.getPath();
                media.publish_time = uploadFileEntity.getPublishTime();
                media.shop_time = uploadFileEntity.getTakenTime();
                // Type 1 goes to pictures, 2 to videos and 3 to audios; any other type is built
                // into a Media but added to none of the lists.
                if (uploadFileEntity.getType() == 1) {
                    imgs.add(media);
                } else if (uploadFileEntity.getType() == 2) {
                    vedios.add(media);
                } else if (uploadFileEntity.getType() == 3) {
                    audios.add(media);
                }
            }
            // dataType: 1 picture gives 2, 2 pictures give 3, 3 or more give 4. With no pictures,
            // any video gives 5, and otherwise 6. Example: 4 pictures plus 1 video gives 4,
            // because pictures are checked first.
            if (imgs.size() > 0) {
                int imgSize = imgs.size();
                if (imgSize == 1) {
                    publish.setDataType(2);
                } else if (imgSize == 2) {
                    publish.setDataType(3);
                } else {
                    publish.setDataType(4);
                }
            } else {
                if (vedios.size() > 0) {
                    publish.setDataType(5);
                } else {
                    publish.setDataType(6);
                }
            }
            publish.setPictures(imgs);
            publish.setVideos(vedios);
            publish.setAudios(audios);
        } else {
            // No files at all yields the same dataType 6 as a record holding only audio or
            // unlisted types.
            publish.setDataType(6);
        }
        publishes.add(publish);
        return publishes;
    }


    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        // Any cancellation, including every throwable from onRun via the retry rule below, still
        // tells listeners the publish failed.
        EventBus.getDefault().post(new PublishEvent(null));
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // No retries: whatever onRun throws cancels the job immediately, which then runs onCancel.
        return RetryConstraint.CANCEL;
    }
}
