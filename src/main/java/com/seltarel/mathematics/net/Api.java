/*
 * Wraps the app's server endpoints as asynchronous calls that answer through an IBaseRequestImp
 * callback. Each request method clears the inherited parameter map and fills it with that
 * endpoint's fields. It then hands the map to the inherited request object together with an
 * ARequstCall. On success the BaseBack data is either parsed with the inherited gson into the bean
 * the caller expects or passed through unchanged. On failure the code and message are forwarded,
 * in most methods after a short toast. The map field is one instance shared by the methods, and
 * the constructor hooks a relogin handler into the same request object, so every call made through
 * it shares that handling.
 */
package com.seltarel.mathematics.net;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.seltarel.lib_base.funinterfaces.IBaseRequestImp;
import com.seltarel.lib_base.net.ARequstCall;
import com.seltarel.lib_base.net.BaseBack;
import com.seltarel.lib_base.net.LibApi;
import com.seltarel.lib_base.net.Request;
import com.seltarel.lib_base.utils.SPUtil;
import com.seltarel.lib_base.utils.ToastUtil;
import com.seltarel.mathematics.activitys.login.LoginActivity;
import com.seltarel.mathematics.beans.CollectBean;
import com.seltarel.mathematics.beans.CommunityBean;
import com.seltarel.mathematics.beans.LoginBean;
import com.seltarel.mathematics.beans.MineDataBean;
import com.seltarel.mathematics.beans.ObjectBean;
import com.seltarel.mathematics.beans.PlayBean;
import com.seltarel.mathematics.beans.PlayDetailBean;
import com.seltarel.mathematics.beans.SwitchBean;
import com.seltarel.mathematics.managers.AppStatusManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class Api extends LibApi {


    public Api(Context context) {
        super(context);
        // The handler runs when the request layer reports that the user must log in again, passing
        // the server's code and message.
        request.setiReLogin(new Request.IReLogin() {
            @Override
            public void onRelogin(int code, String msg) {
                // Skipped while the login screen is already current, so a failing request made
                // from it does not wipe the stored member and restart the app underneath the user.
                // Otherwise the saved member entry is removed before reInitApp, so the
                // reinitialized app starts without it.
                if (!LoginActivity.class.getName().equals(AppStatusManager.getInstance().getCurrentActivityName())) {
                    SPUtil.remove(context, "MEMBER", "MEMBER_KEY");
                    AppStatusManager.getInstance().reInitApp();
                }
            }
        });
    }

    /**
     * Saves the file at imgUrl as saveName inside path and reports the resulting File through the
     * callback.
     */
    public void download(String imgUrl, String path, String saveName, IBaseRequestImp<File> iBaseRequestImp) {
        LogUtils.e("开始下载图片到本地");
        // Clears the shared map so the next request starts from empty; the download itself does
        // not pass the map on.
        map.clear();
        File fileDir = new File(path);
        // mkdirs also creates any missing parent directories, so a nested path works on first use.
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // An empty .nomedia file tells the Android media scanner to skip this folder, which keeps
        // downloaded images out of the gallery. If creating it fails, the error is only printed
        // and the download still goes ahead.
        File nomediaFile = new File(path, ".nomedia");
        if (!nomediaFile.exists()) {
            try {
                nomediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        request.downLoadGet(imgUrl, path, saveName, iBaseRequestImp);
    }

    /**
     * Wraps one local path in a one-element list and reuses the list upload, so the callback still
     * receives a list.
     */
    public void upload(String picUrl, IBaseRequestImp<List<String>> iBaseRequestImp) {
        List<String> files = new ArrayList<>();
        files.add(picUrl);

        upload(files, iBaseRequestImp);
    }

    public void upload(List<String> picUrl, IBaseRequestImp<List<String>> iBaseRequestImp) {

        // Null or empty input succeeds at once with an empty list and sends nothing, so callers
        // need no separate empty check.
        if (picUrl == null || picUrl.size() == 0) {
            iBaseRequestImp.onRequestSuccess(new ArrayList<>());
            return;
        }

        this.map.clear();
        // Each path becomes a File part named by its index; for example, two paths give image[0]
        // and image[1].
        for (int i = 0; i < picUrl.size(); i++) {
            this.map.put("image[" + i + "]", new File(picUrl.get(i)));
        }
        //添加请求
        request.sendPost(Urls.UPLOAD, this.map, new ARequstCall<BaseBack>() {

            @Override
            public void onSuccessCall(BaseBack back) {
                // The anonymous TypeToken subclass keeps the List<String> element type at run
                // time, which a plain List.class could not carry through gson.
                List<String> imgUrl = gson.fromJson(back.getData(), new TypeToken<List<String>>() {
                }.getType());
                iBaseRequestImp.onRequestSuccess(checkList(imgUrl));
            }

            @Override
            public void onFailedCall(int code, String msg) {
                // 请求失败的处理
                ToastUtil.showShort(context, msg);
                iBaseRequestImp.onRequestError(code, msg);
            }
        });
    }


    /**
     * Logs in with mobile number and password. The parsed LoginBean is handed back as is, and
     * nothing here stores it.
     */
    public void toLogin(String phone, String pwd, IBaseRequestImp<LoginBean> iBaseRequestImp) {

        this.map.clear();
        // app_id is sent with this fixed value on the login, code, register, recovery, list,
        // switch, payment and membership calls.
        this.map.put("app_id", "YOUR_APP_ID");
        this.map.put("mobile", phone);
        this.map.put("password", pwd);
        //添加请求
        request.sendPost(Urls.LOGIN_URL, this.map, new ARequstCall<BaseBack>() {

            @Override
            public void onSuccessCall(BaseBack back) {
                LoginBean loginBean = gson.fromJson(back.getData(), LoginBean.class);
                iBaseRequestImp.onRequestSuccess(loginBean);
            }

            @Override
            public void onFailedCall(int code, String msg) {
                // 请求失败的处理
                ToastUtil.showShort(context, msg);
                iBaseRequestImp.onRequestError(code, msg);
            }
        });
    }

    /**
     * Asks the server to send an SMS code to mobile; type is passed through unchanged and the raw
     * BaseBack is returned.
     */
    public void sendCode(String mobile, int type, IBaseRequestImp<BaseBack> iBaseRequestImp) {
        this.map.clear();
        this.map.put("app_id", "YOUR_APP_ID");
        this.map.put("mobile", mobile);
        this.map.put("type", type);
        //添加请求
        request.sendPost(Urls.SEND_CODE_URL, this.map, new ARequstCall<BaseBack>() {

            @Override
            public void onSuccessCall(BaseBack back) {
                iBaseRequestImp.onRequestSuccess(back);
            }

            @Override
            public void onFailedCall(int code, String msg) {
                // 请求失败的处理
                ToastUtil.showShort(context, msg);
                iBaseRequestImp.onRequestError(code, msg);
            }
        });
    }

    /**
     * Registers with mobile, SMS code and password; success returns only the raw BaseBack.
     */
    public void toRegister(String phone, String code, String pwd, IBaseRequestImp<BaseBack> iBaseRequestImp) {


        this.map.clear();
        this.map.put("app_id", "YOUR_APP_ID");
        this.map.put("mobile", phone);
        this.map.put("code", code);
        this.map.put("password", pwd);
        //添加请求
        request.sendPost(Urls.RIGISTER_URL, this.map, new ARequstCall<BaseBack>() {

            @Override
            public void onSuccessCall(BaseBack back) {
                iBaseRequestImp.onRequestSuccess(back);
            }

            @Override
            public void onFailedCall(int code, String msg) {
                // 请求失败的处理
                ToastUtil.showShort(context, msg);
                iBaseRequestImp.onRequestError(code, msg);
            }
        });

    }

    /**
     * Sends no fields of its own, and clearing the map keeps fields from an earlier call out of
     * this GET.
     */
    public void mineData(IBaseRequestImp<MineDataBean> iBaseRequestImp) {
        this.map.clear();
        //添加请求
        request.sendGet(Urls.MINE_DATA_URL, this.map, new ARequstCall<BaseBack>() {

            @Override
            public void onSuccessCall(BaseBack back) {
                MineDataBean mineDataBean = gson.fromJson(back.getData(), MineDataBean.class);
                iBaseRequestImp.onRequestSuccess(mineDataBean);
            }

            @Override
            public void onFailedCall(int code, String msg) {
                // 请求失败的处理
                ToastUtil.showShort(context, msg);
                iBaseRequestImp.onRequestError(code, msg);
            }
        });

    }

    /**
     * page is forwarded unchanged; nothing here checks that it is positive.
     */
    public void collectData(int page, IBaseRequestImp<CollectBean> iBaseRequestImp) {
        this.map.clear();
        this.map.put("page", page);
        //添加请求
        request.sendPost(Urls.COLLECT_URL, this.map, new ARequstCall<BaseBack>() {

            @Override
            public void onSuccessCall(BaseBack back) {

                CollectBean collectBean = gson.fromJson(back.getData(), CollectBean.class);
                iBaseRequestImp.onRequestSuccess(collectBean);
            }

            @Override
            public void onFailedCall(int code, String msg) {
                // 请求失败的处理
                ToastUtil.showShort(context, msg);
                iBaseRequestImp.onRequestError(code, msg);
            }
        });
    }

    /**
     * Posts mobile and SMS code to the first recovery endpoint, while forgetPassWord posts a
     * user_id and the new password to the second.
     */
    public void checkCode(String phone, String code, IBaseRequestImp<ObjectBean> iBaseRequestImp) {

        this.map.clear();
        this.map.put("app_id", "YOUR_APP_ID");
        this.map.put("mobile", phone);
        this.map.put("code", code);
        request.sendPost(Urls.CHECK_CODE_URL, this.map, new ARequstCall<BaseBack>() {

            @Override
            public void onSuccessCall(BaseBack back) {

                ObjectBean objectBean = gson.fromJson(back.getData(), ObjectBean.class);
                iBaseRequestImp.onRequestSuccess(objectBean);
            }

            @Override
            public void onFailedCall(int code, String msg) {
                // 请求失败的处理
                ToastUtil.showShort(context, msg);
                iBaseRequestImp.onRequestError(code, msg);
            }
        });
    }

    /**
     * Sends user_id and the new password to the second password-recovery step.
     */
    public void forgetPassWord(String id, String pwd, IBaseRequestImp<BaseBack> iBaseRequestImp) {
        this.map.clear();
        this.map.put("user_id", id);
        this.map.put("password", pwd);
        request.sendPost(Urls.FORGET_PASSWORD_URL, this.map, new ARequstCall<BaseBack>() {

            @Override
            public void onSuccessCall(BaseBack back) {

                iBaseRequestImp.onRequestSuccess(back);
            }

            @Override
            public void onFailedCall(int code, String msg) {
                // 请求失败的处理
                ToastUtil.showShort(context, msg);
                iBaseRequestImp.onRequestError(code, msg);
            }
        });
    }

    /**
     * Posts the caller's own TreeMap and leaves the shared map untouched, so the caller chooses
     * which profile fields go out; TreeMap keeps the keys in sorted order.
     */
    public void editMineData(TreeMap<String, Object> map, IBaseRequestImp<BaseBack> iBaseRequestImp) {
        //添加请求
        request.sendPost(Urls.EDIT_MINE_DATA_URL, map, new ARequstCall<BaseBack>() {

            @Override
            public void onSuccessCall(BaseBack back) {
                iBaseRequestImp.onRequestSuccess(back);
            }

            @Override
            public void onFailedCall(int code, String msg) {
                // 请求失败的处理
                ToastUtil.showShort(context, msg);
                iBaseRequestImp.onRequestError(code, msg);
            }
        });

    }

    /**
     * GET with app_id and page; the data is parsed into a PlayBean.
     */
    public void playList(int page, IBaseRequestImp<PlayBean> iBaseRequestImp) {
        this.map.clear();
        this.map.put("app_id", "YOUR_APP_ID");
        this.map.put("page", page);
        //添加请求
        request.sendGet(Urls.PLAY_LIST_URL, this.map, new ARequstCall<BaseBack>() {

            @Override
            public void onSuccessCall(BaseBack back) {
                PlayBean playBean = gson.fromJson(back.getData(), PlayBean.class);
                iBaseRequestImp.onRequestSuccess(playBean);
            }

            @Override
            public void onFailedCall(int code, String msg) {
                // 请求失败的处理
                ToastUtil.showShort(context, msg);
                iBaseRequestImp.onRequestError(code, msg);
            }
        });

    }

    /**
     * The id goes out under the key broatcast_id, the same key the comment list and comment push
     * calls use.
     */
    public void playDetail(String id, IBaseRequestImp<PlayDetailBean> iBaseRequestImp) {
        this.map.clear();
        this.map.put("broatcast_id", id);
        //添加请求
        request.sendGet(Urls.PLAY_DETAIL_URL, this.map, new ARequstCall<BaseBack>() {

            @Override
            public void onSuccessCall(BaseBack back) {
                PlayDetailBean playDetailBean = gson.fromJson(back.getData(), PlayDetailBean.class);
                iBaseRequestImp.onRequestSuccess(playDetailBean);
            }

            @Override
            public void onFailedCall(int code, String msg) {
                // 请求失败的处理
                ToastUtil.showShort(context, msg);
                iBaseRequestImp.onRequestError(code, msg);
            }
        });

    }

    /**
     * Only the inner data list of the parsed CommunityBean is passed on, so callers get the page's
     * entries without the wrapper.
     */
    public void commentList(String id, int page, IBaseRequestImp<List<CommunityBean.DataBean>> iBaseRequestImp) {
        this.map.clear();
        this.map.put("broatcast_id", id);
        this.map.put("page", page);
        //添加请求
        request.sendGet(Urls.COMMENT_LIST_URL, this.map, new ARequstCall<BaseBack>() {

            @Override
            public void onSuccessCall(BaseBack back) {
                CommunityBean communityBean = gson.fromJson(back.getData(), CommunityBean.class);
                iBaseRequestImp.onRequestSuccess(communityBean.getData());
            }

            @Override
            public void onFailedCall(int code, String msg) {
                // 请求失败的处理
                ToastUtil.showShort(context, msg);
                iBaseRequestImp.onRequestError(code, msg);
            }
        });
    }

    /**
     * Sends the comment text with its broatcast_id through the same sendGet path as the list calls
     * and returns the raw BaseBack.
     */
    public void pushComment(String id, String content, IBaseRequestImp<BaseBack> iBaseRequestImp) {

        //添加请求
        this.map.clear();
        this.map.put("broatcast_id", id);
        this.map.put("content", content);
        request.sendGet(Urls.COMMENT_PUSH_URL, this.map, new ARequstCall<BaseBack>() {

            @Override
            public void onSuccessCall(BaseBack back) {
                iBaseRequestImp.onRequestSuccess(back);
            }

            @Override
            public void onFailedCall(int code, String msg) {
                // 请求失败的处理
                ToastUtil.showShort(context, msg);
                iBaseRequestImp.onRequestError(code, msg);
            }
        });

    }

    /**
     * Fetches a SwitchBean for this app_id; callers read the switch values from it.
     */
    public void bgSwitch(IBaseRequestImp<SwitchBean> iBaseRequestImp) {
        this.map.clear();
        this.map.put("app_id", "YOUR_APP_ID");
        request.sendGet(Urls.BG_SWITCH, this.map, new ARequstCall<BaseBack>() {

            @Override
            public void onSuccessCall(BaseBack back) {
                SwitchBean switchBean = gson.fromJson(back.getData(), SwitchBean.class);
                iBaseRequestImp.onRequestSuccess(switchBean);
            }

            @Override
            public void onFailedCall(int code, String msg) {
                // 请求失败的处理
                ToastUtil.showShort(context, msg);
                iBaseRequestImp.onRequestError(code, msg);
            }
        });

    }
    /*会员相关*/

    public void setVip(String isVip, IBaseRequestImp<BaseBack> iBaseRequestImp) {
        // Posts is_vip exactly as the caller gives it, as a string, with no check on its value.
        this.map.clear();
        this.map.put("is_vip", isVip);
        //添加请求
        request.sendPost(Urls.VIP, this.map, new ARequstCall<BaseBack>() {

            @Override
            public void onSuccessCall(BaseBack back) {
                iBaseRequestImp.onRequestSuccess(back);
            }

            @Override
            public void onFailedCall(int code, String msg) {
                // 请求失败的处理
                ToastUtil.showShort(context, msg);
                iBaseRequestImp.onRequestError(code, msg);
            }
        });
    }

    /**
     * Creates a payment order. The raw BaseBack is returned, so reading the order data from it is
     * left to the caller.
     */
    public void setWxPay(String uuid,
                         String money,
                         String desc,
                         IBaseRequestImp<BaseBack> iBaseRequestImp) {
        this.map.clear();
        this.map.put("app_id", "YOUR_APP_ID");
        this.map.put("device_id", uuid);
        // vip_expired_at is always sent as this fixed value, and the caller cannot change it.
        this.map.put("vip_expired_at", "4095452713");//默认
        this.map.put("order_amount", money);
        this.map.put("body", desc);
        //添加请求
        request.sendPost(Urls.WX_PAY, this.map, new ARequstCall<BaseBack>() {

            @Override
            public void onSuccessCall(BaseBack back) {
                iBaseRequestImp.onRequestSuccess(back);
            }

            @Override
            public void onFailedCall(int code, String msg) {
                // 请求失败的处理
                ToastUtil.showShort(context, msg);
                iBaseRequestImp.onRequestError(code, msg);
            }
        });
    }

    /**
     * Sends the same fields as setWxPay and differs only in the endpoint.
     */
    public void setZfbPay(String uuid,
                          String money,
                          String desc,
                          IBaseRequestImp<BaseBack> iBaseRequestImp) {
        this.map.clear();
        this.map.put("app_id", "YOUR_APP_ID");
        this.map.put("device_id", uuid);
        this.map.put("vip_expired_at", "4095452713");//默认
        this.map.put("order_amount", money);
        this.map.put("body", desc);
        //添加请求
        request.sendPost(Urls.ZFB_PAY, this.map, new ARequstCall<BaseBack>() {

            @Override
            public void onSuccessCall(BaseBack back) {
                iBaseRequestImp.onRequestSuccess(back);
            }

            @Override
            public void onFailedCall(int code, String msg) {
                // 请求失败的处理
                ToastUtil.showShort(context, msg);
                iBaseRequestImp.onRequestError(code, msg);
            }
        });

    }

    /**
     * Looks up membership by device_id. Failure is passed on without a toast, so the caller
     * decides whether the user sees it.
     */
    public void getAllVip(String uuid, IBaseRequestImp<BaseBack> iBaseRequestImp) {
        this.map.clear();
        this.map.put("app_id", "YOUR_APP_ID");
        this.map.put("device_id", uuid);
        //添加请求
        request.sendPost(Urls.getVipData, this.map, new ARequstCall<BaseBack>() {

            @Override
            public void onSuccessCall(BaseBack back) {
                iBaseRequestImp.onRequestSuccess(back);
            }

            @Override
            public void onFailedCall(int code, String msg) {
                // 请求失败的处理
                iBaseRequestImp.onRequestError(code, msg);
            }
        });
    }

    //充值埋点
    public void statisticsOrder(String id, String packageName, String money,
                                String market,
                                String way,
                                IBaseRequestImp<BaseBack> iBaseRequestImp) {
        // Reports a purchase to the separate statistics host with a fixed app_name and token;
        // failure is forwarded without a toast.
        this.map.clear();
        this.map.put("user_unique_id", id);
        this.map.put("package_name", packageName);
        this.map.put("app_name", "pr影视后期");
        this.map.put("price", money);
        this.map.put("market", market);
        this.map.put("payment", way);
        this.map.put("token", "YOUR_STATS_TOKEN");
        // map here is the same shared field filled above, written without the this prefix.
        request.sendPost(Urls.VIPSTATISTICS, map, new ARequstCall<BaseBack>() {

            @Override
            public void onSuccessCall(BaseBack back) {
                // 请求成功的处理
                iBaseRequestImp.onRequestSuccess(back);
            }

            @Override
            public void onFailedCall(int code, String msg) {
                // 请求失败的处理
                iBaseRequestImp.onRequestError(code, msg);
            }
        });
    }

    //下载埋点
    public void downLoadStatistics(String id, String packageName,
                                   String market,
                                   IBaseRequestImp<BaseBack> iBaseRequestImp) {
        // Reports a download to the statistics host with the same fixed token and, like the order
        // report, shows no toast on failure.
        this.map.clear();
        this.map.put("user_unique_id", id);
        this.map.put("package_name", packageName);
        this.map.put("market", market);
        this.map.put("token", "YOUR_STATS_TOKEN");
        request.sendPost(Urls.DOWNLOADSTATISTICS, map, new ARequstCall<BaseBack>() {

            @Override
            public void onSuccessCall(BaseBack back) {
                // 请求成功的处理
                iBaseRequestImp.onRequestSuccess(back);
            }

            @Override
            public void onFailedCall(int code, String msg) {
                // 请求失败的处理
                iBaseRequestImp.onRequestError(code, msg);
            }
        });
    }
}
