/*
 * Process-wide store for six album lists. Callers fill the lists through setters and read them
 * back through getters and lookup methods. The single instance comes from getInstance and is
 * created lazily by the nested holder class. The lookup methods build new lists by exact string
 * equality on each album name. They return null while the source list is unset and an empty list
 * when nothing matches, so callers can tell "not loaded" apart from "no match". getImgByAlbum
 * separately maps an album name to a drawable resource id.
 */
package com.w.mengbao.entity.yuer;

import com.w.mengbao.R;

import java.util.ArrayList;
import java.util.List;

public class YuerDataManager {
    /**
     * Each list stays null until its setter is called; getters hand back the stored reference
     * itself, so every caller shares the same list object.
     */
    private List<AlbumEntity> qimengguoxueData, babyStoryData, babyTeacherData, whyData, englishData, taijiaoData;

    /**
     * Holder idiom: the instance is built the first time getInstance touches Holder, and JVM class
     * initialization makes that happen exactly once, even across threads.
     */
    private static class Holder {
        private static YuerDataManager yuerDataManager = new YuerDataManager();
    }

    public static YuerDataManager getInstance() {
        return Holder.yuerDataManager;
    }


    public List<AlbumEntity> getQimengguoxueData() {
        return qimengguoxueData;
    }

    public void setQimengguoxueData(List<AlbumEntity> qimengguoxueData) {
        this.qimengguoxueData = qimengguoxueData;
    }

    public List<AlbumEntity> getBabyStoryData() {
        return babyStoryData;
    }

    public void setBabyStoryData(List<AlbumEntity> babyStoryData) {
        this.babyStoryData = babyStoryData;
    }

    public List<AlbumEntity> getBabyTeacherData() {
        return babyTeacherData;
    }

    public void setBabyTeacherData(List<AlbumEntity> babyTeacherData) {
        this.babyTeacherData = babyTeacherData;
    }

    public List<AlbumEntity> getWhyData() {
        return whyData;
    }

    public void setWhyData(List<AlbumEntity> whyData) {
        this.whyData = whyData;
    }

    public List<AlbumEntity> getEnglishData() {
        return englishData;
    }


    public void setEnglishData(List<AlbumEntity> englishData) {
        this.englishData = englishData;
    }

    public List<AlbumEntity> getTaijiaoData() {
        return taijiaoData;
    }

    /**
     * The three taijiao lookups read this field at call time, so replacing the list changes what
     * they return from then on.
     */
    public void setTaijiaoData(List<AlbumEntity> taijiaoData) {
        this.taijiaoData = taijiaoData;
    }

