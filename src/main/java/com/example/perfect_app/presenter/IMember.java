/*
 * Declares four member operations: personal registration, group registration, login and member QR
 * code. Each is a method that takes a request JSON string and a nested callback whose OnSuccess
 * and OnError take the same bean, so error details are read from the result type itself.
 */
package com.example.perfect_app.presenter;

import com.example.perfect_app.result.LoginResultBean;
import com.example.perfect_app.result.RegistResultBean;
import com.example.perfect_app.result.ZxingResult;

public interface IMember {

    //个人注册
    interface IPersonRegist{
        void OnSuccess(RegistResultBean res);
        void OnError(RegistResultBean result);
    }
    /**
     * Every operation declares throws Exception, so a caller must handle a thrown exception as
     * well as OnError.
     */
    void PersonRegist(String reqJson, IPersonRegist iCall) throws Exception;

    //集团注册
    interface IGroupRegist{
        void OnSuccess(RegistResultBean res);
        void OnError(RegistResultBean result);
    }
    void GroupRegist(String reqJson, IGroupRegist iCall) throws Exception;

    //登录
    interface ILoginService {

        void OnSuccess(LoginResultBean res);

        void OnError(LoginResultBean result);

    }

    void login(String reqJson, ILoginService iCall) throws Exception;

    //生成会员二维码
    interface IMemberQrCodeService {

        void OnSuccess(ZxingResult res);

        void OnError(ZxingResult result);

    }

    void getMemberQrCode(String reqJson, IMemberQrCodeService iCall) throws Exception;


}
