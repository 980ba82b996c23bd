/*
 * Static helpers that read and write the app's default Realm database and turn JSON responses into
 * value objects. Nearly every method gets its own Realm.getDefaultInstance(), and each write is
 * wrapped in beginTransaction/commitTransaction, so a RealmChangeListener added before the write
 * hears about it once it commits. VideoVo rows hold local download, favourite and history state
 * keyed by videoId, VideoOnlineVo rows are cached online lists told apart by three boolean flags,
 * and GroupPageVo rows split into groups and pages by two nullable fields. The class also holds
 * shared static state: a click timestamp, the current UserVo, and the values in AdsInfo.
 */
package com.lorsanor.fbvideo.downloader.model;

import android.content.Context;
import android.os.SystemClock;

import com.lorsanor.fbvideo.downloader.listener.FunctionCallback;
import com.lorsanor.fbvideo.downloader.listener.DataCallback;
import com.lorsanor.fbvideo.downloader.model.response.UserInfoResponse;
import com.lorsanor.fbvideo.downloader.model.vo.Cover;
import com.lorsanor.fbvideo.downloader.model.vo.DataVersionVo;
import com.lorsanor.fbvideo.downloader.model.vo.GroupPageVo;
import com.lorsanor.fbvideo.downloader.model.vo.Picture;
import com.lorsanor.fbvideo.downloader.model.vo.PictureData;
import com.lorsanor.fbvideo.downloader.model.vo.PublishedUserVo;
import com.lorsanor.fbvideo.downloader.model.vo.UserVo;
import com.lorsanor.fbvideo.downloader.model.vo.VideoOnlineVo;
import com.lorsanor.fbvideo.downloader.model.vo.VideoVo;
import com.lorsanor.fbvideo.downloader.utils.ConfigUtil;
import com.lorsanor.fbvideo.downloader.utils.FileUtil;
import com.lorsanor.fbvideo.downloader.utils.AppLog;
import com.lorsanor.fbvideo.downloader.utils.AppUtil;
import com.lorsanor.fbvideo.downloader.utils.StringUtil;
import com.lorsanor.fbvideo.downloader.utils.DateTimeUtil;
import com.lorsanor.fbvideo.downloader.utils.DateUtil;
import com.lorsanor.fbvideo.downloader.utils.VideoFileUtil;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelManager
{
    /**
     * Time of the last isFastClick call, on the SystemClock.elapsedRealtime scale, which counts
     * from boot and does not jump when the wall clock is changed.
     */
    public static long sLastClickTime = 0;
    /**
     * Reports whether this call came less than 300 ms after the previous one. Both branches store
     * the new time, so the window slides: taps at 0, 200 and 400 ms give false, true, true,
     * because each is measured against the tap just before it and not the first one.
     */
    public static boolean isFastClick()
    {
        long currentTime = SystemClock.elapsedRealtime();

        if (currentTime - sLastClickTime < 300)
        {
            sLastClickTime = SystemClock.elapsedRealtime();
            return true;
        }
        sLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    /**
     * Shared current user, cleared by clearData; it is not assigned anywhere in this class.
     */
    public static UserVo sUserVo;

    /**
     * Inserts the object or replaces the stored row with the same primary key. It must run inside
     * a write transaction that the caller opened. Exceptions are printed and swallowed, so the
     * caller's transaction carries on and still commits.
     */
    public static void addRealmObj(Realm realm, RealmObject obj) {
        try {
            realm.copyToRealmOrUpdate(obj);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Plain insert that does not replace an existing row. Failures are printed and swallowed, as
     * in addRealmObj, and a write transaction must already be open.
     */
    public static void addNewRealmObj(Realm realm, RealmObject object){
        try {
            realm.copyToRealm(object);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Registers the listener first, so it is in place whether or not anything gets deleted. Only
     * VideoVo is handled: it is matched on its "mId" field, and any other type leaves obj null and
     * deletes nothing. deleteFromRealm needs a write transaction, which this method does not open,
     * so the caller has to hold one.
     */
    public static void deleteRealmObj(Realm realm, RealmObject deletedObj, long id, RealmChangeListener callback)
    {
        if (callback != null)
            realm.addChangeListener(callback);
        RealmObject obj = null;

        if (deletedObj instanceof VideoVo)
        {
            obj = realm.where(VideoVo.class).equalTo("mId", id).findFirst();
        }

        if (obj != null && obj.isValid())
            obj.deleteFromRealm();
    }



    /**
     * The callback runs before the stored version is touched. Every call then writes a
     * DataVersionVo with id 1 holding serverDataVersion, whichever branch ran. addRealmObj prints
     * and swallows its exceptions, so realm.commitTransaction() is still reached.
     */
    public static void checkDataVersion(int serverDataVersion, FunctionCallback functionCallback)
    {
        Realm realm = Realm.getDefaultInstance();

        // Reads whichever row comes first, without filtering on id. A stored version of 3 gives
        // onNoUpdate for a server value of 3 or 2, and onUpdate for 4.
        DataVersionVo dataVersionVo = realm.where(DataVersionVo.class).findFirst();
        if (dataVersionVo == null)
        {
            AppLog.logDebug("checkDataVersion create");
            functionCallback.onUpdate();
        }
        else if (dataVersionVo.getDataVersion() < serverDataVersion)
        {
            AppLog.logDebug("checkDataVersion update");
            functionCallback.onUpdate();
        }
        else
        {
            AppLog.logDebug("checkDataVersion nothing");
            functionCallback.onNoUpdate();
        }

        // In the onNoUpdate case with a lower server value, this write still lowers the stored
        // version to the server's number.
        realm.beginTransaction();
        DataVersionVo newVersionVo = new DataVersionVo();
        newVersionVo.setId(1);
        newVersionVo.setDataVersion(serverDataVersion);
        addRealmObj(realm, newVersionVo);
        realm.commitTransaction();
    }


    /**
     * Selects downloads still in progress. Realm's between is inclusive, so progress 1 to 99
     * qualifies, while 0 and 100 do not. sortedType 0 sorts newest saved first, 1 sorts largest
     * file first, and 2 sorts by name A to Z; any other value keeps the query order. The callback
     * runs synchronously and receives the managed Realm objects, not detached copies.
     */
    public static void getDownloadingVideo(Context context, int sortedType, DataCallback callback)
    {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<VideoVo> data = realm.where(VideoVo.class)
                .between("downloadProgress", 1, 99).findAll();
        switch (sortedType)
        {
            case 0:
                data = data.sort("savedDate", Sort.DESCENDING);
                break;
            case 1:
                data = data.sort("fileSize", Sort.DESCENDING);
                break;
            case 2:
                data = data.sort("downloadedName", Sort.ASCENDING);
                break;
        }

        ArrayList<RealmObject> objects = new ArrayList<RealmObject>();
        for (VideoVo result : data)
            objects.add(result);
        callback.onResult(objects);
        return;
    }

    /**
     * Same sort options as getDownloadingVideo, but only rows with progress exactly 100 are
     * returned.
     */
    public static void getDownloadedVideo(Context context, int sortedType, DataCallback callback)
    {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<VideoVo> data = realm.where(VideoVo.class)
                .equalTo("downloadProgress", 100).findAll();
        switch (sortedType)
        {
            case 0:
                data = data.sort("savedDate", Sort.DESCENDING);
                break;
            case 1:
                data = data.sort("fileSize", Sort.DESCENDING);
                break;
            case 2:
                data = data.sort("downloadedName", Sort.ASCENDING);
                break;
        }

        ArrayList<RealmObject> objects = new ArrayList<RealmObject>();
        for (VideoVo result : data)
            objects.add(result);
        callback.onResult(objects);
        return;
    }

    /**
     * Deletes, in one transaction, only those entries flagged by updateVideoDeleting. Each one is
     * looked up again by videoId, so the list items may be unmanaged copies. Unflagged entries and
     * ids with no stored row are skipped.
     */
    public static void removeDownloadedVideo(ArrayList<VideoVo> objects)
    {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (VideoVo video : objects)
        {
            if (video.isPrepareDeleting())
            {
                VideoVo videoVo = realm.where(VideoVo.class).
                        equalTo("videoId", video.getVideoId()).findFirst();
                if (videoVo != null)
                    videoVo.deleteFromRealm();
            }
        }

        realm.commitTransaction();
    }

    /**
     * The numeric id is turned into a String because videoId is stored as text; for example 42
     * matches the stored "42".
     */
    public static void removeDownloadedVideo(Long videoId)
    {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        VideoVo videoVo = realm.where(VideoVo.class).
                equalTo("videoId", String.valueOf(videoId)).findFirst();
        if (videoVo != null)
            videoVo.deleteFromRealm();
        realm.commitTransaction();
    }

    /**
     * Strips the characters \ / : * ? " < > | before saving, so "clip:1?.mp4" becomes "clip1.mp4".
     * The stored row and the passed object both take the new name. The file on disk is renamed
     * from the old name while the transaction is still open, and the listener hears about it when
     * the commit lands.
     */
    public static void renameVideo(VideoVo object, String newName, RealmChangeListener callback)
    {
        Realm realm = Realm.getDefaultInstance();
        final VideoVo videoVo = realm.where(VideoVo.class).
                equalTo("videoId", object.getVideoId()).findFirst();
        String oldName = object.getDownloadedName();
        newName = newName.replaceAll("[\\\\/:*?\"<>|]", "");
        realm.addChangeListener(callback);
        realm.beginTransaction();
        object.setDownloadedName(newName);
        if (videoVo != null)
            videoVo.setDownloadedName(newName);
        FileUtil.renameFile(oldName, newName);
        realm.commitTransaction();
    }

    /**
     * Only marks the video for later deletion: it sets the flag on both the passed object and the
     * stored copy, and removeDownloadedVideo(ArrayList) later deletes the rows that carry the
     * flag.
     */
    public static void updateVideoDeleting(VideoVo object, RealmChangeListener callback)
    {
        Realm realm = Realm.getDefaultInstance();
        final VideoVo videoVo = realm.where(VideoVo.class).
                equalTo("videoId", object.getVideoId()).findFirst();
        realm.addChangeListener(callback);
        realm.beginTransaction();
        object.setPrepareDeleting(true);
        if (videoVo != null)
            videoVo.setPrepareDeleting(true);
        realm.commitTransaction();
    }

    /**
     * The first time, the object is stored with favourite set and the current time as saved date.
     * After that, the stored flag is set to the opposite of the passed object's flag, and the
     * result is copied back to the object so the caller sees the new state.
     */
    public static void addOrRemoveFavourite(Context context, final VideoVo object, RealmChangeListener callback)
    {
        Realm realm = Realm.getDefaultInstance();

        final VideoVo videoVo = realm.where(VideoVo.class).
                equalTo("videoId", object.getVideoId()).findFirst();

        realm.beginTransaction();
        realm.addChangeListener(callback);
        if (videoVo == null)
        {
            object.setFavourite(true);
            object.setSavedDate(DateTimeUtil.getCurrentTime());
            realm.copyToRealm(object);
        }
        else
        {
            videoVo.setFavourite(!object.isFavourite());
            // The value is copied back before any delete, because a row removed by deleteFromRealm
            // can no longer be read.
            object.setFavourite(videoVo.isFavourite());
            // Drops the row once nothing else keeps it: it is not history, no longer a favourite,
            // and has no download progress.
            if (!videoVo.isHistory() &&
                    !videoVo.isFavourite() && videoVo.getDownloadProgress() == 0)
                videoVo.deleteFromRealm();
        }
        realm.commitTransaction();

    }

    /**
     * True only when a row with this videoId exists and is flagged favourite.
     */
    public static boolean isFavourite(Context context, final VideoVo object)
    {
        Realm realm = Realm.getDefaultInstance();
        final VideoVo videoVo = realm.where(VideoVo.class).
                equalTo("videoId", object.getVideoId()).
                equalTo("isFavourite", true).findFirst();

        if (videoVo != null)
            return true;
        return false;
    }

    /**
     * Called as a download moves forward. A new row is stored with totalSize as its file size, and
     * downloadedSize is not kept on that first call. Later calls update the progress. Below 100
     * they record the bytes downloaded so far; at 100 they replace the size and duration with
     * values measured from the finished file at its download path. This method also closes its
     * Realm instance.
     */
    public static void addOrUpdateDownloadVideo(Context context, final VideoVo object, int percentage, long downloadedSize, long totalSize)
    {

        Realm realm = Realm.getDefaultInstance();

        VideoVo videoVo = realm.where(VideoVo.class).
                equalTo("videoId", object.getVideoId()).findFirst();

        realm.beginTransaction();
        // Set before the branch, so the row inserted by copyToRealm already carries the progress.
        object.setDownloadProgress(percentage);
        if (videoVo == null)
        {
            object.setSavedDate(DateTimeUtil.getCurrentTime());
            object.setFileSize(totalSize);
            realm.copyToRealm(object);
        }
        else
        {
            videoVo.setDownloadProgress(percentage);


            if (percentage != 100)
            {
                videoVo.setDownloadedSize(downloadedSize);
            }
            else
            {

                videoVo.setFileSize(FileUtil.getFileSize(object));

                videoVo.setDuration(DateUtil.formatMediaDuration(FileUtil.getVideoDuration(VideoFileUtil.getDownloadFilePath(object))));

            }

        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Matches on fbVideoId, not videoId. Progress from 1 to 100 counts, so both a started download
     * and a finished one return true, while a row that is only a favourite or only history, at
     * progress 0, does not.
     */
    public static boolean isExistVideo(String fbVideoId)
    {
        Realm realm = Realm.getDefaultInstance();

        VideoVo videoVo = realm.where(VideoVo.class).
                equalTo("fbVideoId", fbVideoId).between("downloadProgress", 1, 100).findFirst();
        realm.close();

        if (videoVo != null)
            return true;
        return false;
    }

    /**
     * Cancels a download. When the row is still needed as a favourite or history entry it is kept
     * and only the passed object's progress goes to 0. Otherwise the row is deleted. A missing row
     * is ignored.
     */
    public static void deleteDownloadingVideo(Context context, final VideoVo object)
    {

        Realm realm = Realm.getDefaultInstance();
        final VideoVo videoVo = realm.where(VideoVo.class).
                equalTo("videoId", object.getVideoId()).findFirst();

        realm.beginTransaction();
        if (videoVo != null)
        {
            if (videoVo.isFavourite() || videoVo.isHistory())
            {
                object.setDownloadProgress(0);
            }
            else
                videoVo.deleteFromRealm();
        }
        realm.commitTransaction();
    }

    /**
     * The object must already be managed by a Realm, because it is deleted directly rather than
     * looked up by id. The callback runs after the commit.
     */
    public static void deleteDownloadedVideo(final VideoVo object, DataCallback callback)
    {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        object.deleteFromRealm();
        realm.commitTransaction();
        callback.onResult();
    }

    /**
     * Inserts every object with copyToRealm in a single transaction. This is a plain insert,
     * unlike the replacing copyToRealmOrUpdate used by addRealmObj. When a callback is given, it
     * is registered before the write so it hears the commit.
     */
    public static <T extends RealmObject> void storeObjects(ArrayList<T> objects,
                                                  Class<T> type, RealmChangeListener callback)
    {
        Realm realm = Realm.getDefaultInstance();
        if (callback != null)
            realm.addChangeListener(callback);
        realm.beginTransaction();
        for (T obj : objects)
        {
            realm.copyToRealm(obj);
        }
        realm.commitTransaction();
    }

    /**
     * Every field is optional, and only the keys present are copied; length arrives as a double
     * and is narrowed to float. Any JSONException returns null, including malformed input or a
     * "from" object with no "name", and no partly filled object is returned.
     */
    public static VideoOnlineVo getVideoInfo(String result)
    {
        VideoOnlineVo info = new VideoOnlineVo();

        try
        {
            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.has("id"))
                info.setId(jsonObject.getString("id"));
            if (jsonObject.has("description"))
                info.setDescription(jsonObject.getString("description"));
            if (jsonObject.has("updated_time"))
                info.setUpdated_time(jsonObject.getString("updated_time"));
            if (jsonObject.has("length"))
                info.setLength((float) jsonObject.getDouble("length"));
            if (jsonObject.has("source"))
                info.setSource(jsonObject.getString("source"));
            if (jsonObject.has("picture"))
                info.setPicture(jsonObject.getString("picture"));
            if (jsonObject.has("updated_time"))
            {
                info.setUpdated_time(jsonObject.getString("updated_time"));
            }
            if (jsonObject.has("from"))
            {
                PublishedUserVo from = new PublishedUserVo();
                JSONObject data = jsonObject.getJSONObject("from");
                from.setName(data.getString("name"));
                info.setFrom(from);
            }

        } catch (JSONException e)
        {
            return null;
        }
        return info;
    }

    /**
     * Unlike getVideoInfo, "id" and "name" are required, so missing either gives null. The cover
     * comes from cover.source and the picture from picture.data.url, and a missing nested key
     * inside either also gives null.
     */
    public static GroupPageVo getGroupInfo(String result)
    {
        GroupPageVo info = new GroupPageVo();

        try
        {
            JSONObject jsonObject = new JSONObject(result);

            info.setId(jsonObject.getString("id"));
            info.setName(jsonObject.getString("name"));

            if (jsonObject.has("cover"))
            {
                Cover cover = new Cover();
                cover.setSource(jsonObject.getJSONObject("cover").getString("source"));
                info.setCover(cover);
            }
            if (jsonObject.has("picture"))
            {
                Picture picture = new Picture();
                PictureData pictureData = new PictureData();
                pictureData.setUrl(jsonObject.getJSONObject("picture").getJSONObject("data").getString("url"));
                picture.setData(pictureData);
                info.setPicture(picture);
            }
        } catch (JSONException e)
        {
            return null;
        }
        return info;
    }

    /**
     * Percent-decodes the src, keeps the text from the first "{" to the end, parses that as JSON
     * and returns its "id". For example, "a?x=%7B%22id%22%3A%2212%22%7D" decodes to
     * a?x={"id":"12"} and returns "12". When there is no "{", the whole decoded string is parsed.
     * Any failure returns null.
     */
    public static String getVideoIdFromIFrame(String src) {
        try {
            String percentDecoded = URLDecoder.decode(src, "UTF-8");
            int videoInfoIndex = percentDecoded.indexOf("{");
            String jsonInfo = percentDecoded;
            if (videoInfoIndex >= 0)
                jsonInfo = percentDecoded.substring(videoInfoIndex);
            JSONObject jsonObject = new JSONObject(jsonInfo);
            return jsonObject.getString("id");
        }
        catch (Exception e){
            return null;
        }

    }

    /**
     * Adds placeholder items to the list in place, each with the marker id and a running number in
     * its description. Nothing changes when the preference flag is set, when the network is down,
     * or when the list is empty. A list of up to 4 items gets one item appended, unless its last
     * item is already one. Longer lists get one at index 4, and after that roughly one every 10
     * items.
     */
    public static void insertVideoOnlineAds(Context context, ArrayList<VideoOnlineVo> objects, int apiCount){
        if (PreferenceManager.getInstance().isAdRemoved() || !AppUtil.isNetworkAvailable(context))
            return;

        if (objects.size() > 0)
        {
            // The size is taken before any insert. Both branches below keep using this first value
            // even after items have been added.
            int size = objects.size();
            if (size <= 4){
                if (!objects.get(size - 1).getId().equals("^!@$%"))
                {
                    VideoOnlineVo ads = new VideoOnlineVo();
                    ads.setId("^!@$%");
                    ads.setDescription("" + 0);
                    objects.add(ads);
                }
            }
            else {
                if (!objects.get(4).getId().equals("^!@$%"))
                {
                    VideoOnlineVo ads = new VideoOnlineVo();
                    ads.setId("^!@$%");
                    ads.setDescription("" + 0);
                    objects.add(4, ads);
                }

                // With apiCount of 0 and a 25-item list, the insert at 4 makes 26, so (26-4)/10 =
                // 2 more. They go in at 14 and at 2*10+4+1 = 25, so markers end at 4, 14 and 25.
                int numberOfAds = (objects.size() - 4) / 10;
                if (apiCount > 0)
                {
                    int addedAds = 0;
                    int adsPosition = 0;
                    // Searches the first apiCount entries backwards, stopping above index 4, for
                    // the latest marker. Counting resumes just after it, and its description gives
                    // the number to continue from.
                    for (int i = apiCount - 1; i > 4; i--)
                    {
                        if (objects.get(i).getId().equals("^!@$%"))
                        {
                            adsPosition = i + 1;
                            addedAds = Integer.parseInt(objects.get(i).getDescription());
                            break;
                        }
                    }

                    // Example: with an original size of 30, a marker at 14 described "1" and
                    // apiCount 20, adsPosition starts at 15. The first pass inserts at 25 with
                    // description "2", then 30-25 < 10 ends the loop. When no marker is found,
                    // counting starts from position 0 and 0 items.
                    for (int i = 0; size - adsPosition >= 10; i++)
                    {
                        adsPosition = adsPosition + 10;
                        VideoOnlineVo ads = new VideoOnlineVo();
                        ads.setId("^!@$%");
                        ads.setDescription("" + (addedAds + i + 1));
                        objects.add(adsPosition + i, ads);
                    }
                }

                else
                    for (int i = 0; i < numberOfAds; i++)
                    {
                        VideoOnlineVo ads = new VideoOnlineVo();
                        ads.setId("^!@$%");
                        ads.setDescription("" + (i+1));
                        objects.add((i + 1)*10 + 4 + i, ads);
                    }
            }
        }
    }

    /**
     * Same placement as the apiCount-of-0 path of insertVideoOnlineAds. The running number goes in
     * the name field, because GroupPageVo is filled through setName here.
     */
    public static void insertGroupAds(Context context, ArrayList<GroupPageVo> objects){
        if (PreferenceManager.getInstance().isAdRemoved() || !AppUtil.isNetworkAvailable(context))
            return;

        if (objects.size() > 0)
        {
            int size = objects.size();
            if (size <= 4){
                if (!objects.get(size - 1).getId().equals("^!@$%"))
                {
                    GroupPageVo ads = new GroupPageVo();
                    ads.setId("^!@$%");
                    ads.setName("" + 0);
                    objects.add(ads);
                }
            }
            else {
                if (!objects.get(4).getId().equals("^!@$%"))
                {
                    GroupPageVo ads = new GroupPageVo();
                    ads.setId("^!@$%");
                    ads.setName("" + 0);
                    objects.add(4, ads);
                }
                int numberOfAds = (objects.size() - 4) / 10;
                for (int i = 0; i < numberOfAds; i++)
                {
                    GroupPageVo ads = new GroupPageVo();
                    ads.setId("^!@$%");
                    ads.setName("" + (i+1));
                    objects.add((i + 1)*10 + 4 + i, ads);
                }
            }

        }
    }

    /**
     * Adds no item at index 4. It puts one after every 10 originals, numbered from 0 in the title
     * field. With 25 videos, (i+1)*10+i puts them at 10 and 21. Lists shorter than 10 get one item
     * appended at the end.
     */
    public static void insertVideoOfflineAds(Context context, ArrayList<VideoVo> objects){
        if (PreferenceManager.getInstance().isAdRemoved() || !AppUtil.isNetworkAvailable(context))
            return;
        if (objects.size() > 0)
        {
            int numberOfAds = objects.size() / 10;
            if (numberOfAds > 0)
            {
                for (int i = 0; i < numberOfAds; i++)
                {
                    VideoVo ads = new VideoVo();
                    ads.setVideoId("^!@$%");
                    ads.setTitle("" + i);
                    objects.add((i + 1) * 10 + i, ads);
                }
            }
            else{
                VideoVo ads = new VideoVo();
                ads.setVideoId("^!@$%");
                ads.setTitle("" + 0);
                objects.add(ads);
            }
        }
    }

    /**
     * Cover is optional, but picture, its data and the URL chain must be non-null, or this throws
     * NullPointerException.
     */
    public static UserVo getUserInfo(UserInfoResponse info)
    {
        UserVo userVo = new UserVo();
        userVo.setId(info.getId());
        if (info.getCover() != null)
            userVo.setCover(info.getCover().getSource());
        userVo.setName(info.getName());
        userVo.setPicture(info.getPicture().getData().getUrl());

        return userVo;
    }

    /**
     * Groups are rows where both category and created_time are null. getCachedPages selects the
     * exact complement, and clearGroupPage uses the same two filters.
     */
    public static ArrayList<GroupPageVo> getCachedGroups()
    {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<GroupPageVo> data =
                realm.where(GroupPageVo.class).
                        isNull("category").
                        isNull("created_time").
                        findAll();

        ArrayList<GroupPageVo> objects = new ArrayList<GroupPageVo>();
        for (GroupPageVo result : data)
            objects.add(result);
        return objects;
    }

    public static  ArrayList<GroupPageVo> getCachedPages()
    {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<GroupPageVo> data =
                realm.where(GroupPageVo.class).
                        isNotNull("category").
                        or().
                        isNotNull("created_time").
                        findAll();

        ArrayList<GroupPageVo> objects = new ArrayList<GroupPageVo>();
        for (GroupPageVo result : data)
            objects.add(result);
        return objects;
    }

    /**
     * Each of the three getCached*Videos methods returns the rows whose list flag is set. One row
     * can carry several flags and then appears in more than one list.
     */
    public static ArrayList<VideoOnlineVo> getCachedSavedVideos()
    {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<VideoOnlineVo> data = realm.where(VideoOnlineVo.class).equalTo("isSaved", true).findAll();

        ArrayList<VideoOnlineVo> objects = new ArrayList<VideoOnlineVo>();
        for (VideoOnlineVo result : data)
            objects.add(result);
        return objects;
    }

    public static ArrayList<VideoOnlineVo> getCachedTaggedVideos()
    {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<VideoOnlineVo> data = realm.where(VideoOnlineVo.class).equalTo("isTagged", true).findAll();

        ArrayList<VideoOnlineVo> objects = new ArrayList<VideoOnlineVo>();
        for (VideoOnlineVo result : data)
            objects.add(result);
        return objects;
    }

    public static ArrayList<VideoOnlineVo> getCachedNewsFeedVideos()
    {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<VideoOnlineVo> data = realm.where(VideoOnlineVo.class).equalTo("isNewsFeed", true).findAll();

        ArrayList<VideoOnlineVo> objects = new ArrayList<VideoOnlineVo>();
        for (VideoOnlineVo result : data)
            objects.add(result);
        return objects;
    }

    /**
     * savedType 0 is the saved list, 1 is tagged and 2 is news feed. Rows that belong only to that
     * list are deleted first. The list's flag is then cleared on the rows left, so a row that is
     * both saved and tagged survives clearing type 0 and stays tagged. Other values match no case,
     * so data is still null when the loop is reached.
     */
    public static void clearCachedVideos(int savedType)
    {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmResults<VideoOnlineVo> data = null;
        switch (savedType){
            case 0:
                data = realm.where(VideoOnlineVo.class).equalTo("isSaved", true).equalTo("isTagged", false)
                        .equalTo("isNewsFeed", false).findAll();
                break;
            case 1:
                data = realm.where(VideoOnlineVo.class).equalTo("isSaved", false).equalTo("isTagged", true)
                        .equalTo("isNewsFeed", false).findAll();
                break;
            case 2:
                data = realm.where(VideoOnlineVo.class).equalTo("isSaved", false).equalTo("isTagged", false)
                        .equalTo("isNewsFeed", true).findAll();
                break;
        }

        if (data != null) data.deleteAllFromRealm();

        switch (savedType){
            case 0:
                data = realm.where(VideoOnlineVo.class).equalTo("isSaved", true).findAll();
                break;
            case 1:
                data = realm.where(VideoOnlineVo.class).equalTo("isTagged", true).findAll();
                break;
            case 2:
                data = realm.where(VideoOnlineVo.class).equalTo("isNewsFeed", true).findAll();
                break;
        }

        for (VideoOnlineVo info : data) {
            if (savedType == 0) info.setSaved(false);
            else if (savedType == 1) info.setTagged(false);
            else info.setNewsFeed(false);
        }
        realm.commitTransaction();
    }

    /**
     * true clears groups and false clears pages, using the same null and not-null split as
     * getCachedGroups and getCachedPages.
     */
    public static void clearGroupPage(boolean isGroup)
    {
        RealmResults<GroupPageVo> data = null;
        Realm realm = Realm.getDefaultInstance();

        if (isGroup)
            data = realm.where(GroupPageVo.class).isNull("category").isNull("created_time").findAll();
        else
            data = realm.where(GroupPageVo.class).isNotNull("category").or().isNotNull("created_time").findAll();

        realm.beginTransaction();
        if (data != null)
            data.deleteAllFromRealm();
        realm.commitTransaction();
    }

    /**
     * Stores the object exactly as given; the isNewsFeed flag is not set here.
     */
    public static void addNewsFeedVideo(VideoOnlineVo info){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealm(info);
        realm.commitTransaction();
    }

    /**
     * News feed videos are matched by their source URL, not by id. Saved and tagged rows of the
     * same video do not count.
     */
    public static boolean isExistNewsFeedVideo(String videoSource){

        Realm realm = Realm.getDefaultInstance();
        VideoOnlineVo video = realm.where(VideoOnlineVo.class).
                equalTo("source", videoSource).equalTo("isNewsFeed", true).findFirst();

        if (video != null)
            return true;
        return false;
    }

    /**
     * Values filled by updateAdsInfo and read from other parts of the app. They stay null until a
     * decode succeeds.
     */
    public static class AdsInfo {
        public static String app;
        public static String banner_unit_id;
        public static String interstitial_unit_id;
        public static String native_ad_unit_id;
    }

    /**
     * Empty input leaves the fields as they were. All four keys are required. The fields are
     * assigned in order, so when a later key is missing the earlier fields already hold new values
     * and the exception is only printed.
     */
    public static void updateAdsInfo(String ads_id){
        try {
            if (!StringUtil.isEmpty(ads_id)){
                ads_id = ConfigUtil.decode(ads_id);
                JSONObject transferJsonObject = new JSONObject(ads_id);
                AdsInfo.app = transferJsonObject.getString("app");
                AdsInfo.banner_unit_id = transferJsonObject.getString("banner_unit_id");
                AdsInfo.interstitial_unit_id = transferJsonObject.getString("interstitial_unit_id");
                AdsInfo.native_ad_unit_id = transferJsonObject.getString("native_ad_unit_id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Video lists are cleared in the order news feed, saved, tagged. Each pass clears a flag, so a
     * row that has all three flags loses one per pass and is deleted by the last. Rows with no
     * list flags are left untouched.
     */
    public static void clearData()
    {
        sUserVo = null;
        clearGroupPage(true);
        clearGroupPage(false);
        clearCachedVideos(2);
        clearCachedVideos(0);
        clearCachedVideos(1);
    }
}
