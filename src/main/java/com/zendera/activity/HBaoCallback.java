/*
 * Claim listener bound to one HBaoActivity; no methods are overridden here.
 */
package com.zendera.activity;

import com.zendera.model.ClaimListener;

final class HBaoCallback implements ClaimListener {
    final HBaoActivity activity;
    HBaoCallback(HBaoActivity hbaoActivity) {
        activity = hbaoActivity;
    }
}
