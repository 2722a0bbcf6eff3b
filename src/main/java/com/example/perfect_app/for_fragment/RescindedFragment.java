/*
 * Withdrawn tab of the sourcing-order review: it overrides CheckPendingFragment's two hooks with
 * the status string REPEAL and a RescindeAdapter labelled 已撤销.
 */
package com.example.perfect_app.for_fragment;

import android.widget.BaseAdapter;

import com.example.perfect_app.bean.FortheSingleBody;
import com.example.perfect_app.for_adapter.RescindeAdapter;

import java.util.List;

/**
 * 寻源单审核: 已撤销
 */
public class RescindedFragment extends CheckPendingFragment {

    @Override
    protected String status() {
        // Status code handed to the parent class through this hook; the rejected tab passes REJECT
        // instead.
        return "REPEAL";
    }

    @Override
    protected BaseAdapter createAdapter(List<FortheSingleBody.RespBody.QuerySourcingEntry> entries) {
        return new RescindeAdapter(getActivity(), entries, "已撤销");
    }
}
