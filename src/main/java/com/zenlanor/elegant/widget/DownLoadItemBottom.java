/*
 * Bottom bar of a theme download item that shows a status label, a progress image and a delete
 * button, and records the current DownloadStatus. bind must run first: it caches the child views,
 * wires the click listeners and computes the progress offset. After that, the show methods move
 * the bar between states by changing label text, button visibility and clickability, and by
 * setting status. When the host context is a ThemePreviewDetailActivity, the share and delete
 * containers are collapsed for good.
 */
package com.zenlanor.elegant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.theme.ThemePreviewDetailActivity;
import com.zenlanor.elegant.util.AppUtils;

import com.nineoldandroids.view.ViewHelper;

public class DownLoadItemBottom extends RelativeLayout{

    ImageView progressBar;

    TextView statusLabel;

    Context hostContext;

    ImageView deleteButton;

    boolean isOnlineTheme;

    int buttonWidth;

    /**
     * Values stored in status by the show methods; the shown code never assigns CONNECTING.
     */
    public enum DownloadStatus  {DOWNLOAD,CONNECTING,DOWNLOADING,APPLY,INUSE,TRYAGAIN};

    /**
     * Starts as DOWNLOAD, so getStatus reports DOWNLOAD until a show method runs.
     */
    DownloadStatus status = DownloadStatus.DOWNLOAD;

    private boolean isThemePreview = false;

    public DownloadStatus getStatus(){
        return status;
    }


    public DownLoadItemBottom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DownLoadItemBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownLoadItemBottom(Context context) {
        super(context);
    }

    /**
     * Every show method dereferences the views cached here, so calling one before bind throws a
     * NullPointerException.
     */
    public void bind(Context context, boolean isOnlineTheme, OnClickListener clickListener, OnClickListener deleteClickListener){
        hostContext = context;
        this.isOnlineTheme = isOnlineTheme;
        // Once set to true this flag is never cleared, so a later bind with another context leaves
        // the preview layout in effect.
        if (context instanceof ThemePreviewDetailActivity) {
            isThemePreview = true;
        }
        progressBar = (ImageView) findViewById(R.id.pb_item_download_bottom);
        statusLabel = (TextView) findViewById(R.id.tv_item_download_bottom);
        LinearLayout downloadContainer = (LinearLayout) findViewById(R.id.download_container);
        deleteButton = (ImageView)findViewById(R.id.iv_btn_item_downlaod_bottom_delete);
        deleteButton.setOnClickListener(deleteClickListener);

        // The main click listener is attached to the label, while the show methods toggle
        // clickability on this whole bar.
        statusLabel.setOnClickListener(clickListener);
        // Integer math gives five ninths of the screen width; on a 1080 pixel wide screen, 1080 *
        // 5 / 9 = 600.
        buttonWidth = AppUtils.getScreenWidth(hostContext) * 5 / 9;
        if (isThemePreview) {
            LinearLayout shareContainerLL = (LinearLayout) findViewById(R.id.share_container);
            LinearLayout collectContainerLL = (LinearLayout) findViewById(R.id.delete_container);
            // Zero width, height and weight make the containers take no room in the row, in
            // addition to being hidden.
            shareContainerLL.setLayoutParams(new LinearLayout.LayoutParams(0, 0,0));
            collectContainerLL.setLayoutParams(new LinearLayout.LayoutParams(0, 0,0));
            shareContainerLL.setVisibility(View.GONE);
            collectContainerLL.setVisibility(View.GONE);
        }
    }


    public void showDownload(){
        deleteButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        statusLabel.setText(hostContext.getString(R.string.txt_item_download_bottom_download));
        setClickable(true);
        status = DownloadStatus.DOWNLOAD;
    }


    /**
     * Only the label, clickability and status change here, so the delete button and progress image
     * keep whatever visibility the previous state left.
     */
    public void showDownloading(){
        statusLabel.setText(R.string.txt_item_download_bottom_downloading);
        setClickable(false);
        status = DownloadStatus.DOWNLOADING;

    }

    public void showApply(){
        deleteButton.setVisibility(View.VISIBLE);
        // Moves the progress image left by buttonWidth without hiding it, e.g. 600 pixels on a
        // 1080 wide screen, so it is shifted off the label.
        ViewHelper.setTranslationX(progressBar, -buttonWidth);
        statusLabel.setText(hostContext.getString(R.string.txt_item_download_bottom_apply));
        setClickable(true);
        status = DownloadStatus.APPLY;
    }

    public void showInUse() {
        deleteButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        statusLabel.setText(hostContext.getString(R.string.txt_item_download_bottom_inUse));
        setClickable(true);
        status = DownloadStatus.INUSE;
    }

    /**
     * The progress image's visibility and offset are left as they were; only the delete button is
     * forced visible.
     */
    public void showTryAgain() {
        statusLabel.setText(R.string.txt_item_download_bottom_try_again);
        setClickable(true);
        deleteButton.setVisibility(View.VISIBLE);
        status = DownloadStatus.TRYAGAIN;

    }
}
