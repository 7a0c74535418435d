/*
 * Lists the user's shipping addresses through AddressPresenter and lets the user set a default,
 * delete after confirming, or add a new one. When started with "isgetaddress" true, it also works
 * as a picker. Tapping an entry then returns that Address under "data" with result code 102 and
 * closes. The list is reloaded each time the screen comes back to the front, so edits made on
 * AddAddrActivity show up. The presenter calls setAddressData or setEmpty to fill the list.
 */
package com.norvavio.www.android.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.StateActivity;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.Address;
import com.norvavio.www.android.presenter.AddressPresenter;
import com.norvavio.www.android.ui.adapter.AddressAdapter;

import java.util.List;

//收货地址
public class AddressActivity extends StateActivity<AddressPresenter> {


    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.text_empty)
    TextView text_empty;

    private AddressAdapter adapter;
    /**
     * Holds the entry picked in picker mode; it stays null otherwise and is what the back button
     * returns.
     */
    private Address address;

    /**
     * isback is false only for the first onResume, so that call skips the reload; every later
     * resume, such as returning from AddAddrActivity, reloads the list.
     */
    private boolean isgetaddress = false;
    private boolean isback = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_addr;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        setTitle("收货地址");
        Intent intent = getIntent();
        if (intent != null) {
            isgetaddress = intent.getBooleanExtra("isgetaddress", false);
        }
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressAdapter(this, R.layout.item_address);
        recyclerview.setAdapter(adapter);

        adapter.setmAddressListener(new AddressAdapter.AddressListener() {
            @Override
            public void setMoren(String id, String address_is_default) {
                getP().addressSetDefault(AddressActivity.this, id, address_is_default);
            }

            @Override
            public void del(String id) {
                setDialog(id);
            }

            @Override
            public void choose(Address data) {
                // Outside picker mode, tapping an entry does nothing.
                if (isgetaddress) {
                    address = data;
                    Intent intent = new Intent();
                    intent.putExtra("data", data);
                    setResult(102, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Deletion only happens from the positive button; the negative button just dismisses the
     * dialog.
     */
    private void setDialog(final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("地址").setMessage("确定要删除?");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getP().addressDrop(AddressActivity.this, id);
            }
        });
        AlertDialog ad = builder.create();
        // The back key can dismiss the dialog, but a touch outside it cannot.
        ad.setCancelable(true);
        ad.setCanceledOnTouchOutside(false);
        ad.show();
    }

    @Override
    protected void loadNetData() {
        super.loadNetData();
        getP().addresslist();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isback) {
            loadNetData();
        }
        isback = true;
        MobclickAgent.onResume(this);
    }

    @Override
    protected int getTitleBarId() {
        return R.id.llt_title;
    }

    @Override
    protected Object getStateContent() {
        return findViewById(R.id.recyclerview);
    }

    @OnClick({R.id.tv_add, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                startActivity(new Intent(AddressActivity.this, AddAddrActivity.class));
                break;
            // The back button always sets result 102 with address, which is null if nothing was
            // picked, so callers must handle a null "data" extra.
            case R.id.iv_back:
                Intent intent = new Intent();
                intent.putExtra("data", address);
                setResult(102, intent);
                LogUtil.e("address", "address===" + address);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public AddressPresenter newP() {
        return new AddressPresenter();
    }

    /**
     * Hides the empty-state text before showing the rows, undoing an earlier setEmpty.
     */
    public void setAddressData(List<Address> mAddress) {
        text_empty.setVisibility(View.GONE);
        adapter.setData(mAddress);
    }

    /**
     * Switches from the loading state to content, clears the adapter by passing null, and shows
     * the empty message.
     */
    public void setEmpty() {
        showContent();
        adapter.setData(null);
        text_empty.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
