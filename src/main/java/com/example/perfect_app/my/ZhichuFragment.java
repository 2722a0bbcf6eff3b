/*
 * Spending tab of the pension ledger: it reuses ShouruFragment but keeps only records with
 * negative points.
 */
package com.example.perfect_app.my;

/**
 * 养老积分明细: 支出 (积分为负的记录)
 */
public class ZhichuFragment extends ShouruFragment {

    @Override
    protected boolean shows(long points) {
        return points < 0;
    }
}
