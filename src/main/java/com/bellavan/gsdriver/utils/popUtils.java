/*
 * Shows a full-width popup at the bottom of the screen with a text field for a comment. When the
 * send view is tapped, the typed text goes to a MomentAdapter.commentResult callback and the popup
 * closes.
 */
package com.bellavan.gsdriver.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellavan.gsdriver.R;
import com.bellavan.gsdriver.ui_v2.moments.MomentAdapter;

public class popUtils {

	public static void showComment(Context context, View anchor ,  final MomentAdapter.commentResult result) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.comment_pop_windows,null);

		final PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,true);
		mPopWindow.setContentView(contentView);
		// The popup's window resizes when the keyboard appears, so the input stays visible above
		// it.
		mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		InputMethodManager m = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard's visibility through the application context's input method
		// service.
		m.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);

		final EditText editText = contentView.findViewById(R.id.Comments);
		TextView addComments = contentView.findViewById(R.id.addComments);
		addComments.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String content = editText.getText().toString();
				// The text is passed exactly as typed, even when it is empty, and the popup closes
				// only after the callback returns.
				result.onfinish(content);
				mPopWindow.dismiss();
			}
		});


		// Being focusable lets the EditText receive keyboard input.
		mPopWindow.setFocusable(true);
		mPopWindow.showAtLocation(anchor, Gravity.BOTTOM, 0,0);
	}
}
