package mobi.evnevik.android.fw3.sysutil;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mobi.evnevik.android.fw3.core.HitInfo;

public final class StatUrls {

    // CKU 上报请求 
    public static final String[] ckuHit          = {"cku", "alpha.example", "update", "/cku40/home/cku/1"};
    // CKU 上报 CKU获取失败 请求
    public static final String[] ckuFailHit      = {"cku_fail", "alpha.example", "update", "/cku40/home/ckufail"};
    // CKU 上报 备份域名请求
    public static final String[] ckuBakHit       = {"cku_bak", "bravo.example", "update", "/cku40/home/cku/1"};
    // CKU 上报 CKU获取失败 备份域名请求
    public static final String[] ckuFailBakHit   = {"cku_fail_bak", "bravo.example", "update", "/cku40/home/ckufail"};
    // CKU 广告上报
    public static final String[] ckuAdHit        = {"stat_cku_ad", "alpha.example", "update", "/cku40/home/cku/"};
    
    // CKU 统计 App安装 请求 
    public static final String[] appInstallHit   = {"stat_appinstall", "charlie.example", "app", "/stat40/home/appinstall"};
    // CKU 统计 事件(event) 请求 
    public static final String[] eventHit        = {"stat_event", "charlie.example", "event", "/stat40/home/event"};
    // CKU 统计 fc 请求
    public static final String[] fcHit           = {"stat_fc", "charlie.example", "fc", "/stat40/home/fc"};
    
    // IA 统计 失败(fail) 请求
    public static final String[] failHit         = {"stat_fail", "charlie.example", "fail", "/stat40/home/fail"};
    
    // IAA gift 请求
    public static final String[] iaaGiftHit      = {"stat_iaa_gift", "charlie.example", "gift", "/gift40/inform/index/"};
    // IAA 列表请求
    public static final String[] iaaListHit    = {"stat_iaa_list", "charlie.example", "list", "/list40/inform/index/"};
	// IAA own 请求
    public static final String[] iaaOwnHit   = {"stat_iaa_own", "charlie.example", "own", "/own40/inform/index/"};
    // IAA 退出请求
    public static final String[] iaaExitHit   = {"stat_iaa_exit", "charlie.example", "exit", "/exit40/inform/index/"};
 
    // ADUPDATE 请求
    public static final String[] adUpdateHit  = {"adupdate", "delta.example", "adupdate", "/adupdate40/home/adupdate/1"};
    // ADUPDATE 统计请求
    public static final String[] statAdUpdateHit = {"stat_adupdate", "delta.example", "adupdate", "/adupdate40/home/adupdate/2"};
	
    // EXP 请求
	public static final String[] expHit = {"stat_exp", "charlie.example", "exp", "/stat40/home/exp"};

	// NOTIFY CKU 请求
	public static final String[] notifyCkuHit = {"notifycku", "echo.example", "notifycku", "/notifycku40/home/notifycku/1"};
	// NOTIFY CKU 上报
    public static final String[] statNotifyCkuHit = {"stat_notifycku", "echo.example", "notifycku", "/notifycku40/home/notifycku/"};
    // NOTIFY CKUICON 上报
    public static final String[] statNotifyCkuIconHit = {"stat_notifycku_icon", "echo.example", "notifycku", "/notifycku40/home/notifyckuicon/"};
    
    // IAC 请求
    public static final String[] iacHit = {"stat_iac", "charlie.example", "inapp", "/inapp40/inform/inapp"};
    
    //PAY 请求
	public static final String[] payHit = {"stat_pay", "foxtrot.example", "pay", "/pay40/inform/index/"};
    
