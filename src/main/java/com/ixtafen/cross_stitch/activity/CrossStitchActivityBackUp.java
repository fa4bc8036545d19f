/*
 * Runs the cross-stitch editing screen: it loads one saved work on a background thread, fills a
 * palette grid of color balls, and wires a toolbar of cut, protect, cut-all, undo/redo, zoom and
 * preview controls to a CrossStitchView. Worker threads return results to a main-thread Handler as
 * numbered message codes: 2 finishes loading, 3/4/5/13 are save variants, 6/7 follow a finished
 * save, 15–17 drive the watch-ad button, 18/19 show or hide the banner, and 21 reloads after ad
 * removal. Paid actions open a confirm dialog and are paid with coins, an ad video or a
 * subscription, and every path ends in onConfirmAction. The arrays colorCodes, protectedFlags and
 * finished are indexed by palette position, selectedIndex holds that position (32 means the cut
 * tool), and busy blocks clicks and back while loading, saving or showing a video.
 */
package com.ixtafen.cross_stitch.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.ew.sdk.SDKAgent;
import com.ixtafen.cross_stitch.AppConfig;
import com.ixtafen.cross_stitch.AppState;
import com.ixtafen.cross_stitch.CrossStitchApplication;
import com.ixtafen.cross_stitch.R;
import com.ixtafen.cross_stitch.bean.CrossStitch;
import com.ixtafen.cross_stitch.db.AppSettings;
import com.ixtafen.cross_stitch.db.ColorDataStore;
import com.ixtafen.cross_stitch.db.GalleryRepository;
import com.ixtafen.cross_stitch.dialog.InviteDialog;
import com.ixtafen.cross_stitch.dialog.LandscapeAdDialog;
import com.ixtafen.cross_stitch.dialog.PortraitAdDialog;
import com.ixtafen.cross_stitch.dialog.ProtectConfirmDialog;
import com.ixtafen.cross_stitch.dialog.PurchaseDialog;
import com.ixtafen.cross_stitch.dialog.RewardDialog;
import com.ixtafen.cross_stitch.dialog.coin.CoinRewardDialogPlaceholder;
import com.ixtafen.cross_stitch.entity.CategoryItem;
import com.ixtafen.cross_stitch.entity.GalleryItem;
import com.ixtafen.cross_stitch.entity.StitchData;
import com.ixtafen.cross_stitch.entity.StitchWork;
import com.ixtafen.cross_stitch.listener.AdRequestListener;
import com.ixtafen.cross_stitch.listener.AnimatorAdapter;
import com.ixtafen.cross_stitch.listener.ControlPanelListener;
import com.ixtafen.cross_stitch.service.AdManager;
import com.ixtafen.cross_stitch.service.AdPromptDialog;
import com.ixtafen.cross_stitch.service.EventReporter;
import com.ixtafen.cross_stitch.util.AlbumSaver;
import com.ixtafen.cross_stitch.util.CoinWallet;
import com.ixtafen.cross_stitch.util.DateUtil;
import com.ixtafen.cross_stitch.util.DeviceUtil2;
import com.ixtafen.cross_stitch.util.ImageLoader;
import com.ixtafen.cross_stitch.util.PrefUtils;
import com.ixtafen.cross_stitch.util.SessionTracker;
import com.ixtafen.cross_stitch.view.ColorBallView;
import com.ixtafen.cross_stitch.view.CrossStitchView;
import com.ixtafen.cross_stitch.view.PreView;
import com.ixtafen.cross_stitch.widget.AdvBgView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

/**
 * Serves as the StitchListener and ControlPanelListener of the view and the dialogs, and as the
 * listener for ads and purchases. Every callback touches views directly, so callers are expected
 * to call it on the main thread.
 */
public class CrossStitchActivityBackUp extends AppCompatActivity implements View.OnClickListener, View.OnSystemUiVisibilityChangeListener, PurchaseDialog.PurchaseListener, AdManager.AdListener, AdPromptDialog.AdPromptListener, ControlPanelListener, AdRequestListener, CrossStitchView.StitchListener {

    private CrossStitchView stitchView;
    private RecyclerView recyclerView;
    private StitchAdapter adapter;
    private ColorDataStore colorDataStore;
    /**
     * Reads and writes work rows. It is created in loadStitch and reused by saveStitch and
     * finishStitch to update the same work.
     */
    private AppSettings stitchManager;
    /**
     * Current work row. saveStitch replaces it with the freshly inserted row the first time a work
     * opened from a group is saved.
     */
    private StitchWork stitchInfo;
    /**
     * True while the work exists only as a pattern. The first save inserts a row and clears it, so
     * later saves update that row instead of inserting again.
     */
    private boolean newWork;
    private TextView mistakeText;
    private TextView remainText;
    private View controlView;
    private View watchAdView;
    private PreView previewView;
    private View cutButton;
    private View protectButton;
    private View cutAllButton;
    private View undoButton;
    private View redoButton;
    private View zoomButton;
    private View zoomOutButton;
    private View zoomInButton;
    private View picInPicButton;
    private View removeAdView;
    private GridLayoutManager layoutManager;
    private ProgressDialog progressDialog;

    private boolean portrait;

    /**
     * Number of palette grid columns. It is computed in loadStitch and also read by
     * SpacingDecoration to tell the first row from the rest.
     */
    int  columns;
    /**
     * Size in pixels handed to every ColorBallView. In landscape it is derived from the screen
     * height so that eight rows of balls fit.
     */
    private int columnsHeightPlaceholder;
    /**
     * Gap in pixels that SpacingDecoration applies around each palette cell.
     */
    private int cellSpacing;

    /**
     * Group the work was opened from, or -1 when the intent gives none. A value other than -1
     * makes the first save insert a new work row.
     */
    private long groupId;
    private boolean importMode;
    private boolean fromSubscribe;
    private Bitmap fillBitmap;
    /**
     * Undo and redo states saved on entering preview mode, so that leaving it can restore them.
     */
    private boolean savedRedoEnabled;
    private boolean savedUndoEnabled;

    /**
     * Stays 0 until loading finishes or the screen resumes. The duration updates in onPause and
     * saveStitch run only when it is non-zero.
     */
    private long resumeTime;
    /**
     * Per-color flags that block wrong stitches for a color. They are handed to the view through
     * getProtects and shown on each ball.
     */
    private boolean[] protectedFlags;
    private int[] colorCodes;
    /**
     * Per-color completion flags from the view. They are kept in step by onColorFinished and
     * onColorUnfinished, which change them only on an actual transition.
     */
    private boolean[] finished;
    private AdPromptDialog adPromptDialog;
    private ImageLoader thumbnailManager;
    private BroadcastReceiver actionReceiver;
    /**
     * Set while the reward dialog of message 14 is open. The share button clears it so that
     * dismissing the dialog does not also show the coin dialog.
     */
    private boolean confirmShown;

    /**
     * Palette position of the selected ball, 0 to colorCount-1, or 32 when the cut tool is active.
     */
    private int selectedIndex = 0;
    private boolean cutMode = false;
    /**
     * Set while loading, during a visible save and while an ad video plays. onClick and
     * onBackPressed ignore input while it is set.
     */
    private boolean busy = false;

    /**
     * Tracks the time between onResume and onPause. isActive reads it to decide whether dialogs
     * may be shown.
     */
    private boolean resumed = false;
    /**
     * CONFIRM_* type of the last confirm dialog. The coin, ad and subscription callbacks read it
     * to know which action to apply.
     */
    private int pendingType;
    /**
     * Handler code to send after an ad video completes successfully, set by requestAdVideo.
     */
    private int pendingMessage;
    private long sessionStart;
    /**
     * Milliseconds spent in the foreground, summed over each resume–pause pair and added to the
     * app-wide play time in onDestroy.
     */
    private long playTime;

    /**
     * Set when the banner ad is shown. It adds bottom padding to the palette and makes the adapter
     * flatten its ball bitmaps. Message 21 clears it.
     */
    private boolean pendingRetry2 = false;

