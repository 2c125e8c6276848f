/*
 * Offers the user a recommended app, either as a download or as an install of an APK already in
 * the shared APK folder. onCreate leaves at once with a toast when there is no network. Otherwise
 * it reads the app's details and icon from the launching intent and checks for a file named from
 * the title inside that folder. It then shows managed dialog 2 (install) when the file exists, or
 * dialog 1 (download) when it doesn't. The dialogs are built in onCreateDialog, and each of
 * dialogs 1 and 2 finishes the activity when it is dismissed.
 */
package com.zenlanor.cma.recommend;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.CustomAlertDialog;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.ToastUtils;
import com.zenlanor.cma.clauncher.BitmapHolderDrawable;
import com.zenlanor.cma.clauncher.IconUtilities;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.common.AppConstants;

import common.util.text.builder.LogMessageBuilder;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

public class RecommendDownloadActivity extends Activity{
	private LayoutInflater inflater;
	private CustomAlertDialog dialog;
	private String apkPath = null;
	String recommendApp = null;
	String appTitle = null;
	String appDesc = null;
	int appSize = -1;
	String appVersion = null;
	Bitmap icon ;
	private long viewId = 0;
	private String folderType ;
	private boolean folderRecommend = false;
	private String appId = "null";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The portrait lock is skipped only when running on API level O; every other level forces
		// portrait.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) { setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); }
		// Without a connection the toast is shown and the return stops onCreate before any extra
		// is read or any dialog opens.
		if (!SystemUtils.isNetworkConnected(this)) {
			ToastUtils.show(this, R.string.recommend_no_network, Toast.LENGTH_LONG);
			finish();
			return;
		} 
		final Intent intent = getIntent();
		if (intent != null) {
			final String temp = intent.getStringExtra("recommend_app");
			recommendApp = temp;
		} else {
			finish(); 
		}

