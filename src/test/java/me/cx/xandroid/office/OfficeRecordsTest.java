/*
 * Exercises the calendar, notice, article, work log, check-in and contact screens through their
 * office tiles against the in-memory server. Each test signs in one or more users, drives forms
 * and lists by tapping views, and compares what the screens show with the records in the server
 * store. Several tests switch users or companies partway through. This checks that records are
 * listed only to their owner or company, and that editing is offered only to a record's writer.
 * Two helpers each create a record and return the screen the submit opens.
 */
package me.cx.xandroid.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.Collections;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.hr.HrCheckFormActivity;
import me.cx.xandroid.activity.kms.KmsArticleFormActivity;
import me.cx.xandroid.activity.kms.KmsArticleListActivity;
import me.cx.xandroid.activity.kms.KmsArticleViewActivity;
import me.cx.xandroid.activity.oa.OaCalendarFormActivity;
import me.cx.xandroid.activity.oa.OaCalendarListActivity;
import me.cx.xandroid.activity.oa.OaContactListActivity;
import me.cx.xandroid.activity.oa.OaContactViewActivity;
import me.cx.xandroid.activity.oa.OaNotifyFormActivity;
import me.cx.xandroid.activity.oa.OaNotifyListActivity;
import me.cx.xandroid.activity.oa.OaNotifyViewActivity;
import me.cx.xandroid.activity.oa.OaWorkLogFormActivity;
import me.cx.xandroid.activity.oa.OaWorkLogListActivity;
import me.cx.xandroid.activity.oa.OaWorkLogViewActivity;
import me.cx.xandroid.util.HttpRequestUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The 办公 tiles whose records stand alone: calendar, notices, articles, work logs, check-in, contacts. */
public class OfficeRecordsTest extends OfficeTestBase {

    /**
     * Adds one event from the given list and returns the list that opens after the submit. Callers
     * replace their list with it so that later reads include the new event. An empty end string
     * leaves the end date blank.
     */
    private OaCalendarListActivity newEvent(OaCalendarListActivity list, String title, String start, String end) {
        click(list, R.id.add_btn);
        OaCalendarFormActivity form = next(list, OaCalendarFormActivity.class);
        type(form, R.id.titleEditText, title);
        type(form, R.id.startEditText, start);
        type(form, R.id.endEditText, end);
        click(form, R.id.submit_btn);
        return next(form, OaCalendarListActivity.class);
    }

    @Test
    public void calendarEventsAreAddedListedToTheirOwnerAndDeleted() throws Exception {
        // Another user's event is made first so the checks below can show that events are listed
        // only to their owner.
        user("13910000002", "云帆科技", "李四");
        newEvent(tile(R.id.calendarLayout, OaCalendarListActivity.class), "李四的日程", "2024-05-01", "");
        user("13910000001", "云帆科技", "张三");
        OaCalendarListActivity list = tile(R.id.calendarLayout, OaCalendarListActivity.class);
        click(list, R.id.add_btn);
        OaCalendarFormActivity form = next(list, OaCalendarFormActivity.class);
        type(form, R.id.startEditText, "2024-05-06");
        // A start date alone is refused for the missing title, and a start after the end is
        // refused next. Neither attempt adds a record, so the store still holds only the other
        // user's event.
        click(form, R.id.submit_btn);
        assertEquals("请输入事件标题!", toast());
        type(form, R.id.titleEditText, "周会");
        type(form, R.id.endEditText, "2024-05-01");
        click(form, R.id.submit_btn);
        assertEquals("开始日期不能大于结束日期!", toast());
        assertEquals(1, stored("oa/oaCalendar").size());

        list = newEvent(list, "周会", "2024-05-06", "2024-05-07");
        list = newEvent(list, "客户拜访", "2024-05-08", "");
        // Only the signed-in user's two events show, in the order they were made, and txt02 joins
        // start and end with a tilde.
        assertEquals(Arrays.asList("周会", "客户拜访"), txt01(list, R.id.consult_listViewId));
        assertEquals("2024-05-06 ~ 2024-05-07", column(list, R.id.consult_listViewId, "txt02").get(0));

        // Tapping a row reopens the event in its form, where the delete button asks for
        // confirmation in a dialog.
        tapRow(list, R.id.consult_listViewId, 0);
        form = next(list, OaCalendarFormActivity.class);
        assertEquals("周会", text(form.getWindow().getDecorView(), R.id.titleEditText));
        click(form, R.id.delBtn);
        // The positive button confirms the delete, and settle() runs before the toast is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("删除成功!", toast());
        // Two records remain: the other user's at index 0 and the surviving event at index 1.
        assertEquals(2, stored("oa/oaCalendar").size());
        assertEquals("客户拜访", stored("oa/oaCalendar").get(1).getString("title"));
    }

