/*
 * Builds a one-tab province picker view that can be placed anywhere. The constructor inflates the
 * layout and creates the adapter, then reads a province list as JSON from a string resource and
 * posts it through a Handler. The Handler's callback stores the list, attaches the adapter, and
 * refreshes the tab and the progress bar. Tapping a row records its index, shows its title on the
 * tab, redraws the rows so the check mark moves, and passes the province to the listener with the
 * other three arguments null. Tapping the tab reattaches the list and scrolls to the chosen row.
 */
package com.norvavio.www.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.smarttop.library.bean.Province;
import com.smarttop.library.db.manager.AddressDictManager;
import com.smarttop.library.utils.Lists;
import com.smarttop.library.utils.LogUtil;
import com.smarttop.library.widget.OnAddressSelectedListener;
import com.norvavio.www.android.R;
import com.norvavio.www.android.utils.gson.MGson;

import java.util.List;

public class AddressProvinceSelecotor implements AdapterView.OnItemClickListener {
    /**
     * Means no province has been chosen yet. While provinceIndex holds it, no row shows a check
     * mark and the callback sends a null province.
     */
    private static final int INDEX_INVALID = -1;
    private static final int INDEX_TAB_PROVINCE = 0;
    private static final int WHAT_PROVINCES_PROVIDED = 0;
    private final LayoutInflater inflater;
    private int provinceIndex = INDEX_INVALID;
    private List<Province> provinces;
    /**
     * Tells onItemClick and the tab helpers which list is showing. The shown code only ever
     * assigns the province tab.
     */
    private int tabIndex = INDEX_TAB_PROVINCE;
    private TextView textViewProvince;
    private Context context;
    private ProvinceAdapter provinceAdapter;
    private OnAddressSelectedListener listener;
    private AddressDictManager addressDictManager;
    private View view;
    private ListView listView;
    private ProgressBar progressBar;
    private View indicator;
    private LinearLayout layout_tab;

    /**
     * A public copy of the last tapped row position, set together with provinceIndex.
     */
    public int provincePostion;

    /**
     * Takes a color resource id, not a color value, because updateTabTextColor resolves it through
     * getResources().getColor. Zero leaves coloring off.
     */
    public void setTextSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setTextUnSelectedColor(int unSelectedColor) {
        this.unSelectedColor = unSelectedColor;
    }

    /**
     * Applies at once to the tab TextView, which initViews has already created by the time the
     * constructor returns.
     */
    public void setTextSize(float sp) {
        textViewProvince.setTextSize(sp);
    }

    private int selectedColor;
    private int unSelectedColor;

    /**
     * The order matters. The views and the adapter must exist before retrieveProvinces shows the
     * progress bar and the Handler callback touches listView and provinceAdapter.
     */
    public AddressProvinceSelecotor(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        addressDictManager = new AddressDictManager(context);
        initViews();
        initAdapters();
        retrieveProvinces();
    }

    private void initViews() {
        view = inflater.inflate(R.layout.address_selector, null);
        progressBar = view.findViewById(R.id.progressBar);
        listView = view.findViewById(R.id.listView);
        indicator = view.findViewById(R.id.indicator);
        layout_tab = view.findViewById(R.id.layout_tab);
        textViewProvince = view.findViewById(R.id.textViewProvince);
        textViewProvince.setOnClickListener(new OnProvinceTabClickListener());
        listView.setOnItemClickListener(this);
    }

