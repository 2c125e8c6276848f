/*
 * Shows the wallpapers stored on the device in a list and lets the user open or delete them.
 * LocalWallpaperLoader under loader id 785 fills NativeWallPaperAdapter, and onStateChanged
 * restarts that loader. A long click turns on the adapter's delete mode. A tap, the back key or a
 * single tap on the list turns it off. Tapping an item outside that mode opens
 * WallPaperBrowseActivity with request 330, and a 331 result scrolls back to the returned
 * position.
 */
package com.zenlanor.elegant.wallpaper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.data.ElegantDataStore;
import com.zenlanor.elegant.wallpaper2.LocalWallpaperLoader;
import com.zenlanor.elegant.model.WallPaperUnit;
import com.zenlanor.elegant.theme.StateActivity;
import com.zenlanor.elegant.util.AppUtils;
import com.zenlanor.elegant.wallpaper.adapter.NativeWallPaperAdapter;

import common.base.util.codec.FileNameEncoder;

import java.util.List;

public class WallPaperNativeActivity extends StateActivity implements
      View.OnClickListener, View.OnLongClickListener, View.OnTouchListener,
      GestureDetector.OnGestureListener, LoaderManager.LoaderCallbacks
{
   private GestureDetector gestureDetector;
   private ListView gridView;
   private NativeWallPaperAdapter adapter;
   /**
    * Mirrors the adapter's delete mode; each place that changes it also calls setDeleteMode and
    * notifyDataSetChanged so the two stay in step.
    */
   private boolean selectionMode = false;

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data)
   {
      super.onActivityResult(requestCode, resultCode, data);
      // Only the browse screen started with request 330 is handled, and only when it returns 331
      // with a position extra other than -1.
      if (requestCode == 330 && resultCode == 331)
      {
         int position = data.getIntExtra("position", -1);
         if (position != -1)
         {
            // Worked values: position 0 scrolls to 1, positions 1 and 2 to 2, positions 3 and 4 to
            // 3, and position 5 to 4.
            gridView
                  .smoothScrollToPosition((position + 2) / 2 + (position + 2) % 2);
         }
      }
   }

   @Override
   public void onClick(View view)
   {
      if (view.getId() == R.id.iv_btn_titlebar_back)
      {
         AppUtils.clearDownloadBubbles(this);
         finish();
      }
      else if (view.getId() == R.id.wallpaper_native_icon
            || view.getId() == R.id.native_gallery)
      {
         // Both the local icon and the gallery view open the system chooser for the SET_WALLPAPER
         // action.
         Intent intent = Intent.createChooser(new Intent(
               "android.intent.action.SET_WALLPAPER"),
               getText(R.string.chooser_wallpaper));
         startActivity(intent);
      }
      else if (view.getId() == R.id.wallpaper_online_icon)
      {
         AppUtils.clearDownloadBubbles(this);
         // finish only marks this activity for closing, so the startActivity call below still
         // launches the store screen.
         this.finish();
         startActivity(new Intent(this, WallPaperMainActivity.class));
      }
      else if (view.getId() == R.id.right_cornor
            || view.getId() == R.id.left_cornor
            || view.getId() == R.id.center_cornor)
      {
         // The delete corner views carry the item index as an Integer tag; the size check skips an
         // index beyond the current list.
         int position = (Integer) view.getTag();
         if (position < adapter.getItems().size())
         {
            WallPaperUnit unit = adapter.getItems().get(position);
            if (unit != null)
            {
               // Removal covers the adapter, the data store, the file and the bubble entry keyed
               // by the encoded URL, the same steps DeleteDialogListener.onOk takes.
               adapter.removeUnit(position);
               ElegantDataStore.deleteWallpaper(this, unit);
               ThemeUtils.deleteWallpaperFile(getApplicationContext(), unit);
               SharedPreferences pref = getApplicationContext()
                     .getSharedPreferences("downLoadBubble_wallpaper",
                           MODE_PRIVATE);
               String encodeUrl = FileNameEncoder.encode(unit.url);
               SharedPreferences.Editor editor = pref.edit();
               editor.remove(encodeUrl);
               editor.commit();
               WallpaperRequestManager.getInstance().showToast(this,
                     R.string.delete_successfully);
            }
         }
      }
      else if (view.getId() == R.id.wallpaper_native_gridview)
      {
         // A tap on the list background only ends delete mode.
         if (selectionMode)
         {
            selectionMode = false;
            adapter.setDeleteMode(selectionMode);
            adapter.notifyDataSetChanged();
         }
      }
      else
      {
         // In delete mode a tap on an item just ends the mode and does not open the item.
         if (selectionMode)
         {
            selectionMode = false;
            adapter.setDeleteMode(false);
            adapter.notifyDataSetChanged();
            return;
         }

         Object obj = view.getTag();
         if (obj != null && obj instanceof WallPaperUnit)
         {
            WallPaperUnit mWallPaperInfo = (WallPaperUnit) obj;
            Intent mIntent = new Intent();
            Bundle data = new Bundle();
            data.putParcelable("single", mWallPaperInfo);
            data.putParcelableArrayList("all",
                  adapter.getItems());
            data.putInt("type", 4);
            mIntent.putExtras(data);
            mIntent.setClass(this, WallPaperBrowseActivity.class);
            // Started for a result so onActivityResult can scroll to the position the browse
            // screen hands back.
            startActivityForResult(mIntent, 330);
         }
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.wallpaper_native);

      WallpaperRequestManager.getInstance().getImageLoader(this);
      findViewById(R.id.iv_download).setVisibility(View.GONE);
      gridView = (ListView) findViewById(R.id.wallpaper_native_gridview);
      // Touches on the list go through gestureDetector, whose callbacks below return false, so the
      // ListView still handles scrolling and item clicks itself.
      gridView.setOnTouchListener(this);

      findViewById(R.id.rl_titlebar_mythemes).setVisibility(View.GONE);
      TextView titleTextView = (TextView) findViewById(R.id.tv_titlebar);
      titleTextView.setText(getString(R.string.wallpaper_installed));

      gestureDetector = new GestureDetector(getApplicationContext(), this);

      adapter = new NativeWallPaperAdapter(this);
      gridView.setAdapter(adapter);
      // Loader id 785 must match the restartLoader call in onStateChanged.
      LoaderManager.getInstance(this).initLoader(785, null, this);
      AppUtils.clearDownloadBubbles(this);
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event)
   {
      // In delete mode the back key is consumed and only leaves the mode.
      if (keyCode == KeyEvent.KEYCODE_BACK && selectionMode)
      {
         selectionMode = false;
         adapter.setDeleteMode(false);
         adapter.notifyDataSetChanged();
         return true;
      }

      // Every other key press, not only back, clears the download bubbles before the default
      // handling.
      AppUtils.clearDownloadBubbles(this);
      return super.onKeyDown(keyCode, event);
   }

   @Override
   public boolean onLongClick(View v)
   {
      // Returning true consumes the long click so it is not also delivered as a click.
      selectionMode = true;
      adapter.setDeleteMode(true);
      adapter.notifyDataSetChanged();
      return true;
   }

   @Override
   public boolean onSingleTapUp(MotionEvent e)
   {
      if (selectionMode)
      {
         selectionMode = false;
         adapter.setDeleteMode(false);
         adapter.notifyDataSetChanged();
      }

      // Returning false leaves the tap unhandled here so the list's own click handling still runs.
      return false;
   }

   @Override
   public boolean onTouch(View v, MotionEvent event)
   {
      return gestureDetector.onTouchEvent(event);
   }

   @Override
   public boolean onDown(MotionEvent e)
   {
      return false;
   }

   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
         float velocityY)
   {
      return false;
   }

   @Override
   public void onLongPress(MotionEvent e)
   {
   }

   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
         float distanceY)
   {
      return false;
   }

   @Override
   public void onShowPress(MotionEvent e)
   {
   }

   @Override
   public void onLoadFinished(Loader loader, Object data)
   {
      // Unchecked cast; the data comes from the LocalWallpaperLoader created in onCreateLoader.
      List<WallPaperUnit> items = (List<WallPaperUnit>) data;
      adapter.setItems(items);
   }

   @Override
   public Uri getObservedUri()
   {
      // Same URI that WallPaperDownloadListener updates after a finished download.
      return WallpaperRequestManager.getInstance().getLauncherUri(this, true,
            564);
   }

   @Override
   public Loader<List<WallPaperUnit>> onCreateLoader(
         int arg0, Bundle arg1)
   {
      return new LocalWallpaperLoader(this);
   }

   /**
    * Nothing is cleared here, so the adapter keeps its last items.
    */
   @Override
   public void onLoaderReset(Loader arg0)
   {
   }

   @Override
   public void onStateChanged(boolean first)
   {
      // Discards the current loader and builds a new LocalWallpaperLoader, whose result
      // onLoadFinished puts into the adapter in place of the old items.
      LoaderManager.getInstance(this).restartLoader(785, null, this);
   }
}
