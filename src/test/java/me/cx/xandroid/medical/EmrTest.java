/*
 * Exercises the seeded pathology cases as the second doctor sees them: the Mine tab's consult
 * list, the case list, one case's page with its slide grid, its message list with paging, and the
 * diagnosis dialog. Data reaches the screens from the test server's seeded store, and the messages
 * test first adds ten older messages through the API so that the list needs a second page. The
 * diagnosis test saves a draft, reopens the case to find the draft, then submits it, and checks
 * the stored status after each step.
 */
package me.cx.xandroid.medical;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.HashSet;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.emr.EmrCaseIndexActivity;
import me.cx.xandroid.activity.emr.EmrCaseListActivity;
import me.cx.xandroid.activity.emr.EmrCaseMsgFormActivity;
import me.cx.xandroid.activity.emr.EmrCaseMsgListActivity;
import me.cx.xandroid.activity.img.ImageViewActivity;
import me.cx.xandroid.activity.main.MineActivity;
import me.cx.xandroid.util.HttpRequestUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Pathology cases (seeded): the Mine tab, the list, a case with its slides and messages, the diagnosis. */
public class EmrTest extends MedicalTestBase {

    @Test
    public void casesAreListedOpenedWithTheirSlidesAndMessaged() throws Exception {
        // The second doctor holds the seeded cases; the messages stored next are posted as the
        // first doctor.
        login(LI);
        for (int i = 0; i < 10; i++) {
            call("/api/emr/emrCaseMsg/save", "userId", "19900000001", "caseId", "case-1", "content", "旧留言" + i,
                    "createDate", "2024-03-0" + (i % 9 + 1) + " 09:00:0" + i);
        }
        MineActivity mine = start(MineActivity.class);
        // Each Mine row joins name, sex and age in `txt00`; both seeded cases must appear.
        assertEquals(sorted("赵小红|女|45岁", "钱小宝|男|8月"), column(mine, R.id.consult_listViewId, "txt00"));
        click(mine, R.id.list_btn);
        EmrCaseListActivity list = next(mine, EmrCaseListActivity.class);
        // The full case list shows each case's state in `txt03`, one not yet diagnosed and one in
        // progress.
        assertEquals(sorted("未诊断", "诊断中"), column(list, R.id.consult_listViewId, "txt03"));

        // The row is found by its text, since the rows may come in either order.
        tapRow(mine, R.id.consult_listViewId, rowOf(mine, R.id.consult_listViewId, "txt00", "赵小红|女|45岁"));
        EmrCaseIndexActivity index = next(mine, EmrCaseIndexActivity.class);
        assertEquals("赵小红 女 45岁，原病理号：B2024-0101|平安县医院外科孙立", text(index, R.id.tv_title) + "|"
                + text(index, R.id.tv_case_info));
        GridView slides = (GridView) index.findViewById(R.id.gridview);
        // Grid item 1 is the second slide, an absolute URL built from the servlet base and the
        // stored image path.
        assertEquals(HttpRequestUtil.SERVER_URL_SERVLET + "/userfiles/images/case-1-ihc.png", slides.getAdapter().getItem(1));
        // The image screen is started directly with that URL in the `imgUrl` extra, as the grid
        // would pass it.
        ImageViewActivity slide = start(ImageViewActivity.class, intent(ImageViewActivity.class, "imgUrl", (String) slides.getAdapter().getItem(1)));
        settle();
        // Checks that the slide actually loaded into a bitmap of the expected width, not just that
        // the screen opened.
        assertEquals(96, ((BitmapDrawable) ((ImageView) slide.findViewById(R.id.imageView)).getDrawable()).getBitmap().getWidth());

        click(index, R.id.add_Msg_btn);
        EmrCaseMsgListActivity messages = next(index, EmrCaseMsgListActivity.class);
        for (String text : new String[]{"请补充免疫组化CK5/6", "已收到切片"}) {
            click(messages, R.id.add_btn);
            EmrCaseMsgFormActivity form = next(messages, EmrCaseMsgFormActivity.class);
            click(form, R.id.submit_btn);
            // An empty message is refused with a prompt, and the form stays open for typing.
            assertEquals("请输入留言内容!", toast());
            type(form, R.id.et_content, text);
            click(form, R.id.submit_btn);
            assertEquals("留言成功!", toast());
            // Each successful save returns to a fresh message list, so `messages` is reassigned.
            messages = next(form, EmrCaseMsgListActivity.class);
        }
        // Twelve messages exist but the first page holds ten rows.
        assertEquals(10, rows(messages));
        // The new message is on the first page, and its author column shows the signed-in doctor.
        assertEquals("李华", cell(messages, rowOf(messages, R.id.list_view_id, "txt02", "已收到切片"), "txt01"));
        // Called only for its check: `rowOf` throws an AssertionError if the other new message is
        // not on the first page.
        rowOf(messages, R.id.list_view_id, "txt02", "请补充免疫组化CK5/6");
        // Loading more fetches the next page; `settle` lets the request and list update finish.
        messages.onLoadingMore();
        settle();
        // Counting distinct texts: ten older messages plus two new ones give 12, so no page
        // repeats or drops a message.
        assertEquals(12, new HashSet<String>(column(messages, "txt02")).size());
    }

    @Test
    public void aDiagnosisIsKeptAsDraftThenSubmitted() throws Exception {
        login(LI);
        // The case page is opened with only the case id in the extra; the rest is loaded from the
        // server.
        EmrCaseIndexActivity index = start(EmrCaseIndexActivity.class, intent(EmrCaseIndexActivity.class, "emrCaseEntity", "{\"id\":\"case-1\"}"));
        // With an empty diagnosis even the draft button is refused.
        decide(index, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("请输入诊断意见!", toast());
        type(index, R.id.et_expert_diagnosis, "纤维腺瘤");
        decide(index, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("暂存草稿成功!", toast());
        next(index, EmrCaseListActivity.class);
        // A draft leaves the case at status 1 with the typed diagnosis stored.
        assertEquals("1|纤维腺瘤", server.store.find("emr/emrCase", "case-1").getString("status") + "|"
                + server.store.find("emr/emrCase", "case-1").getString("expertDiagnosis"));

        index = start(EmrCaseIndexActivity.class, intent(EmrCaseIndexActivity.class, "emrCaseEntity", "{\"id\":\"case-1\"}"));
        // Reopening shows the draft diagnosis, so the page loads it from the stored case.
        assertEquals("纤维腺瘤", text(index, R.id.et_expert_diagnosis));
        type(index, R.id.et_expert_diagnosis, "（左乳）纤维腺瘤");
        decide(index, DialogInterface.BUTTON_POSITIVE);
        assertEquals("会诊意见提交成功!", toast());
        // Submitting moves the case to status 2.
        assertEquals("2", server.store.find("emr/emrCase", "case-1").getString("status"));
        index = start(EmrCaseIndexActivity.class, intent(EmrCaseIndexActivity.class, "emrCaseEntity", "{\"id\":\"case-1\"}"));
        // Once submitted, the case page hides the submit button, so it cannot be sent again.
        assertEquals(View.GONE, index.findViewById(R.id.submit_btn).getVisibility());
    }

    /** Taps submit and answers the confirm dialog (positive 确认提交, negative 暂存草稿). */
    private static void decide(EmrCaseIndexActivity index, int button) {
        // Submit opens a confirm dialog; the chosen button then saves the diagnosis as a draft or
        // submits it.
        click(index, R.id.submit_btn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        settle();
    }
}
