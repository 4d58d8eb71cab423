package com.torbedex.fragment.solutions;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedex.main.R;

/**
 * Tells the user to take the skin test first. Shown when the plan page is opened without test
 * results; both buttons only close it.
 */
public class SolutionsShowMessageDialogFragment extends DialogFragment{
	private TextView tv_cancle,tv_sure;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_solutions_notest_message_dialogfragment, container,false);
		tv_cancle=(TextView) view.findViewById(R.id.cancle);
		tv_sure=(TextView) view.findViewById(R.id.sure);
		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SolutionsShowMessageDialogFragment.this.dismiss();
			}
		});
		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SolutionsShowMessageDialogFragment.this.dismiss();
			}
		});
		return view;
	}
}
