/*
 * Tests the screens hanging off one medical record: inspections with uploaded pictures, physical
 * examinations, and physical-exam images. Each test stores a parent record through the API with
 * `record`, passes its JSON as the `emRecordEntity` extra, and then goes list → form → upload →
 * list → view → edit. Pictures are written to external storage first with `picture`, so the upload
 * screen can list them by file name. The two helpers here build the image URL the screens are
 * expected to show and read one item out of a view's picture grid.
 */
package me.cx.xandroid.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.em.EmInspectFormActivity;
import me.cx.xandroid.activity.em.EmInspectListActivity;
import me.cx.xandroid.activity.em.EmInspectViewActivity;
import me.cx.xandroid.activity.em.EmPhysicalFormActivity;
import me.cx.xandroid.activity.em.EmPhysicalImgFormActivity;
import me.cx.xandroid.activity.em.EmPhysicalImgListActivity;
import me.cx.xandroid.activity.em.EmPhysicalImgViewActivity;
import me.cx.xandroid.activity.em.EmPhysicalListActivity;
import me.cx.xandroid.activity.em.EmPhysicalViewActivity;
import me.cx.xandroid.activity.fileupload.AndroidUploadFilesActivity;
import me.cx.xandroid.activity.img.ImageViewActivity;
import me.cx.xandroid.util.HttpRequestUtil;

import org.json.JSONObject;
import org.junit.Test;

/** A record's inspections (with pictures), physical examinations and their images. */
public class ExamTest extends MedicalTestBase {

    /**
     * Builds the absolute URL the screens show for an uploaded file, from the servlet base plus
     * the upload folder; e.g. `blood-1.png` ends in `/userfiles/images/blood-1.png`.
     */
    static String url(String name) {
        return HttpRequestUtil.SERVER_URL_SERVLET + "/userfiles/images/" + name;
    }

    /**
     * Returns item i of the view's picture grid, which these screens fill with image URLs.
     */
    static Object image(android.app.Activity view, int i) {
        return ((GridView) view.findViewById(R.id.gridview)).getAdapter().getItem(i);
    }

    @Test
    public void inspectionsAreMadeWithAnUploadedPictureViewedAndEdited() throws Exception {
        login(ZHANG);
        String rec = record("何平");
        String recordId = new JSONObject(rec).getString("id");
        // One picture is at the storage root and one in a subfolder; `upload` matches the file
        // name alone, so the upload screen must list both by bare name.
        picture("blood-1.png");
        picture("DCIM/blood-2.png");
        EmInspectListActivity list = start(EmInspectListActivity.class, intent(EmInspectListActivity.class, "emRecordEntity", rec));
        for (String[] inspection : new String[][]{{"血常规", "blood-1.png"}, {"肝功能", "blood-2.png"}}) {
            click(list, R.id.add_btn);
            EmInspectFormActivity form = next(list, EmInspectFormActivity.class);
            // Submitting is refused first for a missing name, then for a missing picture, so both
            // checks run before any save.
            click(form, R.id.submit_btn);
            assertEquals("请填写检验名称!", toast());
            type(form, R.id.et_specimen_name, inspection[0]);
            click(form, R.id.submit_btn);
            assertEquals("请添加检验图片!", toast());
            click(form, R.id.btn_add_photo);
            // `upload` taps the file on the upload screen, waits for it to finish and hands the
            // result back to the form.
            upload(next(form, AndroidUploadFilesActivity.class), form, inspection[1]);
            assertEquals("上传成功!", toast());
            click(form, R.id.imageView);
            ImageViewActivity image = next(form, ImageViewActivity.class);
            // Tapping the form's thumbnail opens the image screen with the uploaded file's full
            // URL.
            assertEquals(url(inspection[1]), image.getIntent().getStringExtra("imgUrl"));
            // A BitmapDrawable proves the picture was fetched and decoded, not only that the
            // screen was opened.
            assertTrue(((ImageView) image.findViewById(R.id.imageView)).getDrawable() instanceof BitmapDrawable);
            click(form, R.id.submit_btn);
            list = next(form, EmInspectListActivity.class);
        }
        assertEquals(sorted("肝功能", "血常规"), column(list, "txt01"));
        clickRow(list, "txt01", "血常规");
        EmInspectViewActivity view = next(list, EmInspectViewActivity.class);
        // A new inspection shows status 已创建 in its view.
        assertEquals("血常规|已创建", text(view, R.id.tv_specimen_name) + "|" + text(view, R.id.tv_status));
        // The view's first grid item is the picture uploaded for that inspection.
        assertEquals(url("blood-1.png"), image(view, 0));

        click(view, R.id.edit_btn);
        EmInspectFormActivity form = next(view, EmInspectFormActivity.class);
        // The edit form opens with the specimen name empty, so the test types it again; without it
        // the submit would be refused for a missing name.
        assertEquals("", text(form, R.id.et_specimen_name));
        type(form, R.id.et_specimen_name, "血常规");
        type(form, R.id.et_inspect_result, "白细胞偏高");
        click(form, R.id.btn_add_photo);
        upload(next(form, AndroidUploadFilesActivity.class), form, "blood-2.png");
        click(form, R.id.submit_btn);
        list = next(form, EmInspectListActivity.class);
        // Still two rows after the edit, so it saved over the inspection.
        assertEquals(2, rows(list));
        JSONObject first = table("em/emInspect").get(0);
        // The stored content is one leading character followed by a single image path, which
        // `substring(1)` drops before comparing; the row also keeps its parent record id.
        assertEquals(recordId + "|白细胞偏高|/userfiles/images/blood-2.png", first.getString("emRecordId") + "|"
                + first.getString("inspectResult") + "|" + first.getString("content").substring(1));
    }

