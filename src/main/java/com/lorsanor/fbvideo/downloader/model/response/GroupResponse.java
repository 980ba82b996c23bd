/*
 * Wraps the data list of GroupPageVo entries from a response; setData stores the given list itself
 * and getData hands back that same reference.
 */
package com.lorsanor.fbvideo.downloader.model.response;

import com.lorsanor.fbvideo.downloader.model.vo.GroupPageVo;

import java.util.ArrayList;

/**
 * A class for mapping the response from api.
 *
 */
public class GroupResponse {
    protected ArrayList<GroupPageVo> data;

    public ArrayList<GroupPageVo> getData() {
        return data;
    }

    public void setData(final ArrayList<GroupPageVo> data) {
        this.data = data;
    }
}
