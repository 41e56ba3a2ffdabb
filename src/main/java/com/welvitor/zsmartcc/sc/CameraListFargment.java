/*
 * Lists the cameras a user follows and plays one when tapped. Creating the view posts the alarm id
 * to alarmProcess; a reply with result 0, or any failure of that call, leads to posting the stored
 * user id to userCamerList, and one listener tells the two replies apart by tag. A non-empty
 * camera list fades out the loading background and fills the ListView through CameraAdapter. A tap
 * runs GetPathTask, which fetches a stream token off the main thread, builds an rtsp address from
 * it and starts VlcPlayer.
 */
package com.welvitor.zsmartcc.sc;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadController;
import com.android.http.RequestManager;
import com.welvitor.zsmartcc.sc.domain.AttentionCamerDto;
import com.welvitor.zsmartcc.sc.domain.resp.BaseResp;
import com.welvitor.zsmartcc.sc.domain.resp.CameraListResp;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.utils.DataReference;
import com.welvitor.zsmartcc.widget.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.videolan.libvlc.domain.GetStreamTokenResult;
import org.videolan.libvlc.domain.HttpsUtil;
import org.videolan.vlc.gui.video.VlcPlayer;

public class CameraListFargment extends Fragment{
    private ListView lv_camera;
    private CameraAdapter adapter;
    private View mView;
    /**
     * Set only from a tag 0 reply; the adapter and the tap handler both read this field, so row
     * positions and list indices stay aligned.
     */
    private List<AttentionCamerDto> cameraList;
    private FrameLayout fl_bg;
    private String mAuth;
    private String mAlarmId;
    /**
     * Read in onCreateView and used for the userId of the camera-list request.
     */
    private LoginResp userInfo;
 
    /**
     * Each post overwrites this, so it refers only to the latest request.
     */
    private LoadController mLoadController;
    /**
     * The fragment manager recreates the fragment with this constructor; auth and alarmId come
     * back from the saved state.
     */
    public CameraListFargment(){
    }
    public CameraListFargment(String auth,String alarmid){
        this.mAuth = auth;
        this.mAlarmId =  alarmid;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_cameralist, container, false);
        // After recreation the constructor fields are empty, so the saved values are the only
        // source of auth and alarm id.
        if (savedInstanceState != null) {
            mAuth = savedInstanceState.getString("auth");
            mAlarmId = savedInstanceState.getString("alarmId");
        }
        
