/*
 * Serializable holder for one delivery address, with every value kept as a String, including ids,
 * the default flag and the coordinates. No serialVersionUID is declared, so Java derives one from
 * the class shape. Adding or removing fields therefore makes earlier serialized copies unreadable.
 */
package com.norvavio.www.android.base;

import java.io.Serializable;

/**
 * ClassName: Address <br/>
 * Function: 地址的类集合 <br/>
 */
public class Address implements Serializable {
    /**
     * 地址ID.
     */
    public String address_id;
    /**
     * 会员ID.
     */
    public String member_id;
    /**
     * 会员姓名.
     */
    public String address_realname;
    /**
     * 城市ID.
     */
    public String city_id;
    /**
     * 地域ID.
     */
    public String area_id;
    /**
     * 地区内容.
     */
    public String area_info;
    /**
     * 街道地址.
     */
    public String address_detail;
    /**
     * 固定电话.
     */
    public String address_tel_phone;
    /**
     * 手机电话.
     */
    public String address_mob_phone;
    /**
     * 默认地址， 0否，1是.
     */
    public String address_is_default;
    /**
     * 地址标识.
     */
    public String dlyp_id;
    /**
     * 经度.
     */
    public String address_longitude;
    /**
     * 纬度.
     */
    public String address_latitude;


    /**
     * Lists all thirteen fields in declaration order, each in single quotes. A null field prints
     * as the text null, for example address_tel_phone='null', while an empty one prints as '', so
     * the two cases can be told apart.
     */
    @Override
    public String toString() {
        return "Address{" +
                "address_id='" + address_id + '\'' +
                ", member_id='" + member_id + '\'' +
                ", address_realname='" + address_realname + '\'' +
                ", city_id='" + city_id + '\'' +
                ", area_id='" + area_id + '\'' +
                ", area_info='" + area_info + '\'' +
                ", address_detail='" + address_detail + '\'' +
                ", address_tel_phone='" + address_tel_phone + '\'' +
                ", address_mob_phone='" + address_mob_phone + '\'' +
                ", address_is_default='" + address_is_default + '\'' +
                ", dlyp_id='" + dlyp_id + '\'' +
                ", address_longitude='" + address_longitude + '\'' +
                ", address_latitude='" + address_latitude + '\'' +
                '}';
    }
}
