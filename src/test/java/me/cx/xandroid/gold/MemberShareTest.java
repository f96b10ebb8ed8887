/*
 * Drives the "more" screens of a signed-in user through Robolectric and checks each one against
 * the test server's store and pages. Each test signs in, starts the screen, settles the looper
 * after clicks and follows started activities with next. Web pages are checked by fetching the
 * last URL a WebView loaded. The photo test hands the picker's result back to the member centre by
 * hand, because the two screens are driven separately.
 */
package me.cx.xandroid.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.ProductsActivity;
import me.cx.xandroid.activity.cms.ArticleViewActivity;
import me.cx.xandroid.activity.fileupload.AndroidUploadFilesActivity;
import me.cx.xandroid.activity.more.AnswerActivity;
import me.cx.xandroid.activity.more.IntroduceActivity;
import me.cx.xandroid.activity.more.MemberCenterActivity;
import me.cx.xandroid.activity.more.ShareActivity;
import me.cx.xandroid.util.HttpRequestUtil;

import org.json.JSONObject;
import org.junit.Test;

/** The member centre and its photo, the share page with its QR code, the answers, introduction, article and products pages. */
public class MemberShareTest extends MoreTestBase {

    /**
     * Reads the URL the web view loaded last and returns the text the test server serves there, so
     * assertions test page content rather than the URL.
     */
    private String loaded(Activity a, int webViewId) throws Exception {
        return page(shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl());
    }

    @Test
    public void theMemberCentreShowsTheProfileAndUploadsAPhoto() throws Exception {
        String uid = signIn("13900000041", "金源商贸").getString("userId");
        MemberCenterActivity member = start(MemberCenterActivity.class);
        assertEquals("13900000041", text(member.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("金源商贸", text(member.getWindow().getDecorView(), R.id.tv_company));

        // Puts a head.png into DCIM on the emulated external storage for the upload screen to
        // list; its first row, index 0, is the one picked below.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        Files.write(new File(dir, "head.png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 7});
        click(member, R.id.head_img);
        // Peeking leaves the request intent on the queue so next can still take it, and the same
        // intent is reused to deliver the result.
        Intent pick = shadowOf(member).peekNextStartedActivityForResult().intent;
        AndroidUploadFilesActivity upload = next(member, AndroidUploadFilesActivity.class);
        ((ListView) upload.findViewById(R.id.list_view_id)).performItemClick(null, 0, 0);
        settle();
        // The upload screen's result code and data are fed back to the member centre by hand,
        // because they are not passed between the two activities automatically here.
        shadowOf(member).receiveResult(pick, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        settle();
        // The preference keeps the full URL (servlet base plus path), while the user row on the
        // server keeps only the path.
        assertEquals(HttpRequestUtil.SERVER_URL_SERVLET + "/userfiles/images/head.png",
                app().getSharedPreferences("JAVAFAST", Context.MODE_PRIVATE).getString("photo", ""));
        assertEquals("/userfiles/images/head.png", server.store.find("sys/sysUser", uid).getString("photo"));
    }

    @Test
    public void theShareCarriesTheStoredContentAndTheQrCodeIsShown() throws Exception {
        signIn("13900000041", "");
        ShareActivity share = start(ShareActivity.class);
        ImageView qr = (ImageView) share.findViewById(R.id.share_qr_img);
        // The QR image appears asynchronously, so this polls for up to 500 rounds of 20 ms (about
        // 10 seconds), settling the looper each time, and stops as soon as a drawable is set.
        for (int i = 0; i < 500 && qr.getDrawable() == null; i++) {
            Thread.sleep(20);
            settle();
        }
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);
        // Exactly one file is expected in the app's files directory: the QR image, whose name
        // starts with qr_ and which is not empty.
        File[] files = share.getFilesDir().listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("qr_") && files[0].length() > 0);

        click(share, R.id.share_btn);
        // sent[0] is the subject and sent[1] is the text of the send intent wrapped in the
        // chooser; the text ends with the invite URL, whose page is then fetched.
        String[] sent = shared();
        assertEquals("邀您一起投资黄金", sent[0]);
        assertEquals("注册即送体验金，买金更有购金券\n" + server.url() + "/appHelpController.do?invite", sent[1]);
        assertTrue(page(server.url() + "/appHelpController.do?invite").contains("下载应用并注册"));
    }

    @Test
    public void theAnswerIntroductionArticleAndProductsPagesOpen() throws Exception {
        signIn("13900000041", "");
        assertTrue(loaded(start(AnswerActivity.class), R.id.wv_gold_answer).contains("常见问题"));
        assertTrue(loaded(start(IntroduceActivity.class), R.id.wv_gold_answer).contains("平台介绍"));
        // The article is passed as a JSON string under articleEntity with only its id set, and
        // that id (art7) is what the loaded URL carries.
        ArticleViewActivity article = start(ArticleViewActivity.class, extra(ArticleViewActivity.class, "articleEntity",
                new JSONObject().put("id", "art7").toString()));
        String url = shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(HttpRequestUtil.SERVER_URL + "/f/app/getArticleById?id=art7&accountId=0&apiSecret=YOUR_API_SECRET", url);
        assertTrue(page(url).contains("黄金投资入门"));
        // The products screen passes if it opens without finishing itself.
        assertFalse(start(ProductsActivity.class).isFinishing());
    }
}
