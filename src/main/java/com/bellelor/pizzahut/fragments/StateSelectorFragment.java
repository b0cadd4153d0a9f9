/*
 * Lists the states from a string array; tapping a row sends that entry in a local broadcast and
 * then backs out of the screen, and the action bar title is set on each resume.
 */
package com.bellelor.pizzahut.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bellelor.pizzahut.R;

/**
 * Picks a state: the two-letter code goes out by local broadcast (STATE_SELECTED, extra "state")
 * and the screen closes.
 */
public class StateSelectorFragment extends BaseFragment {
    /**
     * Receivers register for this action with LocalBroadcastManager and read the "state" extra;
     * the broadcast stays inside this app.
     */
    public static final String STATE_SELECTED = "com.bellelor.pizzahut.StateSelectorFragment.STATE_SELECTED";

    public static StateSelectorFragment newInstance() {
        return new StateSelectorFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_state_selector, container, false);
        // Final so the click lambda can use it; the adapter and the handler share the same array,
        // so the clicked position indexes straight to the shown entry.
        final String[] states = getResources().getStringArray(R.array.us_states);
        ListView list = (ListView) root.findViewById(R.id.state_list_view);
        list.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.list_item_single_textview, R.id.question_list_item, states));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(STATE_SELECTED);
            intent.putExtra("state", states[position]);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            // The broadcast goes out first because it needs getActivity, and going back may pop
            // this fragment.
            getActivity().onBackPressed();
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        createDarkActionBarWithTitle(R.string.select_state);
    }
}
