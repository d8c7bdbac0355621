/*
 * Holds the signed-in session for the whole process in one lazily created instance: token, user
 * id, the family structure of self and follow groups, the selected baby and its id, user info,
 * publish jobs and a radar flag. init() fills it from storage: it creates the media cache folder,
 * loads token and user id from SPUtils, restores the family cached in ACache under
 * "<userId>_family" and picks the selected baby. Most lookups walk self groups first and then
 * follow groups, matching babies against currentBid, and return null, -1, 0 or an empty string
 * when nothing matches. setCurrentBaby and updateBaby write their changes back to storage.
 */
package com.w.mengbao.utils;

import com.w.mengbao.R;
import com.w.mengbao.base.BaseApplication;
import com.w.mengbao.entity.FamilyEntity;
import com.w.mengbao.entity.UserInfo;
import com.w.mengbao.net.PublishJobs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 全局数据管理类
 */

public class DataManager {

    /**
     * Evaluated when the class loads, so the application object must already exist before
     * DataManager is first used.
     */
    public static final String CACHE_FILE_PATH = BaseApplication.getBaseApplication().getCacheDir().getAbsolutePath() + File.separator + "media";

    private String token; //用户的token
    /**
     * Id of the selected baby, normally set through setCurrentBaby; every current-baby lookup
     * below compares baby ids against it.
     */
    private int currentBid;
    private int userId;//用户的id，即uid
    private FamilyEntity familyEntity;//家庭信息实体
    private FamilyEntity.Baby currentBaby;
    private PublishJobs publishJobs;

    private boolean radarTaskFinish = false;

    /**
     * Private so Holder's instance is the only one.
     */
    private DataManager() {
    }

    /**
     * The JVM initializes Holder on the first getInstance call, which creates the single instance
     * lazily and thread-safely.
     */
    private static class Holder {
        private static DataManager dataManager = new DataManager();
    }

    public static DataManager getInstance() {
        return Holder.dataManager;
    }

    /**
     * 把token和userID先从SharedPreferences获取到，并从缓存恢复家庭信息和当前宝宝
     */
    public static void init() {

        File file = new File(CACHE_FILE_PATH);
        if (!file.exists()) {
            // mkdir creates only the final media level under the cache directory, and its result
            // is not checked.
            file.mkdir();
        }

        //从SharedPreferences读取token和userId
        String token = (String) SPUtils.get("token_sp", "");
        DataManager.getInstance().setToken(token);
        int userId = (int) SPUtils.get("userid", -1);
        DataManager.getInstance().setUserId(userId);
        //从缓存中读取家庭信息
        FamilyEntity family = (FamilyEntity) ACache.get(BaseApplication.getBaseApplication()).getAsObject(DataManager.getInstance().getUserId() + "_family");
        if (null != family) {
            DataManager.getInstance().setFamilyEntity(family);

            //获取当前宝宝
            if (family != null) {
                List<FamilyEntity.Group> selfGroupList = family.getSelf_groups();
                // Same per-user key that setCurrentBaby writes; 0 means nothing was chosen yet.
                int currBid = (int) SPUtils.get(userId + "_current_bid", 0);
                if (selfGroupList != null && selfGroupList.size() > 0) {
                    for (FamilyEntity.Group group : selfGroupList) {
                        List<FamilyEntity.Baby> babyList = group.getBabys();
                        if (babyList != null) {
                            for (FamilyEntity.Baby baby : babyList) {
                                // Trace: saved id 0 picks the first baby of the first self group
                                // that has babies; saved id 7 picks the baby with id 7; if no self
                                // group holds it, follow groups are not searched and no baby is
                                // set here. Selecting goes through setCurrentBaby, which saves the
                                // chosen id.
                                if (currBid == 0) {
                                    DataManager.getInstance().setCurrentBaby(baby);
                                    break;
                                }
                                if (baby.getId() == currBid) {
                                    DataManager.getInstance().setCurrentBaby(baby);
                                    break;
                                }
                            }
                        }
                        // The inner break only leaves one baby list; this stops the group loop
                        // once a baby is set.
                        if (DataManager.getInstance().getCurrentBaby() != null) {
                            break;
                        }
                    }
                }
            }

        }


    }

