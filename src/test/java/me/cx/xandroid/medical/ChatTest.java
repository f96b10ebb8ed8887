/*
 * Exercises the friend list and the chat screens as ZHANG against the test server, plus the two
 * image-grid activities. The friend test seeds two messages directly through the save endpoint,
 * one from each future friend. It adds both as friends through the form, opens one friend's page
 * and follows it into a chat list that must show only that friend's message. Later steps edit a
 * message and deal it from its view screen, and the stored text and status are then checked in the
 * server table.
 */
package me.cx.xandroid.medical;

import static org.junit.Assert.assertEquals;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.im.ImChatHistoryFormActivity;
import me.cx.xandroid.activity.im.ImChatHistoryListActivity;
import me.cx.xandroid.activity.im.ImChatHistoryViewActivity;
import me.cx.xandroid.activity.im.ImUserFriendFormActivity;
import me.cx.xandroid.activity.im.ImUserFriendListActivity;
import me.cx.xandroid.activity.im.ImUserFriendViewActivity;
import me.cx.xandroid.activity.img.ImageGridActivity;
import me.cx.xandroid.activity.img.ImageGridViewActivity;

import android.widget.GridView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Friends and the chat with one of them; the image grids. */
public class ChatTest extends MedicalTestBase {

    @Test
    public void friendsAreAddedAndAChatWithOneOpens() throws Exception {
        login(ZHANG);
        // Each message is saved under the sending friend's id as userid1, so a chat with one
        // friend holds one of the two.
        call("/app/im/imChatHistory/save", "userId", "19900000002", "userid1", "19900000002", "userid2", "19900000001", "msg", "明天会诊");
        call("/app/im/imChatHistory/save", "userId", "19900000003", "userid1", "19900000003", "userid2", "19900000001", "msg", "收到");
        ImUserFriendListActivity friends = start(ImUserFriendListActivity.class);
        for (String friend : new String[]{"19900000002", "19900000003"}) {
            // Each pass submits once without a friend id to trigger the form's check, then again
            // with it. The form returns a fresh list activity, so friends is reassigned.
            click(friends, R.id.add_btn);
            ImUserFriendFormActivity form = next(friends, ImUserFriendFormActivity.class);
            type(form, R.id.et_userid, "19900000001");
            click(form, R.id.submit_btn);
            assertEquals("请填写friendid!", toast());
            type(form, R.id.et_friendid, friend);
            click(form, R.id.submit_btn);
            friends = next(form, ImUserFriendListActivity.class);
        }
        // Friends are listed by display name, not by the ids typed into the form.
        assertEquals(sorted("李华", "王芳"), column(friends, "txt01"));
        clickRow(friends, "txt01", "李华");
        ImUserFriendViewActivity friend = next(friends, ImUserFriendViewActivity.class);
        assertEquals("李华", text(friend, R.id.tv_friendid));
        // The friend page's submit button opens the chat with that friend, titled with the name.
        click(friend, R.id.submit_btn);
        ImChatHistoryListActivity chat = next(friend, ImChatHistoryListActivity.class);
        assertEquals("李华", text(chat, R.id.txt_title));
        // Only this friend's message is listed, though two were saved.
        assertEquals(1, rows(chat));
        assertEquals("明天会诊", cell(chat, 0, "txt02"));

        tapRow(chat, R.id.list_view_id, 0);
        ImChatHistoryViewActivity message = next(chat, ImChatHistoryViewActivity.class);
        // Editing goes through the message view and its form, and the form returns to the same
        // friend's chat, as the joined title and cell check confirms.
        click(message, R.id.edit_btn);
        ImChatHistoryFormActivity form = next(message, ImChatHistoryFormActivity.class);
        type(form, R.id.et_msg, "明天上午会诊");
        click(form, R.id.submit_btn);
        chat = next(form, ImChatHistoryListActivity.class);
        assertEquals("李华|明天上午会诊", text(chat, R.id.txt_title) + "|" + cell(chat, 0, "txt02"));
        tapRow(chat, R.id.list_view_id, 0);
        message = next(chat, ImChatHistoryViewActivity.class);
        // Dealing the message from its view returns to the chat list, still titled with the
        // friend.
        click(message, R.id.submit_btn);
        assertEquals("李华", text(next(message, ImChatHistoryListActivity.class), R.id.txt_title));
    }

    @Test
    public void aMessageIsWrittenViewedEditedAndDealt() throws Exception {
        login(ZHANG);
        // The form is started without a message extra, so submitting it adds a new message.
        ImChatHistoryFormActivity form = start(ImChatHistoryFormActivity.class);
        type(form, R.id.et_userid1, "19900000001");
        type(form, R.id.et_userid2, "19900000002");
        type(form, R.id.et_msg, "请看一下王强的片子");
        type(form, R.id.et_type, "0");
        click(form, R.id.submit_btn);
        ImChatHistoryListActivity chat = next(form, ImChatHistoryListActivity.class);
        assertEquals("请看一下王强的片子", cell(chat, 0, "txt02"));
        tapRow(chat, R.id.list_view_id, 0);
        ImChatHistoryViewActivity view = next(chat, ImChatHistoryViewActivity.class);
        assertEquals("请看一下王强的片子", text(view, R.id.tv_msg));
        click(view, R.id.edit_btn);
        form = next(view, ImChatHistoryFormActivity.class);
        // The edit form is filled from the message shown, so the second user id carries over.
        assertEquals("19900000002", text(form, R.id.et_userid2));
        type(form, R.id.et_msg, "请看一下王强的CT片子");
        click(form, R.id.submit_btn);
        chat = next(form, ImChatHistoryListActivity.class);
        // Still one row, so the edit updated the message instead of adding one.
        assertEquals(1, rows(chat));
        tapRow(chat, R.id.list_view_id, 0);
        view = next(chat, ImChatHistoryViewActivity.class);
        // Dealing sets the stored status to 1, checked together with the edited text in the server
        // table.
        click(view, R.id.submit_btn);
        assertEquals("处理成功!", toast());
        JSONObject message = table("im/imChatHistory").get(0);
        assertEquals("请看一下王强的CT片子|1", message.getString("msg") + "|" + message.getString("status"));
    }

    @Test
    public void theImageGridsShowTheirPictures() {
        ImageGridActivity grid = start(ImageGridActivity.class);
        // The first grid's adapter is expected to hold three pictures.
        assertEquals(3, ((GridView) grid.findViewById(R.id.gridview)).getAdapter().getCount());
        // The wall's adapter items are the class's static thumbnail URLs, compared here by
        // position.
        ImageGridViewActivity wall = Robolectric.buildActivity(ImageGridViewActivity.class).setup().get();
        assertEquals(ImageGridViewActivity.imageThumbUrls[1], ((GridView) wall.findViewById(R.id.gridview)).getAdapter().getItem(1));
    }
}
