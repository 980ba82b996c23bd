/*
 * Base for the app's screen fragments. onCreateView inflates the subclass layout only on its first
 * call and keeps it in rootView, so later calls detach and return the same view, binding it with
 * ButterKnife each time. After a fresh inflation only, and after the platform medium animation
 * delay, it calls onViewReady, then onDeferredCreate. The toast, waiting-dialog and
 * ad-then-navigate helpers go through the hosting MainActivity and do nothing when there is no
 * host or the host is another type.
 */
package com.lorsanor.fbvideo.downloader.view.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.model.PreferenceManager;
import com.lorsanor.fbvideo.downloader.utils.AppLog;
import com.lorsanor.fbvideo.downloader.utils.ViewUtils;
import com.lorsanor.fbvideo.downloader.view.activities.BaseActivity;
import com.lorsanor.fbvideo.downloader.view.activities.MainActivity;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {

    public static final String TAG = "a";
    public static final String CLASS_NAME = BaseFragment.class.getCanonicalName();

    public BaseActivity activity;

    protected PreferenceManager preferences;

    /**
     * Kept after onDestroyView, so a recreated view shows the same widgets and state instead of a
     * fresh inflation.
     */
    public View rootView;

    private Bundle extraArgs;

    /**
     * False from a fresh inflation until the delayed setup finishes, true when rootView is reused,
     * and reset by onDestroyView.
     */
    protected boolean viewInflated = false;

    /**
     * Reported by isDataLoaded; this class starts it at false and never changes it.
     */
    protected boolean dataLoaded = false;

    @SuppressWarnings("unchecked")
    protected <V> V findView(int id) {
        // The cast is unchecked, so a type mismatch shows up as ClassCastException at the caller's
        // assignment; rootView must already be set.
        return (V) rootView.findViewById(id);
    }

    public abstract int getTitleResId();

    public void onAccountChanged() {
    }

    public synchronized void onRefreshed() {
    }

    public void onRefreshRequested() {
    }

    public String getRefreshLabel() {
        return getString(R.string.refresh_videos);
    }

    protected abstract int getLayoutResId();

    public void onRestore(Bundle state) {
    }

    public Bundle getExtraArgs() {
        return this.extraArgs;
    }

    public void setExtraArgs(Bundle extraArgs) {
        this.extraArgs = extraArgs;
    }

    public boolean isDataLoaded() {
        return this.dataLoaded;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This cast is outside the try block, so a host that is not a BaseActivity throws
        // ClassCastException to the caller.
        activity = (BaseActivity) getActivity();
        preferences = PreferenceManager.getInstance();
        try {
            if (rootView == null) {
                rootView = inflater.inflate(getLayoutResId(), container, false);
                viewInflated = false;
            } else {
                // A retained view may still sit in the previous container, and a view can have
                // only one parent, so it is removed before being returned for re-adding.
                viewInflated = true;
                if (rootView.getParent() != null) {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
            }
            ButterKnife.bind(this, rootView);
            if (!viewInflated) {
                // Posted to the creating thread's looper after config_mediumAnimTime milliseconds;
                // the fragment may be detached by then, which is why subclasses check isAdded in
                // onViewReady.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onViewReady();
                        onDeferredCreate(savedInstanceState);
                        // Set only after both hooks have run, so subclasses still see false during
                        // their own setup.
                        viewInflated = true;
                        ViewUtils.setupView(getActivity(), rootView);
                    }
                }, getResources().getInteger(android.R.integer.config_mediumAnimTime));
            }
        } catch (Exception e) {
            // Inflate and bind failures are printed and swallowed; the returned rootView may then
            // be null.
            e.printStackTrace();
        }
        return rootView;
    }

    protected void onDeferredCreate(Bundle savedInstanceState) {
    }

    protected void onViewReady() {
    }

    @Override
    public void onDestroyView() {
        viewInflated = false;
        super.onDestroyView();
    }

    protected void showToast(String message) {
        if (getActivity() != null && message != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    protected void showToastRes(int messageResId) {
        if (getActivity() != null && messageResId > 0) {
            Toast.makeText(getActivity(), messageResId, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Method to show interstitial advertisement
     *
     * @param fragmentClass - which we will show content after closed advertisement. Should be BaseFragment;
     * @param args          - Bundle for Fragment
     */
    protected void openAdThen(final Class<? extends BaseFragment> fragmentClass, final Bundle args) {
        if (getMainActivity() != null) {
            // The usage counter is bumped before the ad is requested, and only when a MainActivity
            // hosts this fragment.
            preferences.updateUsingCounter();
            getMainActivity().showInterstitial(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Navigation waits for the ad to close and checks the host again, since the
                    // fragment may have been detached meanwhile.
                    if (getMainActivity() != null) getMainActivity().showFragment(fragmentClass, args);
                }
            });
        }
    }

    public void showWaiting(boolean cancellable) {
        if (getMainActivity() != null) {
            getMainActivity().showWaiting(cancellable);
        }
    }

    public boolean dismissWaitingDialog() {
        if (getMainActivity() != null) {
            return getMainActivity().dismissWaitingDialog();
        }
        return false;
    }

    public synchronized MainActivity getMainActivity() {
        // Null when detached or when the host is another activity type; every caller in this class
        // checks for that.
        if (getActivity() == null || !(MainActivity.class.isInstance(getActivity())))
            return null;
        return (MainActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.logDebug(TAG, "Fragment OnDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Reflection clears the support Fragment's private child fragment manager field after
            // detaching; if the field is absent or inaccessible, the error is printed and
            // detaching continues.
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            field.set(this, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
