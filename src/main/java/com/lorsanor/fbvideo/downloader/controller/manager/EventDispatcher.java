/*
 * Acts as the app-wide Otto event bus: the single enum constant MANAGER owns one Bus, callers
 * register subscriber objects, and events are fired through the post methods. Each post method
 * wraps its argument in one of the nested event classes and hands it, with the bus, to the
 * BusPoster helper, as register and unregister also do. Otto matches events to subscribers by
 * class, so each nested class acts as its own channel.
 */
package com.lorsanor.fbvideo.downloader.controller.manager;

import com.lorsanor.fbvideo.downloader.model.ModelManager;
import com.lorsanor.fbvideo.downloader.utils.bus.BusPoster;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public enum EventDispatcher {
    MANAGER;
    private Bus bus;
    private EventDispatcher(){
        // Built with ThreadEnforcer.MAIN, so Otto checks that direct calls on this bus come from
        // the main thread.
        bus = new Bus(ThreadEnforcer.MAIN);
    }

    public void postUpdateDownloadedListEvent(boolean isDownloaded){
        DownloadedListEvent downloadedListEvent = new DownloadedListEvent(isDownloaded);
        post(downloadedListEvent);
    }

    public void postOnIAPEventEvent(boolean success){
        IapEvent iapEvent = new IapEvent(success);
        post(iapEvent);
    }

    public void postUpdateDownloadingListEvent(boolean isItem){
        DownloadingListEvent downloadingListEvent = new DownloadingListEvent(isItem);
        post(downloadingListEvent);
    }

    public void postUpdateDeleteVideoEvent(String videoId){
        DeleteVideoEvent deleteVideoEvent = new DeleteVideoEvent(videoId);
        post(deleteVideoEvent);
    }

    public void postLogOutEvent(boolean isLogOut){
        // Model data is cleared before the event goes out, so subscribers handling the logout
        // already see the emptied model.
        ModelManager.clearData();
        LogOutEvent logOutEvent = new LogOutEvent(isLogOut);
        post(logOutEvent);
    }

    public void register(Object object){
        BusPoster.register(bus, object);
    }

    public void unregister(Object object){
        BusPoster.unregister(bus, object);
    }

    private void post(Object obj){
        BusPoster.post(bus, obj);
    }
    /**
     * The event classes are inner classes of the enum, so each instance is bound to MANAGER; the
     * single boolean or String payload is fixed at construction.
     */
    public class DownloadedListEvent{
        private boolean value;

        public DownloadedListEvent(boolean value) {
            this.value = value;
        }
    }

    public class DownloadingListEvent{
        private boolean value;

        public boolean getValue() {
            return value;
        }

        public DownloadingListEvent(boolean value) {
            this.value = value;
        }

    }

    public class IapEvent{
        private boolean value;

        public IapEvent(boolean value) {
            this.value = value;
        }
    }
    public class DeleteVideoEvent{
        private String value;

        public String getValue() {
            return value;
        }

        public DeleteVideoEvent(String value) {
            this.value = value;
        }

    }
    public class LogOutEvent{
        private boolean value;

        public boolean getValue() {
            return value;
        }

        public LogOutEvent(boolean value) {
            this.value = value;
        }
    }
}
