/*
 * Fragment that supplies no view of its own.
 */
package com.zendera.floor;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FloorFragement extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Returning null from onCreateView leaves this fragment without a UI, so nothing is added
        // to the container.
        return null;
    }
}
