/*
 * Holds one video's download record as a Realm model that Parceler can parcel: identifiers, title,
 * URL, quality, duration and uploader, plus progress, status, sizes, favourite and history flags,
 * and a saved date. Each public getter and setter calls the matching realmGet$ or realmSet$
 * method, and those read or write the plain fields here, so a subclass overriding them decides
 * what callers see. isPrepareDeleting is the one exception, with accessors that touch the field
 * directly. The constructor injects a Realm context only when the instance is a RealmObjectProxy.
 * equals compares records by fbVideoId alone.
 */
package com.lorsanor.fbvideo.downloader.model.vo;

import com.google.gson.annotations.Expose;

import io.realm.VideoVoRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import org.parceler.Parcel;

@Parcel
public class VideoVo extends RealmObject implements VideoVoRealmProxyInterface {
    /**
     * Package-private, non-final fields reached through the realm$ accessors. VideoVo$$Parcelable
     * rebuilds instances with the public no-arg constructor and fills them through realmSet$.
     */
    String videoId;
    String title;
    String duration;
    String downloadUrl;
    String videoquality;
    String downloadedName;
    @Expose
    int downloadProgress;
    @Expose
    int downloadStatus;
    @Expose
    String downloadPerSize;
    /**
     * Has no realm$ accessor pair; isPrepareDeleting(), setPrepareDeleting() and the parcel
     * wrapper all use the field directly.
     */
    boolean isPrepareDeleting;
    @Expose
    long downloadedSize;
    /**
     * fileSize and downloadedSize are independent longs; nothing here keeps one at or below the
     * other.
     */
    long fileSize;
    @Expose
    int downloadId;
    String fbVideoId;
    String uploader;
    @Expose
    boolean isHistory;
    String picture;
    @Expose
    boolean isFavourite;
    @Expose
    long savedDate;

