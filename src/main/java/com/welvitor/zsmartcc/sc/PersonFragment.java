/*
 * Builds the personal page from three lists: a one-row header with the stored user's picture and
 * code (or a login prompt), a personal menu and a system menu. The header rows live in
 * headPhotoLs, which onCreateView, onResume, onActivityResult and loadUserHead each clear, refill
 * and push to the PhotoAdapter. setLd and setSys must build the menu rows before their
 * SimpleAdapters are attached, and each click handler maps a tapped position back to the row order
 * those methods produce. A Handler receives update-check messages and starts UpdateService once an
 * update is confirmed.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.welvitor.zsmartcc.sc.adapter.PhotoAdapter;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.sc.service.UpdateService;
import com.welvitor.zsmartcc.utils.DataReference;
import com.welvitor.zsmartcc.utils.LoginUtil;
import com.welvitor.zsmartcc.utils.UpdateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonFragment extends Fragment {

	private ListView personLv = null;
	/**
	 * Holds exactly one row keyed "photo" and "name"; the same list instance is handed to adapter,
	 * so every refresh clears and refills it rather than replacing it.
	 */
	private List<Map<String, Object>> headPhotoLs = null;
	private PhotoAdapter adapter = null;
	private List<Map<String, Object>> ld = null;
	private List<Map<String, Object>> syslvd = null;
	private List<Map<String, Object>> serviceld = null;
	private DataReference ref;

	/**
	 * Message codes for mHandler; they share one switch with UpdateUtil.UPDATE_TYPE_NONE, so a
	 * clash between these values and that constant would not compile.
	 */
	private static final int UPDATE_CONFIRMED = 1;
	private static final int VERSION = 10;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_CONFIRMED:
				Intent updateIntent = new Intent(getActivity(),UpdateService.class);
				getActivity().startService(updateIntent);
				break;
			case VERSION:
				// Passes the handler itself so checkVersion can post its answer back into this
				// same switch.
				UpdateUtil.checkVersion(getActivity(), this);
				break;
			case UpdateUtil.UPDATE_TYPE_NONE:
				Toast.makeText(getActivity(), "已经是最新的版本，无需升级",
						Toast.LENGTH_SHORT).show();
				break;

			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent the root's layout parameters from the XML are not applied.
		View view = inflater.inflate(R.layout.fragment_person, null);

		personLv = (ListView) view.findViewById(R.id.person_lv);
		headPhotoLs = new ArrayList<Map<String, Object>>();
		// The adapter keeps a reference to headPhotoLs, so the header rows built below are what it
		// draws.
		adapter = new PhotoAdapter(headPhotoLs, getActivity());
		ref = new DataReference(getActivity());
		LoginResp userInfo = ref.getUserInfo();
		if (userInfo != null) {
			loadUserHead(userInfo);
		} else {
			// The placeholder stores a drawable resource id under "photo", while loadUserHead
			// stores a String, so the adapter receives either type.
			headPhotoLs.clear();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("photo", R.drawable.head);
			map.put("name", "登录/注册");
			headPhotoLs.add(map);
		}
		personLv.setAdapter(adapter);
		personLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Re-read at tap time rather than using the value from view creation, so a user
				// who logged in since creation goes to UserInfoActivity.
				LoginResp userInfo = ref.getUserInfo();
				if (userInfo != null) {
					Intent userInfoIntent = new Intent(getActivity(),
							UserInfoActivity.class);
					startActivity(userInfoIntent);
				} else {
					Intent loginIntent = new Intent(getActivity(),
							LoginActivity.class);
					// Request code 0 is the only code onActivityResult handles.
					startActivityForResult(loginIntent, 0);
				}
			}
		});

		// setLd reads the login state once, here, at view creation. The click switch below uses userInfo,
		// which was read at the same moment, so both see the same menu layout.
		setLd();

		ListView melv = (ListView) view.findViewById(R.id.me_lv);
		melv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Taps on this menu do nothing unless LoginUtil reports a valid login.
				boolean isLogin = LoginUtil.validLogin(getActivity());

				if (isLogin) {
					
					// Positions 0 to 4 are fixed; from 5 on they shift by whether setLd inserted
					// the merchant row. A merchant (type "1") sees 5 merchant, 6 second-hand, 7
					// carpool, 8 express; any other user sees 5 second-hand, 6 carpool, 7 express.
					switch (position) {
					case 0:
						Intent modfiyPwdIntent = new Intent(getActivity(),
								ModifyPwdActivity.class);
						startActivity(modfiyPwdIntent);
						break;
					case 1:
						Intent commentIntent = new Intent(getActivity(),
								MyCommentActivity.class);
						startActivity(commentIntent);
						break;
					case 2:
						((MainActivity) getActivity()).goMsg();
						break;
					case 3:
						Intent intent = new Intent(getActivity(), EventListActivity.class);
						startActivity(intent);
						break;
					case 4:
						Intent serviceOrderIntent = new Intent(getActivity(), ServiceOrderListActivity.class);
						startActivity(serviceOrderIntent);
						break;
					case 5:
						if (userInfo != null && "1".equals(userInfo.getUserType())) {
							Intent merchantIntent = new Intent(getActivity(),MerchantActivity.class);
							startActivity(merchantIntent);
						} else {
							Intent secondIntent = new Intent(getActivity(), MySecondHandActivity.class);
							startActivity(secondIntent);
						}
						break;
					case 6:
						if (userInfo != null && "1".equals(userInfo.getUserType())) {
							Intent secondIntent = new Intent(getActivity(), MySecondHandActivity.class);
							startActivity(secondIntent);
						} else {
							Intent carpoolIntent = new Intent(getActivity(),MyCarPoolListActivity.class);
							startActivity(carpoolIntent);
						}
						break;
					case 7:
						if (userInfo != null && "1".equals(userInfo.getUserType())) {
							Intent carpoolIntent = new Intent(getActivity(),
									MyCarPoolListActivity.class);
							startActivity(carpoolIntent);
						} else {
							Intent expressIntent = new Intent(getActivity(), ExpressActivity.class);
							startActivity(expressIntent);
						}
						break;
					// Row 8 exists only in the merchant layout, which has nine rows.
					case 8:
						if (userInfo != null && "1".equals(userInfo.getUserType())) {
							Intent expressIntent = new Intent(getActivity(), ExpressActivity.class);
							startActivity(expressIntent);
						}
						break;
					}
				}
			}
		});
		// Maps "icon" to iv_icon and "text" to tv_system_title; ld must already be built, which
		// setLd did above.
		SimpleAdapter meAdapter = new SimpleAdapter(getActivity(), ld,
				R.layout.setting_list_item, new String[] { "icon", "text" },
				new int[] { R.id.iv_icon, R.id.tv_system_title });
		melv.setAdapter(meAdapter);

		// Must run before syslvd is handed to the adapter below.
		setSys();

		ListView syslv = (ListView) view.findViewById(R.id.system_lv);
		SimpleAdapter sysAdapter = new SimpleAdapter(getActivity(), syslvd,
				R.layout.setting_list_item, new String[] { "icon", "text" },
				new int[] { R.id.iv_icon, R.id.tv_system_title });
		syslv.setAdapter(sysAdapter);
		syslv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Positions 0 to 3 follow the row order built by setSys: share, feedback, about,
				// update.
				switch (position) {
				case 0:
					// The SDK is initialised on every tap, before the share panel is built.
					ShareSDK.initSDK(getActivity());
					OnekeyShare oks = new OnekeyShare();
					// 关闭sso授权
					oks.disableSSOWhenAuthorize();

					// title标题
					oks.setTitle("银川智慧城市");
					// titleUrl是标题的网络链接
					oks.setTitleUrl("http://www.smartcity.example/");
					// text是分享文本
					oks.setText("share content");
					// url是分享链接
					oks.setUrl("http://www.smartcity.example/");
					// comment是我对这条分享的评论
					oks.setComment("share comment");
					// site是分享此内容的网站名称
					oks.setSite("http://www.smartcity.example/");
					// siteUrl是分享此内容的网站地址
					oks.setSiteUrl("http://www.smartcity.example/");
					oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");

					oks.show(getActivity());
					break;
				case 1:
					Intent submit = new Intent(getActivity(),
							SubmitAdviActivity.class);
					startActivity(submit);
					break;
				case 2:

					Intent intent = new Intent(getActivity(),
							AboutActivity.class);
					startActivity(intent);

					break;
				case 3:
					System.out.println("update");
					// Update results come back through mHandler's VERSION and UPDATE_TYPE_NONE cases.
					UpdateUtil.initUpdate(getActivity(), mHandler);
					break;

				case 4:
					Intent callIntent = new Intent(
							"android.intent.action.DIAL", Uri
									.parse("tel:" + "10000000000"));
					callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					startActivity(callIntent);
					break;
				}
			}
		});

		return view;
	}

	/**
	 * 根据传过来的requestcode判断是哪个intent传过来的值
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// resultCode is not checked, so the header reloads whenever a stored user exists after the
		// login screen closes.
		switch (requestCode) {
		case 0:
			LoginResp userInfo = ref.getUserInfo();
			if (userInfo != null) {
				loadUserHead(userInfo);
			}
			break;
		}
	}

	@Override
	public void onResume() {
		// Runs each time the fragment returns to the foreground, so a logout elsewhere reverts the
		// header to the login placeholder.
		super.onResume();
		LoginResp userInfo = ref.getUserInfo();
		if (userInfo != null) {
			loadUserHead(userInfo);
		} else {
			headPhotoLs.clear();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("photo", R.drawable.head);
			map.put("name", "登录/注册");
			headPhotoLs.add(map);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Replaces the single header row with the user's data; a null head picture becomes "" so
	 * "photo" is always a String here.
	 */
	private void loadUserHead(LoginResp data) {
		headPhotoLs.clear();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("photo", data.getHeadPic() == null ? "" : data.getHeadPic());
		map.put("name", data.getUserCode());
		headPhotoLs.add(map);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds a new list: five fixed rows, a merchant row only for user type "1", then three more,
	 * giving 8 or 9 rows in total.
	 */
	private void setLd() {
		ld = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("icon", R.drawable.key);
		map.put("text", "修改密码");
		ld.add(map);
		map = new HashMap<String, Object>();
		map.put("icon", R.drawable.comment);
		map.put("text", "我的评论");
		ld.add(map);
		map = new HashMap<String, Object>();
		map.put("text", "我的消息");
		map.put("icon", R.drawable.my_msg);
		ld.add(map);
		map = new HashMap<String, Object>();
		map.put("text", "我的拍拍");
		map.put("icon", R.drawable.event_iv);
		ld.add(map);
		map = new HashMap<String, Object>();
		map.put("icon", R.drawable.icon_book);
		map.put("text","我的订单");
		ld.add(map);

		LoginResp userInfo = ref.getUserInfo();
		if (userInfo != null) {
			// Calling equals on the literal keeps a null user type from throwing.
			if ("1".equals(userInfo.getUserType())) {
				map = new HashMap<String, Object>();
				map.put("text", "商户订单");
				map.put("icon", R.drawable.ic_merchant);
				ld.add(map);
			}
		}

		map = new HashMap<String, Object>();
		map.put("text", "我的二手货");
		map.put("icon", R.drawable.icon_second);
		ld.add(map);
		map = new HashMap<String, Object>();
		map.put("text", "我的拼车");
		map.put("icon", R.drawable.icon_carpool);
		ld.add(map);
		map = new HashMap<String, Object>();
		map.put("text", "我的快递");
		map.put("icon", R.drawable.about);
		ld.add(map);
	}

	/**
	 * Builds four rows; the last one shows the installed version name, which stays "" if the
	 * package lookup fails.
	 */
	private void setSys() {
		syslvd = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("text", "分享");
		map.put("icon", R.drawable.share);
		syslvd.add(map);
		map = new HashMap<String, Object>();
		map.put("text", "反馈意见");
		map.put("icon", R.drawable.suggestion);
		syslvd.add(map);
		map = new HashMap<String, Object>();
		map.put("text", "关于我们");
		map.put("icon", R.drawable.about);
		syslvd.add(map);
		map = new HashMap<String, Object>();
		String versionName="";
		try {
			versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		map.put("text", "版本升级   " + versionName);
		map.put("icon", R.drawable.event_iv);
		syslvd.add(map);
	}
}
