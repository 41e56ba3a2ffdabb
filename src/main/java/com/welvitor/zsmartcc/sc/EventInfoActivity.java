/*
 * Fetches the task records of one event, whose id arrives in the "eventId" intent extra, and lists
 * each with the staff photo and name, a formatted end date, the comment text and a grid of picture
 * thumbnails. getTaskInsts shows the progress dialog and posts the JSON request. requestListener
 * then refills the shared data list, which ListViewAdapter reads by reference, so
 * notifyDataSetChanged is enough to redraw. Each row builds its own GirdViewAdapter for that
 * task's pictures, and tapping a cell opens ImagePagerActivity at that cell. The handle button
 * opens EventPopupWindow only when LoginUtil.validLogin returns true.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvitor.zsmartcc.sc.domain.req.EventInfoReq;
import com.welvitor.zsmartcc.sc.domain.resp.EventInfoResp;
import com.welvitor.zsmartcc.sc.domain.resp.TaskInst;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.utils.DateUtil;
import com.welvitor.zsmartcc.utils.LoginUtil;
import com.welvitor.zsmartcc.widget.BaseActivity;
import com.welvitor.zsmartcc.widget.CustomProgressDialog;
import com.welvitor.zsmartcc.widget.EventPopupWindow;
import com.welvitor.zsmartcc.widget.NoscrollbarGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen listing the task instances of one event. They are fetched by a POST in onCreate and again
 * on each return to the screen, and shown newest-first as the server returns them.
 */
