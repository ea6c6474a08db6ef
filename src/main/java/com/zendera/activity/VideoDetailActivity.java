/*
 * Plays a series of programs in several steps. onCreate requests the list for programId, and
 * message 100111 turns the reply into programList and currentIndex. loadVideoInfo then either
 * plays an already-watched item at once or requests the user's member level. The reply to that
 * request, message 100188, chooses the discount dialog before playback. showCurrentProgram must
 * set videoUrl before playCurrentVideo passes it to the VideoView. Portrait and landscape use
 * separate control bars that onConfigurationChanged swaps, and both bars share paused,
 * currentIndex and pendingIndex. onDestroy sets destroyed2 so that messages arriving late are
 * ignored.
 */
package com.zendera.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.adapter.ProgramAdapter;
import com.zendera.bean.ProgramItem;
import com.zendera.config.SessionState;
import com.zendera.control.UserMainControl;
import com.zendera.control.VideoDetailControl;
import com.zendera.database.DatabaseManager;
import com.zendera.json.ApiClient;
import com.zendera.json.JsonParser;
import com.zendera.model.SendTieSuccessDialog;
import com.zendera.model.VideoPlayDialog;
import com.zendera.model.VideoView;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * Handles its own button clicks and grid taps. The listener classes created in onCreate receive
 * this activity so they can reach the package-private fields below.
 */
