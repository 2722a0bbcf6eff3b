/*
 * Copies a user profile from a server response into SharedPreferences, storing every value as a
 * string under fixed keys, most named after their response fields. It also stores a few derived
 * entries: a hyphen-joined region name, a full avatar address and string forms of two non-string
 * fields. All writes go through one editor and land together on commit. The response and its
 * respBody must be non-null, or the first field access throws.
 */
package com.example.perfect_app.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.example.perfect_app.result.MyInfoDetailResult;

public class UserAcount {
    public static void  KeepPerMes(SharedPreferences sp, MyInfoDetailResult myInfoDetailResult){
        // Edits are buffered here and only become visible to readers after the commit at the end.
        SharedPreferences.Editor et = sp.edit();
        et.putString("birthday", myInfoDetailResult.respBody.birthday);
        et.putString("accountChangeable", myInfoDetailResult.respBody.accountChangeable);
        et.putString("contanctName", myInfoDetailResult.respBody.contanctName);
        et.putString("contractDept", myInfoDetailResult.respBody.contractDept);
        et.putString("contractPhone", myInfoDetailResult.respBody.contractPhone);
        et.putString("contractMobile", myInfoDetailResult.respBody.contractMobile);
        et.putString("contractEmail", myInfoDetailResult.respBody.contractEmail);
        et.putString("province", myInfoDetailResult.respBody.province);
        et.putString("city", myInfoDetailResult.respBody.city);
        et.putString("district", myInfoDetailResult.respBody
            .district);
        et.putString("businessScope", myInfoDetailResult.respBody.businessScope);
        et.putString("businessScopeName", myInfoDetailResult.respBody.businessScopeName);
        et.putString("enterpriseNature", myInfoDetailResult.respBody.enterpriseNature);
        et.putString("enterpriseNatureName", myInfoDetailResult.respBody.enterpriseNatureName);
        et.putString("industrycode", myInfoDetailResult.respBody.industrycode);
        et.putString("industrycodeName", myInfoDetailResult.respBody.industrycodeName);
        et.putString("groupPeoplenumber", myInfoDetailResult.respBody.groupPeoplenumber);
        et.putString("groupPeoplenumberName", myInfoDetailResult.respBody.groupPeoplenumberName);
        et.putString("companyAddr", myInfoDetailResult.respBody.companyAddr);
        et.putString("dealerName", myInfoDetailResult.respBody.dealerName);
        // The key is upper-case "ACCOUNT" although the field is account, so readers must use this
        // exact key.
        et.putString("ACCOUNT", myInfoDetailResult.respBody.account);
        // String.valueOf turns the field into text because only putString is used; a null object
        // becomes "null".
        String sex=String.valueOf(myInfoDetailResult.respBody.sex);
        et.putString("sex", sex);
        et.putString("nickName", myInfoDetailResult.respBody.nickName);
        et.putString("provinceName", myInfoDetailResult.respBody.provinceName);
        et.putString("cityName", myInfoDetailResult.respBody.cityName);
        et.putString("districtName", myInfoDetailResult.respBody.districtName);
        // Joins display names, e.g. "A", "B", "C" gives "A-B-C"; a null part becomes "null"
        // through string concatenation.
        String adress=myInfoDetailResult.respBody.provinceName+"-"+myInfoDetailResult.respBody.cityName+"-"+myInfoDetailResult.respBody.districtName;
        et.putString("adress", adress);
        et.putString("detailAddress", myInfoDetailResult.respBody.detailAddress);
        et.putString("homeTel", myInfoDetailResult.respBody.homeTel);
        et.putString("idCardType", myInfoDetailResult.respBody.idCardType);
        et.putString("idCardNum", myInfoDetailResult.respBody.idCardNum);
        et.putString("qq", myInfoDetailResult.respBody.qq);
        et.putString("weixin", myInfoDetailResult.respBody.weixin);
        et.putString("headUrl", myInfoDetailResult.respBody.headUrl);
        // Stores headUrl prefixed with a fixed image host, while the raw relative value stays
        // under "headUrl".
        et.putString("headPic","http://shop.example/img1/"+myInfoDetailResult.respBody.headUrl);
       String isphone=String.valueOf(myInfoDetailResult.respBody.isMobileVali);
        et.putString("isphone",isphone);
        // Only a non-empty number is written, so an empty or null mobileNum leaves any previously
        // stored value in place.
        if (!TextUtils.isEmpty(myInfoDetailResult.respBody.mobileNum)){
            et.putString("mobileNum",myInfoDetailResult.respBody.mobileNum);
        }
        // commit writes synchronously on the calling thread.
        et.commit();
    }
}
