/*
 * Shows an emoji image in a dialog and shares it through the system share sheet. showImage stores
 * the url, asks loadImage to start a Glide download-only request, and then shows the dialog. When
 * the file is ready, the listener renames the cached file to the url's file name and, on the main
 * thread, records localPath and displays it. The confirm button shares only when localPath names
 * an existing file. Closing or pressing back notifies the ShareCallback.
 */
package ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.midavik.launcher.emojis.R;

import java.io.File;

public class EmojiShareDialog extends BaseDialog implements View.OnClickListener {

    private TextView confirmView;
    private ImageView emojiImage;
    private String imageUrl;
    private String localPath;
    private RequestManager requestManager;
    /**
     * Side length in pixels for the displayed image; 0 or 1 means the image is loaded at its own
     * size.
     */
    private int imageSize;

    public EmojiShareDialog(Context context) {
        super(context);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back closes the dialog and, like the close button, tells the callback.
        if (this.shareCallback != null) {
            this.shareCallback.onClose();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.tv_confirm == id) {
            //分享图片
            if (!TextUtils.isEmpty(localPath) && new File(localPath).exists() && new File(localPath).isFile()) {
                Context context = getContext();
                File file = new File(this.localPath);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri photoURI = FileProvider.getUriForFile(context,
                            context.getPackageName() + ".fileprovider", file);
                    intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                }
                context.startActivity(intent);
                dismiss();
            } else {
                // Reached while the download is still running or after it failed, since localPath
                // stays empty until a file is ready.
                Toast.makeText(getContext(), getContext().getString(R.string.share_content_is_empty), Toast.LENGTH_LONG).show();
            }
        } else if (R.id.iv_close == id) {
            dismiss();
            // Only close and back notify the callback; a successful share dismisses without it.
            if (this.shareCallback != null) {
                this.shareCallback.onClose();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emoji_dialog_share);

        emojiImage = findViewById(R.id.iv_emoji);

        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);

        findViewById(R.id.iv_close).setOnClickListener(this);

        requestManager = Glide.with(emojiImage);

        // On the first show, the loadImage call in showImage runs before these views exist and
        // returns early, so the load actually starts here.
        loadImage();
    }

    public void setImageSize(int size) {
        imageSize = size;
    }

    private void loadImage() {
        if (emojiImage != null && requestManager != null && !TextUtils.isEmpty(imageUrl)) {
            // Cleared so a confirm press during a new download cannot share the previous image.
            localPath = "";
            // downloadOnly yields the cached source file rather than a decoded image, and submit
            // runs it without any view target.
            RequestBuilder<File> request = requestManager.downloadOnly();
            request.load(imageUrl);
            request.listener(loadListener);
            request.submit();
        }
    }

    private RequestListener<File> loadListener = new RequestListener<File>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
            // Returning false leaves failure handling to Glide; localPath stays empty, so confirm
            // shows the toast.
            return false;
        }

        @Override
        public boolean onResourceReady(File resource, Object model, Target<File> target,
                                       DataSource dataSource, boolean isFirstResource) {
            String absolutePath = resource.getAbsolutePath();
            // Takes the url's last segment including the slash. A url ending ".../emoji/smile.gif"
            // and a cached file "/cache/x/abc.0" give the path "/cache/x/smile.gif", which keeps
            // the image extension for share targets.
            String suffix = imageUrl.substring(imageUrl.lastIndexOf("/"));
            final String path = absolutePath.substring(0, absolutePath.lastIndexOf("/")) + suffix;
            resource.renameTo(new File(path));

            // The download reports on a loader thread; localPath and the image are set on the main
            // thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    localPath = path;
                    // A size above 1 loads a square override of imageSize by imageSize.
                    if (imageSize > 1) {
                        requestManager.load(localPath)
                                .override(imageSize, imageSize)
                                .into(emojiImage);
                    } else {
                        requestManager.load(localPath)
                                .into(emojiImage);
                    }
                }
            });
            // Returning false lets the request's own target receive the file as well.
            return false;
        }
    };

    /**
     * show dialog
     */
    public void showImage(String url) {
        // The url must be set before loadImage runs, and loadImage must run before show so that
        // reopening an already created dialog still reloads.
        this.imageUrl = url;
        loadImage();
        super.show();
    }

    /**
     * May be null; only close and back use it.
     */
    private ShareCallback shareCallback;

    public interface ShareCallback {
        void onClose();
    }

    public void setShareCallback(ShareCallback callback) {
        shareCallback = callback;
    }
}