public class VideoDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Message code that re-posts itself every 100 ms to refresh the seek bars and the played time.
     */
    private static final int PROGRESS_CHANGED = 0;
    /**
     * Message code that hides the landscape back bar and bottom bar.
     */
    private static final int HIDE_CONTROLER = 10;

    private RelativeLayout headerLayout;
    private ImageView backButton;
    private TextView titleView;
    private ProgressBar pageProgressBar;
    private LinearLayout detailLayout;
    ProgressBar videoProgressBar;
    VideoView videoView;

    private LinearLayout bottomLayout;
    ImageView playButton;
    private ImageView nextButton;
    private ImageView fullscreenButton;
    private TextView playedDurationView;
    TextView fullDurationView;
    SeekBar progressSeekBar;

    LinearLayout landBackLayout;
    private ImageView landBackButton;
    private TextView landNameView;
    LinearLayout landBottomLayout;
    SeekBar landProgressSeekBar;
    private ImageView landPlayButton;
    private ImageView landNextButton;
    private ImageView landPreButton;
    private TextView landPlayedView;
    TextView landFullView;
    SeekBar volumeSeekBar;
    AudioManager audioManager;
    private VolumeChangeReceiver volumeReceiver;

    private LinearLayout detailAndNumLayout;
    private TextView summaryTab;
    private TextView programTab;
    private ImageView summaryLine, programLine;
    private LinearLayout introduceLayout;
    private TextView programNameView, compereNameView, programTypeView, programIntroduceView;
    private LinearLayout programNumberLayout;
    private GridView programGrid;
    private ProgramAdapter programAdapter;
    /**
     * Holds the programs left after the first server entry is removed; it is a raw list whose
     * items are cast to ProgramItem. The field is replaced as a whole when a list arrives, so the
     * adapter receives the new list through setPrograms.
     */
    List programList;

    VideoDetailControl videoControl;
    private int roleType;

    /**
     * currentIndex is the program now shown in programList. pendingIndex is the one requested by a
     * tap, a button or the list load. The requested one becomes current only when loadVideoInfo or
     * showDiscountDialog accepts it.
     */
    int programId, currentIndex, pendingIndex;
    /**
     * Stays null until showCurrentProgram runs, so onStart does not resume playback before a
     * program has been chosen.
     */
    private String videoUrl = null;
    /**
     * True while the user has paused; either play button toggles it and setupControls clears it.
     */
    boolean paused = false;
    boolean landscape = false;
    /**
     * Counts 100112 messages; each one schedules a VideoDetailRetryTask 3 s later.
     */
    int bufferRetryCount = 0;
    private int currentPosition = 0;
    /**
     * Set during onDestroy so that handleMessage drops any message still dispatched afterwards.
     */
    private boolean destroyed2 = false;

    private VideoDetailRotationObserver playbackTask;
    private Timer timer;
    private UserMainControl videoUrlLoader;
    private SharedPreferences progressPrefs;
    DatabaseManager watchRecord;

    /**
     * Member level read from videoUrlLoader. Values 2, 3 and 4 change the price in
     * showDiscountDialog, and any other value keeps full points.
     */
    int dialogType = 0;
    private int discountPoints = 0;
    /**
     * Starts at 1, and every play, next or previous press sets it to 0.
     */
    int playSource = 1;
    /**
     * Cleared by every manual jump: a grid tap, next or previous.
     */
    boolean autoNext = true;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug("onConfigurationChanged", "newConfig.orientation : " + newConfig.orientation);
        Logger.debug("onConfigurationChanged", "getRequestedOrientation() : " + getRequestedOrientation());
        // Portrait restores the header, the portrait bar and the detail tabs. Landscape shows only
        // the video and its landscape overlays, so exactly one control set is visible.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            landscape = false;
            headerLayout.setVisibility(View.VISIBLE);
            landBackLayout.setVisibility(View.GONE);
            landBottomLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            detailAndNumLayout.setVisibility(View.VISIBLE);
        } else {
            landscape = true;
            headerLayout.setVisibility(View.GONE);
            landBackLayout.setVisibility(View.VISIBLE);
            landBottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            detailAndNumLayout.setVisibility(View.GONE);

            //自动隐藏控制面板
            if (timer == null) {
                timer = new Timer();
            }
            // First runs 1 s after the rotation and then every 1 s on the same Timer; onDestroy
            // cancels it.
            timer.schedule(new VideoDetailControlsTimerTask(this), 1000, 1000);
        }

        // Posted in both orientations to run 5 s later. If the screen closes first,
        // removeCallbacksAndMessages in onDestroy drops it.
        handler.postDelayed(new VideoDetailOrientationTask(this), 5000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);

        // The playback position is kept in this private preferences file under the key
        // currentProgress so it survives pause and resume.
        progressPrefs = getSharedPreferences("current_progress", MODE_PRIVATE);
        // A value of 1 means the system auto-rotate switch is on, and the sensor then drives
        // orientation. Otherwise the screen is locked upright, and only the fullscreen button asks
        // for landscape.
        if (readAutoRotateSetting() == 1) {
            //自动转屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else {
            //竖屏模式
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        headerLayout = (RelativeLayout) findViewById(R.id.header);
        backButton = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.txtHeaderString);
        titleView.setText(R.string.healthchannel);
        pageProgressBar = (ProgressBar) findViewById(R.id.pb_progressBar);
        detailLayout = (LinearLayout) findViewById(R.id.llyt_detial);

        videoProgressBar = (ProgressBar) findViewById(R.id.video_progressBar);
        videoView = (VideoView) findViewById(R.id.video_surface);
        videoView.setOnErrorListener(new VideoDetailErrorListener(this));
        videoView.setOnPreparedListener(new VideoDetailPreparedListener(this));
        videoView.setOnCompletionListener(new VideoDetailCompletionListener(this));
        videoView.setOnTouchListener(new VideoDetailTouchListener(this));

        bottomLayout = (LinearLayout) findViewById(R.id.bottom);
        playButton = (ImageView) findViewById(R.id.imgBtnPlay);
        nextButton = (ImageView) findViewById(R.id.imgBtnNext);
        fullscreenButton = (ImageView) findViewById(R.id.imgBtnFullscreen);
        playedDurationView = (TextView) findViewById(R.id.played_duration);
        fullDurationView = (TextView) findViewById(R.id.full_duration);
        progressSeekBar = (SeekBar) findViewById(R.id.seekBar);

        detailAndNumLayout = (LinearLayout) findViewById(R.id.llyt_detial_and_num);
        summaryTab = (TextView) findViewById(R.id.summary);
        summaryLine = (ImageView) findViewById(R.id.summaryLine);
        programTab = (TextView) findViewById(R.id.program);
        programLine = (ImageView) findViewById(R.id.programLine);
        programNumberLayout = (LinearLayout) findViewById(R.id.llyt_program_number);
        programGrid = (GridView) findViewById(R.id.gv_program_number);
        introduceLayout = (LinearLayout) findViewById(R.id.llyt_program_introduce);
        programNameView = (TextView) findViewById(R.id.tv_program_name);
        compereNameView = (TextView) findViewById(R.id.tv_compere_name);
        programTypeView = (TextView) findViewById(R.id.tv_program_type);
        programIntroduceView = (TextView) findViewById(R.id.tv_program_introduce);

        landBackLayout = (LinearLayout) findViewById(R.id.llyt_back);
        landBackButton = (ImageView) findViewById(R.id.iv_back);
        landNameView = (TextView) findViewById(R.id.tv_pro_name);
        landBottomLayout = (LinearLayout) findViewById(R.id.llyt_land_bottom);
        landProgressSeekBar = (SeekBar) findViewById(R.id.sb_seekBar);
        landPlayButton = (ImageView) findViewById(R.id.ib_imgBtnPlay);
        landNextButton = (ImageView) findViewById(R.id.ib_imgBtnNext);
        landPreButton = (ImageView) findViewById(R.id.ib_imgBtnPre);
        landPlayedView = (TextView) findViewById(R.id.tv_played_duration);
        landFullView = (TextView) findViewById(R.id.tv_full_duration);
        volumeSeekBar = (SeekBar) findViewById(R.id.sb_voice);

        progressSeekBar.setOnSeekBarChangeListener(new VideoDetailSeekListener(this));
        landProgressSeekBar.setOnSeekBarChangeListener(new VideoDetailProgressListener(this));
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Registered here and unregistered in onDestroy. The two calls must stay paired, because
        // unregisterReceiver throws for a receiver that was never registered.
        volumeReceiver = new VolumeChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        registerReceiver(volumeReceiver, filter);

        // The volume bar mirrors the music stream; for example, a max of 15 and a current of 7
        // puts the bar at 7 of 15.
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setProgress(current);
        volumeSeekBar.setMax(max);
        volumeSeekBar.setOnSeekBarChangeListener(new VideoDetailVolumeSeekListener(this));

        backButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        summaryTab.setOnClickListener(this);
        programTab.setOnClickListener(this);
        programGrid.setOnItemClickListener(this);
        landBackButton.setOnClickListener(this);
        landPlayButton.setOnClickListener(this);
        landNextButton.setOnClickListener(this);
        landPreButton.setOnClickListener(this);

        // The summary tab is the view shown by default.
        showSummaryTab();
        // The list stays empty until message 100111 arrives, and the adapter starts bound to this
        // empty list.
        programList = new ArrayList();
        videoControl = new VideoDetailControl(this, handler);
        videoUrlLoader = new UserMainControl(this, handler);
        watchRecord = new DatabaseManager(getApplicationContext());
        programAdapter = new ProgramAdapter(this, programList);
        programGrid.setAdapter(programAdapter);

        Intent intent = getIntent();
        // "type" chooses the compere label below (0, 1 or 2); any other value leaves the layout's
        // own text. "id" is the program whose series is requested.
        roleType = intent.getIntExtra("type", 0);
        programId = intent.getIntExtra("id", 0);

        final TextView compereView = (TextView) findViewById(R.id.tv_compere);
        switch (roleType) {
            case 0:
                compereView.setText("表演者：");
                break;
            case 1:
                compereView.setText("主演：");
                break;
            case 2:
                compereView.setText("主持人：");
                break;
        }
        // The list this request fetches is read from videoControl.result when message 100111
        // arrives.
        videoControl.requestHealthVideo("", programId);

        // Registered last here and unregistered in onDestroy.
        playbackTask = new VideoDetailRotationObserver(this, handler);
        playbackTask.registerRotationObserver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears pending progress ticks, retries and delayed tasks before any field is nulled, so
        // none of them run against released views.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // From here on, handleMessage returns at once for any message still being dispatched.
        destroyed2 = true;

        // Playback is released before the reference is dropped.
        videoView.release();
        videoView = null;

        playbackTask.unregisterRotationObserver();

        unregisterReceiver(volumeReceiver);
        // Cancelling the Timer stops the repeating control-hide task that landscape mode started.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        headerLayout = null;
        backButton = null;
        titleView = null;
        pageProgressBar = null;
        detailLayout = null;

        videoProgressBar = null;
        videoView = null;

        bottomLayout = null;
        nextButton = null;
        fullscreenButton = null;
        playedDurationView = null;
        fullDurationView = null;
        progressSeekBar = null;

        landBackLayout = null;
        landBackButton = null;
        landNameView = null;
        landBottomLayout = null;
        landProgressSeekBar = null;
        landNextButton = null;
        landPreButton = null;
        landPlayedView = null;
        landFullView = null;
        volumeSeekBar = null;
        audioManager = null;
        volumeReceiver = null;

        detailAndNumLayout = null;
        summaryTab = null;
        programTab = null;
        summaryLine = null;
        programLine = null;
        introduceLayout = null;
        compereNameView = null;
        programTypeView = null;
        programIntroduceView = null;
        programNumberLayout = null;
        programGrid = null;
        programAdapter = null;
        programList = null;

        videoControl = null;
        videoUrl = null;
        playbackTask = null;
        timer = null;
        videoUrlLoader = null;

        handler = null;
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When both the detail tabs and the page spinner are hidden, the landscape full-screen
            // layout is showing. In that case Back returns to portrait instead of closing the
            // screen.
            if (!(detailAndNumLayout.isShown()) && !(pageProgressBar.isShown())) {
                landscape = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        videoView.pause();
        // commit writes synchronously, so the position is stored before the activity can be
        // stopped.
        progressPrefs.edit().putInt("currentProgress", videoView.getCurrentPosition()).commit();
        super.onPause();
    }

    @Override
    protected void onStart() {
        // Resumes only once a program's URL is known. For example, after a pause at 65000 ms it
        // seeks back to 65000 and starts playing.
        if (videoUrl != null) {
            currentPosition = progressPrefs.getInt("currentProgress", 0);
            videoView.seekTo(currentPosition);
            videoView.start();
        }
        super.onStart();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the program that is already current does nothing.
        if (currentIndex != position) {
            autoNext = false;
            pendingIndex = position;
            loadVideoInfo();
        }
    }

    /**
     * Reads the system auto-rotate flag. If the setting is missing, the stack trace is printed and
     * 0 is returned, which locks the screen to portrait.
     */
    final int readAutoRotateSetting() {
        int status = 0;
        try {
            status = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        Logger.debug("onConfigurationChanged", "status : " + status);
        return status;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.summary:
                showSummaryTab();
                break;
            case R.id.program:
                // Program tab: the mirror image of showSummaryTab, showing the number grid instead
                // of the introduction.
                summaryTab.setTextColor(getResources().getColor(R.color.normal_text_color));
                programTab.setTextColor(getResources().getColor(R.color.select_text_color));
                summaryLine.setVisibility(View.INVISIBLE);
                programLine.setVisibility(View.VISIBLE);
                programNumberLayout.setVisibility(View.VISIBLE);
                introduceLayout.setVisibility(View.GONE);
                break;
            case R.id.imgBtnFullscreen:
                Logger.debug("onConfigurationChanged", "imgBtnFullscreen ---------1 : " + getChangingConfigurations());
                // Acts only from portrait; in landscape this button does nothing.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.imgBtnPlay:
            case R.id.ib_imgBtnPlay:
                playSource = 0;
                // Both bars' play icons change together, so either bar shows the same state after
                // a rotation.
                if (paused) {
                    videoView.start();
                    playButton.setImageResource(R.drawable.img_play);
                    landPlayButton.setImageResource(R.drawable.bt_playpage_button_play_normal);
                } else {
                    videoView.pause();
                    playButton.setImageResource(R.drawable.img_pause);
                    landPlayButton.setImageResource(R.drawable.bt_playpage_button_pause_normal);
                }
                // Flipped after acting on the old value; the next press therefore does the
                // opposite.
                paused = paused ? false : true;
                break;
            case R.id.imgBtnNext:
            case R.id.ib_imgBtnNext:
                playNext();
                playSource = 0;
                break;
            case R.id.ib_imgBtnPre:
                playSource = 0;
                autoNext = false;
                // Previous button: for example, currentIndex 2 requests index 1 and shows the
                // video spinner. At index 0 a toast is shown and nothing loads.
                if (programList.size() > 0) {
                    if ((currentIndex > 0) && (currentIndex <= programList.size())) {
                        pendingIndex = currentIndex - 1;
                        loadVideoInfo();
                        videoProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(this, "已播放到最后一个", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "无播放列表", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_back:
                // The landscape back arrow only returns to portrait; it never closes the screen.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //竖屏
                }
                break;
        }
    }

    /**
     * Highlights the summary tab and shows the introduction, hiding the number grid.
     */
    private void showSummaryTab() {
        summaryTab.setTextColor(getResources().getColor(R.color.select_text_color));
        programTab.setTextColor(getResources().getColor(R.color.normal_text_color));
        summaryLine.setVisibility(View.VISIBLE);
        programLine.setVisibility(View.INVISIBLE);
        programNumberLayout.setVisibility(View.GONE);
        introduceLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Marks only currentIndex as selected and refreshes the grid. It then copies that item's URL,
     * name, compere, type and introduction into videoUrl and the views. It must run before
     * playCurrentVideo, which plays videoUrl, and it expects currentIndex to be inside
     * programList.
     */
    final void showCurrentProgram() {
        for (int i = 0; i < programList.size(); i++) {
            if (currentIndex == i) {
                ((ProgramItem) programList.get(currentIndex)).selected = true;
            } else {
                ((ProgramItem) programList.get(i)).selected = false;
            }
        }
        programAdapter.setPrograms(programList);
        videoUrl = ((ProgramItem) programList.get(currentIndex)).url;
        landNameView.setText(((ProgramItem) programList.get(currentIndex)).name);
        programNameView.setText(((ProgramItem) programList.get(currentIndex)).name);
        compereNameView.setText(((ProgramItem) programList.get(currentIndex)).compere);
        programTypeView.setText(((ProgramItem) programList.get(currentIndex)).type);
        programIntroduceView.setText(((ProgramItem) programList.get(currentIndex)).introduce);
        playButton.setImageResource(R.drawable.img_play);
    }

    /**
     * Called when a stream is prepared and about to start: the play state and both play icons
     * are reset to playing.
     */
    final void setupControls() {
        paused = false;
        playButton.setImageResource(R.drawable.img_play);
        landPlayButton.setImageResource(R.drawable.bt_playpage_button_play_normal);
    }

    /**
     * Releases the previous stream, then loads videoUrl only when the Wi-Fi signal is above -85
     * dBm. At -70 the video loads. At -90 a weak-signal toast appears and the video spinner stays
     * visible.
     */
    final void playCurrentVideo() {
        videoProgressBar.setVisibility(View.VISIBLE);
        videoView.release();
        System.gc();

        final boolean result = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getRssi() > -85;
        if (result) {
            videoView.setVideoPath(videoUrl);  //播放
        } else {
            Toast.makeText(this, "wifi信号不好，请稍候再试！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Next button: with 3 programs, currentIndex 1 requests index 2. At index 2, the last one, a
     * toast replaces loading, and an empty list gets its own toast.
     */
    final void playNext() {
        autoNext = false;
        if (programList.size() > 0) {
            if ((currentIndex >= -1) && (currentIndex < (programList.size()-1))) {
                pendingIndex = currentIndex + 1;
                loadVideoInfo();
                videoProgressBar.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, "已播放到最后一个", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "无播放列表", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the deducted points, using discountPoints as last set by showDiscountDialog (0 before
     * any call). The width is 90% of the screen, so a 1080 px display gives 972.
     */
    public final void showPointsDeductDialog() {
        final int dialogWidth = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        final SendTieSuccessDialog dialog = new SendTieSuccessDialog(this, dialogWidth, new VideoDetailNoopCallback(this), "扣除积分", discountPoints + "", false);
        dialog.show();
    }

    /**
     * Prices the program at pendingIndex by member level. With 50 points, level 2 gives (int) 40.0
     * = 40, level 3 gives 25, level 4 gives 0, and any other level keeps 50. The dialog is 70% of
     * the screen width.
     */
    private void showDiscountDialog() {
        final int dialogWidth = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7);
        discountPoints = ((ProgramItem) programList.get(pendingIndex)).points;
        switch (dialogType) {
            case 2:
                discountPoints = (int) (discountPoints * 0.8);
                break;
            case 3:
                discountPoints = discountPoints / 2;
                break;
            case 4:
                discountPoints = 0;
                break;
        }
        // Level 4 skips the dialog and plays at once. Other levels wait for the user's choice in
        // VideoPlayDialog, whose callback holds this activity.
        if (dialogType == 4) {
            currentIndex = pendingIndex;
            showCurrentProgram();
            playCurrentVideo();
        } else {
            final VideoPlayDialog dialog = new VideoPlayDialog(this, dialogWidth, dialogType, discountPoints, new VideoDetailLoadCallback(this));
            dialog.setCancelable(false);
            // A dialog cannot attach its window to a finishing activity, so showing it is skipped
            // in that case.
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Every switch to pendingIndex passes through here. A program the database records as watched
     * by this user plays straight away. Otherwise the user-info request runs, and playback waits
     * for message 100188.
     */
    private void loadVideoInfo() {
        int readId = ((ProgramItem) programList.get(pendingIndex)).id;
        if (watchRecord.hasPlayedVideo(SessionState.userId, programId, readId)) {
            Toast.makeText(this, "已观看过", Toast.LENGTH_SHORT).show();
            currentIndex = pendingIndex;
            showCurrentProgram();
            playCurrentVideo();
        } else {
            showLoadingDialog("正在获取视频信息...");
            videoUrlLoader.loadUserInfo(SessionState.userId);
        }
    }

    @Override
    public final void handleMessage(final Message message) {
        // Messages that arrive after onDestroy are dropped here.
        if (destroyed2) {
            return;
        }
        switch (message.what) {
            case 100111:
                // Parses the program list that onCreate requested.
                List result = JsonParser.parseProgramList(videoControl.result);
                ProgramItem item;
                for (Iterator it = result.iterator(); it.hasNext(); ) {
                    item = (ProgramItem) it.next();
                    // Relative paths get the server prefix; a path already starting with "hx/"
                    // only gets the host and a slash, so the segment is not doubled.
                    if (item.url.length() > 4) {
                        // Only URLs longer than 4 characters are checked. For example, "v/a.mp4"
                        // becomes base + "/hx/v/a.mp4", "hx/a.mp4" becomes base + "/hx/a.mp4", and
                        // "http…" is kept as it is.
                        final String str = item.url.substring(0, 4);
                        if (!"http".equals(str)) {
                            final String str2 = item.url.substring(0, 3);
                            if ("hx/".equals(str2)) {
                                item.url = ApiClient.serverBase() + "/" + item.url;
                            } else {
                                item.url = ApiClient.serverBase() + "/hx/" + item.url;
                            }
                        }
                    }
                }
                // Replaces the list field; the adapter keeps the old list until setPrograms is
                // called below.
                programList = result;
                if ((programList != null) && (programList.size() > 0)) {
                    pageProgressBar.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.VISIBLE);

                    //第一项是当前节目，取出后在列表中找到它的位置
                    new ProgramItem();
                    // Example: a server list [B, A, B, C] loses its first B and becomes [A, B, C],
                    // numbered 1 to 3, with currentIndex 1. If no id matches, currentIndex keeps
                    // its previous value, which is 0 on the first load.
                    final ProgramItem readItem = (ProgramItem) programList.get(0);
                    programList.remove(0);
                    for (int i = 0; i < programList.size(); i++) {
                        if (readItem.id == ((ProgramItem) programList.get(i)).id) {
                            currentIndex = i;
                        }
                        ((ProgramItem) programList.get(i)).number = (i + 1);
                    }

                    // The current program goes through the same watched-or-discount gate as any
                    // later switch.
                    pendingIndex = currentIndex;
                    loadVideoInfo();
                    programAdapter.setPrograms(programList);
                } else {
                    // A null or empty list closes the screen after a deleted-data toast.
                    Toast.makeText(this, "此数据已删除！", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;

            // Ticks every 100 ms while the activity lives. For example, a seek bar max of 120000
            // with 25% buffered gives a secondary progress of 30000 on each bar.
            case PROGRESS_CHANGED:
                if (!destroyed2) {
                    Logger.debug("PROGRESS_CHANGED", "PROGRESS_CHANGED : " + 0);
                    currentPosition = videoView.getCurrentPosition();

                    progressSeekBar.setProgress(currentPosition);
                    landProgressSeekBar.setProgress(currentPosition);
                    final int percentage = videoView.getBufferPercentage();
                    final int secondaryProgress = progressSeekBar.getMax() * percentage / 100;
                    final int landSecondaryProgress = landProgressSeekBar.getMax() * percentage / 100;
                    progressSeekBar.setSecondaryProgress(secondaryProgress);
                    landProgressSeekBar.setSecondaryProgress(landSecondaryProgress);
                    final String timeString = VideoView.formatTime(currentPosition);
                    playedDurationView.setText(timeString);
                    landPlayedView.setText(timeString);

                    final Message delayMessage = handler.obtainMessage(PROGRESS_CHANGED);
                    handler.sendMessageDelayed(delayMessage, 100);
                }
                System.gc();
                break;
            case HIDE_CONTROLER:
                landBackLayout.setVisibility(View.GONE);
                landBottomLayout.setVisibility(View.GONE);
                break;
            case 100112:
                // Each 100112 message increments the counter and posts a VideoDetailRetryTask 3 s
                // later.
                bufferRetryCount++;
                final VideoDetailRetryTask retryTask = new VideoDetailRetryTask(this);
                handler.postDelayed(retryTask, 3000L);
                break;
            case 100188:
                dismissLoadingDialog();
                // The member level becomes dialogType before pricing, and the loading dialog shown
                // by loadVideoInfo is closed first.
                dialogType = videoUrlLoader.getMemberLevel();
                showDiscountDialog();
                break;
        }
    }

}
