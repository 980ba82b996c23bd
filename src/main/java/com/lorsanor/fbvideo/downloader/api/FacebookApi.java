/*
 * Declares Retrofit GET calls whose full path is passed at call time through @Url. The access
 * token and, for the two video listings, an after cursor are sent as query parameters. Each method
 * returns an unexecuted Call that the caller runs.
 */
package com.lorsanor.fbvideo.downloader.api;

import com.lorsanor.fbvideo.downloader.model.response.GroupResponse;
import com.lorsanor.fbvideo.downloader.model.response.PageResponse;
import com.lorsanor.fbvideo.downloader.model.response.UserInfoResponse;
import com.lorsanor.fbvideo.downloader.model.response.VideosPagingResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface FacebookApi {

    @GET
    Call<UserInfoResponse> getUserInfo(
            @Url String url,
            @Query("access_token") String token);

    /**
     * The after argument carries the paging cursor.
     */
    @GET
    Call<VideosPagingResponse> getVideosPaging(
            @Url String url,
            @Query("after") String after,
            @Query("access_token") String token);

    @GET
    Call<GroupResponse> getGroups(
            @Url String url,
            @Query("access_token") String token);

    /**
     * Uses the same response type as getVideosPaging, so the user and group video listings are
     * parsed into one model, cursor included.
     */
    @GET
    Call<VideosPagingResponse> getGroupVideos(
            @Url String url,
            @Query("after") String after,
            @Query("access_token") String token);

    @GET
    Call<PageResponse> getPages(
            @Url String url,
            @Query("access_token") String token);
}