    /**
     * Built in a field initializer, so it exists before the constructor body sends to it. With no
     * Looper argument it binds to the looper of the constructing thread, so the callback runs on a
     * later pass of that looper.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_PROVINCES_PROVIDED:
                    // obj is the list that retrieveProvinces parsed. The cast is unchecked.
                    provinces = (List<Province>) msg.obj;
                    provinceAdapter.notifyDataSetChanged();
                    listView.setAdapter(provinceAdapter);
                    break;
            }
            // Runs for every message, whatever its what value.
            updateTabsVisibility();
            updateProgressVisibility();
            return true;
        }
    });


    private void initAdapters() {
        provinceAdapter = new ProvinceAdapter();
    }

    private void updateTabsVisibility() {
        // The tab is hidden while the list is null or empty.
        textViewProvince.setVisibility(Lists.notEmpty(provinces) ? View.VISIBLE : View.GONE);
        textViewProvince.setEnabled(tabIndex != INDEX_TAB_PROVINCE);
        // Both colors must be set to nonzero resource ids before any tab color is applied.
        if (selectedColor != 0 && unSelectedColor != 00) {
            updateTabTextColor();
        }
    }

    private void updateTabTextColor() {
        if (tabIndex != INDEX_TAB_PROVINCE) {
            textViewProvince.setTextColor(context.getResources().getColor(selectedColor));
        }

    }

    private void callbackInternal() {
        if (listener != null) {
            // Resolves the stored index back to a Province. It gives null when no list has arrived
            // or no row has been picked.
            Province province = provinces != null && provinceIndex != INDEX_INVALID ? provinces.get(provinceIndex) : null;
            listener.onAddressSelected(province, null, null, null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (tabIndex) {
            case INDEX_TAB_PROVINCE:
                // The adapter maps positions one-to-one onto provinces, so the position doubles as
                // the list index.
                Province province = provinceAdapter.getItem(position);
                provincePostion = position;
                textViewProvince.setText(province.title);
                provinceIndex = position;
                // Redraws every row so that getView moves the check mark to the new choice.
                provinceAdapter.notifyDataSetChanged();
                callbackInternal();
                break;
        }
    }

    private void retrieveProvinces() {
        progressBar.setVisibility(View.VISIBLE);
        // The resource holds a JSON array of Province. The TypeToken gives Gson the generic List
        // type, which a plain class literal can't carry.
        List<Province> provinces = MGson.newGson().fromJson(context.getResources().getString(R.string.user_data_title), new TypeToken<List<Province>>() {
        }.getType());
        LogUtil.e("Province","provinceList==="+provinces.size());
        // The list reaches the adapter only through the Handler callback, not here.
        handler.sendMessage(Message.obtain(handler, WHAT_PROVINCES_PROVIDED, provinces));
    }

    private void updateProgressVisibility() {
        ListAdapter adapter = listView.getAdapter();
        // Only the Handler calls this, after setAdapter, so an adapter is present. An empty list
        // keeps the progress bar visible.
        int itemCount = adapter.getCount();
        progressBar.setVisibility(itemCount > 0 ? View.GONE : View.VISIBLE);
    }

    public View getView() {
        return view;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Every method reads the outer provinces field, so replacing that list and notifying is enough
     * to refresh the rows.
     */
    class ProvinceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return provinces == null ? 0 : provinces.size();
        }

        @Override
        public Province getItem(int position) {
            return provinces.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are Province ids, not positions.
            return getItem(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Rows are recycled. A new row caches its child views in a Holder tag so that reused
            // rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area, parent, false);
                holder = new Holder();
                holder.textView = convertView.findViewById(R.id.textView);
                holder.imageViewCheckMark = convertView.findViewById(R.id.imageViewCheckMark);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            Province item = getItem(position);
            holder.textView.setText(item.title);
            // Compares ids, not positions. For example, with provinceIndex 3, any row whose id
            // equals provinces[3].id is checked.
            boolean checked = provinceIndex != INDEX_INVALID && provinces.get(provinceIndex).id == item.id;
            holder.textView.setEnabled(!checked);
            holder.imageViewCheckMark.setVisibility(checked ? View.VISIBLE : View.GONE);
            return convertView;
        }

        class Holder {
            ImageView imageViewCheckMark;
            TextView textView;
        }
    }



    class OnProvinceTabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Selects the province tab again before reattaching the adapter. setSelection then
            // scrolls to the chosen row when there is one.
            tabIndex = INDEX_TAB_PROVINCE;
            listView.setAdapter(provinceAdapter);
            if (provinceIndex != INDEX_INVALID) {
                listView.setSelection(provinceIndex);
            }

            updateTabsVisibility();
        }
    }
}