    /**
     * A plain new VideoVo() fails the instanceof test, so unmanaged instances skip injection.
     */
    public VideoVo() {
        // Managed proxies need their Realm context injected on construction
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Public accessors delegate to realmGet$ and realmSet$, so an overriding subclass supplies the
     * values instead of these fields.
     */
    public String getVideoId() {
        return realmGet$videoId();
    }

    public void setVideoId(String videoId) {
        realmSet$videoId(videoId);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getDuration() {
        return realmGet$duration();
    }

    public void setDuration(String duration) {
        realmSet$duration(duration);
    }

    public String getDownloadUrl() {
        return realmGet$downloadUrl();
    }

    public void setDownloadUrl(String downloadUrl) {
        realmSet$downloadUrl(downloadUrl);
    }

    public String getVideoquality() {
        return realmGet$videoquality();
    }

    public void setVideoquality(String videoquality) {
        realmSet$videoquality(videoquality);
    }

    public boolean isHistory() {
        return realmGet$isHistory();
    }

    /**
     * The boolean setters drop the is prefix: setHistory writes isHistory through
     * realmSet$isHistory.
     */
    public void setHistory(boolean history) {
        realmSet$isHistory(history);
    }

    public boolean isFavourite() {
        return realmGet$isFavourite();
    }

    public void setFavourite(boolean favourite) {
        realmSet$isFavourite(favourite);
    }

    public long getSavedDate() {
        return realmGet$savedDate();
    }

    public void setSavedDate(long savedDate) {
        realmSet$savedDate(savedDate);
    }

    /**
     * downloadProgress, downloadStatus and downloadId are plain ints with no range checks here;
     * any value passed in is stored.
     */
    public int getDownloadProgress() {
        return realmGet$downloadProgress();
    }

    public void setDownloadProgress(int downloadProgress) {
        realmSet$downloadProgress(downloadProgress);
    }

    public String getDownloadPerSize() {
        return realmGet$downloadPerSize();
    }

    public void setDownloadPerSize(String downloadPerSize) {
        realmSet$downloadPerSize(downloadPerSize);
    }

    public int getDownloadStatus() {
        return realmGet$downloadStatus();
    }

    public void setDownloadStatus(int downloadStatus) {
        realmSet$downloadStatus(downloadStatus);
    }

    public int getDownloadId() {
        return realmGet$downloadId();
    }

    public void setDownloadId(int downloadId) {
        realmSet$downloadId(downloadId);
    }

    public long getDownloadedSize() {
        return realmGet$downloadedSize();
    }

    public void setDownloadedSize(long downloadedSize) {
        realmSet$downloadedSize(downloadedSize);
    }

    public long getFileSize() {
        return realmGet$fileSize();
    }

    public void setFileSize(long fileSize) {
        realmSet$fileSize(fileSize);
    }

    public String getDownloadedName() {
        return realmGet$downloadedName();
    }

    public void setDownloadedName(String downloadedName) {
        realmSet$downloadedName(downloadedName);
    }

    /**
     * Reads the field directly, unlike the other getters, which go through realmGet$.
     */
    public boolean isPrepareDeleting() {
        return isPrepareDeleting;
    }

    public void setPrepareDeleting(boolean prepareDeleting) {
        isPrepareDeleting = prepareDeleting;
    }

    /** The same online video: DownloadManager finds a video already downloading by it. */
    @Override
    public boolean equals(Object o) {
        // Matches on fbVideoId alone. Two distinct instances whose fbVideoId is "123" are equal
        // even if every other field differs, and two distinct instances whose fbVideoId is null
        // are never equal. The same instance is always equal to itself.
        return o == this || o instanceof VideoVo && getFbVideoId() != null && getFbVideoId().equals(((VideoVo) o).getFbVideoId());
    }

    /**
     * Used on both sides of equals, and it goes through realmGet$ so an overriding subclass's
     * value is the one compared.
     */
    public String getFbVideoId() {
        return realmGet$fbVideoId();
    }

    public void setFbVideoId(String fbVideoId) {
        realmSet$fbVideoId(fbVideoId);
    }

    public String getUploader() {
        return realmGet$uploader();
    }

    public void setUploader(String uploader) {
        realmSet$uploader(uploader);
    }

    public String getPicture() {
        return realmGet$picture();
    }

    public void setPicture(String picture) {
        realmSet$picture(picture);
    }

    /**
     * Each realmGet$ returns its field as stored, with no defaulting; an unset String is null, and
     * an unset number is 0.
     */
    @Override
    public int realmGet$downloadId() {
        return downloadId;
    }

    @Override
    public String realmGet$downloadPerSize() {
        return downloadPerSize;
    }

    @Override
    public int realmGet$downloadProgress() {
        return downloadProgress;
    }

    @Override
    public int realmGet$downloadStatus() {
        return downloadStatus;
    }

    @Override
    public String realmGet$downloadUrl() {
        return downloadUrl;
    }

    @Override
    public String realmGet$downloadedName() {
        return downloadedName;
    }

    @Override
    public long realmGet$downloadedSize() {
        return downloadedSize;
    }

    @Override
    public String realmGet$duration() {
        return duration;
    }

    @Override
    public String realmGet$fbVideoId() {
        return fbVideoId;
    }

    @Override
    public long realmGet$fileSize() {
        return fileSize;
    }

    @Override
    public boolean realmGet$isFavourite() {
        return isFavourite;
    }

    @Override
    public boolean realmGet$isHistory() {
        return isHistory;
    }

    @Override
    public String realmGet$picture() {
        return picture;
    }

    @Override
    public long realmGet$savedDate() {
        return savedDate;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$uploader() {
        return uploader;
    }

    @Override
    public String realmGet$videoId() {
        return videoId;
    }

    @Override
    public String realmGet$videoquality() {
        return videoquality;
    }

    /**
     * The realmSet$ methods assign the raw value with no validation, and the public setters and
     * the parcel reader all end here.
     */
    @Override
    public void realmSet$downloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    @Override
    public void realmSet$downloadPerSize(String downloadPerSize) {
        this.downloadPerSize = downloadPerSize;
    }

    @Override
    public void realmSet$downloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    @Override
    public void realmSet$downloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    @Override
    public void realmSet$downloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void realmSet$downloadedName(String downloadedName) {
        this.downloadedName = downloadedName;
    }

    @Override
    public void realmSet$downloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    @Override
    public void realmSet$duration(String duration) {
        this.duration = duration;
    }

    @Override
    public void realmSet$fbVideoId(String fbVideoId) {
        this.fbVideoId = fbVideoId;
    }

    @Override
    public void realmSet$fileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public void realmSet$isFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    @Override
    public void realmSet$isHistory(boolean isHistory) {
        this.isHistory = isHistory;
    }

    @Override
    public void realmSet$picture(String picture) {
        this.picture = picture;
    }

    @Override
    public void realmSet$savedDate(long savedDate) {
        // savedDate is a long with no unit enforced here; whatever value the caller passes is
        // stored unchanged.
        this.savedDate = savedDate;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$uploader(String uploader) {
        this.uploader = uploader;
    }

    @Override
    public void realmSet$videoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public void realmSet$videoquality(String videoquality) {
        this.videoquality = videoquality;
    }
}
