/*
 * Shows a four-page walkthrough in which each page has a looping video, a title and a message,
 * with indicator dots that follow the current page. initViews binds each TipPage constant to its
 * dot view. initPager pauses outside music with a broadcast, sets the buttons from the "first"
 * extra and attaches the adapter. The adapter stores each inflated VideoView back in its TipPage,
 * so the lifecycle, page-change and error callbacks can start, pause or stop the right video
 * through that shared enum state. Leaving through back or goToMain broadcasts a play command.
 * After any video error, page changes reload and stop videos instead of pausing them.
 */
package com.ixtafen.cross_stitch.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixtafen.cross_stitch.AppConfig;
import com.ixtafen.cross_stitch.AppState;
import com.ixtafen.cross_stitch.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 新手引导视频界面
 */
public class TipsActivityBackup extends BaseActivity implements MediaPlayer.OnCompletionListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    @Override
    protected boolean useTitleBar() {
        return true;
    }

    @Override
    public void hideTitle() {
        actionBar.setTitle("");
    }

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    /**
     * Enum constants are static, so the dot and VideoView references set on them are shared state
     * that outlives a single activity instance until onDestroy clears them.
     */
    private TipPage[] tips;
    private View nextButton, skipButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tips;
    }

    @Override
    public void initViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tips = TipPage.values();
        for (int i = 0; i < tips.length; i++) {
            tips[i].setPoint(findViewById(tips[i].getPointId()));
        }
        // onPageSelected is not called for the initial page, so the first dot is selected by hand
        // here.
        tips[0].getPoint().setSelected(true);
        nextButton = findViewById(R.id.next);
        skipButton = findViewById(R.id.skip);
        nextButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }

    /**
     * True only when the launching intent carries "first"; otherwise the skip and next buttons are
     * hidden, and the only ways out are back and the action bar.
     */
    private boolean first;

    @Override
    public void initPager() {
        // 暂停音乐播放
        Intent intent = new Intent();
        // Asks the music service to pause; the matching "play" command is sent from onBackPressed
        // and goToMain.
        intent.setAction("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        sendBroadcast(intent);

        // The listener must exist before the adapter instantiates pages, because instantiateItem
        // attaches this same instance to every VideoView.
        errorListener = new VideoErrorListener();
        AppState.musicPlaying = false;
        first = getIntent().getBooleanExtra("first", false);
        if (first) {
            getSupportActionBar().a(false);
        } else {
            skipButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
        }
        // With four pages, a limit of 5 keeps every page alive, so each TipPage keeps a VideoView;
        // destroyItem never clears the stored reference, so pages should not be recycled.
        viewPager.setOffscreenPageLimit(5);
        pagerAdapter = new TipsPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 添加界面滑动的监听器
        viewPager.a(this);
        // If pages are not instantiated yet, the VideoView is still null; in that case
        // instantiateItem starts position 0 itself.
        if (tips[0].getVideoView() != null) {
            tips[0].getVideoView().start();
        }
    }

    /**
     * ViewPager适配器
     */
    private class TipsPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return tips.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View rootView = inflater.inflate(R.layout.tips_item, container, false);
            VideoView videoView = (VideoView) rootView.findViewById(R.id.video_view);
            videoView.setVideoURI(Uri.parse("android.resource://" + AppConfig.packageName + "/" + tips[position].getRaw()));
            videoView.setOnCompletionListener(TipsActivityBackup.this);
            videoView.setOnErrorListener(errorListener);
            tips[position].setVideoView(videoView);
            // 教程标题
            TextView title = (TextView) rootView.findViewById(R.id.title);
            title.setText(tips[position].getTitle());
            // 教程内容
            TextView message = (TextView) rootView.findViewById(R.id.message);
            message.setText(tips[position].getMessage());
            if (position == 0) {
                videoView.start();
            }
            ((AudioManager) getSystemService(AUDIO_SERVICE)).requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            container.addView(rootView);
            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The key object returned by instantiateItem is the page's root view itself.
            return view == o;
        }
    }

    /**
     * Each constant pairs title and message strings, a raw video and a dot view id; point and
     * videoView start null and are filled at runtime.
     */
    private enum TipPage {
        PAGER_1(R.string.tip_title_1, R.string.tip_message_1, R.raw.click, R.id.point1, null, null),
        PAGER_2(R.string.tip_title_2, R.string.tip_message_2, R.raw.move, R.id.point2, null, null),
        PAGER_3(R.string.tip_title_3, R.string.tip_message_3, R.raw.fill, R.id.point3, null, null),
        PAGER_4(R.string.tip_title_4, R.string.tip_message_4, R.raw.unpick, R.id.point4, null, null);
        private int title;
        private int message;
        private int raw;
        private int pointId;
        private View point;
        private VideoView videoView;

        TipPage(int title, int message, int raw, int pointId, View point, VideoView videoView) {
            this.title = title;
            this.message = message;
            this.raw = raw;
            this.pointId = pointId;
            this.point = point;
            this.videoView = videoView;
        }

        public View getPoint() {
            return point;
        }

        public void setPoint(View point) {
            this.point = point;
        }

        public VideoView getVideoView() {
            return videoView;
        }

        public void setVideoView(VideoView videoView) {
            this.videoView = videoView;
        }

        public int getTitle() {
            return title;
        }

        public int getMessage() {
            return message;
        }

        public int getRaw() {
            return raw;
        }

        public int getPointId() {
            return pointId;
        }
    }

    // 点击按钮
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // With four tips, pressing next on index 3 leaves for the main screen; on any
                // lower index it animates to the next page.
                if (viewPager.getCurrentItem() == tips.length - 1) {
                    goToMain();
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }
                break;
            case R.id.skip:
                goToMain();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is overridden after super.onBackPressed finishes the activity.
        overridePendingTransition(0, R.anim.activity_bottom_out);
        // 重新开启音乐
        Intent intent = new Intent();
        intent.setAction("com.android.music.musicservicecommand");
        intent.putExtra("command", "play");
        sendBroadcast(intent);
    }

    // 跳转至主界面
    private void goToMain() {
        finish();
        Intent intent = new Intent(this, CrossStitchActivityBackUp.class);
        // Every extra from the launching intent is forwarded to the next screen.
        intent.putExtras(getIntent().getExtras());
        startActivity(intent);
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
        // 重新开启音乐
        Intent intentMusic = new Intent();
        intentMusic.setAction("com.android.music.musicservicecommand");
        intentMusic.putExtra("command", "play");
        sendBroadcast(intentMusic);
    }

    /**
     * Set by VideoErrorListener; once true, it stays true for this activity instance.
     */
    private boolean videoFailed = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Only the visible page's video is resumed; the other pages stay paused or stopped.
        if (tips[viewPager.getCurrentItem()].getVideoView() != null) {
            tips[viewPager.getCurrentItem()].getVideoView().start();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (tips[viewPager.getCurrentItem()].getVideoView() != null) {
            tips[viewPager.getCurrentItem()].getVideoView().pause();
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlayback releases each player, and nulling the fields drops view references from the
        // static enum constants.
        for (int i = 0; i < tips.length; i++) {
            if (tips[i].getVideoView() != null) {
                tips[i].getVideoView().stopPlayback();
            }
            tips[i].setVideoView(null);
            tips[i].setPoint(null);
        }
        ((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(null);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // 界面切换时小白点状态随之改变，只播放当前页的视频
    @Override
    public void onPageSelected(int position) {
        // Example: selecting position 2 selects the third dot and starts the third video, while
        // pages 0, 1 and 3 are deselected and paused.
        for (int i = 0; i < tips.length; i++) {
            TipPage tip = tips[i];
            if (i == position) {
                tip.getPoint().setSelected(true);
                if (tip.getVideoView() != null) {
                    if (videoFailed) {
                        // After an error, other pages were stopped rather than paused, so the URI
                        // must be set again before start.
                        String url = "android.resource://" + AppConfig.packageName + "/" + tips[i].getRaw();
                        tips[i].getVideoView().setVideoURI(Uri.parse(url));
                        tips[i].getVideoView().start();
                    } else {
                        tip.getVideoView().start();
                    }
                }
            } else {
                tip.getPoint().setSelected(false);
                if (tip.getVideoView() != null) {
                    if (videoFailed) {
                        tip.getVideoView().stopPlayback();
                    } else {
                        tip.getVideoView().pause();
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private VideoErrorListener errorListener;

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Restarting on completion and then enabling looping makes each video repeat indefinitely.
        mp.start();
        mp.setLooping(true);
    }

    private class VideoErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Stops every page except the current one and reloads and restarts the current one;
            // returning true marks the error as handled, so MediaPlayer does not call the
            // completion listener.
            videoFailed = true;
            for (int i = 0; i < tips.length; i++) {
                if (i != viewPager.getCurrentItem()) {
                    tips[i].getVideoView().stopPlayback();
                } else {
                    String url = "android.resource://" + AppConfig.packageName + "/" + tips[i].getRaw();
                    tips[i].getVideoView().setVideoURI(Uri.parse(url));
                    tips[i].getVideoView().start();
                }
            }
            return true;
        }
    }
}
