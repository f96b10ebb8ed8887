/*
 * Profile screen for the logged-in user. onCreate shows the user name stored in shared preferences
 * and takes the id, token and photo from the login user. It shows that photo and starts
 * LoadUserInfoTask, whose reply fills the profile text fields. Tapping the head photo opens the
 * upload screen, and its result starts UpdateHeadImgTask, which saves the new photo on the server
 * and, on success, stores the full photo URL in preferences. Both tasks send a parameter map
 * through HttpRequestUtil.postHandle off the main thread and update the views in onPostExecute.
 */
package me.cx.xandroid.activity.more;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;
import me.cx.xandroid.activity.fileupload.AndroidUploadFilesActivity;
import me.cx.xandroid.activity.set.UserInfoFormActivity;
import me.cx.xandroid.util.AsyncImageLoader;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberCenterActivity extends KBaseActivity {

    @Bind(R.id.backL)
    ImageView backL;
    @Bind(R.id.editBtn)
    ImageView editBtn;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    @Bind(R.id.tv_name)
    TextView nameTextView;
    @Bind(R.id.tv_company)
    TextView companyTextView;
    @Bind(R.id.tv_office)
    TextView officeTextView;
    @Bind(R.id.tv_job)
    TextView jobTextView;
    @Bind(R.id.tv_introduce)
    TextView introduceTextView;
    @Bind(R.id.head_img)
    ImageView ivHeadPhoto;


    /**
     * userId and token are copied from the login user in onCreate and sent with every request made
     * by this screen.
     */
    private String userId;
    private String token;
    private String photo;
    private SharedPreferences spe;
    private AsyncImageLoader imageLoader=new AsyncImageLoader();
    /**
     * Name of the last uploaded file, as returned by the upload screen. It is appended to
     * SERVER_URL_SERVLET to display the image.
     */
    String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_center);
        ButterKnife.bind(this);
           spe = this.getSharedPreferences("JAVAFAST", MODE_PRIVATE);
        String username = spe.getString("userName", "");
        // An empty stored name leaves the layout's default text in place.
        if (username != null && !"".equals(username)) {
            tvUserName.setText(username);
        }
        userId=getLoginUser().getUserId();
        token=getLoginUser().getToken();
        photo=getLoginUser().getPhoto();
        if(StringUtils.isNotBlank(photo)){
            imageLoader.LoadImage(photo,ivHeadPhoto);
        }
        viewUser();
        viewOnClick();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the startActivityForResult call made on the head photo. Only
        // result code 101 from that screen is taken to carry the fileName extra.
        if(requestCode == 100){
            if(resultCode == 101){
                fileName=data.getStringExtra("fileName");
                if(StringUtils.isNotBlank(fileName)){
                    // The new photo is shown at once from the uploaded file, before the server has
                    // recorded it. UpdateHeadImgTask then saves it as the user's photo.
                    imageLoader.LoadImage(HttpRequestUtil.SERVER_URL_SERVLET+fileName,ivHeadPhoto);
                    System.out.println("============更新头像=============="+fileName);
                    Map<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("method", "/app/sys/sysUser/updateUserPhoto");
                    paramMap.put("userId", userId);
                    paramMap.put("token", token);
                    // The user's own id is sent both as the caller (userId) and as the record to
                    // change (id).
                    paramMap.put("id",userId);
                    paramMap.put("photoUrl",fileName);
                    UpdateHeadImgTask updateHeadImgTask=new UpdateHeadImgTask();
                    updateHeadImgTask.execute(paramMap);
                }
            }
        }
    }

    public void viewUser() {
        // Without a user id no request is sent, and the profile fields keep their layout text.
        if (userId != null && !"".equals(userId)) {
            loadData();
        }
    }

    private void loadData() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/app/sys/sysUser/getUserInfo");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("id",userId);
        LoadUserInfoTask userInfoTask=new LoadUserInfoTask();
        userInfoTask.execute(paramMap);
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberCenterActivity.this.finish();
            }
        });
        ivHeadPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AndroidUploadFilesActivity.class);
                intent.putExtra("activityType", "1");
                // Code 100 routes the upload screen's result back to onActivityResult.
                // activityType 1 is passed on to that screen.
                startActivityForResult(intent, 100);
            }
        });
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserInfoFormActivity.class);
                startActivity(intent);
                // This screen is finished, so it does not stay on the back stack behind the edit
                // form.
                finish();
            }
        });

    }

    class UpdateHeadImgTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    // The code must be the string "1", since a numeric 1 would not equal it. A
                    // missing code key makes get throw, which lands in the catch and shows its
                    // failure toast.
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        // The full URL is built by putting SERVER_URL_SERVLET in front of the
                        // returned photoUrl. It is then shown and saved under the "photo"
                        // preference key.
                        String headImgUrl=HttpRequestUtil.SERVER_URL_SERVLET+jsonObject.getString("photoUrl");
                        if(StringUtils.isNotBlank(headImgUrl)){
                            imageLoader.LoadImage(headImgUrl,ivHeadPhoto);
                            System.out.println("======================更新缓存"+headImgUrl);
                            SharedPreferences.Editor editor=spe.edit();
                            editor.putString("photo",headImgUrl);
                            editor.commit();
                        }
                    } else {
                        // A reply whose code is not "1" shows a load-failure toast, while a null
                        // reply, below, shows a network-error toast.
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }

    class LoadUserInfoTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    // The success rule is the same as in UpdateHeadImgTask: the code must be the
                    // string "1".
                    if (jsonObject.get("code") != null && "1".equals(jsonObject.get("code"))) {
                        // Name, job and remarks are read from the entity object, while companyName
                        // and officeName come from the top level of the reply. A missing entity
                        // throws JSONException and shows the failure toast.
                        JSONObject targetJsonObj = jsonObject.getJSONObject("entity");
                        System.out.println(targetJsonObj);
                        // Each field is set only when its key exists, so an absent key leaves the
                        // earlier text in place.
                        if (targetJsonObj.has("name")) {
                            String name = targetJsonObj.getString("name");
                            nameTextView.setText(name);
                        }
                        if (jsonObject.has("companyName")) {
                            String company = jsonObject.getString("companyName");
                            companyTextView.setText(company);
                        }
                        if (jsonObject.has("officeName")) {
                            String office = jsonObject.getString("officeName");
                            officeTextView.setText(office);
                        }
                        if (targetJsonObj.has("job")) {
                            String job = targetJsonObj.getString("job");
                            jobTextView.setText(job);
                        }
                        if (targetJsonObj.has("remarks")) {
                            String remarks = targetJsonObj.getString("remarks");
                            // Remarks are treated as HTML, so any markup in them is rendered as
                            // formatted text.
                            introduceTextView.setText(Html.fromHtml(remarks));
                        }
                    } else {
                        Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "加载失败!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }
}
