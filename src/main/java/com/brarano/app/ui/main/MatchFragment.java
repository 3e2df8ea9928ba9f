/*
 * Shows a live camera preview for random matching once camera and audio permissions are held.
 * Creating the view asks for both permissions. Every outcome of that request, and every time the
 * page is shown, goes through checkPermissions, which either shows a dialog pointing to the
 * settings or starts the preview. Starting the preview builds a MagicCameraView inside fLayout
 * when none exists, opens a CameraController on it once per view, applies a filter after a delay
 * and updates the price label. Hiding the page stops the preview; destroying the view releases the
 * camera view and drops the controller.
 */
package com.brarano.app.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarano.app.R;
import com.brarano.app.common.mcamera.CameraController;
import com.brarano.app.util.ResourceUtils;
import com.brarano.app.util.TimerUtils;
import com.brarano.app.util.permission.PermissionUtils;
import com.brarano.app.util.callback.TaskCallback;
import com.brarano.app.logic.videogame.GameManager;
import com.brarano.app.logic.videogame.model.GameUserInfo;
import com.brarano.app.ui.Navigator;
import com.brarano.app.ui.base.BaseFragment;
import com.brarano.app.ui.dialog.DialogActionListener;
import com.brarano.app.ui.dialog.DialogFactory;
import com.brarano.app.ui.dialog.PermissionDialog;
import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.widget.MagicCameraView;

public class MatchFragment extends BaseFragment {

    @BindView(R.id.fLayout) FrameLayout fLayout;
    /**
     * Built in code by initCameraView, not bound from the layout. Null means no preview view
     * exists yet.
     */
    MagicCameraView cameraView;
    @BindView(R.id.tvPriceChat) TextView tvPriceChat;

