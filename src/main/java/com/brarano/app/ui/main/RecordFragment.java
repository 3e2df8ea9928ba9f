/*
 * Records a video reply in segments over a live, filtered camera preview and hands the segments to
 * a chat. recordState moves between normal, recording and recorded. record() starts and pauses
 * segments, the progress bar's onComplete forces recorded at its maximum, undo drops segments, and
 * send passes the collected list to sendCallback and returns to the chat through an EventBus
 * event. CameraController drives the MagicCameraView. The filter chosen in FilterAdapter and the
 * vignette toggle are applied through it and saved in AppSettings, so the next open starts with
 * the same filters. The peer in chatMessage is told through AccountManager.updateRecordingState
 * when recording starts (1) and stops (0).
 */
package com.brarano.app.ui.main;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.brarano.app.R;
import com.brarano.app.common.mcamera.CameraController;
import com.brarano.app.core.MeowApp;
import com.brarano.app.logic.AccountManager;
import com.brarano.app.logic.AppStorage;
import com.brarano.app.logic.IdGenerator;
import com.brarano.app.logic.message.ChatMessage;
import com.brarano.app.logic.model.ChatData;
import com.brarano.app.logic.analytics.EventTracker;
import com.brarano.app.logic.videogame.UserInfoManager;
import com.brarano.app.logic.videogame.model.GameUserInfo;
import com.brarano.app.ui.base.BaseFragment;
import com.brarano.app.ui.event.EventMessage;
import com.brarano.app.ui.widget.CustomLinearLayoutManager;
import com.brarano.app.ui.widget.GuideManager;
import com.brarano.app.ui.widget.RecordProgressBar;
import com.brarano.app.ui.widget.recyclerview.CCRecyclerView;
import com.brarano.app.util.AppSettings;
import com.brarano.app.util.CollectionUtils;
import com.brarano.app.util.DeviceUtils;
import com.brarano.app.util.RandomUtils;
import com.brarano.app.util.ResourceUtils;
import com.brarano.app.util.StringUtils;
import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.widget.MagicCameraView;
import com.seu.magicfilter.widget.base.MagicBaseView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class RecordFragment extends BaseFragment {

    /**
     * Set by the host. If it is null, send still clears the segments and returns to the chat
     * without delivering them.
     */
    public RecordFragment.SendCallback sendCallback;

    private void showOperationLayout() {
        operationLayout.setVisibility(View.VISIBLE);
    }

    private void hideOperationLayout() {
        operationLayout.setVisibility(View.GONE);
    }

    /**
     * The views below are bound by ButterKnife in onCreateView and are null before that runs.
     */
    @BindView(R.id.rlRecord)
    public View rlRecord;
    @BindView(R.id.ivClose)
    public ImageView ivClose;
    @BindView(R.id.recordDot0)
    public ImageView recordDot0;
    @BindView(R.id.pbRecord)
    public RecordProgressBar pbRecord;
    @BindView(R.id.recordDot2)
    public ImageView recordDot2;
    @BindView(R.id.ivLomo)
    public ImageView ivLomo;
    @BindView(R.id.ivLight)
    public ImageView ivLight;
    @BindView(R.id.ivSwitchCamera)
    public ImageView ivSwitchCamera;
    @BindView(R.id.operationLayout)
    public View operationLayout;
    @BindView(R.id.ivBottomLeft)
    public ImageView ivBottomLeft;
    @BindView(R.id.ivBottomRight)
    public ImageView ivBottomRight;
    @BindView(R.id.magicCameraView)
    public MagicCameraView magicCameraView;
    @BindView(R.id.rlFilter)
    public View rlFilter;
    @BindView(R.id.ccrv)
    public CCRecyclerView ccrv;
    @BindView(R.id.pbCenter)
    public ProgressBar pbCenter;

    public FilterAdapter filterAdapter;

    /**
     * Unlocks pausing when the message queued by record() arrives one second after a segment
     * starts, so a tap inside that first second does not pause it.
     */
    Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            canPause = true;
        }
    };
    boolean canPause = false;

    /**
     * Only these three values are handled; updateBottomButtons treats any other value like normal.
     */
    public String recordState = "normal"; // normal, recording, recorded
    /**
     * RecordVideoListener.onStopRecord adds one entry per stopped segment. Undo keeps this list in
     * step with pbRecord's segments.
     */
    public ArrayList<String> segmentPaths = new ArrayList<>();
    public ChatMessage chatMessage;

    @OnClick
    void onBottomLeftClick(View v) {
        //撤销
        EventTracker.getInstance().trackEvent(getActivity(), "\u53d6\u6d88\u5f55\u5236");
        // Undo acts only while recorded. With three segments, it drops the last from both the bar
        // and the list and stays recorded. With one left, it clears everything and returns to
        // normal, which hides the undo and send buttons.
        if ("recorded".equals(recordState)) {
            if (segmentPaths.size() > 1) {
                pbRecord.removeLastSegment();
                segmentPaths.remove(segmentPaths.size() - 1);
            } else {
                // discard all segments
                recordState = "normal";
                segmentPaths.clear();
                updateBottomButtons();
                resetRecordProgress();
            }
        }
    }

    protected void resetRecordProgress() {
        pbRecord.reset();
    }

    @OnClick
    void onBottomRightClick(View v) {
        //发送
        if ("recorded".equals(recordState)) {
            EventTracker.getInstance().trackEvent(getActivity(), "\u53d1\u9001\u5f55\u5236");
            pbCenter.setVisibility(View.VISIBLE);
            recordState = "normal";
            updateBottomButtons();
            if (sendCallback != null)
                sendCallback.onSend(chatMessage, segmentPaths);
            segmentPaths.clear();
            resetRecordProgress();
            toChat();
            // Once this flag is set, updateBottomButtons stops showing and hiding the record
            // guide.
            if (!AppSettings.isRecordGuideShown()) {
                AppSettings.setRecordGuideShown(true);
            }
        }
    }

    /** Starts at 0, View.VISIBLE: the layout shows the filter panel, and no record bar, at first. */
    public int filterPanelVisibility;

    @OnClick
    void switchFilter(View v) {
        // The filter panel and the record bar are shown in turn: whichever becomes visible slides
        // in with push_up_in, while the other slides out. On the first tap the value is still 0
        // (VISIBLE), so the else branch hides the panel and brings the record bar back.
        if (filterPanelVisibility == View.GONE) {
            // show filter list
            filterPanelVisibility = View.VISIBLE;

            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
            rlFilter.startAnimation(animation);
        } else {
            // hide filter list
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_out);
            rlFilter.startAnimation(animation);
            filterPanelVisibility = View.GONE;
        }
        rlFilter.setVisibility(filterPanelVisibility);

        if (filterPanelVisibility == View.VISIBLE) {
            rlRecord.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_out);
            rlRecord.startAnimation(animation);
        } else {
            rlRecord.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
            rlRecord.startAnimation(animation);
        }
    }

    @OnClick
    void setRandomFilter() {
        // The adapter is asked to select the row first, for scrolling and highlight, because
        // selectFilter does not fire the click listener that would apply it.
        if (filterAdapter == null) return;

        ArrayList<FilterAdapter.FilterItem> filters = filterAdapter.getFilters(false);
        if (CollectionUtils.isEmpty(filters)) return;

        int randomIndex = RandomUtils.nextInt(0, filters.size() - 1);
        filterAdapter.selectFilter(randomIndex);
        applyFilterAt(randomIndex);
    }

    @OnTouch
    boolean onMagicCameraViewTouch(View v, MotionEvent event) {
        // A touch on the preview closes the filter panel only while the record bar is hidden.
        // Returning false leaves the touch unconsumed, so the camera view still receives it.
        if (rlRecord.getVisibility() != View.VISIBLE) {
            rlFilter.setVisibility(View.GONE);
            rlRecord.setVisibility(View.VISIBLE);
            filterPanelVisibility = View.GONE;

            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
            rlRecord.startAnimation(animation);

            animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_out);
            rlFilter.startAnimation(animation);
        }
        return false;
    }

    @OnClick
    void record(View v) {
        //录制
        switch (recordState) {
            // From normal or recorded, a tap starts a new segment on top of any segments already
            // kept.
            case "normal":
            case "recorded":
                EventTracker.getInstance().trackEvent(getActivity(), "\u5f00\u59cb/\u7ee7\u7eed\u5f55\u5236");
                cameraController.setRecording(true);
                recordState = "recording";
                pbRecord.start();
                // canPause is reset and the one-second message is queued again on every start, so
                // each segment gets its own lock window.
                canPause = false;
                timeoutHandler.sendEmptyMessageDelayed(0, 1000);
                hideOperationLayout();
                if (chatMessage != null) {
                    ChatData.ChatUser chatUser = chatMessage.getUser();
                    if (chatUser != null && !StringUtils.isEmpty(chatMessage.getUser().getUid())) {
                        // The current user's uid and the chat peer's uid identify the pair; 1
                        // marks recording as started here, and 0 is sent on pause and on
                        // completion.
                        AccountManager.getInstance().updateRecordingState(MeowApp.getInstance().getUid(),
                                chatUser.getUid(), 1);
                    }
                }
                break;

            case "recording":
                EventTracker.getInstance().trackEvent(getActivity(), "\u6682\u505c\u5f55\u5236");
                if (canPause) {
                    cameraController.setRecording(false);
                    recordState = "recorded";
                    pbRecord.pause();
                }

                showOperationLayout();
                if (chatMessage != null) {
                    ChatData.ChatUser chatUser = chatMessage.getUser();
                    if (chatUser != null && !StringUtils.isEmpty(chatMessage.getUser().getUid())) {
                        AccountManager.getInstance().updateRecordingState(MeowApp.getInstance().getUid(),
                                chatUser.getUid(), 0);
                    }
                }
                break;
        }

        updateBottomButtons();
    }

    @OnClick
    public void toChat() {
        // Receivers of EVENT_TYPE_SHOW_CHAT choose their behaviour from the value: forceShowStatus
        // when AppSettings has forced status for this message id, and forceShowPb otherwise,
        // including when chatMessage is null.
        EventMessage msg = new EventMessage();
        msg.type = "EVENT_TYPE_SHOW_CHAT";
        if (chatMessage != null && AppSettings.isStatusForced(chatMessage.getMsgId())) {
            msg.value = "forceShowStatus";
        } else {
            msg.value = "forceShowPb";
        }
        EventBus.getDefault().post(msg);
    }


    @OnClick
    void switchCamera(View v) {
        EventTracker.getInstance().trackEvent(getActivity(), "\u524d\u540e\u6444\u50cf\u5934");
        if (cameraController != null) {
            cameraController.switchCamera();
            // Moving to the front camera forces flashOn off, since switchLight never toggles the
            // flash there; the icon is refreshed either way.
            frontCamera = cameraController.isFrontCamera();
            if (cameraController.isFrontCamera()) {
                flashOn = false;
            }
            updateLightIcon();
        }
    }

    @OnClick
    void switchLight() {
        EventTracker.getInstance().trackEvent(getActivity(), "\u95ea\u5149\u706f\u6309\u94ae");
        if (cameraController != null) {
            if (!cameraController.isFrontCamera()) {
                // flashOn flips only when setFlashOn reports success, so the icon follows the mode
                // the camera actually took. On the front camera nothing changes, but the icon is
                // still refreshed.
                boolean modeSet = cameraController.setFlashOn(!flashOn);
                if (modeSet) {
                    flashOn = !flashOn;
                }
            }
        }
        updateLightIcon();
    }

    @OnClick
    void lomo(View v) {
        EventTracker.getInstance().trackEvent(getActivity(), "\u6ee4\u955c");
        // The vignette flag is saved, and the selected filter is applied again because applyFilter
        // takes the filter and the flag together.
        lomoEnabled = !lomoEnabled;
        AppSettings.setLomoEnabled(lomoEnabled);

        if (cameraController != null) {
            int index = filterAdapter.getSelectedIndex();
            FilterAdapter.FilterItem filterItem = filterAdapter.findFilterAt(index);
            if (filterItem != null) {
                // Guards the values() lookup, since filterType holds an enum ordinal.
                if (filterItem.filterType >= 0) {
                    cameraController.applyFilter(MagicFilterType.values()[filterItem.filterType],
                            frontCamera, lomoEnabled);
                }
            }
        }
    }

    @OnClick
    void randomFilter(View v) {
        setRandomFilter();
    }

    public CameraController cameraController;

    public boolean flashOn = false;
    public boolean frontCamera = false;
    /**
     * Read from AppSettings when the fragment is constructed, before any view exists.
     */
    private boolean lomoEnabled = AppSettings.isLomoEnabled();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);

        // Binding comes first because every later step uses the bound views. The arguments must
        // hold a "chatMessage" entry.
        ButterKnife.bind(this, view);

        chatMessage = (ChatMessage) getArguments().getSerializable("chatMessage");

        cameraController = new CameraController();
        cameraController.attachView(magicCameraView, true);
        // The preview's starting filters follow the saved state. A saved RISE ordinal with lomo on
        // gives [RISE, Vignette]; -1 with lomo off gives an empty list.
        ArrayList<MagicFilterType> filters = new ArrayList<>();
        int filterIndex = AppSettings.getFilterIndex();
        if (filterIndex != -1) {
            MagicFilterType[] filterTypes = MagicFilterType.values();
            // Searching by ordinal, rather than indexing values() directly, makes a saved value
            // outside the enum add nothing instead of throwing.
            for (int i = 0; i < filterTypes.length; i++) {
                if (filterTypes[i].ordinal() == filterIndex) {
                    filters.add(filterTypes[i]);
                    break;
                }
            }
        }
        if (AppSettings.isLomoEnabled()) {
            filters.add(MagicFilterType.Vignette);
        }
        magicCameraView.setDefaultFilterList(filters);
        magicCameraView.setVideoRecordListener(new RecordVideoListener());

        setupFilterList();

        pbRecord.setOnProgressBarListener(new RecordProgressBar.OnProgressListener() {

            @Override
            public void onTimeChanged(int totalTime) {
            }

            @Override
            public void onProgress(float progress) {
            }

            // Runs when the bar reaches its maximum and ends the segment just as a pause would,
            // moving to recorded and showing the controls.
            @Override
            public void onComplete() {
                cameraController.setRecording(false);
                recordState = "recorded";
                showOperationLayout();
                updateBottomButtons();
                if (chatMessage != null) {
                    ChatData.ChatUser chatUser = chatMessage.getUser();
                    if (chatUser != null && !StringUtils.isEmpty(chatMessage.getUser().getUid())) {
                        AccountManager.getInstance().updateRecordingState(MeowApp.getInstance().getUid(),
                                chatUser.getUid(), 0);
                    }
                }
            }

        });
        pbRecord.setMax(30);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Dims the light icon to 76 of 255 at start; ImageView.setImageAlpha exists only from API
        // 16, which is why the SDK is checked.
        if (DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
            ivLight.setImageAlpha(76);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the spinner that send shows before leaving for the chat. The preview starts on
        // every resume and stops in onPause.
        pbCenter.setVisibility(View.GONE);
        cameraController.startPreview();
        // With both flags false, the camera surface stays behind the window, so the overlaid
        // controls draw on top of it.
        magicCameraView.setZOrderOnTop(false);
        magicCameraView.setZOrderMediaOverlay(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraController.stopPreview();
    }

    private void setupFilterList() {
        // The list scrolls horizontally, and the listener below records only the direction of the
        // last scroll.
        filterAdapter = new FilterAdapter(ccrv);
        LinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        ccrv.setLayoutManager(layoutManager);
        ccrv.setAdapter(filterAdapter);
        ccrv.setStopGlideWhenScrolling(false);
        ccrv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private boolean scrollingRight = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 滑动完成状态
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int currentItem = lm.findLastVisibleItemPosition();
                    int itemCount = lm.getItemCount();
                    if (itemCount > 0 && currentItem == itemCount - 1) {
                        if (!scrollingRight) {
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx > 0) {
                    scrollingRight = true;
                } else {
                    scrollingRight = false;
                }
            }
        });

        // By the time this runs, the adapter has already moved its highlight; the filter itself is
        // applied here.
        filterAdapter.setOnFilterClickListener(new FilterAdapter.OnFilterClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                applyFilterAt(position);
            }
        });
    }

    /**
     * Applies the row's filter with the current camera facing and vignette flag, then saves its
     * ordinal so that getFilters and onCreateView restore it next time.
     */
    private void applyFilterAt(int index) {
        FilterAdapter.FilterItem filterItem = filterAdapter.findFilterAt(index);
        if (filterItem != null) {
            if (filterItem.filterType >= 0) {
                cameraController.applyFilter(MagicFilterType.values()[filterItem.filterType],
                        frontCamera, lomoEnabled);
                AppSettings.setFilterIndex(filterItem.filterType);
            }
        }
    }

    /**
     * While the flash is off, the icon is dimmed to 76 on the front camera, where switchLight
     * cannot enable it, and drawn at 255 on the back camera.
     */
    private void updateLightIcon() {
        if (flashOn) {
            ivLight.setImageResource(R.mipmap.fragment_record_flash_on);
        } else {
            ivLight.setImageResource(R.mipmap.fragment_record_flash_off);
            if (cameraController.isFrontCamera()) {
                ivLight.setImageAlpha(76);
            } else {
                ivLight.setImageAlpha(255);
            }
        }
    }

    public interface SendCallback {
        void onSend(ChatMessage message, ArrayList<String> paths);
    }

    public void updateBottomButtons() {
        switch (recordState) {
            case "normal":
            case "recording":
            // The default case groups any unexpected state with normal and recording, hiding both
            // buttons.
            default:
                ivBottomLeft.setVisibility(View.GONE);
                ivBottomRight.setVisibility(View.GONE);
                if (!AppSettings.isRecordGuideShown()) {
                    GuideManager.getInstance().hideGuide(5);
                }
                break;

            case "recorded":
                ivBottomLeft.setVisibility(View.VISIBLE);
                ivBottomRight.setVisibility(View.VISIBLE);

                ivBottomLeft.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.fragment_message_undo));
                ivBottomRight.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.fragment_message_send));

                // Until a send sets the flag, guide 5 is shown anchored to the send button 500 ms
                // after entering recorded, and hidden in the other states.
                if (!AppSettings.isRecordGuideShown()) {
                    //显示录制指引
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            GuideManager.getInstance().showGuide(getActivity(),
                                    ivBottomRight,
                                    5,
                                    6);
                        }
                    };
                    handler.sendEmptyMessageDelayed(0, 500);
                }
                break;
        }
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    public int getLayoutId() {
        return R.layout.fragment_video_record;
    }

    /**
     * Names segment files and collects them. getVideoPath must run once per segment before it
     * stops, because onStopRecord appends lastPath from that latest call.
     */
    public class RecordVideoListener implements MagicBaseView.VideoRecordListener {

        String lastPath;

        @Override
        public String getVideoPath() {
            GameUserInfo userInfo = UserInfoManager.getInstance().getMyInfo();
            lastPath = (userInfo == null ? "" : userInfo.getName() + "_") + IdGenerator.generate();
            lastPath = MeowApp.getInstance().getUid() + "_" + IdGenerator.generate();
            // The generated name is turned into a file path under AppStorage's record type.
            return AppStorage.getFilePath(AppStorage.TYPE_RECORD, lastPath);
        }

        @Override
        public void onStartRecord(String path) {
            // Sets the same state that record() has already set when it started the segment.
            recordState = "recording";
        }

        @Override
        public void onStopRecord(String path) {
            segmentPaths.add(lastPath);
        }

        @Override
        public void onVideoPrepared() {

        }

        @Override
        public void onRecordError(String errMsg) {

        }

        @Override
        public String getLocalAudioPathName() {
            return null;
        }
    }

}
