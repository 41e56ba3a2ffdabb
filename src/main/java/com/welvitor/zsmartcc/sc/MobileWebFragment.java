/*
 * Shows a web page in a WebView whose address is fetched from the server when the view is created.
 * onCreateView configures the view and posts the request, and mListener then either loads the
 * returned address or shows a failure toast. The WebView is held in a static field so the static
 * onkeydown can route the back key into the page history. WebViewTask is a second path: saveCookie
 * logs in through a form post on a worker thread and stores the resulting cookie with
 * DataReference, then the task hands that cookie to the WebView's CookieManager and loads the
 * login page.
 */
package com.welvitor.zsmartcc.sc;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadController;
import com.android.http.RequestManager;
import com.welvitor.zsmartcc.sc.domain.resp.BaseResp;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.utils.DataReference;
import com.welvitor.zsmartcc.utils.MD5Helper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class MobileWebFragment extends Fragment {

	
    /**
     * Static so onkeydown can reach it without an instance. It holds whichever view the last
     * onCreateView call created, and it is null until then.
     */
    private static WebView webview;
    
    private LoadController mLoadController;

    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mobileweb_activity, null); 
        webview = (WebView) view.findViewById(R.id.webview);  
		
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        
        // Returning true after loading the URL in the same view keeps link navigation inside this
        // WebView instead of handing it to another app.
        webview.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Action id 0 selects the handling branch in mListener; no form parameters are sent.
        mLoadController = RequestManager.getInstance().post(
				Config.BASE_URL
						+ "cfgManage/getWSQUrl", null, mListener,0);
        return view;  
    }
    
    private RequestManager.RequestListener mListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			
			// Only action 0, the address request from onCreateView, is handled; other ids are
			// ignored.
			switch (actionId) {
			case 0:

				try {
					// A result of 0 means success, and the address to open travels in resultMsg. A
					// non-zero result, an empty message or a parse exception all end in the same
					// failure toast.
					BaseResp baseResp = JSON.parseObject(response, BaseResp.class);
					if (baseResp.getResult() == 0) {
					
						String msg = baseResp.getResultMsg();
						if (!TextUtils.isEmpty(msg)) {
							webview.loadUrl(msg);
						} else {
							Toast.makeText(getActivity(), "获取地址失败",
									Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(getActivity(), "获取地址失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(), "获取地址失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			
			default:
				break;
			}
		}

		@Override
		public void onRequest() {
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			
			switch (actionId) {
			case 0:
				Toast.makeText(getActivity(), "获取地址失败", Toast.LENGTH_SHORT)
						.show();

				break;
			

			default:
				break;
			}

		}
	};

    
    
    /**
     * Returns true only when the back key was consumed by stepping back in the page history, so
     * the caller can skip its own back handling. Any other key, or back on the first page, returns
     * false. onCreateView must have run first, since webview is set there.
     */
    public static boolean onkeydown(int keyCode, KeyEvent event) {  
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {  
        	webview.goBack(); // goBack()表示返回WebView的上一页面  
            return true;  
        } 
        return false;  
    } 
    
    
    /**
     * Does blocking network I/O, so WebViewTask calls it from doInBackground rather than on the
     * main thread.
     */
    private void saveCookie() {
    	DataReference data = new DataReference(getActivity());
		LoginResp info = data.getUserInfo();
		String name= null;
		if (info != null)
			name = info.getUserCode();
		// The sign field is the MD5 of the user code followed by a fixed suffix. If no user info
		// is stored, name stays null and both form fields are built from it as is.
		String sign = name + "SIGN_KEY_PLACEHOLDER";

		System.out.println("MobileFragment name:"+ "[" + name + "]");
		
	    //新建HttpPost对象
    	
    	HttpPost httpPost = new HttpPost(
    			"https://store.example/mobile/thirdLogin.htm");
	    List <NameValuePair> nvps = new ArrayList <NameValuePair>(); 
	    DefaultHttpClient httpclient = new DefaultHttpClient();  

        try {
    	nvps.add(new BasicNameValuePair("customerUsername", name));
	    nvps.add(new BasicNameValuePair("sign", MD5Helper.GetMD5Code(sign)));

	    
		httpPost.setEntity(new UrlEncodedFormEntity(nvps));
		
	    HttpResponse response = httpclient.execute(httpPost);
	    // Only an HTTP 200 reply leads to saving a cookie; other statuses and any exception leave
	    // the stored value unchanged.
	    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	    	 // Reads the body to the end, which consumes the entity; the content itself is not
	    	 // used.
	    	 EntityUtils.toString(response.getEntity());
	    	
	            String cookie = "";
	            Date date = new Date();
	            List<Cookie> cookies = httpclient.getCookieStore().getCookies();

	            if (!cookies.isEmpty()) {
	                // Each pass overwrites cookie, so the saved string comes from the last cookie
	                // in the client's store, for example "sid=abc;domain=host". With no cookies,
	                // an empty string is saved.
	                for (int i = 0; i < cookies.size(); i++) {
	                    cookie =   cookies.get(i).getName() +"="+cookies.get(i).getValue()+";domain="+cookies.get(i).getDomain();
	                    date = cookies.get(i).getExpiryDate();
	                }
	            }
            
	            data.saveData("cookie", cookie);
	      
	    } 
      
        }catch (Exception e) {
			e.printStackTrace();}
	    
    }
    
   
    /**
     * onPreExecute and onPostExecute run on the main thread, with doInBackground between them on a
     * worker thread. Because of this order, the cookie read in onPostExecute is the one saveCookie
     * has just stored.
     */
    private class WebViewTask extends AsyncTask<Void, Void, Boolean> {

        CookieManager cookieManager;
        String sessionCookie;

        @Override
        protected void onPreExecute() {
        	
        	 // CookieSyncManager must be created here before CookieSyncManager.getInstance() is
        	 // called in onPostExecute.
        	 CookieSyncManager.createInstance(getActivity());
        	  cookieManager =CookieManager.getInstance();
        	  cookieManager.setAcceptCookie(true);
        	  DataReference data = new DataReference(getActivity());
        	   sessionCookie = data.loadString("cookie");
        	   // Session cookies are removed only when a cookie was stored earlier, so the WebView
        	   // starts without them before the new cookie is set.
        	   if(sessionCookie!=null){
        	   cookieManager.removeSessionCookie();
        	   }
          
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... param) {
           
            saveCookie();
            
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
        	
        	 DataReference data = new DataReference(getActivity());
      	     sessionCookie = data.loadString("cookie");
        	// Sets the stored cookie for the login URL and syncs it, so the WebView sends it on
        	// the load below.
        	if(sessionCookie!=null){
        	 cookieManager.setCookie("https://store.example/mobile/thirdLogin.htm", sessionCookie);//指定要修改的cookies  
        	 CookieSyncManager.getInstance().sync();//这样才能让新的cookies生效 
        	}
        	
          		
        	// Repeats the WebView setup from onCreateView, so this path runs with the same
        	// settings and the same in-view link handling.
        	webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            WebSettings webSettings = webview.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setBuiltInZoomControls(true);
            
            webview.setWebViewClient(new WebViewClient() {
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        	
           webview.loadUrl("https://store.example/mobile/thirdLogin.htm");
   	    
        }
    }
    
    
}
