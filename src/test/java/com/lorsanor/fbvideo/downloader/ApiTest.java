package com.lorsanor.fbvideo.downloader;

import com.lorsanor.fbvideo.downloader.api.FacebookClient;
import com.lorsanor.fbvideo.downloader.listener.ApiCallback;
import com.lorsanor.fbvideo.downloader.model.PreferenceManager;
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
import static org.junit.Assert.assertTrue;

/** Issue 7: FacebookClient's calls against the server stand-in, through the app's ApiCallback. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    private static final String TOKEN = "EAAT5Qx8Kd2nVb7Lp0wZr4Hy";
    private final FacebookClient api = FacebookClient.getInstance();

    /** The two calls that only the screens no user reaches make; the jobs' tests run the other three. */
    @Test
    public void videosAndGroupsOfTheSignedInUser() {
        PreferenceManager.getInstance().setFacebookAccessToken(TOKEN);

        assertEquals(Arrays.asList("2003", "2008"), videoIds(call(api.fetchVideos("")).body()));
        assertEquals(Arrays.asList("3001", "3002"), groupIds(call(api.fetchGroups()).body().getData()));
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
