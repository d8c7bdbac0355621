/*
 * Hosts three tabbed pages (food, taijiao and listen) in a ViewPager under a sliding tab strip,
 * below a title bar with check-in, history and player buttons. initView fills the title and
 * fragment lists in matching order, and the pager adapter reads both by index. On each resume the
 * player icon is shown and animated only while a story track is playing. The animation stops when
 * the fragment is destroyed.
 */
package com.w.mengbao.ui.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.gxz.PagerSlidingTabStrip;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseFragment;
import com.w.mengbao.ui.activity.MusciPlayerActivity;
import com.w.mengbao.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BabyTeacherFragment extends BaseFragment {


	@BindView(R.id.title)
	RelativeLayout titleBar;

	@BindView(R.id.viewPager)
	ViewPager viewPager;

	@BindView(R.id.tabs)
	PagerSlidingTabStrip tabStrip;


	@BindView(R.id.player)
	ImageView player;

	@Override
	protected String getPageName() {
		return null;
	}

	@Override
	protected int getlayoutId() {
		return R.layout.baby_teacher_ui;
	}

	@Override
	protected void lazyLoadData() {

	}

	private List<BaseFragment> fragments = new ArrayList<>();
	private List<String> title = new ArrayList<>();

	@OnClick({R.id.qiandao, R.id.player, R.id.history})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.qiandao:
				// Check-in and history only show a coming-soon toast.
				ToastUtil.showShortToast("敬请期待");
				break;
			case R.id.player:
				MusciPlayerActivity.backPlayer(mActivity);
				break;
			case R.id.history:
				ToastUtil.showShortToast("敬请期待");
				break;
		}
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		if (enter) {
			// Each time this fragment animates in, the title bar is passed to setMainPageStatus.
			setMainPageStatus(titleBar);
		}
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	@Override
	protected void initView() {
		title.add(getString(R.string.baby_teacher_txt2));
		title.add(getString(R.string.baby_teacher_txt3));
		title.add(getString(R.string.baby_teacher_txt4));
		fragments.add(new BabyFoodFragment());
		fragments.add(new TaijiaoFragment());
		fragments.add(new ListenFragment());
		// An offscreen limit of size minus one, here 2, keeps all three pages alive once they are
		// created.
		viewPager.setOffscreenPageLimit(title.size()-1);
		viewPager.setAdapter(new TeacherPageAdapter(getChildFragmentManager()));
		tabStrip.setViewPager(viewPager);
		viewPager.setCurrentItem(0);
		// The player's background has to be an AnimationDrawable, or this cast throws.
		animationDrawable = (AnimationDrawable) player.getBackground();
	}

	/**
	 * Null until initView runs, which is why onResume and onDestroy check it.
	 */
	private AnimationDrawable animationDrawable = null;

	@Override
	public void onResume() {
		super.onResume();
		// Continues only if the animation exists. start() leaves a running animation alone.
		if (animationDrawable == null) {
			return;
		}
		SongInfo songInfo = MusicManager.get().getCurrPlayingMusic();
		// The icon is shown only while the current track is a story and playback is in the playing
		// state. Otherwise it is hidden and stops animating.
		if (songInfo == null || !songInfo.isStory() || MusicManager.get().getStatus() != PlaybackStateCompat.STATE_PLAYING) {
			animationDrawable.stop();
			player.setVisibility(View.GONE);
			return;
		}
		player.setVisibility(View.VISIBLE);
		animationDrawable.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (animationDrawable != null)
			animationDrawable.stop();
	}

	/**
	 * Serves pages by index from fragments and labels them from title. The count comes from title,
	 * so fragments needs at least as many entries.
	 */
	private class TeacherPageAdapter extends FragmentPagerAdapter {

		public TeacherPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			return fragments.get(i);
		}

		@Override
		public int getCount() {
			return title.size();
		}

		@Nullable
		@Override
		public CharSequence getPageTitle(int position) {
			return title.get(position);
		}
	}
}
