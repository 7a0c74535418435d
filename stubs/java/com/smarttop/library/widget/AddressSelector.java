// Replacement for smarttop's AddressSelector: province/city/county/street tabs over AddressDictManager; reports the choice when a level has no children.
package com.smarttop.library.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.smarttop.library.R;
import com.smarttop.library.bean.Area;
import com.smarttop.library.bean.City;
import com.smarttop.library.bean.County;
import com.smarttop.library.bean.Province;
import com.smarttop.library.bean.Street;
import com.smarttop.library.db.manager.AddressDictManager;

import java.util.List;

public class AddressSelector implements AdapterView.OnItemClickListener {
    private final Context context;
    private final AddressDictManager addressDictManager;
    private final View view;
    private final View indicator;
    private final ListView listView;
    private final ProgressBar progressBar;
    private final TextView[] tabs = new TextView[4];
    @SuppressWarnings("unchecked")
    private final List<? extends Area>[] levels = new List[4];
    private final int[] picked = {-1, -1, -1, -1};
    private final AreaAdapter adapter = new AreaAdapter();
    private int tabIndex;
    private int selectedColor;
    private int unSelectedColor;
    private OnAddressSelectedListener listener;

    public AddressSelector(Context context) {
        this.context = context;
        addressDictManager = new AddressDictManager(context);
        view = LayoutInflater.from(context).inflate(R.layout.address_selector, null);
        indicator = view.findViewById(R.id.indicator);
        listView = (ListView) view.findViewById(R.id.listView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        int[] tabIds = {R.id.textViewProvince, R.id.textViewCity, R.id.textViewCounty, R.id.textViewStreet};
        for (int i = 0; i < 4; i++) {
            final int level = i;
            tabs[i] = (TextView) view.findViewById(tabIds[i]);
            tabs[i].setOnClickListener(v -> showLevel(level));
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        levels[0] = addressDictManager.getProvinceList();
        showLevel(0);
    }

    public View getView() {
        return view;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    public void setTextSize(float sp) {
        for (TextView tab : tabs) tab.setTextSize(sp);
    }

    public void setIndicatorBackgroundColor(int colorRes) {
        indicator.setBackgroundColor(context.getResources().getColor(colorRes));
    }

    public void setTextSelectedColor(int colorRes) {
        selectedColor = colorRes;
        updateTabs();
    }

    public void setTextUnSelectedColor(int colorRes) {
        unSelectedColor = colorRes;
        updateTabs();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        picked[tabIndex] = position;
        for (int i = tabIndex + 1; i < 4; i++) {
            picked[i] = -1;
            levels[i] = null;
        }
        int areaId = levels[tabIndex].get(position).id;
        List<? extends Area> next = tabIndex == 0 ? addressDictManager.getCityList(areaId)
                : tabIndex == 1 ? addressDictManager.getCountyList(areaId)
                : tabIndex == 2 ? addressDictManager.getStreetList(areaId) : null;
        if (next != null && !next.isEmpty()) {
            levels[tabIndex + 1] = next;
            showLevel(tabIndex + 1);
            return;
        }
        showLevel(tabIndex);
        if (listener != null) {
            listener.onAddressSelected((Province) pickedArea(0), (City) pickedArea(1), (County) pickedArea(2), (Street) pickedArea(3));
        }
    }

    private Area pickedArea(int level) {
        return picked[level] < 0 ? null : levels[level].get(picked[level]);
    }

    private void showLevel(int level) {
        tabIndex = level;
        adapter.notifyDataSetChanged();
        if (picked[level] >= 0) listView.setSelection(picked[level]);
        progressBar.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < 4; i++) {
            TextView tab = tabs[i];
            tab.setVisibility(levels[i] != null && !levels[i].isEmpty() ? View.VISIBLE : View.GONE);
            tab.setText(picked[i] >= 0 ? levels[i].get(picked[i]).name : "请选择");
            tab.setEnabled(i != tabIndex);
            if (selectedColor != 0 && unSelectedColor != 0) {
                tab.setTextColor(context.getResources().getColor(i == tabIndex ? selectedColor : unSelectedColor));
            }
        }
        final TextView current = tabs[tabIndex];
        current.post(() -> {
            ViewGroup.LayoutParams lp = indicator.getLayoutParams();
            lp.width = current.getWidth();
            indicator.setLayoutParams(lp);
            indicator.setTranslationX(current.getLeft());
        });
    }

    private class AreaAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return levels[tabIndex] == null ? 0 : levels[tabIndex].size();
        }

        @Override
        public Area getItem(int position) {
            return levels[tabIndex].get(position);
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area, parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            boolean checked = position == picked[tabIndex];
            textView.setText(getItem(position).name);
            textView.setEnabled(!checked);
            convertView.findViewById(R.id.imageViewCheckMark).setVisibility(checked ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
