/*
 * Builds its whole view in code as a single TextView with text size 25, centered text and a fixed
 * background color. Each time onCreateView runs, it first calls T.showShort with the activity and
 * a fixed message.
 */
package com.example.perfect_app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.perfect_app.util.T;

public class SubFragment1 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		T.showShort(getActivity(), "SubFragment1==onCreateView");
		TextView tv=new TextView(getActivity());
		tv.setTextSize(25);
		tv.setBackgroundColor(Color.parseColor("#FFA07A"));
		tv.setText("\ufffd\ufffd\ufffd\ufffd");
		tv.setGravity(Gravity.CENTER);
		// The TextView is the fragment's root view; the container and saved state are not used.
		return tv;
	}

}
