/*
 * Theme details screen that adds a visible button, drawn with the more-subject drawable, for
 * opening another ThemeDetailsActivity titled with the subject name. The button is wired in
 * initViews after the base views exist, and clicks go through the base handler first.
 * openLocalThemes starts the new screen with fragment type 48 and FLAG_ACTIVITY_CLEAR_TOP, then
 * finishes this one.
 */
package com.zenlanor.elegant.theme;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenlanor.elegant.R;

public class ThemeSubjectDtailActivity extends ThemeDetailsActivity {
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_local_themes) {
            openLocalThemes();
        }
    }

    @Override
    public void initViews() {
        // The base initViews runs first so the base layout is already in place when
        // iv_local_themes is looked up.
        super.initViews();

        ImageView iv_local_themes = findViewById(R.id.iv_local_themes);
        iv_local_themes.setImageResource(R.drawable.bg_btn_more_subject);
        iv_local_themes.setOnClickListener(this);
        iv_local_themes.setVisibility(View.VISIBLE);
    }

    public void openLocalThemes() {
        Intent intent = new Intent(this, ThemeDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("frgment_type", 48);
        bundle.putString("title", getString(R.string.subject_name));
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 291);
        // This screen finishes right after the start, so no result from request 291 is delivered
        // back to it.
        finish();
    }
}
