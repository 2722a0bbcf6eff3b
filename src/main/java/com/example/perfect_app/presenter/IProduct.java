/*
 * Product-detail contract with two callback operations, AddProduct for adding to the cart and
 * GetEvaluations for reviews. Each takes request JSON and reports success and failure with the
 * same result type.
 */
package com.example.perfect_app.presenter;

import com.example.perfect_app.bean.ProductEvaluateRes;
import com.example.perfect_app.result.AddCartResult;

/**
 * 商品详情的接口
 */
public interface IProduct {

    //添加商品到购物车
    interface IAddProductService {

        void OnSuccess(AddCartResult res);

        void OnError(AddCartResult result);

    }

    void AddProduct(String reqJson, IAddProductService iCall) throws Exception;

    //获取商品评论
    interface IEvaluationsService {

        void OnSuccess(ProductEvaluateRes res);

        void OnError(ProductEvaluateRes result);

    }

    void GetEvaluations(String reqJson, IEvaluationsService iCall) throws Exception;

}
