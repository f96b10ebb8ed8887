/*
 * Shows the user's case list in a fragment. User id, token and user type come from the "JAVAFAST"
 * shared preferences, and a background request fetches page 1 of cases. The JSON list is flattened
 * into parallel string arrays that feed a SimpleAdapter. The arrays start empty; runAllTask
 * rebuilds the adapter from them when they already hold rows and otherwise sends the request if a
 * user id is stored. Tapping a row passes that row's raw JSON to the case detail screen, and the
 * list button opens the full case list after a login check.
 */
package me.cx.xandroid.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.emr.EmrCaseIndexActivity;
import me.cx.xandroid.activity.emr.EmrCaseListActivity;
import me.cx.xandroid.activity.login.UserLoginActivity;
import me.cx.xandroid.util.Dateutils;
import me.cx.xandroid.util.GjbScrollView;
import me.cx.xandroid.util.HttpRequestUtil;
import me.cx.xandroid.util.StringUtils;
import me.cx.xandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mine extends Fragment {

	View view;

	Context Fcontext;

	@Bind(R.id.list_btn)
	ImageView listBtn;
	
	@Bind(R.id.consult_listViewId)
	ListView consultListViewId;
	
	@Bind(R.id.mine_scroview)
	GjbScrollView mineScroview;
	
	
	String userId;
	
	String token;
	
	private String userType;
	
	private SharedPreferences sp;
	
    private Handler handler = new Handler();

	/**
	 * ids and the six arrays below are parallel: index i in each describes the same case, and
	 * initlListData sizes all of them together.
	 */
	private String[] ids= new String[0];
	
	private String[] createNames= new String[0];
	
	private String[] names= new String[0];
	private String[] createDates= new String[0];
	private String[] status= new String[0];
	
	private String[] clinicalDiagnosiss = new String[0];
	
	private String[] expertDiagnosiss = new String[0];
	
	/**
	 * The accumulated raw case list; row clicks index into it by position, so its order must match
	 * the adapter rows.
	 */
	JSONArray jsonArray;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		view = inflater.inflate(R.layout.frag_mine, container, false);

		Fcontext = this.getActivity().getApplicationContext();
		
		ButterKnife.bind(this,view);
		
		sp = this.getActivity().getSharedPreferences("JAVAFAST",Context.MODE_PRIVATE);
		userId = sp.getString("userId","");
		token = sp.getString("token","");
		userType = sp.getString("userType","");
		viewOnClick();
		runAllTask();//执行所有查询任务
		return view;
	}
	private boolean isLogin(){
		if (userId != null && !"".equals(userId)) {
			return true;
		} else {
			Intent intent = new Intent(this.getActivity(),UserLoginActivity.class);
			startActivity(intent);
			return false;
		}
	}
	private void viewOnClick() {
		listBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isLogin()){
					Intent intent = new Intent(Fcontext,EmrCaseListActivity.class);
					startActivity(intent);
				}
			}
		});
		consultListViewId.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				try {
					Intent intent = new Intent(Fcontext,EmrCaseIndexActivity.class);
					// position indexes jsonArray directly, which works because initList adds one
					// row per array element in the same order.
					intent.putExtra("emrCaseEntity", jsonArray.get(position).toString());
					startActivity(intent);
				} catch (JSONException e) {
				}
			}
		});
	}
	
	private void initlListData(JSONArray jsonArray01) {
		if (jsonArray != null) {
			// A later result is combined with the existing array through Util.joinJSONArray rather
			// than replacing it.
			jsonArray = Util.joinJSONArray(jsonArray, jsonArray01);
		} else {
			jsonArray = jsonArray01;
		}
		
		// All seven arrays are reallocated to the combined length and refilled from index 0.
		ids = new String[jsonArray.length()];
		names  = new String[jsonArray.length()];
		createDates = new String[jsonArray.length()];
		status = new String[jsonArray.length()];
		
		createNames = new String[jsonArray.length()];
		clinicalDiagnosiss = new String[jsonArray.length()];
		expertDiagnosiss = new String[jsonArray.length()];
		JSONObject getJson =null;
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				getJson = (JSONObject) jsonArray.get(i);
				ids[i] = getJson.getString("id");
				names[i] = getJson.getString("name");
				// Example: name "A", sex "1", ageUnit "0", age "30" gives "A|男|30岁"; any sex other
				// than "1" gets 女, and any ageUnit other than "0" gets 月.
				if("1".equals(getJson.getString("sex"))){
					names[i] = names[i] + "|男";
				}else{
					names[i] = names[i] + "|女";
				}
				if("0".equals(getJson.getString("ageUnit"))){
					names[i] = names[i] + "|"+getJson.getString("age")+"岁";
				}else{
					names[i] = names[i] + "|"+getJson.getString("age")+"月";
				}
				createDates[i] = getJson.getString("createDate");
				status[i] = getJson.getString("status");
				
				createNames[i] = getJson.getString("createName")+" "+getJson.getString("sendHospital");

				clinicalDiagnosiss[i] = "临床诊断：";
				// A blank diagnosis keeps just the label, so the row still shows its heading.
				if(StringUtils.isNotBlank(getJson.getString("clinicalDiagnosis"))){
					clinicalDiagnosiss[i] = "临床诊断："+getJson.getString("clinicalDiagnosis");
				}
				expertDiagnosiss[i] = "病理诊断：";
				if(StringUtils.isNotBlank(getJson.getString("expertDiagnosis"))){
					expertDiagnosiss[i] = "病理诊断："+getJson.getString("expertDiagnosis");
				}
			} catch (JSONException e) {
				// A missing key stops filling that row at the failing field, so its later entries
				// stay null while the other rows continue.
				e.printStackTrace();
			}
		}

		initList();
	}
	
	private void initList() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < ids.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("txt00", names[i]);
			
			map.put("txt01", clinicalDiagnosiss[i]);
			
			map.put("txt02", "送检时间："+createDates[i]);
			// A status outside "0", "1" and "2" leaves txt03 unset, and the adapter then shows no
			// status text for that row.
			if("0".equals(status[i])){
				map.put("txt03", "未诊断");
			}
			if("1".equals(status[i])){
				map.put("txt03", "诊断中");
			}
			if("2".equals(status[i])){
				map.put("txt03", "已诊断");
			}
			// Shows the elapsed time since createDate as formatted by Dateutils, followed by 前.
			map.put("txt04", Dateutils.getTime(Dateutils.longStrToDate(createDates[i]))+"前");
			
			map.put("txt05", expertDiagnosiss[i]);
			
			listItem.add(map);
		}
		// The six keys map one-to-one, in order, onto the six TextView ids in consult_list_item.
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(view.getContext(),
				listItem, R.layout.consult_list_item, new String[] { "txt00",
						"txt01","txt02","txt03" ,"txt04" ,"txt05" }, new int[] { R.id.txt00,
						R.id.txt01,R.id.txt02,R.id.txt03,R.id.txt04,R.id.txt05 });
		consultListViewId.setAdapter(mSimpleAdapter);
		mSimpleAdapter.notifyDataSetChanged();
	}
	public void runAllTask(){
		// Rows already loaded are shown again from the arrays without a new request; a fetch
		// happens only when no rows are loaded and a user id is stored.
		if(ids.length>0){
			initList();
		}
		if(ids.length==0 && StringUtils.isNotBlank(userId)){//查询病例列表
			new CaseListTask().execute();
		}
	}
	/**
	 * 查询病例列表
	 */
	class CaseListTask extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... params) {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", "/api/emr/emrCase/getList");
			paramMap.put("userId", userId);
			paramMap.put("token", token);
			paramMap.put("userType", userType);
			// Only the first page is ever requested.
			paramMap.put("pageNo", "1");
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			try {
				// get returns the raw JSON value, so a numeric code 1 fails this string
				// comparison; only a code sent as the string "1" is accepted.
				if (jsonObject != null&&jsonObject.get("code") != null && ("1").equals(jsonObject.get("code"))) {
					JSONArray list = (JSONArray) jsonObject.get("list");
					initlListData(list);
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
}