    /**
     * Created by the first openCamera after each view creation and cleared in onDestroyView. This
     * is why the delayed filter task checks it for null.
     */
    private CameraController cameraController;
    /**
     * Created by the first failed permission check and reused afterwards. It is shown again only
     * when it is hidden.
     */
    private PermissionDialog permissionDialog;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.random_match_call_activity, container, false);
        ButterKnife.bind(this, view);

        // The permission result comes back through checkPermissions, which may in turn call
        // startPreview.
        requestPermissions();
        initCameraView();

        return view;
    }

    /**
     * Returns true only when it has just created and added a new camera view, which tells
     * startPreview to wait before opening the camera. Returns false when a view already exists.
     */
    private boolean initCameraView() {
        if (cameraView == null) {
            // Clears any leftover children of the container before the new view is added.
            // cameraView is null at this point, so no old view gets destroyed.
            releaseCameraView();

            cameraView = new MagicCameraView(getActivity());
            // Tapping the preview opens the random match screen.
            cameraView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {onCameraClick();
                }
            });
            fLayout.addView(cameraView);
            return true;
        }

        return false;
    }

    /**
     * Tolerates a null container and a null camera view. Either way, cameraView ends up null, so
     * the next initCameraView builds a fresh one.
     */
    public void releaseCameraView() {
        if (fLayout != null && fLayout.getChildCount() > 0) {
            fLayout.removeAllViews();
        }

        if (cameraView != null) {
            cameraView.onDestroy();
        }

        cameraView = null;
    }

    /** The next view of this page builds its own camera view, attached to a new controller. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseCameraView();
        cameraController = null;
    }

    public void onCameraClick() {
        Navigator.showRandomMatch();
    }

    @OnClick(R.id.ivMatchLog)
    public void onMatchLogClicked () {
        Navigator.showMainTab(3);
    }

    private void requestPermissions() {
        PermissionUtils.with(this)
                .add(PermissionUtils.PermissionType.CAMERA)
                .add(PermissionUtils.PermissionType.AUDIO)
                .request(new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted(int requestCode) {
                        checkPermissions();
                    }

                    @Override
                    public void onDenied(int requestCode) {
                        checkPermissions();
                    }

                    @Override
                    public void onNeverAskAgain(int requestCode) {
                        checkPermissions();
                    }
                });
    }

    /**
     * Sums one value per missing permission: a missing camera adds 1 and missing audio adds 2. For
     * example, only audio missing gives 2 and picks the audio hint, and both missing gives 3. A
     * sum of 0 leaves hint null, which starts the preview.
     */
    private void checkPermissions() {
        boolean hasCam = PermissionUtils.hasPermission(this, PermissionUtils.PermissionType.CAMERA);
        boolean hasAudio = PermissionUtils.hasPermission(this, PermissionUtils.PermissionType.AUDIO);

        int lockPermission = 0;

        if (!hasCam) {
            lockPermission += 1;
        }

        if (!hasAudio) {
            lockPermission += 2;
        }

        String hint = null;
        switch (lockPermission) {
            case 1:
                hint = getResources().getString(R.string.perm_camera_hint);
                break;

            case 2:
                hint = getResources().getString(R.string.perm_audio_hint);
                break;

            case 3:
                hint = getResources().getString(R.string.perm_camera_audio_hint);
                break;
        }

        if (hint != null) {
            if (permissionDialog == null) {
                permissionDialog = DialogFactory.showPermissionDialog(getActivity(), new DialogActionListener() {
                    @Override
                    public void onAction(int which, DialogActionListener.DialogAction action) {
                        // Action index 0 opens the app's settings, where the user can grant the
                        // denied permissions; other actions do nothing here.
                        if (which == 0) {
                            PermissionUtils.openSettings(getActivity());
                        }
                    }
                });

            } else if (!permissionDialog.isShowing()) {
                permissionDialog.show();
            }

        } else {
            // With every permission granted, any dialog left open by an earlier failed check is
            // closed before the preview starts.
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }

            startPreview();
        }
    }


    private void updatePriceText() {
        // Gender 1 gets the match price text and any other gender gets the diamonds text. Nothing
        // changes when there is no own user info or the label is unbound.
        GameUserInfo gameUserInfo = GameManager.getInstance().getSelf();
        if(gameUserInfo != null && tvPriceChat != null){
            int female = 1;
            if(female == gameUserInfo.getGender()){
                tvPriceChat.setText(String.format(ResourceUtils.getString(R.string.random_match_price),gameUserInfo.getMatchPrice()));
            }   else {
                tvPriceChat.setText(String.format(ResourceUtils.getString(R.string.random_match_diamonds),gameUserInfo.getMatchDiamonds()));
            }
        }
    }

    private void startPreview() {
        boolean isNewOpen = initCameraView();

        // A freshly added view gets a 100 ms delay before the camera is opened on it. An existing
        // view is opened at once.
        if (isNewOpen) {
            TimerUtils.schedule(100L, new TaskCallback() {
                @Override
                public void onCallback(Object... params) {
                    openCamera();
                }
            });

        } else {
            openCamera();
        }
    }

    private void openCamera() {
        // Only the first call in each view's lifetime builds and attaches a controller. Later
        // calls, such as those from onShow, just restart its preview.
        if (cameraController == null) {
            cameraController = new CameraController();

            cameraController.attachView(cameraView, false);

            // apply the filter after a delay
            TimerUtils.schedule(2000L, new TaskCallback() {
                @Override
                public void onCallback(Object... params) {
                    // The view may be destroyed during the 2000 ms wait, which leaves the
                    // controller null.
                    if (cameraController != null) {
                        cameraController.applyFilter(MagicFilterType.NONE, false, true);
                    }
                }
            });
        }

        if (cameraController != null) {
            cameraController.startPreview();
        }

        // update match text
        updatePriceText();
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Rechecks every time the page is shown, so permissions granted in the settings start the
        // preview on return.
        checkPermissions();
    }

    @Override
    protected void onHide() {
        super.onHide();
        // Only the preview stops here. The controller and the view are kept, so that onShow can
        // restart them.
        if (cameraController != null) {
            cameraController.stopPreview();
        }
    }

    @Override
    protected boolean isAutoRefresh() {
        return false;
    }
}
