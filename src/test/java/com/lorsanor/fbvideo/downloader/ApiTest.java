package com.lorsanor.fbvideo.downloader;

import com.lorsanor.fbvideo.downloader.api.FacebookClient;
import com.lorsanor.fbvideo.downloader.listener.ApiCallback;
import com.lorsanor.fbvideo.downloader.model.PreferenceManager;
import com.lorsanor.fbvideo.downloader.model.response.UserInfoResponse;
import com.lorsanor.fbvideo.downloader.model.response.VideosPagingResponse;
import com.lorsanor.fbvideo.downloader.model.vo.GroupPageVo;
import com.lorsanor.fbvideo.downloader.model.vo.VideoOnlineVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Issue 7: FacebookClient's five calls against the server stand-in, through the app's ApiCallback. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    private static final String TOKEN = "EAAT5Qx8Kd2nVb7Lp0wZr4Hy";
    private final FacebookClient api = FacebookClient.getInstance();

    @Test
    public void fiveCallsReturnTheSignedInUsersData() {
        PreferenceManager.getInstance().setFacebookAccessToken(TOKEN);

        Response<UserInfoResponse> user = call(api.fetchUserInfo());
        assertEquals(TOKEN, user.raw().request().url().queryParameter("access_token"));
        assertEquals("Alex Tester", user.body().getName());
        assertTrue(user.body().getPicture().getData().getUrl().endsWith("avatar.png"));

        assertEquals(Arrays.asList("2003", "2008"), videoIds(call(api.fetchVideos("")).body()));
        VideosPagingResponse first = call(api.fetchGroupVideos("3001", "")).body();
        assertEquals(Arrays.asList("2001", "2006"), videoIds(first));
        VideosPagingResponse last = call(api.fetchGroupVideos("3001", first.getPaging().getCursors().getAfter())).body();
        assertEquals(Arrays.asList("2009"), videoIds(last));
        assertNull(last.getPaging().getNext());

        assertEquals(Arrays.asList("3001", "3002"), groupIds(call(api.fetchGroups()).body().getData()));
        List<GroupPageVo> pages = call(api.fetchPages()).body().getData();
        assertEquals(Arrays.asList("4001", "4002"), groupIds(pages));
        assertEquals("Musician/Band", pages.get(1).getCategory());
    }

    @Test
    public void refusedTokenGivesNoBodyAndTheApiError() throws Exception {
        PreferenceManager.getInstance().setFacebookAccessToken("expired-token");

        Response<UserInfoResponse> user = call(api.fetchUserInfo());

        assertNull(user.body());
        assertEquals(400, user.code());
        assertTrue(user.errorBody().string().contains("OAuthException"));
    }

    /** Enqueues the call as the app does and waits for the answer on the main thread. */
    private static <T> Response<T> call(Call<T> call) {
        List<Response<T>> answer = new ArrayList<>();
        call.enqueue(new ApiCallback<T>(null) {
            @Override
            public void onApiResponse(Call<T> call, Response<T> response) {
                answer.add(response);
            }

            @Override
            public void onApiFailure(Call<T> call, Throwable t) {
                throw new AssertionError(t);
            }
        });
        assertTrue(AppDriver.await(() -> !answer.isEmpty()));
        return answer.get(0);
    }

    private static List<String> videoIds(VideosPagingResponse page) {
        List<String> ids = new ArrayList<>();
        for (VideoOnlineVo video : page.getData()) ids.add(video.getId());
        return ids;
    }

    private static List<String> groupIds(List<GroupPageVo> groups) {
        List<String> ids = new ArrayList<>();
        for (GroupPageVo group : groups) ids.add(group.getId());
        return ids;
    }
}
