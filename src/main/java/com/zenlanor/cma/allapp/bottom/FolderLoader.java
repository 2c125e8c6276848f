/*
 * Builds a fixed set of seventeen app folders and fills them from two XML resources. The folders
 * are indexed by id; folders.xml then adds each listed package through addPackage, and
 * folders_ex.xml appends packages to extraPackages. Each file is read as component elements, whose
 * name attribute selects a folder, containing item elements with a package attribute. A parse
 * error is printed and keeps whatever was loaded before it, and every list is trimmed before the
 * array is returned.
 */
package com.zenlanor.cma.allapp.bottom;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.zenlanor.cma.clauncher.R;

public class FolderLoader {

	public static AppFolder[] loadFolders(Context context) {
		Resources resources = context.getResources();
		AppFolder[] folders = new AppFolder[] {
				new AppFolder("folder_social", resources
						.getString(R.string.folder_social)),
				new AppFolder("folder_media", resources
						.getString(R.string.folder_media)),
				new AppFolder("folder_fun", resources
						.getString(R.string.folder_fun)),
				new AppFolder("folder_photo", resources
						.getString(R.string.folder_photo)),
				new AppFolder("folder_trip", resources
						.getString(R.string.folder_trip)),
				new AppFolder("folder_life", resources
						.getString(R.string.folder_life)),
				new AppFolder("folder_shop", resources
						.getString(R.string.folder_shop)),
				new AppFolder("folder_finance", resources
						.getString(R.string.folder_finance)),
				new AppFolder("folder_business", resources
						.getString(R.string.folder_business)),
				new AppFolder("folder_news", resources
						.getString(R.string.folder_news)),
				new AppFolder("folder_book", resources
						.getString(R.string.folder_book)),
				new AppFolder("folder_education", resources
						.getString(R.string.folder_education)),
				new AppFolder("folder_cartoon", resources
						.getString(R.string.folder_cartoon)),
				new AppFolder("folder_personalization", resources
						.getString(R.string.folder_personalization)),
				new AppFolder("folder_sports", resources
						.getString(R.string.folder_sports)),
				new AppFolder("folder_game", resources
						.getString(R.string.folder_game)),
				new AppFolder("folder_tools", resources
						.getString(R.string.folder_tools)) };
		// The id index lets each component tag reach its folder in one lookup; the loop bound of
		// 17 matches the array length above.
		HashMap<String, AppFolder> idToFolderMap = new HashMap<String, AppFolder>(
				17);
		for (int i = 0; i < 17; i++) {
			AppFolder folder = folders[i];
			idToFolderMap.put(folder.id, folder);
		}

		XmlResourceParser xmlResourceParser = resources.getXml(R.xml.folders);
		try {
			AppFolder folder = null;

			// 解析xml
			for (int eventType = xmlResourceParser.getEventType(); eventType != XmlResourceParser.END_DOCUMENT; eventType = xmlResourceParser
					.next()) {

				// folder holds the current component's target between its start and end tags, so
				// each item is credited to its enclosing component.
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (xmlResourceParser.getName().equals("component")) {
						String id = xmlResourceParser.getAttributeValue(null,
								"name");
						// An unknown name yields null here, and an item under it then throws; the
						// generic catch below ends parsing of this file and keeps the packages
						// added earlier.
						folder = idToFolderMap.get(id);
					} else if (xmlResourceParser.getName().equals("item")) {
						String packageName = xmlResourceParser
								.getAttributeValue(null, "package");
						folder.addPackage(packageName);
					}
					break;

				case XmlPullParser.END_TAG:
					if (xmlResourceParser.getName().equals("component")) {
						// Clearing at the end tag keeps items outside any component from being
						// added to the previous folder.
						folder = null;
					}
					break;
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the parser whether the loop ends normally or through an
			// exception.
			xmlResourceParser.close();
		}

		XmlResourceParser xmlResourceParser2 = resources
				.getXml(R.xml.folders_ex);

		try {
			AppFolder folder = null;

			for (int eventType = xmlResourceParser2.getEventType(); eventType != XmlResourceParser.END_DOCUMENT; eventType = xmlResourceParser2
					.next()) {

				switch (eventType) {

				case XmlPullParser.START_TAG:
					if (xmlResourceParser2.getName().equals("component")) {
						String id = xmlResourceParser2.getAttributeValue(null,
								"name");
						folder = idToFolderMap.get(id);
					} else if (xmlResourceParser2.getName().equals("item")) {
						String packgeName = xmlResourceParser2
								.getAttributeValue(null, "package");
						// Unlike the first pass, extra packages bypass addPackage, so they do not
						// enter componentMap.
						folder.extraPackages.add(packgeName);
					}
					break;

				case XmlPullParser.END_TAG:
					if (xmlResourceParser2.getName().equals("component")) {
						folder = null;
					}
					break;
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			xmlResourceParser2.close();
		}

		for (int k = 0; k < 17; k++) {
			AppFolder folder = folders[k];
			// Drops the spare capacity of the 200-entry initial lists once loading is complete.
			folder.packageNames.trimToSize();
			folder.extraPackages.trimToSize();
		}
		return folders;
	}
}
