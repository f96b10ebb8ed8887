/*
 * Runs the record-linked screens of the dm module against the test server: advice, ward logs,
 * treatments with their drug lines, and inpatient stays. Most tests repeat one loop. A list is
 * opened with the record as the emRecordEntity extra, and each form is submitted once with a
 * required field empty to see the refusal, then filled in. A row is then opened and edited through
 * its view's edit button, and both the list and the server table are checked. Each form returns a
 * new list activity, so the tests keep reassigning their list variable. The last test seeds twelve
 * stays and checks that loading more after a scroll does not reset the position.
 */
package me.cx.xandroid.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.dm.DmAdviceFormActivity;
import me.cx.xandroid.activity.dm.DmAdviceListActivity;
import me.cx.xandroid.activity.dm.DmAdviceViewActivity;
import me.cx.xandroid.activity.dm.DmInpatientFormActivity;
import me.cx.xandroid.activity.dm.DmInpatientListActivity;
import me.cx.xandroid.activity.dm.DmInpatientViewActivity;
import me.cx.xandroid.activity.dm.DmTreatDetailFormActivity;
import me.cx.xandroid.activity.dm.DmTreatDetailListActivity;
import me.cx.xandroid.activity.dm.DmTreatDetailViewActivity;
import me.cx.xandroid.activity.dm.DmTreatFormActivity;
import me.cx.xandroid.activity.dm.DmTreatListActivity;
import me.cx.xandroid.activity.dm.DmTreatViewActivity;
import me.cx.xandroid.activity.dm.DmWardLogFormActivity;
import me.cx.xandroid.activity.dm.DmWardLogListActivity;
import me.cx.xandroid.activity.dm.DmWardLogViewActivity;

import org.json.JSONObject;
import org.junit.Test;

/** A record's advice, ward logs, treatments and inpatient stays: list, form, view, edit, deal. */
public class DmTest extends MedicalTestBase {

    @Test
    public void adviceIsWrittenListedViewedAndEditedForItsRecord() throws Exception {
        login(ZHANG);
        String rec = record("王强");
        String recordId = new JSONObject(rec).getString("id");
        DmAdviceListActivity list = start(DmAdviceListActivity.class, intent(DmAdviceListActivity.class, "emRecordEntity", rec));
        for (String content : new String[]{"低盐饮食", "每日复查血压"}) {
            click(list, R.id.add_btn);
            DmAdviceFormActivity form = next(list, DmAdviceFormActivity.class);
            // The form prefills the doctor name before anything is typed.
            assertEquals("张明", text(form, R.id.et_doctor_name));
            click(form, R.id.submit_btn);
            // Content is required, so the first submit of each pass is refused.
            assertEquals("请填写医嘱内容!", toast());
            type(form, R.id.et_content, content);
            click(form, R.id.submit_btn);
            list = next(form, DmAdviceListActivity.class);
        }
        assertEquals(sorted("低盐饮食", "每日复查血压"), column(list, "txt02"));

        clickRow(list, "txt02", "低盐饮食");
        DmAdviceViewActivity view = next(list, DmAdviceViewActivity.class);
        assertEquals("低盐饮食", text(view, R.id.tv_content));
        // New advice starts in the not-executed state.
        assertEquals("未执行", text(view, R.id.tv_status));
        click(view, R.id.edit_btn);
        DmAdviceFormActivity form = next(view, DmAdviceFormActivity.class);
        assertEquals("低盐饮食", text(form, R.id.et_content));
        type(form, R.id.et_content, "低盐低脂饮食");
        click(form, R.id.submit_btn);
        list = next(form, DmAdviceListActivity.class);
        // The edit replaced the old text instead of adding a row.
        assertEquals(sorted("低盐低脂饮食", "每日复查血压"), column(list, "txt02"));
        // Every saved advice carries the id of the record the list was opened with.
        for (JSONObject advice : table("dm/dmAdvice")) {
            assertEquals(recordId, advice.getString("emRecordId"));
        }
    }

