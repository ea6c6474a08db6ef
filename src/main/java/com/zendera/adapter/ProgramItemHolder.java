/*
 * Caches the number view of one program cell for ProgramAdapter's recycling.
 */
package com.zendera.adapter;

import android.widget.TextView;

final class ProgramItemHolder {

  TextView    numberView;

}
