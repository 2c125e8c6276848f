/*
 * Downloads one icon image, stamps a small badge from the app resources near its bottom edge, and
 * stores the result on the RecommendModel target. A RecommendItem gets it as its icon, plus a
 * thumbnail made by IconUtilities. Any other target is treated as a RecommendCard and gets it as
 * its banner. When run finishes, whether the download worked or not, it posts messageWhat with the
 * target to the handler.
 */
package com.zenlanor.cma.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;

import com.zenlanor.cma.clauncher.IconUtilities;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.util.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class RecommendIconLoader extends Task {
    private CheckRecommendAppTask.Listener listener = null;
    Handler handler;
    String url;
    int messageWhat;
    RecommendModel target;
    Context context;

    /**
     * handler may be null, in which case no completion message is sent; a null url skips the
     * download but still sends the message.
     */
    public RecommendIconLoader(Context context, Handler handler, String url, int messageWhat,
            RecommendModel target) {
        this.context = context;

        this.handler = handler;
        this.url = url;
        this.messageWhat = messageWhat;
        this.target = target;
    }

    @Override
    public void run() {
        final RecommendModel target = this.target;

        if (url != null) {
            // A new client for each run, shut down in the finally block.
            org.apache.http.client.HttpClient imageClient = new DefaultHttpClient();
            HttpGet request = new HttpGet(url);
            try {
                HttpResponse response = imageClient.execute(request);
                int statusCode = response.getStatusLine().getStatusCode();

                if (statusCode == HttpStatus.SC_OK) {
                    byte[] bytes = EntityUtils.toByteArray(response.getEntity());
                    Bitmap d = bytes == null ? null
                            : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (d != null) {

                        // badge drawn over the downloaded icon
                        Bitmap cmcBitmap = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.ad);

                        int word_width = cmcBitmap.getWidth();
                        int word_heigth = cmcBitmap.getHeight();

                        // The badge is scaled to 21 by 21 and drawn at x 46 (its width plus 25)
                        // and 8 pixels above the bottom. For a 96 by 96 icon, its top-left corner
                        // lands at (46, 67).
                        Bitmap cmc = Bitmap.createScaledBitmap(cmcBitmap, 21, 21, true);
                        // Bitmaps from BitmapFactory are immutable by default, so a new ARGB_8888
                        // bitmap of the same size serves as the canvas target.
                        Bitmap bitmap = Bitmap.createBitmap(d.getWidth(), d.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawBitmap(d, 0, 0, null);
                        canvas.drawBitmap(cmc, cmc.getWidth() + 25, d.getHeight() - cmc.getHeight()
                                - 8, null);

                        canvas.save();
                        canvas.restore();

                        // Both source bitmaps are recycled only after drawing, and d is then
                        // replaced by the composite, so no code below touches a recycled bitmap.
                        if (!cmcBitmap.isRecycled()) {
                            cmcBitmap.recycle();
                        }
                        if (!d.isRecycled()) {
                            d.recycle();
                        }

                        d = bitmap;
                        if (d != null) {
                            // Any target that is not a RecommendItem must be a RecommendCard, or
                            // the cast throws ClassCastException, which the catches below do not
                            // handle.
                            if (target instanceof RecommendItem) {
                                ((RecommendItem) target).setIcon(d);
                                Bitmap favorites = IconUtilities.createIcon(d, context, 1);
                                ((RecommendItem) target).setThumbnail(favorites);
                            } else {
                                ((RecommendCard) target).setBanner(d);
                                // Only notified when non-null; the list holds just this one card.
                                if (listener != null) {
                                    List<RecommendCard> entries = new ArrayList<RecommendCard>();
                                    entries.add((RecommendCard) target);
                                    listener.onAppsLoaded(entries);
                                }
                            }
                        }
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } finally {
                imageClient.getConnectionManager().shutdown();

            }
        }
        // Sent even when the download or decoding failed, so the receiver must check whether the
        // target was updated. handler is then cleared, so a repeated run sends nothing more.
        if (handler != null) {
            Message mainMessage = handler.obtainMessage(messageWhat);
            mainMessage.obj = target;
            handler.sendMessage(mainMessage);
            handler = null;
        }
    }

}