    @Test
    public void physicalsAndTheirImagesAreMadeViewedAndDealt() throws Exception {
        login(ZHANG);
        String rec = record("马丽");
        String recordId = new JSONObject(rec).getString("id");
        EmPhysicalListActivity list = start(EmPhysicalListActivity.class, intent(EmPhysicalListActivity.class, "emRecordEntity", rec));
        for (String item : new String[]{"血压", "心电图"}) {
            click(list, R.id.add_btn);
            EmPhysicalFormActivity form = next(list, EmPhysicalFormActivity.class);
            // The form opened from a record's list arrives with that record's id already filled
            // in.
            assertEquals(recordId, text(form, R.id.et_record_id));
            type(form, R.id.et_physical_item, item);
            click(form, R.id.submit_btn);
            // Here the name is required, so a form with only the item is refused.
            assertEquals("请填写姓名!", toast());
            type(form, R.id.et_name, "马丽");
            click(form, R.id.submit_btn);
            list = next(form, EmPhysicalListActivity.class);
        }
        assertEquals(2, rows(list));
        tapRow(list, R.id.list_view_id, 0);
        EmPhysicalViewActivity view = next(list, EmPhysicalViewActivity.class);
        assertEquals("马丽", text(view, R.id.tv_name));
        click(view, R.id.edit_btn);
        EmPhysicalFormActivity form = next(view, EmPhysicalFormActivity.class);
        type(form, R.id.et_opinion, "未见异常");
        click(form, R.id.submit_btn);
        list = next(form, EmPhysicalListActivity.class);
        tapRow(list, R.id.list_view_id, 0);
        view = next(list, EmPhysicalViewActivity.class);
        assertEquals("未见异常", text(view, R.id.tv_opinion));
        // The view's submit button is 处理 and must report success.
        click(view, R.id.submit_btn);
        assertEquals("处理成功!", toast());
        next(view, EmPhysicalListActivity.class);
        // Two exams remain after edit and 处理, so neither added a row.
        assertEquals(2, table("em/emPhysical").size());

        picture("ct-1.png");
        picture("ct-2.png");
        EmPhysicalImgListActivity images = start(EmPhysicalImgListActivity.class, intent(EmPhysicalImgListActivity.class, "emRecordEntity", rec));
        for (String name : new String[]{"胸部CT", "头颅CT"}) {
            click(images, R.id.add_btn);
            EmPhysicalImgFormActivity imgForm = next(images, EmPhysicalImgFormActivity.class);
            type(imgForm, R.id.et_name, name);
            click(imgForm, R.id.submit_btn);
            assertEquals("请添加影像图片!", toast());
            click(imgForm, R.id.btn_add_photo);
            // Both image records get the same picture; which one differs only by name.
            upload(next(imgForm, AndroidUploadFilesActivity.class), imgForm, "ct-1.png");
            click(imgForm, R.id.submit_btn);
            images = next(imgForm, EmPhysicalImgListActivity.class);
        }
        assertEquals(sorted("头颅CT", "胸部CT"), column(images, "txt01"));
        clickRow(images, "txt01", "胸部CT");
        EmPhysicalImgViewActivity imgView = next(images, EmPhysicalImgViewActivity.class);
        // The new image record's view shows the single uploaded picture.
        assertEquals(url("ct-1.png"), image(imgView, 0));
        click(imgView, R.id.edit_btn);
        EmPhysicalImgFormActivity imgForm = next(imgView, EmPhysicalImgFormActivity.class);
        // The edit form opens with the stored name.
        assertEquals("胸部CT", text(imgForm, R.id.et_name));
        click(imgForm, R.id.btn_add_photo);
        upload(next(imgForm, AndroidUploadFilesActivity.class), imgForm, "ct-2.png");
        click(imgForm, R.id.submit_btn);
        images = next(imgForm, EmPhysicalImgListActivity.class);
        clickRow(images, "txt01", "胸部CT");
        imgView = next(images, EmPhysicalImgViewActivity.class);
        // After a second upload on edit the grid holds both pictures in upload order, so edits
        // here add to the picture list.
        assertEquals(url("ct-1.png") + " " + url("ct-2.png"), image(imgView, 0) + " " + image(imgView, 1));
        assertEquals(2, table("em/emPhysicalImg").size());
        // Image rows keep the id of the record whose list created them.
        assertEquals(recordId, table("em/emPhysicalImg").get(0).getString("emRecordId"));
    }

