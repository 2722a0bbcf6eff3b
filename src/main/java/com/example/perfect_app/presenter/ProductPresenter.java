/*
 * Connects product screens to ProductImpl for two requests: loading evaluations and adding a
 * product to the cart. Both log the request, show a wait message on the held IView, and call a
 * freshly built ProductImpl with an anonymous callback. The callback draws the result bean on
 * success, or wraps its error code and message in an ErrMsgBase for DrawFail.
 */
package com.example.perfect_app.presenter;

import com.example.perfect_app.bean.ProductEvaluateRes;
import com.example.perfect_app.model.ProductImpl;
import com.example.perfect_app.result.AddCartResult;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;
import com.google.gson.Gson;

public class ProductPresenter implements IPresenter.GetProduct_Evaluations,
        IPresenter.Add_Product {

    /**
     * Set once by the constructor. WaitMes is called on it before any null test, so it must be
     * non-null when a request is made.
     */
    private IView view;

    public ProductPresenter(IView view) {
        this.view = view;
    }

    @Override
    public void GetProduct_Evaluations(String request) throws Exception {
        LogUtil.e("评价的请求参数",request);
        view.WaitMes("获取中");
        // A new model per call, on the same base address OrderPresenter uses.
        ProductImpl productImpl = new ProductImpl("http://www.shop-server.example:8071/");
        productImpl.GetEvaluations(request, new IProduct.IEvaluationsService() {

            @Override
            public void OnSuccess(ProductEvaluateRes res) {
                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("评价的返回结果--", new Gson().toJson(res));

                }
            }

            @Override
            public void OnError(ProductEvaluateRes res) {
                if (view != null) {
                    ErrMsgBase err =new ErrMsgBase();
                    // Only the result's code and message reach the view on failure.
                    err.setError(res.getErrCode(),res.getErrMsg());
                    view.DrawFail(err);
                }
            }
        });
    }

    @Override
    public void Add_Product(String request) throws Exception {
        LogUtil.e("加入购物车的请求参数",request);
        view.WaitMes("购买中");
        // Adding to the cart shows a waiting state through WaitMes, like every other request here.
        ProductImpl productImpl = new ProductImpl("http://www.shop-server.example:8071/");
        productImpl.AddProduct(request, new IProduct.IAddProductService() {
            @Override
            public void OnSuccess(AddCartResult res) {
                // A null view skips both the drawing and the log of the AddCartResult.
                if (view != null) {
                    view.DrawSuccess(res);
                    LogUtil.e("评价的返回结果--", new Gson().toJson(res));

                }
            }

            @Override
            public void OnError(AddCartResult res) {
                if (view != null) {
                    ErrMsgBase err =new ErrMsgBase();
                    err.setError(res.getErrCode(),res.getErrMsg());
                    view.DrawFail(err);
                }
            }
        });
    }
}
