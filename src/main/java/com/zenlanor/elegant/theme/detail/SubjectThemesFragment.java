/*
 * Shows the themes of one subject: a header with the subject's description, then pages keyed by
 * the last item's orderNum. Loading starts from onViewCreated, and canAutoLoad is switched on.
 * Once loading ends, a "more themes" panel appears for three or fewer items, and the list footer
 * appears when the item count is not a multiple of 30. Both panels hold a button wired to this
 * fragment's click listener.
 */
package com.zenlanor.elegant.theme.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.model.CountryModel;
import com.zenlanor.elegant.model.ThemeInfoModel;

import org.json.JSONObject;

public class SubjectThemesFragment extends ThemeListFragment {

    /**
     * Standalone more-themes panel, shown when the list holds three or fewer items.
     */
    private LinearLayout moreThemesLayout;

    /**
     * List footer, shown after a short last page.
     */
    private View         footerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        canAutoLoad = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The first page is requested once the view exists.
        loadData();
    }

    @Override
    protected String buildUrl() {
        // The first request sends orderNum "0"; later ones send the last item's orderNum.
        ThemeInfoModel lastItem = getLastItem();
        String orderNum;
        if (lastItem != null) {
            orderNum = lastItem.orderNum;
        } else {
            orderNum = "0";
        }
        FragmentActivity activity = getActivity();
        String id = this.id;
        CountryModel country = this.country;
        String language = country.language;
        String country2 = country.abb;
        int pageSize = 30;
        int density = ThemeUtils.getDensity(activity);
        String channel = ThemeUtils.getChannelId(activity);
        // The order matches the format placeholders: pageSize, density, language, country,
        // orderNum, channelId, themeAreaId.
        Object[] args = new Object[] { pageSize, density, language, country2,
                orderNum, channel, id };
        StringBuffer sb = new StringBuffer();
        sb.append("http://themes.example/client/themearea/themes.do?");
        sb.append(String
                .format("pageSize=%s&density=%s&language=%s&country=%s&orderNum=%s&channelId=%s&themeAreaId=%s",
                        args));

        if (WallpaperRequestManager.getInstance().isLauncherConfigured(activity)) {
            sb.append("&launcherType=lite");
        }
        return sb.toString();
    }

    @Override
    protected boolean needsTopPadding(ListView listView) {
        // 添加头部,用于显示简介;
        View headerView = View.inflate(getActivity(), R.layout.fragment_subject_head, null);
        TextView subjectName = (TextView) headerView.findViewById(R.id.subject_head_name);
        // getArguments() is dereferenced, so the fragment must be created with arguments. A
        // missing description shows the no_recommend text.
        String description = this.getArguments().getString("description");
        if (description != null) {
            subjectName.setText(description);
        } else {
            subjectName.setText(R.string.no_recommend);
        }
        listView.addHeaderView(headerView);
        // Returning true after adding the header.
        return true;
    }

    @Override
    protected void onListReady(View content, ListView listView) {
        // 部分界面效果展示完整时,介绍更多主题;
        moreThemesLayout = (LinearLayout) content.findViewById(R.id.more_themes_layout);
        // The panel and the footer use the same button id, and both send clicks to this fragment.
        Button loadMoreThemes = (Button) moreThemesLayout.findViewById(R.id.subject_bottom_name);
        loadMoreThemes.setOnClickListener(this);

        // 列表中底部布局，介绍更多主题；
        footerView = View.inflate(getActivity(), R.layout.fragment_subject_footer, null);
        Button loadMoreThemes1 = (Button) footerView.findViewById(R.id.subject_bottom_name);
        loadMoreThemes1.setOnClickListener(this);
        listView.addFooterView(footerView);
    }

    @Override
    public void onResponse(JSONObject response) {
        super.onResponse(response);
        // 数据不多于3条时显示此界面。
        if (adapter.getItems() != null && adapter.getItems().size() <= 3) {
            moreThemesLayout.setVisibility(View.VISIBLE);
            return;
        }

        // Example: 45 items leave 15 left over, so the footer shows; 60 leave 0, so its visibility
        // is unchanged.
        if (adapter.getItems().size() % 30 > 0) {
            footerView.setVisibility(View.VISIBLE);

        }
    }
}