    @Test
    public void anInspectionAndAnImageWithoutPicturesAreViewed() throws Exception {
        login(ZHANG);
        String recordId = new JSONObject(record("周宁")).getString("id");
        // Inspections and images are saved straight through the API with empty content, so their
        // views must cope with no pictures.
        String inspection = call("/app/em/emInspect/save", "userId", ZHANG[0], "emRecordId", recordId,
                "specimenName", "尿常规", "content", "").getString("id");
        // The view is started with the stored row's JSON, as its list would pass it.
        EmInspectViewActivity view = start(EmInspectViewActivity.class, intent(EmInspectViewActivity.class,
                "emInspectEntity", server.store.find("em/emInspect", inspection).toString()));
        // With no picture the view still shows the name and 已创建 status.
        assertEquals("尿常规|已创建", text(view, R.id.tv_specimen_name) + "|" + text(view, R.id.tv_status));
        String image = call("/app/em/emPhysicalImg/save", "userId", ZHANG[0], "emRecordId", recordId,
                "name", "腹部B超", "content", "").getString("id");
        EmPhysicalImgViewActivity imgView = start(EmPhysicalImgViewActivity.class, intent(EmPhysicalImgViewActivity.class,
                "emPhysicalImgEntity", server.store.find("em/emPhysicalImg", image).toString()));
        assertEquals("腹部B超", text(imgView, R.id.tv_name));
    }

    @Test
    public void anImageFormOpenedWithItsRecordOnlyLinksTheImage() throws Exception {
        login(ZHANG);
        String rec = record("吴迪");
        picture("mri-1.png");
        // The image form is started directly with only the parent record, not from the image list.
        EmPhysicalImgFormActivity form = start(EmPhysicalImgFormActivity.class,
                intent(EmPhysicalImgFormActivity.class, "emRecordEntity", rec));
        type(form, R.id.et_name, "颈椎MRI");
        click(form, R.id.btn_add_photo);
        upload(next(form, AndroidUploadFilesActivity.class), form, "mri-1.png");
        click(form, R.id.submit_btn);
        // After saving, the form still lands on the image list, and the stored row carries the
        // parent record's id.
        next(form, EmPhysicalImgListActivity.class);
        assertEquals(new JSONObject(rec).getString("id"), table("em/emPhysicalImg").get(0).getString("emRecordId"));
    }
}
