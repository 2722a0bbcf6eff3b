/*
 * Copies server responses from login, registration and express tracking into SharedPreferences as
 * string key/value pairs, so other screens can read them later. Login and both registration
 * methods write to the preferences the caller passes in. They share keys such as token, guid,
 * visitCount, status and userType, so whichever runs last sets those keys. Order tracking instead
 * writes to the application-wide MyApplication.sp. Each method batches its puts in one editor and
 * commits once, and keys a method does not write keep their earlier values.
 */
package com.example.perfect_app.util;

import android.content.SharedPreferences;

import com.example.perfect_app.base.MyApplication;
import com.example.perfect_app.bean.ExpressResult;
import com.example.perfect_app.result.LoginResultBean;
import com.example.perfect_app.result.RegistResultBean;
import com.google.gson.Gson;

public class UserKeep {
    public static void KeepPerMes(SharedPreferences sp, LoginResultBean loginResult,String phone,String password) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("token", loginResult.respBody.token);
        edit.putString("guid", loginResult.respBody.guid);
        // Every value is stored as a string, so numeric fields are converted first; for example, a
        // userId of 42 is stored as "42".
        String visitCount = String.valueOf(loginResult.respBody.visitCount);
        edit.putString("visitCount", visitCount);
        edit.putString("userLevel", loginResult.respBody.userLevel);
        edit.putString("userType", loginResult.respBody.userType);
        String userId = Long.toString(loginResult.respBody.userId);
        edit.putString("userId", userId);
        String status = String.valueOf(loginResult.respBody.status);
        edit.putString("status", status);
        edit.putString("ACCOUNT", phone);
        // Drops any previously stored password, leaving only the phone under ACCOUNT.
        edit.remove("PSW");
        // Concatenating with "" stores bindMobileOrNot in its text form, such as "true".
        edit.putString("isphone",""+loginResult.respBody.bindMobileOrNot);
        edit.putString("mobileNum",loginResult.respBody.mobilePhone);
        // The member points and profile fields are written only when the DTO is present and
        // userType is exactly "member" (case-sensitive); otherwise these keys keep the values from
        // any earlier member login.
        if (loginResult.respBody.memberLoginDto != null&&loginResult.respBody.userType.equals("member")) {
            edit.putString("usableAwardPoint", loginResult.respBody.memberLoginDto.bonusPoints);
            edit.putString("teamTotalNumberStr", loginResult.respBody.memberLoginDto.integrationTeam);
            edit.putString("usablePensionPoint", loginResult.respBody.memberLoginDto.endowmentPoints);
            edit.putString("memberPoint", loginResult.respBody.memberLoginDto.empiricalValue);
            edit.putString("qRCodeUrl", loginResult.respBody.memberLoginDto.qRCodeUrl);
            edit.putString("levelName", loginResult.respBody.memberLoginDto.memberClass);
            edit.putString("nickName", loginResult.respBody.memberLoginDto.nickName);
            edit.putString("marketUrl", loginResult.respBody.memberLoginDto.marketUrl);
        }
        // commit writes all the batched puts synchronously on the calling thread.
        edit.commit();
    }


    /**
     * Uses the global MyApplication.sp rather than a parameter, so that field must already be set
     * when this runs.
     */
    public static void KeepOrderTrack(ExpressResult expressRe) {
        SharedPreferences.Editor edit = MyApplication.sp.edit();
        edit.putString("comName",expressRe.respBody.comName);
        edit.putString("no",expressRe.respBody.no);
        edit.putString("tid",expressRe.respBody.tid);
        edit.putString("wuliu_status",expressRe.respBody.tradestatus);
        // SharedPreferences cannot hold objects, so the message data is stored as a JSON string
        // under "tag", and readers must parse it back with Gson.
        Gson gson =new Gson();
        String s =gson.toJson(expressRe.respBody.message);
        edit.putString("tag",s);
        edit.commit();
    }


    /**
     * Unlike login, there is no userType check, and userId is taken from memberLoginDto. When the
     * DTO is null, no userId is written and any previous one stays.
     */
    public static void SaveRegistBack_Person(SharedPreferences sp, RegistResultBean registResultBean) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("token", registResultBean.respBody.token);
        edit.putString("guid", registResultBean.respBody.guid);
        String visitCount = String.valueOf(registResultBean.respBody.visitCount);
        String status = String.valueOf(registResultBean.respBody.status);
        edit.putString("visitCount", visitCount);
        edit.putString("status", status);
        edit.putString("userLevel", registResultBean.respBody.userLevel);
        edit.putString("userType", registResultBean.respBody.userType);
        if(registResultBean.respBody.memberLoginDto!=null) {
            edit.putString("usableAwardPoint", registResultBean.respBody.memberLoginDto.bonusPoints);
            edit.putString("teamTotalNumberStr", registResultBean.respBody.memberLoginDto.integrationTeam);
            edit.putString("usablePensionPoint", registResultBean.respBody.memberLoginDto.endowmentPoints);
            edit.putString("memberPoint", registResultBean.respBody.memberLoginDto.empiricalValue);
            edit.putString("qRCodeUrl", registResultBean.respBody.memberLoginDto.qRCodeUrl);
            edit.putString("levelName", registResultBean.respBody.memberLoginDto.memberClass);
            edit.putString("nickName", registResultBean.respBody.memberLoginDto.nickName);
            edit.putString("marketUrl", registResultBean.respBody.memberLoginDto.marketUrl);
            edit.putString("userId", registResultBean.respBody.memberLoginDto.userId);
        }
        edit.commit();
    }

    /**
     * Writes only the shared session keys, so userLevel, userId and the member fields keep
     * whatever values they held before.
     */
    public static void SaveRegistBack_Group(SharedPreferences sp, RegistResultBean registResultBean) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("token", registResultBean.respBody.token);
        edit.putString("guid", registResultBean.respBody.guid);
        String visitCount = String.valueOf(registResultBean.respBody.visitCount);
        String status = String.valueOf(registResultBean.respBody.status);
        edit.putString("visitCount", visitCount);
        edit.putString("status", status);
        edit.putString("userType", registResultBean.respBody.userType);
        edit.commit();
    }
}
