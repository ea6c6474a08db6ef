/*
 * Ties a claim button to the row position it was bound for and, on click, passes that position to
 * the adapter's claimListener.
 */
package com.zendera.adapter;

import android.view.View;

final class ReferralClaimClickListener implements View.OnClickListener 
{
	final ReferralAwardAdapter owner;
	private final int position;
	
	ReferralClaimClickListener(ReferralAwardAdapter owner, int position)
	{
		this.owner = owner;
		this.position = position;
	}
	
    public void onClick(View v) 
    {
    	owner.claimListener.onClaim(position);
    }
};
