/*
 * A BaseFragment subclass whose click handler ignores every view passed to it.
 */
package com.example.perfect_app.fragment;

import android.view.View;

import com.example.perfect_app.base.BaseFragment;

public class StoreFragment extends BaseFragment implements View.OnClickListener{

	@Override
	public void onClick(View v) {
	}

}
