// Stand-in for Realm's generated proxy interface of VideoVo (its realmGet$/realmSet$ accessors).
package io.realm;

public interface VideoVoRealmProxyInterface {
    int realmGet$downloadId();
    String realmGet$downloadPerSize();
    int realmGet$downloadProgress();
    int realmGet$downloadStatus();
    String realmGet$downloadUrl();
    String realmGet$downloadedName();
    long realmGet$downloadedSize();
    String realmGet$duration();
    String realmGet$fbVideoId();
    long realmGet$fileSize();
    boolean realmGet$isFavourite();
    boolean realmGet$isHistory();
    String realmGet$picture();
    long realmGet$savedDate();
    String realmGet$title();
    String realmGet$uploader();
    String realmGet$videoId();
    String realmGet$videoquality();
    void realmSet$downloadId(int downloadId);
    void realmSet$downloadPerSize(String downloadPerSize);
    void realmSet$downloadProgress(int downloadProgress);
    void realmSet$downloadStatus(int downloadStatus);
    void realmSet$downloadUrl(String downloadUrl);
    void realmSet$downloadedName(String downloadedName);
    void realmSet$downloadedSize(long downloadedSize);
    void realmSet$duration(String duration);
    void realmSet$fbVideoId(String fbVideoId);
    void realmSet$fileSize(long fileSize);
    void realmSet$isFavourite(boolean isFavourite);
    void realmSet$isHistory(boolean isHistory);
    void realmSet$picture(String picture);
    void realmSet$savedDate(long savedDate);
    void realmSet$title(String title);
    void realmSet$uploader(String uploader);
    void realmSet$videoId(String videoId);
    void realmSet$videoquality(String videoquality);
}
