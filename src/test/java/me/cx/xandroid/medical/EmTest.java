/*
 * Drives the emergency-record screens end to end: list, form, view and edit, checking both the
 * screens and the rows the test server keeps. The first two tests walk patient records and patient
 * base info through their own forms. The other tests share `madeViewedEditedDealt` for
 * applications, registrations and returns, which all follow the same make, view, edit and 处理 path.
 * Each screen comes from `next` on the one before it, so the list, form and view objects must be
 * taken again after every navigation.
 */
package me.cx.xandroid.medical;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Spinner;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.em.EmApplyFormActivity;
import me.cx.xandroid.activity.em.EmApplyListActivity;
import me.cx.xandroid.activity.em.EmApplyViewActivity;
import me.cx.xandroid.activity.em.EmBackFormActivity;
import me.cx.xandroid.activity.em.EmBackListActivity;
import me.cx.xandroid.activity.em.EmBackViewActivity;
import me.cx.xandroid.activity.em.EmRecordBaseInfoFormActivity;
import me.cx.xandroid.activity.em.EmRecordBaseInfoListActivity;
import me.cx.xandroid.activity.em.EmRecordBaseInfoViewActivity;
import me.cx.xandroid.activity.em.EmRecordFormActivity;
import me.cx.xandroid.activity.em.EmRecordListActivity;
import me.cx.xandroid.activity.em.EmRecordViewActivity;
import me.cx.xandroid.activity.em.EmRegFormActivity;
import me.cx.xandroid.activity.em.EmRegListActivity;
import me.cx.xandroid.activity.em.EmRegViewActivity;

import org.json.JSONObject;
import org.junit.Test;

/** Medical records, patients' base info, applications, registrations and returns. */
public class EmTest extends MedicalTestBase {

    @Test
    public void recordsAreMadeListedViewedAndEdited() throws Exception {
        login(ZHANG);
        EmRecordListActivity list = start(EmRecordListActivity.class);
        String[][] patients = {{"王强", "35", "头痛三天", "门诊", "M-1001"}, {"李梅", "8", "咳嗽一周", "住院", "Z-2002"}};
        for (String[] p : patients) {
            click(list, R.id.add_btn);
            EmRecordFormActivity form = next(list, EmRecordFormActivity.class);
            type(form, R.id.et_name, p[0]);
            click(form, R.id.layout_submit_btn);
            // Submitting with only a name must be refused with the age prompt, so validation runs
            // before any other field is filled.
            assertEquals("请输入患者年龄", toast());
            type(form, R.id.et_age, p[1]);
            type(form, R.id.et_complaint, p[2]);
            type(form, R.id.et_symptom, "发热");
            type(form, R.id.et_treat_id, p[4]);
            Spinner types = (Spinner) form.findViewById(R.id.spinner_treat_type);
            // Spinner position 0 is 门诊 and any other type gets 1; sex and unit below are set to 1
            // only for the second patient.
            types.setSelection("门诊".equals(p[3]) ? 0 : 1);
            ((Spinner) form.findViewById(R.id.spinner_sex)).setSelection(p[0].equals("李梅") ? 1 : 0);
            ((Spinner) form.findViewById(R.id.spinner_unit)).setSelection(p[0].equals("李梅") ? 1 : 0);
            // Lets the spinner selection callbacks run so the treatment-number label can follow
            // the chosen type.
            settle();
            // The label is the chosen type plus 号, e.g. 门诊 gives 门诊号.
            assertEquals(p[3] + "号", text(form, R.id.tv_treatno));
            click(form, R.id.layout_submit_btn);
            list = next(form, EmRecordListActivity.class);
        }
        // `column` returns values sorted, so the expected lists are sorted too; rows saved in the
        // same second may come back in either order.
        assertEquals(sorted("M-1001", "Z-2002"), column(list, "txt03"));
        assertEquals(sorted("咳嗽一周", "头痛三天"), column(list, "txt02"));
        // Row 1 of the stored table is the second patient, 李梅, saved with spinner positions 1, 1
        // and 1.
        JSONObject li = table("em/emRecord").get(1);
        // The test expects those positions stored as sex 2, unit 1 and treatment type 1.
        assertEquals("2|1|1", li.getString("sex") + "|" + li.getString("unit") + "|" + li.getString("treatType"));

        clickRow(list, "txt01", "李梅");
        EmRecordViewActivity view = next(list, EmRecordViewActivity.class);
        // The title joins name, sex and age with its unit; unit position 1 shows 月, so age 8 reads
        // 8月.
        assertEquals("李梅 女 8月", text(view, R.id.tv_title));
        click(view, R.id.edit_btn);
        EmRecordFormActivity form = next(view, EmRecordFormActivity.class);
        // The edit form must open with the stored complaint already filled.
        assertEquals("咳嗽一周", text(form, R.id.et_complaint));
        type(form, R.id.et_complaint, "咳嗽十天");
        type(form, R.id.et_symptom, "夜间咳嗽");
        click(form, R.id.layout_submit_btn);
        next(form, EmRecordListActivity.class);
        // Still two rows, so the edit saved over the existing record rather than adding a third.
        assertEquals(2, table("em/emRecord").size());
        assertEquals("李梅|咳嗽十天|夜间咳嗽", li.getString("name") + "|" + li.getString("complaint") + "|" + li.getString("symptom"));
    }

