/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.TagAliasCallback (no usable jar is served here):
 * the result of JPushInterface.setAliasAndTags. Code 0 means set.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
