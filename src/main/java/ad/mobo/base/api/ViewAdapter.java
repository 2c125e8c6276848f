/*
 * Builder-style adapter that binds a container, texts and an ad, then lays them out with
 * attachViews.
 */
package ad.mobo.base.api;

import ad.mobo.base.view.ContentLayout;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public interface ViewAdapter {

    /**
     * ViewAdapterFactory caches one instance per platform and returns this method's result on
     * every request.
     */
    ViewAdapter create();

    //绑定容器的内容区域
    ViewAdapter bindContentLayout(ContentLayout contentLayout);

    //绑定容器
    ViewAdapter bindFrameLayout(FrameLayout contentView);

    //绑定需要显示的文字
    ViewAdapter bindTextView(TextView view);

    //绑定子广告
    ViewAdapter bindAd(Object ad, AdListener adListener);

    //开始重新布局
    void attachViews(ViewGroup container, ViewGroup content);

    //绑定布局的背景
    ViewAdapter bindContentLayoutBackground(ContentLayout contentLayout);

    //绑定标题文字
    ViewAdapter bindTitleText(TextView view);

    //绑定描述文字
    ViewAdapter bindDescText(TextView view);

}
