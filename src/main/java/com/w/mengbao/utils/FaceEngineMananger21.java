/*
 * Keeps the media details whose images show at least one face aged 12 or younger, feeding the
 * engine NV21 data. One shared instance holds the engine and the current run's disposable, and
 * each run collects into a list of its own. initEngine must succeed before process. stopEngine
 * both ends the run and releases the engine, so initEngine is needed again before the next run.
 * Checks run on a computation thread, with progress reported from that thread, and finish is
 * called on the main thread, with an empty list after an error.
 */
package com.w.mengbao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.arcsoft.face.AgeInfo;
import com.arcsoft.face.FaceEngine;
import com.arcsoft.face.FaceInfo;
import com.arcsoft.face.VersionInfo;
import com.w.mengbao.entity.MediaDetail;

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
public class FaceEngineMananger21 {

    //小于等于该年龄就保留
    private static final int YOUNG_AGE = 12;

    private FaceEngine faceEngine;
    /**
     * Last return code of init or unInit; -1 until initEngine runs.
     */
    private int faceEngineCode = -1;

    private Disposable disposable;

    /**
     * Lazy holder singleton: created once, on the first call.
     */
    public static FaceEngineMananger21 getInstance() {
        return Holder.faceEngineMananger;
    }

    private static class Holder {
        private static FaceEngineMananger21 faceEngineMananger = new FaceEngineMananger21();
    }

    /**
     * Returns true only when init gives 0. A failed init still leaves faceEngine set, and this
     * does not dispose a run already going.
     */
    public boolean initEngine(Context context) {
        faceEngine = new FaceEngine();
        faceEngineCode = faceEngine.init(context, FaceEngine.ASF_DETECT_MODE_IMAGE, FaceEngine.ASF_OP_0_HIGHER_EXT,
                16, 5, FaceEngine.ASF_FACE_RECOGNITION | FaceEngine.ASF_FACE_DETECT | FaceEngine.ASF_AGE);
        
        VersionInfo versionInfo = new VersionInfo();
        faceEngine.getVersion(versionInfo);
        return faceEngineCode == 0;
    }

    // synchronized with processImage, so the engine is not released while an image is in it
    public synchronized void unInitEngine() {
        if (faceEngine != null) {
            faceEngineCode = faceEngine.unInit();
            faceEngine = null;
        }
    }

    /**
     * Disposes first, then releases the engine once the image in progress is done; the run stops
     * before its next image. The engine must be initialised again before the next run.
     */
    public void stopEngine() {
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        unInitEngine();
    }

    public void process(List<MediaDetail> data, AgeDetectListener ageDetectListener) {
        // Taken up front, so undecodable images and images with no young face still count toward
        // it.
        int totol = data.size();
        Observable.create(new ObservableOnSubscribe<List<MediaDetail>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MediaDetail>> emitter) throws Exception {
                // Local to this call, so a disposed run never adds to the next run's list.
                List<MediaDetail> results = new ArrayList<>();
                int i = 0;
                for (MediaDetail mediaDetail : data) {
                    // stopEngine disposes the run and releases the engine
                    if (emitter.isDisposed()) {
                        break;
                    }
                    // getUrl is read as a file path; a file that cannot be decoded gives null and
                    // a false check.
                    Bitmap bitmap = BitmapFactory.decodeFile(mediaDetail.getUrl());
                    String path = null;
                    boolean status = processImage(bitmap);
                    if (status) {
                        results.add(mediaDetail);
                        // path stays null for images not kept, which tells the listener the image
                        // was rejected.
                        path = mediaDetail.getUrl();
                    }
                    i++;
                    if (ageDetectListener != null) {
                        ageDetectListener.updateProgress(i, totol, path);
                    }
                    // processImage hands this bitmap to alignment without copying it, so it is
                    // recycled only after that call has returned.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                // After stopEngine the emitter is disposed and this is dropped, so a stopped run
                // never calls finish.
                emitter.onNext(results);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<MediaDetail>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(List<MediaDetail> values) {
                if (ageDetectListener != null) {
                    ageDetectListener.finish(values);
                }
            }

            // Disposes, and the listener gets finish with no results, so it stops waiting.
            @Override
            public void onError(Throwable e) {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                if (ageDetectListener != null) {
                    ageDetectListener.finish(new ArrayList<MediaDetail>());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public synchronized boolean processImage(Bitmap verifyBitmap) {
        // Covers a check after stopEngine or before initEngine; under the lock the engine cannot
        // become null until this returns.
        if (verifyBitmap == null || faceEngine == null) {
            return false;
        }
        Bitmap alignedBitmap = ImageUtil.alignBitmapForNv21(verifyBitmap);
        if (alignedBitmap == null) {
            return false;
        }

        //源数据宽高
        int width = alignedBitmap.getWidth();
        int height = alignedBitmap.getHeight();

        // The aligned bitmap's width and height go in, so the NV21 bytes match the size later
        // given to detectFaces.
        byte[] nv21Data = ImageUtil.bitmapToNv21(alignedBitmap, width, height);
        if (nv21Data == null) {
            return false;
        }
        List<FaceInfo> faceInfoList = new ArrayList<>();
        // Requires a successful initEngine with ASF_AGE enabled; a released engine keeps nothing.
        int errorCode = faceEngine.detectFaces(nv21Data, width, height, FaceEngine.CP_PAF_NV21, faceInfoList);
        if (errorCode != 0 || faceInfoList.size() == 0) {
            return false;
        }
        // Runs age estimation for the faces just found; getAge reads its output.
        errorCode = faceEngine.process(nv21Data, width, height, FaceEngine.CP_PAF_NV21, faceInfoList, FaceEngine.ASF_AGE);
        if (errorCode != 0) {
            return false;
        }

        List<AgeInfo> ageInfoList = new ArrayList<>();
        errorCode = faceEngine.getAge(ageInfoList);
        if (errorCode != 0) {
            return false;
        }

        // Returns true on the first face aged 12 or under: ages 30 and 8 give true, while ages 30
        // and 40 give false.
        for (int i = 0; i < ageInfoList.size(); i++) {
            if (ageInfoList.get(i).getAge() <= YOUNG_AGE) {
                return true;
            }
        }

        return false;
    }

    public interface AgeDetectListener {
        void updateProgress(int progress, int total, String path);

        void finish(List<MediaDetail> results);
    }
}
