/*
 * Callback that receives the list position whose claim button was pressed.
 */
package com.zendera.adapter;

public interface ReferralClaimListener
{
    public void onClaim(int position);
}
