/*
 * Callback that ConfirmationDialog runs after it has been dismissed for any reason.
 */
package com.calretra.demo.content.dialog;

public interface CalretraDialogInterface {
	public void onDialogDismissed();
}
