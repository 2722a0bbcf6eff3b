/*
 * Groups the presenter entry points as nested one-method interfaces, each declaring throws
 * Exception and returning nothing. A presenter implements only the ones it needs, as
 * IntegrationPresenter does with getMyPointsTeamDetail and MemberPresenter with getMemberQrCode.
 * The view receives the results instead of the caller.
 */
package com.example.perfect_app.presenter;

import com.example.perfect_app.bean.ApkCheckReq;

public class IPresenter {

    /*
    获取版本信息
     */
    public interface CheckApk {
        /**
         * The only entry point here that takes a typed request object, ApkCheckReq; every other
         * method takes a String.
         */
        void CheckApk(ApkCheckReq apkReq) throws Exception;
    }

    /*
    下载版本信息
     */
    public interface DownloadApk {
        void DownloadApk(String requestUrl) throws Exception;
    }

    /*
     * 购物车列表
     * */
    public interface GetShopping {
        void GetShopping(String requestData) throws Exception;
    }
    /*
     * 预约服务
     * */
    public interface BuyService {
        void BuyService(String requestData) throws Exception;
    }

    /*
     * 获取会员二维码
     * */
    public interface getMemberQrCode {
        /**
         * getMemberQrCode and MemberQrCode declare the identical method getMemberQrCode(String),
         * so one class implementing both satisfies them with a single method.
         */
        void getMemberQrCode(String requestData) throws Exception;
    }

    /*
     * 积分团队总业绩
     * */
    public interface getMyPointsTeamDetail {
        void getMyPointsTeamDetail(String requestData) throws Exception;
    }

    /*
     * 会员登录
     * */
    public interface getUser {
        /**
         * Described as member login, yet MemberPresenter exposes Login as its own public method
         * and does not implement this interface.
         */
        void getUser(String requestData) throws Exception;
    }
    /*
     * 商品列表
     * */
    public interface getAllPro {
        void getAllPro(String requestData) throws Exception;
    }
    /*
     * 订单轨迹
     * */
    public interface OrderTrack {
        void OrderTrack(String requestData) throws Exception;
    }
    /*
     * 取消未支付订单 orderlist
     * */
    public interface CancelOrder_WaitPay{
        void CancelOrder_WaitPay(String requestData) throws Exception;
    }
    /*
     * 待支付订单详情
     * */
    public interface OrderDetail_WaitPay {
        void OrderDetail_WaitPay(String requestData) throws Exception;
    }
    /*
     * 订单列表
     * */
    public interface OrderList {
        /**
         * The interface is named OrderList but its method is GetOrderList, so implementers must
         * match the method name, not the interface name.
         */
        void GetOrderList(String requestData) throws Exception;
    }

    /*
     * 删除包裹
     * */
    public interface DeletePackage {
        void DeletePackage(String requestData) throws Exception;
    }
    /*
     * 取消订单
     * */
    public interface Cancel_tid {
        /**
         * The method name CancelOrder differs from the interface name Cancel_tid.
         */
        void CancelOrder(String requestData) throws Exception;
    }
    /*
     * 商城老的订单列表
     * */
    public interface OrderList_Old {
        /**
         * The method name GetOrderList_Old differs from the interface name OrderList_Old.
         */
        void GetOrderList_Old(String requestData) throws Exception;
    }
    /*
     * 会员二维码
     * */
    public interface MemberQrCode {
        void getMemberQrCode(String requestData) throws Exception;
    }
    /*
    * confrim_jicai
    * */
    public interface Confrim_JiCai {
        void Confrim_JiCai(String requestData) throws Exception;
    }
    /*
    * submit_jicai
    * */
    public interface Submit_JiCai {
        void Submit_JiCai(String requestData) throws Exception;
    }
    /*
    * submit_orderPoint
    * */
    public interface Submit_OrderPoint{
        void Submit_OrderPoint(String requestData) throws Exception;
    }
    /*
   * JicaiPay_ByPoint
   * */
    public interface JicaiPay_ByPoint{
        void JicaiPay_ByPoint(String requestData) throws Exception;
    }
    /*
   * JicaiPayBy_Balance
   * */
    public interface JicaiPayBy_Balance{
        void JicaiPayBy_Balance(String requestData) throws Exception;
    }
    /*
   * OffLine_Pay
   * */
    public interface OffLine_Pay{
        void OffLine_Pay(String requestData) throws Exception;
    }
    /*
   * OffLine_Pay_JiCai
   * */
    public interface OffLine_Pay_JiCai{
        void OffLine_Pay_JiCai(String requestData) throws Exception;
    }

    /*
    * 获取留言
    * */
    public interface GetProduct_Evaluations {
        void GetProduct_Evaluations(String requestData) throws Exception;
    }
    /*
     * Add_Product
     * */
    public interface Add_Product {
        void Add_Product(String requestData) throws Exception;
    }
    /*
     * DeleteJiCai
     * */
    public interface DeleteJiCai {
        void DeleteJiCai(String requestData) throws Exception;
    }
}
