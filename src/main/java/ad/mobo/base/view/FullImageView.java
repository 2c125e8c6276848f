/*
 * ImageView that measures exactly like ImageView; it has only a Context constructor, so it is
 * created in code rather than inflated from XML.
 */
package ad.mobo.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class FullImageView extends ImageView {
    public FullImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
