/*
 * Screen manager tile that draws a scaled copy of one workspace screen's children, with a home
 * button and an add button above it. setCellThumb supplies the screen and shows the add button
 * only for an empty one; until then dispatchDraw draws just the buttons and logs outside the
 * publish environment. Button clicks post a WorkspaceItemAction, 1002 from the add button and 1001
 * from the home button. setHome and setFocus swap drawables by state code, which isHome and
 * isCurrent read back.
 */
package com.zenlanor.cma.clauncher.screenmanager;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zenlanor.cma.ServerConfig;
import com.zenlanor.cma.browser.TrendingManager;
import com.zenlanor.cma.clauncher.CellLayout;
import com.zenlanor.cma.clauncher.CellLayoutChildHolder;
import com.zenlanor.cma.clauncher.R;

public class ScreenManagerWorkspaceItem extends ScreenManagerItemBase {

	/**
	 * 2001 marks the home screen, as isHome shows; 2002 is the default.
	 */
	private int homeState = 2002;
	private CellLayout cellLayout;
	private ImageView addButton;

	ScreenManagerWorkspace workspace;

	private ImageView homeButton;
	private CellLayoutChildHolder cellContent;

	private float thumbPadding;
	/**
	 * 3001 means focused and 3002 the default, as isCurrent shows.
	 */
	private int focusState = 3002;

	public ScreenManagerWorkspaceItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		float scale = context.getResources().getDisplayMetrics().density;
		// The thumbnail's 10 dp margin in pixels; at density 2 it is 20 px.
		thumbPadding = 10 * scale;

	}

	@Override
	protected void dispatchDraw(android.graphics.Canvas canvas) {

		if (cellLayout == null || cellContent == null) {
			if (ServerConfig.environment != ServerConfig.Environment.publish) {
				Log.i("j.doe", "Error mCellLayout=" + cellLayout + ","
						+ "mCellContent=" + cellContent);
			}

		} else {
			cellLayout.setChildrenAlpha(1);

			int cellWidth = cellContent.getWidth();
			int cellHeight = cellContent.getHeight();
			float viewWidth = getMeasuredWidth() - 2 * thumbPadding;
			float viewHeight = getMeasuredHeight() - 2 * thumbPadding;
			float scaleX = viewWidth / cellWidth;
			float scaleY = viewHeight / cellHeight;
			// Both axes take the smaller ratio to keep the aspect ratio: 280/560 = 0.5 and 380/640
			// ≈ 0.59 give 0.5 for both.
			scaleX = Math.min(scaleX, scaleY);
			scaleY = Math.min(scaleX, scaleY);

			// Save and restore keep the translate and scale off the buttons that
			// super.dispatchDraw draws afterwards, on top.
			canvas.save();
			canvas.translate(thumbPadding, thumbPadding);
			canvas.scale(scaleX, scaleY);
			cellContent.draw(canvas);
			canvas.restore();
		}

		super.dispatchDraw(canvas);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		homeButton = (ImageView) findViewById(R.id.thumb_home_button);
		addButton = (ImageView) findViewById(R.id.thumb_add_button);
		// The home button is hidden while long-press lock is on.
		boolean isLocked = TrendingManager.getInstance().isLongPressLock();
		homeButton.setVisibility(isLocked ? GONE : android.view.View.VISIBLE);
		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Posting runs the action after the click returns, not inside it.
				post(new WorkspaceItemAction(ScreenManagerWorkspaceItem.this,
						1002));
			}
		});

		homeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				post(new WorkspaceItemAction(ScreenManagerWorkspaceItem.this,
						1001));
			}
		});
	}

	// Background of this item reflects whether it has focus
	void setFocus(int focusState) {
		this.focusState = focusState;
		// Any other code is stored but leaves the background as it was.
		if (this.focusState == 3001) {
			setBackgroundResource(R.drawable.screenmanage_label_selected);
		} else if (this.focusState == 3002) {
			setBackgroundResource(R.drawable.screenmanage_label_default);
		}
	}

	/**
	 * Needs onFinishInflate first, since homeButton is only set there.
	 */
	void setHome(int isHome) {

		homeState = isHome;

		if (homeState == 2001) {
			homeButton.setImageResource(R.drawable.screenmanage_home_selected);
			homeButton
					.setBackgroundResource(R.drawable.screenmanage_home_selected_bg);
		} else if (homeState == 2002) {
			homeButton.setImageResource(R.drawable.screenmanage_home_dafault);
			homeButton.setBackgroundDrawable(null);
		}
	}

	void setCellThumb(CellLayout cell) {
		// Redraws the old content once more when the thumb is cleared.
		if (cell == null && cellLayout != null && cellContent != null) {
			cellContent.invalidate();
		}

		cellLayout = cell;
		if (cell != null) {
			cellContent = cell.getChildrenLayout();
		} else {
			cellContent = null;
		}

		// With no content the add button keeps its current visibility.
		if (cellContent != null) {
			// Show the add button only while the screen has no children.
			int childCount = cellContent.getChildCount();
			if (childCount > 0) {
				addButton.setVisibility(View.GONE);
			} else {
				addButton.setVisibility(View.VISIBLE);
			}
		}
	}

	boolean isHome() {
		return homeState == 2001;
	}

	boolean isCurrent() {
		return focusState == 3001;
	}

	public void setup(ScreenManagerWorkspace workspace) {
		this.workspace = workspace;
	}
}
