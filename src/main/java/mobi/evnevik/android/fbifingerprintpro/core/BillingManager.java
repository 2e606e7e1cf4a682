/*
 * Process-wide singleton that shows the purchase prompt, tracks whether premium is active and
 * reports billing events. Every static report method starts from buildParams, which fills reqtype,
 * rid and mmcid, adds its own fields and hands the map to StatsAgent.reportBillingEvent.
 * setContext must run before restorePremium or activatePremium, because PremiumStore reads
 * preferences through that context. setActivity must run before showPurchaseDialog, which builds
 * the dialog on that activity.
 */
package mobi.evnevik.android.fbifingerprintpro.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import mobi.evnevik.android.fbifingerprintpro.R;
import mobi.evnevik.android.fbifingerprintpro.core.mm.MmidProvider;
import mobi.evnevik.android.fw3.sysutil.DeviceUtils;
import mobi.evnevik.android.fw3.StatsAgent;

/**
 * 计费管理封装
 *
 */
public final class BillingManager {
    
    /**
     * In-memory premium flag; it is false until restorePremium loads the stored value or
     * activatePremium sets it.
     */
    boolean premium = false;
    
    Activity activity;
    
    private Context context;
    
    /**
     * Kept from the last activity passed to setActivity that implemented BillingCallback.
     */
    private BillingCallback callback;

    private BillingManager() {
    }

    private static BillingManager instance;

    public static BillingManager getInstance() {

        if (instance == null) {
            instance = new BillingManager();
        }

        return instance;
    }
    
    
    

    /**
     * 转化率事件上传
     * 
     * @param fxType
     * @param transId
     */
    public static void reportFxEvent(final int fxType, final String transId) {    	
        // reqtype 6; for example reportFxEvent(3, "t1") sends reqtype=6, rid, mmcid, fxtype=3 and
        // transid=t1.
        final Map<String, String> params = buildParams(6);
        params.put("fxtype", String.valueOf(fxType));
        params.put("transid", transId);        
        StatsAgent.getInstance().reportBillingEvent(params);
    }
    
    
    /**
     * 上报支付结果
     * 
     * @param payType
     * @param succeed
     * @param code
     */
    public static void reportPayment(final int payType, final boolean succeed, final int code) {    	
        // reqtype 4; succeed becomes issuccess 1 or 0, so reportPayment(2, false, 5) adds
        // paytype=2, issuccess=0, code=5.
        final Map<String, String> params = buildParams(4);
        params.put("paytype", String.valueOf(payType));
        params.put("issuccess", succeed ? "1" : "0");
        params.put("code", String.valueOf(code));        
        StatsAgent.getInstance().reportBillingEvent(params);
    }
    
    
    /**
     * 上参购买结果
     * 
     * @param transId 交易ID
     * @param status 订单状态
     */
    public static void reportPurchaseResult(final String transId, final int status) {
        final Map<String, String> params = buildParams(7);
        params.put("transid", transId);
        params.put("code", String.valueOf(status));        
        StatsAgent.getInstance().reportBillingEvent(params);
    }
    
    
    /**
     * 上报用户状态
     * 
     * @param stat
     */
    public static void reportUserStatus(final int stat) {    	
        // reqtype 2; callers pass 1 for purchase confirmed, -1 for the cancel button and -2 for a
        // cancelled dialog.
        final Map<String, String> params = buildParams(2);
        params.put("u_stat", String.valueOf(stat));        
        StatsAgent.getInstance().reportBillingEvent(params);
    }
    
    
    /**
     * 上报用户选择支付方式
     * 
     * @param type
     */
    public static void reportPayType(final int type) {    	
        final Map<String, String> params = buildParams(3);
        params.put("paytype", String.valueOf(type));        
        StatsAgent.getInstance().reportBillingEvent(params);
    }
    
    
    /**
     * 创建通用上报参数
     * 
     * @param reqType
     * @return
     */
    private static Map<String, String> buildParams(int reqType){
    	
        final Map<String, String> params = new HashMap<String, String>();

        params.put("reqtype", String.valueOf(reqType));
        // Both values are read through StatsAgent's context rather than this manager's context
        // field.
        params.put("rid", DeviceUtils.getRequestId(StatsAgent.getInstance().getContext()));
        params.put("mmcid", MmidProvider.getMmcid(StatsAgent.getInstance().getContext()));
        
        return params;
    }
    
    
    /**
     * 显示购买提示对话框
     * 
     * @param source
     */
    public void showPurchaseDialog(final int source) {
    	
        // Does nothing once premium is active, so no dialog is shown and no report is sent.
        if (!premium) {
        	
        	// 对话框监听处理器
        	final BuyDialogListener buyListener = new BuyDialogListener(this);
            
        	// 创建对话框
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.dialog_adapter_buy_title);
            builder.setMessage(R.string.dialog_adapter_buy_msg);
            builder.setPositiveButton(android.R.string.ok, buyListener);
            builder.setNegativeButton(android.R.string.cancel, buyListener);
            // Back-button cancellation goes to BillingCancelListener, since the button listener
            // only sees clicks.
            builder.setOnCancelListener(new BillingCancelListener(this));
            
            // 显示对话框
            Dialog dialog = builder.create();
            // With outside touches disabled, the dialog closes only through its buttons or back.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            
            // 显示上传
            StatsAgent.reportDialogShown(context);
            // 上报点击提示付费信息窗口,并选择付费
            final Map<String, String> params = buildParams(1);
            // reqtype 1 with type1 fixed at 2 and type2 the caller's source; source 5 gives
            // type1=2, type2=5.
            params.put("type1", String.valueOf(2));
            params.put("type2", String.valueOf(source));
            StatsAgent.getInstance().reportBillingEvent(params);            
        }
    }
    
    
    
    
    // 设值方法

    
    public void setActivity(Activity activity) {
		this.activity = activity;
		// An activity that waits for the purchase gets its completion callback.
		if (activity instanceof BillingCallback) {
			this.callback = (BillingCallback) activity;
		}
	}
    
    public void setContext(Context context) {
    	// 绑定应用程序，不要绑定Activity,否则Activity是无法释放掉的
    	if (this.context == null && context != null) {
    		this.context = context.getApplicationContext();
    	}
	}
    
    
    
    
    // 支付结果回应方法
    

    public void activatePremium(final String channel) {
        premium = true;
        // 保存
        PremiumStore store = new PremiumStore(context);
        store.savePremium(channel);
        store.close();
        // 调用运用程序注册的回调
        if (callback != null) {
        	callback.onComplete();  
        }
    }
    
    public void restorePremium(){    	
    	PremiumStore store = new PremiumStore(context);
    	// Overwrites the in-memory flag with the stored one, false when nothing was saved.
    	premium = store.isPremium();
    	store.close();
    }
    
    public boolean isPremium(){
    	return premium;
    }
}
