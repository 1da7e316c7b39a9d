/*
 * Receives push broadcasts whose extras carry an integer action code. For a delivered message, it
 * sends a receipt with feedback code 90001 through PushManager, parses the payload JSON into
 * CJsonPushBean, and hands code, id and title to PushFeedbackSender. For a client-id notice, it
 * uploads the id with the client type and app identifier on a background task, but only when
 * AppConfig.imeiUploadEnabled is set.
 */
package com.bratera.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.ksoap2.serialization.SoapObject;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.bratera.config.AppConfig;
import com.bratera.constants.ServiceConstants;
import com.bratera.model.CJsonPushBean;
import com.bratera.push.PushFeedbackSender;
import com.bratera.g.BaseAsyncTask;
import com.bratera.api.WebServiceApi;

/**
 * 自定义的个推消息接收器，需要在清单文件注册。
 */
public class MiaxisPushReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    Bundle bundle = intent.getExtras();
    switch (bundle.getInt("action")) {
      case 10001:  //收到个推消息
        byte[] pByteMessage = bundle.getByteArray("payload");
        String taskid = bundle.getString("taskid");
        String messageid = bundle.getString("messageid");
        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
        if (pByteMessage != null) {
          PushFeedbackSender sender = new PushFeedbackSender(context);
          // Decodes the payload bytes with the platform default charset.
          String jsonCode = new String(pByteMessage);
          try {
            CJsonPushBean bean = new Gson().fromJson(jsonCode,CJsonPushBean.class);
            sender.handlePush(bean.getCode(),bean.getId(),bean.getTitle());
          }catch (Exception e){
            // If the JSON is malformed, or the payload parses to a null bean, the exception is
            // caught and the sender is still called, with code 0 and empty id and title.
            sender.handlePush("0","","");
          }
        }
        break;
      case 10002: //获取个推clientId
        String cid = bundle.getString("clientid");
        context.getApplicationContext().getPackageName();
        //调用接口保存imei
        if(AppConfig.imeiUploadEnabled){
        	// Arguments are passed in the order client type, client id, app identifier, which is
        	// the order doInBackground forwards to bindDevice.
        	new ImeiSaveTask().execute(new String[]{ServiceConstants.clientType,cid,AppConfig.appIdentifier});
        }
        break;
      default:
        break;
    }

  }
  /* 调用接口保存imei */
  class ImeiSaveTask extends BaseAsyncTask<String, Void, SoapObject> {
    @Override
    protected SoapObject doInBackground(String... params)
        throws Exception {
      SoapObject result = WebServiceApi.bindDevice("saveAppImei",
          params[0], params[1], params[2]);
      return result;
    }

    /**
     * The service reply is not examined.
     */
    @Override
    protected void onPostExecute(SoapObject result) {
    }
  }
}