    public boolean isRadarTaskFinish() {
        return radarTaskFinish;
    }

    public void setRadarTaskFinish(boolean radarTaskFinish) {
        this.radarTaskFinish = radarTaskFinish;
    }

    public PublishJobs getPublishJobs() {
        return publishJobs;
    }

    public void setPublishJobs(PublishJobs publishJobs) {
        this.publishJobs = publishJobs;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getCurrentBid() {
        return currentBid;
    }

    /**
     * Changes only the id: currentBaby and the saved id are left as they were, yet every lookup
     * switches to the new id.
     */
    public void setCurrentBid(int currentBid) {
        this.currentBid = currentBid;
    }

    public FamilyEntity getFamilyEntity() {
        return familyEntity;
    }

    public void setFamilyEntity(FamilyEntity familyEntity) {
        this.familyEntity = familyEntity;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Only filled through setUserInfo; init does not restore it.
     */
    private UserInfo userInfo;

    public FamilyEntity.Baby getCurrentBaby() {
        return currentBaby;
    }

    public void setCurrentBaby(FamilyEntity.Baby currentBaby) {
        this.currentBaby = currentBaby;
        // A null baby clears the field but keeps currentBid and the saved id.
        if (currentBaby != null) {
            this.currentBid = currentBaby.getId();
            // Saved under this.userId, so setUserId must come first for init to find the choice
            // for that user later.
            SPUtils.put(this.userId + "_current_bid", this.currentBid);
        }
    }

    //获取当前宝宝下的成员
    public List<FamilyEntity.Member> getMembers() {
        if (familyEntity != null) {
            List<FamilyEntity.Group> selfGroupList = familyEntity.getSelf_groups();
            if (selfGroupList != null && selfGroupList.size() > 0) {
                for (FamilyEntity.Group group : selfGroupList) {
                    List<FamilyEntity.Baby> babyList = group.getBabys();
                    if (babyList != null) {
                        for (FamilyEntity.Baby baby : babyList) {
                            if (baby.getId() == currentBid) {
                                return group.getMembers();
                            }
                        }
                    }
                }
            }

            List<FamilyEntity.Group> companyGroupList = familyEntity.getFollow_groups();
            if (companyGroupList != null && companyGroupList.size() > 0) {
                for (FamilyEntity.Group group : companyGroupList) {
                    List<FamilyEntity.Baby> babyList = group.getBabys();
                    if (babyList != null) {
                        for (FamilyEntity.Baby baby : babyList) {
                            if (baby.getId() == currentBid) {
                                return group.getMembers();
                            }
                        }
                    }
                }
            }
        }

        // null when there is no family or no group holds the current baby.
        return null;
    }

    //获取当前用户下的成员
    public List<FamilyEntity.Member> getMembersByUser() {
        // Only the first self group counts here, whatever baby is selected.
        if (familyEntity != null) {
            List<FamilyEntity.Group> selfGroupList = familyEntity.getSelf_groups();
            if (selfGroupList != null && selfGroupList.size() > 0) {
                return selfGroupList.get(0).getMembers();
            }
        }

        return null;
    }

    public List<FamilyEntity.Baby> getBabysByUser() {
        if (familyEntity != null) {
            List<FamilyEntity.Group> selfGroupList = familyEntity.getSelf_groups();
            // Same first-self-group lookup as getMyBabys.
            if (selfGroupList != null && selfGroupList.size() > 0) {
                return selfGroupList.get(0).getBabys();
            }
        }

        return null;
    }

    //获取当前显示宝宝的groupId
    public int getCurrentGroupId() {
        // Same search order as getMembers, returning the group id; -1 marks no match, unlike
        // getMyGroupId, which uses 0.
        if (familyEntity != null) {
            List<FamilyEntity.Group> selfGroupList = familyEntity.getSelf_groups();
            if (selfGroupList != null && selfGroupList.size() > 0) {
                for (FamilyEntity.Group group : selfGroupList) {
                    List<FamilyEntity.Baby> babyList = group.getBabys();
                    if (babyList != null) {
                        for (FamilyEntity.Baby baby : babyList) {
                            if (baby.getId() == currentBid) {
                                return group.getId();
                            }
                        }
                    }
                }
            }

            List<FamilyEntity.Group> companyGroupList = familyEntity.getFollow_groups();
            if (companyGroupList != null && companyGroupList.size() > 0) {
                for (FamilyEntity.Group group : companyGroupList) {
                    List<FamilyEntity.Baby> babyList = group.getBabys();
                    if (babyList != null) {
                        for (FamilyEntity.Baby baby : babyList) {
                            if (baby.getId() == currentBid) {
                                return group.getId();
                            }
                        }
                    }
                }
            }
        }

        return -1;
    }

    //获取当前显示宝宝的亲属关系：当前登录用户在当前宝宝所在组里的关系
    public String getCurrentBabyRelation() {
        if (familyEntity != null) {
            // If no group holds the current baby this is -1, no group id matches and the result is
            // an empty string.
            int groupId = getCurrentGroupId();
            List<FamilyEntity.Group> selfGroupList = familyEntity.getSelf_groups();
            if (selfGroupList != null && selfGroupList.size() > 0) {
                for (FamilyEntity.Group group : selfGroupList) {
                    List<FamilyEntity.Member> memberList = group.getMembers();
                    if (memberList != null && group.getId() == groupId) {
                        for (FamilyEntity.Member member : memberList) {
                            FamilyEntity.User user = member.getUser();
                            if (user != null && user.getId() == userId) {  //判断当前登录用户
                                return member.getRelation();
                            }
                        }
                    }
                }
            }

            List<FamilyEntity.Group> companyGroupList = familyEntity.getFollow_groups();
            if (companyGroupList != null && companyGroupList.size() > 0) {
                for (FamilyEntity.Group group : companyGroupList) {
                    List<FamilyEntity.Member> memberList = group.getMembers();
                    if (memberList != null && group.getId() == groupId) {
                        for (FamilyEntity.Member member : memberList) {
                            FamilyEntity.User user = member.getUser();
                            if (user != null && user.getId() == userId) {  //判断当前登录用户
                                return member.getRelation();
                            }
                        }
                    }
                }
            }
        }

        return "";
    }

    //获取当前显示宝宝的创建者id
    public int getCurrentBabyCreatorId() {

        // Groups without a creator are skipped even when they hold the current baby, and the
        // search moves on; -1 when none is found.
        if (familyEntity != null) {
            List<FamilyEntity.Group> selfGroupList = familyEntity.getSelf_groups();
            if (selfGroupList != null && selfGroupList.size() > 0) {
                for (FamilyEntity.Group group : selfGroupList) {
                    List<FamilyEntity.Baby> babyList = group.getBabys();
                    FamilyEntity.User user = group.getCreator();
                    if (user != null && babyList != null) {
                        for (FamilyEntity.Baby baby : babyList) {
                            if (baby.getId() == currentBid) {
                                return user.getId();
                            }
                        }
                    }
                }
            }

            List<FamilyEntity.Group> companyGroupList = familyEntity.getFollow_groups();
            if (companyGroupList != null && companyGroupList.size() > 0) {
                for (FamilyEntity.Group group : companyGroupList) {
                    List<FamilyEntity.Baby> babyList = group.getBabys();
                    FamilyEntity.User user = group.getCreator();
                    if (user != null && babyList != null) {
                        for (FamilyEntity.Baby baby : babyList) {
                            if (baby.getId() == currentBid) {
                                return user.getId();
                            }
                        }
                    }
                }
            }
        }

        return -1;
    }

    public int getMyGroupId() {
        if (familyEntity != null) {
            List<FamilyEntity.Group> selfGroupList = familyEntity.getSelf_groups();
            if (selfGroupList != null && selfGroupList.size() > 0) {
                // Id of the first self group; 0 means no family or no self group.
                return selfGroupList.get(0).getId();
            }
        }

        return 0;
    }

    //获取当前用户所在组的宝宝（有可能有多个），取第一个返回
    public FamilyEntity.Baby getMyBaby() {
        if (familyEntity != null) {
            List<FamilyEntity.Group> selfGroupList = familyEntity.getSelf_groups();
            if (selfGroupList != null && selfGroupList.size() > 0) {
                // Only the first self group is read, even if later ones have babies.
                List<FamilyEntity.Baby> babyList = selfGroupList.get(0).getBabys();
                if (babyList != null && babyList.size() > 0) {
                    return babyList.get(0);
                }
            }
        }

        return null;
    }

    //获取当前用户所在组的宝宝（有可能有多个）
    public List<FamilyEntity.Baby> getMyBabys() {
        if (familyEntity != null) {
            List<FamilyEntity.Group> selfGroupList = familyEntity.getSelf_groups();
            if (selfGroupList != null && selfGroupList.size() > 0) {
                return selfGroupList.get(0).getBabys();
            }
        }

        return null;
    }

    //获取所有follow Group的成员,先获取所有的Group，在遍历所有Group下的Member，去掉重复的数据后存到List<Member>中，
    public List<FamilyEntity.Member> getFollowMembers() {
        if (familyEntity != null) {
            // Fresh list, so the result is empty rather than null when the family exists but no
            // follow member qualifies.
            List<FamilyEntity.Member> memberList = new ArrayList<FamilyEntity.Member>();
            List<FamilyEntity.Group> companyGroupList = familyEntity.getFollow_groups();
            if (companyGroupList != null && companyGroupList.size() > 0) {
                for (FamilyEntity.Group group : companyGroupList) {
                    List<FamilyEntity.Member> mList = group.getMembers();
                    if (mList != null) {
                        for (FamilyEntity.Member member : mList) {
                            FamilyEntity.User user = member.getUser();
                            // The signed-in user is left out, and for each other user only the
                            // first member seen is kept: follow groups with users [2,5] and [5,9]
                            // and userId 2 give the members for 5 (from the first group) and 9.
                            if (user.getId() != userId) {
                                //判断同一个user是否存在
                                boolean isAdd = true;
                                for (FamilyEntity.Member m : memberList) {
                                    if (m.getUser().getId() == user.getId()) {
                                        isAdd = false;
                                        break;
                                    }
                                }

                                if (isAdd) {
                                    memberList.add(member);
                                }
                            }
                        }
                    }
                }
            }

            return memberList;
        }

        return null;
    }

    //通过成员id获取宝宝的名称
    public String getBabyNameByMember(int mId) {
        // Matches member ids, not user ids, and returns the first baby name of that member's
        // group; a matching group with no babies does not end the search.
        if (familyEntity != null) {
            List<FamilyEntity.Group> selfGroupList = familyEntity.getSelf_groups();
            if (selfGroupList != null && selfGroupList.size() > 0) {
                for (FamilyEntity.Group group : selfGroupList) {
                    List<FamilyEntity.Member> memberList = group.getMembers();
                    if (memberList != null) {
                        for (FamilyEntity.Member member : memberList) {
                            if (member.getId() == mId) {
                                List<FamilyEntity.Baby> babyList = group.getBabys();
                                if (babyList != null && babyList.size() > 0) {
                                    return babyList.get(0).getbName();
                                }
                            }
                        }
                    }
                }
            }

            List<FamilyEntity.Group> companyGroupList = familyEntity.getFollow_groups();
            if (companyGroupList != null && companyGroupList.size() > 0) {
                for (FamilyEntity.Group group : companyGroupList) {
                    List<FamilyEntity.Member> memberList = group.getMembers();
                    if (memberList != null) {
                        if (memberList != null) {
                            for (FamilyEntity.Member member : memberList) {
                                if (member.getId() == mId) {
                                    List<FamilyEntity.Baby> babyList = group.getBabys();
                                    if (babyList != null && babyList.size() > 0) {
                                        return babyList.get(0).getbName();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Empty string when the family is missing or no matching group has a baby.
        return "";
    }

    //通过用户id获取该用户关联的Baby的List
    public List<FamilyEntity.Baby> getMemberBabys(int userId) {
        // The userId parameter hides the field; only follow groups are searched, matching each
        // baby's own user id.
        if (familyEntity != null) {
            List<FamilyEntity.Group> companyGroupList = familyEntity.getFollow_groups();
            if (companyGroupList != null && companyGroupList.size() > 0) {
                boolean isFound = false;
                List<FamilyEntity.Baby> babyList = new ArrayList<FamilyEntity.Baby>();
                for (FamilyEntity.Group group : companyGroupList) {
                    List<FamilyEntity.Baby> babys = group.getBabys();
                    if (babys != null) {
                        for (FamilyEntity.Baby baby : babys) {
                            if (baby.getUser().getId() == userId) {
                                isFound = true;
                                babyList.add(baby);
                            }
                        }
                    }

                    // Checked after the whole group is scanned, so all matches in the first
                    // matching group are returned and later groups are ignored; an empty list
                    // means follow groups exist but none match, null means no follow groups.
                    if (isFound) {
                        break;
                    }
                }

                return babyList;
            }
        }

        return null;
    }

    //获取目标用户所处的groupID
    public int getMemberGroupId(int userId) {
        if (familyEntity != null) {
            List<FamilyEntity.Group> companyGroupList = familyEntity.getFollow_groups();
            if (companyGroupList != null && companyGroupList.size() > 0) {
                List<FamilyEntity.Baby> babyList = new ArrayList<FamilyEntity.Baby>();
                for (FamilyEntity.Group group : companyGroupList) {
                    List<FamilyEntity.Baby> babys = group.getBabys();
                    if (babys != null) {
                        for (FamilyEntity.Baby baby : babys) {
                            // The first follow group with a baby tied to this user wins; self
                            // groups are never searched.
                            if (baby.getUser().getId() == userId) {
                                return group.getId();
                            }
                        }
                    }
                }

                return -1;
            }
        }

        return -1;
    }

    /**
     * Writes newBaby into the held family and then saves the whole family to ACache under the same
     * <userId>_family key init reads; the currentBaby field is left unchanged, and nothing happens
     * without a family.
     */
    public void updateBaby(FamilyEntity.Baby newBaby) {
        //修改familyEntity中的baby
        if (familyEntity != null) {
            boolean isSet = false;
            // Babies are replaced by id in place inside the held family; every self group is
            // scanned, since the break only leaves one group's list.
            List<FamilyEntity.Group> selfGroupList = familyEntity.getSelf_groups();
            if (selfGroupList != null && selfGroupList.size() > 0) {
                for (FamilyEntity.Group group : selfGroupList) {
                    List<FamilyEntity.Baby> babies = group.getBabys();
                    if (babies != null) {
                        for (int i = 0; i < babies.size(); i++) {
                            FamilyEntity.Baby baby = babies.get(i);
                            if (newBaby.getId() == baby.getId()) {
                                babies.set(i, newBaby);
                                isSet = true;
                                break;
                            }
                        }
                    }
                }
            }

            // Follow groups are searched only when no self group held the id, and there too every
            // group is scanned.
            if (!isSet) {
                List<FamilyEntity.Group> familyGroups = familyEntity.getFollow_groups();
                if (familyGroups != null && familyGroups.size() > 0) {
                    for (FamilyEntity.Group group : familyGroups) {
                        List<FamilyEntity.Baby> babies = group.getBabys();
                        if (babies != null) {
                            for (int i = 0; i < babies.size(); i++) {
                                FamilyEntity.Baby baby = babies.get(i);
                                if (newBaby.getId() == baby.getId()) {
                                    babies.set(i, newBaby);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            //更新缓存数据
            ACache.get(BaseApplication.getBaseApplication()).put(userId + "_family", familyEntity);
        }
    }

    public String getDisplayUid(int uid) {
        // Adds 10,000,000 to the uid before formatting it into the common_txt24 string, e.g. uid
        // 42 shows as 10000042.
        return String.format(BaseApplication.getBaseApplication().getString(R.string.common_txt24), 10000000 + uid);
    }

    /**
     * Resets the session fields and removes the saved userid, so the next init reads -1; the token
     * and user id fields, radarTaskFinish, the saved token, saved baby id and cached family are
     * kept.
     */
    public void clearData() {
        this.currentBaby = null;
        this.familyEntity = null;
        this.currentBid = 0;
        this.publishJobs = null;
        this.userInfo = null;

        SPUtils.remove("userid");
    }
}
