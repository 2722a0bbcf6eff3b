/*
 * Adds one to a launch counter in the "count" preferences on each creation and forwards straight
 * to SplashScreenActivity.
 */
package com.example.perfect_app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.example.perfect_app.R;

public class IfActivity extends Activity {
	 private SharedPreferences sp;
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 setContentView(R.layout.activity_main);
	 //声明并初始化SharedPerferences
	 sp = getSharedPreferences("count", 1);
		
		//read int data
		 int count = sp.getInt("count", 0);
		 	Intent intent = new Intent();
		 	intent.setClass(getApplicationContext(), SplashScreenActivity.class);
		 	startActivity(intent);
		 	// finish only marks the activity to close, so the counter write below still runs; on
		 	// first launch the stored value goes from 0 to 1.
		 	finish();
		 	
		 	SharedPreferences.Editor editor = sp.edit(); 
		 	count++;
		 	editor.putInt("count", count);
		 	//commit data to xml file
		 	editor.commit();
	 } 
}
