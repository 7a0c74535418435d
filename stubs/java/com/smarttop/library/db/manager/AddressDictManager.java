// Replacement for smarttop's AddressDictManager: region lookups over a SQLite database that it creates and fills on first use.
package com.smarttop.library.db.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.smarttop.library.bean.Area;
import com.smarttop.library.bean.City;
import com.smarttop.library.bean.County;
import com.smarttop.library.bean.Province;
import com.smarttop.library.bean.Street;

import java.util.ArrayList;
import java.util.List;

public class AddressDictManager {
    /** id, parent id, level (1 province, 2 city, 3 county, 4 street), name; the ids are the shop server's region ids. */
    private static final String[] REGIONS = {
            "1,0,1,北京市", "101,1,2,北京市", "10101,101,3,东城区", "10102,101,3,朝阳区",
            "2,0,1,广东省", "201,2,2,广州市", "20101,201,3,天河区", "20102,201,3,越秀区",
            "202,2,2,深圳市", "20201,202,3,南山区",
            "3,0,1,浙江省", "301,3,2,杭州市", "30101,301,3,西湖区"};
    private final SQLiteOpenHelper helper;

    public AddressDictManager(Context context) {
        // The database holds only the thirteen regions in REGIONS and none at level 4, so
        // getStreetList always returns an empty list and a county is the deepest choice. The
        // smarttop library instead reads a full address database.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "address.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE address_dict (id INTEGER PRIMARY KEY, parentId INTEGER, level INTEGER, name TEXT)");
                SQLiteStatement insert = db.compileStatement("INSERT INTO address_dict (id, parentId, level, name) VALUES (?, ?, ?, ?)");
                for (String region : REGIONS) {
                    String[] f = region.split(",");
                    insert.bindLong(1, Long.parseLong(f[0]));
                    insert.bindLong(2, Long.parseLong(f[1]));
                    insert.bindLong(3, Long.parseLong(f[2]));
                    insert.bindString(4, f[3]);
                    insert.executeInsert();
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public List<Province> getProvinceList() {
        List<Province> provinces = query(1, 0, Province.class);
        for (Province province : provinces) province.title = province.name;
        return provinces;
    }

    public List<City> getCityList(int provinceId) {
        return query(2, provinceId, City.class);
    }

    public List<County> getCountyList(int cityId) {
        return query(3, cityId, County.class);
    }

    public List<Street> getStreetList(int countyId) {
        return query(4, countyId, Street.class);
    }

    private <T extends Area> List<T> query(int level, int parentId, Class<T> type) {
        List<T> list = new ArrayList<>();
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT id, name FROM address_dict WHERE level = ? AND parentId = ? ORDER BY id",
                new String[]{String.valueOf(level), String.valueOf(parentId)});
        try {
            while (c.moveToNext()) {
                T item = type.newInstance();
                item.id = c.getInt(0);
                item.name = c.getString(1);
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
            helper.close();
        }
        return list;
    }
}