    @Test
    public void wardLogsAreWrittenListedViewedAndEditedForTheirRecord() throws Exception {
        login(ZHANG);
        String rec = record("刘洋");
        DmWardLogListActivity list = start(DmWardLogListActivity.class, intent(DmWardLogListActivity.class, "emRecordEntity", rec));
        for (String date : new String[]{"2024-05-01", "2024-05-02"}) {
            click(list, R.id.add_btn);
            DmWardLogFormActivity form = next(list, DmWardLogFormActivity.class);
            // Each log gets its own date, which is the column later used to pick a row.
            type(form, R.id.et_ward_date, date);
            click(form, R.id.submit_btn);
            assertEquals("请填写病情内容!", toast());
            type(form, R.id.et_content, "体温正常 " + date);
            click(form, R.id.submit_btn);
            list = next(form, DmWardLogListActivity.class);
        }
        // The txt02 column shows the patient name, so both rows read the same.
        assertEquals(sorted("刘洋", "刘洋"), column(list, "txt02"));
        clickRow(list, "txt01", "2024-05-02");
        DmWardLogViewActivity view = next(list, DmWardLogViewActivity.class);
        assertEquals("体温正常 2024-05-02", text(view, R.id.tv_content));
        // The view shows the logged-in user as the log's doctor.
        assertEquals("张明", text(view, R.id.tv_doctor_name));
        click(view, R.id.edit_btn);
        DmWardLogFormActivity form = next(view, DmWardLogFormActivity.class);
        type(form, R.id.et_content, "体温正常，可下床活动");
        click(form, R.id.submit_btn);
        list = next(form, DmWardLogListActivity.class);
        // Still two rows after the edit.
        assertEquals(2, rows(list));
        // The edited log is looked up by the id in the view's own extra, then checked for its
        // record id and its new content.
        JSONObject log = server.store.find("dm/dmWardLog", new JSONObject(view.getIntent().getStringExtra("dmWardLogEntity")).getString("id"));
        assertEquals(new JSONObject(rec).getString("id"), log.getString("emRecordId"));
        assertEquals("体温正常，可下床活动", log.getString("content"));
    }

    @Test
    public void treatmentsAndTheirDrugsAreRecordedViewedAndDealt() throws Exception {
        login(ZHANG);
        String rec = record("陈静");
        DmTreatListActivity list = start(DmTreatListActivity.class, intent(DmTreatListActivity.class, "emRecordEntity", rec));
        for (String diagnose : new String[]{"上呼吸道感染", "急性咽炎"}) {
            click(list, R.id.add_btn);
            DmTreatFormActivity form = next(list, DmTreatFormActivity.class);
            type(form, R.id.et_diagnose, diagnose);
            // The treatment form submits through a layout button rather than submit_btn, and it
            // requires the symptom.
            click(form, R.id.layout_submit_btn);
            assertEquals("请填写症状描述!", toast());
            type(form, R.id.et_symptom, "咽痛发热");
            click(form, R.id.layout_submit_btn);
            list = next(form, DmTreatListActivity.class);
        }
        assertEquals(sorted("上呼吸道感染", "急性咽炎"), column(list, "txt02"));
        clickRow(list, "txt02", "上呼吸道感染");
        DmTreatViewActivity view = next(list, DmTreatViewActivity.class);
        assertEquals("张明", text(view, R.id.tv_doctor_name));
        assertEquals("内科", text(view, R.id.tv_office_id));
        click(view, R.id.edit_btn);
        DmTreatFormActivity form = next(view, DmTreatFormActivity.class);
        assertEquals("上呼吸道感染", text(form, R.id.et_diagnose));
        type(form, R.id.et_diagnose, "病毒性上呼吸道感染");
        click(form, R.id.layout_submit_btn);
        list = next(form, DmTreatListActivity.class);
        assertEquals(sorted("病毒性上呼吸道感染", "急性咽炎"), column(list, "txt02"));
        // get(0) is taken as the first treatment saved, the one just edited, so this relies on the
        // table keeping save order.
        assertEquals(new JSONObject(rec).getString("id"), table("dm/dmTreat").get(0).getString("emRecordId"));
        String treatId = table("dm/dmTreat").get(0).getString("id");

        // The drug list is opened without a record; each drug line is tied to its treatment only
        // by the id typed into the form.
        DmTreatDetailListActivity details = start(DmTreatDetailListActivity.class);
        for (String drug : new String[]{"阿莫西林", "布洛芬"}) {
            click(details, R.id.add_btn);
            DmTreatDetailFormActivity detail = next(details, DmTreatDetailFormActivity.class);
            type(detail, R.id.et_treat_id, treatId);
            type(detail, R.id.et_drug_name, drug);
            type(detail, R.id.et_num, "2");
            click(detail, R.id.submit_btn);
            details = next(detail, DmTreatDetailListActivity.class);
        }
        assertEquals(sorted("布洛芬", "阿莫西林"), column(details, "txt01"));
        clickRow(details, "txt01", "阿莫西林");
        DmTreatDetailViewActivity detailView = next(details, DmTreatDetailViewActivity.class);
        assertEquals("阿莫西林", text(detailView, R.id.tv_drug_name));
        // Dealing one drug line sets its status to 1 and leaves the other at 0, with table rows in
        // save order.
        click(detailView, R.id.submit_btn);
        assertEquals("处理成功!", toast());
        next(detailView, DmTreatDetailListActivity.class);
        assertEquals("1", table("dm/dmTreatDetail").get(0).getString("status"));
        assertEquals("0", table("dm/dmTreatDetail").get(1).getString("status"));
    }