        userInfo = new DataReference(getActivity()).getUserInfo();
        lv_camera = (ListView) mView.findViewById(R.id.lv_camera);
        fl_bg = (FrameLayout) mView.findViewById(R.id.fl_bg);
        // Logs only whether auth is set, never its value.
        System.out.println(mAuth == null ? "null" : "***");
        System.out.println(mAlarmId == null ? "null" : mAlarmId);
        Map<String, String> map = new HashMap<String, String>();
        map.put("alarmId", mAlarmId);
        // Tag 1 marks the alarmProcess request.
        mLoadController = RequestManager.getInstance().post(Config.BASE_URL + "attention/alarmProcess", map, mListener, 1);
        return mView;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView when the fragment is rebuilt.
        outState.putString("auth", mAuth);
        outState.putString("alarmId", mAlarmId);
    }
    private RequestManager.RequestListener mListener = new RequestManager.RequestListener() {
        @Override
        public void onSuccess(String data, String url, int tag) {
            // Tag 0 is the userCamerList reply with the camera list.
            if (tag == 0) {
                CameraListResp cameraListResp = JSON.parseObject(data, CameraListResp.class);
                if (cameraListResp != null) {
                    cameraList = cameraListResp.getCamers();
                    // A missing or empty list leaves the loading background visible and sets no
                    // adapter.
                    if (cameraList != null && cameraList.size() > 0) {
                        // Fades from fully opaque to transparent over 1000 ms; without fillAfter
                        // the view snaps back to opaque when the animation ends, so the end
                        // callback hides it.
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                        alphaAnimation.setDuration(1000);
                        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                fl_bg.setVisibility(View.GONE);
                            }
                        });

                        fl_bg.startAnimation(alphaAnimation);
                        // The adapter reads cameraList live rather than keeping its own copy.
                        adapter = new CameraAdapter();
                        lv_camera.setAdapter(adapter);
                        lv_camera.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The tapped camera's code is sent as oid with fixed quality 4 and
                                // reqtype 3; position indexes cameraList in the same order as the
                                // rows.
                                String path = String.format(Config.STREAM_URL + "api/get-stream-token?oid=%s&quality=4&reqtype=3", cameraList.get(position).getCamerCode());
                                new GetPathTask().execute(path);
                            }
                        });
                    }
                }
            } else if (tag == 1) {
                BaseResp baseResp = JSON.parseObject(data, BaseResp.class);
                // Any result other than 0 stops here: no camera list is requested and the
                // background stays.
                if (baseResp.getResult() == 0) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("userId", userInfo.getUserId());
                    mLoadController = RequestManager.getInstance().post(Config.BASE_URL + "attention/userCamerList", map, mListener, 0);
                }
            }
        }

        @Override
        public void onRequest() {
        }

        @Override
        public void onError(String errMsg, String url, int tag) {
            // When alarmProcess fails, the camera list is still requested with the logged-in
            // user's id. The toast below shows for a failure on either tag, unless the user has
            // left and the fragment has no activity any more.
            if (tag == 1) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userId", userInfo.getUserId());
                mLoadController = RequestManager.getInstance().post(Config.BASE_URL + "attention/userCamerList", map, mListener, 0);
            }

            if (getActivity() != null) {
                Toast.makeText(getActivity(), "获取摄像头失败", Toast.LENGTH_SHORT).show();
            }

        }
    };
    class CameraAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the adapter is usable before any reply.
            return cameraList == null ? 0 : cameraList.size();
        }

        @Override
        public Object getItem(int position) {

            return cameraList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            // A row inflated here gets a new holder stored in its tag; recycled rows reuse that
            // holder and skip the findViewById lookups.
            if (convertView==null) {
                holder= new ViewHolder();
                
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_camera,
                        null);
                holder.iv_camera = (RoundedImageView) convertView.findViewById(R.id.iv_camera);
                holder.tv_camera = (TextView) convertView.findViewById(R.id.tv_camera);
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            holder.tv_camera.setText(cameraList.get(position).getCamerName());
            // The number column shows the camera code, the same value sent as oid on tap.
            holder.tv_num.setText(cameraList.get(position).getCamerCode());
            return convertView;
        }
        class ViewHolder {
            public RoundedImageView iv_camera;
            public TextView tv_camera;
            public TextView tv_num;
        }
    }
    
    class GetPathTask  extends AsyncTask<String,Void,Void>{

        @Override
        protected Void doInBackground(String... params) {
            // Only the first URL passed to execute is used.
            String url = params[0];
            HttpsUtil httpsUtil = new HttpsUtil();
            String result = httpsUtil.GetHttps(url);
            // A null or empty reply, or an error reply with no result, only logs, and no player
            // starts.
            if(result!=null && !TextUtils.isEmpty(result)){
                GetStreamTokenResult getStreamTokenResult = JSON.parseObject(result, GetStreamTokenResult.class);
                if (getStreamTokenResult.getResult() == null) {
                    System.out.println("get stream null");
                    return null;
                }
                String path = "rtsp://"+getStreamTokenResult.getResult().getRelayserver()+"/live/ch00_0&"+"token="+getStreamTokenResult.getResult().getToken();
                // A user who left while the token was fetched gets no player.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // The player receives the oid from the token reply, not the tapped camera's
                    // code.
                    VlcPlayer.start(activity, path, getStreamTokenResult.getResult().getOid());
                }
            }else{
                System.out.println("get stream null");
            }
            return null;
        }
        
    }
}
