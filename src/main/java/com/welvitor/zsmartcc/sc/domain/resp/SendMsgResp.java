/*
 * Response body that adds two strings to BaseResp, a registId and a verifiCode, each with a plain
 * getter and setter and no validation.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

public class SendMsgResp extends BaseResp
{
    private String registId;

    private String verifiCode;

    public String getRegistId()
    {
        return registId;
    }

    public void setRegistId(String registId)
    {
        this.registId = registId;
    }

    public String getVerifiCode()
    {
        return verifiCode;
    }

    public void setVerifiCode(String verifiCode)
    {
        this.verifiCode = verifiCode;
    }


}
