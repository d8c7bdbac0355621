/*
 * These Robolectric tests drive the app's family screens. Each test first builds server state
 * directly: users, groups with babies, joined members, followers and invites. It then enters
 * through the splash screen with start(), moves between activities with next() and returnResult(),
 * and works the views, popups and dialogs. The checks cover views, toasts, the clipboard, cached
 * data and the server objects the app has changed. Static UI flags are reset before each test and
 * the camera property is cleared after it. The find() helper walks view trees by text, and
 * decode() reads back the QR bitmaps the app draws.
 */
package com.w.mengbao;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.w.mengbao.constants.Constants;
import com.w.mengbao.entity.FamilyEntity;
import com.w.mengbao.server.Accounts;
import com.w.mengbao.server.Families;
import com.w.mengbao.ui.activity.*;
import com.w.mengbao.ui.fragment.MyfamilyFragement;
import com.w.mengbao.utils.ACache;
import com.w.mengbao.utils.DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.UUID;

import static org.junit.Assert.*;
import static com.w.mengbao.server.Families.ROLE_ADMIN;
import static com.w.mengbao.server.Families.ROLE_MEMBER;
import static org.robolectric.Shadows.shadowOf;

/** Family, relatives, invite codes and QR, linking a baby, members and babies. */
public class FamilyTest extends AppTest {
    /**
     * These flags are static, so a value set by one test would stay set for the next test in the
     * same JVM; each one starts from false here.
     */
    @Before
    public void clearFlags() {
        Constants.EDIT_MEMBER = false;
        Constants.REFRESH_MAIN_UI = false;
        MyfamilyFragement.UPDATE_DATA = false;
    }

    /**
     * The property that camera() sets belongs to the whole JVM, so it is removed after every test;
     * otherwise a later scan could pick up an older frame file.
     */
    @After
    public void clearCamera() {
        System.clearProperty("mengbao.camera");
    }

    // my family: members, babies and an empty place that invites

    @Test
    public void myFamilyShowsMembersAndBabiesAndAnEmptySlotInvites() {
        Accounts.User me = signedIn("13800000001");
        Families.Group g = group(me, "妈妈", "小明", "小红");
        join(g, user("13800000002", "老李"), "爷爷", ROLE_MEMBER);
        // The owner is 妈妈 and 爷爷 has joined, so the 爸爸 slot stays empty and can be used below to
        // send an invite.
        MyFamilyGroupActivity screen = familyGroup(start());
        // Member data loads asynchronously, and a slot's tag holds its FamilyEntity.Member once
        // the data arrives, so the test waits on the tag and not on the view.
        waitUntil("the members", () -> screen.findViewById(R.id.yeye_Layout).getTag() != null);
        assertEquals("老李", ((FamilyEntity.Member) screen.findViewById(R.id.yeye_Layout).getTag()).getUser().getNick_name());
        assertNotNull(screen.findViewById(R.id.mama_layout).getTag());
        // No member has the 爸爸 relation, so its slot carries no tag; tapping it below is the
        // invite path, not the member path.
        assertNull(screen.findViewById(R.id.baba_Layout).getTag());
        assertEquals(R.mipmap.item_select, shadowOf(((ImageView) screen.findViewById(R.id.yeye_select)).getDrawable()).getCreatedFromResId());
        assertEquals("小明", text(screen.findViewById(R.id.baby1).findViewById(R.id.baby_name)));
        assertEquals("小红", text(screen.findViewById(R.id.baby2).findViewById(R.id.baby_name)));

        click(screen, R.id.baba_Layout);
        SendInviteCodeActivity send = next(screen, SendInviteCodeActivity.class);
        // Tapping an empty slot must create exactly one invite on the server, with the slot's
        // relation, the member role and this group's id.
        Families.Invite in = onlyInvite();
        assertEquals("爸爸", in.relation);
        assertEquals(ROLE_MEMBER, in.role);
        assertEquals(g.id, in.gid);
        assertEquals("邀请爸爸", text(send, R.id.title));
        assertEquals(in.code, text(send, R.id.invite_code));
    }

    // inviting a relative

