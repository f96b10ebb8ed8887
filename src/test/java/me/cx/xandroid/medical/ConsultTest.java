/*
 * Covers remote consults from both the asking and the answering side against the test server. The
 * first test fills the apply screen for a record made by record(). Submitting without a doctor is
 * refused; a doctor is then picked through the doctor list and a doctor page, whose results pass
 * back one activity at a time. After a picture is uploaded, the saved consult is checked in the
 * list cells and in the consult table. The second test seeds two consults and a treatment through
 * the server endpoints, then signs in as the user asked. That user sees one consult, reaches the
 * record's treatments and images from it, and answers; the asking user then sees the answer
 * read-only.
 */
package me.cx.xandroid.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.dm.DmConsultApplyActivity;
import me.cx.xandroid.activity.dm.DmConsultListActivity;
import me.cx.xandroid.activity.dm.DmConsultViewActivity;
import me.cx.xandroid.activity.dm.DmTreatListActivity;
import me.cx.xandroid.activity.em.EmPhysicalImgListActivity;
import me.cx.xandroid.activity.fileupload.AndroidUploadFilesActivity;
import me.cx.xandroid.activity.sys.DoctorListActivity;
import me.cx.xandroid.activity.sys.SysRegViewActivity;

import org.json.JSONObject;
import org.junit.Test;

/** Remote consults: asked with a doctor picked and a picture, listed, and answered by that doctor. */
public class ConsultTest extends MedicalTestBase {

    @Test
    public void aConsultIsAskedOfAPickedDoctorWithAPicture() throws Exception {
        login(ZHANG);
        // record() returns the record as JSON text, passed whole as the emRecordEntity extra, the
        // same form the image link later forwards.
        String rec = record("王强");
        // Prepares the file that the upload step later sends by name.
        picture("xray.png");
        DmConsultApplyActivity apply = start(DmConsultApplyActivity.class, intent(DmConsultApplyActivity.class, "emRecordEntity", rec));
        // The title joins the record's patient name, sex and age.
        assertEquals("王强 男 30岁", text(apply, R.id.tv_title));
        click(apply, R.id.layout_submit_btn);
        assertEquals("请选择专家", toast());

        click(apply, R.id.btn_add_doctor);
        DoctorListActivity doctors = next(apply, DoctorListActivity.class);
        assertEquals(sorted("张明", "李华", "王芳"), column(doctors, "txt02"));
        clickRow(doctors, "txt02", "李华");
        SysRegViewActivity doctor = next(doctors, SysRegViewActivity.class);
        // The doctor page masks the middle digits of the mobile.
        assertEquals("李华|仁和医院|病理科|199 **** 0002", text(doctor, R.id.tv_name) + "|" + text(doctor, R.id.tv_company)
                + "|" + text(doctor, R.id.tv_office) + "|" + text(doctor, R.id.tv_user_name));
        click(doctor, R.id.layout_submit_btn);
        // Results travel back in a chain: the doctor page answers the list, then the list answers
        // the apply screen, so these two calls must run in this order.
        returnResult(doctors, doctor);
        returnResult(apply, doctors);
        assertEquals("李华", text(apply, R.id.doctor_name));

        click(apply, R.id.btn_add_photo);
        upload(next(apply, AndroidUploadFilesActivity.class), apply, "xray.png");
        ((Spinner) apply.findViewById(R.id.spinner_consult_type)).setSelection(1);
        type(apply, R.id.et_purpose, "明确头痛原因");
        type(apply, R.id.et_content, "头痛三天，伴恶心");
        click(apply, R.id.layout_submit_btn);
        DmConsultListActivity list = next(apply, DmConsultListActivity.class);
        // One list row spans four cells: requester with hospital, consult type with patient,
        // purpose, and answer state.
        assertEquals("张明 仁和医院|[远程会诊] 王强|男|30岁|明确头痛原因|未回答", cell(list, 0, "txt00") + "|"
                + cell(list, 0, "txt01") + "|" + cell(list, 0, "txt02") + "|" + cell(list, 0, "txt03"));
        JSONObject consult = table("dm/dmConsult").get(0);
        // The doctor id is the picked doctor's, the image path is where the upload stored the
        // file, and status 0 matches the unanswered label.
        assertEquals("19900000002|1|/userfiles/images/xray.png|0", consult.getString("doctorId") + "|"
                + consult.getString("consultType") + "|" + consult.getString("img") + "|" + consult.getString("status"));
    }

