package com.lorsanor.fbvideo.downloader.application;

import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.IInAppBillingService;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lorsanor.fbvideo.downloader.utils.ConfigUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowStatFs;

import java.io.IOException;
import java.net.URI;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own application under Robolectric, plus the part Android plays and Robolectric does
 * not: it hands the download library's service and the store's billing service to the app when the
 * app binds them, and brings up the network's server stand-in, where the settings point, once per run.
 */
public class TestMainApplication extends MainApplication {
    private static StubServer server;

    @Override
    public void onCreate() {
        super.onCreate();
        startServer();
        ShadowApplication app = shadowOf(this);
        Intent download = new Intent(this, FileDownloadService.SeparateProcessService.class);
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, download).create().get();
        app.setComponentNameAndServiceForBindServiceForIntent(download, download.getComponent(), service.onBind(download));
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        app.setComponentNameAndServiceForBindServiceForIntent(billing, new ComponentName("com.android.vending", "InAppBillingService"), new IInAppBillingService.Stub(this));
        // the device's storage has room (Robolectric reports none): the download library checks it before writing
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
    }

    private static synchronized void startServer() {
        if (server != null) return;
        try {
            server = new StubServer(URI.create(ConfigUtil.decryptKey(0)).getPort());
            server.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
