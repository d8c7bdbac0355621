/*
 * End-to-end tests of the parent-pair check-in, driving real activities under Robolectric against
 * the fake server inherited from AppTest. Seeding helpers change the server's accounts, families
 * and pairs under its lock, and each test then walks from the splash screen to the screen it
 * checks. family() builds a group in which dad (signed in) and mum are members, optionally paired,
 * and signInOn() records check-ins at 08:05 on chosen days. Network failures are simulated by
 * pointing the mengbao.server system property at an unreachable port and then back to the fake
 * server.
 */
package com.w.mengbao;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.hzw.zwcalendar.ZWCalendarView;
import com.w.mengbao.comment.ConfirmDialog;
import com.w.mengbao.server.Accounts;
import com.w.mengbao.server.Families;
import com.w.mengbao.ui.activity.ChoseActivity;
import com.w.mengbao.ui.activity.MainActivity;
import com.w.mengbao.ui.activity.MysignPageActivity;
import com.w.mengbao.ui.activity.SendInviteCodeActivity;
import com.w.mengbao.ui.activity.SignCalendarActivity;
import com.w.mengbao.ui.activity.SignMainActivity;
import com.w.mengbao.ui.activity.SignTixingActivity;
import com.w.mengbao.ui.activity.SingDetailActivity;
import com.w.mengbao.ui.activity.SplashActivity;
import com.w.mengbao.utils.DataManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily check-in of a parent pair. */
public class SignTest extends AppTest {
    /**
     * dad is created only once per test, so a test that signed him in before calling family()
     * keeps the same account.
     */
    private Accounts.User dad, mum;
    /**
     * Read once, so every date a test derives from today agrees.
     */
    private final LocalDate today = LocalDate.now();

    /** dad (signed in here, 爸爸) and mum (妈妈) in one group with a baby; paired or not. */
    private void family(boolean paired) {
        if (dad == null) {
            dad = signedIn("13800000001");
        }
        // All server state is changed while holding the server's lock, as every test here does.
        synchronized (server.lock()) {
            mum = server.accounts.createUser("13800000002", "abc123");
            Families.Group g = new Families.Group();
            g.id = 100;
            g.creatorId = dad.id;
            g.members.add(member(101, dad.id, "爸爸"));
            g.members.add(member(102, mum.id, "妈妈"));
            Families.Baby b = new Families.Baby();
            b.id = 100;
            b.gid = g.id;
            b.userId = dad.id;
            b.bName = "豆豆";
            b.birthday = "2020-01-01";
            g.babys.add(b);
            server.families.groups.add(g);
            // The pair is stored in both directions, keyed by each user id.
            if (paired) {
                server.signIns.pairs.put(dad.id, mum.id);
                server.signIns.pairs.put(mum.id, dad.id);
            }
        }
    }

    /**
     * Both members get ROLE_MEMBER, even dad, who is the group's creator.
     */
    private static Families.Member member(int id, int uid, String relation) {
        Families.Member m = new Families.Member();
        m.id = id;
        m.uid = uid;
        m.relation = relation;
        m.role = Families.ROLE_MEMBER;
        return m;
    }

    private void signInOn(Accounts.User u, LocalDate day) {
        synchronized (server.lock()) {
            // The fixed 08:05 time is what the history rows show.
            server.signIns.signInAt(u.id, day.atTime(8, 5));
        }
    }

    /** The app from its start, with the family loaded. */
    private MainActivity main() {
        MainActivity main = next(launch(SplashActivity.class), MainActivity.class);
        // Later steps read the family from DataManager, so the test waits until it is there.
        waitUntil("the family", () -> DataManager.getInstance().getFamilyEntity() != null);
        return main;
    }

    /** The check-in entry of the "mine" tab. */
    private void openCheckIn(MainActivity main) {
        // First the mine tab, then the check-in entry on it.
        click(main.findViewById(R.id.mine));
        click(main.findViewById(R.id.sign_signed));
    }

