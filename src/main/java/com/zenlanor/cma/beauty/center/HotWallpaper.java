/*
 * Response type for the hot-wallpaper call; it declares no fields.
 */
package com.zenlanor.cma.beauty.center;

public class HotWallpaper {

}
