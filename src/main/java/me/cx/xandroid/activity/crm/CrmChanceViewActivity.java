/*
 * Shows one sales-opportunity record, read-only, looked up by the "id" passed in the starting
 * Intent. onCreate binds the views, reads the login user's id and token, and, when the id is not
 * blank, shows a loading dialog and starts CrmChanceViewLoadTask. The task posts a request through
 * HttpRequestUtil on a worker thread. It then fills the text views from the returned "entity"
 * object on the UI thread, hiding the dialog on every outcome. The edit button hands the same id
 * to CrmChanceFormActivity.
 */
package me.cx.xandroid.activity.crm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.util.HkDialogLoading;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CrmChanceViewActivity extends KBaseActivity {

    @Bind(R.id.backL)
    View backL;

    @Bind(R.id.editBtn)
    View editBtn;

    @Bind(R.id.titleTextView)
    TextView titleTextView;

    @Bind(R.id.customerNameTextView)
    TextView customerNameTextView;

    @Bind(R.id.periodTypeTextView)
    TextView periodTypeTextView;

    @Bind(R.id.amountTextView)
    TextView amountTextView;

    @Bind(R.id.probabilityTextView)
    TextView probabilityTextView;

    @Bind(R.id.nextcontactDateTextView)
    TextView nextcontactDateTextView;

    @Bind(R.id.nextcontactNoteTextView)
    TextView nextcontactNoteTextView;

    @Bind(R.id.ownByTextView)
    TextView ownByTextView;

    @Bind(R.id.createByTextView)
    TextView createByTextView;

    @Bind(R.id.remarksTextView)
    TextView remarksTextView;

    /**
     * Copied from the login user in onCreate and sent with the load request.
     */
    String userId;
    String token;
    /**
     * The record id from the Intent extra; it is also forwarded to the edit form.
     */
    String id;

    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_chance_view);
        ButterKnife.bind(this);

        // These must be read before loadData runs, since the request map copies them.
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();

        dialogLoading =  new HkDialogLoading(this);

        Intent intent = super.getIntent();
        id = intent.getStringExtra("id");

        // With a blank or absent id, no request is made and the views keep their layout defaults.
        // The back and edit buttons still get their listeners below.
        if(StringUtils.isNotBlank(id)){
            dialogLoading.show();
            loadData();
        }

        viewOnClick();

    }



    private void viewOnClick(){
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the form for the same record; when no id came in, the extra is put as
                // null.
                Intent intent = new Intent(context, CrmChanceFormActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });
    }



    /**
     * Builds the request map: "method" names the server endpoint, alongside the credentials and
     * the record id. The map is then handed to a fresh task, since an AsyncTask instance can only
     * be executed once.
     */
    private void loadData(){
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("method", "/app/crm/crmChance/getById");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id", id);
        CrmChanceViewLoadTask crmChanceViewLoadTask = new CrmChanceViewLoadTask();
        crmChanceViewLoadTask.execute(paramMap);
    }

    class CrmChanceViewLoadTask extends AsyncTask<Map<String,String>, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Only the first map is used; loadData always passes exactly one.
            Map<String,String> paramMap =  params[0];
            // postHandle runs on the worker thread; a null result is read below as a network
            // failure.
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject resultJSONObject) {
            super.onPostExecute(resultJSONObject);
           try {
               if(resultJSONObject!=null){
                   // Success requires the "code" value to equal the String "1". If the key is
                   // absent, JSONObject.get throws, and the catch below reports a parse error.
                   if(resultJSONObject.get("code")!=null && "1".equals(resultJSONObject.get("code"))){
                       // The dialog is hidden before parsing. If a later field lookup throws, the
                       // catch hides it again and shows the parse-error toast, leaving the views
                       // filled so far in place.
                       dialogLoading.hide();
                       JSONObject entityJsonObject = resultJSONObject.getJSONObject("entity");
                       if(entityJsonObject.has("name")) {
                           titleTextView.setText(entityJsonObject.getString("name"));
                       }

                       // "customer" is read as a nested object; the non-blank string check skips
                       // it when the value is empty.
                       if(entityJsonObject.has("customer") && StringUtils.isNotBlank(entityJsonObject.getString("customer"))) {
                           JSONObject jsonObject  = entityJsonObject.getJSONObject("customer");
                           if(jsonObject.has("name")){
                               customerNameTextView.setText(jsonObject.getString("name"));
                           }
                       }

                       if(entityJsonObject.has("saleAmount")) {
                           amountTextView.setText(entityJsonObject.getString("saleAmount"));
                       }

                       // Maps stage codes "1" to "6" onto fixed labels. Any other value leaves the
                       // view's text unchanged.
                       if(entityJsonObject.has("periodType")) {
                           String periodType = entityJsonObject.getString("periodType");
                           if("1".equals(periodType)){
                               periodTypeTextView.setText("初步恰接");
                           }
                           if("2".equals(periodType)){
                               periodTypeTextView.setText("需求确定");
                           }
                           if("3".equals(periodType)){
                               periodTypeTextView.setText("方案报价");
                           }
                           if("4".equals(periodType)){
                               periodTypeTextView.setText("签订合同");
                           }
                           if("5".equals(periodType)){
                               periodTypeTextView.setText("赢单");
                           }
                           if("6".equals(periodType)){
                               periodTypeTextView.setText("输单");
                           }
                       }

                       // "ownBy" is handled like "customer": only a non-blank value is parsed as
                       // an object holding "name".
                       if(entityJsonObject.has("ownBy") && StringUtils.isNotBlank(entityJsonObject.getString("ownBy"))) {
                           JSONObject jsonObject  = entityJsonObject.getJSONObject("ownBy");
                           if(jsonObject.has("name")){
                               ownByTextView.setText(jsonObject.getString("name"));
                           }
                       }

                       if(entityJsonObject.has("probability")){
                           String probability = entityJsonObject.getString("probability");
                           if(StringUtils.isNotBlank(probability)){
                               probabilityTextView.setText(probability);
                           }
                       }

                       if(entityJsonObject.has("nextcontactDate")){
                           String nextcontactDate = entityJsonObject.getString("nextcontactDate");
                           if(StringUtils.isNotBlank(nextcontactDate)){
                               // Keeps the first ten characters. For example, a "yyyy-MM-dd
                               // HH:mm:ss" value shows as just its "yyyy-MM-dd" part.
                               nextcontactDateTextView.setText(nextcontactDate.substring(0,10));
                           }
                       }

                       if(entityJsonObject.has("nextcontactNote")){
                           String nextcontactNote = entityJsonObject.getString("nextcontactNote");
                           if(StringUtils.isNotBlank(nextcontactNote)){
                               nextcontactNoteTextView.setText(nextcontactNote);
                           }
                       }

                       // Unlike "customer" and "ownBy", "createBy" has no blank check. A present
                       // key whose value is not an object throws, which lands in the catch.
                       if(entityJsonObject.has("createBy")) {
                           JSONObject createByJsonObject  = entityJsonObject.getJSONObject("createBy");
                           if(createByJsonObject.has("name")){
                               createByTextView.setText(createByJsonObject.getString("name"));
                           }
                       }

                       if(entityJsonObject.has("remarks")){
                           String remarks = entityJsonObject.getString("remarks");
                           if(StringUtils.isNotBlank(remarks)){
                               remarksTextView.setText(remarks);
                           }
                       }

                   }else{
                       // A reply with any code other than "1" shows the load-failed toast.
                       dialogLoading.hide();
                       Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                   }
               }else{
                   dialogLoading.hide();
                   Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
               }
           }catch (JSONException e){
               dialogLoading.hide();
               Toast.makeText(context, "加载解析异常!", Toast.LENGTH_SHORT).show();
           }

        }
    }

}