		inflater = getLayoutInflater();
		appTitle = intent.getStringExtra("app_title");
		intent.getStringExtra("app_category");
		appDesc = intent.getStringExtra("app_desc");
		viewId = getIntent().getLongExtra("view_id", 0);
		// appSize defaults to 0 when the extra is missing, which the size text in dialog 1 then
		// shows in KB.
		appSize = intent.getIntExtra("app_size", 0);
		appVersion = intent.getStringExtra("app_version");
		appId=intent.getStringExtra("app_id");
		folderRecommend = intent.getBooleanExtra("folder_recommend", false);
		// The icon arrives as a serialized byte array. For folder recommendations the decoded
		// bitmap also passes through IconUtilities.createIcon, while other recommendations use it
		// as decoded. It stays null when the extra is absent, and dialog 1 then leaves its image
		// view unchanged.
		byte[] in = ((byte[]) intent.getSerializableExtra("app_icon"));
		if (in != null) {
			if (folderRecommend) {
				folderType =intent.getStringExtra("folder_type");
				Bitmap bitmap =BitmapFactory.decodeByteArray(in, 0, in.length);
				icon = IconUtilities.createIcon(bitmap, this, 1);
			} else {
				icon = BitmapFactory.decodeByteArray(in, 0, in.length);
			}
		}
		File apkDir = new File(new StringBuilder().append(Environment.getExternalStorageDirectory())
				.append(File.separator).append(AppConstants.apkDir).toString());
		// The expected APK path is the external storage root, then AppConstants.apkDir, then a
		// name built from appTitle and ".apk".
		File file = new File(LogMessageBuilder.appendAndBuild(new StringBuilder().append(Environment.getExternalStorageDirectory())
				.append(File.separator).append(AppConstants.apkDir).append(File.separator), appTitle, ".apk"));
		// The containment check matters because appTitle comes from the intent. A title such as
		// "../x" resolves outside apkDir, so the install dialog is not offered and the download
		// dialog is shown instead.
		if (file.exists() && isInsideDirectory(file, apkDir)) {
			apkPath = file.getAbsolutePath();
			showDialog(2, null);
		} else {
			showDialog(1, null);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		switch (id) {
		case 1: {
			String folderName = null;
			if (folderRecommend) {
				folderName = SystemUtils.nullToString(folderType);
			}
			String appName = SystemUtils.placeholder();
			View contentView = inflater.inflate(R.layout.recommend_download_dialog, null);
			ImageView knownImageView = (ImageView) contentView.findViewById(R.id.download_app_icon);
			if (icon != null) {
				knownImageView.setImageDrawable(new BitmapHolderDrawable(icon));
			}
			final View view2 = contentView.findViewById(R.id.cancel_download);
			// Cancel only closes the activity, and nothing is downloaded.
			view2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String appName = null;
					if (folderRecommend) {
						appName = appTitle;
					} else {
						appName = appTitle;
					}
					String id = appId;
					String folder = null;
					if (folderRecommend) {
						folder = SystemUtils.nullToString(folderType);
					}
					String tPage = SystemUtils.placeholder();
					finish();
				}
			});
			((TextView) contentView.findViewById(R.id.title)).setText(appTitle);
			TextView size = (TextView) contentView.findViewById(R.id.download_app_size);
			StringBuilder sizeText = LogMessageBuilder.createBuilder("");
			// Size is shown in MB when the rounded-up value exceeds 1, otherwise in KB. For
			// example, 3145728 bytes gives 3.00 and "3.0MB". Exactly 1048576 gives 1.00, which is
			// not above 1, so it becomes 1024.00 and "1024.0KB". ROUND_UP keeps partial
			// hundredths, so 1572865 bytes shows as 1.51.
			float sss = (new BigDecimal(appSize)).divide(new BigDecimal(1048576), 2, BigDecimal.ROUND_UP).floatValue();
			if (sss > 1) {
				sizeText.append(sss + "MB");
			} else {
				sss = (new BigDecimal(appSize)).divide(new BigDecimal(1024), 2, BigDecimal.ROUND_UP).floatValue();
				sizeText.append(sss + "KB");
			}
			size.setText(sizeText.toString());
			TextView version = (TextView) contentView.findViewById(R.id.download_app_version);
			version.setText(appVersion);
			TextView appDescription = (TextView)contentView.findViewById(R.id.message);
			appDescription.setMovementMethod(ScrollingMovementMethod.getInstance());
			appDescription.setText(appDesc);
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
			builder.setView(contentView);
			builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					String folder_ = null;
					if (folderRecommend) {
						folder_ = appTitle;
					} else {
						folder_ = appTitle;
					}
					String id = appId;
					String folder = null;
					if (folderRecommend) {
						folder = SystemUtils.nullToString(folderType);
					}
					String tPage = SystemUtils.placeholder();
					// The positive button hands the title (twice), the download source from
					// "recommend_app", viewId, the folder flag, appId and the null-safe folder
					// type to SystemUtils.downloadAndInstall, then closes the activity.
					SystemUtils.downloadAndInstall(RecommendDownloadActivity.this, appTitle, appTitle, 
							recommendApp, viewId, folderRecommend, appId, SystemUtils.nullToString(folderType));
					finish();
				}
			});
			dialog = builder.create();
			// Any dismissal, including back, finishes the activity, so it never stays open without
			// its dialog.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					RecommendDownloadActivity.this.finish();
				} 

			});
			return dialog;
		}
		case 2: {
			Dialog dialog = SystemUtils.createConfirmDialog(this, R.string.recommend_install_title,
					R.string.recommend_install_message, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Installing uses the application context, which stays valid after this
					// activity finishes on the next line.
					SystemUtils.installApk(getApplicationContext(), apkPath);
					finish();
				}
			}, 
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					RecommendDownloadActivity.this.finish();
				} 
			});
			return dialog;
		}
		case 3: {
			// The no-space dialog closes the activity from its positive button and passes null for
			// the other button.
			return SystemUtils.createConfirmDialog(this, R.string.recommend_no_space_title, R.string.recommend_no_space_message,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();
				}
			}, null);
		}
		default:
			return super.onCreateDialog(id, args);
		}
	}

	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. The separator appended to
	 * dirPath stops a sibling such as "/x/apkdir2/a.apk" from matching "/x/apkdir". An IOException
	 * while resolving either path counts as outside.
	 */
	private static boolean isInsideDirectory(File file, File dir) {
		try {
			String dirPath = dir.getCanonicalPath();
			if (!dirPath.endsWith(File.separator)) {
				dirPath = dirPath + File.separator;
			}
			return file.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		// onPrepareDialog runs every time a managed dialog is shown, so dialog 1's button1 text
		// colour is reapplied on each showing.
		if (id == 1) {
			Button downloadButton = (Button) dialog.findViewById(R.id.button1);
			downloadButton.setTextColor(getResources().getColorStateList(R.drawable.download_button_text_color));
		}
	}
}