    @Test
    public void theDoctorAskedSeesTheRecordAndAnswers() throws Exception {
        String rec = record("王强");
        String recordId = new JSONObject(rec).getString("id");
        // Both consults are on the same record but go to different doctors.
        for (String doctorId : new String[]{"19900000002", "19900000003"}) {
            call("/app/dm/dmConsult/apply", "userId", "19900000001", "emRecordId", recordId, "doctorId", doctorId,
                    "consultType", "0", "purpose", "会诊" + doctorId, "content", "头痛", "createName", "张明");
        }
        // The treatment saved here is what the consult view's treatment link must list.
        call("/app/dm/dmTreat/save", "userId", "19900000001", "emRecordId", recordId, "symptom", "头痛", "diagnose", "偏头痛");
        login(LI);
        DmConsultListActivity list = start(DmConsultListActivity.class);
        // Only one of the two consults appears for this user.
        assertEquals(1, rows(list));
        tapRow(list, R.id.list_view_id, 0);
        DmConsultViewActivity view = next(list, DmConsultViewActivity.class);
        assertEquals("王强 男 30岁|患者主诉：头痛三天|仁和医院 内科|常规会诊", text(view, R.id.tv_title) + "|"
                + text(view, R.id.tv_record_info) + "|" + text(view, R.id.tv_record_company) + "|" + text(view, R.id.tv_consult_type));
        click(view, R.id.layout_treat);
        DmTreatListActivity treats = next(view, DmTreatListActivity.class);
        assertEquals("偏头痛", cell(treats, 0, "txt02"));
        click(view, R.id.layout_img);
        // The image link forwards the same record JSON, so its id must be the record's.
        assertEquals(recordId, new JSONObject(next(view, EmPhysicalImgListActivity.class).getIntent()
                .getStringExtra("emRecordEntity")).getString("id"));

        // For this user the answer field is editable and the submit button is shown.
        assertEquals(View.VISIBLE, view.findViewById(R.id.submit_btn).getVisibility());
        assertTrue(view.findViewById(R.id.et_diagnose).isFocusableInTouchMode());
        click(view, R.id.submit_btn);
        // An empty diagnosis is refused before anything is saved.
        assertEquals("请输入诊断结果!", toast());
        type(view, R.id.et_diagnose, "紧张性头痛，建议休息");
        click(view, R.id.submit_btn);
        assertEquals("处理成功!", toast());
        list = next(view, DmConsultListActivity.class);
        assertEquals("已回答", cell(list, 0, "txt03"));
        JSONObject consult = table("dm/dmConsult").get(0);
        // Answering sets status to 1 and stores the diagnosis text on the first consult.
        assertEquals("1|紧张性头痛，建议休息", consult.getString("status") + "|" + consult.getString("diagnose"));

        login(ZHANG);
        // Opened with the record extra, the list shows both consults on that record to the asking
        // user.
        list = start(DmConsultListActivity.class, intent(DmConsultListActivity.class, "emRecordEntity", rec));
        assertEquals(2, rows(list));
        clickRow(list, "txt02", "会诊19900000002");
        view = next(list, DmConsultViewActivity.class);
        // The asking user sees the stored answer, but the submit button is gone.
        assertEquals("紧张性头痛，建议休息|" + View.GONE, text(view, R.id.et_diagnose) + "|" + view.findViewById(R.id.submit_btn).getVisibility());
    }
}
