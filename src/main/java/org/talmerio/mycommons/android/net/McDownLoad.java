package org.talmerio.mycommons.android.net;

/**
 * Downloader of the library. The app does its own downloads (core.image.ImageLoader) and uses this
 * class only as the name its download log lines are marked with.
 */
public class McDownLoad {

}
