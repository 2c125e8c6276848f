/*
 * Shows a theme's preview gallery, name, author and size, with a full-screen gallery laid over it.
 * onCreate must run before onCreateView, because it reads the ThemeInfoModel from the arguments
 * and takes two views from the host activity. Clicking the centered preview item enters full
 * screen: the host's views and the head layout are hidden, the full-screen gallery is sized to the
 * display height, and the window gets FLAG_FULLSCREEN. Clicking the centered full-screen item, or
 * a back press, exits again. The host views come back after a 50 ms delay, and the preview
 * selection is synced from the full-screen gallery.
 */
package com.zenlanor.elegant.theme.detail;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.IosThemePreviewDetailActivity;
import com.zenlanor.elegant.theme.adapter.ThemeGalleryAdapter;
import com.zenlanor.elegant.widget.ThemeGallery;

import java.text.DecimalFormat;

import common.util.text.builder.LogMessageBuilder;

/**
 * This class is used to display the theme head Fragment in IosThemePreviewDetailActivity. </p>
 * There is a preview Gallery with the theme name, author and size, and a full screen Gallery
 */
public class ThemeDetailHeadFragment extends Fragment implements AdapterView.OnItemClickListener{

    private ThemeInfoModel themeInfo;
    private View headView;
    private IosThemePreviewDetailActivity previewActivity;
    private ThemeGallery themeGallery;
    private ThemeGallery fullScreenGallery;
    private RelativeLayout headLayout;
    private ThemeGalleryAdapter headAdapter;
    private ThemeGalleryAdapter fullScreenAdapter;
    private View activityBottomView;
    private RelativeLayout activityRootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be an IosThemePreviewDetailActivity, and the arguments must hold a
        // parcelable under "type_theme_info". Otherwise the cast or the getArguments call fails.
        previewActivity = (IosThemePreviewDetailActivity)getActivity();
        themeInfo = (ThemeInfoModel) getArguments().getParcelable("type_theme_info");
        // The full-screen toggle hides and restores these two host views.
        activityBottomView = previewActivity.getPreviewView();
        activityRootLayout = previewActivity.getBottomLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        headView = inflater.inflate(R.layout.theme_detail_head_view, null);
        headLayout = (RelativeLayout) headView.findViewById(R.id.theme_head_layout);
        themeGallery  = (ThemeGallery) headView.findViewById(R.id.theme_gallery);
        // create the gallery adapter
        headAdapter = new ThemeGalleryAdapter(getActivity(), themeInfo, false);
        themeGallery.setAdapter(headAdapter);
        themeGallery.setSpacing(64);
        themeGallery.setOnItemClickListener(this);
        themeGallery.setSelection(0);

        fullScreenGallery = (ThemeGallery)headView.findViewById(R.id.full_screen_gallery);
        // The full-screen gallery gets no adapter here. It is filled on the first entry into full
        // screen.
        fullScreenGallery.setDefaultDrawing(true);
        fullScreenGallery.setOnItemClickListener(this);

        TextView themeName = (TextView) headView.findViewById(R.id.theme_name);
        themeName.setText(themeInfo.title);

        TextView themeAuthor = (TextView)headView.findViewById(R.id.theme_author);
        if(TextUtils.isEmpty(themeInfo.author)){
            themeAuthor.setText(R.string.default_author);
        }else{
            themeAuthor.setText(themeInfo.author);
        }

        TextView themeSize = (TextView)headView.findViewById(R.id.theme_size);
        String sizeText = null;
        // size is parsed as a number of bytes and divided twice by 1024. For example, "1572864"
        // gives 1.5, shown as "(1.5MB)". A null or empty size leaves the text empty, and a
        // non-numeric size throws NumberFormatException.
        if(themeInfo.size != null && themeInfo.size.length() != 0){
            double sizeDouble = Double.parseDouble(themeInfo.size);
            DecimalFormat dc = new DecimalFormat("#0.0");
            sizeText = LogMessageBuilder.create("(").append(dc.format(sizeDouble / 1024.0 / 1024.0)).append("MB)").toString();
        }
        themeSize.setText(sizeText);

        return headView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        int selectedPosition = parent.getSelectedItemPosition();
        if (selectedPosition != position) {
            // always ignore the item click event unless the clicked item is already the selected item in
            //current gallery
            parent.setSelection(selectedPosition);
            return;
        }
        // Both galleries share this listener, so the gallery's view id decides whether the click
        // enters or leaves full screen.
        int id1 = parent.getId();
        if(id1 == R.id.full_screen_gallery){
            exitFullScreen();
        }else if(id1 == R.id.theme_gallery){
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // The preview gallery is disabled while full screen is showing, so it takes no clicks
            // behind the overlay.
            themeGallery.setEnabled(false);
            fullScreenGallery.setEnabled(true);
            activityBottomView.setVisibility(View.GONE);
            activityRootLayout.setVisibility(View.GONE);
            headLayout.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = fullScreenGallery.getLayoutParams();
            layoutParams.height = dm.heightPixels;
            fullScreenGallery.setLayoutParams(layoutParams);
            fullScreenGallery.setVisibility(View.VISIBLE);
            // exitFullScreen nulls the adapter, so each entry builds a fresh one. The new adapter
            // opens at the item currently selected in the preview.
            if(fullScreenAdapter == null || fullScreenAdapter.isEmpty()){
                fullScreenAdapter = new ThemeGalleryAdapter(getActivity(), themeInfo, true);
                fullScreenGallery.setAdapter(fullScreenAdapter);
                int headGSelection = themeGallery.getSelectedItemPosition();
                fullScreenGallery.setSelection(headGSelection);
            }
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void exitFullScreen(){
        themeGallery.setEnabled(true);
        fullScreenGallery.setEnabled(false);
        WindowManager.LayoutParams attr = getActivity().getWindow()
                .getAttributes();
        // Clears only the FLAG_FULLSCREEN bit and keeps every other window flag as it was.
        attr.flags = attr.flags & ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getActivity().getWindow().setAttributes(attr);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // new Handler() binds to the calling thread's looper; here that is the thread that
        // delivered the click or back press. After 50 ms the hidden views are shown again, and
        // each one is null-checked first.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                if (fullScreenGallery != null) {
                    fullScreenGallery.setVisibility(View.GONE);
                }
                if (activityBottomView != null) {
                    activityBottomView.setVisibility(View.VISIBLE);
                }

                if (activityRootLayout != null) {
                    activityRootLayout.setVisibility(View.VISIBLE);
                }

                if (headLayout != null) {
                    headLayout.setVisibility(View.VISIBLE);
                }
            }
        };

        handler.postDelayed(runnable, 50);
        // The full-screen position is copied back to the preview before the adapter is dropped.
        // For example, after swiping to item 3 in full screen, the preview also shows item 3.
        themeGallery.setSelection(fullScreenGallery.getSelectedItemPosition());

        if (fullScreenAdapter != null) {
            // A null adapter makes handleBackPress return false until full screen is entered
            // again, even during the 50 ms before the gallery is hidden.
            fullScreenAdapter = null;
        }
    }

    /**
     * Returns true only when it consumed the back press by leaving full screen. The caller should
     * then skip its own back handling.
     */
    public boolean handleBackPress(){
        if (fullScreenGallery.getVisibility() == View.VISIBLE && fullScreenAdapter != null) {
            exitFullScreen();
            return true;
        }
        return false;
    }

}
