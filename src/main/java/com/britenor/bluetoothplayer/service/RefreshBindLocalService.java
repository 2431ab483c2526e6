/*
 * Pulls the current user's bound devices from the server once per start, copies missing ones into
 * the local database, then stops itself. onStartCommand lazily creates the model and database
 * helper and sends a request tagged with the service name. The callback flattens each server
 * record and its nested equipment record into a LocalBindEquipmentBean. It inserts the bean only
 * when no row with the same user name and MAC address exists, leaving existing rows unchanged.
 * Success and failure both end with stopSelf, and onDestroy cancels any request still carrying the
 * tag.
 */
package com.britenor.bluetoothplayer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.britenor.bluetoothplayer.app.MyApplication;
import com.britenor.bluetoothplayer.bean.BindEquipmentBean;
import com.britenor.bluetoothplayer.bean.LocalBindEquipmentBean;
import com.britenor.bluetoothplayer.callBack.MainCallBack;
import com.britenor.bluetoothplayer.model.MainModel;
import com.britenor.bluetoothplayer.util.db.LocalBindEquipmentUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

//刷新本地绑定列表服务
public class RefreshBindLocalService extends Service{

    private MainModel mainModel;

    private LocalBindEquipmentUtil localBindEquipmentUtil;


    public RefreshBindLocalService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is meant to be started, not bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Lazy creation lets repeated starts of the same instance reuse the model and database
        // helper.
        if(mainModel==null){
            mainModel=new MainModel();
        }

        if(localBindEquipmentUtil==null){
            localBindEquipmentUtil=new LocalBindEquipmentUtil(this);
        }

        // The request is asynchronous, so onStartCommand returns before any data arrives; each
        // start sends another request.
        getBindData();

        // Returns the base class's default restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    //-----------------网络请求,获取绑定列表-----------------------------------

    private void getBindData() {
        // The tag must match the one cancelled in onDestroy; the user name is read from
        // MyApplication at the moment of the call.
        mainModel.getBind("RefreshBindLocalService",MyApplication.loginUserName, new MainCallBack() {
            @Override
            public void resultGetBindSuccess(BindEquipmentBean bindEquipmentBean) {
                // Walks the server records by index; each record and its getEqname() sub-record
                // supply the fields copied below.
                for(int i=0;i<bindEquipmentBean.getData().size();i++){
                    if(bindEquipmentBean!=null&&bindEquipmentBean.getData().size()>0){
                        //入库 实例化一个本地绑定设备对象
                        LocalBindEquipmentBean localBindEquipmentBean=new LocalBindEquipmentBean();
                        // The server-side id is kept as netId on the local bean.
                        localBindEquipmentBean.setNetId(bindEquipmentBean.getData().get(i).getId());
                        localBindEquipmentBean.setAge(bindEquipmentBean.getData().get(i).getAge());
                        localBindEquipmentBean.setGender(bindEquipmentBean.getData().get(i).getGender());
                        localBindEquipmentBean.setNickname(bindEquipmentBean.getData().get(i).getNickname());
                        localBindEquipmentBean.setUsername(bindEquipmentBean.getData().get(i).getUsername());

                        localBindEquipmentBean.setMacadd(bindEquipmentBean.getData().get(i).getEqname().getMacadd());
                        localBindEquipmentBean.setFirsttime(bindEquipmentBean.getData().get(i).getEqname().getFirsttime());
                        localBindEquipmentBean.setEqtype(bindEquipmentBean.getData().get(i).getEqname().getEqtype());
                        localBindEquipmentBean.setModel(bindEquipmentBean.getData().get(i).getEqname().getModel());
                        localBindEquipmentBean.setHw_ver(bindEquipmentBean.getData().get(i).getEqname().getHw_ver());
                        localBindEquipmentBean.setSw_ver(bindEquipmentBean.getData().get(i).getEqname().getSw_ver());
                        localBindEquipmentBean.setStatus(bindEquipmentBean.getData().get(i).getEqname().isStatus());


                        //判断本地是否存在这个绑定设备信息，如果存在则直接忽略，不存在则写入
                        List<LocalBindEquipmentBean> localBindEquipmentBeanList=localBindEquipmentUtil.
                                queryLocalBindEquipmentByUserNameAndMacadd(bindEquipmentBean.getData().get(i).getUsername(),
                                        bindEquipmentBean.getData().get(i).getEqname().getMacadd());
                        // Inserts only when the lookup finds nothing; for example, if the server
                        // lists two devices for a user and one MAC is already stored, only the
                        // other is inserted.
                        if(localBindEquipmentBeanList==null||localBindEquipmentBeanList.size()<=0){
                            localBindEquipmentUtil.insertLocalBindEquipment(localBindEquipmentBean);
                        }
                    }
                }

                // stopSelf without a start id stops the service even if a later start's request is
                // still outstanding; onDestroy then cancels that request by its tag.
                RefreshBindLocalService.this.stopSelf();



            }

            @Override
            public void resultGetBindFail(String result) {
                // On failure nothing is written and the service still stops.
                RefreshBindLocalService.this.stopSelf();
            }
        });
    }


    @Override
    public void onDestroy() {
        // Cancels any request still in flight under the tag used in getBindData.
        OkHttpUtils.getInstance().cancelTag("RefreshBindLocalService");
        super.onDestroy();
    }
}
