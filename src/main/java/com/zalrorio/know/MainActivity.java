/*
 * Keeps one block of text across sessions in a private preferences file. On start it loads the
 * text saved under one key, shows it and puts the caret at its end; if nothing is saved, it opens
 * the soft keyboard shortly after. Every pause writes the current text back under the same key.
 */
package com.zalrorio.know;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class MainActivity extends Activity {
	
	private static final String CONFIG_FILENAME = "config";
	private static final String CONFIG_KEY = "content";
	private TextView mContentTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mContentTextView = findViewById(R.id.content);
		String content = readString(CONFIG_KEY);
		if (!TextUtils.isEmpty(content)) {
			mContentTextView.setText(content);
			Editable etext = mContentTextView.getEditableText();
			// Places the caret after the last character so typing resumes at the end of the saved
			// text.
			Selection.setSelection(etext, etext.length());
		} else {
			// The 100 ms delay gives the view time to attach to its window before the keyboard is
			// requested.
			mContentTextView.postDelayed(new Runnable() {
				@Override
				public void run() {
					showKeyBoard(mContentTextView);
				}
			}, 100);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves even an empty string, so clearing the text leads to the keyboard path on the next
		// start.
		write(CONFIG_KEY, mContentTextView.getText().toString());
	}

	public String readString(String k) {
		final SharedPreferences preference = this.getSharedPreferences(
				CONFIG_FILENAME, Context.MODE_PRIVATE);
		// Returns null when nothing was saved yet, which onCreate treats like empty text.
		return preference.getString(k, null);
	}

	public void write(String k, String v) {
		final SharedPreferences preference = this.getSharedPreferences(
				CONFIG_FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(k, v);
		save(editor);
	}

	@SuppressLint("NewApi")
	private void save(SharedPreferences.Editor editor) {
		// Uses apply, which writes in the background, above API level 9, and commit, which writes
		// before returning, otherwise.
		if (Build.VERSION.SDK_INT > 9) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	/**
	 * 打开软键盘
	 * 
	 * @param view
	 *            输入框
	 */

	public void showKeyBoard(View view) {
		// 接受软键盘输入的编辑文本或其它视图
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != view) {
			if (!view.hasFocus()) {
				view.setFocusableInTouchMode(true);
				view.requestFocus();
			}
			// Focus is requested first because the keyboard is shown for the focused view.
			imm.showSoftInput(view, 0);
		} else {
			imm.toggleSoftInput(0, 0);
		}
	}

	/**
	 * 关闭软键盘
	 * 
	 * @param v
	 *            输入框
	 */
	public void hideKeyBoard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			// The window token ties the request to the window holding v.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
