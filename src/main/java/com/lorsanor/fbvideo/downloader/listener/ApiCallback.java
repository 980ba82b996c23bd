package com.lorsanor.fbvideo.downloader.listener;

import com.lorsanor.fbvideo.downloader.view.activities.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback of the API calls. With showWaiting the activity's waiting dialog is shown
 * while the call runs; it is dismissed before the answer is handed on.
 */
public abstract class ApiCallback<T> implements Callback<T> {
    private final BaseActivity activity;
    private final boolean showWaiting;

    public ApiCallback(BaseActivity activity) {
        this(activity, false);
    }

    public ApiCallback(BaseActivity activity, boolean showWaiting) {
        this.activity = activity;
        this.showWaiting = showWaiting;
        if (showWaiting && activity != null) {
            activity.showWaiting(true);
        }
    }

    public abstract void onApiResponse(Call<T> call, Response<T> response);

    public abstract void onApiFailure(Call<T> call, Throwable t);

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        dismissWaiting();
        onApiResponse(call, response);
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        dismissWaiting();
        onApiFailure(call, t);
    }

    private void dismissWaiting() {
        if (showWaiting && activity != null) {
            activity.dismissWaitingDialog();
        }
    }
}
