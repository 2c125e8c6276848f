/*
 * A FrameLayout that inflates the theme preview layout with its theme section hidden. showNativeAd
 * reveals and fills the ad area, and openThemeDetail launches the theme detail screen from the
 * application context. Clicks on the more button are routed to onClick.
 */
package com.zenlanor.cma.browser;

import ad.mobo.base.BaseUtil;
import ad.mobo.base.model.CacheKey;
import ad.mobo.base.view.NativeControllerLayout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.IosThemePreviewDetailActivity;
import com.zenlanor.cma.clauncher.R;

public class ThemePreviewItemView extends FrameLayout
    implements View.OnClickListener {

  private LinearLayout container;
  private NativeControllerLayout adController;
  private TextView moreButton;

  public ThemePreviewItemView(Context context) {
    super(context);
    // inflate attaches the layout directly to this view, so the lookups below search the inflated
    // children.
    inflate(getContext(), R.layout.theme_preview_wallpaper_layout, this);
    this.container = (LinearLayout) findViewById(R.id.theme_layout);
    this.adController = (NativeControllerLayout) findViewById(R.id.ad_view);

    LinearLayout headerLayout = (LinearLayout) findViewById(R.id.header_layout);
    this.moreButton = (TextView) findViewById(R.id.more_button);

    NetworkImageView style_image1 = (NetworkImageView) findViewById(R.id.style_image1);
    NetworkImageView style_image2 = (NetworkImageView) findViewById(R.id.style_image2);
    NetworkImageView style_image3 = (NetworkImageView) findViewById(R.id.style_image3);
    NetworkImageView style_image4 = (NetworkImageView) findViewById(R.id.style_image4);

    TextView style_title1 = (TextView) findViewById(R.id.style_title1);
    TextView style_title2 = (TextView) findViewById(R.id.style_title2);
    TextView style_title3 = (TextView) findViewById(R.id.style_title3);
    TextView style_title4 = (TextView) findViewById(R.id.style_title4);

    TextView style_desc1 = (TextView) findViewById(R.id.style_desc1);
    TextView style_desc2 = (TextView) findViewById(R.id.style_desc2);
    TextView style_desc3 = (TextView) findViewById(R.id.style_desc3);
    TextView style_desc4 = (TextView) findViewById(R.id.style_desc4);

    LinearLayout style1 = (LinearLayout) findViewById(R.id.style1);
    LinearLayout style2 = (LinearLayout) findViewById(R.id.style2);
    LinearLayout style3 = (LinearLayout) findViewById(R.id.style3);
    LinearLayout style4 = (LinearLayout) findViewById(R.id.style4);
    this.moreButton.setOnClickListener(this);
    TrendingManager.getInstance().getWallpaperItem();

    // The theme section starts hidden.
    this.container.setVisibility(View.GONE);
  }

  /**
   * Needs a non-null model, since its title is read directly. The model travels as a Parcelable
   * under "theme_info" and the title under "title".
   */
  public static void openThemeDetail(ThemeInfoModel themeInfoModel) {
    Bundle bundle = new Bundle();
    bundle.putParcelable("theme_info", themeInfoModel);
    bundle.putString("title", themeInfoModel.title);
    Intent intent = new Intent(LauncherApplication.getInstance(),
        IosThemePreviewDetailActivity.class);
    intent.putExtras(bundle);
    // The activity is started from the application context, which is not an Activity, so Android
    // requires FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP drops any activities stacked above an existing
    // detail screen in that task.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    LauncherApplication.getInstance().startActivity(intent);
  }

  @Override
  public void onClick(View v) {
    v.getId();
  }

  /**
   * Makes the ad area visible, binds the banner layout and its view holder, sets an opaque white
   * background, and only then hands over the cached ad response, so the views exist before they
   * are filled.
   */
  public void showNativeAd(CacheKey cacheKey) {
    this.adController.setVisibility(View.VISIBLE);
    this.adController
        .bindViews(R.layout.admob_default_banner_native_layout, BaseUtil
            .createAdViewHolder());
    this.adController.setBackgroundColor(Color.parseColor("#ffffffff"));
    this.adController.setNativeResoponseInfo(cacheKey);
  }

}
