/*
 * Keeps the chat login name, password, nickname and avatar for two parties, the member and the
 * store, as eight private Strings. Each field has a plain getter and setter with no checks, so any
 * value, including null, is stored as given. toString is not overridden, so printing an instance
 * shows only the class name and hash code, not the passwords.
 */
package com.norvavio.www.android.base;

/**
 * ClassName: HxPersonBean <br/>
 * Function: 环信自己的信息和商户的信息 <br/>
 */
public class HxPersonBean {

    private String member_hx_user;
    private String member_hx_pass;
    private String member_nickname;
    private String member_avatar;
    /**
     * The store group orders its fields user, nickname, pass, avatar, unlike the member group's
     * user, pass, nickname, avatar; the field order carries no meaning.
     */
    private String store_hx_user;
    private String store_nickname;
    private String store_hx_pass;
    private String store_avatar;

    public String getMember_hx_user() {
        return member_hx_user;
    }

    public void setMember_hx_user(String member_hx_user) {
        this.member_hx_user = member_hx_user;
    }

    public String getMember_hx_pass() {
        return member_hx_pass;
    }

    public void setMember_hx_pass(String member_hx_pass) {
        this.member_hx_pass = member_hx_pass;
    }

    public String getMember_nickname() {
        return member_nickname;
    }

    public void setMember_nickname(String member_nickname) {
        this.member_nickname = member_nickname;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }

    public String getStore_hx_user() {
        return store_hx_user;
    }

    public void setStore_hx_user(String store_hx_user) {
        this.store_hx_user = store_hx_user;
    }

    public String getStore_nickname() {
        return store_nickname;
    }

    public void setStore_nickname(String store_nickname) {
        this.store_nickname = store_nickname;
    }

    public String getStore_hx_pass() {
        return store_hx_pass;
    }

    public void setStore_hx_pass(String store_hx_pass) {
        this.store_hx_pass = store_hx_pass;
    }

    public String getStore_avatar() {
        return store_avatar;
    }

    public void setStore_avatar(String store_avatar) {
        this.store_avatar = store_avatar;
    }
}
