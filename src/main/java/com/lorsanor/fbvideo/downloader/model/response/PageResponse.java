/*
 * Same shape as the group response: a data list of GroupPageVo entries, held by reference and null
 * until setData is called.
 */
package com.lorsanor.fbvideo.downloader.model.response;

import com.lorsanor.fbvideo.downloader.model.vo.GroupPageVo;

import java.util.ArrayList;

public class PageResponse {

    protected ArrayList<GroupPageVo> data;

    public ArrayList<GroupPageVo> getData() {
        return data;
    }

    public void setData(final ArrayList<GroupPageVo> data) {
        this.data = data;
    }
}
