/*
 * Describes one image request by its url. The instance tagged on a view is compared by url with
 * the instance returned in the callback.
 */
package com.quadania.dudu.core.image;

/**
 * <ul>
 * 图片加载请求项，保存要加载图片的url。
 * </ul>
 *
 */
public class ImageLoaderItem {

    public String url;

    public ImageLoaderItem() {
        super();
    }

    public ImageLoaderItem(String url) {
        super();
        this.url = url;
    }

    @Override
    public String toString() {
        return "LoaderItem [url=" + url + "]";
    }

}