    /**
     * Only one instance exists, so message 9 can remove it before adding it again and a reload
     * does not stack spacing twice.
     */
    private final SpacingDecoration spacingDecoration = new SpacingDecoration();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones are always locked to portrait. Tablets are locked to their current orientation,
        // so a rotation never rebuilds the activity partway through a load.
        portrait = true;
        if (!DeviceUtil2.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        setContentView(R.layout.activity_cross_stitch_backup);
        SDKAgent.onCreate(this);

        stitchView = (CrossStitchView) findViewById(R.id.cross_stitch);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);

        mistakeText = (TextView) findViewById(R.id.mistake);
        remainText = (TextView) findViewById(R.id.remain);
        controlView = findViewById(R.id.control_view);
        watchAdView = findViewById(R.id.watch_ad);
        previewView = (PreView) findViewById(R.id.preview);
        // The preview panel is laid out differently per orientation and receives viewport updates
        // from the stitch view.
        previewView.setPortrait(portrait);
        stitchView.setPreViewListener(previewView);

        cutButton = findViewById(R.id.cut);
        removeAdView = findViewById(R.id.remove_ad);

        mistakeText.setOnClickListener(this);
        remainText.setOnClickListener(this);
        stitchView.setCrossStitchListener(this);
        watchAdView.setOnClickListener(this);
        removeAdView.setOnClickListener(this);

        // Input stays blocked until the control panel's slide-in animation ends in message 2.
        busy = true;
        bindControls();

        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        // Consumes every key, back included, so the loading dialog cannot be dismissed before the
        // work is ready.
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();

        // Work is loaded off the main thread. Views are touched only after handler messages 9 and
        // 2 arrive.
        loadStitch();

        Intent i = new Intent();
        i.setAction("com.cross.stitch.update_mywork_action");
        sendBroadcast(i);

        // 注册广播接收者
        actionReceiver = new ActionReceiver();
        IntentFilter f = new IntentFilter();
        f.addAction("com.cross.stitch.show_get_coins_dialog_action");
        f.addAction("cross.stitch.watch_ad");
        f.addAction("com.cross.stitch.invite_action");
        registerReceiver(actionReceiver, f);

        // Registers with the application's ad observer. onDestroy unregisters, so the activity is
        // not kept after it is gone.
        CrossStitchApplication.getInstance().getAdObserver().register(this);

