/*
 * Shows an on-screen guide over the system's home-app chooser so the user can pick an entry and
 * tap its "always" option. show posts a delayed task on a new Handler. That task calls
 * createPopupLayout, which inspects the framework's ResolverActivity resources to classify the
 * chooser layout, measures its panels into static fields, queries the home activities and builds
 * LayoutMetrics to place hint views in a FrameLayout. Detection only reruns after reset. showPopup
 * adds that container as a non-touchable overlay window and hide removes it and cancels the
 * pending task. When detection fails, or the brand or SDK is excluded, a toast replaces the
 * overlay.
 */
package com.zenlanor.cma.clauncher;

import android.app.ActivityManager;
import android.app.AppGlobals;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageManager;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.LauncherConfig;
import com.zenlanor.cma.clauncher.util.SdkVersion;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public class HomeDefaultGuide {
	
	/**
	 * Pixel geometry of the chooser, computed once in the constructor from the static measurements
	 * and the device's brand, model and SDK. createPopupLayout reads the fields directly and
	 * getPopupRect derives the lower hint's rectangle. It must be built after detection, because
	 * it reads activityCount, maxColumns, alertPanelHeight, buttonPanelHeight, alwaysUseHeight and
	 * itemHeight.
	 */
	public static class LayoutMetrics {
		int layoutMode;
		int position;
		int totalCount;
		int columnCount; 
		/**
		 * Status-bar height, subtracted from the usable screen height.
		 */
		int topInset;
		int screenWidth;
		int screenHeight;
		int itemWidth;
		/**
		 * Holds a vertical size, the measured title-panel height or a dp fallback, and is used
		 * only in vertical sums.
		 */
		int iconWidth;
		int itemHeight;
		/**
		 * Button-panel height, or a dp fallback; zero in checkbox mode when nothing was measured.
		 */
		int extraHeight;
		int itemSpacing; 
		/**
		 * Height of the always-use checkbox row; a value above zero also switches the hint texts,
		 * images and widths.
		 */
		int paddingStart;
		/**
		 * In grid mode the width of one column cell; in list modes the inner width between the
		 * side margins.
		 */
		int startX;
		int itemTopMargin;
		int itemBottomMargin;
		/**
		 * Vertical offset of the dialog's content from the top of the screen, derived at the end
		 * of the constructor.
		 */
		int contentHeight;
		int rowHeight;
		int scrollOffset;
		
		Resources resources;
		
		/**
		 * 计算界面布局
		 * @param context
		 */
		public LayoutMetrics(Context context, int layoutMode, int position) {
			this.layoutMode = layoutMode;
			this.position = position;
			// Copied from activityCount, which createPopupLayout sets just before building these
			// metrics.
			totalCount = HomeDefaultGuide.activityCount;
			
			resources = context.getResources();
			topInset = resources.getDimensionPixelSize(R.dimen.state_bar_height);
			screenHeight = LauncherApplication.getScreenHeight();
			screenWidth = LauncherApplication.getScreenWidth();
			
			// One brand gets 2 columns for exactly two home apps and 3 otherwise; other brands use
			// the framework column count read during detection.
			if ("Xiaomi".equalsIgnoreCase(Build.BRAND)) {//小米
				if (totalCount == 2) {
					 columnCount = 2;
				} else {
					 columnCount = 3;
				}
			} else {
				columnCount = HomeDefaultGuide.maxColumns;
			}
			
			// A measured height is used only when positive; zero means it was never measured, so a
			// per-mode dp fallback applies.
			int val = HomeDefaultGuide.alertPanelHeight;
			if (val > 0) {
				iconWidth = val;
			} else {
				iconWidth = dpToPx(64);
				String brand = Build.BRAND;
				String model = Build.MODEL;
				if (layoutMode == LAYOUT2) {
					if ("samsung".equalsIgnoreCase(brand)) {
						iconWidth = dpToPx(50);
					} else if ("MI 4W".equalsIgnoreCase(model) || "MI 3".equalsIgnoreCase(Build.MODEL)) {
						iconWidth = dpToPx(56);
					}
				} else if (layoutMode == LAYOUT3) {
					iconWidth = dpToPx(65);
				}
			}
			
			val = HomeDefaultGuide.buttonPanelHeight;
			if (val > 0) {
				extraHeight =  val;
			} else {
				extraHeight = dpToPx(48);
				String brand = Build.BRAND;
				if (layoutMode == LAYOUT2) {
					if ("Xiaomi".equalsIgnoreCase(brand)) {//小米
						if ("MI 4W".equalsIgnoreCase(Build.MODEL) || "MI 3".equalsIgnoreCase(Build.MODEL)) {
							 extraHeight = dpToPx(91);
						} else {
							extraHeight = dpToPx(100);
						}
					}
				} else if (layoutMode == LAYOUT4) {
					extraHeight = 0;
				}
			}
			
			val = HomeDefaultGuide.alwaysUseHeight;
			if (val > 0) {
				paddingStart = val;
			} else {
				String brand = Build.BRAND;
				if (layoutMode == LAYOUT2) {
					if ("Xiaomi".equalsIgnoreCase(brand)) {
						paddingStart = dpToPx(48);
					}
				} else if (layoutMode == LAYOUT4) {
					paddingStart = dpToPx(39);
				}
			}
			
			// itemWidth is the dialog's side margin, picked per mode, brand, model and SDK.
			val = dpToPx(16);
			String brand = Build.BRAND;
			Log.i("app2", "brand="+brand + " model=" + Build.MODEL);
			if (layoutMode == LAYOUT2) {
				if ("Xiaomi".equalsIgnoreCase(brand)) {//小米
					val = dpToPx(6);
				} else if (columnCount == 2) {
					if ("Lenovo S960".equalsIgnoreCase(Build.MODEL)) {
						val = dpToPx(20);
					} else if ("Lenovo A850".equalsIgnoreCase(Build.MODEL)) {
						val = dpToPx(60);
					} else {
						val = dpToPx(30);
					}
				} else {
					val = 0;
				}
			} else if (layoutMode == LAYOUT3) {
				if (SdkVersion.getSdkInt() >= 19) {
					val = dpToPx(27);
				} else {
					val = dpToPx(25);
				}
			}
			// On screens with density below 2 the margin is halved, e.g. dpToPx(16) at density 1.5
			// is 24 and becomes 12. Both branches then assign the same value.
			if (val > 0) {
				if (LauncherApplication.getDensity() < 2) {
					val /= 2;
				}
				itemWidth = val;
			} else {
				itemWidth = val;
			}
			
			val = dpToPx(10);
			brand = Build.BRAND;
			if (layoutMode == LAYOUT2) {
				if ("Xiaomi".equalsIgnoreCase(brand)) {
					val = dpToPx(29);
				} else if ("samsung".equalsIgnoreCase(brand)) {
					if ("GT-I8552".equalsIgnoreCase(Build.MODEL)) {
						val = 0;
					} else {
						val = dpToPx(10);
					}
				}
			} else if (layoutMode == LAYOUT3) {
				val = dpToPx(10);
				if ("LG-D802".equalsIgnoreCase(Build.MODEL)) {
					val = dpToPx(4);
				}
			} else if (layoutMode == LAYOUT4) {
				if (SdkVersion.getSdkInt() >= 19) {
					val = dpToPx(30);
				} else {
					val = dpToPx(10);
				}
			}
			if (val > 0) {
				if (LauncherApplication.getDensity() < 2) {
					val /= 2;
				}
				itemTopMargin = val;
			} else {
				itemTopMargin = val;
			}
			
			// The bottom margin mirrors the top margin except for one grid case. A nonzero bottom
			// margin later halves the free space and adds contentHeight to the lower hint's
			// position.
			val = itemTopMargin + 0;
			itemBottomMargin = val;
			if (layoutMode == LAYOUT2 && "Xiaomi".equalsIgnoreCase(Build.BRAND)) {
				itemBottomMargin = 0;
			}
			
			brand = Build.BRAND;
			if (layoutMode == LAYOUT2 && !"Xiaomi".equalsIgnoreCase(brand)) {
				if ("Huawei".equalsIgnoreCase(brand)) {
					 itemSpacing = dpToPx(20);
				} else {
					 itemSpacing = dpToPx(15);
				}
			} else {
				 itemSpacing = 0;
			}
			
			// In list modes the width between both side margins, e.g. screen 1080 and itemWidth 81
			// give 918. In grid mode it is a per-brand cell width, or half the screen minus
			// spacing when one brand shows at most two apps.
			val = dpToPx(128);
			brand = Build.BRAND;
			if (layoutMode == LAYOUT2) {
				if ("Xiaomi".equalsIgnoreCase(brand)) {
					if (totalCount > 2) {
						val = dpToPx(118);
					} else {
						val = screenWidth / 2 - itemSpacing;
					}
				} else if ("samsung".equalsIgnoreCase(brand)) {
					if (columnCount == 2) {
						val = dpToPx(138);
					} else {
						val = dpToPx(111);
					}
				} else if ("Lenovo".equalsIgnoreCase(brand)) {
					if ("Lenovo S960".equalsIgnoreCase(Build.MODEL)) {
						val = dpToPx(145);
					} else {
						val = dpToPx(133);
					}
				}
			} else if (layoutMode == LAYOUT3) {
				val = screenWidth - 2 * itemWidth;
			} else if (layoutMode == LAYOUT4) {
				val = screenWidth - 2 * itemWidth;
			}
			
			startX = val;
			
			// The measured row height wins when positive; otherwise a dp value chosen per mode,
			// brand and model.
			val = HomeDefaultGuide.itemHeight;
			if (val > 0) {
				rowHeight = val;
			} else {
				rowHeight = dpToPx(115);
				String brand2 = Build.BRAND;
				if (layoutMode == LAYOUT2) {
					if ("Xiaomi".equalsIgnoreCase(brand2)) {
						if ("MI 4W".equalsIgnoreCase(Build.MODEL) || "MI 3".equalsIgnoreCase(Build.MODEL)) {
							rowHeight = dpToPx(103);
						} else {
							rowHeight = dpToPx(106);
						}
					} else if ("samsung".equalsIgnoreCase(brand2)) {
						rowHeight = dpToPx(115);
					} else if ("Lenovo".equalsIgnoreCase(brand2)) {
						if ("Lenovo S960".equalsIgnoreCase(Build.MODEL)) {
							rowHeight = dpToPx(110);
						} else {
							rowHeight = dpToPx(125);
						}
					} else if ("Huawei".equalsIgnoreCase(brand2)) {
						if ("HUAWEI A199".equalsIgnoreCase(Build.MODEL)) {
							rowHeight = dpToPx(140);
						} else {
							rowHeight = dpToPx(120);
						}
					}
				} else if (layoutMode == LAYOUT3) {
					rowHeight = dpToPx(48);
				} else if (layoutMode == LAYOUT4) {
					rowHeight = dpToPx(64);
				}
			}
			scrollOffset = 0;
			
			// Height left for the rows after the margins, title panel, button panel, checkbox row
			// and status bar.
			int maxLayoutHeight = screenHeight - itemTopMargin - itemBottomMargin - iconWidth - extraHeight - paddingStart - scrollOffset - topInset;//布局最大高度
			int contentHeight = rowHeight * totalCount;//内容占用的高度
			if (layoutMode == LAYOUT2) {
				// Grid rows are ceil(totalCount / columnCount); e.g. 5 apps in 3 columns gives 5/3
				// = 1 plus one for the remainder 2, so 2 rows.
				int x = totalCount%columnCount;
				int y = totalCount/columnCount;
				if (x != 0) {
					y++;
				}
				contentHeight = rowHeight * y;//内容占用的高度
			}
			contentHeight += 2*itemSpacing;
			// When the rows fit, contentHeight becomes the free space above the dialog. For
			// example, screen 1920 minus status 75, rows 690, title 150 and buttons 144 leaves
			// 861, halved to 430 when the bottom margin is nonzero. Otherwise the dialog fills the
			// screen and only the top margin remains.
			if (contentHeight < maxLayoutHeight) {
				int y = scrollOffset + topInset + contentHeight + iconWidth + paddingStart + extraHeight;
				y = screenHeight - y;
				if (itemBottomMargin > 0) {
					y = y/2;
				}
				this.contentHeight = y;
			} else {
				this.contentHeight = itemTopMargin;
			}
		}

		/**
		 * 获取弹出框的布局位置
		 * @return
		 */
		public Rect getPopupRect() {
			Rect rect;
			int bsX = dpToPx(19);
			int bsY = dpToPx(29);
			// x starts at the side margin; y counts up from the screen bottom, because the caller
			// uses rect.top as a bottom margin under Gravity.BOTTOM.
			int x = 0 + itemWidth;
			int y = paddingStart + extraHeight + scrollOffset + 0;
			if (itemBottomMargin > 0) {
				y += contentHeight;
			}
			
			// Per-model pixel corrections of the vertical position.
			if ("HUAWEI MT1-U06".equalsIgnoreCase(Build.MODEL)) {
				y += dpToPx(33);
			} else if ("LG-D858".equalsIgnoreCase(Build.MODEL)) {
				y -= dpToPx(30);
			} else if ("N1T".equalsIgnoreCase(Build.MODEL)) {
				y += dpToPx(20);
			}
			
			// Full inner width when a checkbox row exists, otherwise half of it, or a third on one
			// model.
			int w = screenWidth - itemWidth * 2;
			int wCount;
			if ("Lenovo S960".equalsIgnoreCase(Build.MODEL)) {
				wCount = 3;
			} else {
				wCount = 2;
			}
			w = paddingStart > 0 ? w : w/wCount;
			
			int right = x + w + bsX;
			int bottom = y + (paddingStart > 0 ? paddingStart : extraHeight) + bsY;
			// Example at density 3: x 30, y 144, w 500, panel 144 gives Rect(30, 144, 587, 375),
			// height 231. The offset (-57, 87 - 231) moves it to (-27, 0, 530, 231), so its bottom
			// sits bsY past the original y.
			rect = new Rect(x, y, right, bottom);
			// 向左平移并使矩形底边落在原顶边下方bsY处
			rect.offset(-bsX, bsY - rect.height());
			return rect;
		}
	}
	
	// 检测到的系统选择对话框布局
	private static final int LAYOUT1 = 0x21;// 尚未检测
	private static final int LAYOUT2 = 0x22;// GridView格式的选择对话框(resolver_grid)
	private static final int LAYOUT3 = 0x23;// resolver_list格式的选择对话框
	private static final int LAYOUT4 = 0x24;// 带always_use_checkbox的ListView格式选择对话框
	private static final int LAYOUT5 = 0x25;// 无法识别，只显示提示
	/**
	 * Overlay currently added to the WindowManager; set by showPopup and cleared by hide.
	 */
	static View popupView;
	
	/** 检测到的布局 */
	private static int layoutState = LAYOUT1;

	/** 对话框标题栏的高度 */
	private static int alertPanelHeight;
	/** 按钮框的高度 */
	private static int buttonPanelHeight;
	/**
	 * Measured chooser row height; zero until a list layout has been measured.
	 */
	private static int itemHeight;

	/**
	 * Measured height of the always-use checkbox layout, only set in checkbox mode.
	 */
	private static int alwaysUseHeight;

	/**
	 * Number of home activities found by the last query in createPopupLayout.
	 */
	private static int activityCount;
	/**
	 * Index, in the sorted list, of the system's last-chosen home app; -1 when none matched.
	 */
	private static int chosenIndex = -1;
	/**
	 * Framework label of the "always" button, quoted into the hint texts.
	 */
	private static String alwaysUseText;
	/**
	 * Column count read from the framework integer in grid mode, otherwise left at -1.
	 */
	private static int maxColumns = -1;

	/**
	 * Created in show on the calling thread; postResolverWatcher reuses it.
	 */
	static Handler handler;
	/**
	 * Non-null from show until hide; while set, further show calls return at once.
	 */
	private static Runnable pendingRunnable;
	
	/** 重置检测到的布局状态 */
	public static void reset() {
		// Measured heights are not cleared here; they keep their values until the next detection
		// measures them again.
		layoutState = LAYOUT1;
		alwaysUseText = null;
	}

	/**
	 * 创建提示视图，将各提示View添加到FrameLayout容器中。
	 * @param context
	 * @return
	 */
	static ViewGroup createPopupLayout(Context context) {
		// Detection runs only while the state is LAYOUT1; later calls reuse the cached statics.
		if (layoutState == LAYOUT1) {
			
			final PackageManager pm = context.getPackageManager();
			final LayoutInflater inflater = LayoutInflater.from(context);
			Resources res = null;
			try {
				// Loads the framework ResolverActivity's resources so internal identifiers can be
				// looked up by name; getIdentifier returns 0 when a name is absent.
				res = pm.getResourcesForActivity(new ComponentName("android",
						"com.android.internal.app.ResolverActivity"));
			} catch (PackageManager.NameNotFoundException e) {
			}
			if (res != null) {
				int resId = 0;
				int id_resolver_grid = res.getIdentifier("resolver_grid",
						"layout", "android");
				if (id_resolver_grid > 0) {
					layoutState = LAYOUT2;// GridView格式
					resId = res.getIdentifier(
							"config_maxResolverActivityColumns", "integer",
							"android");
					if (resId > 0) {
						// The id comes from the framework package but is read through this app's
						// Resources.
						maxColumns = context.getResources().getInteger(resId);
					}
					// An absent string makes getIdentifier return 0 and getString throw. show
					// turns any exception from this method into the toast.
					alwaysUseText = res
							.getString(res.getIdentifier(
									"activity_resolver_use_always", "string",
									"android"));
				} else {
					int id_resolver_list = res.getIdentifier("resolver_list",
							"layout", "android");
					// One model is kept out of list mode and falls through to the checkbox check.
					if ((id_resolver_list > 0)
							&& !"LG-D858".equalsIgnoreCase(Build.MODEL)) {
						layoutState = LAYOUT3;// resolver_list格式
						View view = inflater.inflate(res.getLayout(res
								.getIdentifier("resolve_list_item", "layout",
										"android")), null);
						if (view != null) {
							measureView(view);
							resId = view.getMeasuredHeight();
							// The measured row height gets 2 dp added before it is stored.
							resId = dpToPx(2) + resId;
							itemHeight = resId;
						}
						alwaysUseText = res.getString(res.getIdentifier(
								"activity_resolver_use_always", "string",
								"android"));
					} else {
						resId = res.getIdentifier("always_use_checkbox",
								"layout", "android");
						if (resId > 0) {
							layoutState = LAYOUT4;// ListView格式
							View view = inflater
									.inflate(res.getLayout(resId), null);
							if (view != null) {
								measureView(view);
								alwaysUseHeight = view.getMeasuredHeight();
								
								// On SDK 19 and later the checkbox row is enlarged by 12 dp.
								if (SdkVersion.getSdkInt() >= 19) {
									alwaysUseHeight = alwaysUseHeight + dpToPx(12);
								}
							}
							view = inflater.inflate(res.getLayout(res
									.getIdentifier("resolve_list_item",
											"layout", "android")), null);
							if (view != null) {
								measureView(view);
								itemHeight = view.getMeasuredHeight();
							}
						} else {
							layoutState = LAYOUT5;
						}
					}
				}
				// Title and button panels are measured from the alert dialog layout in every
				// detected mode, including LAYOUT5.
				resId = res.getIdentifier((SdkVersion.getSdkInt() >= 19) ? "alert_dialog_holo" : "alert_dialog",// holo
						"layout", "android");
				if (resId > 0) {
					View root = LayoutInflater.from(context).inflate(
							res.getLayout(resId), null);
					if (root != null) {
						View panel = root.findViewById(res.getIdentifier(
								"topPanel", "id", "android"));
						if (panel != null) {
							View v = panel.findViewById(res
									.getIdentifier("alertTitle", "id",
											"android"));
							// A one-character title makes the title view take a text line's height
							// when measured.
							if (v instanceof TextView) {
								((TextView) v).setText("A");
							}
							measureView(panel);
							// On one brand the root padding is left out of the title height.
							if ("samsung".equalsIgnoreCase(Build.BRAND)) {
								resId = 0;
							} else {
								resId = root.getPaddingTop();
							}
							
							alertPanelHeight = panel.getMeasuredHeight()
									+ resId;
							// Per-brand and per-model corrections to the title height.
							if ("lge".equalsIgnoreCase(Build.BRAND)) {
								alertPanelHeight = alertPanelHeight - dpToPx(7);
							} else if ("Lenovo S960".equalsIgnoreCase(Build.MODEL)) {
								alertPanelHeight = alertPanelHeight - dpToPx(18);
							} else if ("GT-I9500".equalsIgnoreCase(Build.MODEL)) {
								alertPanelHeight = alertPanelHeight - dpToPx(10);
							}
						}
						// Checkbox mode skips the button panel, so buttonPanelHeight keeps any
						// earlier value, and LayoutMetrics uses zero when that is zero.
						if (layoutState != LAYOUT4) {
							View buttonLy = root
									.findViewById(res.getIdentifier(
											"buttonPanel", "id", "android"));
							if (buttonLy != null) {
								measureView(buttonLy);
								buttonPanelHeight = buttonLy.getMeasuredHeight();
							}
						}
						if ("LG-D858".equalsIgnoreCase(Build.MODEL)) {
							buttonPanelHeight = dpToPx(200);
						}
					}
				}
			} else {
				// 没有找到对应的Activity
				showToast(context);
				layoutState = LAYOUT5;
			}
		}
		Log.i("app2", "布局信息LAYOUT1=" + layoutState);
		ViewGroup container = null;
		// An unrecognized layout yields a toast and a null container, and the caller then skips
		// showPopup.
		if (layoutState == LAYOUT5) {
			showToast(context);
		} else {
			final PackageManager pm = context.getPackageManager();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			String mimeType = null;
			ResolveInfo resolveInfo = null;
			try {
				// 通过反射读取系统上次选择的桌面
				mimeType = intent.resolveTypeIfNeeded(context.getContentResolver());
				IPackageManager ipm = AppGlobals.getPackageManager();
				// Any reflection failure leaves resolveInfo null. chosenIndex is assigned only on
				// a package match, so otherwise it stays -1.
				Object chosen = invoke(ipm,
						"getLastChosenActivity", new Class[] { Intent.class,
								String.class, int.class }, new Object[] { intent, mimeType,
								PackageManager.MATCH_DEFAULT_ONLY });
				Log.i("app2", "chosen=" + chosen + " type=" + mimeType);
				if (chosen instanceof ResolveInfo) {
					resolveInfo = (ResolveInfo) chosen;
				}
			} catch (Exception e) {
				resolveInfo = null;
			}
			
			// Sorting by display name fixes the index order that position and chosenIndex refer
			// to.
			List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
			final ResolveInfo.DisplayNameComparator rComparator = new ResolveInfo.DisplayNameComparator(pm);
			Collections.sort(resolveInfoList, rComparator);
			activityCount = resolveInfoList.size();
			chosenIndex = -1;
			int defaultIndex = 0;
			// defaultIndex ends as the last index whose package equals
			// LauncherConfig.iosThemePackage, or 0; chosenIndex ends as the last index matching
			// the last-chosen package.
			for (int i = 0; i < resolveInfoList.size(); i++) {
				String pckName = resolveInfoList.get(i).activityInfo.applicationInfo.packageName;
				if (LauncherConfig.iosThemePackage.equals(pckName)) {
					defaultIndex = i;
				}
				if (resolveInfo != null) {
					if (pckName != null && pckName.equals(resolveInfo.activityInfo.applicationInfo.packageName)) {
						chosenIndex = i;
					}
				}
			}
			LayoutMetrics metrics = new LayoutMetrics(context, layoutState, defaultIndex);
			container = new FrameLayout(context);
			// If the configured entry is already the last chosen one, only the lower hint about
			// the "always" option is added. Otherwise two hints are added: one over the entry and
			// one at the button area.
			boolean hide = (metrics.position == HomeDefaultGuide.chosenIndex);
			Resources resources = context.getResources();
			if (hide) {
				View popup = LayoutInflater.from(context).inflate(
						R.layout.popup_default_launcher, null);
				TextView content = (TextView) popup.findViewById(R.id.label);
				popup.setBackgroundResource(R.drawable.ic_bg_dialog_bottom);
				content.setText(String.format(
						resources.getString(R.string.launch_default_home_1),
						"\"" + HomeDefaultGuide.alwaysUseText + "\""));
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content
						.getLayoutParams();
				lp.leftMargin = dpToPx(20);
				
				Rect rect = metrics.getPopupRect();
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						rect.width(), rect.height());
				// With Gravity.BOTTOM the rect's top is used as the distance from the screen
				// bottom.
				layoutParams.gravity = Gravity.BOTTOM;
				layoutParams.bottomMargin = rect.top;
				layoutParams.leftMargin = Math.max(0, rect.left);
				container.addView(popup, layoutParams);
			} else {
				View view = LayoutInflater.from(context).inflate(R.layout.popup_default_launcher, null);
				TextView tlabel = (TextView) view.findViewById(R.id.label);
				ImageView image = (ImageView) view.findViewById(R.id.first_iamge);
				
				String appName = resources.getString(R.string.app_name);
				// The tag decides in showPopup which of the two hints fades in first: "step1"
				// starts with the entry hint, "" with the lower hint.
				if (metrics.paddingStart > 0) {
					image.setImageResource(R.drawable.ic_finger_8);
					tlabel.setText(String.format(resources.getString(R.string.launch_default_home_3), "\"" + appName + "\""));
					view.setTag("");
				} else {
					image.setImageResource(R.drawable.ic_finger_7);
					tlabel.setText(String.format(resources.getString(R.string.launch_default_home_select), "\"" + appName + "\""));
					view.setTag("step1");
				}
				int bsX = dpToPx(19);
				int bsY = dpToPx(28);
				Rect rect;
				if (metrics.layoutMode == LAYOUT2) {
					int itemWidth = metrics.itemWidth;
					// Column is position % columnCount; the row is ceil((position + 1) /
					// columnCount) - 1. For position 4 in 3 columns: column 1, and 5 is not a
					// multiple of 3, so 5/3 + 1 - 1 gives row 1.
					int x = itemWidth + metrics.itemSpacing + metrics.startX * (metrics.position % metrics.columnCount);
					// 所在行 = ceil((position + 1) / columnCount) - 1
					int y = metrics.contentHeight + metrics.iconWidth + metrics.itemSpacing + metrics.rowHeight*(((metrics.position + 1) % metrics.columnCount == 0 ? ((metrics.position + 1)/metrics.columnCount) : ((metrics.position + 1)/metrics.columnCount + 1)) - 1);
					int l = x + metrics.startX + bsX;
					int h = y + metrics.rowHeight + bsY;
					rect = new Rect(x, y, l, h);
				} else {
					int x = metrics.itemWidth + metrics.itemSpacing;
					int y = metrics.contentHeight + metrics.iconWidth + metrics.itemSpacing + metrics.rowHeight * metrics.position;
					int l = x + metrics.startX + bsX;
					int r = y + metrics.rowHeight + bsY;
					rect = new Rect(x, y, l, r);
				}
				// The rect grew by bsX and bsY and is shifted left and up by the same amounts; a
				// negative left is clamped to 0 below.
				rect.offset(-bsX, -bsY);
				FrameLayout.LayoutParams firstParams = new FrameLayout.LayoutParams(rect.width(), rect.height());
				firstParams.gravity = Gravity.LEFT | Gravity.TOP;
				firstParams.topMargin = rect.top;
				firstParams.leftMargin = Math.max(0, rect.left);
				container.addView(view, firstParams);
				
				view = LayoutInflater.from(context).inflate(R.layout.popup_default_launcher, null);
				tlabel = (TextView) view.findViewById(R.id.label);
				image = (ImageView) view.findViewById(R.id.first_iamge);
				if (metrics.paddingStart > 0) {
					image.setImageResource(R.drawable.ic_finger_7);
					tlabel.setText(R.string.launch_default_home_guide);
				} else {
					image.setImageResource(R.drawable.ic_finger_8);
					tlabel.setText(String.format(resources.getString(R.string.launch_default_home_always), "\"" + HomeDefaultGuide.alwaysUseText + "\""));
				}
				Rect rect2 = metrics.getPopupRect();
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(rect2.width(), rect2.height());
				layoutParams.gravity = Gravity.BOTTOM;
				layoutParams.bottomMargin = rect2.top;
				layoutParams.leftMargin = Math.max(0, rect2.left);
				container.addView(view, layoutParams);
			}
		}
		return container;
	}

	/**
	 * Relies on handler having been created by show; the watcher is posted to run on that
	 * handler's thread.
	 */
	static void postResolverWatcher(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ResolverWatcher resolverWatcher = new ResolverWatcher(am, context);
		handler.post(resolverWatcher);
	}

	/**
	 * 隐藏弹出提示框
	 * @param context
	 */
	public static void hide(Context context) {
		// Cancels a still-pending detection task and removes the overlay if one was added; with
		// neither present it does nothing.
		if (pendingRunnable != null) {
			handler.removeCallbacks(pendingRunnable);
			pendingRunnable = null;
		}
		if (popupView != null) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(popupView);
			popupView = null;
		}
	}

	public static void show(final Context context) {
		if (pendingRunnable != null) {
			return;
		}
		// One brand, one brand prefix and every device on SDK 20 and later get only the toast,
		// with no overlay.
		final boolean showToast =  "lge".equalsIgnoreCase(Build.BRAND)
				|| Build.BRAND.startsWith("htc") || Build.VERSION.SDK_INT >= 20;
		if (showToast) {
			showToast(context);
			return;
		}
		// new Handler() binds to the calling thread's Looper. postResolverWatcher reuses this
		// handler, so show must run first.
		handler = new Handler();
		pendingRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					ViewGroup popup = createPopupLayout(context);
					// A null container means the toast was already shown in createPopupLayout.
					if (popup != null && pendingRunnable != null) {
						showPopup(context, popup);
					}
					// On one brand below SDK 18 a ResolverWatcher is also posted after the popup.
					if ("samsung".equalsIgnoreCase(Build.BRAND)
							&& SdkVersion.getSdkInt() < 18) {
						postResolverWatcher(context);
					}
				} catch (Exception e) {
					showToast(context);
				}
			}
		};
		// Waits 600 ms when the layout is already known, and 800 ms when detection still has to
		// run.
		int delay = HomeDefaultGuide.layoutState != LAYOUT1 ? 600 : 800;
		handler.postDelayed(pendingRunnable, delay);
	}
	
	private static void showToast(Context context) {
		Toast.makeText(
				context,
				context.getString(R.string.launch_default_home_too_old,
						context.getString(R.string.app_name)),
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Adds a full-screen, translucent, non-focusable, non-touchable window so touches pass to the
	 * chooser below. popupView is set before addView so hide can remove it.
	 */
	static void showPopup(Context context, ViewGroup popup) {
		final WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE // 不获取焦点
									| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL // 不阻挡后面的事件
									| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		layoutParams.windowAnimations = -1;
		HomeDefaultGuide.popupView = popup;
		wm.addView(popup, layoutParams);
		Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
		// One child is the single hint shown when the entry is already chosen. With two children
		// the first child's tag picks which hint fades in, and the other is hidden until a
		// runnable posted 950 ms later.
		if (popup.getChildCount() == 1) {
			popup.getChildAt(0).startAnimation(anim);
		} else {
			if (popup.getChildAt(0).getTag().toString().equals("step1")) {
				popup.getChildAt(0).startAnimation(anim);
				popup.getChildAt(1).setVisibility(View.GONE);
				popup.postDelayed(new FadeInSecondChild(context, popup), 950);
			} else {
				popup.getChildAt(1).startAnimation(anim);
				popup.getChildAt(0).setVisibility(View.GONE);
				popup.postDelayed(new FadeInFirstChild(context, popup), 950);
			}
		}
	}

	/**
	 * Rounds to the nearest pixel, e.g. 19 dp at density 1.5 is 28.5 + 0.5, cast to 29.
	 */
	public static int dpToPx(int dp) {
		return (int) (dp * LauncherApplication.getDensity() + 0.5f);
	}

	/**
	 * Walks from the object's class up through its superclasses so non-public and inherited
	 * methods are found. It returns null when o is null, when no class declares the method, or
	 * when the call throws, and only that last case is logged.
	 */
	@SuppressWarnings("unchecked")
	private static Object invoke(Object o, String methodName, Class[] types,
			Object... args) {
		if (o != null) {
			for (Class<?> cls = o.getClass(); cls != null; cls = cls
					.getSuperclass()) {
				try {
					Method m = cls.getDeclaredMethod(methodName, types);
					m.setAccessible(true);
					return m.invoke(o, args);
				} catch (NoSuchMethodException e) {
					// 在父类中继续查找
				} catch (Exception e) {
					Log.e("app2", "invoke-->methodName=" + methodName, e);
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * An exact 5000 px width and at most 5000 px height let getMeasuredHeight report the view's
	 * natural height for a wide layout.
	 */
	private static void measureView(View view) {
		int widthSpec = View.MeasureSpec.makeMeasureSpec(5000,
				View.MeasureSpec.EXACTLY);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(5000,
				View.MeasureSpec.AT_MOST);

		view.measure(widthSpec, heightSpec);
	}
}