    /**
     * Writes a notice with the given title and content, and returns the view that the submit
     * opens.
     */
    private OaNotifyViewActivity newNotice(String title, String content) {
        OaNotifyListActivity list = tile(R.id.notifyLayout, OaNotifyListActivity.class);
        click(list, R.id.add_btn);
        OaNotifyFormActivity form = next(list, OaNotifyFormActivity.class);
        type(form, R.id.titleEditText, title);
        type(form, R.id.contentEditText, content);
        click(form, R.id.submit_btn);
        return next(form, OaNotifyViewActivity.class);
    }

    @Test
    public void noticesAreWrittenViewedAndOpenTheirAttachedFile() throws Exception {
        user("13910000011", "云帆科技", "张三");
        OaNotifyListActivity list = tile(R.id.notifyLayout, OaNotifyListActivity.class);
        click(list, R.id.add_btn);
        OaNotifyFormActivity form = next(list, OaNotifyFormActivity.class);
        type(form, R.id.titleEditText, "放假通知");
        // A notice with a title but no content is refused.
        click(form, R.id.submit_btn);
        assertEquals("请输入内容!", toast());

        OaNotifyViewActivity view = newNotice("放假通知", "五一放假三天");
        newNotice("年会通知", "年会在周五");
        View page = view.getWindow().getDecorView();
        assertEquals("放假通知", text(page, R.id.titleTextView));
        assertTrue(text(page, R.id.createTextView).startsWith("张三 20"));
        assertEquals("五一放假三天", text(page, R.id.contentTextView));
        // The writer is offered the edit button on his own notice.
        assertEquals(View.VISIBLE, view.findViewById(R.id.editBtn).getVisibility());

        list = tile(R.id.notifyLayout, OaNotifyListActivity.class);
        // There are three rows: the two new notices plus one seeded notice that exists before the
        // test runs.
        assertEquals(3, rows(list, R.id.consult_listViewId).size());
        // The seeded notice is found by its title because the row order is not asserted. Its txt02
        // joins the time and the author with a bar.
        int seeded = txt01(list, R.id.consult_listViewId).indexOf("关于启用移动办公的通知");
        assertEquals("2024-01-02 09:00:00 | 系统管理员", column(list, R.id.consult_listViewId, "txt02").get(seeded));
        tapRow(list, R.id.consult_listViewId, seeded);
        view = next(list, OaNotifyViewActivity.class);
        // The signed-in user did not write this notice, so the edit button is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.editBtn).getVisibility());
        // Tapping the file line starts a view intent on the server URL joined with the file's
        // path.
        click(view, R.id.fileTextView);
        Intent file = started(view);
        assertEquals(Intent.ACTION_VIEW, file.getAction());
        assertEquals(HttpRequestUtil.SERVER_URL_SERVLET + "/userfiles/oa/notify/mobile-office-guide.html", file.getDataString());
    }