public class EventInfoActivity extends BaseActivity {
	/**
	 * Read once in onCreate and sent as is in every request; getStringExtra gives null when the
	 * extra is absent.
	 */
	private String eventId;
	/**
	 * The same list object is handed to listAdapter, which never copies it, so responses must
	 * change it in place with clear and addAll rather than assign a new list.
	 */
	private ArrayList<TaskInst> data;
	private ListViewAdapter listAdapter;
	/**
	 * Shown at the start of every fetch and dismissed by both onSuccess and onError.
	 */
	private CustomProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_info);	
		
		eventId = getIntent().getStringExtra("eventId");
		progressDialog = CustomProgressDialog.createDialog(this);
		
		ImageButton backBtn = (ImageButton) findViewById(R.id.evt_info_back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 处理事件: 投诉处理, 处理完成, 反馈评价
		findViewById(R.id.evt_info_handle_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (LoginUtil.validLogin(EventInfoActivity.this)) {
					new EventPopupWindow(EventInfoActivity.this, eventId).showAsDropDown(v);
				}
			}
		});
		
		// The list and adapter must exist before getTaskInsts runs, because the response handler
		// writes straight into data.
		data = new ArrayList<TaskInst>();
		ListView lv = (ListView)findViewById(R.id.evt_log_lv);
		listAdapter = new ListViewAdapter(data, this);
		lv.setAdapter(listAdapter);
		getTaskInsts();
	}

	/**
	 * 返回时 (如处理事件之后) 重新读取处理记录
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart is not called on the first launch, so this fetch and the one in onCreate never
		// both run at startup.
		getTaskInsts();
	}

	private void getTaskInsts() {
		String url = Config.BASE_URL + "event/taskInsts";
		EventInfoReq reqParams = new EventInfoReq();
		reqParams.setEventId(eventId);
		progressDialog.show();
		System.out.println(JSON.toJSONString(reqParams));
		// The returned handle is kept in mLoadController. The actionId of 0 is passed through to
		// the listener, which does not read it.
		mLoadController = RequestManager.getInstance().post(url,
				JSON.toJSONString(reqParams), requestListener, 0);
	}
	
	/**
     * http请求监听
     */
    private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

        @Override
        public void onSuccess(String response, String url, int actionId) {
            Log.i("event info", response);
            EventInfoResp evtInfoResp = JSON.parseObject(response, EventInfoResp.class); 
            // A result of 0 means success. Any other value shows the server's resultMsg and leaves
            // the current rows in place.
            if (evtInfoResp.getResult() == 0) {
            	// Old records are dropped before the new ones are added, so each fetch replaces
            	// the list rather than appending to it.
            	data.clear();
            	List<TaskInst> ls = evtInfoResp.getTaskInsts();
            	if(ls != null && !ls.isEmpty()) {
                    data.addAll(ls);
                    listAdapter.notifyDataSetChanged();            		
            	}
            	else {
            		Toast.makeText(EventInfoActivity.this, "没有更多数据！", Toast.LENGTH_SHORT).show();
            	}
            } else {
            	Toast.makeText(EventInfoActivity.this, evtInfoResp.getResultMsg(), Toast.LENGTH_SHORT).show();
            }
            // Reached after either branch of the result check, so the dialog closes whether or not
            // the server reported success.
            progressDialog.dismiss();
        }

        @Override
        public void onError(String errorMsg, String url, int actionId) {
            Toast.makeText(EventInfoActivity.this, "服务器连接失败，请稍后尝试",
                    Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }

        @Override
        public void onRequest() {
            System.out.println("request send...");
        }
    };
    
    /**
     * Binds each TaskInst to an item_evt_info row, reading positions straight from the shared list
     * it was given.
     */
    class ListViewAdapter extends BaseAdapter {

    	private Context mContext;
    	private ArrayList<TaskInst> mList;

    	public ListViewAdapter(ArrayList<TaskInst> mList, Context mContext) {
    		this.mList = mList;
    		this.mContext = mContext;
    	}

    	@Override
    	public int getCount() {
    		return mList == null ? 0 : mList.size();
    	}

    	@Override
    	public Object getItem(int position) {
    		return mList == null ? null : mList.get(position);
    	}
    	
    	@Override
    	public long getItemId(int position) {
    		return position;
    	}
    	
    	/**
    	 * Marker icons cycle by row position. For example, position 4 gives 4 % 3 = 1, which is
    	 * t2.
    	 */
    	private int[] icons = new int[] {R.drawable.t1, R.drawable.t2, R.drawable.t3};

    	@Override
    	public View getView(final int position, View convertView, ViewGroup parent) {
    		ListViewHolder listViewHolder = null;
    		// Rows are inflated once and their child views cached in the tag. A recycled row takes
    		// its holder from the tag instead of searching the view tree again.
    		if (convertView == null) {
    			convertView = LayoutInflater.from(mContext).inflate(
    					R.layout.item_evt_info, null, false);
    			listViewHolder = new ListViewHolder();

    			listViewHolder.userPhoto = (RoundedImageView) convertView
    					.findViewById(R.id.photo_iv);
    			listViewHolder.userName = (TextView) convertView
    					.findViewById(R.id.user_name);
    			listViewHolder.createDate = (TextView) convertView
    					.findViewById(R.id.create_date);
    			listViewHolder.title = (TextView) convertView
    					.findViewById(R.id.group_title);
    			listViewHolder.gv = (NoscrollbarGridView) convertView
    					.findViewById(R.id.gv_group);
    			listViewHolder.start = (ImageView)convertView.findViewById(R.id.start);
    			
    			convertView.setTag(listViewHolder);
    		} else {
    			listViewHolder = (ListViewHolder) convertView.getTag();
    		}
    		// Every field is set on each bind, because a recycled row still holds the previous
    		// task's values.
    		listViewHolder.start.setImageResource(icons[position%3]);
    		String url = mList.get(position).getHeadPic();
			ImageLoader.getInstance().displayImage(url, listViewHolder.userPhoto);
			listViewHolder.userName.setText(mList.get(position).getStaffName());
			String date = mList.get(position).getEndDate();
			// A null or empty date shows as an empty string. Any other value is reformatted by
			// DateUtil.getTaskFormatDate.
			if(!TextUtils.isEmpty(date)) {
				date = DateUtil.getTaskFormatDate(date);
			}
			else {
				date = "";
			}
			listViewHolder.createDate.setText(date);
			listViewHolder.title.setText(mList.get(position).getTaskComm().toString());

			// A new grid adapter is made on every bind, so a recycled row shows this task's
			// pictures and not those of the task it showed before.
			GirdViewAdapter gvAdapter = new GirdViewAdapter((ArrayList<String>) mList.get(position).getPics(), mContext);
			listViewHolder.gv.setAdapter(gvAdapter);
			// The listener captures the final position of this row, so a tap reads the pictures of
			// the task the row currently shows.
			listViewHolder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int cellPosition, long arg3) {
					// 启动图片浏览器
					Intent intent = new Intent(mContext, ImagePagerActivity.class);
					List<String> pics = mList.get(position).getPics();
					// The viewer opens only when the task has pictures. cellPosition is the tapped cell,
					// used as the starting index into the same URL order the grid shows.
					if(pics != null && pics.size() > 0) {
						String[] urls = pics.toArray(new String[pics.size()]);
						intent.putExtra("image_urls", urls);
						intent.putExtra("image_index", cellPosition);
						mContext.startActivity(intent);
					}
				}
			});

    		return convertView;
    	}
    }

    private class ListViewHolder {
    	public RoundedImageView userPhoto;
    	public TextView userName;
    	public TextView createDate;
    	public TextView title;
    	public NoscrollbarGridView gv;
    	public ImageView start;
    }
    
    /**
     * Feeds one task's picture URLs to the thumbnail grid, one image cell per URL.
     */
    class GirdViewAdapter extends BaseAdapter {
    	private Context gvContext;
    	private ArrayList<String> gvList;

    	public GirdViewAdapter(ArrayList<String> gvList, Context gvContext) {
    		this.gvList = gvList;
    		this.gvContext = gvContext;
    	}

    	@Override
    	public int getCount() {
    		// A null URL list gives an empty grid.
    		return gvList == null ? 0 : gvList.size();
    	}

    	@Override
    	public Object getItem(int position) {
    		return gvList!= null ?  gvList.get(position): null ;
    	}

    	@Override
    	public long getItemId(int position) {
    		return position;
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		GridViewHolder girdViewHolder;
    		if (convertView == null) {
    			convertView = LayoutInflater.from(gvContext).inflate(
    					R.layout.photowall_item, null, false);
    			girdViewHolder = new GridViewHolder();

    			girdViewHolder.iv = (ImageView) convertView
    					.findViewById(R.id.scaleImg);

    			convertView.setTag(girdViewHolder);
    		} else {
    			girdViewHolder = (GridViewHolder) convertView.getTag();
    		}

    		final String url = gvList.get(position);
    		// The stub shown while loading, the image for an empty URI and the image on failure
    		// are all empty_photo. Images are cached in memory and on disc and decoded as RGB_565.
    		DisplayImageOptions options = new DisplayImageOptions.Builder()
    				.showStubImage(R.drawable.empty_photo)
    				.showImageForEmptyUri(R.drawable.empty_photo)
    				.showImageOnFail(R.drawable.empty_photo).cacheInMemory()
    				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

    		ImageLoader.getInstance().displayImage(url, girdViewHolder.iv,
    				options);

    		return convertView;
    	}
    }

	private class GridViewHolder {

		public ImageView iv;
	}
}
