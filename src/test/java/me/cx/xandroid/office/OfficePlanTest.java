/*
 * Drives the project and task screens end to end through the office tiles against the in-memory
 * server, and checks both what the screens show and what lands in the stored records. Small
 * helpers open a tile, fill a form and return the screen the submit starts, so each step hands its
 * screen to the next. The first test takes a project from a refused form through its hub, a
 * related task, an edit and a status search. The second gives a task to a colleague, signs in as
 * that colleague to finish it, and checks that an edit keeps fields the form does not show.
 */
package me.cx.xandroid.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.Collections;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.oa.OaProjectFormActivity;
import me.cx.xandroid.activity.oa.OaProjectIndexActivity;
import me.cx.xandroid.activity.oa.OaProjectListActivity;
import me.cx.xandroid.activity.oa.OaProjectSearchActivity;
import me.cx.xandroid.activity.oa.OaProjectViewActivity;
import me.cx.xandroid.activity.oa.OaTaskFormActivity;
import me.cx.xandroid.activity.oa.OaTaskIndexActivity;
import me.cx.xandroid.activity.oa.OaTaskListActivity;
import me.cx.xandroid.activity.oa.OaTaskViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Projects and tasks: forms, hubs (participants, log, related tasks), state changes, views. */
public class OfficePlanTest extends OfficeTestBase {

