/*
 * Called by SendTieSuccessClickListener when the finish button is tapped, before the dialog
 * closes.
 */
package com.zendera.model;

public interface SendTieSuccessCallback {

    public abstract void onConfirm();

}