    /**
     * Collects, in list order, the taijiaoData entries whose album is one of the three fixed names
     * below; adding or removing items in the returned list leaves taijiaoData unchanged.
     */
    public List<AlbumEntity> getTaijiaoMinShi() {
        if (taijiaoData == null) {
            return null;
        }
        List<AlbumEntity> list = new ArrayList<>();
        for (AlbumEntity entity : taijiaoData) {
            if (entity.getAlbum().equals("莫扎特音乐") || entity.getAlbum().equals("奥尔夫音乐") || entity.getAlbum().equals("贝多芬音乐")) {
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * Same filter as getTaijiaoMinShi but with a different set of three names; an album in neither
     * set appears in neither result.
     */
    public List<AlbumEntity> getTaijiaoYueqi() {
        if (taijiaoData == null) {
            return null;
        }
        List<AlbumEntity> list = new ArrayList<>();
        for (AlbumEntity entity : taijiaoData) {
            if (entity.getAlbum().equals("经典钢琴曲欣赏") || entity.getAlbum().equals("萨克斯名曲欣赏") || entity.getAlbum().equals("古筝名曲欣赏")) {
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * Returns a list holding only the first entry whose album equals the argument, or an empty
     * list if none does; the break means later entries with the same album are never added, so the
     * size is 0 or 1.
     */
    public List<AlbumEntity> getTaijiaoByAlbum(String album) {
        if (taijiaoData == null) {
            return null;
        }
        List<AlbumEntity> list = new ArrayList<>();
        for (AlbumEntity entity : taijiaoData) {
            if (entity.getAlbum().equals(album)) {
                list.add(entity);
                break;
            }
        }
        return list;

    }

    /**
     * Same first-match lookup as getTaijiaoByAlbum, run over qimengguoxueData.
     */
    public List<AlbumEntity> getQimengGuoxueByAlbum(String album) {
        if (qimengguoxueData == null) {
            return null;
        }
        List<AlbumEntity> list = new ArrayList<>();
        for (AlbumEntity entity : qimengguoxueData) {
            if (entity.getAlbum().equals(album)) {
                list.add(entity);
                break;
            }
        }
        return list;
    }


    /**
     * Same first-match lookup as getTaijiaoByAlbum, run over babyStoryData.
     */
    public List<AlbumEntity> getBabyStoryByAlbum(String album) {
        if (babyStoryData == null) {
            return null;
        }
        List<AlbumEntity> list = new ArrayList<>();
        for (AlbumEntity entity : babyStoryData) {
            if (entity.getAlbum().equals(album)) {
                list.add(entity);
                break;
            }
        }
        return list;
    }

    /**
     * Same first-match lookup as getTaijiaoByAlbum, run over englishData.
     */
    public List<AlbumEntity> getEnglishByAlbum(String album) {
        if (englishData == null) {
            return null;
        }
        List<AlbumEntity> list = new ArrayList<>();
        for (AlbumEntity entity : englishData) {
            if (entity.getAlbum().equals(album)) {
                list.add(entity);
                break;
            }
        }
        return list;
    }


    /**
     * Maps an album name to a drawable resource id by exact match, independent of which list the
     * album came from. Unknown names return 0, which Android never assigns as a resource id. album
     * must not be null, because a switch on a null String throws NullPointerException.
     */
    public int getImgByAlbum(String album) {
        switch (album) {
            case "莫扎特音乐":
                return R.drawable.mozhate;
            case "奥尔夫音乐":
                return R.drawable.aoerfu;
            case "贝多芬音乐":
                return R.drawable.beiduofen;
            case "班得瑞音乐":
                return R.drawable.banderui;
            case "经典钢琴曲欣赏":
                return R.drawable.gangqin;
            case "萨克斯名曲欣赏":
                return R.drawable.sakesi;
            case "古筝名曲欣赏":
                return R.drawable.guzheng;
            case "交响乐名曲":
                return R.drawable.jiaoxiangqu;
            case "轻音乐欣赏":
                return R.drawable.qingyinyue_detail;
            case "摇篮曲":
                return R.drawable.yaolanqu;
            case "潜脑音乐":
                return R.drawable.qiannaoyinyue;
            case "中国古典音乐":
                return R.drawable.gudian;
            case "大自然音乐":
                return R.drawable.daziran;
            case "宝宝的异想世界":
                return R.drawable.yixiangtiankai;
            case "聆听天籁":
                return R.drawable.lingting;
            case "三字经":
                return R.drawable.sanzijing;
            case "千字文":
                return R.drawable.qianziwen;
            case "百家姓":
                return R.drawable.baijiaxing;
            case "唐诗三百首":
                return R.drawable.tangshi;
            case "宝宝必读唐诗":
                return R.drawable.bidu;
            case "弟子规":
                return R.drawable.dizigui;
            case "0-3岁宝宝故事":
                return R.drawable.tt_yaolanqu;
            case "宝宝早教音乐":
                return R.drawable.baobao;
            case "幼儿启蒙故事":
                return R.drawable.ertonggushi;
            case "十万个为什么":
                return R.drawable.youerqimeng;
            case "英语童谣":
                return R.drawable.tongyao;
            case "365夜睡前故事":
                return R.drawable.peiyang;
            case "儿童故事大全":
                return R.drawable.ertong;
            case "小喇叭广播2012":
                return R.drawable.yuetingyuecm;
            case "动物小故事":
                return R.drawable.xiaolaba;
            case "妈妈讲故事":
                return R.drawable.huibengushi;
            case "科普故事":
                return R.drawable.ertongyizhi;
            case "EQ情商培养故事":
                return R.drawable.qingshangpeiyang;
            default:
                return 0;
        }
    }


}
