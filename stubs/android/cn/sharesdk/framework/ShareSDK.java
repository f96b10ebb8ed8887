/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (the social-network sharing SDK, which no
 * registry serves and whose service is not rebuilt). Only the members the screens call. Sharing
 * goes through Android's own share chooser (see OnekeyShare), which needs no set-up, so starting
 * and stopping hold nothing.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }
}