    public static String buildHitUrl(Context context, Map data) {
    	String url = null;
    	String reqType = null;
    	if (data == null){
    		return url;
    	}
        String[] hitType = (String[]) data.get("hitType");
        String type  = hitType[0];
        String defaultDomain = hitType[1];
        String query = null;
        String domain = null;
        // Only the two backup types read TC_DOMAIN_BAK; every other type reads TC_DOMAIN.
        if(ckuBakHit[0].equals(type) || ckuFailBakHit[0].equals(type)){
        	domain = ConfigUtils.getString(context, "TC_DOMAIN_BAK");
        }else{
        	domain = ConfigUtils.getString(context, "TC_DOMAIN");
        }
        if (domain != null) {
        	domain = domain.trim();
		}
        // A blank or whitespace-only configured value falls back to the descriptor's default
        // domain.
        if (TextUtils.isEmpty(domain)) {
			domain = defaultDomain;
		}
        query = "http://cn" + hitType[2] + "4." + domain + hitType[3];
        if (ckuAdHit[0].equals(type) || iaaGiftHit[0].equals(type) || iaaListHit[0].equals(type) || iaaOwnHit[0].equals(type) || 
        		iaaExitHit[0].equals(type) || statNotifyCkuHit[0].equals(type) || statNotifyCkuIconHit[0].equals(type) || payHit[0].equals(type)) {
			reqType = data==null?null:(String)data.get("reqtype");
			query = new StringBuilder(query).append(reqType).toString();
		}
        return query;
    }
    
    /**
     * Appends timing and signal fields to the query already stored in cfg, each field prefixed
     * with "&". q_dt is now minus the creation time, so now 5000 and a creation time of 2000 give
     * q_dt=3000. m_dt is now itself.
     */
    public static String buildHitParams(Context context, HitInfo cfg, long now){
        StringBuilder query = new StringBuilder();

        // collect the query params
        query.append(cfg.getQuery());
        // get the q_dt
        long q_dt = now - cfg.getCreateTime();
        query.append("&q_dt=").append(q_dt);
        // get the m_dt
        long m_dt = now;
        query.append("&m_dt=").append(m_dt);
        
        // network type
        String ctype = NetworkStatus.getNetworkType(context);
        // A null network type is encoded as an empty value by encodeParam.
        query.append("&ctype=").append(encodeParam(ctype));
        
        // signal 
        NetworkStatus status = NetworkStatus.getInstance();
        int mctype = NetworkStatus.getMobileNetworkType(context);
    	int sg_wf = NetworkStatus.getWifiSignal(context);
    	int sg_gsm = status.getGsmSignal();
    	int sg_cdma = status.getCdmaSignal();
    	int sg_evdo = status.getEvdoSignal();
    	query.append("&mctype=").append(encodeParam(String.valueOf(mctype)));
    	query.append("&sg_wf=").append(encodeParam(String.valueOf(sg_wf)));
    	query.append("&sg_gsm=").append(encodeParam(String.valueOf(sg_gsm)));
    	query.append("&sg_cdma=").append(encodeParam(String.valueOf(sg_cdma)));
    	query.append("&sg_evdo=").append(encodeParam(String.valueOf(sg_evdo)));
        
        return query.toString();
    }
    
	/**
	 * 将字符串用UTF-8编码
	 * 
	 * @param str
	 *            待编码的字符串
	 * @return 编码后的字符串
	 */
	private static String encodeParam(String str) {
		// UTF-8 is a charset every Java platform must support, so the AssertionError branch is not
		// expected to run. A null input becomes "".
		try {
			if (str == null) {
				return "";
			}
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError("URL encoding failed for: " + str);
		}
	}
    
    /**
     * Returns the full query string for the given parameters.
     */
    public static String toQueryString(Map params){
        // create the query
    	List<String> query = new ArrayList<String>(params.size());
        for (Iterator<Map.Entry> it = params.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = it.next();
            if ((entry.getValue()) instanceof String){
                String key = (String) entry.getKey();
                String val = (String) entry.getValue();

                // add this val
                query.add(new StringBuilder(String.valueOf(key))
                        .append("=")
                        .append(encodeParam(val))
                        .toString());
            }
        }
        return  TextUtils.join("&", query);
    }
    
    /**
     * Returns null when params is null or hitType is missing or empty. A value under "hitType"
     * that is not a String[] throws ClassCastException.
     */
    public static String getHitType(final Map params){
    	String type = null;
    	if (params != null) {
    		String[] hitType = (String[]) params.get("hitType");
    		if (hitType != null && hitType.length > 0) {
    			type  = hitType[0];
			}
		}
    	return type;
    }
 
}
