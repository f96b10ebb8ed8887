/*
 * Uploads one local file to the server's image upload servlet on a background thread and, when the
 * server answers "1", hands the image URL back to the calling Activity as its result and closes
 * it. The constructor shows a progress dialog at once, so the task has to be created on the UI
 * thread before execute is called; onPostExecute dismisses it. doInBackground fills the fileName,
 * activityType and emRecordId fields from its parameters, and onPostExecute later reads them to
 * build the result Intent, so these fields carry state from the worker thread to the UI thread.
 */
package me.cx.xandroid.activity.fileupload;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;

import me.cx.xandroid.activity.dm.DmConsultApplyActivity;
import me.cx.xandroid.activity.em.EmInspectFormActivity;
import me.cx.xandroid.activity.em.EmPhysicalImgFormActivity;
import me.cx.xandroid.activity.more.MemberCenterActivity;
import me.cx.xandroid.util.HttpRequestUtil;

/**
 * Expects execute(path, activityType, emRecordId) with three parameters; passing fewer makes
 * doInBackground throw ArrayIndexOutOfBoundsException.
 */
public class UploadFileTask extends AsyncTask<String, Void, String> {
	private Activity context = null;
	String fileName;
	String activityType; //1 MemberCenterActivity 2 DmConsultApplyActivity 3 EmPhysicalImgFormActivity 4 EmInspectFormActivity
	String emRecordId; //体检记录ID 作为AsyncTask的参数传进来，然后传给子Activity中的setResult（）
	private ProgressDialog pdialog;

	public UploadFileTask(Activity ctx) {
		context = ctx;
		pdialog = ProgressDialog.show(context, "正在上传...", "系统正在处理您的请求");
	}

	@Override
	protected void onPostExecute(String result) {
		pdialog.dismiss();
		
		// Any reply other than "1", including null, only shows the failure toast and leaves the
		// Activity open; calling equalsIgnoreCase on the literal avoids a null dereference.
		if("1".equalsIgnoreCase(result)){
			System.out.println("============result============" + result);
			Toast.makeText(context, "上传成功!", Toast.LENGTH_LONG).show();
			
			if ("1".equals(activityType)) {
				Intent intent = new Intent(context,MemberCenterActivity.class);
				// The extra is the image base URL plus the bare file name, e.g. "/sdcard/a/b.jpg"
				// gives IMG_FILE_URL + "b.jpg".
				intent.putExtra("fileName", HttpRequestUtil.IMG_FILE_URL + fileName);
				context.setResult(101, intent);
				context.finish();
			}
			if ("2".equals(activityType)) {
				Intent intent = new Intent(context,DmConsultApplyActivity.class);
				intent.putExtra("fileName", HttpRequestUtil.IMG_FILE_URL + fileName);
				intent.putExtra("emRecordId", emRecordId);
				context.setResult(201, intent);
				context.finish();
			}
			if ("3".equals(activityType)) {
				Intent intent = new Intent(context,EmPhysicalImgFormActivity.class);
				intent.putExtra("fileName", HttpRequestUtil.IMG_FILE_URL + fileName);
				intent.putExtra("emRecordId", emRecordId);
				context.setResult(1001, intent);
				context.finish();
			}
			
			if ("4".equals(activityType)) {
				Intent intent = new Intent(context,EmInspectFormActivity.class);
				intent.putExtra("fileName", HttpRequestUtil.IMG_FILE_URL + fileName);
				intent.putExtra("emRecordId", emRecordId);
				context.setResult(1001, intent);
				context.finish();
			}
			
		}else{
			Toast.makeText(context, "上传失败!", Toast.LENGTH_LONG).show();
		}
		
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected String doInBackground(String... params) {
		 File file = new File(params[0]);
		 fileName = file.getName();
		 activityType = params[1];
		 emRecordId = params[2];
		return UploadUtils.uploadFile(file,
				HttpRequestUtil.SERVER_URL_SERVLET + "/servlet/fileImageUploadServlet");
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

}
