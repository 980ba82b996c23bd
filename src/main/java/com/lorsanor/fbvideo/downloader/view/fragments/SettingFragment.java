/*
 * Settings screen that shows the signed-in profile, app version, download folder and theme swatch,
 * with switches for storage permission, pattern lock, mobile-network downloads, HD and download
 * notifications. onViewReady fills the views, loads the profile, attaches the switch listeners and
 * registers for events; onResume then re-syncs every switch from preferences and permission state.
 * Programmatic setChecked calls run with the preference listeners detached, so syncing never
 * writes preferences back or starts a pattern flow. Pattern and folder choices run in other
 * activities and return through onActivityResult by request code, and a purchase event reloads the
 * profile and the remove-ads row.
 */
package com.lorsanor.fbvideo.downloader.view.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.FriendlySwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.colorpicker.ColorPickerDialog;
import com.android.colorpicker.ColorPickerSwatch;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.api.FacebookClient;
import com.lorsanor.fbvideo.downloader.listener.ApiCallback;
import com.lorsanor.fbvideo.downloader.controller.DownloadManager;
import com.lorsanor.fbvideo.downloader.controller.manager.EventDispatcher;
import com.lorsanor.fbvideo.downloader.model.ModelManager;
import com.lorsanor.fbvideo.downloader.model.response.UserInfoResponse;
import com.lorsanor.fbvideo.downloader.utils.AppLog;
import com.lorsanor.fbvideo.downloader.utils.AppUtil;
import com.lorsanor.fbvideo.downloader.utils.ImageUtils;
import com.lorsanor.fbvideo.downloader.utils.ShareUtils;
import com.lorsanor.fbvideo.downloader.utils.StringUtil;
import com.lorsanor.fbvideo.downloader.utils.VideoFileUtil;
import com.lorsanor.fbvideo.downloader.utils.pattern.PatternLockHelper;
import com.lorsanor.fbvideo.downloader.view.activities.ConfirmPatternActivity;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;
import com.lorsanor.fbvideo.downloader.view.activities.SetPatternActivity;
import com.lorsanor.fbvideo.downloader.view.dialogs.ConfirmDialog;
import com.lorsanor.fbvideo.downloader.view.dialogs.TutorialDialog;
import com.nononsenseapps.filepicker.FilePickerActivity;
import com.nononsenseapps.filepicker.Utils;
import com.squareup.otto.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.layoutRemoveAds)
    LinearLayout layoutRemoveAds;

    @BindView(R.id.ivAvatar)
    SimpleDraweeView ivAvatar;

    @BindView(R.id.ivCover)
    SimpleDraweeView ivCover;

    @BindView(R.id.switchStorage)
    FriendlySwitchCompat switchStorage;

    @BindView(R.id.layoutChangePattern)
    LinearLayout layoutChangePattern;

    @BindView(R.id.switchPattern)
    FriendlySwitchCompat switchPattern;

    @BindView(R.id.switchEnable3g)
    FriendlySwitchCompat switchEnable3g;

    @BindView(R.id.switchHD)
    FriendlySwitchCompat switchHD;

    @BindView(R.id.switchNotification)
    FriendlySwitchCompat switchNotification;

    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.tvVersion)
    TextView tvVersion;

    @BindView(R.id.ivSelectedTheme)
    AppCompatImageView ivSelectedTheme;

    @BindView(R.id.tvPath)
    TextView tvPath;

    @BindView(R.id.layoutAvatar)
    RelativeLayout layoutAvatar;

    /**
     * Stored so that syncSwitchStates and updatePatternSwitch can detach and reattach the same
     * instances around programmatic setChecked calls.
     */
    private CompoundButton.OnCheckedChangeListener patternListener;
    private CompoundButton.OnCheckedChangeListener notificationListener;
    private CompoundButton.OnCheckedChangeListener hdListener;
    private CompoundButton.OnCheckedChangeListener mobileNetworkListener;

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // onViewReady runs from a delayed post, so the fragment may already be removed when it
        // fires.
        if (!isAdded())
            return;
        refreshPreferenceViews();
        loadUserProfile();
        setupSwitchListeners();
        // Registration lets onIAP receive purchase events from the shared dispatcher.
        EventDispatcher.MANAGER.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume this can run before the delayed onViewReady, while the stored
        // listeners are still null; setupSwitchListeners attaches them afterwards.
        syncSwitchStates();
    }

    @Override
    public void onAccountChanged() {
        super.onAccountChanged();
        loadUserProfile();
    }

    private void refreshPreferenceViews() {
        tvPath.setText(preferences.getDownloadPath());

        int selectedColor = preferences.getThemeColor();
        // Zero means no theme has been saved yet, so the pink resource color is shown instead.
        if (selectedColor == 0) {
            selectedColor = getResources().getColor(R.color.pink);
        }
        this.ivSelectedTheme.setImageBitmap(ImageUtils.createColorBitmap(selectedColor));

        if (isAdded()) {
            // Fills the version_name template with a fixed version string.
            tvVersion.setText(String.format(getString(R.string.version_name), "1.9.7"));
        }
    }

    private void loadUserProfile() {
        // The network fetch happens only when no user is cached in the static ModelManager.sUserVo
        // and a non-blank access token exists. Otherwise the cached user is bound, or the avatar
        // block is hidden when there is none.
        if (ModelManager.sUserVo == null && !StringUtil.isNullOrBlank(preferences.getFacebookAccessToken())) {
            FacebookClient.getInstance().fetchUserInfo().enqueue(new ApiCallback<UserInfoResponse>(getMainActivity()) {
                @Override
                public void onApiResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                    if (response != null && response.body() != null) {
                        // Caching in the static field lets later calls skip the request for as
                        // long as the value stays set.
                        ModelManager.sUserVo = ModelManager.getUserInfo(response.body());
                        bindUserProfile();
                    }
                }

                @Override
                public void onApiFailure(Call<UserInfoResponse> call, Throwable t) {
                    // On failure the profile views are left as they were.
                    AppLog.logError("");
                }
            });
        } else {
            bindUserProfile();
        }
    }

    @Override
    public String getRefreshLabel() {
        return getString(R.string.logout);
    }

    private void setupSwitchListeners() {
        switchStorage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only turning the switch on while the permission is missing asks for it; the
                // grant result goes to the activity under request code 112. This listener stays
                // attached during syncSwitchStates, which never sets it checked without the
                // permission, so syncing cannot trigger a request.
                if (isChecked) {
                    boolean hasPermission = android.support.v4.content.ContextCompat.checkSelfPermission(getMainActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    if (!hasPermission) {
                        // Request external storage permission
                        ActivityCompat.requestPermissions(getMainActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                112);
                    }
                }
            }
        });

        patternListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Enabling with a stored pattern just saves the flag. Without one,
                // SetPatternActivity runs first, and its result under 1981 decides the final
                // state.
                if (isChecked) {
                    if (PatternLockHelper.hasPattern(getContext())) {
                        preferences.updatePattern(isChecked);
                        updatePatternSwitch();
                    } else {
                        startActivityForResult(new Intent(activity, SetPatternActivity.class),
                                1981);
                    }
                } else {
                    // Turning the switch off with no stored pattern returns without touching the
                    // preference; otherwise the current pattern must be confirmed before the flag
                    // is cleared.
                    if (!PatternLockHelper.hasPattern(getContext())) {
                        return;
                    }
                    openPatternLock(false);
                }

            }
        };
        switchPattern.setOnCheckedChangeListener(patternListener);
        this.mobileNetworkListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton btnSwitch, boolean state) {
                // This switch and the two below write straight through to preferences with no
                // further checks.
                preferences.updateDownloadMobileNetwork(state);
            }
        };
        switchEnable3g.setOnCheckedChangeListener(mobileNetworkListener);
        notificationListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.setShowDownloadNotification(isChecked);
            }
        };
        switchNotification.setOnCheckedChangeListener(notificationListener);
        hdListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.setDownloadInHD(isChecked);
            }
        };
        switchHD.setOnCheckedChangeListener(hdListener);
    }

    public void syncSwitchStates() {
        // Posted so it runs after the current lifecycle callback, and skipped if the fragment is
        // gone by then.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    boolean hasPermission = android.support.v4.content.ContextCompat.checkSelfPermission(getMainActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    // Once permission is granted the switch is shown on and disabled, since it
                    // cannot be revoked from here; while the permission is missing the switch
                    // stays enabled and off.
                    switchStorage.setEnabled(!hasPermission);
                    switchStorage.setChecked(hasPermission);

                    // Each listener is detached around setChecked, so restoring the stored value
                    // does not call the preference setter again.
                    switchHD.setOnCheckedChangeListener(null);
                    switchHD.setChecked(preferences.isDownloadInHD());
                    switchHD.setOnCheckedChangeListener(hdListener);

                    switchEnable3g.setOnCheckedChangeListener(null);
                    switchEnable3g.setChecked(preferences.isDownloadMobileNetwork());
                    switchEnable3g.setOnCheckedChangeListener(mobileNetworkListener);

                    switchNotification.setOnCheckedChangeListener(null);
                    switchNotification.setChecked(preferences.isShowDownloadNotification());
                    switchNotification.setOnCheckedChangeListener(notificationListener);

                    if (preferences.isAdRemoved()) {
                        layoutRemoveAds.setVisibility(View.GONE);
                    } else {
                        layoutRemoveAds.setVisibility(View.VISIBLE);
                    }

                    updatePatternSwitch();
                }
            }
        });
    }

    private void bindUserProfile() {
        // Can be reached from the async profile callback after the fragment has been removed.
        if (!isAdded())
            return;
        if (ModelManager.sUserVo != null) {
            tvName.setText(ModelManager.sUserVo.getName());
            this.ivAvatar.setController(ImageUtils.buildDraweeController(ModelManager.sUserVo.getPicture()));
            this.ivCover.setController(ImageUtils.buildDraweeController(ModelManager.sUserVo.getCover()));
            layoutAvatar.setVisibility(View.VISIBLE);
        } else {
            layoutAvatar.setVisibility(View.GONE);
        }
        // Repeated here so that reloading the profile after a purchase also hides the remove-ads
        // row.
        if (preferences.isAdRemoved()) {
            layoutRemoveAds.setVisibility(View.GONE);
        } else {
            layoutRemoveAds.setVisibility(View.VISIBLE);
        }
    }

    private void updatePatternSwitch() {
        // The change-pattern row appears only when the lock is enabled and a pattern is actually
        // stored.
        if (preferences.isEnablePattern() && PatternLockHelper.hasPattern(this.getContext())) {
            layoutChangePattern.setVisibility(View.VISIBLE);
        } else {
            layoutChangePattern.setVisibility(View.GONE);
        }
        switchPattern.setOnCheckedChangeListener(null);
        // Resets the switch to the saved flag; this is how a cancelled pattern flow flips the
        // switch back.
        switchPattern.setChecked(preferences.isEnablePattern());
        switchPattern.setOnCheckedChangeListener(patternListener);
    }

    @OnClick(R.id.layoutChangePattern)
    public void onSetPatternLock() {
        openPatternLock(true);
    }

    @OnClick(R.id.layoutAbout)
    public void onAbout() {
        // Tries a fixed browser package first and falls back to any handler of the URL when that
        // package is missing; the second start is not guarded.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://publisher.example/about/"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.chrome");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            activity.startActivity(intent);
        }
    }

    @OnClick(R.id.layoutRemoveAds)
    public void onRemoveAds() {
        // Assumes a MainActivity host; getMainActivity returns null otherwise.
        getMainActivity().startPurchase();
    }

    @OnClick(R.id.layoutTip)
    public void onTutorial() {
        new TutorialDialog(getContext()).show();
    }

    @OnClick(R.id.layoutShare)
    public void onShare() {
        ShareUtils.shareApp(getMainActivity());
    }

    @OnClick(R.id.layoutTheme)
    public void onTheme() {
        // The order of the palette array defines the theme indexes used when a color is selected.
        final int[] colors = getResources().getIntArray(R.array.colors);
        int selectedColor = preferences.getThemeColor();
        if (selectedColor == 0) {
            selectedColor = getResources().getColor(R.color.pink);
        }

        ColorPickerDialog colorPickerDialog = new ColorPickerDialog();
        colorPickerDialog.initialize(R.string.select_theme, colors, selectedColor, 5, 2);

        // Handle the selected theme color
        colorPickerDialog.setOnColorSelectedListener(new ColorPickerSwatch.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                // Zero is ignored, matching its meaning of no saved color.
                if (color == 0)
                    return;
                preferences.updateThemeColor(color);
                ivSelectedTheme.setImageBitmap(ImageUtils.createColorBitmap(color));
                // Only colors in the palette have a theme index to apply. Any other color is saved
                // and previewed but not applied. Downloads are paused before the theme is
                // applied.
                for (int i = 0; i < colors.length; i++) {
                    // For example, picking the third palette entry passes index 2 and stops the
                    // search.
                    if (color == colors[i]) {
                        DownloadManager.getInstance().pauseAll();
                        AppUtil.applyThemeColor(getMainActivity(), i, false);
                        break;
                    }
                }
            }
        });
        // Shown with the fragment manager that holds this fragment, tagged with the class name.
        colorPickerDialog.show(getFragmentManager(), SettingFragment.class.getSimpleName());
    }

    @OnClick(R.id.layoutPolicy)
    public void onPrivacyPolicy() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://publisher.example/privacy-policy/"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.chrome");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            activity.startActivity(intent);
        }
    }

    @OnClick(R.id.layoutRating)
    public void onClickRate() {
        ShareUtils.rateApp(getContext());
    }

    @OnClick(R.id.layoutMoreApp)
    public void onClickMore() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
        startActivity(intent);
    }

    @OnClick(R.id.layoutFeedBack)
    public void onClickFeedback() {
        ShareUtils.sendFeedback(getContext(), "");
    }

    @OnClick(R.id.layoutDownloadPath)
    public void onChangeDownloadPath() {
        new ConfirmDialog(getContext(), R.string.change_download_path_confirm, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onChoice(int optionId) {
                // Only option 0 opens the picker, in single-directory mode with folder creation
                // allowed, starting at the current download path; any other choice does nothing.
                switch (optionId) {
                    case 0:
                        Intent i = new Intent(getContext(), FilePickerActivity.class);
                        i.putExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, false);
                        i.putExtra(FilePickerActivity.EXTRA_ALLOW_CREATE_DIR, true);
                        i.putExtra(FilePickerActivity.EXTRA_MODE, FilePickerActivity.MODE_DIR);
                        i.putExtra(FilePickerActivity.EXTRA_START_PATH, preferences.getDownloadPath());
                        startActivityForResult(i, 114);
                        break;
                }
            }
        }).show();
    }

    private void openPatternLock(boolean isChange) {
        Bundle args = new Bundle();
        // The extras tell ConfirmPatternActivity who the caller is and whether this is a change. A
        // change returns under 1982 and a disable under 1981, the same code the set-pattern flow
        // uses.
        args.putString("REQUEST_CODE_CONFIRM_FROM", MainActivity.class.getSimpleName());
        args.putBoolean("REQUEST_CODE_CONFIRM_CHANGE", isChange);
        Intent intent = new Intent(getContext(), ConfirmPatternActivity.class);
        intent.putExtras(args);
        if (isChange) {
            startActivityForResult(intent, 1982);
        } else {
            startActivityForResult(intent, 1981);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from both setting a pattern and confirming a disable arrive under 1981. On
        // RESULT_OK the switch's current position is saved, which is true after setting a pattern
        // and false after confirming a disable. Either way updatePatternSwitch then re-syncs, so
        // turning the switch off and cancelling the confirmation leaves the flag true and the
        // switch back on.
        if (requestCode == 1981 && data == null) {
            if (resultCode == Activity.RESULT_OK) {
                preferences.updatePattern(switchPattern.isChecked());
            }
            updatePatternSwitch();
        } else if (requestCode == 1980 && data == null) {
        } else if (requestCode == 114 && resultCode == Activity.RESULT_OK) {
            // Reads the returned intent's multiple-selection flag and goes on only for a single
            // chosen folder.
            if (!data.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) {
                Uri uri = data.getData();
                String path = Utils.getFileForUri(uri).toString();
                tvPath.setText(path);
                // Files are moved before updateDownloadPath because the source folder is read from
                // the still-unchanged preference; all download entries are then removed from the
                // manager.
                VideoFileUtil.moveFilesInDirectory(preferences.getDownloadPath(), path);
                preferences.updateDownloadPath(path);
                AppLog.logErrorWithTag("", "path = " + path);
                DownloadManager.getInstance().removeAllVideos(getContext());
            }
        }
    }

    @Subscribe
    public void onIAP(EventDispatcher.IapEvent event) {
        if (!isAdded())
            return;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadUserProfile();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getTitleResId() {
        return R.string.tab_setting;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_setting;
    }
}
