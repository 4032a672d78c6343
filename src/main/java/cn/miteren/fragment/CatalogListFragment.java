/*
 * Base list page for the players' catalogs. Subclasses turn their own data into row titles and a
 * highlighted index through showRows, and get the tapped position back through onRowClick. The
 * list view and its adapter are built in code, with no layout file.
 */
package cn.miteren.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A player's 目录 page: one row a class hour, the one playing highlighted; a tap on a row is
 * handed to onRowClick.
 */
public abstract class CatalogListFragment extends Fragment {

    /**
     * The adapter is built on this same list, so showRows refills it in place instead of replacing
     * it.
     */
    private final List<String> titles = new ArrayList<>();
    private int current = -1;
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                // Only the row at current is blue; with current at -1 no position matches, so
                // every row is dark grey.
                row.setTextColor(position == current ? Color.parseColor("#1E88E5") : Color.DKGRAY);
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the rows last passed to showRows, which subclasses keep in
                // line with their own lists.
                onRowClick(position);
            }
        });
        return listView;
    }

    /** Shows the rows; current is the highlighted row (-1: none). */
    protected void showRows(List<String> rows, int current) {
        titles.clear();
        titles.addAll(rows);
        this.current = current;
        // showRows may run before onCreateView; the titles are kept and appear once the adapter is
        // created over the same list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected abstract void onRowClick(int position);
}