    private SignMainActivity signMain() {
        MainActivity main = main();
        openCheckIn(main);
        return next(main, SignMainActivity.class);
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first view under root whose text is text. */
    private static View withText(View root, String text) {
        // Depth-first, checking a view before its children; returns the first match, or null.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Boolean> marks(ZWCalendarView calendar) {
        try {
            // The calendar keeps its marks in a private field, read here by reflection; a date
            // maps to true when both parents checked in and to false when only one did.
            Field f = ZWCalendarView.class.getDeclaredField("signRecords");
            f.setAccessible(true);
            return (Map<String, Boolean>) f.get(calendar);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Dates and texts of the history rows: "date sign1 / sign2". */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Only rows that are laid out exist as children, which is why the history tests use a tall
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.date)).getText() + " "
                    + ((TextView) row.findViewById(R.id.sign1)).getText() + " / "
                    + ((TextView) row.findViewById(R.id.sign2)).getText());
        }
        return rows;
    }

    /** A finger drags the list up by a screen, as a user asking for more. */
    private void swipeUp(RecyclerView list) {
        // The finger starts 10 px above the bottom and moves up 40 px every 10 ms for ten steps,
        // 400 px in all, then lifts at 120 ms; settle(100) lets the scroll and any loading run.
        int x = list.getWidth() / 2, y = list.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
        settle(100);
    }

    // ---- opening the check-in ----

    @Test
    public void openCheckInGoesByGroupAndPair() {
        // no group yet: a toast
        dad = signedIn("13800000001");
        MainActivity main = main();
        openCheckIn(main);
        waitUntil("the no-group toast", () -> main.getString(R.string.sign_txt6).equals(toast()));
        assertNull(shadowOf(main).getNextStartedActivity());

        // a group, no pair: the pairing page (from the album tab's button)
        family(false);
        MainActivity main2 = main();
        // The earlier main screen had loaded a family with no group, so this waits for group 100
        // to appear.
        waitUntil("the group", () -> DataManager.getInstance().getMyGroupId() == 100);
        click(main2.findViewById(R.id.signin_btn));
        next(main2, MysignPageActivity.class);

        // paired: the check-in screen
        synchronized (server.lock()) {
            server.signIns.pairs.put(dad.id, mum.id);
            server.signIns.pairs.put(mum.id, dad.id);
        }
        openCheckIn(main2);
        SignMainActivity sign = next(main2, SignMainActivity.class);
        // Neither parent has checked in today.
        assertEquals("爸爸未打卡", text(sign, R.id.sign_dady_text));
        assertEquals("妈妈未打卡", text(sign, R.id.sign_mamy_text));
    }

    // ---- pairing ----

    @Test
    public void pairWithAMemberOrInviteOne() {
        family(false);
        MainActivity main = main();
        openCheckIn(main);
        MysignPageActivity page = next(main, MysignPageActivity.class);
        // The page shows the signed-in user's own relation.
        assertEquals("爸爸", text(page, R.id.mine_role));
        // The page opens a confirm dialog, which the 退出 button dismisses.
        waitUntil("the dialog", () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(withText(dialog.getWindow().getDecorView(), "退出"));
        assertFalse(dialog.isShowing());
        ChoseActivity chose = next(page, ChoseActivity.class);
        assertEquals("爸爸", chose.getIntent().getStringExtra("myRole"));
        RecyclerView list = chose.findViewById(R.id.chose_list);
        // Five relations are listed, and the user's own 爸爸 is not among them.
        waitUntil("the relations", () -> list.getAdapter().getItemCount() == 5 && list.getChildCount() == 5);
        assertNull(withText(list, "爸爸"));

        // 爷爷 is no member yet: an invite code for that relation
        View grandpa = (View) withText(list, "爷爷").getParent();
        TextView invite = grandpa.findViewById(R.id.chose_yaoqing);
        assertEquals("邀请", invite.getText().toString());
        click(invite);
        SendInviteCodeActivity send = next(chose, SendInviteCodeActivity.class);
        String code = text(send, R.id.invite_code);
        synchronized (server.lock()) {
            // The invite is stored under the shown code, with the relation, group 100 and the
            // member flag.
            Families.Invite in = server.families.invites.get(code);
            assertEquals("爷爷", in.relation);
            assertEquals(100, in.gid);
            assertTrue(in.member);
        }
        assertTrue(text(send, R.id.title).contains("爷爷"));

        // 妈妈 is a member: pair with her
        TextView pair = ((View) withText(list, "妈妈").getParent()).findViewById(R.id.chose_yaoqing);
        assertEquals("配对", pair.getText().toString());
        click(pair);
        // The chooser finishes once the pair is saved.
        waitUntil("the pair", chose::isFinishing);
        synchronized (server.lock()) {
            assertEquals(mum.id, (int) server.signIns.pairs.get(dad.id));
        }
        // The chooser's result goes back to the pairing page, which toasts success, finishes and
        // opens the check-in screen.
        returnResult(page, chose);
        assertEquals(page.getString(R.string.sign_pair_success), toast());
        assertTrue(page.isFinishing());
        SignMainActivity sign = next(page, SignMainActivity.class);
        assertEquals("妈妈未打卡", text(sign, R.id.sign_mamy_text));
        // Mum's head uses the mama drawable.
        assertEquals(R.drawable.mama, shadowOf(sign.findViewById(R.id.mamy_head).getBackground()).getCreatedFromResId());
    }

    // ---- checking in ----

    @Test
    public void checkInCountsTheStreakWhenBothHave() {
        // Both parents checked in on each of the last two days, and mum already has today.
        family(true);
        for (int d = 1; d <= 2; d++) {
            signInOn(dad, today.minusDays(d));
            signInOn(mum, today.minusDays(d));
        }
        signInOn(mum, today);
        SignMainActivity sign = signMain();
        assertEquals("爸爸未打卡", text(sign, R.id.sign_dady_text));
        assertEquals("妈妈已打卡", text(sign, R.id.sign_mamy_text));
        // 2 done + 19 left = a 21-day goal.
        assertEquals("已连续打卡2天，还差19天完成目标", text(sign, R.id.sign_things));
        // This is the signed-in user's check-in button, enabled while he has not checked in today.
        View button = sign.findViewById(R.id.mamy_singed_daka);
        assertTrue(button.isEnabled());

        click(button);
        // Dad's check-in completes today for both, so the streak goes to 3 and the toast reports
        // it; 3 + 18 = 21.
        waitUntil("the check-in", () -> "打卡成功，已连续打卡3天".equals(toast()));
        synchronized (server.lock()) {
            assertTrue(server.signIns.signedOn(dad.id, today));
        }
        assertEquals("已连续打卡3天，还差18天完成目标", text(sign, R.id.sign_things));
        assertEquals("爸爸已打卡", text(sign, R.id.sign_dady_text));
        assertFalse(button.isEnabled());
        assertEquals("已打卡", text(sign, R.id.mamy_singed_daka));
        // sign_all_icon marks a day on which both checked in.
        assertEquals(R.drawable.sign_all_icon, shadowOf(((ImageView) sign.findViewById(R.id.sign_state)).getDrawable()).getCreatedFromResId());
        // the calendar opened from here shows the new streak
        click(sign.findViewById(R.id.top_right));
        // The calendar screen's count matches the new streak of 3.
        assertEquals("3", text(next(sign, SignCalendarActivity.class), R.id.sign_signed_days));
    }

    @Test
    public void checkInAloneKeepsTheStreakAndFailuresKeepTheButton() {
        family(true);
        // Only yesterday is shared, so the streak starts at 1.
        signInOn(dad, today.minusDays(1));
        signInOn(mum, today.minusDays(1));
        SignMainActivity sign = signMain();
        // mum unpairs meanwhile: the server refuses and the button stays
        synchronized (server.lock()) {
            // With no pair, the server refuses the check-in with 请先选择配对的家人 and nothing changes.
            server.signIns.pairs.clear();
        }
        View button = sign.findViewById(R.id.mamy_singed_daka);
        click(button);
        waitUntil("the refusal", () -> "请先选择配对的家人".equals(toast()));
        assertTrue(button.isEnabled());
        assertEquals("爸爸未打卡", text(sign, R.id.sign_dady_text));
        // no server: the network toast, the button stays
        System.setProperty("mengbao.server", "http://127.0.0.1:1");
        click(button);
        waitUntil("the network toast", () -> sign.getString(R.string.register_txt12).equals(toast()));
        assertTrue(button.isEnabled());
        System.setProperty("mengbao.server", server.url());

        // paired again, only dad checks in: no streak change
        synchronized (server.lock()) {
            server.signIns.pairs.put(dad.id, mum.id);
            server.signIns.pairs.put(mum.id, dad.id);
        }
        click(button);
        // Mum has not checked in today, so the toast carries no streak and it stays at 1, with 20
        // left.
        waitUntil("the check-in", () -> "打卡成功".equals(toast()));
        assertEquals("已连续打卡1天，还差20天完成目标", text(sign, R.id.sign_things));
        assertEquals("爸爸已打卡", text(sign, R.id.sign_dady_text));
        assertEquals("妈妈未打卡", text(sign, R.id.sign_mamy_text));
        assertFalse(button.isEnabled());
        // sign_main_left_aixin shows while only one parent has checked in today.
        assertEquals(R.drawable.sign_main_left_aixin, shadowOf(((ImageView) sign.findViewById(R.id.sign_state)).getDrawable()).getCreatedFromResId());
    }

    // ---- the calendar ----

    @Test
    public void calendarMarksEachMonthsDays() {
        family(true);
        // The first day of this month and the 10th of last month.
        LocalDate first = today.withDayOfMonth(1), last = first.minusMonths(1).withDayOfMonth(10);
        signInOn(dad, first);
        signInOn(mum, first);
        signInOn(dad, first.plusDays(1));
        signInOn(mum, first.plusDays(2));
        signInOn(dad, last);
        signInOn(mum, last);
        SignMainActivity sign = signMain();
        click(sign.findViewById(R.id.top_right));
        SignCalendarActivity cal = next(sign, SignCalendarActivity.class);
        ZWCalendarView view = cal.findViewById(R.id.calendarView);
        Map<String, Boolean> thisMonth = new HashMap<>();
        // Day 1 has both parents (true); days 2 and 3 have one each (false).
        thisMonth.put(first.toString(), true);
        thisMonth.put(first.plusDays(1).toString(), false);
        thisMonth.put(first.plusDays(2).toString(), false);
        waitUntil("this month's marks", () -> thisMonth.equals(marks(view)));
        // The header shows today's date.
        assertEquals(today.toString(), text(cal, R.id.tv_calendar_show));

        // Last month shows only its shared day, and going forward restores this month's marks.
        click(cal.findViewById(R.id.calendar_previous));
        Map<String, Boolean> lastMonth = new HashMap<>();
        lastMonth.put(last.toString(), true);
        waitUntil("last month's marks", () -> lastMonth.equals(marks(view)));
        click(cal.findViewById(R.id.calendar_next));
        waitUntil("this month's marks again", () -> thisMonth.equals(marks(view)));
    }

    // ---- the history ----

    @Test
    @Config(qualifiers = "h1600dp")
    public void historyPairsTheDaysAndLoadsOlderMonthsPastAnEmptyOne() {
        family(true);
        // Dad signed days 0–2 and mum days 0, 2 and 3 of this month; mum alone signed the 15th of
        // last month and the 15th three months back, so the month in between has none.
        LocalDate d1 = today.withDayOfMonth(1), old = d1.minusMonths(1).withDayOfMonth(15);
        for (int d : new int[]{0, 1, 2}) {
            signInOn(dad, d1.plusDays(d));
        }
        for (int d : new int[]{0, 2, 3}) {
            signInOn(mum, d1.plusDays(d));
        }
        signInOn(mum, old);
        signInOn(mum, old.minusMonths(2));
        SignMainActivity sign = signMain();
        click(sign.findViewById(R.id.sign_detail));
        SingDetailActivity detail = next(sign, SingDetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.sign_detail_list);
        // Four distinct days give four rows, newest first; when one parent signed, the signer
        // fills the first column, and when both signed, dad comes first.
        waitUntil("this month", () -> list.getChildCount() == 4);
        List<String> want = new ArrayList<>();
        want.add(d1.plusDays(3) + " 08:05 妈妈已打卡 / 爸爸未打卡");
        want.add(d1.plusDays(2) + " 08:05 爸爸已打卡 / 08:05 妈妈已打卡");
        want.add(d1.plusDays(1) + " 08:05 爸爸已打卡 / 妈妈未打卡");
        want.add(d1 + " 08:05 爸爸已打卡 / 08:05 妈妈已打卡");
        assertEquals(want, rows(list));
        // a day only dad signed: he can remind mum; a day only mum signed: nothing to send
        View remind = list.getChildAt(2).findViewById(R.id.fail_send);
        assertEquals(View.VISIBLE, remind.getVisibility());
        assertTrue(remind.hasOnClickListeners());
        click(remind);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.fail_send).getVisibility());

        // pulling on loads older months; the month before last has none, and the one before that still comes
        waitUntil("three months back", () -> {
            if (list.getAdapter().getItemCount() < 6) {
                swipeUp(list);
            }
            return list.getAdapter().getItemCount() == 6;
        });
        assertEquals(old + " 08:05 妈妈已打卡 / 爸爸未打卡", rows(list).get(4));
        assertEquals(old.minusMonths(2) + " 08:05 妈妈已打卡 / 爸爸未打卡", rows(list).get(5));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void historyLoadsAMonthThatFailedOnTheNextPull() {
        family(true);
        // Mum's only day is the first of last month, and dad has today.
        LocalDate old = today.withDayOfMonth(1).minusMonths(1);
        signInOn(dad, today);
        signInOn(mum, old);
        SignMainActivity sign = signMain();
        click(sign.findViewById(R.id.sign_detail));
        SingDetailActivity detail = next(sign, SingDetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.sign_detail_list);
        waitUntil("this month", () -> list.getChildCount() == 1);
        // no server: the network toast
        System.setProperty("mengbao.server", "http://127.0.0.1:1");
        // This pull fails with the network toast; once the property is restored, the next pull
        // loads the same month, giving two items.
        swipeUp(list);
        waitUntil("the network toast", () -> detail.getString(R.string.register_txt12).equals(toast()));
        System.setProperty("mengbao.server", server.url());
        swipeUp(list);
        waitUntil("last month", () -> list.getAdapter().getItemCount() == 2);
        assertEquals(old + " 08:05 妈妈已打卡 / 爸爸未打卡", rows(list).get(1));
    }

    // ---- the reminder ----

    @Test
    public void reminderSetsADailyAlarmThatNotifiesAndClearsIt() {
        family(true);
        SignMainActivity sign = signMain();
        click(sign.findViewById(R.id.sign_tixing_setting));
        SignTixingActivity set = next(sign, SignTixingActivity.class);
        ToggleButton on = set.findViewById(R.id.kaiguan);
        // The reminder starts off, at 12:00.
        assertFalse(on.isChecked());
        assertEquals("12:00", text(set, R.id.time));
        click(on);
        click(set.findViewById(R.id.settime));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 7:05 is shown as "7:5", with no zero padding.
        picker.updateTime(7, 5);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("7:5", text(set, R.id.time));
        // top_right saves the setting and closes the screen.
        click(set.findViewById(R.id.top_right));
        assertTrue(set.isFinishing());

        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Exactly one daily RTC_WAKEUP alarm at 7:05 local time, due within the next 24 hours.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        long ahead = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue(ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);

        returnResult(sign, set);
        settle(50);
        // The check-in screen shows the saved time and that the reminder is on.
        assertEquals("每天7:5提醒打卡", text(sign, R.id.sign_time));
        assertEquals("提醒已开启", text(sign, R.id.sign_time_hint));

        // the alarm goes off: the receiver declared in the manifest shows the reminder
        alarms.fireAlarm(alarm);
        settle(50);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // One notification, carrying sign_remind_text, on a channel that has been registered.
        assertEquals(1, shown.size());
        assertEquals(app.getString(R.string.sign_remind_text), shadowOf(shown.get(0)).getContentText().toString());
        assertNotNull(nm.getNotificationChannel(shown.get(0).getChannelId()));

        // switched off: the alarm is cleared
        click(sign.findViewById(R.id.sign_tixing_setting));
        SignTixingActivity set2 = next(sign, SignTixingActivity.class);
        ToggleButton on2 = set2.findViewById(R.id.kaiguan);
        // The saved state reopens as on at 7:5.
        assertTrue(on2.isChecked());
        assertEquals("7:5", text(set2, R.id.time));
        click(on2);
        click(set2.findViewById(R.id.top_right));
        // Switching off removes the alarm, and the check-in screen then shows that the reminder is
        // off.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        returnResult(sign, set2);
        settle(50);
        assertEquals("提醒已关闭", text(sign, R.id.sign_time_hint));
    }
}