    @Test
    public void inviteARelativeWithACustomRelationAndPermissionThenCopyAndShare() throws Exception {
        meWithBaby();
        CorrelationActivity invite = inviteScreen(start());
        click(invite, R.id.relation);
        // Choosing 自定义 opens a dialog with a text field; the typed relation only reaches the name
        // view once the dialog is confirmed.
        pick("自定义");
        type(editIn(dialog()), "干妈");
        ok();
        assertEquals("干妈", text(invite, R.id.name));
        click(invite, R.id.limit);
        pick(invite.getString(R.string.family_txt3));
        click(invite, R.id.getcode);

        SendInviteCodeActivity send = next(invite, SendInviteCodeActivity.class);
        Families.Invite in = onlyInvite();
        assertEquals("干妈", in.relation);
        assertEquals(ROLE_ADMIN, in.role);
        // 32 characters matches the codes that invite() builds from a UUID with its four hyphens
        // removed (36 - 4).
        assertEquals(32, in.code.length());
        assertEquals("邀请干妈", text(send, R.id.title));
        assertEquals("{\"invite_code\":\"" + in.code + "\"}", decode(send.findViewById(R.id.qr_img)));
        // Tapping the code copies it to the clipboard and shows a toast; the share button only
        // shows its own toast.
        click(send, R.id.invite_code);
        assertEquals(send.getString(R.string.baby_space_txt6), toast());
        assertEquals(in.code, ((ClipboardManager) send.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        click(send, R.id.wx_invite);
        assertEquals(send.getString(R.string.umeng_share_txt2), toast());
    }

    @Test
    public void inviteIsRefusedWithoutRelationWithATakenOneWithoutPermissionOrTooLong() {
        meWithBaby();
        CorrelationActivity invite = inviteScreen(start());
        View getCode = invite.findViewById(R.id.getcode);
        // The checks run in this order: a missing relation, a relation the group already has (妈妈
        // is the signed-in owner), then a missing permission.
        click(getCode);
        assertEquals("请选择关系", toast());
        click(invite, R.id.relation);
        pick("妈妈");
        click(getCode);
        assertEquals("妈妈已存在，请选择其他关系", toast());
        click(invite, R.id.relation);
        pick("爸爸");
        click(getCode);
        assertEquals("请选择权限", toast());
        click(invite, R.id.relation);
        pick("自定义");
        // Nine characters are one over the 8-character limit, so the custom relation is refused
        // and the 爸爸 chosen earlier stays in the name view.
        type(editIn(dialog()), "一二三四五六七八九");
        ok();
        assertEquals("关系最多8个字", toast());
        assertEquals("爸爸", text(invite, R.id.name));
        // The pause gives any stray request time to arrive, so the empty invite map proves that no
        // refused attempt reached the server.
        settle(200);
        assertTrue(server.families.invites.isEmpty());
    }

    // my QR code

    @Test
    public void myQrCodeShowsTheUserAndTheFamilyInvite() throws Exception {
        Accounts.User me = signedIn("13800000001");
        me.nick_name = "小明妈妈";
        Families.Group g = group(me, "妈妈", "小明");
        MainActivity main = start();
        click(main, R.id.qr_code);
        MyQrCodeActivity qr = next(main, MyQrCodeActivity.class);
        ImageView image = qr.findViewById(R.id.qr_code);
        waitUntil("the QR", () -> image.getDrawable() != null);
        waitUntil("the name", () -> "小明妈妈".equals(text(qr, R.id.name)));
        // The shown ID is the user id plus 10000000; for example, user id 5 shows as
        // "ID:10000005".
        assertEquals("ID:" + (10000000 + me.id), text(qr, R.id.id));
        // group() must already have given the group a 32-character family code, because the QR
        // screen shows it without making a new invite.
        assertEquals(32, g.familyCode.length());
        assertEquals("{\"invite_code\":\"" + g.familyCode + "1\"}", decode(image));
    }

    @Test
    public void myQrCodeWithoutAGroupShowsTheTip() {
        signedIn("13800000001");
        MyQrCodeActivity qr = next(mine(start(), R.id.sign_qrcode), MyQrCodeActivity.class);
        settle(300);
        // With no group there is nothing to encode, so the screen shows the tip, leaves the image
        // empty and creates no invite.
        assertEquals(qr.getString(R.string.my_qrcode_text3), text(qr, R.id.tip));
        assertNull(((ImageView) qr.findViewById(R.id.qr_code)).getDrawable());
        assertTrue(server.families.invites.isEmpty());
    }

    // linking by a family or member code

    @Test
    public void aFamilyCodeLinksWithAChosenRelationAndTheFamilyShowsUnderRelatives() {
        Accounts.User me = meWithBaby();
        Accounts.User aunt = user("13800000002", "小姨");
        Families.Group hers = group(aunt, "妈妈", "豆豆");
        // This is a family code (member false, no relation), so the linking user picks a relation
        // on SelectRelationActivity instead of having one fixed.
        String code = invite(hers, false, null);
        MyFamilyGroupActivity screen = familyGroup(start());
        waitUntil("the empty relatives", () -> find(screen, "还没有关注的宝宝") != null);
        // The empty-state text itself is not the tap target; its parent row opens the link screen.
        click((View) find(screen, "还没有关注的宝宝").getParent());
        CorrelationBabyActivity link = next(screen, CorrelationBabyActivity.class);
        enter(link, code + "1");
        SelectRelationActivity select = next(link, SelectRelationActivity.class);
        assertEquals(code, select.getIntent().getStringExtra("code"));
        click(select, R.id.waipo);
        // the chosen relation stands out, the others do not
        assertEquals(R.drawable.relation_selected_bg, shadowOf(select.findViewById(R.id.waipo).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.relation_unselected_bg, shadowOf(select.findViewById(R.id.mother).getBackground()).getCreatedFromResId());
        click(select, R.id.sure);
        waitUntil("linked", select::isFinishing);
        assertEquals("关联成功", toast());
        // followers maps the follower's user id to the relation chosen; linking by family code
        // follows the group instead of joining it.
        assertEquals("外婆", hers.followers.get(me.id));
        // The relation screen's result closes the link screen, and the link screen's result makes
        // the family screen reload its relatives list.
        returnResult(link, select);
        assertTrue(link.isFinishing());
        returnResult(screen, link);
        waitUntil("the relative", () -> find(screen, "小姨") != null);
        // The followed group's babies are stored under the owner's user id in DataManager.
        assertEquals("豆豆", dm().getMemberBabys(aunt.id).get(0).getbName());
    }

    @Test
    public void aRelativeCodeJoinsTheGroupOnceAndAShortCodeIsRefused() {
        Accounts.User me = meWithBaby();
        Families.Group his = group(user("13800000002", "老李"), "爷爷", "豆豆");
        // This is a member code with the relation already fixed as 奶奶, so entering it joins
        // directly, with no relation screen in between.
        String code = invite(his, true, "奶奶");
        MainActivity main = start();
        click(main, R.id.guanlian);
        CorrelationBabyActivity link = next(main, CorrelationBabyActivity.class);
        // Dropping the first character leaves 31 characters, which the app refuses as an invalid
        // code.
        enter(link, code.substring(1));
        assertEquals("邀请码无效", toast());
        enter(link, code);
        waitUntil("linked", link::isFinishing);
        assertEquals("关联成功", toast());
        assertEquals("奶奶", server.families.member(his, me.id).relation);
        returnResult(main, link);
        // After the result the app reloads the family, and self_groups then holds the user's own
        // group plus the joined one.
        waitUntil("the joined group", () -> dm().getFamilyEntity().getSelf_groups().size() == 2);

        click(main, R.id.guanlian);
        CorrelationBabyActivity again = next(main, CorrelationBabyActivity.class);
        enter(again, code);
        // A member code works once; the second attempt gets a refusal toast and the link screen
        // stays open.
        waitUntil("the refusal", () -> "邀请码已被使用".equals(toast()));
        assertFalse(again.isFinishing());
    }

    // scanning an invite QR

    @Test
    public void scanningAnInviteQrFillsTheCode() throws IOException {
        meWithBaby();
        String code = "5e2b7d3a9c1f4e8ab6d0c2f7e9a13b541";
        // camera() points the scanner at this generated QR frame, and scan() walks through the
        // scanner and back.
        camera(CodeUtils.createImage("{\"invite_code\":\"" + code + "\"}", 400, 400, null));
        CorrelationBabyActivity link = scan(start());
        // The invite_code value from the JSON is put into the code field exactly as scanned, and
        // that enables the sure button.
        assertEquals(code, text(link, R.id.et_id));
        assertTrue(link.findViewById(R.id.sure).isEnabled());
    }

    @Test
    public void aFrameWithoutQrOrWithAnotherQrIsReported() throws IOException {
        meWithBaby();
        MainActivity main = start();
        // A plain white frame holds no QR, so decoding fails before any content is checked.
        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        camera(blank);
        scan(main);
        assertEquals("二维码识别失败", toast());
        // This QR decodes, but its text is not invite JSON, so it is refused and the code field
        // stays empty.
        camera(CodeUtils.createImage("hello", 400, 400, null));
        CorrelationBabyActivity link = scan(main);
        assertEquals("这不是有效的邀请二维码", toast());
        assertEquals("", text(link, R.id.et_id));
    }

    // relatives

    @Test
    public void relativesListFollowedMembersOnceAndOpenTheirPage() {
        Accounts.User me = meWithBaby();
        Accounts.User aunt = user("13800000002", "小姨");
        Accounts.User uncle = user("13800000003", "小舅");
        Families.Group hers = group(aunt, "妈妈", "豆豆");
        join(hers, uncle, "舅舅", ROLE_MEMBER);
        // The signed-in user follows two groups: the aunt's group, which the uncle has also
        // joined, and the uncle's own group.
        hers.followers.put(me.id, "外婆");
        group(uncle, "爸爸", "牛牛").followers.put(me.id, "外婆");
        MyFamilyGroupActivity screen = familyGroup(start());
        RecyclerView list = screen.findViewById(R.id.list);
        // Two rows appear even though the uncle shows up both as a member of the aunt's group and
        // as an owner, so each person is listed once.
        waitUntil("the relatives", () -> list.getChildCount() == 2);
        assertEquals("小姨", text(row(list, 0, R.id.name)));
        assertEquals("ID:" + (10000000 + aunt.id), text(row(list, 0, R.id.limit)));
        assertEquals("小舅", text(row(list, 1, R.id.name)));
        // Tapping a relative's row opens that person's home page with their own baby.
        click(list.getChildAt(0));
        UserHomePageActivity page = next(screen, UserHomePageActivity.class);
        assertEquals("小姨的主页", text(page, R.id.title));
        assertEquals("豆豆", text(page, R.id.baby_name));
    }

    // managing members

    @Test
    public void manageFamilyChangesARelationFixedOrCustomAndThePermission() {
        Accounts.User me = signedIn("13800000001");
        Families.Group g = group(me, "妈妈", "小明");
        Families.Member dad = join(g, user("13800000002", "老王"), "爸爸", ROLE_MEMBER);
        MyFamilyGroupActivity screen = familyGroup(start());
        click(screen, R.id.managerFamily);
        ManageFamilyActivity manage = next(screen, ManageFamilyActivity.class);
        RecyclerView list = manage.findViewById(R.id.list);
        waitUntil("the members", () -> list.getChildCount() == 2);
        // Each row reads as the baby's name plus 的 plus the member's relation, for example 小明的爸爸.
        assertEquals("小明的妈妈", text(row(list, 0, R.id.limit)));
        assertEquals("小明的爸爸", text(row(list, 1, R.id.limit)));
        click(list.getChildAt(1));
        UserPageDetailActivity detail = next(manage, UserPageDetailActivity.class);
        assertEquals("仅可查看", text(detail, R.id.limit));

        click(detail, R.id.relation_layout);
        pick("外公");
        // Picking a fixed relation still needs the confirm dialog; the server member only changes
        // after it.
        ok();
        waitUntil("the relation", () -> "外公".equals(text(detail, R.id.relation)));
        assertEquals("修改成功", toast());
        assertEquals("外公", dad.relation);
        click(detail, R.id.relation_layout);
        pick("自定义");
        type(editIn(dialog()), "干爹");
        // A custom relation needs two confirmations: first the text dialog, then the change
        // dialog.
        ok();
        ok();
        waitUntil("the custom relation", () -> "干爹".equals(text(detail, R.id.relation)));
        assertEquals("干爹", dad.relation);
        // a relation change cancelled does not go with the permission
        click(detail, R.id.relation_layout);
        pick("外婆");
        click(dialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        click(detail, R.id.limit_layout);
        pick("可查看和发布");
        ok();
        waitUntil("the permission", () -> "可查看和发布".equals(text(detail, R.id.limit)));
        assertEquals(ROLE_ADMIN, dad.role);
        assertEquals("干爹", dad.relation);
        assertEquals("干爹", text(detail, R.id.relation));

        // Resuming the manage screen makes it fetch the list again, so the custom relation shows
        // up in its row label.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(manage);
        waitUntil("the list again", () -> "小明的干爹".equals(text(row(list, 1, R.id.limit))));
    }

    @Test
    public void aTakenRelationIsRefusedHereAndAServerRefusalIsShown() {
        Accounts.User me = signedIn("13800000001");
        // The signed-in user joins as a plain member, so the server refuses the permission change
        // while the taken relation is refused locally first.
        Families.Group g = group(user("13800000002", "老王"), "爸爸", "小明");
        join(g, me, "妈妈", ROLE_MEMBER);
        Families.Member grandma = join(g, user("13800000003", "老张"), "奶奶", ROLE_MEMBER);
        MyFamilyGroupActivity screen = familyGroup(start());
        click(screen, R.id.managerFamily);
        ManageFamilyActivity manage = next(screen, ManageFamilyActivity.class);
        RecyclerView list = manage.findViewById(R.id.list);
        waitUntil("the members", () -> list.getChildCount() == 3);
        click(list.getChildAt(2));
        UserPageDetailActivity detail = next(manage, UserPageDetailActivity.class);
        click(detail, R.id.relation_layout);
        pick("爸爸");
        ok();
        // 爸爸 belongs to the owner, so this is refused before any request and the grandmother's
        // relation stays 奶奶.
        assertEquals("爸爸已存在，请选择其他关系", toast());
        click(detail, R.id.limit_layout);
        pick("可查看和发布");
        ok();
        waitUntil("the refusal", () -> "您没有修改权限".equals(toast()));
        assertEquals("奶奶", grandma.relation);
        assertEquals(ROLE_MEMBER, grandma.role);
        assertEquals("仅可查看", text(detail, R.id.limit));
    }

    // managing babies

    @Test
    public void manageBabiesOpensDetailsAndDeletesTheChosenOnes() {
        Accounts.User me = signedIn("13800000001");
        Families.Group g = group(me, "妈妈", "小明", "小红", "小刚");
        MyFamilyGroupActivity screen = familyGroup(start());
        // The first baby of the group is the current baby when the app starts.
        assertEquals("小明", dm().getCurrentBaby().getbName());
        click(screen, R.id.managerBaby);
        BabyManagerActivity manager = next(screen, BabyManagerActivity.class);
        RecyclerView list = manager.findViewById(R.id.list);
        waitUntil("the babies", () -> list.getChildCount() == 3);
        // Outside edit mode, tapping a row opens BabyInfoActivity and passes the baby as a
        // serializable extra.
        click(row(list, 1, R.id.item));
        BabyInfoActivity info = next(manager, BabyInfoActivity.class);
        assertEquals("小红", ((FamilyEntity.Baby) info.getIntent().getSerializableExtra("baby")).getbName());

        editMode(manager);
        assertEquals(View.VISIBLE, manager.findViewById(R.id.bottom_bar).getVisibility());
        // In edit mode, the same taps select rows instead of opening them; rows 0 and 1 are 小明 and
        // 小红.
        click(row(list, 0, R.id.item));
        click(row(list, 1, R.id.item));
        click(manager, R.id.delete);
        ok();
        // The manager sets RESULT_OK once the deletion succeeds, so the test waits on that instead
        // of a toast.
        waitUntil("the deletion", () -> shadowOf(manager).getResultCode() == Activity.RESULT_OK);
        assertEquals(1, g.babys.size());
        // The current baby was deleted, so the one baby left, 小刚, becomes current.
        assertEquals("小刚", dm().getCurrentBaby().getbName());
        assertEquals(1, dm().getBabysByUser().size());
        // The family is also cached under the user id plus _family; for example, user 7 uses the
        // key 7_family, and the cache must show the deletion too.
        FamilyEntity cached = (FamilyEntity) ACache.get(manager).getAsObject(me.id + "_family");
        assertEquals(1, cached.getSelf_groups().get(0).getBabys().size());
        assertEquals(View.GONE, manager.findViewById(R.id.bottom_bar).getVisibility());
        waitUntil("the list", () -> list.getChildCount() == 1);

        returnResult(screen, manager);
        assertEquals("小刚", text(screen, R.id.baby_name));
    }

    @Test
    public void deletingEveryBabyEndsTheGroupSoInvitesAskForABabyFirst() {
        Accounts.User me = signedIn("13800000001");
        group(me, "妈妈", "小明", "小红");
        MainActivity main = start();
        MyFamilyGroupActivity screen = familyGroup(main);
        BabyManagerActivity manager = editBabies(screen, 2);
        // select_all marks both babies, and deleting them all removes the whole group from the
        // server.
        click(manager, R.id.select_all);
        click(manager, R.id.delete);
        ok();
        waitUntil("the deletion", () -> shadowOf(manager).getResultCode() == Activity.RESULT_OK);
        assertTrue(server.groups().isEmpty());

        returnResult(screen, manager);
        // With no group left, an empty slot asks the user to add a baby first and opens
        // AddBabyActivity instead of inviting.
        click(screen, R.id.baba_Layout);
        assertEquals(screen.getString(R.string.sign_txt6), toast());
        next(screen, AddBabyActivity.class);
        // The QR screen also falls back to its tip once the group is gone.
        MyQrCodeActivity qr = next(mine(main, R.id.sign_qrcode), MyQrCodeActivity.class);
        assertEquals(qr.getString(R.string.my_qrcode_text3), text(qr, R.id.tip));
    }

    @Test
    public void deletingNothingOrWithoutTheRightChangesNothing() {
        Accounts.User me = signedIn("13800000001");
        Families.Group g = group(user("13800000002", "老王"), "爸爸", "小明", "小红");
        join(g, me, "妈妈", ROLE_MEMBER);
        BabyManagerActivity manager = editBabies(familyGroup(start()), 2);
        // Delete with nothing selected only shows a toast and sends nothing.
        click(manager, R.id.delete);
        assertEquals("请选择要删除的宝宝", toast());
        click(manager, R.id.select_all);
        click(manager, R.id.delete);
        ok();
        // As a plain member the user may not delete, and the server's refusal names the first
        // selected baby.
        waitUntil("the refusal", () -> "您没有删除小明的权限".equals(toast()));
        assertEquals(2, g.babys.size());
        assertEquals(2, dm().getBabysByUser().size());
        // Nothing is deleted, so the manager never sets RESULT_OK and the families stay the same
        // on both sides.
        assertNotEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
    }

    // helpers

    private MainActivity start() {
        // Every test enters through the splash screen, then waits until DataManager holds the
        // family, so the screens opened next already have data.
        MainActivity main = next(launch(SplashActivity.class), MainActivity.class);
        waitUntil("the family", () -> dm().getFamilyEntity() != null);
        return main;
    }

    /** Opens the "mine" tab and taps one of its entries. */
    private MainActivity mine(MainActivity main, int entry) {
        click(main, R.id.mine);
        click(main.findViewById(entry));
        return main;
    }

    private MyFamilyGroupActivity familyGroup(MainActivity main) {
        // The screen fills its members area and its relatives list separately, so the helper waits
        // until both views exist.
        MyFamilyGroupActivity screen = next(mine(main, R.id.sign_friends), MyFamilyGroupActivity.class);
        waitUntil("the tabs", () -> screen.findViewById(R.id.yeye_Layout) != null && screen.findViewById(R.id.list) != null);
        return screen;
    }

    private CorrelationActivity inviteScreen(MainActivity main) {
        // The invite entry sits on the main screen itself, not in the mine tab.
        click(main, R.id.invite_family);
        return next(main, CorrelationActivity.class);
    }

    /** From the album's drawer to the link screen, its scan button and back with the scanner's result. */
    private CorrelationBabyActivity scan(MainActivity main) {
        click(main, R.id.guanlian);
        CorrelationBabyActivity link = next(main, CorrelationBabyActivity.class);
        click(link, R.id.scan);
        ScanQrActivity scanner = next(link, ScanQrActivity.class);
        // The scanner decodes the camera frame and finishes on its own; its result is then passed
        // back to the link screen.
        waitUntil("the scan", scanner::isFinishing);
        returnResult(link, scanner);
        return link;
    }

    private void camera(Bitmap frame) throws IOException {
        // nextId makes a new file name for each frame, so a second frame in the same test never
        // writes over the first.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "frame" + nextId++ + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the QR modules reach the scanner unchanged.
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The property holds the frame's path; clearCamera() removes it after the test.
        System.setProperty("mengbao.camera", file.getPath());
    }

    // the server state is set up before the app makes its first call

    private Accounts.User user(String phone, String nick) {
        // Every user gets the same password; the tests only differ by phone number and nick name.
        Accounts.User u = server.accounts.createUser(phone, "abc123");
        u.nick_name = nick;
        return u;
    }

    /** A member (relation fixed) or family invite code of the group, as the server makes them. */
    private String invite(Families.Group g, boolean member, String relation) {
        Families.Invite in = new Families.Invite();
        in.code = UUID.randomUUID().toString().replace("-", "");
        in.gid = g.id;
        in.member = member;
        in.relation = relation;
        in.role = ROLE_MEMBER;
        server.families.invites.put(in.code, in);
        // A family code is also stored as the group's familyCode, which is the code the QR screen
        // encodes.
        if (!member) {
            g.familyCode = in.code;
        }
        return in.code;
    }

    private Families.Invite onlyInvite() {
        // The size check and the read happen under server.lock() together, so both see the same
        // state of the invite map.
        synchronized (server.lock()) {
            assertEquals(1, server.families.invites.size());
            return server.families.invites.values().iterator().next();
        }
    }

    /** Taps the row with this text in the bottom popup that is showing. */
    private void pick(String item) {
        // The popup is found through the application's shadow, so this only works while a popup
        // window is the latest one shown.
        click(find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item));
    }

    private AlertDialog dialog() {
        // This is the latest dialog shown, which may belong to any screen; callers use it right
        // after the tap that opens it.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Confirms the dialog on top. */
    private void ok() {
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** 管理宝宝 from 我的家庭, in edit mode once it lists the babies. */
    private BabyManagerActivity editBabies(MyFamilyGroupActivity screen, int babies) {
        click(screen, R.id.managerBaby);
        BabyManagerActivity manager = next(screen, BabyManagerActivity.class);
        RecyclerView list = manager.findViewById(R.id.list);
        // The list must show the expected number of rows before edit mode is switched on, so later
        // row taps find their views.
        waitUntil("the babies", () -> list.getChildCount() == babies);
        editMode(manager);
        return manager;
    }

    private void editMode(BabyManagerActivity manager) {
        ((Toolbar) manager.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.edit, 0);
        // The main looper is idled so the posted UI changes, such as the bottom bar appearing,
        // finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Accounts.User meWithBaby() {
        Accounts.User me = signedIn("13800000001");
        group(me, "妈妈", "小明");
        return me;
    }

    private EditText editIn(AlertDialog d) {
        // A null text makes find() return the first EditText in the dialog.
        return (EditText) find(d.getWindow().getDecorView(), null);
    }

    /** The view showing text s, or the first EditText when s is null. */
    private View find(View v, String s) {
        // An exact text match is needed, so a TextView that only contains s does not match; a null
        // s skips text and matches only an EditText.
        if (s == null ? v instanceof EditText : v instanceof TextView && s.equals(text(v))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            // The search is depth-first in child order, so the first match in layout order wins
            // and null means no view matched.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), s);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static DataManager dm() {
        return DataManager.getInstance();
    }

    /** Types a code on the link screen and taps sure. */
    private void enter(Activity link, String code) {
        type(link.findViewById(R.id.et_id), code);
        click(link, R.id.sure);
    }

    private View find(Activity a, String s) {
        return find(a.getWindow().getDecorView(), s);
    }

    private void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static View row(RecyclerView list, int i, int id) {
        // getChildAt counts only the child views that are laid out, so the index follows screen
        // order and not the adapter position.
        return list.getChildAt(i).findViewById(id);
    }

    private static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    private static String text(View v) {
        // This throws ClassCastException for a view that is not a TextView, and every caller
        // relies on that.
        return ((TextView) v).getText().toString();
    }

    /** The text of the QR code an ImageView shows. */
    private static String decode(View image) throws Exception {
        // The image must be a BitmapDrawable; its ARGB pixels go to ZXing as one row-major int
        // array.
        Bitmap b = ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels);
        // PURE_BARCODE tells the reader that the image holds nothing but the code, which fits the
        // images the app draws; it throws if no QR is found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }
}
