/*
 * Runs as a job-queue job that publishes album records: each record's files are uploaded to OSS
 * one by one on the job thread, and each record whose files all uploaded is then sent to the
 * publish endpoint. publishBeans and uploadFiles are parallel lists, so index i of uploadFiles
 * holds the files of record i. Each record ends in exactly one checkFinish call, from a failed
 * upload or from a request callback, and those calls share finishCount and publishes. Once every
 * record has an outcome, one PublishEvent carries the accepted records. A throw from onRun cancels
 * the job, and onCancel then posts a PublishEvent with null.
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
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishJobs extends Job {
    private static final String GROUP_NAME = "upload_group";
    private static final String TAG = "发布任务";
    public static final  int  PRIORITY = 1;
    /**
     * Counts records that have an outcome, success or failure alike; compared with taskCount in
     * checkFinish.
     */
    private AtomicInteger finishCount = new AtomicInteger(0);
    private int taskCount;
    private List<PublishBean> publishBeans;
    private List<List<UploadFileEntity>> uploadFiles;
    /**
     * Accepted records only, appended by checkFinish and sent in the final event.
     */
    private ArrayList<AlbumEntity.Publish> publishes = new ArrayList<>();
    /**
     * bid and relation are read once at construction, so the job keeps the baby that was current
     * when it was created.
     */
    private int bid;
    private String relation;

    public PublishJobs(List<PublishBean> publishBeans,List<List<UploadFileEntity>> uploadFiles) {
        // The queue holds this job until a network connection is available.
        super(new Params(PRIORITY).requireNetwork());
        this.publishBeans = publishBeans;
        this.uploadFiles = uploadFiles;
        this.relation = DataManager.getInstance().getCurrentBabyRelation();
        this.bid = DataManager.getInstance().getCurrentBid();
        // When the stored relation is empty, it falls back to the relation on the current baby
        // object.
        if(TextUtils.isEmpty(relation)){
            this.relation = DataManager.getInstance().getCurrentBaby().getRelation();
        }
    }

    @Override
    public void onAdded() {
        // Called when the job enters the queue, before any upload, so listeners learn that
        // uploading has started for this bid.
        EventBus.getDefault().post(new StartUploadEvent(1,bid));
    }

    @Override
    public void onRun() throws Throwable {
        // Posts a PublishEvent with null and stops when there is nothing to publish or the lists
        // disagree in length; for example, 2 records with 3 file lists stop here.
        if((uploadFiles ==null || uploadFiles.size() ==0) &&(publishBeans ==null || publishBeans.size() ==0) || uploadFiles.size()!=publishBeans.size()){
            EventBus.getDefault().post(new PublishEvent(null));
            return;
        }
        // checkFinish compares its counter against this record count to decide when every record
        // has an outcome.
        taskCount = uploadFiles.size();
        for (int i = 0;i<taskCount;i++){
            List<UploadFileEntity> uploadFileEntities = uploadFiles.get(i);
            int size = uploadFileEntities.size();
            int successNum = 0;
            for (int j = 0;j<size;j++){
                UploadFileEntity entity =uploadFileEntities.get(j);
                // Blocks until this file's upload returns; a null or empty id counts as a failure,
                // and a thrown exception leaves onRun and cancels the job.
                String objId =  OssManager.getInstance().getOssService().syncPutImage(entity.getObjectId(),entity.getPath());
                // For example, 3 files with only 2 uploads returning a result gives successNum 2, and
                // that record is not published.
                if(!TextUtils.isEmpty(objId)){
                    successNum ++;
                }
            }
            // only publish once every file of this record is uploaded
            if(successNum ==size){
                // Returns as soon as the request starts; the record's outcome reaches checkFinish
                // later through the callback.
                publish(publishBeans.get(i).getPublishTempEntity(),uploadFileEntities);
            }else{
                // A record with a failed upload is still counted, so the final event can fire.
                checkFinish(null);
            }
        }
    }

    /**
     * Sends one record with its uploaded files; the time is 0 without a publish time and the
     * location is empty without one, and every path of the callback calls checkFinish once.
     */
    private void publish(final PublishTempEntity publishTempEntity,final List<UploadFileEntity> uploadFileEntityList) {
        long time = 0;
        PublishTempEntity.PublishTime publishTime = publishTempEntity.getPublishTime();
        if(publishTime!=null){
            time = publishTime.getTime();
        }
        String loc = "";
        PublishTempEntity.PublishLocation publishLocation = publishTempEntity.getPublishLocation();
        if(publishLocation!=null){
            loc = publishLocation.getLoc();
        }
        // Tags the request with this job through OkGo, so it can be cancelled by that tag.
        OkGo.<String>post("https://api.babyapp.example/babyapp/v1/baby_album/publishRecord").tag(this).upRequestBody(
                Api.getRequestBody(
                        new ParamBuilder()
                                .addParam("bId",bid)
                                .addParam("publish_time",time)
                                .addParam("content",publishTempEntity.getStory())
                                .addParam("major_event",publishTempEntity.getBigThing())
                                .addParam("location",loc)
                                .addParam("files",getFileParam(uploadFileEntityList))
                                .create()
                )
        ).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if(response!=null){
                    // The record counts as accepted only if the body parses and its code is 200; a
                    // null response, an unparsable body or any other code counts as a failure.
                    BaseResponse baseResponse = GsonUtil.GsonToBean(response.body(),BaseResponse.class);
                    if(baseResponse!=null){
                        if(baseResponse.getCode() == 200){
                            // The list entry is built locally from the record and its files, not
                            // from the response body.
                            checkFinish(assemblePublish(publishTempEntity,uploadFileEntityList));
                        }else{
                            checkFinish(null);
                        }
                    }else{
                        checkFinish(null);
                    }
                }else{
                    checkFinish(null);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A network or HTTP error still counts the record, so the count can reach
                // taskCount.
                checkFinish(null);
            }
        });

    }
    /**
     * Runs once per record: when its request answers, or at once when its upload failed. When the
     * count equals taskCount, the successful records are posted. For example, taskCount 3 with one rejected record posts a list of 2.
     * Answers arrive on the main thread and failed uploads on the job's thread, so it is synchronized.
     */
    private synchronized void checkFinish(AlbumEntity.Publish pub){
        finishCount.getAndIncrement();
        if(pub!=null){
            publishes.add(pub);
        }
        // Uses equality and each record counts once, so the event is posted once per run.
        if(finishCount.get() == taskCount){
            EventBus.getDefault().post(new PublishEvent(bid,publishes));
        }
    }

    /**
     * Builds the files array for the request body, one object per file; null or empty input gives
     * an empty array.
     */
    private JSONArray getFileParam(List<UploadFileEntity> list){
        JSONArray arry = new JSONArray();
        if(list==null || list.size() <=0){
            return arry;
        }
        for (UploadFileEntity item : list){
            JSONObject o = new JSONObject();
            try {
                o.put("type",item.getType());
                o.put("size",item.getFileSize());
                o.put("file_id",item.getObjectId());
                o.put("publish_time",item.getPublishTime());
                o.put("shop_time",item.getTakenTime());
                o.put("duration",item.getDuration());
                arry.put(o);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arry;
    }

    /**
     * Builds the local entry for one record: date as yyyy-MM-dd plus the raw time, location,
     * story, major event, relation, and the files split by type.
     */
    private AlbumEntity.Publish assemblePublish(PublishTempEntity publishTempEntity,List<UploadFileEntity> uploadFileEntityList) {
        AlbumEntity.Publish publish = new AlbumEntity.Publish();
        if(publishTempEntity!=null){
            PublishTempEntity.PublishTime publishTime = publishTempEntity.getPublishTime();
            if(publishTime!=null){
                long time = publishTime.getTime();
                publish.setDate(DateFormater.formatDate(time, "yyyy-MM-dd"));
                publish.setPublish_time(time);
            }
            PublishTempEntity.PublishLocation publishLocation = publishTempEntity.getPublishLocation();
            if(publishLocation!=null){
                publish.setLocation(publishLocation.getLoc());
            }
            publish.setContent(publishTempEntity.getStory());
        }
        publish.setMajor_event(publishTempEntity.getBigThing());
        publish.setRelation(relation);
        if(uploadFileEntityList!=null && uploadFileEntityList.size() >0){
            List<AlbumEntity.Media> pictures = new ArrayList<>();
            List<AlbumEntity.Media> videos = new ArrayList<>();
            List<AlbumEntity.Media> audios = new ArrayList<>();
            for (UploadFileEntity item : uploadFileEntityList){
                AlbumEntity.Media media =new AlbumEntity.Media();
                media.type = item.getType();
                media.size = item.getFileSize();
                media.duration = item.getDuration();
                media.file_id = item.getObjectId();
                media.localPath = item.getPath();
                media.publish_time = item.getPublishTime();
                media.shop_time = item.getTakenTime();
                // 1 = photo, 2 = video, 3 = audio
                if(item.getType() == 1){
                    pictures.add(media);
                }else if(item.getType() == 2){
                    videos.add(media);
                }else if(item.getType() == 3){
                    audios.add(media);
                }
            }
            // The data type follows the file mix: 1 photo gives 2, 2 photos give 3, 3 or more give
            // 4, no photos but a video gives 5, otherwise 6; for example, 2 photos and 1 video
            // give 3.
            if(pictures.size() >0){
                int size = pictures.size();
                if(size == 1){
                    publish.setDataType(2);
                }else if(size == 2){
                    publish.setDataType(3);
                }else{
                    publish.setDataType(4);
                }
            }else{
                if(videos.size() >0){
                    publish.setDataType(5);
                }else{
                    publish.setDataType(6);
                }
            }
            publish.setPictures(pictures);
            publish.setVideos(videos);
            publish.setAudios(audios);
        }else{
            // A record with no files gets data type 6.
            publish.setDataType(6);
        }
        return publish;
    }

    /**
     * Builds entries for all records at once, pairing publishBeans[i] with uploadFiles[i] and
     * ignoring upload or server outcome; the fields are filled the same way as in the
     * single-record version.
     */
    private ArrayList<AlbumEntity.Publish> assemblePublish(){
        ArrayList<AlbumEntity.Publish> list = new ArrayList<>();
        for (int i =0;i<publishBeans.size();i++){
            AlbumEntity.Publish publish = new AlbumEntity.Publish();
            PublishTempEntity publishTempEntity =  publishBeans.get(i).getPublishTempEntity();
            if(publishTempEntity!=null){
                PublishTempEntity.PublishTime publishTime = publishTempEntity.getPublishTime();
                if(publishTime!=null){
                    long time = publishTime.getTime();
                    publish.setDate(DateFormater.formatDate(time, "yyyy-MM-dd"));
                    publish.setPublish_time(time);
                }
                PublishTempEntity.PublishLocation publishLocation = publishTempEntity.getPublishLocation();
                if(publishLocation!=null){
                    publish.setLocation(publishLocation.getLoc());
                }
                publish.setContent(publishTempEntity.getStory());
            }
            publish.setMajor_event(publishTempEntity.getBigThing());
            publish.setRelation(relation);

            List<UploadFileEntity> uploadFileEntityList = uploadFiles.get(i);
            if(uploadFileEntityList!=null && uploadFileEntityList.size() >0){
                List<AlbumEntity.Media> pictures = new ArrayList<>();
                List<AlbumEntity.Media> videos = new ArrayList<>();
                List<AlbumEntity.Media> audios = new ArrayList<>();
                for (UploadFileEntity item : uploadFileEntityList){
                    AlbumEntity.Media media =new AlbumEntity.Media();
                    media.type = item.getType();
                    media.size = item.getFileSize();
                    media.duration = item.getDuration();
                    media.file_id = item.getObjectId();
                    media.localPath = item.getPath();
                    media.publish_time = item.getPublishTime();
                    media.shop_time = item.getTakenTime();
                    if(item.getType() == 1){
                        pictures.add(media);
                    }else if(item.getType() == 2){
                        videos.add(media);
                    }else if(item.getType() == 3){
                        audios.add(media);
                    }
                }
                if(pictures.size() >0){
                    int size = pictures.size();
                    if(size == 1){
                        publish.setDataType(2);
                    }else if(size == 2){
                        publish.setDataType(3);
                    }else{
                        publish.setDataType(4);
                    }
                }else{
                    if(videos.size() >0){
                        publish.setDataType(5);
                    }else{
                        publish.setDataType(6);
                    }
                }
                publish.setPictures(pictures);
                publish.setVideos(videos);
                publish.setAudios(audios);
            }else{
                publish.setDataType(6);
            }
            list.add(publish);
        }
        return  list;
    }



    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        // Lets listeners learn that the job ended without a list of records.
        EventBus.getDefault().post(new PublishEvent(null));
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Any throwable ends the job without a retry, which leads to onCancel.
        return RetryConstraint.CANCEL;
    }
}
