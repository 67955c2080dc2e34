/*
 * Callback that CustomDeleteDialog runs when the user confirms with yes.
 */
package com.calretra.demo.content.dialog;

public interface ItemDeleteInterface {
	public void onConfirmDelete();
}
