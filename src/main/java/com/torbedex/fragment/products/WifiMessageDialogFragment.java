/*
 * A confirmation dialog with cancel and confirm text buttons. Cancel only dismisses the dialog.
 * Confirm first calls the optional WifiDialogListener, then dismisses. onAttach requires the host
 * activity to implement OnSwitchFragmentListLiner.
 */
package com.torbedex.fragment.products;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedex.interfaceapi.OnSwitchFragmentListLiner;
import com.torbedex.main.R;

public class WifiMessageDialogFragment extends DialogFragment{
	private OnSwitchFragmentListLiner mListener;
	/**
	 * Optional; set through setWifiDialogListener before the dialog is confirmed, otherwise
	 * confirm only dismisses.
	 */
	private WifiDialogListener wifiDialogListener;
	private TextView tv_cancle,tv_sure;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_wifi_message_dialogfragment, container,false);
		tv_cancle=(TextView) view.findViewById(R.id.cancle);
		tv_sure=(TextView) view.findViewById(R.id.sure);
		
		return view;
	}
	
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	    
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			    WifiMessageDialogFragment.this.dismiss();
			}
		});
		
		tv_sure.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// A null check lets the dialog work with no listener set.
					if(wifiDialogListener != null)
					{
						wifiDialogListener.onOkClick();
					}
					
					WifiMessageDialogFragment.this.dismiss();
				}
			});
	}
	
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the host does not implement the interface, the cast fails and a
			// ClassCastException naming the activity is thrown.
			mListener = (OnSwitchFragmentListLiner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+ " must implement OnSubmitResultForSolutionListener");
		}
	}
	
	public void setWifiDialogListener(WifiDialogListener wifiDialogListener) {
		this.wifiDialogListener = wifiDialogListener;
	}
	
	/**
	 * Callback for the confirm button, run before the dialog is dismissed.
	 */
	public interface WifiDialogListener {  
	        public void onOkClick();
	    } 
}
