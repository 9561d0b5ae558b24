/*
 * Shows every stored BlockedNumber in a RecyclerView, oldest first, with a divider between rows.
 * onCreateView opens a Realm, binds the list, and gives the adapter a live query result from that
 * Realm. onDestroyView takes the adapter off the list before it closes the Realm and unbinds the
 * views. The Realm therefore lives exactly as long as the fragment's view.
 */
package com.github.draretix.yellowcallblocker.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.draretix.yellowcallblocker.R;
import com.github.draretix.yellowcallblocker.adapters.BlockedNumbersListAdapter;
import com.github.draretix.yellowcallblocker.models.BlockedNumber;
import com.github.draretix.yellowcallblocker.views.DividerItemDecoration;

import io.realm.Realm;
import io.realm.Sort;

public class BlockedNumbersListFragment extends Fragment {
    @Bind(R.id.list)
    RecyclerView mList;
    Realm mRealm;

    public BlockedNumbersListFragment() {
    }

    /**
     * No arguments are set, so the fragment needs no saved state to rebuild itself.
     */
    public static BlockedNumbersListFragment newInstance() {
        return new BlockedNumbersListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);
        // The Realm opened here backs the adapter's results, so it has to stay open while the list
        // shows them. It is closed in onDestroyView.
        mRealm = Realm.getDefaultInstance();
        ButterKnife.bind(this, view);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext().getApplicationContext());
        mList.addItemDecoration(dividerItemDecoration);
        // The list's size does not depend on how many rows the adapter holds, so RecyclerView can
        // skip layout passes when that count changes.
        mList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext().getApplicationContext());
        mList.setLayoutManager(linearLayoutManager);
        // Rows are sorted by the time field in ascending order, so the record saved or updated
        // least recently appears first.
        mList.setAdapter(new BlockedNumbersListAdapter(getContext(), mRealm.where(BlockedNumber.class).findAllSorted("time", Sort.ASCENDING)));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter comes off the list while its results are still backed by an open Realm. Only
        // after that does the Realm close.
        mList.setAdapter(null);
        mRealm.close();
        ButterKnife.unbind(this);
    }
}