    @Test
    public void articlesAreWrittenViewedAndEditedByTheirWriter() throws Exception {
        user("13910000021", "云帆科技", "张三");
        KmsArticleListActivity list = tile(R.id.kmsArticleLayout, KmsArticleListActivity.class);
        click(list, R.id.add_btn);
        KmsArticleFormActivity form = next(list, KmsArticleFormActivity.class);
        type(form, R.id.titleEditText, "报销流程");
        click(form, R.id.submit_btn);
        // Without content the submit adds nothing to the store.
        assertTrue(stored("kms/kmsArticle").isEmpty());
        type(form, R.id.contentEditText, "先填报销单，再交财务");
        click(form, R.id.submit_btn);
        KmsArticleViewActivity view = next(form, KmsArticleViewActivity.class);
        View page = view.getWindow().getDecorView();
        assertEquals("报销流程", text(page, R.id.titleTextView));
        assertEquals("先填报销单，再交财务", text(page, R.id.contentTextView));
        // The create line starts with the writer's name followed by the year's leading digits.
        assertTrue(text(page, R.id.createTextView).startsWith("张三 20"));

        click(view, R.id.editBtn);
        form = next(view, KmsArticleFormActivity.class);
        // The edit form is filled from the saved article.
        assertEquals("先填报销单，再交财务", text(form.getWindow().getDecorView(), R.id.contentEditText));
        type(form, R.id.titleEditText, "差旅报销流程");
        click(form, R.id.submit_btn);
        view = next(form, KmsArticleViewActivity.class);
        assertEquals("差旅报销流程", text(view.getWindow().getDecorView(), R.id.titleTextView));

        // The first list is reused to add a second article. A fresh list is then opened to read
        // both titles, which are sorted because order is not asserted.
        click(list, R.id.add_btn);
        form = next(list, KmsArticleFormActivity.class);
        type(form, R.id.titleEditText, "请假流程");
        type(form, R.id.contentEditText, "提前一天申请");
        click(form, R.id.submit_btn);
        list = tile(R.id.kmsArticleLayout, KmsArticleListActivity.class);
        assertEquals(Arrays.asList("差旅报销流程", "请假流程"), sorted(txt01(list, R.id.consult_listViewId)));

        // Another user of the same company can open the article but is not offered the edit
        // button.
        user("13910000022", "云帆科技", "李四");
        list = tile(R.id.kmsArticleLayout, KmsArticleListActivity.class);
        tapRow(list, R.id.consult_listViewId, txt01(list, R.id.consult_listViewId).indexOf("请假流程"));
        assertEquals(View.GONE, next(list, KmsArticleViewActivity.class).findViewById(R.id.editBtn).getVisibility());
    }

    @Test
    public void workLogsAreWrittenToAReaderAndTitledByWriterAndType() throws Exception {
        // The reader is registered before the writer, so the writer is the one signed in.
        String reader = user("13910000032", "云帆科技", "李四");
        user("13910000031", "云帆科技", "张三");
        OaWorkLogListActivity list = tile(R.id.workLogLayout, OaWorkLogListActivity.class);
        click(list, R.id.add_btn);
        OaWorkLogFormActivity form = next(list, OaWorkLogFormActivity.class);
        type(form, R.id.contentEditText, "完成了报表");
        click(form, R.id.submit_btn);
        // A log without a reader is refused with a toast.
        assertEquals("请选择批阅人!", toast());
        pick(form, R.id.readUserNameTextView, "李四");
        assertEquals("李四", text(form.getWindow().getDecorView(), R.id.readUserNameTextView));
        ((Spinner) form.findViewById(R.id.workLogTypeSpinner)).setSelection(1, false);
        // Type position 1 is stored as "2", and the title is built from the writer's name and the
        // type's label.
        click(form, R.id.submit_btn);
        OaWorkLogViewActivity view = next(form, OaWorkLogViewActivity.class);
        View page = view.getWindow().getDecorView();
        assertEquals("张三的周报", text(page, R.id.titleTextView));
        assertEquals("完成了报表", text(page, R.id.contentTextView));
        JSONObject log = stored("oa/oaWorkLog").get(0);
        assertEquals("2", log.getString("workLogType"));
        // readUserIds holds the id of the reader picked above.
        assertEquals(reader, log.getString("readUserIds"));

        list = tile(R.id.workLogLayout, OaWorkLogListActivity.class);
        // The second log keeps the default type, so its title carries the other type label. This
        // list reads listViewId rather than consult_listViewId.
        click(list, R.id.add_btn);
        form = next(list, OaWorkLogFormActivity.class);
        type(form, R.id.contentEditText, "拜访两位客户");
        pick(form, R.id.readUserNameTextView, "李四");
        click(form, R.id.submit_btn);
        list = tile(R.id.workLogLayout, OaWorkLogListActivity.class);
        assertEquals(Arrays.asList("张三的周报", "张三的日报"), sorted(txt01(list, R.id.listViewId)));
        tapRow(list, R.id.listViewId, txt01(list, R.id.listViewId).indexOf("张三的日报"));
        assertEquals("拜访两位客户", text(next(list, OaWorkLogViewActivity.class).getWindow().getDecorView(), R.id.contentTextView));
    }

