/*
 * Collects a new second-hand listing and publishes it in two server steps. onCreate loads the
 * goods classes into an action sheet (SEC_HAND_CLASS) and binds the photo grid to
 * selectedImageList, which ends with an add-photo placeholder; tapping it opens
 * MutilImageWallActivity, and onActivityResult inserts the picked items before that placeholder.
 * The publish button uploads the photo files (BATCH_UPLOAD); that reply, parsed as a list of
 * UploadImgResp, is checked together with the form fields and sent in an addGoods post
 * (SEC_HAND_PUB). Every reply goes through requestListener, switched on the action id, and the
 * latest request is held in mLoadController.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.welvitor.zsmartcc.sc.adapter.ImagePubGvAdapter;
import com.welvitor.zsmartcc.sc.domain.GoodsType;
import com.welvitor.zsmartcc.sc.domain.ImageItem;
import com.welvitor.zsmartcc.sc.domain.req.BaseReq;
import com.welvitor.zsmartcc.sc.domain.req.SecHandPubReq;
import com.welvitor.zsmartcc.sc.domain.resp.BaseResp;
import com.welvitor.zsmartcc.sc.domain.resp.GoodTypeResp;
import com.welvitor.zsmartcc.sc.domain.resp.UploadImgResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.utils.ValidateHelper;
import com.welvitor.zsmartcc.widget.ActionSheetDialog;
import com.welvitor.zsmartcc.widget.BaseActivity;
import com.welvitor.zsmartcc.widget.CustomProgressDialog;
import com.welvitor.zsmartcc.widget.NoscrollbarGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecondHandPublishActivity extends BaseActivity {
    private TextView secHandPubBtn;
    
    private NoscrollbarGridView gv;
    private ImagePubGvAdapter gvAdapter;
    /**
     * The last entry is the placeholder added in onCreate, so real photos are the first size()-1
     * items; two photos give a size of 3.
     */
    private List<ImageItem> selectedImageList = new ArrayList<ImageItem>();

    /**
     * SELECT_PHOTO is the activity request code; the other three are action ids passed to
     * RequestManager and switched on in requestListener.
     */
    private final static int SELECT_PHOTO = 1;
    private final static int BATCH_UPLOAD = 2;
    private final static int SEC_HAND_CLASS = 3;
    private final static int SEC_HAND_PUB = 4;
    
    private CustomProgressDialog progressDialog;
    
    private EditText etTitle;
    private EditText etDesc;
    private EditText etPrice;
    private TextView tvClass;
    private EditText etAddress;
    private EditText etContact;
    private EditText etMobile;
    
    /**
     * Built with no items in onCreate; its items are added only in the SEC_HAND_CLASS reply.
     */
    private ActionSheetDialog secHandClassSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_hand_pub_new);    
        
        progressDialog = CustomProgressDialog.createDialog(this);
        progressDialog.setMessage("正在发布...");
        
        ImageButton backBtn = (ImageButton)findViewById(R.id.sec_hand_pub_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }

        });
        
        etTitle = (EditText)findViewById(R.id.sec_hand_title);
        etDesc = (EditText)findViewById(R.id.sec_hand_desc);
        etPrice = (EditText)findViewById(R.id.sec_hand_price);
        etAddress = (EditText)findViewById(R.id.sec_hand_address);
        etContact = (EditText)findViewById(R.id.sec_hand_contact);
        etMobile = (EditText)findViewById(R.id.sec_hand_mobile);
        
        tvClass = (TextView)findViewById(R.id.sec_hand_class);
        tvClass.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// The sheet is assigned just below this listener, before any tap can run it.
				secHandClassSheet.show();
				
			}
        	
        });
        
        secHandClassSheet = new ActionSheetDialog(this)
		.builder()
		.setTitle("请选择分类")
		.setCancelable(false)
		.setCanceledOnTouchOutside(false);
        
        BaseReq baseReq = new BaseReq();
        // Sent at start; onError for this action only shows a toast and nothing retries it.
        mLoadController = RequestManager.getInstance().post(Config.BASE_URL + "stm/getGoodsType", JSON.toJSONString(baseReq), requestListener, SEC_HAND_CLASS);
        
        secHandPubBtn = (TextView)findViewById(R.id.sec_hand_pub_btn);
        secHandPubBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Because the placeholder is counted, a size of 1 means no real photo has been
                // chosen.
                if(selectedImageList.isEmpty() || selectedImageList.size() <= 1) {
                    Toast.makeText(SecondHandPublishActivity.this, "请添加图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog stays open across both the upload and the publish request. It is
                // dismissed on a failed field check, on an upload or publish error, on an upload
                // reply that cannot be used, or after publish succeeds.
                progressDialog.show();
                String url = Config.BASE_RES_URL + "ImageUpload";
                RequestMap map = new RequestMap();
                // 最后一项是添加图片的占位项，不上传
                for(int i = 0; i < selectedImageList.size() - 1; i++) {
                    String filePath = selectedImageList.get(i).sourcePath;
                    File photoFile = new File(filePath);
                    if(photoFile.exists() && photoFile.length() > 0){
                        // Keys are fileField_ plus the list index, and missing or empty files are
                        // skipped: for [a, b, placeholder] with b's file missing, only fileField_0
                        // is sent.
                        map.put("fileField_" + i, photoFile);
                    }
                }
                // The form fields are checked only once this upload reply arrives, in the
                // BATCH_UPLOAD branch.
                mLoadController = RequestManager.getInstance().upload(url, map, requestListener, BATCH_UPLOAD);   

            }

        });

        gv = (NoscrollbarGridView)findViewById(R.id.sec_hand_image_gv);
        // The placeholder item, with isSelected false, is added before the adapter is created so
        // it is the grid's last cell.
        ImageItem t = new ImageItem();
        t.isSelected = false;
        selectedImageList.add(t);
        gvAdapter = new ImagePubGvAdapter(this, selectedImageList);
        gv.setAdapter(gvAdapter);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // Only the placeholder cell opens the picker; taps on photo cells do nothing here.
                if (position == selectedImageList.size() - 1) {
                    Intent intent = new Intent(SecondHandPublishActivity.this, MutilImageWallActivity.class);
                    // total is the count of real photos already chosen, excluding the placeholder.
                    intent.putExtra("total", selectedImageList.size() -1);
                    // flag is the negation of ImageItem.hasSelected over the current list.
                    intent.putExtra("flag", !ImageItem.hasSelected(selectedImageList));
                    startActivityForResult(intent, SELECT_PHOTO);
                }
            }
        });        
    }
    
    @Override
    protected void onDestroy() {
        // A publish still waiting for its reply is cancelled, so its callbacks never reach this
        // closed screen and its dialog.
        if (mLoadController != null) {
            mLoadController.cancel();
        }
        progressDialog.dismiss();
        super.onDestroy();
    }

    //请求数据回调接口
    private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {
        @Override
        public void onSuccess(String response, String url, int actionId) {
            // No default case, so any other action id is ignored.
            switch (actionId) {
            case BATCH_UPLOAD:                	
                try {
                    // Passed unchanged into the publish request as shImages; a reply that fails to
                    // parse jumps to the catch below.
                    List<UploadImgResp> pics = JSON.parseArray(response, UploadImgResp.class);
                    
                    // 获取参数
                    String ccId = getDataReference().getUserInfo().getCcId();
                    String userId = getDataReference().getUserInfo().getUserId();
                    String title = etTitle.getText().toString();
                    String desc = etDesc.getText().toString();
                    String price = etPrice.getText().toString();
                    String className = tvClass.getText().toString();
                    String address = etAddress.getText().toString();
                    String contact = etContact.getText().toString();
                    String phone = etMobile.getText().toString();
                    
                    // 参数校验
                    if(TextUtils.isEmpty(title) || 
                    		TextUtils.isEmpty(desc) ||
                    	    TextUtils.isEmpty(price) ||
                    	    TextUtils.isEmpty(className) ||
                    	    TextUtils.isEmpty(address) ||
                    	    TextUtils.isEmpty(contact) ||
                    	    TextUtils.isEmpty(phone)) {
                    	// An empty field ends the publish here, and the image records returned by
                    	// the upload are dropped.
                    	progressDialog.dismiss();
                    	Toast.makeText(SecondHandPublishActivity.this, "请把信息填写完整!", Toast.LENGTH_SHORT).show();
                    	return;
                    }
                    
                    // 校验手机号码
                    if(!ValidateHelper.isPhone(phone)) {
                    	// The phone format rule is whatever ValidateHelper.isPhone applies.
                    	progressDialog.dismiss();
                    	Toast.makeText(SecondHandPublishActivity.this, "手机号码不合法", Toast.LENGTH_SHORT).show();
                    	return;
                    }
                    
                    // 发布
                    SecHandPubReq reqParam = new SecHandPubReq();
                    reqParam.setCcId(ccId);
                    reqParam.setPublishPersonId(userId);
                    reqParam.setTitle(title);
                    reqParam.setDesc(desc);
                    reqParam.setPrice(price);
                    // The class id comes from the tag set when a sheet item is picked; the text
                    // checked above is only the shown name.
                    reqParam.setClassId(tvClass.getTag().toString());
                    reqParam.setAddress(address);
                    reqParam.setContactPerson(contact);
                    reqParam.setContactPhone(phone);
                    reqParam.setShImages(pics);
                    reqParam.setType("1");
                    
                    System.out.println(JSON.toJSONString(reqParam));
                    
                    String url2 = Config.BASE_URL + "stm/addGoods";
                    // Replaces the upload in mLoadController, so onDestroy cancels this publish
                    // request.
                    mLoadController = RequestManager.getInstance().post(url2, JSON.toJSONString(reqParam), requestListener, SEC_HAND_PUB);
                } catch(Exception e) {
                    e.printStackTrace();
                    // An upload reply that is not a list of image records, or any step above that
                    // throws, ends the publish here.
                    progressDialog.dismiss();
                    Toast.makeText(SecondHandPublishActivity.this, "发布失败，请稍后尝试", Toast.LENGTH_SHORT).show();
                }
                break;
            case SEC_HAND_CLASS:                	
                try {
                	GoodTypeResp goodTypeResp = JSON.parseObject(response, GoodTypeResp.class);
                	List<GoodsType> mGoodsTypes = goodTypeResp.getGoodsTypeList();
                	Map<String, String> mGoodsTypeMap = new HashMap<String, String>();
                	// 初始化
                	for(int i = 0; i < mGoodsTypes.size(); i++) {
                		// Keyed by shClassId, so a duplicate id keeps the name of its last
                		// occurrence.
                		mGoodsTypeMap.put(mGoodsTypes.get(i).getShClassId(), mGoodsTypes.get(i).getName());
                	}

                	secHandClassSheet.addSheetItems(mGoodsTypeMap, ActionSheetDialog.SheetItemColor.Blue,
        					new ActionSheetDialog.OnSheetItemClickListener() {
        						@Override
        						public void onClick(ActionSheetDialog.SheetItem item) {
        							// The name is shown to the user while the key is kept as the
        							// tag for the publish request's class id.
        							tvClass.setText(item.name);
        							tvClass.setTag(item.key);
        						}

        					});
                } catch(Exception e) {
                    // A class reply that fails to parse only prints the trace; the sheet gets no
                    // items.
                    e.printStackTrace();
                }
                break;
            case SEC_HAND_PUB:
            	// The dialog is dismissed after either outcome, including after finish() on
            	// success.
            	BaseResp pubResp = JSON.parseObject(response, BaseResp.class);
            	if (pubResp.getResult() == 0) {
            		Toast.makeText(SecondHandPublishActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
            		SecondHandPublishActivity.this.finish();
            	} else {
            		Toast.makeText(SecondHandPublishActivity.this, pubResp.getResultMsg(), Toast.LENGTH_SHORT).show();
            	}
            	progressDialog.dismiss();
            }
        }

        @Override
        public void onRequest() {

        }

        @Override
        public void onError(String errorMsg, String url, int actionId) {
        	// A class-list failure leaves the dialog alone, since no dialog was shown for that
        	// request.
        	if (actionId == BATCH_UPLOAD || actionId == SEC_HAND_PUB) {
        		progressDialog.dismiss();
        	}
        	Toast.makeText(SecondHandPublishActivity.this, "服务器连接失败，请稍后尝试", Toast.LENGTH_SHORT).show();
        }
    };
    

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing changes when the result carries no IMAGE_DATA_LIST extra.
        if (data == null || data.getSerializableExtra("IMAGE_DATA_LIST") == null) {
            return;
        }
        List<ImageItem> t = (List<ImageItem>) data.getSerializableExtra("IMAGE_DATA_LIST");
        // Only SELECT_PHOTO is handled; a result code other than RESULT_SELECT still adds the
        // returned items, just without removing any first.
        switch (requestCode) {
            case SELECT_PHOTO:
                // With result code 2, items whose isSelected is true are removed before the new
                // ones are added. The placeholder has isSelected false, so it is never removed.
                if (resultCode == MutilImageWallActivity.RESULT_SELECT) {
                    ImageItem.removeSelected(selectedImageList);
                }
                // Inserting at size()-1 keeps the placeholder last: [a, placeholder] plus [b, c]
                // gives [a, b, c, placeholder].
                selectedImageList.addAll(selectedImageList.size() - 1, t);
                gvAdapter.notifyDataSetChanged();
                break;
        }
    }
}
