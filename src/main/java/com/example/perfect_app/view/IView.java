/*
 * Callbacks a view implements to show a success result, a failure, a waiting message and progress.
 */
package com.example.perfect_app.view;

public interface IView {

    void DrawSuccess(Object result);

    void DrawFail(ErrMsgBase err);

    void WaitMes(String str);

    void DrawProgress(long max, long cur);
}
