/*
 * Lets a signed-in user publish a second-hand goods listing. On creation the screen asks the
 * server for goods categories. The reply fills an action sheet, and picking an entry puts the
 * category name in the class field's text and the category id in its tag. The publish button
 * checks that all seven fields are filled and the phone number is valid, then posts the listing.
 * Both requests share one listener, which tells the replies apart by action id (3 for categories,
 * 4 for publishing). The progress dialog is shown on tap and dismissed on a validation failure, on
 * the publish reply, on any network error and in onDestroy.
 */
package com.welvitor.zsmartcc.sc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.welvitor.zsmartcc.sc.domain.GoodsType;
import com.welvitor.zsmartcc.sc.domain.req.BaseReq;
import com.welvitor.zsmartcc.sc.domain.req.SecHandPubReq;
import com.welvitor.zsmartcc.sc.domain.resp.BaseResp;
import com.welvitor.zsmartcc.sc.domain.resp.GoodTypeResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.utils.ValidateHelper;
import com.welvitor.zsmartcc.widget.ActionSheetDialog;
import com.welvitor.zsmartcc.widget.BaseActivity;
import com.welvitor.zsmartcc.widget.CustomProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecondHandReqActivity extends BaseActivity {
    /**
     * Action id sent with the category request, so the shared listener sends its reply to the
     * category branch.
     */
    private static final int SEC_HAND_CLASS = 3;
    /**
     * Action id for the publish request; its reply decides whether the screen closes.
     */
    private static final int SEC_HAND_REQ = 4;

    /**
     * Built once in onCreate and given items only when the category reply arrives, so tapping the
     * class field before then opens it with no categories added.
     */
    private ActionSheetDialog secHandClassSheet;
    private TextView secHandReqBtn;

    private EditText etTitle;
    private EditText etDesc;
    private EditText etPrice;
    /**
     * Holds the chosen category name as its text and the category id as its tag; the publish
     * request sends the tag.
     */
    private TextView tvClass;
    private EditText etAddress;
    private EditText etContact;
    private EditText etMobile;

    /**
     * Shared by the publish click handler, the listener and onDestroy.
     */
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_hand_req_new);

        progressDialog = CustomProgressDialog.createDialog(SecondHandReqActivity.this);
        progressDialog.setMessage("正在发布...");

        ImageButton backBtn = (ImageButton) findViewById(R.id.sec_hand_req_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etTitle = (EditText) findViewById(R.id.sec_hand_req_title);
        etDesc = (EditText) findViewById(R.id.sec_hand_req_desc);
        etPrice = (EditText) findViewById(R.id.sec_hand_req_price);
        etAddress = (EditText) findViewById(R.id.sec_hand_req_address);
        etContact = (EditText) findViewById(R.id.sec_hand_req_contact);
        etMobile = (EditText) findViewById(R.id.sec_hand_req_mobile);

        tvClass = (TextView) findViewById(R.id.sec_hand_class);
        tvClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is assigned further down in onCreate, which finishes before any click
                // can be delivered, so the reference is set by the time this runs.
                secHandClassSheet.show();
            }
        });

        secHandClassSheet = new ActionSheetDialog(this)
                .builder()
                .setTitle("请选择分类")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);

        // A fresh BaseReq, with nothing set on it here, is serialized as the whole body of the
        // category lookup.
        BaseReq baseReq = new BaseReq();

        // The controller is kept so onDestroy can cancel it; the publish request later overwrites
        // this field, so onDestroy cancels whichever request was started last.
        mLoadController = RequestManager.getInstance().post(Config.BASE_URL + "stm/getGoodsType",
                JSON.toJSONString(baseReq),
                requestListener, SEC_HAND_CLASS);


        secHandReqBtn = (TextView) findViewById(R.id.sec_hand_req_btn);
        secHandReqBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown before validation, so each early exit below has to dismiss it again.
                progressDialog.show();
                try {

                    // Both ids come from the user info held by the base class and are sent
                    // unchanged.
                    String ccId = getDataReference().getUserInfo().getCcId();
                    String userId = getDataReference().getUserInfo().getUserId();
                    String title = etTitle.getText().toString();
                    String desc = etDesc.getText().toString();
                    String price = etPrice.getText().toString();
                    // This is the displayed class name and is only checked for emptiness. The id
                    // that gets sent is read from the tag below.
                    String className = tvClass.getText().toString();
                    String address = etAddress.getText().toString();
                    String contact = etContact.getText().toString();
                    String phone = etMobile.getText().toString();

                    // All seven fields must be non-empty. A field holding only spaces still
                    // passes, because TextUtils.isEmpty checks only for null or zero length.
                    if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc) && !TextUtils.isEmpty(price)
                            && !TextUtils.isEmpty(className) && !TextUtils.isEmpty(address)
                            && !TextUtils.isEmpty(contact) && !TextUtils.isEmpty(phone)){
                        // The phone format is checked only after completeness, so a half-filled
                        // form gets the fill-in message rather than the phone message.
                        if(ValidateHelper.isPhone(phone)){
                            //发送请求
                            SecHandPubReq reqParam = new SecHandPubReq();
                            reqParam.setCcId(ccId);
                            reqParam.setPublishPersonId(userId);
                            reqParam.setTitle(title);
                            reqParam.setDesc(desc);
                            reqParam.setPrice(price);
                            reqParam.setClassId(tvClass.getTag().toString());
                            reqParam.setAddress(address);
                            reqParam.setContactPerson(contact);
                            reqParam.setContactPhone(phone);
                            // Every listing published from this screen is sent with type "2".
                            reqParam.setType("2");

                            String url = Config.BASE_URL+ "stm/addGoods";
                            // The reply comes back to requestListener under SEC_HAND_REQ, and that
                            // branch dismisses the dialog.
                            mLoadController = RequestManager.getInstance().post(url, JSON.toJSONString(reqParam),
                                    requestListener, SEC_HAND_REQ);
                        }else{
                            progressDialog.dismiss();
                            Toast.makeText(SecondHandReqActivity.this, "手机号码不合法", Toast.LENGTH_SHORT).show();
                        }


                    }else{
                        progressDialog.dismiss();
                        Toast.makeText(SecondHandReqActivity.this, "请把信息填写完整!", Toast.LENGTH_SHORT).show();
                    }


                }catch (Exception e){
                    e.printStackTrace();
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
        // Dismissed here so the dialog window does not outlive the activity.
        progressDialog.dismiss();
        super.onDestroy();
    }

    private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {
        @Override
        public void onSuccess(String response, String url, int actionId) {
            switch (actionId){
                case SEC_HAND_CLASS :
                    GoodTypeResp goodTypeResp =  JSON.parseObject(response, GoodTypeResp.class);
                    // An empty body or a reply without a type list leaves the sheet without items.
                    if (goodTypeResp == null || goodTypeResp.getGoodsTypeList() == null) {
                        break;
                    }
                    final List<GoodsType> mGoodsTypes = goodTypeResp.getGoodsTypeList();
                    // Keys are category ids and values are names. If two entries share an id, the
                    // later name wins, and a HashMap does not keep the server's list order.
                    Map<String, String> mGoodsTypeMap = new HashMap<String, String>();
                    for(int i =0; i < mGoodsTypes.size(); i++){
                        mGoodsTypeMap.put(mGoodsTypes.get(i).getShClassId(), mGoodsTypes.get(i).getName());
                    }
                    secHandClassSheet.addSheetItems(mGoodsTypeMap, ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(ActionSheetDialog.SheetItem sheetItem) {
                                    // The visible name goes to the text and the id to the tag; the
                                    // publish click sends the tag.
                                    tvClass.setText(sheetItem.name);
                                    tvClass.setTag(sheetItem.key);
                                }
                            });
                    break;
                case SEC_HAND_REQ:
                    BaseResp reqResp = JSON.parseObject(response, BaseResp.class);
                    // Result 0 means the listing was published and the screen closes; any other
                    // result shows the server's message and keeps the form for another try.
                    if (reqResp.getResult() == 0) {
                        Toast.makeText(SecondHandReqActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(SecondHandReqActivity.this, reqResp.getResultMsg(), Toast.LENGTH_SHORT).show();
                    }
                    // Runs after either branch; in the success case finish() has already been
                    // called, and onDestroy dismisses the dialog again.
                    progressDialog.dismiss();
                    break;
            }
        }

        @Override
        public void onRequest() {

        }

        @Override
        public void onError(String errorMsg, String url, int actionId) {
            // Handles both action ids the same way, so a failed category load also shows the
            // connection toast and dismisses the dialog even if it was never shown.
            progressDialog.dismiss();
            Toast.makeText(SecondHandReqActivity.this, "服务器连接失败，请稍后尝试", Toast.LENGTH_SHORT).show();
        }
    };


}
