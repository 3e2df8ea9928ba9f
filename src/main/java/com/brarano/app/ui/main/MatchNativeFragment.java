/*
 * Shows the device camera's preview in a TextureView while the page is visible and camera and
 * audio permissions are held. Permission checks run when the view is created and on each show.
 * Each check leads either to a settings dialog or to showPreview, which creates the texture view
 * once and adds it to the container. Hiding or pausing takes the view out of the container. The
 * texture callbacks point the shared CameraManager at the surface and stop the camera, so
 * attaching and detaching the view is what drives the camera.
 */
package com.brarano.app.ui.main;

import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarano.app.R;
import com.brarano.app.logic.CameraManager;
import com.brarano.app.logic.camera.CameraParams;
import com.brarano.app.logic.liveroom.player.LRTextureView;
import com.brarano.app.util.permission.PermissionUtils;
import com.brarano.app.ui.base.BaseFragment;
import com.brarano.app.ui.dialog.DialogActionListener;
import com.brarano.app.ui.dialog.DialogFactory;
import com.brarano.app.ui.dialog.PermissionDialog;

public class MatchNativeFragment extends BaseFragment implements TextureView.SurfaceTextureListener {

    @BindView(R.id.fLayout) FrameLayout frameLayout;
    /**
     * Created once by initTextureView and kept across hide and show. Only its place in the
     * container changes.
     */
    LRTextureView textureView;
    @BindView(R.id.tvPriceChat) TextView tvPriceChat;
    private PermissionDialog permissionDialog;

    /**
     * True between onCreateView and onDestroyView, so onShow never tries to show a preview without
     * a bound container.
     */
    private boolean active;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_native, container, false);
        ButterKnife.bind(this, view);
        active = true;
        requestPermissions();
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        active = false;
    }

    @Override
    protected boolean isAutoRefresh() {
        return false;
    }

    @Override
    protected void onShow() {
        super.onShow();
        if (active) {
            checkPermissions();
        }
    }

    @Override
    protected void onHide() {
        super.onHide();
        hidePreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing also detaches the view, so the camera stops when the activity leaves the
        // foreground, even while the page stays selected.
        hidePreview();
    }

    @OnClick(R.id.fLayout)
    public void onMatchClicked() {
    }

    @OnClick(R.id.ivMatchLog)
    public void onMatchLogClicked() {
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

    private void checkPermissions() {
        boolean hasCam = PermissionUtils.hasPermission(this.getActivity(), PermissionUtils.PermissionType.CAMERA);
        boolean hasAudio = PermissionUtils.hasPermission(this.getActivity(), PermissionUtils.PermissionType.AUDIO);

        // A missing camera adds 1 and missing audio adds 2. For example, only the camera missing
        // gives 1 and the camera hint. A sum of 0 means both permissions are held, and the preview
        // is shown.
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
            // The dialog is built by the first failed check and reused afterwards. Its first
            // action opens the app's settings.
            if (permissionDialog == null) {
                permissionDialog = DialogFactory.showPermissionDialog(getActivity(), new DialogActionListener() {
                    @Override
                    public void onAction(int which, DialogActionListener.DialogAction action) {
                        if (which == 0) {
                            PermissionUtils.openSettings(MatchNativeFragment.this.getActivity());
                        }
                    }
                });

            } else if (!permissionDialog.isShowing()) {
                permissionDialog.show();
            }

        } else {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }

            showPreview();
        }
    }

    private void initTextureView() {
        if (textureView == null) {
            textureView = new LRTextureView(getActivity());
            textureView.setSurfaceTextureListener(this);
        }
    }

    private void attachTextureView() {
        FrameLayout container = getContainer();
        // The view is removed first because addView throws IllegalStateException for a child that
        // already has a parent. That happens when showPreview runs twice without a hide in
        // between.
        container.removeView(textureView);

        textureView.setVisibility(View.VISIBLE);

        // Index 0 places the preview beneath the container's other children, centred at its own
        // size.
        FrameLayout.LayoutParams videoLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        container.addView(textureView, 0, videoLayoutParams);
    }

    private void detachTextureView() {
        FrameLayout container = getContainer();

        // Takes only the texture view out of the container; it is kept for reuse.
        if (container != null && container.getChildCount() > 0) {
            container.removeView(textureView);
        }

        if (textureView != null) {
            textureView.setVisibility(View.GONE);
        }
    }

    private FrameLayout getContainer() {
        return frameLayout;
    }

    private void showPreview() {
        initTextureView();
        attachTextureView();
    }

    private void hidePreview() {
        detachTextureView();
    }

    /**
     * Runs once the attached view has a surface. The camera preview is sent to that surface, and,
     * when CameraManager has parameters, the view is given the preview width and height.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        CameraManager.getInstance().setPreviewTexture(surface, true);
        CameraParams params = CameraManager.getInstance().getCameraParams();
        if(params != null) {
            int ph = params.getPreviewHeight();
            int pw = params.getPreviewWidth();
            if(textureView != null) {
                textureView.setVideoSize(pw, ph);
            }
        }
    }

    /**
     * Runs when the view leaves the window on hide or pause, so the camera stops every time the
     * preview is detached. Returning true lets the TextureView release the surface itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        CameraManager.getInstance().stopCamera();
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

}