    @Test
    public void aCheckInIsSavedWithItsTypeAndPlace() throws Exception {
        // The check-in tile opens its form directly rather than a list.
        String me = user("13910000041", "云帆科技", "张三");
        HrCheckFormActivity form = tile(R.id.incheckLayout, HrCheckFormActivity.class);
        // Without a place the submit is refused and nothing is stored.
        click(form, R.id.submit_btn);
        assertEquals("请输入签到地点!", toast());
        assertTrue(stored("hr/hrCheck").isEmpty());
        ((Spinner) form.findViewById(R.id.checkTypeSpinner)).setSelection(1, false);
        type(form, R.id.addressEditText, "公司前台");
        click(form, R.id.submit_btn);
        assertEquals("签到成功!", toast());
        // A successful check-in shows a toast and finishes the form.
        assertTrue(form.isFinishing());
        JSONObject check = stored("hr/hrCheck").get(0);
        assertEquals("2", check.getString("checkType"));
        assertEquals("公司前台", check.getString("address"));
        assertEquals(me, check.getString("createBy"));
        // The stored check time must equal the time the form shows.
        assertEquals(text(form.getWindow().getDecorView(), R.id.checkTimeTextView), check.getString("checkTime"));
    }

    @Test
    public void theContactsAreTheUsersOfTheCompany() throws Exception {
        // A user of another company is registered first and must not appear among the contacts.
        user("13910000053", "别家公司", "王五");
        String li = user("13910000052", "云帆科技", "李四");
        // Job and email are set straight on the stored user so that the contact view has a job to
        // show.
        server.store.find("sys/sysUser", li).put("job", "销售经理").put("email", "li@example.com");
        user("13910000051", "云帆科技", "张三");
        OaContactListActivity list = tile(R.id.contactLayout, OaContactListActivity.class);
        assertEquals(Arrays.asList("张三", "李四"), sorted(txt01(list, R.id.consult_listViewId)));
        // The contact list endpoint is called directly with the colleague's account id. Its reply
        // must contain neither password nor token text.
        JSONObject reply = call("/app/oa/oaContact/getList", "userId", "x", "accountId", server.store.find("sys/sysUser", li).getString("accountId"));
        assertTrue(!reply.toString().contains("password") && !reply.toString().contains("token"));

        tapRow(list, R.id.consult_listViewId, txt01(list, R.id.consult_listViewId).indexOf("李四"));
        OaContactViewActivity view = next(list, OaContactViewActivity.class);
        View page = view.getWindow().getDecorView();
        assertEquals("李四", text(page, R.id.nameTextView));
        assertEquals("云帆科技", text(page, R.id.companyTextView));
        assertEquals("销售经理", text(page, R.id.jobTextView));
        assertEquals("13910000052", text(page, R.id.mobileTextView));
        // The phone icon starts an intent whose data is a tel URI built from the shown mobile
        // number.
        click(view, R.id.phoneimageView);
        assertEquals("tel:13910000052", started(view).getDataString());
    }

    /**
     * Sorts the given list in place and returns that same list, so the caller's list is reordered
     * as well.
     */
    private static java.util.List<String> sorted(java.util.List<String> texts) {
        Collections.sort(texts);
        return texts;
    }
}
