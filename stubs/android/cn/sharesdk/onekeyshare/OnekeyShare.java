/*
 * Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (the one-click share panel of the
 * social-network sharing SDK, which no registry serves and whose service is not rebuilt). Only the
 * members the screens call. show() hands the title, text and link to Android's own share chooser
 * (Intent.ACTION_SEND), so a share works without the SDK. The chooser carries a subject and a text
 * only: the image URL, the title link and the site link have no place there and are not sent.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OnekeyShare {

    private String title = "";
    private String text = "";
    private String url = "";
    private String comment = "";
    private String site = "";

    /** The chooser has no single sign-on: nothing to turn off. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
    }

    /** Opens the system share chooser with the title as subject and the text (else the comment) and link as text. */
    public void show(Context context) {
        String body = isEmpty(text) ? comment : text;
        if (!isEmpty(url)) {
            body = isEmpty(body) ? url : body + "\n" + url;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body);
        Intent chooser = Intent.createChooser(send, site);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
