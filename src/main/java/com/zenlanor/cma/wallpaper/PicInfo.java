package com.zenlanor.cma.wallpaper;

/**
 * One online wallpaper of the wallpaper list: its id and its path on the download host.
 */
public class PicInfo {

    private final String picId;
    private final String path;

    public PicInfo(String picId, String path) {
        this.picId = picId;
        this.path = path;
    }

    public String getPicId() {
        return picId;
    }

    /** The path below the download host, starting with "/". */
    public String getPath() {
        return path;
    }
}
