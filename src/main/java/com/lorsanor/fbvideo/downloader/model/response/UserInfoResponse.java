package com.lorsanor.fbvideo.downloader.model.response;

import com.lorsanor.fbvideo.downloader.model.vo.Cover;
import com.lorsanor.fbvideo.downloader.model.vo.Picture;

/**
 * A class for mapping the signed-in user's profile from the api: id, name, cover and picture.
 */
public class UserInfoResponse {
    protected String id;
    protected String name;
    protected Cover cover;
    protected Picture picture;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Cover getCover() {
        return cover;
    }

    public Picture getPicture() {
        return picture;
    }
}
