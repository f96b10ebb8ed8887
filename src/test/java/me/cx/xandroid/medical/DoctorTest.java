/*
 * Checks the doctor registry screens against the test server. A newly signed-in user registers as
 * a doctor through the form and then appears in the registry list, on a doctor page and in the
 * team list; both lists use the store_journal_listViewId view, passed to the row helpers. The
 * second test seeds ten more doctors under one account id and checks that loading the next team
 * page adds rows without repeating the first page.
 */
package me.cx.xandroid.medical;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.sys.SysRegFormActivity;
import me.cx.xandroid.activity.sys.SysRegListActivity;
import me.cx.xandroid.activity.sys.SysRegViewActivity;
import me.cx.xandroid.activity.sys.TeamListActivity;

import org.json.JSONObject;
import org.junit.Test;

/** Registered doctors: registering oneself, the list, a doctor's page and one's team. */
public class DoctorTest extends MedicalTestBase {

    @Test
    public void aUserRegistersAsDoctorAndIsListedAndInTheTeam() throws Exception {
        // The returned userId is the key that the new registry row is later found by.
        String me = signIn("13800000001", "仁和医院").getString("userId");
        SysRegFormActivity form = start(SysRegFormActivity.class);
        type(form, R.id.et_name, "周强");
        type(form, R.id.et_mobile, "13800000001");
        type(form, R.id.et_company, "仁和医院");
        type(form, R.id.et_job, "主治医师");
        type(form, R.id.et_expert, "小儿呼吸道疾病");
        click(form, R.id.submit_btn);
        SysRegListActivity list = next(form, SysRegListActivity.class);
        int doctors = R.id.store_journal_listViewId;
        assertEquals(sorted("周强", "张明", "李华", "王芳"), column(list, doctors, "txt02"));
        tapRow(list, doctors, rowOf(list, doctors, "txt02", "周强"));
        SysRegViewActivity view = next(list, SysRegViewActivity.class);
        assertEquals("周强|主治医师|小儿呼吸道疾病|138 **** 0001", text(view, R.id.tv_name) + "|" + text(view, R.id.tv_job)
                + "|" + text(view, R.id.tv_expert) + "|" + text(view, R.id.tv_user_name));
        assertEquals("周强", server.store.find("sys/sysReg", me).getString("name"));

        TeamListActivity team = start(TeamListActivity.class);
        // The team holds the new doctor and two of the listed doctors, not all three.
        assertEquals(sorted("周强", "张明", "李华"), column(team, doctors, "txt02"));
    }

    @Test
    public void theTeamListPagesOnWithoutRepeatingItsFirstPage() throws Exception {
        login(ZHANG);
        for (int i = 0; i < 10; i++) {
            // Each seeded row gets its own create time, which fixes its place in the paging order.
            server.store.table("sys/sysReg").add(new JSONObject().put("id", "doc-" + i).put("name", "医生" + i)
                    .put("accountId", "hospital-renhe").put("job", "医师").put("expert", "内科")
                    .put("createDate", "2024-02-0" + (i % 9 + 1) + " 10:00:0" + i));
        }
        TeamListActivity team = start(TeamListActivity.class);
        int doctors = R.id.store_journal_listViewId;
        assertEquals(10, adapter(team, doctors).getCount());
        team.onLoadingMore();
        settle();
        // Ten rows on the first page and twelve after one more load.
        assertEquals(12, adapter(team, doctors).getCount());
        // As many distinct names as rows, so no first-page row was appended again.
        assertEquals(12, new HashSet<String>(column(team, doctors, "txt02")).size());
    }
}
