package com.lorsanor.fbvideo.downloader.api;

import com.lorsanor.fbvideo.downloader.model.response.GroupResponse;
import com.lorsanor.fbvideo.downloader.model.response.PageResponse;
import com.lorsanor.fbvideo.downloader.model.response.UserInfoResponse;
import com.lorsanor.fbvideo.downloader.model.response.VideosPagingResponse;

import retrofit2.Call;
import retrofit2.b.f;
import retrofit2.b.t;
import retrofit2.b.x;

/**
 * Every method takes its relative path from the caller, usually a decoded constant from
 * AppConstants, rather than a fixed path. The token is always bound under the name access_token.
 */
public interface FacebookApi {

    @f
    Call<UserInfoResponse> getUserInfo(
            @x String url,
            @t(a = "access_token") String token);

    /**
     * The after argument carries the paging cursor, and callers pass it in a parameter they name
     * url.
     */
    @f
    Call<VideosPagingResponse> getVideosPaging(
            @x String url,
            @t(a = "after") String after,
            @t(a = "access_token") String token);

    @f
    Call<GroupResponse> getGroups(
            @x String url,
            @t(a = "access_token") String token);

    @f
    Call<VideosPagingResponse> getGroupVideos(
            @x String url,
            @t(a = "after") String after,
            @t(a = "access_token") String token);

    @f
    Call<PageResponse> getPages(
            @x String url,
            @t(a = "access_token") String token);
}
