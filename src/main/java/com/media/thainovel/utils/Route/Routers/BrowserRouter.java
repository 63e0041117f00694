package com.media.thainovel.utils.Route.Routers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.media.thainovel.utils.Route.AbstractRouter;

public class BrowserRouter extends AbstractRouter<BrowserRouter.Info> {

    @Override
    protected Class getParamClass() {
        return BrowserRouter.Info.class;
    }

    public static class Info {
        private String url;
        private boolean is_chrome_open;

        public String getUrl() {
            if (url == null) url = "";
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isIs_chrome_open() {
            return is_chrome_open;
        }

        public void setIs_chrome_open(boolean is_chrome_open) {
            this.is_chrome_open = is_chrome_open;
        }
    }

    @Override
    public void route() {
        String url = getParams().getUrl();
        boolean is_chrome_open = getParams().isIs_chrome_open();
        Uri uri = Uri.parse(url);
        Intent intent;
        // The host must match exactly, so "facebook.com" without www takes the plain path.
        if ("www.facebook.com".equals(uri.getHost())) {
            intent = newFacebookIntent(getPackageManager(), url);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        // Without the Chrome flag, resolveActivity is checked first, so when no app handles the
        // URI nothing starts and no exception is thrown.
        if (!is_chrome_open) {
            if (getPackageManager().resolveActivity(intent, 0) != null) {
                startActivity(intent);
            }
            return;
        }
        // Pins the intent to Chrome; if Chrome is missing, startActivity throws
        // ActivityNotFoundException.
        intent.setPackage("com.android.chrome");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            intent.setPackage(null);
            if (getPackageManager().resolveActivity(intent, 0) != null) {
                startActivity(intent);
            }
        }
    }

    private PackageManager getPackageManager() {
        if (getContext() == null) {
            return null;
        } else {
            return getContext().getPackageManager();
        }
    }

    private void startActivity(Intent intent) {
        if (getContext() == null) {
            return;
        }
        getContext().startActivity(intent);
    }

    public static Intent newFacebookIntent(PackageManager pm, String url) {
        String post_id = "";
        String[] split = url.split("-");
        if (split.length > 0) {
            post_id = split[split.length - 1];
        }
        // open the link inside the Facebook app when a recent enough version is installed
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                PackageInfo packageInfo = pm.getPackageInfo("com.facebook.katana", 0);
                if (packageInfo.versionCode >= 3002850) {
                    url = "fb://facewebmodal/f?href=" + url;
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        Uri uri = Uri.parse(url);
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
