package ad.mobo.common.network;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

/**
 * One app promoted by the mobo ad server (fields as in its JSON), or a local item shown through
 * the same layout (type "wallpaper", no package and no URLs).
 */
public class MoboAdItem {
    public String packagename;
    public String app_name;
    public String app_detail_desc;
    public String action;
    public String icon_url;
    public String banner_url;
    public String download_url;
    public String type;

    /**
     * A click on the view opens download_url when there is one, else the store page of
     * packagename. An item with neither leaves the view's clicks alone.
     */
    public void registerView(View view) {
        if (view == null || (TextUtils.isEmpty(download_url) && TextUtils.isEmpty(packagename))) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                if (!TextUtils.isEmpty(download_url)) {
                    open(context, Uri.parse(download_url));
                } else if (!open(context, Uri.parse("market://details?id=" + packagename))) {
                    open(context, Uri.parse("https://play.google.com/store/apps/details?id=" + packagename));
                }
            }
        });
    }

    private static boolean open(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.d("ad-request", "no activity for " + uri);
            return false;
        }
    }
}