    @Test
    public void baseInfoIsMadeListedViewedAndEdited() throws Exception {
        login(ZHANG);
        EmRecordBaseInfoListActivity list = start(EmRecordBaseInfoListActivity.class);
        for (String name : new String[]{"赵敏", "孙浩"}) {
            click(list, R.id.add_btn);
            EmRecordBaseInfoFormActivity form = next(list, EmRecordBaseInfoFormActivity.class);
            type(form, R.id.et_name, name);
            type(form, R.id.et_sex, "1");
            type(form, R.id.et_married, "1");
            type(form, R.id.et_visit_type, "0");
            type(form, R.id.et_first_date, "2024-05-01 08:30:00");
            click(form, R.id.submit_btn);
            list = next(form, EmRecordBaseInfoListActivity.class);
        }
        assertEquals(sorted("孙浩", "赵敏"), column(list, "txt01"));
        clickRow(list, "txt01", "孙浩");
        EmRecordBaseInfoViewActivity view = next(list, EmRecordBaseInfoViewActivity.class);
        assertEquals("孙浩|男|已婚|初诊|2024-05-01", text(view, R.id.tv_name) + "|" + text(view, R.id.tv_sex) + "|"
                + text(view, R.id.tv_married) + "|" + text(view, R.id.tv_visit_type) + "|" + text(view, R.id.tv_first_date));
        click(view, R.id.edit_btn);
        EmRecordBaseInfoFormActivity form = next(view, EmRecordBaseInfoFormActivity.class);
        assertEquals("孙浩", text(form, R.id.et_name));
        type(form, R.id.et_visit_type, "1");
        click(form, R.id.submit_btn);
        next(form, EmRecordBaseInfoListActivity.class);
        assertEquals(2, table("em/emRecordBaseInfo").size());
        assertEquals("1", table("em/emRecordBaseInfo").get(1).getString("visitType"));
    }

    @Test
    public void applicationsAreMadeViewedEditedAndDealt() throws Exception {
        login(ZHANG);
        // The form field is the name itself, so the typed values and the names in the list are the
        // same strings.
        madeViewedEditedDealt(EmApplyListActivity.class, EmApplyFormActivity.class, EmApplyViewActivity.class,
                "em/emApply", R.id.et_name, new String[]{"郑爽", "冯伟"}, new String[]{"郑爽", "冯伟"}, R.id.tv_name);
    }

    @Test
    public void registrationsAndReturnsAreMadeViewedEditedAndDealt() throws Exception {
        login(ZHANG);
        // Registrations and returns point at medical records, so two records are stored first and
        // their ids are typed into the form.
        String[] ids = {new JSONObject(record("韩雪")).getString("id"), new JSONObject(record("曹阳")).getString("id")};
        // The form takes a record id, but the list shows the patient's name and the view shows the
        // id.
        madeViewedEditedDealt(EmRegListActivity.class, EmRegFormActivity.class, EmRegViewActivity.class,
                "em/emReg", R.id.et_record_id, ids, new String[]{"韩雪", "曹阳"}, R.id.tv_record_id);
        // Returns reuse the same two record ids, which the registrations do not consume.
        madeViewedEditedDealt(EmBackListActivity.class, EmBackFormActivity.class, EmBackViewActivity.class,
                "em/emBack", R.id.et_record_id, ids, new String[]{"韩雪", "曹阳"}, R.id.tv_record_id);
    }

    /**
     * Through the list, makes a record a value, then opens the first one: the view shows its value,
     * an edit changes its remarks in place, and 处理 marks it handled.
     */
    private <L extends Activity, F extends Activity, V extends Activity> void madeViewedEditedDealt(Class<L> listType,
            Class<F> formType, Class<V> viewType, String entity, int field, String[] values, String[] names, int viewField)
            throws Exception {
        // `list` is reassigned after every save because each save ends on a new list screen.
        L list = start(listType);
        for (String value : values) {
            click(list, R.id.add_btn);
            F form = next(list, formType);
            type(form, field, value);
            click(form, R.id.submit_btn);
            list = next(form, listType);
        }
        // Two saves must give two rows whose names, sorted, match `names`.
        assertEquals(sorted(names), column(list, "txt01"));
        clickRow(list, "txt01", names[0]);
        V view = next(list, viewType);
        // The view of the first row shows the value typed for it, e.g. the name for applications
        // or the record id for registrations.
        assertEquals(values[0], text(view, viewField));
        click(view, R.id.edit_btn);
        F form = next(view, formType);
        // The edit form opens with the saved value, so only the remarks are changed.
        assertEquals(values[0], text(form, field));
        type(form, R.id.et_remarks, "已电话通知");
        click(form, R.id.submit_btn);
        list = next(form, listType);
        clickRow(list, "txt01", names[0]);
        view = next(list, viewType);
        assertEquals("已电话通知", text(view, R.id.tv_remarks));
        // The view's submit button is the 处理 action, not a form save.
        click(view, R.id.submit_btn);
        assertEquals("处理成功!", toast());
        next(view, listType);
        // Two rows remain, so neither the edit nor 处理 added a row.
        assertEquals(2, table(entity).size());
        // The first stored row is the one made from `values[0]`; after 处理 it must have status 1
        // and keep the remarks from the edit.
        assertEquals("1|已电话通知", table(entity).get(0).getString("status") + "|" + table(entity).get(0).getString("remarks"));
    }
}
