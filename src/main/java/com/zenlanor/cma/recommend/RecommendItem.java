/*
 * Holds one recommended entry: a numeric and a string id, title, label, category, rank,
 * description, detail, package name, URL, icon URL, two bitmaps and click and download counters.
 * RecommendAdapter reads the title, the thumbnail and the recent flag to build and order its rows.
 * Setters store values as given, except setId, which also rewrites the string id.
 */
package com.zenlanor.cma.recommend;

import android.graphics.Bitmap;

/**
 * With no equals or hashCode override, list removal and lookups match only the same object.
 */
public class RecommendItem implements  RecommendModel{

    private int type;
    private int id;
    private String title;
    private Bitmap icon;
    private String url;
    private String label;
    private String category;
    private int rank;
    private String description;
    private String packageName;
    /**
     * Whether this is set decides if the adapter shows a top drawable and the tip marker, while
     * the icon is kept separately.
     */
    private Bitmap thumbnail;
    /**
     * Null until setId runs, and only setId writes it.
     */
    private  String idString;
    private String iconUrl;
    private String detail;
    /**
     * The counters start at 0, and their setters accept any int, negatives included.
     */
    private int clickCount = 0;
    private int downloadCount = 0;
    /**
     * No method in this class changes it from false.
     */
    private boolean recent = false;

    public int getId() {
        return this.id;
    }

    public String getIdString(){
        return this.idString;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public String getUrl() {
        return this.url;
    }

    public int getType() {
        return this.type;
    }

    public String getLabel() {
        return this.label;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDetail() {
        return this.detail;
    }

    public int getClickCount(){
        return this.clickCount;
    }

    public int getDownloadCount(){
        return this.downloadCount;
    }

    public String getDescription(){
        return this.description;
    }

    public int getRank(){
        return this.rank;
    }

    public Bitmap getThumbnail(){return this.thumbnail;}

    public String getIconUrl(){return this.iconUrl;}

    public String getPackageName(){return this.packageName;}

    public boolean isRecent(){return recent;}

    public void setId(int id){
        this.id = id;
        // setId(42) stores idString "42", and setId(-7) stores "-7".
        this.idString = "" + id;
    }

    public void setThumbnail(Bitmap thumbnail){ this.thumbnail = thumbnail;}

    public void setLabel(String label){
        this.label = label;
    }

    public void setCategory(String category){
        this.category = category;
    }

    public String getCategory(){
        return this.category;
    }

    public void setRank(int rank){
        this.rank = rank;
    }

    public void setDescription(String description){
        this.description = description;
    }

    public void setIconUrl(String iconUrl){
        this.iconUrl = iconUrl;
    }

    public void setType(int type){
        this.type = type;
    }

    public String getTitle(){
        return this.title;
    }

    public Bitmap getIcon(){
        return this.icon;
    }

    public void setDetail(String detail) {this.detail = detail;}

    public void setTitle(String title){
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIcon(Bitmap icon){ this.icon = icon;}

}
