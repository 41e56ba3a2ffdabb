package com.welvitor.zsmartcc.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.yh.materialdialoglibrary.MaterialDialog;
import com.welvitor.zsmartcc.sc.R;

/**
 * Wraps a MaterialDialog that shows a loading layout. The dialog is built once in the constructor,
 * so show, cancel and setContent all act on the same instance and can be called repeatedly.
 */
public class NetProgressDialog {

    private Context mContext;
    private MaterialDialog mMaterialDialog;

    public NetProgressDialog(Context context){
        mContext = context;
        initDialog();
    }

    public void cancel(){
        if (mMaterialDialog != null){
            mMaterialDialog.dismiss();
        }
    }

    public MaterialDialog getDialog(){
        return mMaterialDialog;
    }

    private void initDialog(){
       mMaterialDialog = new MaterialDialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_material_load, null);
        mMaterialDialog.setContentView(view);
    }

    /**
     * Sets the message on the dialog built in initDialog.
     */
    public void setContent(CharSequence message){
        mMaterialDialog.setMessage(message);
    }

    public void show(){
        if (mMaterialDialog != null){
            mMaterialDialog.show();
        }
    }
}