    @Test
    public void inpatientStaysAreRecordedViewedEditedAndDealt() throws Exception {
        login(ZHANG);
        // Two records whose ids are typed straight into the stay form.
        String[] records = {new JSONObject(record("周敏")).getString("id"), new JSONObject(record("吴刚")).getString("id")};
        DmInpatientListActivity list = start(DmInpatientListActivity.class);
        click(list, R.id.add_btn);
        DmInpatientFormActivity wrong = next(list, DmInpatientFormActivity.class);
        // An unknown record id makes the save fail: a failure toast appears, submit stays enabled
        // for a retry, and the table stays empty.
        type(wrong, R.id.et_record_id, "no-such-record");
        click(wrong, R.id.submit_btn);
        assertEquals("提交失败!", toast());
        assertTrue(wrong.findViewById(R.id.submit_btn).isEnabled());
        assertEquals(0, table("dm/dmInpatient").size());
        // The list from before the failed attempt is reused, since no new one was started.
        for (String recordId : records) {
            click(list, R.id.add_btn);
            DmInpatientFormActivity form = next(list, DmInpatientFormActivity.class);
            type(form, R.id.et_record_id, recordId);
            type(form, R.id.et_bed_no, "12");
            type(form, R.id.et_start_date, "2024-05-01");
            click(form, R.id.submit_btn);
            list = next(form, DmInpatientListActivity.class);
        }
        // Stays are listed by the patient name of their record.
        assertEquals(sorted("吴刚", "周敏"), column(list, "txt01"));
        clickRow(list, "txt01", "周敏");
        DmInpatientViewActivity view = next(list, DmInpatientViewActivity.class);
        assertEquals("12", text(view, R.id.tv_bed_no));
        click(view, R.id.edit_btn);
        DmInpatientFormActivity form = next(view, DmInpatientFormActivity.class);
        type(form, R.id.et_bed_no, "15");
        click(form, R.id.submit_btn);
        list = next(form, DmInpatientListActivity.class);
        // Editing the bed number updated the stay instead of adding a third.
        assertEquals(2, table("dm/dmInpatient").size());
        clickRow(list, "txt01", "周敏");
        view = next(list, DmInpatientViewActivity.class);
        assertEquals("15", text(view, R.id.tv_bed_no));
        click(view, R.id.submit_btn);
        assertEquals("处理成功!", toast());
        next(view, DmInpatientListActivity.class);
        // get(0) is the first stay saved, the one edited and then dealt.
        assertEquals("1", table("dm/dmInpatient").get(0).getString("status"));
    }

    @Test
    public void inpatientStaysLoadPageByPageWhereTheUserScrolled() throws Exception {
        login(ZHANG);
        String recordId = new JSONObject(record("周敏")).getString("id");
        // Twelve stays, more than one page, are saved through the endpoint so that only paging is
        // under test.
        for (int i = 1; i <= 12; i++) {
            call("/app/dm/dmInpatient/save", "userId", "19900000001", "emRecordId", recordId, "bedNo", String.valueOf(i));
        }
        DmInpatientListActivity list = start(DmInpatientListActivity.class);
        ListView listView = (ListView) list.findViewById(R.id.list_view_id);
        // Scrolls to position 9, the tenth row, and lets the UI settle before the next page is
        // asked for.
        listView.setSelection(9);
        settle();
        list.onLoadingMore();
        settle();
        // All twelve rows are present once the next page has been appended.
        assertEquals(12, rows(list));
        // A first visible position above 0 shows the list kept the scroll instead of jumping back
        // to the top.
        assertTrue(listView.getFirstVisiblePosition() > 0);
    }
}
