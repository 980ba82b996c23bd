/*
 * Builds one Retrofit-backed FacebookApi behind a lazily created singleton and wraps its calls.
 * Each fetch method combines a path constant from AppConstants with the access token read from
 * PreferenceManager at that moment, and returns the Call unexecuted. The public gson instance is
 * shared by the Retrofit converter and any other code that reads it.
 */
package com.lorsanor.fbvideo.downloader.api;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorsanor.fbvideo.downloader.model.PreferenceManager;
import com.lorsanor.fbvideo.downloader.model.response.GroupResponse;
import com.lorsanor.fbvideo.downloader.model.response.PageResponse;
import com.lorsanor.fbvideo.downloader.model.response.UserInfoResponse;
import com.lorsanor.fbvideo.downloader.model.response.VideosPagingResponse;
import com.lorsanor.fbvideo.downloader.prefs.AppConstants;

import io.realm.RealmObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class FacebookClient {
    /**
     * Set by the first getInstance call, then returned by every later call.
     */
    private static FacebookClient instance = null;
    private FacebookApi api;

    /**
     * Skips only fields whose declaring class is exactly RealmObject, so fields declared in
     * subclasses are still serialized. With HTML escaping disabled, characters such as < > & = are
     * written as they are rather than as unicode escapes.
     */
    public static Gson gson = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getDeclaringClass().equals(RealmObject.class);
                }
                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .disableHtmlEscaping()
            .create();

    private FacebookClient(FacebookApi api) {
        this.api = api;
    }

    /**
     * Only the first call builds the HTTP stack. Later calls return the stored object without
     * reading any settings again.
     */
    public static FacebookClient getInstance() {
        if(instance == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // Request lines carry the access token as a query parameter, so they are not logged
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);
            // Connecting and reading each give up after 60 seconds. The first interceptor adds a
            // form-urlencoded Content-Type header to every request, GETs included, before the
            // logging interceptor sees it.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request().newBuilder()
                                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                                    .build();
                            return chain.proceed(request);
                        }
                    })
                    .addInterceptor(logging)
                    .build();
            // Relative paths passed through @Url are resolved against BASE_URL. JSON bodies are
            // parsed with the gson configured above.
            Retrofit retrofit = new Retrofit.Builder()
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .baseUrl(AppConstants.BASE_URL)
                    .client(okHttpClient)
                    .build();
            FacebookClient.instance = new FacebookClient(retrofit.create(FacebookApi.class));
        }
        return instance;
    }

    public Call<UserInfoResponse> fetchUserInfo() {
        // The token is read on each call, so a token saved after login is used without rebuilding
        // the client.
        return api.getUserInfo(AppConstants.USER_INFO_PATH, PreferenceManager.getInstance().getFacebookAccessToken());
    }

    public Call<VideosPagingResponse> fetchVideos(String after) {
        // The after parameter is passed as the paging cursor, not as the request path.
        return api.getVideosPaging(AppConstants.VIDEOS_PATH, after, PreferenceManager.getInstance().getFacebookAccessToken());
    }

    public Call<GroupResponse> fetchGroups() {
        return api.getGroups(AppConstants.GROUPS_PATH, PreferenceManager.getInstance().getFacebookAccessToken());
    }

    /**
     * Fills any {groupId} placeholder in the path constant. A null groupId makes String.replace
     * throw NullPointerException before any request is built.
     */
    public Call<VideosPagingResponse> fetchGroupVideos(String groupId, String after) {
        return api.getGroupVideos(AppConstants.GROUP_VIDEOS_PATH.replace("{groupId}", groupId), after, PreferenceManager.getInstance().getFacebookAccessToken());
    }

    public Call<PageResponse> fetchPages() {
        return api.getPages(AppConstants.PAGES_PATH, PreferenceManager.getInstance().getFacebookAccessToken());
    }


}
