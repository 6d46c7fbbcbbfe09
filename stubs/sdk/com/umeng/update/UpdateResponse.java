/*
 * Stand-in for the Umeng update SDK's com.umeng.update.UpdateResponse (no usable jar is served here):
 * the new version an update check found. The update stand-in never finds one, so none is ever made;
 * the app only passes it through.
 */
package com.umeng.update;

/**
 * Empty in this stub; the SDK's class carries the details of the version found.
 */
public class UpdateResponse {
}
