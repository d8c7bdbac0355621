/*
 * Filters a list of local media down to the images in which the face engine finds at least one
 * face aged 12 or younger. One shared instance holds the engine, the current results list and a
 * stop flag. initEngine must succeed before process, stopTask ends a run before its next image,
 * and unInitEngine releases the engine. process decodes and checks each file on a computation
 * thread and reports progress from that thread. It then hands the kept items to finish on the main
 * thread. processImage and unInitEngine share the instance lock, so an image check and a release
 * never overlap.
 */
package com.w.mengbao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.arcsoft.face.AgeInfo;
import com.arcsoft.face.FaceEngine;
import com.arcsoft.face.FaceInfo;
import com.arcsoft.face.VersionInfo;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 年龄检测
 */
public class FaceEngineMananger {

    //小于等于该年龄就保留
    private static final int YOUNG_AGE = 12;

    /**
     * Null before initEngine and after unInitEngine; processImage returns false while it is null.
     */
    private FaceEngine faceEngine;
    private int faceEngineCode = -1;

    /**
     * Set in onSubscribe of the latest process call, so stopTask and onError act only on that run.
     */
    private Disposable disposable;
    private List<LocalMedia> results;
    /**
     * Set by stopTask, cleared by initEngine, and checked before each image.
     */
    private boolean stopFlag = false; //是否停止检测

    /**
     * The holder class loads on the first call, so the instance is made lazily and once, under the
     * class-loading lock.
     */
    public static FaceEngineMananger getInstance() {
        return FaceEngineMananger.Holder.faceEngineMananger;
    }

    private static class Holder {
        private static FaceEngineMananger faceEngineMananger = new FaceEngineMananger();
    }

    /**
     * results is created only when init returns 0; each process() run then fills a new list of
     * its own.
     */
    public boolean initEngine(Context context) {
        stopFlag = false;
        faceEngine = new FaceEngine();
        faceEngineCode = faceEngine.init(context, FaceEngine.ASF_DETECT_MODE_IMAGE, FaceEngine.ASF_OP_0_HIGHER_EXT,
                16, 5, FaceEngine.ASF_FACE_RECOGNITION | FaceEngine.ASF_FACE_DETECT | FaceEngine.ASF_AGE);

        VersionInfo versionInfo = new VersionInfo();
        faceEngine.getVersion(versionInfo);
        if(faceEngineCode != 0){
            return false;
        }
        results = new ArrayList<>();
        return true;
    }

    // synchronized with processImage, so the engine is not released while an image is in it
    public synchronized void unInitEngine() {
        if (faceEngine != null) {
            faceEngineCode = faceEngine.unInit();
            faceEngine = null;
        }
    }

    public void stopTask(){
        // Takes effect between images. An image already inside processImage finishes, and its
        // updateProgress call still arrives, because that call bypasses the emitter.
        stopFlag = true;
        if(disposable!=null){
            if(!disposable.isDisposed()){
                disposable.dispose();
            }
        }
    }

    public List<LocalMedia> getResults() {
        return results;
    }

    /**
     * Each run fills a new list, the one getResults returns from then on, and it does so from a
     * computation thread. A stopped run still finishing its image adds to its own list, not to
     * the next run's.
     */
    public void process(List<LocalMedia> data, AgeDetectListener ageDetectListener) {
        // Taken before the loop and reported as total. Images that fail to decode or show no young
        // face still advance the count, so a full run ends at total.
        int total = data.size();
        final List<LocalMedia> runResults = new ArrayList<>();
        results = runResults;
        Observable.create(new ObservableOnSubscribe<List<LocalMedia>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LocalMedia>> emitter) throws Exception {
                int i = 0;
                for (LocalMedia localMedia : data) {
                    // initEngine clears stopFlag for the next run, so a stopped run also ends on
                    // its own disposal.
                    if(stopFlag || emitter.isDisposed()){
                        break;
                    }
                    // A file that cannot be decoded gives null, which processImage rejects.
                    Bitmap bitmap = BitmapFactory.decodeFile(localMedia.getPath());
                    String path = null;
                    boolean status = processImage(bitmap);
                    if (status) {
                        runResults.add(localMedia);
                        // path stays null for an image that is not kept, so the listener can tell
                        // kept images from rejected ones.
                        path = localMedia.getPath();
                    }
                    i++;
                    if (ageDetectListener != null) {
                        ageDetectListener.updateProgress(i, total, path);
                    }
                    // Safe to recycle here because processImage worked on its own copy.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                // Passes this run's results list itself, not a copy.
                emitter.onNext(runResults);
                // A disposed emitter drops onNext and onComplete, so a run ended by stopTask never
                // reaches finish.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<LocalMedia>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(List<LocalMedia> values) {
                if (ageDetectListener != null) {
                    ageDetectListener.finish(values);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only disposes; the listener gets neither finish nor an error call.
                if(disposable!=null){
                    if(!disposable.isDisposed()){
                        disposable.dispose();
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public synchronized boolean processImage(Bitmap verifyBitmap) {
        if (verifyBitmap == null) {
            return false;
        }
        // The mutable ARGB_8888 copy leaves the caller's bitmap untouched for it to recycle.
        Bitmap alignedBitmap = verifyBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (alignedBitmap == null) {
            return false;
        }
        alignedBitmap = ImageUtil.alignBitmapForBgr24(alignedBitmap);
        if (alignedBitmap == null) {
            return false;
        }
        int width = alignedBitmap.getWidth();
        int height = alignedBitmap.getHeight();
        byte[] rgbData = ImageUtil.bitmapToBgr(alignedBitmap);
        if (rgbData == null) {
            return false;
        }

        List<FaceInfo> faceInfoList = new ArrayList<>();
        // The lock keeps unInitEngine from nulling the engine between this check and getAge.
        if (faceEngine == null) {
            return false;
        }
        // Faces must be found first; process with ASF_AGE then fills the age data that getAge
        // reads.
        int errorCode = faceEngine.detectFaces(rgbData, width, height, FaceEngine.CP_PAF_BGR24, faceInfoList);
        if (errorCode != 0 || faceInfoList.size() == 0) {
            return false;
        }
        errorCode = faceEngine.process(rgbData, width, height, FaceEngine.CP_PAF_BGR24, faceInfoList, FaceEngine.ASF_AGE);
        if(errorCode != 0){
            return false;
        }

        List<AgeInfo> ageInfoList = new ArrayList<>();
        errorCode = faceEngine.getAge(ageInfoList);
        if (errorCode != 0) {
            return false;
        }
        // One young face is enough: ages 30 and 8 return true at the second entry, while ages 30
        // and 40 return false.
        for (int i = 0; i < ageInfoList.size(); i++) {
            if (ageInfoList.get(i).getAge() <= YOUNG_AGE) {
                return true;
            }
        }
        return false;
    }

    public interface AgeDetectListener {
        void updateProgress(int progress, int total, String path);
        void finish(List<LocalMedia> results);
    }
}
