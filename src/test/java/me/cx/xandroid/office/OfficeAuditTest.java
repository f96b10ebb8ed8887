/*
 * Drives one 审批 request through the office app as several users of the same company: creating it
 * with an approver and a reader, editing it, having the approver pass it on, and having the next
 * approver refuse it. The helpers `newAudit`, `waitingFor` and `decide` each start from one screen
 * and return the request's hub, so the test can chain them and check the hub's labels and its
 * approver and reader lists after every step. Users are switched with `signInAs`, and stored rows
 * are checked directly in the test server's store.
 */
package me.cx.xandroid.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.Collections;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.oa.OaAuditAuditFormActivity;
import me.cx.xandroid.activity.oa.OaAuditFormActivity;
import me.cx.xandroid.activity.oa.OaAuditIndexActivity;
import me.cx.xandroid.activity.oa.OaAuditListActivity;
import me.cx.xandroid.activity.oa.OaAuditViewActivity;

import org.json.JSONObject;
import org.junit.Test;

/** 审批: a request with its approver and reader, edits, approvals passed on, refusals. */
public class OfficeAuditTest extends OfficeTestBase {

    /**
     * Reads the text from the window's decor view rather than from the activity itself.
     */
    private static String shown(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Creates a request from the 审批 tile's list; `reader` may be null to leave the reader empty.
     * It returns the hub the save opens.
     */
    private OaAuditIndexActivity newAudit(String title, String approver, String reader) {
        OaAuditListActivity list = tile(R.id.auditLayout, OaAuditListActivity.class);
        click(list, R.id.add_btn);
        OaAuditFormActivity form = next(list, OaAuditFormActivity.class);
        type(form, R.id.titleEditText, title);
        type(form, R.id.contentEditText, title + "，请审批");
        pick(form, R.id.auditUserNameTextView, approver);
        if (reader != null) {
            pick(form, R.id.readUserNameTextView, reader);
        }
        click(form, R.id.submit_btn);
        return next(form, OaAuditIndexActivity.class);
    }

    /** The approver's hub as his 待我审批的 filter opens it. */
    private OaAuditIndexActivity waitingFor(String mobile, String title) throws Exception {
        signInAs(mobile);
        OaAuditListActivity list = tile(R.id.auditLayout, OaAuditListActivity.class);
        ((Spinner) list.findViewById(R.id.querySpinner)).setSelection(2, false);
        // Lets the filter's reload finish before the rows are read.
        settle();
        // Exactly one request must wait for this user, so row 0 is the one tapped.
        assertEquals(Collections.singletonList(title), txt01(list, R.id.consult_listViewId));
        tapRow(list, R.id.consult_listViewId, 0);
        return next(list, OaAuditIndexActivity.class);
    }

    private OaAuditIndexActivity decide(OaAuditIndexActivity hub, int result, String note, String next) {
        // Only the current approver's hub shows the menu that holds 审批.
        menu(hub, "审批");
        OaAuditAuditFormActivity form = next(hub, OaAuditAuditFormActivity.class);
        ((Spinner) form.findViewById(R.id.statusSpinner)).setSelection(result, false);
        type(form, R.id.contentEditText, note);
        // A pass can name the next approver; with null none is picked.
        if (next != null) {
            pick(form, R.id.auditUserNameTextView, next);
        }
        click(form, R.id.submit_btn);
        assertEquals("提交成功!", toast());
        return next(form, OaAuditIndexActivity.class);
    }

    @Test
    public void anAuditIsAskedEditedPassedOnByItsApproverAndRefusedByTheNext() throws Exception {
        // Three users in the same company; the last one made is signed in and is the requester.
        user("13930000002", "云帆科技", "李四");
        user("13930000003", "云帆科技", "王五");
        String me = user("13930000001", "云帆科技", "张三");
        OaAuditListActivity list = tile(R.id.auditLayout, OaAuditListActivity.class);
        click(list, R.id.add_btn);
        OaAuditFormActivity form = next(list, OaAuditFormActivity.class);
        type(form, R.id.contentEditText, "采购两台电脑");
        click(form, R.id.submit_btn);
        assertEquals("请输入审批标题!", toast());
        // A missing title is refused before anything is stored.
        assertTrue(stored("oa/oaAudit").isEmpty());
        // Sent without an approver, the save is refused; the form can be sent again.
        type(form, R.id.titleEditText, "采购申请");
        click(form, R.id.submit_btn);
        // With a title but no approver the server refuses the save, and the button is enabled
        // again so the form can be resent.
        assertEquals("保存失败!", toast());
        assertTrue(form.findViewById(R.id.submit_btn).isEnabled());

        OaAuditIndexActivity hub = newAudit("采购申请", "李四", "王五");
        // A second request, with the requester as its approver, so the list holds two rows.
        newAudit("出差申请", "张三", null);
        assertEquals("采购申请", shown(hub, R.id.titleTextView));
        assertEquals("审批中", shown(hub, R.id.statusTextView));
        assertEquals("张三", shown(hub, R.id.createByTextView));
        assertEquals("李四", shown(hub, R.id.currentByTextView));
        // The requester is not the current approver, so the hub hides the decision menu.
        assertEquals(View.GONE, hub.findViewById(R.id.menuBtn).getVisibility());
        assertEquals(Collections.singletonList("李四"), txt01(hub, R.id.auditListViewId));
        // The approver has not opened it yet: the read column shows 未读 followed by an empty time,
        // hence the trailing space.
        assertEquals("未读 ", column(hub, R.id.auditListViewId, "txt02").get(0));
        assertEquals(Collections.singletonList("王五"), txt01(hub, R.id.readListViewId));
        list = tile(R.id.auditLayout, OaAuditListActivity.class);
        assertEquals(Arrays.asList("出差申请", "采购申请"), sorted(txt01(list, R.id.consult_listViewId)));
        // The list row shows the status then a timestamp, checked only up to the century digits.
        assertTrue(column(list, R.id.consult_listViewId, "txt02").get(0).startsWith("审批中 20"));

        // An edit shows the stored title and saves over the same audit.
        click(hub, R.id.titleLayout);
        // The title row opens the request's detail view, where an edit starts.
        OaAuditViewActivity view = next(hub, OaAuditViewActivity.class);
        assertEquals("普通审批", shown(view, R.id.typeTextView));
        click(view, R.id.editBtn);
        form = next(view, OaAuditFormActivity.class);
        assertEquals("采购申请", shown(form, R.id.titleEditText));
        type(form, R.id.titleEditText, "电脑采购申请");
        click(form, R.id.submit_btn);
        assertEquals("电脑采购申请", shown(next(form, OaAuditIndexActivity.class), R.id.titleTextView));
        // Still two requests, so the edit saved over the same one.
        assertEquals(2, stored("oa/oaAudit").size());
        // The hub's `id` extra is the request's key in the store.
        JSONObject audit = server.store.find("oa/oaAudit", hub.getIntent().getStringExtra("id"));
        assertEquals("电脑采购申请", audit.getString("title"));

        hub = waitingFor("13930000002", "电脑采购申请");
        // The current approver sees the menu that the requester did not.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.menuBtn).getVisibility());
        // The first approver passes the request on to the third user.
        hub = decide(hub, 0, "同意，转王五", "王五");
        assertEquals("审批中", shown(hub, R.id.statusTextView));
        assertEquals("王五", shown(hub, R.id.currentByTextView));
        assertEquals(View.GONE, hub.findViewById(R.id.menuBtn).getVisibility());
        assertEquals("已通过", column(hub, R.id.auditListViewId, "txt03").get(0));
        assertEquals("同意，转王五", column(hub, R.id.auditListViewId, "txt04").get(0));
        // Opening it through the filter marked it read, so the row now shows 已读 and a time.
        assertTrue(column(hub, R.id.auditListViewId, "txt02").get(0).startsWith("已读 20"));

        hub = waitingFor("13930000003", "电脑采购申请");
        // The reader opening it is marked as read too.
        assertEquals("已读", column(hub, R.id.readListViewId, "txt02").get(0));
        hub = decide(hub, 1, "预算不足", null);
        assertEquals("已驳回", shown(hub, R.id.statusTextView));
        // The approval list keeps both approvers in order, and the refusal note sits on the second
        // row.
        assertEquals(Arrays.asList("李四", "王五"), txt01(hub, R.id.auditListViewId));
        assertEquals("预算不足", column(hub, R.id.auditListViewId, "txt04").get(1));
        // A refused request is stored with status 3.
        assertEquals("3", audit.getString("status"));

        // Only the current approver decides, and only while it waits.
        assertEquals("0", call("/app/oa/oaAudit/audit", "userId", me, "id", audit.getString("id"), "auditStatus", "2").getString("code"));
        assertEquals("3", audit.getString("status"));
    }

    /**
     * Sorts the given list in place and returns that same list.
     */
    private static java.util.List<String> sorted(java.util.List<String> texts) {
        Collections.sort(texts);
        return texts;
    }
}
