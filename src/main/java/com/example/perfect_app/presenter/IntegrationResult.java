/*
 * Callback contract for the team-performance request: GetData takes request JSON and reports a
 * TeamResult through ICallInteam.
 */
package com.example.perfect_app.presenter;

import com.example.perfect_app.bean.TeamResult;

/**
 * 积分团队总业绩的接口
 */
public interface IntegrationResult {
    interface ICallInteam{
        void OnSuccess(TeamResult res);

        void OnError(TeamResult result);

    }


    void GetData(String reqJson, IntegrationResult.ICallInteam iCall) throws Exception;
}
