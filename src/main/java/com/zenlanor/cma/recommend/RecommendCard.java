/*
 * Holds the data of one recommendation card: text such as name, subtitle, tag, summary and banner
 * text, plus counters, a link, folder, package name, an icon URL and a decoded banner bitmap. It
 * only stores and returns values, and nothing here checks or derives them. Implementing
 * RecommendModel makes it Serializable.
 */
package com.zenlanor.cma.recommend;

import android.graphics.Bitmap;

public class RecommendCard implements RecommendModel {

    /**
     * Being static, this one flag is shared by every card; it starts false and nothing in this
     * class sets it.
     */
    public static boolean enabled;
    private String name;
    private String subtitle;
    private String tag;
    private String sourceName;
    private String iconUrl;
    private String bannerText;
    private String summary;
    private int count;
    private int total;
    private int level;
    private int position;
    private String link;
    /**
     * The banner is held as a ready Bitmap beside the icon URL string, and no code here loads one
     * from the other.
     */
    private Bitmap banner;
    private String folder;
    private String packageName;
    /**
     * Like the other int fields, this is 0 until set.
     */
    private int sortOrder;

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
    public Bitmap getBanner(){
        return this.banner;
    }

    public String getIconUrl(){
        return this.iconUrl;
    }

    public String getBannerText(){return this.bannerText;}

    public void setFolder(String folder){this.folder = folder;}

    public String getFolder(){return this.folder;}

    public void setName(String name){this.name = name;}

    public String getName(){return this.name;}

    public void setSourceName(String sourceName){this.sourceName = sourceName;}

    public int getCount(){return this.count;}

    public int getTotal(){return this.total;}

    public int getLevel(){return this.level;}

    public int getPosition(){return this.position;}

    public String getSourceName(){return this.sourceName;}

    public void setBanner(Bitmap banner){this.banner = banner;}

    public void setSummary(String summary){this.summary = summary;}

    public void setIconUrl(String iconUrl){ this.iconUrl = iconUrl;}

    public void setBannerText(String bannerText){ this.bannerText = bannerText;}

    public int getSortOrder(){return this.sortOrder;}

    public void setLink(String link){
        this.link = link;
    }

    public String getLink(){
        return this.link;
    }

    public void setTag(String tag){
        this.tag = tag;
    }

    public String getTag(){
        return this.tag;
    }

    public String getSubtitle(){
        return this.subtitle;
    }

    /**
     * Nothing ties count to total or keeps either one non-negative.
     */
    public void setCount(int count){
        this.count = count;

    }

    public void setTotal(int total){
        this.total = total;
    }

    public void setLevel(int level){
        this.level = level;
    }

    public void setPosition(int position){
        this.position = position;
    }

    public void setSubtitle(String subtitle){
        this.subtitle = subtitle;
    }

    public void setPackageName(String packageName){
        this.packageName = packageName;
    }
}
