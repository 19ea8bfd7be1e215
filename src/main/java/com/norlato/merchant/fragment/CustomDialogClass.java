package com.norlato.merchant.fragment;

/**
 * Callback of the image-source dialog, implemented by the main activities.
 */
public class CustomDialogClass {

	public interface onSubmitListener {
		void setOnSubmitListener(String RESULT_LOAD_IMG);
	}
}
