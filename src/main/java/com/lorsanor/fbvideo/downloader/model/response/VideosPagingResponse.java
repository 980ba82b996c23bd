package com.lorsanor.fbvideo.downloader.model.response;

import com.lorsanor.fbvideo.downloader.model.vo.VideoOnlineVo;

import java.util.ArrayList;

/**
 * A class for mapping one page of videos from the api, with the paging that leads to the next one.
 */
public class VideosPagingResponse {
    protected ArrayList<VideoOnlineVo> data;
    protected Paging paging;

    public ArrayList<VideoOnlineVo> getData() {
        return data;
    }

    public Paging getPaging() {
        return paging;
    }

    /**
     * next is the address of the next page, blank on the last one; cursors.after is the cursor to
     * ask it with.
     */
    public static class Paging {
        protected String next;
        protected Cursors cursors;

        public String getNext() {
            return next;
        }

        public Cursors getCursors() {
            return cursors;
        }
    }

    public static class Cursors {
        protected String after;

        public String getAfter() {
            return after;
        }
    }
}
