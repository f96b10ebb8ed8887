/*
 * Lists the bank cards bound to the logged-in user. onCreate binds the views, shows the loading
 * dialog and starts BankcardListTask, which sends the user id and token through
 * HttpRequestUtil.postHandle off the main thread. On a successful reply the card array goes to
 * initJournalListData. That method fills parallel id, bank-name and masked-number arrays and hands
 * them to initList, which builds a SimpleAdapter for the ListView. When at least one card exists,
 * the add button is hidden.
 */
package me.cx.xandroid.activity.more;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBankCardActivity extends KBaseActivity {

    @Bind(R.id.backL)
    LinearLayout backL;
    @Bind(R.id.add_btn)
    Button addBtn;

    @Bind(R.id.bankcard_journal_listViewId)
    ListView goldJournalListViewId;

    private HkDialogLoading dialogLoading;
    /**
     * Holds all the cards received so far. ids, bankNames and cardNos are rebuilt from it and
     * share its indices.
     */
    private JSONArray jsonArray;
    private String[] ids;
    private String userId;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_card);
        ButterKnife.bind(this);
        userId=getLoginUser().getUserId();
        token=getLoginUser().getToken();
        viewinit();
        viewOnClick();

        new BankcardListTask().execute();
    }

    /**
     * Set once a successful reply has been listed.
     */
    private boolean taskFinnish = false;


    /**
     * 绑定点击事件
     *
     */
    private void viewOnClick() {

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyBankCardActivity.this, AuthuserActivity.class));
            }
        });
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyBankCardActivity.this.finish();
            }
        });
    }



    /**
     * 界面加载
     *
     */
    private void viewinit() {

        dialogLoading=new HkDialogLoading(this);

        dialogLoading.show();
    }
    private String[] bankNames;
    private String[] cardNos;
    private void initJournalListData(JSONArray cardList) {
        // If cards are already held, the new ones are combined with them through
        // Util.joinJSONArray. Otherwise the received array becomes the held one.
        if(jsonArray != null) {
            jsonArray = Util.joinJSONArray(jsonArray, cardList);
        }
        else{
            jsonArray = cardList;
        }
        this.ids = new String[jsonArray.length()];
        this.bankNames= new String[jsonArray.length()];
        this.cardNos = new String[jsonArray.length()];

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject map = (JSONObject) jsonArray.get(i);

                this.ids[i] = map.getString("id");
                this.bankNames[i] = map.getString("bankName");
                String bankCardId = map.getString("bankCardId");
                // Only the last four digits are kept. For example, bankCardId 6222021234567890
                // gives "****   ****    ****   7890". The id needs at least four characters for
                // substring to succeed.
                this.cardNos[i] = "****   ****    ****   " + bankCardId.substring(bankCardId.length()-4,bankCardId.length());
            } catch (JSONException e) {
                // A bad entry is logged and skipped. Its slot stays null and is listed as an
                // empty row.
                e.printStackTrace();
            }
        }

        // 生成动态数组，加入数据
        initList();
    }
    private void initList(){

        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        // Row i pairs bankNames[i] with R.id.txt01 and cardNos[i] with R.id.txt02 through the keys
        // txt01 and txt02.
        for (int i = 0; i < this.ids.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", this.bankNames[i]);
            map.put("txt02", this.cardNos[i]);
            listItem.add(map);
        }

        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
                R.layout.bankcard_detail_list_item, new String[] { "txt01",
                "txt02"}, new int[] {
                R.id.txt01, R.id.txt02});

        mSimpleAdapter.notifyDataSetChanged();
        // Each call puts a new adapter in place of the previous one, so the list shows the whole
        // held array.
        goldJournalListViewId.setAdapter(mSimpleAdapter);

    }







    /**
     * 获取绑定银行卡列表
     *
     */
    class BankcardListTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {

            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/appBankCardController.do?getBindBankCards");
            paramMap.put("userId", MyBankCardActivity.this.userId);
            paramMap.put("token", MyBankCardActivity.this.token);

            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);

            return jsonObject;

        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // The dialog is hidden before the reply is checked, so it also closes when the request
            // fails.
            MyBankCardActivity.this.dialogLoading.hide();

            try {
                if (jsonObject != null) {
                    // getString turns the code into text, so either a string "1" or a number 1
                    // counts as success. Any other code, a null reply or a parse error leaves the
                    // list empty and shows no message.
                    if (jsonObject.get("code") != null
                            && "1".equals(jsonObject.getString("code"))) {

                        // The cards are read from the authUserList key.
                        JSONArray cardList = (JSONArray) jsonObject.get("authUserList");
                        MyBankCardActivity.this.initJournalListData(cardList);


                        MyBankCardActivity.this.taskFinnish = true;
                        // Once a card is bound, the add button is hidden and greyed, so only a
                        // user with no cards can start binding one.
                        if(cardList.length() > 0){
                            MyBankCardActivity.this.addBtn.setVisibility(View.INVISIBLE);
                            MyBankCardActivity.this.addBtn.setBackgroundColor(Color.rgb(204,204,204));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    @Override
    protected void onDestroy() {
        // dismiss releases the dialog window so that it does not outlive the activity.
        dialogLoading.dismiss();
        super.onDestroy();
    }
}
