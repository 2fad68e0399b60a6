// Stand-in for Google Maps' SupportMapFragment (the old getMap() API): a fragment declared in a
// layout, showing a plain view; its GoogleMap exists once that view is created.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap(inflater.getContext());
        }
        return new View(inflater.getContext());
    }

    // Null while the map's view does not exist yet.
    public final GoogleMap getMap() {
        return map;
    }
}