        SessionTracker.onLoadStart();
    }

    /**
     * Created on the main thread, so every case below runs there and may touch views. Worker
     * threads talk to the UI only through these codes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Load finished: close the progress dialog, restore the tool state, refresh the
                // palette and slide in the control panel.
                case 2:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // A restored selection of 32 means the cut tool was active, and protect does
                    // not apply to it.
                    if (cutMode) {
                        cutButton.setSelected(true);
                        protectButton.setEnabled(false);
                        stitchView.enterCutMode();
                    } else {
                        // Protect is offered only for a color that is not already protected.
                        protectButton.setEnabled(!protectedFlags[selectedIndex]);
                        stitchView.setProtectMode(protectedFlags[selectedIndex]);
                    }
                    adapter.notifyDataSetChanged();

                    // Waits for layout so the panel's height or width is known, then slides it in
                    // from fully off-screen along the axis for the orientation.
                    controlView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            ObjectAnimator animator = ObjectAnimator.ofFloat(controlView, portrait ? "translationY" : "translationX", portrait ? controlView.getHeight() : controlView.getWidth(), 0);
                            animator.setInterpolator(new DecelerateInterpolator(2));
                            animator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    controlView.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Input is unblocked only after the panel is fully in place.
                                    busy = false;
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                            animator.start();
                            animator.setDuration(500);
                            // Removed at once so that later layout passes do not replay the
                            // animation.
                            controlView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });

                    // A non-zero value enables duration tracking from here on.
                    resumeTime = System.currentTimeMillis();
                    // Only restored works can already have mistakes or a short remaining count. A
                    // mistake tip takes priority over the remain tip, and the remain tip appears
                    // only below 100 stitches, for example 37 remaining shows it and 250 does not.
                    if (!msg.getData().getBoolean("new")) {
                        int errorCount = stitchView.getErrorNum();
                        if (errorCount > 0) {
                            onMistakeChanged(errorCount);
                            cutAllButton.setEnabled(true);
                        } else {
                            int remain = stitchView.getRemainNum();
                            if (remain < 100) {
                                onRemainChanged(remain);
                            }
                        }
                        if (!stitchView.isPreviewMode()) {
                            zoomButton.setEnabled(true);
                        } else {
                            onPreviewModeChanged(true);
                        }
                        cutButton.setEnabled(true);
                    }
                    break;
                // All save variants go through saveStitch. The code decides whether a progress
                // dialog is shown and which follow-up message is sent.
                case 3:
                case 4:
                case 5:
                case 13:
                    saveStitch(msg.what);
                    break;
                // Sent after an explicit save (code 4): re-enable input and confirm with an alert,
                // but only if the screen is still in front.
                case 6:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    busy = false;
                    if (isActive()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CrossStitchActivityBackUp.this);
                        builder.setMessage(getString(R.string.save_complete));
                        builder.setPositiveButton(R.string.ok, null);
                        AlertDialog dialog = builder.show();
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.dialog_posi));
                    }
                    break;
                // Sent after the save started by back (code 5). Import mode opens the main screen
                // instead of returning to the previous one.
                case 7:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    busy = false;
                    if (importMode) {
                        Intent i = new Intent(CrossStitchActivityBackUp.this, MainActivity.class);
                        i.putExtra("cross_stitch", true);
                        startActivity(i);
                        overridePendingTransition(0, R.anim.activity_bottom_out);
                        break;
                    }
                    Intent i = new Intent();
                    i.setAction("com.cross.stitch.group_update_action");
                    sendBroadcast(i);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Calls the superclass method directly to skip this class's override, which
                    // would re-check the saved flag and the busy state.
                    CrossStitchActivityBackUp.super.onBackPressed();
                    overridePendingTransition(0, R.anim.activity_bottom_out);
                    break;
                // Re-enters immersive full screen. It is sent five seconds after the system bars
                // become visible.
                case 8:
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    break;
                // Attaches the palette grid on the main thread after the worker has created the
                // layout manager and adapter. The banner layout adds bottom padding.
                case 9:
                    if (pendingRetry2) {
                        recyclerView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_8dp));
                    } else {
                        recyclerView.setPadding(0, 0, 0, 0);
                    }
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    // Removing before adding keeps a single spacing decoration when code 21
                    // reloads the work.
                    recyclerView.removeItemDecoration(spacingDecoration);
                    recyclerView.addItemDecoration(spacingDecoration);
                    break;
                // A protect bought by watching a video: logs an event named for the current price
                // level, then applies the protect.
                case 11:
                    if (AppState.protectPriceLevel==0) {
                        MobclickAgent.onEvent(CrossStitchActivityBackUp.this, "protect_confirm_ad");
                    } else if (AppState.protectPriceLevel==1) {
                        MobclickAgent.onEvent(CrossStitchActivityBackUp.this, "protect_confirm_ad_20");
                    } else {
                        MobclickAgent.onEvent(CrossStitchActivityBackUp.this, "protect_confirm_ad_50");
                    }
                    onConfirmAction();
                    break;
                // Grants 100 coins and offers a reward dialog whose share button opens the share
                // screen. Closing it any other way shows the coin animation.
                case 14:
                    CoinWallet.addCoins(100);

                    RewardDialog rewardDialog = new RewardDialog(CrossStitchActivityBackUp.this);
                    rewardDialog.setShowShare(stitchInfo.getKind() == null || stitchInfo.getKind() != 1);
                    if (isActive()) {
                        final AlertDialog dialog = rewardDialog.show();
                        confirmShown = true;
                        rewardDialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.price:
                                        // Share clears the flag and the dismiss listener, so
                                        // leaving for the share screen skips the coin animation.
                                        confirmShown = false;
                                        dialog.setOnDismissListener(null);
                                        Intent intent = new Intent(CrossStitchActivityBackUp.this, ShareActivity.class);
                                        intent.putExtra("id", stitchInfo.getId());
                                        intent.putExtra("wid", stitchInfo.getWorkId());
                                        intent.putExtra("show_coins", false);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
                                        break;
                                }
                                dialog.dismiss();
                            }
                        });

                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (!isActive()) {
                                    return;
                                }

                                if (confirmShown) {
                                    new CoinRewardDialogPlaceholder(CrossStitchActivityBackUp.this).setCoins(100).show();
                                }
                            }
                        });
                    }
                    break;
                case 15:
                    // Shows or hides the "watch ad" button depending on today's watch count
                    SharedPreferences pref = PrefUtils.getPreferences(CrossStitchActivityBackUp.this);
                    // Subscribers and VIP users never see the button.
                    if (!AppConfig.vipUser && !AppConfig.subscriptionEnabled) {
                        long lastTime = pref.getLong("watch_time", 0);
                        int times = pref.getInt("watch_times", 0);
                        long nowTime = System.currentTimeMillis();
                        long delTime = nowTime - lastTime;
                        // watch_time holds the next allowed watch time (written by code 16), so a
                        // positive delTime means that time has passed. The daily counter restarts
                        // once the calendar day has moved past it.
                        if (delTime > 0 && DateUtil.getDay(System.currentTimeMillis()) > DateUtil.getDay(lastTime)) {
                            PrefUtils.put(CrossStitchActivityBackUp.this, "watch_times", times = 0);
                        }
                        // For example, with maxWatchTimes 3 and times 3 the button hides. With
                        // times 1 it shows only if a video is loaded, and otherwise code 17 polls
                        // every 20 seconds.
                        if (delTime > 0 && times < AppConfig.maxWatchTimes) {
                            if (SDKAgent.hasVideo("main")) {
                                // Stores the moment the button was offered as the new reference
                                // time.
                                PrefUtils.put(CrossStitchActivityBackUp.this, "watch_time", nowTime);
                                if (watchAdView.getVisibility() != View.VISIBLE) {
                                    showWatchAdView();
                                }
                            } else {
                                if (watchAdView.getVisibility() == View.VISIBLE) {
                                    hideWatchAdView();
                                }
                                handler.sendEmptyMessageDelayed(17, 20_000);
                            }
                        } else {
                            if (watchAdView.getVisibility() == View.VISIBLE) {
                                hideWatchAdView();
                            }
                        }
                    } else {
                        if (watchAdView.getVisibility() == View.VISIBLE) {
                            hideWatchAdView();
                        }
                    }
                    break;
                // Reward for a watched video: credit coins, hide the button, and show the coin
                // animation unless the message asks for none.
                case 16:
                    CoinWallet.addCoins(AppConfig.watchAdCoins);
                    hideWatchAdView();
                    // requestAdVideo sends this message with showAnimator false when no video was
                    // available. A plain empty message falls back to true.
                    if (msg.getData() == null || (msg.getData().getBoolean("showAnimator", true) && isActive())) {
                        new CoinRewardDialogPlaceholder(CrossStitchActivityBackUp.this).show();
                    }

                    int times = PrefUtils.get(CrossStitchActivityBackUp.this, "watch_times", 0);
                    long lastTime = PrefUtils.get(CrossStitchActivityBackUp.this, "watch_time", 0L);
                    long nextWatchTime;
                    int nextWatchTimes;
                    // If the next allowed time falls on a later day than the last reference, the
                    // counter starts over. Otherwise it counts up until the last allowed watch of
                    // the day, after which the button waits until the next day starts. For
                    // example, with maxWatchTimes 3, times 1 becomes 2 with a normal interval, and
                    // times 2 moves to the next day with the counter at 0.
                    if (DateUtil.getDay(System.currentTimeMillis() + AppConfig.watchIntervalSeconds * 1000) > DateUtil.getDay(lastTime)) {
                        nextWatchTimes = 0;
                        nextWatchTime = System.currentTimeMillis() + AppConfig.watchIntervalSeconds * 1000;
                    } else {
                        if (times < AppConfig.maxWatchTimes - 1) {
                            nextWatchTimes = ++times;
                            nextWatchTime = System.currentTimeMillis() + AppConfig.watchIntervalSeconds * 1000;
                        } else {
                            nextWatchTimes = 0;
                            nextWatchTime = DateUtil.getNextDayStart(System.currentTimeMillis());
                        }
                    }
                    PrefUtils.put(CrossStitchActivityBackUp.this, "watch_times", nextWatchTimes);
                    PrefUtils.put(CrossStitchActivityBackUp.this, "watch_time", nextWatchTime);

                    // The alarm broadcasts the watch-ad action at that time, and ActionReceiver
                    // turns it into code 15.
                    scheduleWatchAlarm(nextWatchTime);
                    break;
                // Polls for a loaded video every 20 seconds and re-runs the button check once one
                // is available.
                case 17:
                    if (SDKAgent.hasVideo("main")) {
                        handler.sendEmptyMessage(15);
                    } else {
                        handler.sendEmptyMessageDelayed(17, 20_000);
                    }
                    break;
                // Shows the banner only when the layout contains an ad container, together with
                // the remove-ad button.
                case 18:
                    AdvBgView advBgView = (AdvBgView) findViewById(R.id.ad_view);
                    if (advBgView != null) {
                        advBgView.show();
                        removeAdView.setVisibility(View.VISIBLE);
                        SDKAgent.showBanner(CrossStitchActivityBackUp.this);
                    }
                    break;
                case 19:
                    removeAdView.setVisibility(View.GONE);
                    SDKAgent.hideBanner(CrossStitchActivityBackUp.this);
                    break;
                // Runs after the remove-ad save. Clearing the intent's "new" flag makes the reload
                // restore the saved data instead of the raw pattern, and clearing pendingRetry2
                // lays the palette out without banner padding.
                case 21:
                    getIntent().putExtra("new", false);
                    findViewById(R.id.ad_view).setVisibility(View.GONE);
                    pendingRetry2 = false;
                    loadStitch();
                    break;
            }
        }
    };

    /**
     * Runs on a new thread. It computes palette metrics, reads the intent, loads the work row,
     * feeds either saved stitch data or the pattern bitmap to the view, and fills the palette
     * arrays. It then posts code 9 to attach the grid and code 2 to finish on the main thread, and
     * finishes the activity early if the work or its data is missing.
     */
    private void loadStitch() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Point point = new Point();
                getWindowManager().getDefaultDisplay().getSize(point);
                // The color grid is laid out by width in portrait and by height in landscape
                if (portrait) {
                    // Portrait example at a density of 3 on a screen 1080 pixels wide: 20dp is 60,
                    // so width is 1020. Columns are 1020/120 = 8. Spacing is (1020 - 8*114)/8/2 =
                    // 108/8/2 = 6 pixels on each side, using integer division.
                    int width = point.x - getResources().getDimensionPixelOffset(R.dimen.dimen_20dp);
                    columnsHeightPlaceholder = getResources().getDimensionPixelOffset(R.dimen.dimen_38dp);
                    columns = width / getResources().getDimensionPixelOffset(R.dimen.dimen_40dp);
                    cellSpacing = (width - columns * getResources().getDimensionPixelOffset(R.dimen.dimen_38dp)) / columns / 2;
                } else {
                    // Landscape uses four columns. The ball size comes from the height left after
                    // three 40dp rows, the preview and an 8dp margin, split across eight rows,
                    // since 32 colors fill eight rows of four.
                    columns = 4;
                    cellSpacing = getResources().getDimensionPixelSize(R.dimen.dimen_2dp);
                    columnsHeightPlaceholder = (point.y - 3 * getResources().getDimensionPixelSize(R.dimen.dimen_40dp) - getResources().getDimensionPixelSize(R.dimen.preview_size) - getResources().getDimensionPixelSize(R.dimen.dimen_8dp) + cellSpacing) / 8 - 2 * cellSpacing;
                }
                thumbnailManager = ImageLoader.getInstance();

                long id = getIntent().getLongExtra("id", -1);
                newWork = getIntent().getBooleanExtra("new", false);
                groupId = getIntent().getLongExtra("g_id", -1);
                importMode = getIntent().getBooleanExtra("import", false);
                fromSubscribe = getIntent().getBooleanExtra("sub", false);

                stitchManager = new AppSettings();
                colorDataStore = new ColorDataStore();
                stitchInfo = stitchManager.getWork(id);
                if (stitchInfo == null) {
                    finish();
                    return;
                }
                // The banner is shown to non-subscribers on new works or works whose ad was never
                // removed, and only on phones or on tablets held in portrait.
                if (!AppConfig.vipUser && !AppConfig.subscriptionEnabled && (newWork || stitchInfo.getAdRemoved() == null || stitchInfo.getAdRemoved() == 0)
                        && (!DeviceUtil2.isTablet(CrossStitchActivityBackUp.this) || portrait)) {
                    handler.sendEmptyMessage(18);
                    pendingRetry2 = true;
                }

                // Sized from the stored color count. They are resized below if the view reports a
                // different palette size.
                colorCodes = new int[stitchInfo.getColorCount()];
                protectedFlags = new boolean[stitchInfo.getColorCount()];
                finished = new boolean[stitchInfo.getColorCount()];
                // The adapter must be created after pendingRetry2 is set, because its constructor
                // picks the ball bitmaps from that flag.
                layoutManager = new GridLayoutManager(CrossStitchActivityBackUp.this, columns);
                adapter = new StitchAdapter();

                handler.sendEmptyMessage(9);

                List<Integer> list = null;
                boolean restored = false;
                // Saved progress is restored only for an existing work that was not opened from a
                // group. A data-store record takes precedence over a serialized file path.
                if ((!TextUtils.isEmpty(stitchInfo.getDataPath()) || stitchInfo.getDataId() != null) && !newWork && groupId == -1) {
                    if (stitchInfo.getDataId() != null) {
                        StitchData data = colorDataStore.getData(stitchInfo.getDataId());
                        list = stitchView.load(data);
                        protectedFlags = data.getProtects();
                    } else {
                        CrossStitch stitch = (CrossStitch) AlbumSaver.readObject(stitchInfo.getDataPath());
                        // A second read is attempted. If both fail, the screen closes.
                        if (stitch == null) {
                            stitch = (CrossStitch) AlbumSaver.readObject(stitchInfo.getDataPath());
                        }
                        if (stitch == null) {
                            handler.sendEmptyMessage(10);
                            finish();
                            overridePendingTransition(0, R.anim.activity_bottom_out);
                            return;
                        }
                        list = stitchView.load(stitch);
                        protectedFlags = stitch.getProtectes();
                    }
                    restored = true;
                    // The view stores the last selection. Values above 32 are reset to the first
                    // color, and exactly 32 restores the cut tool.
                    selectedIndex = stitchView.getSelectedCharPos();
                    // Position 32 is the cut tool, past the colors
                    if (selectedIndex > 32) {
                        selectedIndex = 0;
                    } else if (selectedIndex == 32) {
                        cutMode = true;
                    }
                } else {
                    // A new or group-opened work starts from its pattern bitmap.
                    fillBitmap = AlbumSaver.loadBitmap(stitchInfo.getPatternPath());
                    list = stitchView.load(fillBitmap);
                }
                finished = stitchView.getFinished();
                // A null palette means the view could not load, so the screen closes.
                if (list == null) {
                    finish();
                    overridePendingTransition(0, R.anim.activity_bottom_out);
                } else {
                    // When the palette size differs from the stored color count, colorCodes is
                    // reallocated. protectedFlags is reset only if its length also differs, which
                    // drops any saved protect flags.
                    if (colorCodes.length != list.size()) {
                        colorCodes = new int[list.size()];
                        if (protectedFlags.length != colorCodes.length) {
                            protectedFlags = new boolean[colorCodes.length];
                        }
                    }

                    for (int i = 0; i < list.size(); i++) {
                        colorCodes[i] = list.get(i);
                    }

                    // An imported work is saved right away through a silent save.
                    if (importMode) {
                        handler.sendEmptyMessage(3);
                    }
                    // Tells code 2 whether this is a fresh start, which skips the restore of the
                    // mistake and remain tips.
                    Message msg = new Message();
                    msg.what = 2;
                    Bundle b = new Bundle();
                    b.putBoolean("new", !restored);
                    msg.setData(b);
                    handler.sendMessage(msg);

                    SessionTracker.onLoadFinish();

                    // The first watch-ad check runs two seconds after loading and only when a
                    // daily watch quota exists.
                    if (AppConfig.maxWatchTimes > 0) {
                        handler.sendEmptyMessageDelayed(15, 2000);
                    }
                }
            }
        }).start();
    }

    /**
     * Collects the toolbar buttons and disables those that need a loaded work. Loading and the
     * view's callbacks enable them later.
     */
    private void bindControls() {
        protectButton = findViewById(R.id.protect);
        cutButton = findViewById(R.id.cut);
        cutAllButton = findViewById(R.id.cutall);
        undoButton = findViewById(R.id.undo);
        redoButton = findViewById(R.id.redo);
        zoomButton = findViewById(R.id.zoom);
        zoomOutButton = findViewById(R.id.zoomout);
        zoomInButton = findViewById(R.id.zoomin);
        picInPicButton = findViewById(R.id.picinpic);

        cutButton.setEnabled(false);
        cutAllButton.setEnabled(false);
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        zoomButton.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        MobclickAgent.onResume(this);
        // Both timestamps restart here: sessionStart for play time, and resumeTime for the work's
        // duration.
        sessionStart = resumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        MobclickAgent.onPause(this);
        // Only works in progress (state 0) accumulate duration, measured from the work's start
        // time.
        if (resumeTime != 0 && stitchInfo != null && stitchInfo.getState() == 0) {
            stitchInfo.setDuration(System.currentTimeMillis() - stitchInfo.getStartTime());
            resumeTime = System.currentTimeMillis();
        }
        playTime += System.currentTimeMillis() - sessionStart;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed messages such as 15, 17 and 21, so none of them runs against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (adPromptDialog != null) {
            adPromptDialog.destroy();
        }
        AdManager.getInstance().release(this);
        if (actionReceiver != null) {
            try {
                // Exceptions are ignored here because the receiver may already be unregistered.
                unregisterReceiver(actionReceiver);
            } catch (Exception e) {
            }
            actionReceiver = null;
        }
        // AppState.playTime counts seconds across sessions. Once it passes 1800 it becomes -1 and
        // stops counting. For example, 1700 stored plus 150000 ms this session gives 1850, which
        // is stored as -1.
        if (AppState.playTime != -1) {
            if ((AppState.playTime += playTime / 1000) > 1800) {
                AppState.playTime = -1;
            }
            PrefUtils.put(this, "play_time", AppState.playTime);
        }
        CrossStitchApplication.getInstance().getAdObserver().unregister(this);
        SDKAgent.onDestroy(this);
    }

    /**
     * Fires when the system bars change. If either the navigation bar or the status bar has come
     * back, code 8 hides both again after five seconds.
     */
    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        int hiddenFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if ((visibility & hiddenFlags) != hiddenFlags) {
            handler.sendEmptyMessageDelayed(8, 5000);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while loading, while a visible save runs and while a video plays.
        if (busy) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                MobclickAgent.onEvent(this, "ctrl_back");
                onBackPressed();
                break;

            // Switches to the cut tool: protect does not apply, selecting a blank symbol clears
            // the color selection, and the previously selected ball is unmarked by its child
            // index.
            case R.id.cut:
                MobclickAgent.onEvent(this, "ctrl_cut");
                protectButton.setEnabled(false);
                v.setSelected(true);
                stitchView.enterCutMode();
                cutMode = true;
                stitchView.selectChar(' ');

                if (selectedIndex < 32) {
                    recyclerView.getChildAt(selectedIndex).setSelected(false);
                }
                selectedIndex = 32;
                break;

            case R.id.protect:
                MobclickAgent.onEvent(this, "ctrl_protect");
                showConfirmDialog(CONFIRM_PROTECT);
                break;

            case R.id.cutall:
                MobclickAgent.onEvent(this, "ctrl_cutall");
                showConfirmDialog(CONFIRM_CUTALL);
                break;

            // redo returns false when nothing is left to redo. Any redo makes undo possible again.
            // The undo branch below mirrors this.
            case R.id.redo:
                MobclickAgent.onEvent(this, "ctrl_redo");
                if (!stitchView.redo()) {
                    redoButton.setEnabled(false);
                }
                if (!undoButton.isEnabled()) {
                    undoButton.setEnabled(true);
                }
                break;

            case R.id.undo:
                MobclickAgent.onEvent(this, "ctrl_undo");
                if (!stitchView.undo()) {
                    undoButton.setEnabled(false);
                }
                if (!redoButton.isEnabled()) {
                    redoButton.setEnabled(true);
                }
                break;

            case R.id.mistake:
                MobclickAgent.onEvent(this, "mistake");
                stitchView.locateMistake();
                break;

            case R.id.remove_ad:
                MobclickAgent.onEvent(this, "ctrl_remove_ad");
                showConfirmDialog(CONFIRM_REMOVE_AD);
                break;

            case R.id.save:
                MobclickAgent.onEvent(this, "ctrl_save");
                // An explicit save shows progress and ends with the "save complete" alert (code 4
                // then 6).
                saveStitch(4);
                break;

            case R.id.zoom:
                MobclickAgent.onEvent(this, "ctrl_zoom");
                stitchView.resetZoom();
                zoomButton.setEnabled(false);
                break;

            case R.id.zoomout:
                MobclickAgent.onEvent(this, "ctrl_zoomin");
                stitchView.zoomOut();
                break;

            case R.id.zoomin:
                MobclickAgent.onEvent(this, "ctrl_zoomout");
                stitchView.zoomIn();
                break;

            case R.id.remain:
                MobclickAgent.onEvent(this, "remain");
                stitchView.locateRemain();
                break;

            case R.id.picinpic:
                MobclickAgent.onEvent(this, "ctrl_picinpic");
                // Toggles the picture-in-picture preview on and off.
                previewView.setEnabled(!previewView.isEnabled());
                break;

            case R.id.watch_ad:
                MobclickAgent.onEvent(this, "watch_ad");
                requestAdVideo(16);
                break;
        }
    }

    /**
     * Remembers the pending action and shows its price. Protect uses the current protect price,
     * cut-all costs one coin per mistake (for example, 12 mistakes cost 12), and ad removal costs
     * 500.
     */
    private void showConfirmDialog(int type) {
        pendingType = type;
        int coins = (type == CONFIRM_PROTECT ? AppState.protectPrice : (type == CONFIRM_CUTALL ? stitchView.getErrorNum() : 500));

        ProtectConfirmDialog dialog = new ProtectConfirmDialog(this);
        dialog.setCoins(coins);
        dialog.setType(type);
        if (type == CONFIRM_PROTECT) {
            // The cut tool has no symbol to protect, so no dialog is shown for it.
            if (selectedIndex >= 32) {
                return;
            }
            dialog.setSymbol(CrossStitchView.SYMBOLS[selectedIndex]);
        }
        dialog.setListener(this);
        dialog.show();
    }

    @Override
    public void onConfirmWithCoins() {
        // The price is computed again because the mistake count may have changed since the dialog
        // opened.
        int coins = (pendingType == CONFIRM_PROTECT ? AppState.protectPrice : (pendingType == CONFIRM_CUTALL ? stitchView.getErrorNum() : 500));
        if (CoinWallet.getCoins() < coins) {
            // Marks that the coin offer came from a failed payment, so a purchase made from it
            // completes the pending action directly in onCoinsPurchased.
            confirmShown2 = true;
            // Any earlier prompt is destroyed before it is replaced, so only one prompt holds ad
            // state at a time.
            if (adPromptDialog != null) {
                adPromptDialog.destroy();
            }
            adPromptDialog = new AdPromptDialog(this);
            adPromptDialog.setListener(this);
            if (portrait) {
                new LandscapeAdDialog(this, adPromptDialog).show();
            } else {
                new PortraitAdDialog(this, adPromptDialog).show();
            }

        } else {
            if (pendingType==CONFIRM_PROTECT) {
                if (AppState.protectPriceLevel==0) {
                    MobclickAgent.onEvent(this, "protect_confirm");
                } else if (AppState.protectPriceLevel==1) {
                    MobclickAgent.onEvent(this, "protect_confirm_20");
                } else {
                    MobclickAgent.onEvent(this, "protect_confirm_50");
                }
            }
            // The coins are spent before the action is applied. The log event for protect is named
            // for the current price level.
            CoinWallet.spendCoins(coins);
            onConfirmAction();
        }
    }

    /**
     * Opened without a pending payment, so a later purchase reopens the confirm dialog instead of
     * applying the action.
     */
    @Override
    public void onGetCoins() {
        confirmShown2 = false;
        if (adPromptDialog != null) {
            adPromptDialog.destroy();
        }
        adPromptDialog = new AdPromptDialog(this);
        adPromptDialog.setListener(this);
        if (portrait) {
            new LandscapeAdDialog(this, adPromptDialog).show();
        } else {
            new PortraitAdDialog(this, adPromptDialog).show();
        }
    }

    /**
     * The purchased amount is not used. The price is computed again from the pending action.
     */
    @Override
    public void onCoinsPurchased(int coins) {
        int coins2 = (pendingType == CONFIRM_PROTECT ? AppState.protectPrice : (pendingType == CONFIRM_CUTALL ? stitchView.getErrorNum() : 500));
        if (confirmShown2) {
            if (pendingType==CONFIRM_PROTECT) {
                if (AppState.protectPriceLevel==0) {
                    MobclickAgent.onEvent(this, "protect_confirm");
                } else if (AppState.protectPriceLevel==1) {
                    MobclickAgent.onEvent(this, "protect_confirm_20");
                } else {
                    MobclickAgent.onEvent(this, "protect_confirm_50");
                }
            }
            CoinWallet.spendCoins(coins2);
            onConfirmAction();

        } else {
            // Shows the confirm dialog again with the new balance, under the same cut-tool rule as
            // showConfirmDialog.
            ProtectConfirmDialog dialog = new ProtectConfirmDialog(this);
            dialog.setCoins(coins2);
            dialog.setType(pendingType);
            if (pendingType == CONFIRM_PROTECT) {
                if (selectedIndex >= 32) {
                    return;
                }
                dialog.setSymbol(CrossStitchView.SYMBOLS[selectedIndex]);
            }
            dialog.setListener(this);
            dialog.show();
        }
    }

    @Override
    public void onPrimaryItemSelected() {
        AdManager.getInstance().request(this, AdManager.PRIMARY_ITEM, this, false);
    }

    @Override
    public void onSecondaryItemSelected() {
        AdManager.getInstance().request(this, AdManager.SECONDARY_ITEM, this, false);
    }

    private boolean confirmShown2;

    @Override
    public void onPurchaseResult(int type, String adName) {
    }

    /**
     * A successful subscription marks the user as VIP, both in preferences and in memory.
     */
    @Override
    public void onSubscribeResult(boolean success, String adName) {
        if (adName != null && success && AppConfig.subscriptionEnabled) {
            MobclickAgent.onEvent(this, adName);
            PrefUtils.put(this, "vip_user", true);
            AppConfig.vipUser = true;
        }
    }

    @Override
    public void showError(int text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(text);
        builder.setPositiveButton(R.string.sure, null);
        AlertDialog dialog = builder.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.dialog_posi));
    }

    /**
     * Applies the paid action. The silent save is queued first, but since this runs on the main
     * thread it is handled only after the changes below are made.
     */
    private void onConfirmAction() {
        handler.sendEmptyMessage(3);

        if (pendingType == CONFIRM_PROTECT) {
            protectedFlags[selectedIndex] = true;
            adapter.notifyItemChanged(selectedIndex);
            stitchView.setProtectMode(true);
            protectButton.setEnabled(false);
        } else if (pendingType == CONFIRM_CUTALL) {
            MobclickAgent.onEvent(this, "cutall_confirm");
            stitchView.cutAll();
            redoButton.setEnabled(false);
            undoButton.setEnabled(false);
        } else {
            // Ad removal hides the banner, then saves with code 20, which marks the work and
            // triggers a reload through code 21. The control panel slides down by its height plus
            // the banner height.
            handler.sendEmptyMessage(19);
            saveStitch(20);

            ObjectAnimator animator = ObjectAnimator.ofFloat(controlView, "translationY", 0, controlView.getHeight() + AppConfig.bannerHeight);
            animator.setInterpolator(new DecelerateInterpolator(2));
            animator.start();
            animator.setDuration(500);
        }
    }

    /**
     * Portrait tablets, or devices flagged for it, get an in-place purchase dialog. Others open
     * the subscription screen, whose result arrives in onActivityResult under request code 458.
     */
    @Override
    public void onSubscribe() {
        if ((portrait && DeviceUtil2.isTablet(this)) || DeviceUtil2.usePurchaseDialog(this)) {
            PurchaseDialog dialog = new PurchaseDialog(this);
            dialog.setListener(this);
            dialog.show();
        } else {
            startActivityForResult(new Intent(CrossStitchActivityBackUp.this, SubscribeActivity.class), 458);
            overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
        }
    }

    /**
     * Codes 4, 5 and 20 are user-initiated: they show progress and block input. Codes 3 and 13
     * save silently. The saved flag is set before the thread starts, so back and onStop treat the
     * work as saved at once.
     */
    private void saveStitch(final int msg) {
        if (msg == 4 || msg == 5 || msg == 20) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(CrossStitchActivityBackUp.this);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            if (msg == 20) {
                progressDialog.setMessage(getString(R.string.removing_ad));
            } else {
                progressDialog.setMessage(getString(R.string.saving));
            }
            progressDialog.show();
            busy = true;
        }

        stitchView.setSaved(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Saves run serialized on the activity. Only the database part is inside the lock,
                // and the bitmap write below runs after it.
                synchronized (CrossStitchActivityBackUp.this) {
                // The first save of a work opened from a group inserts a copy of the pattern's row
                // under that group and reloads it, so the ids and paths used below belong to the
                // new row.
                if (newWork && groupId != -1) {
                    AppSettings m = new AppSettings();
                    StitchWork info = new StitchWork();
                    info.setColorCount(stitchInfo.getColorCount());
                    info.setRows(stitchInfo.getRows());
                    info.setColumns(stitchInfo.getColumns());
                    info.setId(stitchInfo.getId());
                    info.setTitle(stitchInfo.getTitle());
                    info.setKind(stitchInfo.getKind());
                    info.setDifficulty(stitchInfo.getDifficulty());
                    info.setType(fromSubscribe ? 2 : 1);
                    info.setLink("share_link");
                    info.setPatternPath(stitchInfo.getPatternPath());
                    long workId = m.insertWork(info, groupId);
                    stitchInfo = m.getWork(workId);
                    newWork = false;

                    CategoryItem categoryItem = m.getCategory(workId);
                    if (categoryItem != null) {
                        String origin = stitchInfo.getPatternPath();
                        try {
                            // Reads the two characters before a four-character extension as a
                            // number, so a path ending in "x07.png" reports 7. Paths where this is
                            // not a number report nothing.
                            int number = Integer.parseInt(origin.substring(origin.length() - 6, origin.length() - 4));
                            if (categoryItem.getName() != null) {
                                EventReporter.report(categoryItem.getName() + "_" + number);
                            }
                        } catch (NumberFormatException e) {
                        }

                    }
                }
                    // First data save: a work with no file path gets a new fill image path under
                    // files/fill_bitmap, named by the current milliseconds. A serialized file is
                    // deleted and replaced by a data-store record.
                    if (stitchInfo.getDataId() == null) {
                        if (stitchInfo.getDataPath() == null) {
                            String name = "" + System.currentTimeMillis();
                            String path = getFilesDir().getAbsolutePath() + File.separator + "fill_bitmap" + File.separator + name;
                            stitchInfo.setFillPath(path);
                        } else {
                            File file = new File(stitchInfo.getDataPath());
                            file.delete();
                            stitchInfo.setDataPath(null);
                        }
                        StitchData data = stitchView.getData();
                        long id = colorDataStore.insertData(data);
                        stitchInfo.setType(!fromSubscribe ? 1 : 2);
                        stitchInfo.setDataId(id);
                    } else {
                        // Later saves overwrite the existing record with the view's current state.
                        StitchData data = colorDataStore.getData(stitchInfo.getDataId());
                        stitchView.writeData(data);
                        colorDataStore.updateData(data);
                    }

                    if (resumeTime != 0 && stitchInfo != null && stitchInfo.getState() == 0) {
                        stitchInfo.setDuration(System.currentTimeMillis() - stitchInfo.getStartTime());
                        resumeTime = System.currentTimeMillis();
                    }
                    stitchInfo.setModifiedTime(System.currentTimeMillis());
                    // Code 20 records that this work no longer shows the banner, which loadStitch
                    // reads on reload.
                    if (msg == 20) {
                        stitchInfo.setAdRemoved(Integer.valueOf(1));
                    }
                    stitchManager.updateWork(stitchInfo);
                }

                // Code 13 follows a completion. When the gallery already has an image for this
                // work, that image is copied to the fill path instead of being rendered again.
                if (msg == 13) {
                    GalleryRepository r = new GalleryRepository();
                    GalleryItem item = r.findByWorkId(stitchInfo.getId());
                    if (item != null) {
                        AlbumSaver.copyFile(item.getPath(), stitchInfo.getFillPath());
                    } else {
                        AlbumSaver.saveBitmap(stitchView.getFillBitmap(), new File(stitchInfo.getFillPath()));
                    }
                } else {
                    AlbumSaver.saveBitmap(stitchView.getFillBitmap(), new File(stitchInfo.getFillPath()));
                }
                // Drops the cached thumbnail so lists show the new image.
                thumbnailManager.invalidate(stitchInfo.getFillPath());
                // Only codes 4, 5 and 20 have a follow-up: the save alert, leaving the screen, and
                // the delayed reload.
                if (msg == 4) {
                    handler.sendEmptyMessage(6);
                } else if (msg == 5) {
                    handler.sendEmptyMessage(7);
                } else if (msg == 20) {
                    handler.sendEmptyMessageDelayed(21, 500);
                }
            }
        }).start();
    }

    /**
     * Every change the view reports is queued as a silent save.
     */
    @Override
    public void onStitchChanged() {
        handler.sendEmptyMessage(3);
    }

    /**
     * Runs once, when the last stitch of an in-progress work is placed. It records the final
     * duration and completed state (1), grants 100 coins, offers sharing, and stores the picture
     * in the gallery with the follow-up save (alert true leads to code 13).
     */
    private void finishStitch() {
        if (resumeTime != 0) {
            stitchInfo.setDuration(System.currentTimeMillis() - stitchInfo.getStartTime());
        }
        stitchInfo.setState(1);
        stitchManager.updateWork(stitchInfo);

        Adjust.trackEvent(new AdjustEvent("YOUR_EVENT_TOKEN"));

        CoinWallet.addCoins(100);

        RewardDialog rewardDialog = new RewardDialog(this);
        // Sharing is hidden for works of kind 1.
        rewardDialog.setShowShare(stitchInfo.getKind() == null || stitchInfo.getKind() != 1);
        final AlertDialog dialog = rewardDialog.show();
        rewardDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.price:
                        Intent intent = new Intent(CrossStitchActivityBackUp.this, ShareActivity.class);
                        intent.putExtra("id", stitchInfo.getId());
                        intent.putExtra("wid", stitchInfo.getWorkId());
                        intent.putExtra("show_coins", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in_bg);
                        // Opening the share screen removes the dismiss listener, so the coin
                        // animation is skipped.
                        dialog.setOnDismissListener(null);
                        break;
                }
                dialog.dismiss();
            }
        });


        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isActive()) {
                    return;
                }

                new CoinRewardDialogPlaceholder(CrossStitchActivityBackUp.this).setCoins(100).show();
            }
        });

        saveToGallery(true);
    }

    /**
     * Protect can be paid with a video, which leads to code 11. Cut-all can be paid with a free
     * allowance kept by the wallet.
     */
    @Override
    public void onConfirmWithoutCoins() {
        if (pendingType == CONFIRM_PROTECT) {
            requestAdVideo(11);
        } else if (pendingType == CONFIRM_CUTALL) {
            CoinWallet.consumeFreeCutAll();
            onConfirmAction();
        }
    }

    @Override
    public void hideRemain() {
        if (remainText.getVisibility() == View.VISIBLE) {
            animateView(remainText, false);
        }
    }

    /**
     * On first appearance the tip slides in and the cut tools become usable. Later calls only
     * update the count.
     */
    @Override
    public void onMistakeChanged(int count) {
        if (mistakeText.getVisibility() != View.VISIBLE) {
            animateView(mistakeText, true);
            cutButton.setEnabled(true);
            cutAllButton.setEnabled(true);
        }
        mistakeText.setText(getString(R.string.mistake) + count);
    }

    /**
     * A count of zero means the picture is complete. The first completion finishes the work. Later
     * ones, on already finished works, only make sure a gallery image exists, with no alert.
     */
    @Override
    public void onRemainChanged(int count) {
        if (count == 0) {
            hideRemain();
            if (stitchInfo.getState() == 0) {
                finishStitch();
            } else {
                saveToGallery(false);
            }
        } else {
            if (remainText.getVisibility() != View.VISIBLE) {
                animateView(remainText, true);
            }
            remainText.setText(getString(R.string.remain) + count);
        }
    }

    /**
     * Runs on a new thread and does nothing if the work already has a gallery entry. Otherwise it
     * writes files/gallery/<millis>.png, inserts the entry and broadcasts a gallery update. With
     * alert set it also queues save code 13.
     */
    private void saveToGallery(final boolean alert) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GalleryRepository repository = new GalleryRepository();
                GalleryItem item = repository.findByWorkId(stitchInfo.getId());
                if (item == null) {
                    File gallery = new File(getFilesDir(), "gallery");
                    if (!gallery.exists()) {
                        gallery.mkdir();
                    }
                    File imageFile = new File(gallery, System.currentTimeMillis() + ".png");
                    AlbumSaver.saveBitmap(stitchView.getFillBitmap(), imageFile);

                    item = new GalleryItem();
                    item.setWorkId(stitchInfo.getId());
                    item.setPath(imageFile.getAbsolutePath());
                    item.setKind(stitchInfo.getKind());
                    repository.insert(item);
                    Intent intent = new Intent();
                    intent.setAction("com.cross.stitch.gallery_update_action");
                    sendBroadcast(intent);

                    if (alert) {
                        handler.sendEmptyMessage(13);
                    }
                }
            }
        }).start();
    }

    /**
     * Reports the bottom of whichever tip is visible, with the mistake tip first, or 0 if none is
     * showing.
     */
    @Override
    public int getTipBottom() {
        return mistakeText.getVisibility() == View.VISIBLE ? mistakeText.getBottom() :
                (remainText.getVisibility() == View.VISIBLE ? remainText.getBottom() : 0);
    }

    @Override
    public boolean[] getProtects() {
        return protectedFlags;
    }

    @Override
    public void hideMistake() {
        if (mistakeText.getVisibility() == View.VISIBLE) {
            animateView(mistakeText, false);
        }
    }

    @Override
    public void disableRedo() {
        if (redoButton.isEnabled()) {
            redoButton.setEnabled(false);
        }
    }

    @Override
    public void enableRedo() {
        if (!redoButton.isEnabled()) {
            redoButton.setEnabled(true);
        }
    }

    @Override
    public void enableUndo() {
        if (!undoButton.isEnabled()) {
            undoButton.setEnabled(true);
        }
    }

    @Override
    public void enableCut() {
        if (!cutButton.isEnabled()) {
            cutButton.setEnabled(true);
        }
    }

    /**
     * The char is used directly as the palette index. Only a finished-to-unfinished change updates
     * the ball, and protect is offered again only for an unprotected color outside cut mode.
     */
    @Override
    public void onColorUnfinished(char index) {
        // The ball is found by child index, which matches palette position when every ball is a
        // laid-out child in order.
        if (finished[index]) {
            finished[index] = false;
            ((ColorBallView) recyclerView.getChildAt(index)).setFinished(false);
            protectButton.setEnabled(!protectedFlags[index] && !cutMode);
        }
    }

    /**
     * Only an unfinished-to-finished change updates the ball and turns off protect for it.
     */
    @Override
    public void onColorFinished(char index) {
        if (!finished[index]) {
            finished[index] = true;
            ((ColorBallView) recyclerView.getChildAt(index)).setFinished(true);
            protectButton.setEnabled(false);
        }
    }

    /**
     * Slides a tip vertically between -bottom (hidden above the top) and 0. For example, with a
     * bottom of 120, showing runs from -120 to 0. The end handler keeps the mistake tip and the
     * remain tip from showing together.
     */
    private void animateView(final View view, final boolean show) {
        float end = -view.getBottom();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", show ? end : 0, !show ? end : 0);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!show) {
                    view.setVisibility(View.INVISIBLE);
                }
                // Showing mistakes hides the remain tip. Hiding them turns off cut-all and brings
                // the remain tip back when between 1 and 99 stitches are left.
                if (view == mistakeText) {
                    if (show) {
                        hideRemain();
                    } else {
                        cutAllButton.setEnabled(false);
                        int remain = stitchView.getRemainNum();
                        if (remain < 100 && remain > 0) {
                            onRemainChanged(remain);
                        }
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    /**
     * Entering preview hides the active tip and saves, then disables, undo and redo. Leaving
     * restores tips, history buttons, the selected color and its protect state, but only while the
     * zoom button is disabled.
     */
    @Override
    public void onPreviewModeChanged(boolean zoomable) {
        int mistake = stitchView.getErrorNum();
        int remain = stitchView.getRemainNum();
        if (zoomable) {
            if (mistake > 0) {
                mistakeText.setVisibility(View.INVISIBLE);
                cutAllButton.setEnabled(false);
            } else if (remain < 100 && remain > 0) {
                hideRemain();
            }

            savedRedoEnabled = redoButton.isEnabled();
            savedUndoEnabled = undoButton.isEnabled();
            redoButton.setEnabled(false);
            undoButton.setEnabled(false);
        } else {
            if (!zoomButton.isEnabled()) {
                if (mistake > 0) {
                    onMistakeChanged(mistake);
                } else if (remain < 100 && remain > 0) {
                    onRemainChanged(remain);
                }
                redoButton.setEnabled(savedRedoEnabled);
                undoButton.setEnabled(savedUndoEnabled);
                stitchView.selectChar((char) selectedIndex);
                // Position 32 is the cut tool, which has no protect flag.
                stitchView.setProtectMode(selectedIndex != 32 ? protectedFlags[selectedIndex] : false);
            }
        }
    }

    /**
     * The view reports three zoom states by code: 0 disables zoom-in and reset and hides
     * picture-in-picture, 1 enables everything, and 2 disables zoom-out.
     */
    @Override
    public void onZoomLevelChanged(int buttonFlag) {
        switch (buttonFlag) {
            case 0:
                if (picInPicButton.getVisibility() == View.VISIBLE) {
                    picInPicButton.setVisibility(View.INVISIBLE);
                }
                zoomButton.setEnabled(false);
                zoomInButton.setEnabled(false);
                zoomOutButton.setEnabled(true);
                break;
            case 1:
                if (picInPicButton.getVisibility() != View.VISIBLE) {
                    picInPicButton.setVisibility(View.VISIBLE);
                }
                zoomButton.setEnabled(true);
                zoomInButton.setEnabled(true);
                zoomOutButton.setEnabled(true);
                break;
            case 2:
                zoomButton.setEnabled(true);
                zoomInButton.setEnabled(true);
                zoomOutButton.setEnabled(false);
                break;
        }
    }

    /**
     * Leaves only when everything is saved. Otherwise code 5 saves with progress, and code 7 then
     * leaves.
     */
    @Override
    public void onBackPressed() {
        if (busy) {
            return;
        }
        if (stitchView.isSaved()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (importMode) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("cross_stitch", true);
                startActivity(intent);

                overridePendingTransition(0, R.anim.activity_bottom_out);
            } else {
                Intent intent = new Intent();
                intent.setAction("com.cross.stitch.group_update_action");
                sendBroadcast(intent);

                // Decides once per exit whether the next screen offers the rate dialog.
                AppState.showRateDialog = shouldPromptRate();

                super.onBackPressed();

                overridePendingTransition(0, R.anim.activity_bottom_out);
            }
        } else {
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * Stopping with unsaved changes starts a silent save, and any open progress dialog is closed.
     */
    @Override
    protected void onStop() {
        if (!stitchView.isSaved()) {
            saveStitch(3);
        }
        super.onStop();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Request 458 is the subscription screen. A result with "sub" true applies the pending action
     * as if it were paid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 458) {
            if (data != null && data.getBooleanExtra("sub", false)) {
                onConfirmAction();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private static final int CONFIRM_PROTECT = 2;
    private static final int CONFIRM_CUTALL = 1;
    private static final int CONFIRM_REMOVE_AD = 3;

    /**
     * Counts exits and returns true when the count reaches 3 shifted left by 0 to 5, which is the
     * 3rd, 6th, 12th, 24th, 48th and 96th exit.
     */
    private boolean shouldPromptRate() {
        int counter = PrefUtils.get(this, "rate_counter", 0) + 1;
        PrefUtils.put(this, "rate_counter", counter);

        for (int i = 0; i < 6; i++) {
            if (counter == (3 << i)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The alarm's watch-ad broadcast always re-runs the button check. Invite and get-coins
     * broadcasts open dialogs only while the screen is in front.
     */
    private class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cross.stitch.watch_ad".equals(intent.getAction())) {

                handler.sendEmptyMessage(15);

            } else {
                if (!isActive()) {
                    return;
                }

                if ("com.cross.stitch.invite_action".equals(intent.getAction())) {
                    int coins = intent.getIntExtra("coins", 0);
                    String name = intent.getStringExtra("name");
                    InviteDialog dialog = new InviteDialog(CrossStitchActivityBackUp.this);
                    dialog.setInvite(name, coins);
                    dialog.show();

                } else if ("com.cross.stitch.show_get_coins_dialog_action".equals(intent.getAction())) {
                    int coins = intent.getIntExtra("coins", 0);
                    new CoinRewardDialogPlaceholder(CrossStitchActivityBackUp.this).setCoins(coins).show();
                }
            }
        }
    }

    /**
     * On Lollipop and later a destroyed activity also counts as inactive. Earlier versions rely on
     * the resume flag alone.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean isActive() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return resumed && !isDestroyed();
        }
        return resumed;
    }

    /**
     * Slides the button in from the right by its measured width and makes it visible at the start.
     */
    private void showWatchAdView() {
        ((TextView) findViewById(R.id.watch_ad_coins)).setText("+" + AppConfig.watchAdCoins);
        ObjectAnimator animator = ObjectAnimator.ofFloat(watchAdView, "translationX", watchAdView.getMeasuredWidth(), 0);
        animator.setInterpolator(new DecelerateInterpolator(2));
        animator.addListener(new AnimatorAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                watchAdView.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    /**
     * Slides the button out to the right and makes it invisible only at the end, so it stays on
     * screen while moving.
     */
    private void hideWatchAdView() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(watchAdView, "translationX", 0, watchAdView.getMeasuredWidth());
        animator.setInterpolator(new DecelerateInterpolator(2));
        animator.addListener(new AnimatorAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                watchAdView.setVisibility(View.INVISIBLE);
            }
        });
        animator.start();
    }

    /**
     * Always uses request code 0 with the same intent, so each call replaces the earlier pending
     * alarm. RTC does not wake a sleeping device.
     */
    private void scheduleWatchAlarm(long end) {

        Intent intent = new Intent("cross.stitch.watch_ad");
        PendingIntent operation = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, end, operation);
    }

    @Override
    public void onVideoClosed() {
        busy = false;
    }

    /**
     * On success the pending code is sent (coin rewards arrive one second later). On failure the
     * watch-ad button check runs again after one second.
     */
    @Override
    public void onVideoFinished(boolean success) {
        busy = false;

        if (success) {
            if (pendingMessage == 16) {
                handler.sendEmptyMessageDelayed(pendingMessage, 1000);
            } else {
                handler.sendEmptyMessage(pendingMessage);
            }
        } else {
            handler.sendEmptyMessageDelayed(15, 1000);
        }
    }

    /**
     * Blocks input while a video plays. With no video loaded, only the watch-ad reward proceeds,
     * sent directly and without the coin animation. Other pending actions are dropped.
     */
    private void requestAdVideo(int message) {
        pendingMessage = message;
        if (SDKAgent.hasVideo("main")) {
            busy = true;
            SDKAgent.showVideo("main");
        } else {

            if (message == 16) {
                Message msg = new Message();
                msg.what = 16;
                Bundle data = new Bundle();
                data.putBoolean("showAnimator", false);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Binds one palette ball. Selecting it moves selectedIndex off the cut tool or the previous
     * color.
     */
    private class ColorBallViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ColorBallView ballView;
        private int position;

        public ColorBallViewHolder(View view) {
            super(view);
            ballView = (ColorBallView) view;
            ballView.setOnClickListener(this);
        }

        public void bindData(int pos) {
            position = pos;
            // The position doubles as the symbol index, and selection, completion and protect
            // state are read from the shared arrays.
            ballView.setData(colorCodes[pos], (char) pos, pos == selectedIndex, finished[pos], protectedFlags[pos]);
        }

        @Override
        public void onClick(View v) {
            // A click on the already selected ball does nothing unless the cut tool was active.
            if (selectedIndex != position || cutMode) {
                cutButton.setSelected(false);
                cutMode = false;
                if (selectedIndex < 32) {
                    recyclerView.getChildAt(selectedIndex).setSelected(false);
                }
                ballView.setSelected(true);
                selectedIndex = position;
                protectButton.setEnabled(!protectedFlags[position] && !finished[position]);

                // The new color reaches the view only while the zoom button is enabled. Otherwise
                // onPreviewModeChanged applies selectedIndex when preview ends.
                if (zoomButton.isEnabled()) {
                    stitchView.selectChar((char) position);
                    stitchView.setProtectMode(protectedFlags[position]);
                }
            }
        }
    }

    /**
     * Decodes its icon bitmaps once and shares them across all balls. The item count follows
     * colorCodes.
     */
    private class StitchAdapter extends RecyclerView.Adapter {

        private Bitmap clickBitmap;
        private Bitmap preventBitmap;
        private Bitmap ballBitmap;
        private Bitmap shadowBitmap;

        public StitchAdapter() {
            super();
            clickBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_click);
            preventBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_prevent);
            // With the banner shown, the ball and shadow images are squashed to a height of
            // width*95/154, so 154 pixels wide becomes 95 tall.
            if (pendingRetry2) {
                Bitmap src = BitmapFactory.decodeResource(getResources(), R.drawable.ic_colorball);
                ballBitmap = Bitmap.createScaledBitmap(src, src.getWidth(), src.getWidth() * 95 / 154, true);

                src = BitmapFactory.decodeResource(getResources(), R.drawable.ic_ashadow);
                shadowBitmap = Bitmap.createScaledBitmap(src, src.getWidth(), src.getWidth() * 95 / 154, true);
            } else {
                ballBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_colorball);
                shadowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_ashadow);
            }
        }

        @Override
        public ColorBallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ColorBallViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return colorCodes.length;
        }

        public ColorBallViewHolder createItemView(ViewGroup parent, int viewType) {
            ColorBallView ballView = new ColorBallView(CrossStitchActivityBackUp.this, ballBitmap, clickBitmap, preventBitmap, shadowBitmap, columnsHeightPlaceholder, portrait);
            return new ColorBallViewHolder(ballView);
        }

        public void bindItem(ColorBallViewHolder holder, int pos) {
            holder.bindData(pos);
        }
    }

    /**
     * Gives every cell cellSpacing on the left, right and bottom. The top gap is added only from
     * the second row on, so with 8 columns, positions 0–7 get no top offset.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);

            outRect.left = cellSpacing;
            outRect.right = cellSpacing;
            outRect.bottom = cellSpacing;

            if (position >= columns) {
                outRect.top = cellSpacing;
            }
        }
    }
}