    /**
     * Searches the whole decor view, so any view in the activity's window is found by its id.
     */
    private static String shown(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Both date fields take plain text, so a test can enter dates in any order, including a start
     * later than the end.
     */
    private static void dates(Activity form, String start, String end) {
        type(form, R.id.startEditText, start);
        type(form, R.id.endEditText, end);
    }

    /**
     * Fills every field the project form needs, deriving the content from the name and using fixed
     * start and end dates. It returns the hub of the project just made.
     */
    private OaProjectIndexActivity newProject(String no, String name) {
        OaProjectListActivity list = tile(R.id.projectLayout, OaProjectListActivity.class);
        click(list, R.id.add_btn);
        OaProjectFormActivity form = next(list, OaProjectFormActivity.class);
        type(form, R.id.noEditText, no);
        type(form, R.id.nameEditText, name);
        type(form, R.id.contentEditText, name + "的说明");
        dates(form, "2024-05-01", "2024-06-30");
        click(form, R.id.submit_btn);
        return next(form, OaProjectIndexActivity.class);
    }

    /**
     * Opens the task tile from a fresh Main on every call instead of reusing the screen shown
     * last.
     */
    private OaTaskFormActivity taskForm() {
        OaTaskListActivity list = tile(R.id.taskLayout, OaTaskListActivity.class);
        click(list, R.id.add_btn);
        return next(list, OaTaskFormActivity.class);
    }

    @Test
    public void aProjectIsMadeDealtWithEditedAndListsItsTasksPeopleAndLog() throws Exception {
        // The form pre-fills the owner with the signed-in user's name, which user() also writes
        // into the shared preferences.
        String me = user("13920000001", "云帆科技", "张三");
        OaProjectListActivity list = tile(R.id.projectLayout, OaProjectListActivity.class);
        click(list, R.id.add_btn);
        OaProjectFormActivity form = next(list, OaProjectFormActivity.class);
        assertEquals("张三", shown(form, R.id.ownByNameTextView));
        type(form, R.id.nameEditText, "官网改版");
        dates(form, "2024-05-01", "2024-06-30");
        // Without a project number the submit is refused with a toast and the project table stays
        // empty.
        click(form, R.id.submit_btn);
        assertEquals("请输入项目编号!", toast());
        assertTrue(stored("oa/oaProject").isEmpty());

        OaProjectIndexActivity hub = newProject("P-01", "官网改版");
        // The second project exists only for the later list and search checks.
        newProject("P-02", "年会筹备");
        assertEquals("官网改版", shown(hub, R.id.nameTextView));
        assertEquals("未开始", shown(hub, R.id.statusTextView));
        assertEquals("2024-06-30", shown(hub, R.id.endDateView));
        assertEquals("张三", shown(hub, R.id.ownByTextView));
        assertEquals("官网改版的说明", shown(hub, R.id.contentTextView));
        // The participant list holds just the owner, already marked read, and the log holds only
        // the creation entry.
        assertEquals(Collections.singletonList("张三"), txt01(hub, R.id.recordListViewId));
        assertEquals("已读", column(hub, R.id.recordListViewId, "txt02").get(0));
        assertEquals(Collections.singletonList("创建了项目"), txt01(hub, R.id.logListViewId));

        // The menu item changes the status and adds a log entry, and the log lists its newest
        // entry first.
        menu(hub, "开始任务");
        assertEquals("进行中", shown(hub, R.id.statusTextView));
        assertEquals(Arrays.asList("开始了项目", "创建了项目"), txt01(hub, R.id.logListViewId));

        // A task related to the project (the web backend relates them) shows in its hub.
        String projectId = stored("oa/oaProject").get(0).getString("id");
        OaTaskFormActivity taskForm = taskForm();
        type(taskForm, R.id.nameEditText, "首页设计");
        dates(taskForm, "2024-05-02", "2024-05-20");
        click(taskForm, R.id.submit_btn);
        // The relation is written straight into the stored task. The task is then dealt with
        // status 2 through the app endpoint, and the hub's task row shows that status as done.
        stored("oa/oaTask").get(0).put("relationId", projectId);
        call("/app/oa/oaTask/deal", "userId", me, "id", stored("oa/oaTask").get(0).getString("id"), "status", "2");
        // A new hub is started from the project id so that it loads the related task afresh.
        hub = start(OaProjectIndexActivity.class, new Intent(app(), OaProjectIndexActivity.class).putExtra("id", projectId));
        assertEquals(Collections.singletonList("首页设计"), txt01(hub, R.id.taskListViewId));
        // txt02 joins the owner and the end date after fixed labels.
        assertEquals("负责人：张三 截止日期：2024-05-20", column(hub, R.id.taskListViewId, "txt02").get(0));
        assertEquals("已完成", column(hub, R.id.taskListViewId, "txt03").get(0));
        // A related task without an end date is listed without one.
        stored("oa/oaTask").get(0).put("endDate", "");
        // A second hub shows the blank end date, so hub keeps its row for the tap below.
        OaProjectIndexActivity other = start(OaProjectIndexActivity.class, new Intent(app(), OaProjectIndexActivity.class).putExtra("id", projectId));
        assertEquals("负责人：张三 截止日期：", column(other, R.id.taskListViewId, "txt02").get(0));
        // Tapping the related task row opens that task's hub.
        tapRow(hub, R.id.taskListViewId, 0);
        next(hub, OaTaskIndexActivity.class);

        // The title area leads to the read-only project view. With its one related task done, the
        // schedule is expected to read 100%.
        click(hub, R.id.titleLayout);
        OaProjectViewActivity view = next(hub, OaProjectViewActivity.class);
        assertEquals("100%", shown(view, R.id.scheduleTextView));
        assertEquals("张三", shown(view, R.id.createByTextView));
        // The edit form is pre-filled from the stored record, including the number and start date,
        // which the rename leaves alone.
        click(view, R.id.editBtn);
        form = next(view, OaProjectFormActivity.class);
        assertEquals("P-01", shown(form, R.id.noEditText));
        assertEquals("2024-05-01", shown(form, R.id.startEditText));
        type(form, R.id.nameEditText, "官网二期");
        click(form, R.id.submit_btn);
        hub = next(form, OaProjectIndexActivity.class);
        assertEquals("官网二期", shown(hub, R.id.nameTextView));
        // The edit is logged as the newest entry. The table still holds two projects, so the
        // submit updated the record instead of adding one.
        assertEquals("修改了项目", txt01(hub, R.id.logListViewId).get(0));
        assertEquals(2, stored("oa/oaProject").size());

        list = tile(R.id.projectLayout, OaProjectListActivity.class);
        // The assertion does not depend on row order, so the titles are sorted first.
        assertEquals(Arrays.asList("官网二期", "年会筹备"), sorted(txt01(list, R.id.consult_listViewId)));
        click(list, R.id.search_btn);
        // The list starts the search screen for a result. The test starts that screen itself from
        // the captured intent, then feeds its result code and intent back to the list.
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        OaProjectSearchActivity search = start(OaProjectSearchActivity.class, request.intent);
        ((Spinner) search.findViewById(R.id.statusSpinner)).setSelection(2, false);
        click(search, R.id.submit_btn);
        shadowOf(list).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        settle();
        // With status position 2 chosen, only the started project remains, and its txt02 joins the
        // status and the owner with a bar.
        assertEquals(Collections.singletonList("官网二期"), txt01(list, R.id.consult_listViewId));
        assertEquals("进行中 | 张三", column(list, R.id.consult_listViewId, "txt02").get(0));
    }

    @Test
    public void aTaskIsGivenToAColleagueWhoReadsItAndIsDealtWithAndEdited() throws Exception {
        // The colleague is registered first and the creator last, so the creator is the one signed
        // in while the task is made.
        String li = user("13920000012", "云帆科技", "李四");
        user("13920000011", "云帆科技", "张三");
        OaTaskFormActivity form = taskForm();
        type(form, R.id.nameEditText, "整理合同");
        // A start date later than the end date is refused with a toast, and nothing is stored.
        dates(form, "2024-05-10", "2024-05-01");
        click(form, R.id.submit_btn);
        assertEquals("开始日期不能大于结束日期!", toast());
        assertTrue(stored("oa/oaTask").isEmpty());
        dates(form, "2024-05-10", "2024-05-31");
        type(form, R.id.contentEditText, "归档上月合同");
        ((Spinner) form.findViewById(R.id.levelTypeSpinner)).setSelection(2, false);
        // The owner is chosen through the contact picker, so ownById holds the colleague's id and
        // his participant record starts out unread.
        pick(form, R.id.ownByNameTextView, "李四");
        click(form, R.id.submit_btn);
        OaTaskIndexActivity hub = next(form, OaTaskIndexActivity.class);
        assertEquals("整理合同", shown(hub, R.id.nameTextView));
        assertEquals("未开始", shown(hub, R.id.statusTextView));
        assertEquals("李四", shown(hub, R.id.ownByTextView));
        assertEquals("2024-05-10", shown(hub, R.id.startDateTextView));
        assertEquals(Collections.singletonList("李四"), txt01(hub, R.id.recordListViewId));
        assertEquals("未读", column(hub, R.id.recordListViewId, "txt02").get(0));
        JSONObject task = stored("oa/oaTask").get(0);
        assertEquals(li, task.getString("ownById"));
        // Level spinner position 2 is stored as the level "2".
        assertEquals("2", task.getString("levelType"));

        form = taskForm();
        type(form, R.id.nameEditText, "写周报");
        dates(form, "2024-05-10", "2024-05-11");
        click(form, R.id.submit_btn);
        // With the query spinner at position 2, the creator sees only the second task and not the
        // one given away.
        OaTaskListActivity list = tile(R.id.taskLayout, OaTaskListActivity.class);
        ((Spinner) list.findViewById(R.id.querySpinner)).setSelection(2, false);
        settle();
        assertEquals(Collections.singletonList("写周报"), txt01(list, R.id.consult_listViewId));

        // Signing in again replaces the stored credentials, so the same query now shows only the
        // task given to the colleague.
        signInAs("13920000012");
        list = tile(R.id.taskLayout, OaTaskListActivity.class);
        ((Spinner) list.findViewById(R.id.querySpinner)).setSelection(2, false);
        settle();
        assertEquals(Collections.singletonList("整理合同"), txt01(list, R.id.consult_listViewId));
        assertEquals("未开始 | 李四", column(list, R.id.consult_listViewId, "txt02").get(0));
        tapRow(list, R.id.consult_listViewId, 0);
        hub = next(list, OaTaskIndexActivity.class);
        // Opening the task as its owner turns his record to read.
        assertEquals("已读", column(hub, R.id.recordListViewId, "txt02").get(0));
        menu(hub, "完成任务");
        assertEquals("更新成功!", toast());
        assertEquals("已完成", shown(hub, R.id.statusTextView));
        assertEquals(Arrays.asList("完成了任务", "创建了任务"), txt01(hub, R.id.logListViewId));
        // The log's txt02 starts with the actor's name followed by the year's leading digits.
        assertTrue(column(hub, R.id.logListViewId, "txt02").get(0).startsWith("李四 20"));

        // An edit keeps the task's related record and its level.
        task.put("relationId", "project-1");
        click(hub, R.id.titleLayout);
        OaTaskViewActivity view = next(hub, OaTaskViewActivity.class);
        // The view shows the label for level position 2 and names the creator, not the owner.
        assertEquals("紧急", shown(view, R.id.levelTypeTextView));
        assertEquals("张三", shown(view, R.id.createByTextView));
        click(view, R.id.editBtn);
        form = next(view, OaTaskFormActivity.class);
        // The edit form restores the level and the owner from the record.
        assertEquals(2, ((Spinner) form.findViewById(R.id.levelTypeSpinner)).getSelectedItemPosition());
        assertEquals("李四", shown(form, R.id.ownByNameTextView));
        type(form, R.id.nameEditText, "整理并归档合同");
        click(form, R.id.submit_btn);
        assertEquals("整理并归档合同", shown(next(form, OaTaskIndexActivity.class), R.id.nameTextView));
        assertEquals("project-1", task.getString("relationId"));
        assertEquals("2", task.getString("levelType"));
        // The owner also survives the edit, and the table still holds two tasks.
        assertEquals(li, task.getString("ownById"));
        assertEquals(2, stored("oa/oaTask").size());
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
