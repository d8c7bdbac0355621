// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer): a VideoView in a FrameLayout with cover, title, back, start and full-screen buttons built in code.
package com.shuyu.gsyvideoplayer.video;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;
import java.util.Map;

/**
 * Built from a platform VideoView plus views created in code, with no seek bar, time labels,
 * loading view or touch gestures. The library inflates a layout for its controls and renders
 * through its own surface view on its shared media player.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    /**
     * Unlike the library, no buffering state is defined here, so a stall while playing leaves the
     * state at PLAYING.
     */
    public static final int CURRENT_STATE_ERROR = 7;

    protected VideoView mVideoView;
    /** 封面 */
    protected ImageView mThumbImageView;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mStartButton;
    protected ImageView mFullscreenButton;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected String mTitle;
    protected Map<String, String> mMapHeadData;

    protected String mPlayTag = "";
    protected int mPlayPosition = -22;

    protected boolean mIfCurrentIsFullscreen;
    private boolean mPrepared;
    private boolean mMoving;
    private ViewGroup mOriginParent;
    private int mOriginIndex;
    private ViewGroup.LayoutParams mOriginParams;
    private boolean mHidActionBar;
    private boolean mHideStatusBar;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildViews(context);
    }

    private void buildViews(Context context) {
        setBackgroundColor(Color.BLACK);

        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mThumbImageView = new ImageView(context);
        mThumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mThumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int button = dp(40);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        mBackButton.setContentDescription("返回");
        mBackButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(mBackButton, new LayoutParams(button, button, Gravity.TOP | Gravity.START));

        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setSingleLine(true);
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, button, Gravity.TOP);
        titleParams.leftMargin = button;
        titleParams.rightMargin = dp(8);
        addView(mTitleTextView, titleParams);

        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setContentDescription("播放");
        mStartButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mStartButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        mFullscreenButton.setContentDescription("全屏");
        mFullscreenButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(mFullscreenButton, new LayoutParams(button, button, Gravity.BOTTOM | Gravity.END));

        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    exitWindowFullscreen();
                } else {
                    startWindowFullscreen(getContext(), true, true);
                }
            }
        });
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    exitWindowFullscreen();
                }
            }
        });
        // 播放中点画面：显示/隐藏暂停按钮
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentState == CURRENT_STATE_PLAYING) {
                    mStartButton.setImageResource(android.R.drawable.ic_media_pause);
                    mStartButton.setVisibility(mStartButton.getVisibility() == VISIBLE ? GONE : VISIBLE);
                }
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mCurrentState == CURRENT_STATE_PREPAREING) {
                    setStateAndUi(CURRENT_STATE_PLAYING);
                }
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mPrepared = false;
                setStateAndUi(CURRENT_STATE_ERROR);
                // 不弹 VideoView 自带的错误对话框
                return true;
            }
        });
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** 按状态切换封面和播放按钮 */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_PREPAREING:
                mStartButton.setVisibility(GONE);
                break;
            case CURRENT_STATE_PLAYING:
                mThumbImageView.setVisibility(GONE);
                mStartButton.setImageResource(android.R.drawable.ic_media_pause);
                mStartButton.setVisibility(GONE);
                break;
            case CURRENT_STATE_PAUSE:
                mStartButton.setImageResource(android.R.drawable.ic_media_play);
                mStartButton.setVisibility(VISIBLE);
                break;
            case CURRENT_STATE_ERROR:
                mStartButton.setImageResource(android.R.drawable.ic_media_play);
                mStartButton.setVisibility(VISIBLE);
                break;
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_AUTO_COMPLETE:
            default:
                mThumbImageView.setVisibility(VISIBLE);
                mStartButton.setImageResource(android.R.drawable.ic_media_play);
                mStartButton.setVisibility(VISIBLE);
                break;
        }
    }

    protected void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                startPlayLogic();
                break;
        }
    }

    // ---- 设置 ----

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, null, title);
    }

    /** 只记下地址和标题，startPlayLogic 时才加载；换了地址时停掉正在放的。这里不做缓存，cacheWithPlay、cachePath 不起作用 */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        if (isInPlayingState() && !TextUtils.equals(url, mUrl)) {
            release();
        }
        mUrl = url;
        mMapHeadData = mapHeadData;
        mTitle = title;
        mTitleTextView.setText(title);
        return true;
    }

    public void setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        setUp(url, cacheWithPlay, cachePath, mapHeadData, title);
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    /** 封面图，由子类或调用方加载图片 */
    public ImageView getThumbImageView() {
        return mThumbImageView;
    }

    public VideoView getVideoView() {
        return mVideoView;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag == null ? "" : playTag;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    // 下面四项只在原库的手势、动画和音频焦点里起作用，这里没有这些，设置不起作用

    public void setAutoFullWithSize(boolean autoFullWithSize) {
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    // ---- 播放 ----

    /** 开始播放：同一时间只有一个播放器在放，之前的那个会被释放 */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            setStateAndUi(CURRENT_STATE_ERROR);
            return;
        }
        GSYVideoManager.instance().startPlayer(this);
        mPrepared = false;
        // Only what the platform MediaPlayer can open will play, and nothing is cached, whereas
        // the library can play through its own player cores and cache while playing.
        Uri uri = mUrl.startsWith("/") ? Uri.fromFile(new File(mUrl)) : Uri.parse(mUrl);
        mVideoView.setVideoURI(uri, mMapHeadData);
        mVideoView.start();
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING) {
            mVideoView.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    /** VideoView 自己记着暂停的位置，seek 参数不起作用 */
    public void onVideoResume(boolean seek) {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            mVideoView.start();
            setStateAndUi(mPrepared ? CURRENT_STATE_PLAYING : CURRENT_STATE_PREPAREING);
        }
    }

    /** 停止并回到封面 */
    public void release() {
        if (mIfCurrentIsFullscreen) {
            exitWindowFullscreen();
        }
        mVideoView.stopPlayback();
        mPrepared = false;
        setStateAndUi(CURRENT_STATE_NORMAL);
        GSYVideoManager.instance().playerReleased(this);
    }

    public boolean isInPlayingState() {
        return mCurrentState == CURRENT_STATE_PREPAREING || mCurrentState == CURRENT_STATE_PLAYING
                || mCurrentState == CURRENT_STATE_PAUSE;
    }

    public int getCurrentPositionWhenPlaying() {
        return mPrepared ? mVideoView.getCurrentPosition() : 0;
    }

    // ---- 全屏：把播放器从原来的父布局挪到 Activity 的内容区 ----

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /**
     * @param actionBar 是否隐藏 ActionBar
     * @param statusBar 是否隐藏状态栏
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (mIfCurrentIsFullscreen) {
            return this;
        }
        Activity activity = scanForActivity(context);
        if (activity == null) {
            return this;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return this;
        }
        int position = getCurrentPositionWhenPlaying();
        mMoving = true;
        mOriginParent = (ViewGroup) getParent();
        if (mOriginParent != null) {
            mOriginIndex = mOriginParent.indexOfChild(this);
            mOriginParams = getLayoutParams();
            mOriginParent.removeView(this);
        }
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mMoving = false;

        mHideStatusBar = statusBar;
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mHidActionBar = actionBar;
        if (actionBar) {
            setActionBarShown(activity, false);
        }
        mIfCurrentIsFullscreen = true;
        mBackButton.setVisibility(VISIBLE);
        mTitleTextView.setVisibility(VISIBLE);
        restorePlayback(position);
        GSYVideoManager.instance().setFullPlayer(this);
        return this;
    }

    /** 退出全屏，回到原来的位置；不在全屏时返回 false */
    public boolean exitWindowFullscreen() {
        if (!mIfCurrentIsFullscreen) {
            return false;
        }
        Activity activity = scanForActivity(getContext());
        int position = getCurrentPositionWhenPlaying();
        mMoving = true;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (mOriginParent != null) {
            int index = Math.min(mOriginIndex, mOriginParent.getChildCount());
            if (mOriginParams != null) {
                mOriginParent.addView(this, index, mOriginParams);
            } else {
                mOriginParent.addView(this, index);
            }
        }
        mMoving = false;
        mOriginParent = null;
        mOriginParams = null;
        if (activity != null) {
            if (mHideStatusBar) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (mHidActionBar) {
                setActionBarShown(activity, true);
            }
        }
        mIfCurrentIsFullscreen = false;
        restorePlayback(position);
        GSYVideoManager.instance().clearFullPlayer(this);
        return true;
    }

    /** 挪动后 VideoView 的 Surface 会重建，回到原来的位置接着放 */
    private void restorePlayback(int position) {
        if (!isInPlayingState()) {
            return;
        }
        if (position > 0) {
            mVideoView.seekTo(position);
        }
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }
    }

    private static void setActionBarShown(Activity activity, boolean shown) {
        if (activity instanceof AppCompatActivity) {
            android.support.v7.app.ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                if (shown) {
                    bar.show();
                } else {
                    bar.hide();
                }
            }
            return;
        }
        ActionBar bar = activity.getActionBar();
        if (bar != null) {
            if (shown) {
                bar.show();
            } else {
                bar.hide();
            }
        }
    }

    public static Activity scanForActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 被移出界面（不是全屏挪动）时 VideoView 已经释放了播放器
        if (!mMoving && isInPlayingState()) {
            mPrepared = false;
            setStateAndUi(CURRENT_STATE_NORMAL);
            GSYVideoManager.instance().playerReleased(this);
        }
    }
}
