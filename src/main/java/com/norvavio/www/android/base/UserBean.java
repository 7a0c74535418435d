/*
 * Read-only community profile of one user. No setter or constructor assigns a field, so every
 * getter returns null until the fields are filled from outside.
 */
package com.norvavio.www.android.base;

/**
 * ClassName: UserBean <br/>
 * Function: 社区用户信息 <br/>
 */
public class UserBean {

    private String nick_name;
    private String face;
    private String ex_province;
    private String description;
    /**
     * Follower, following and post counts are Strings, so any numeric use needs parsing and must
     * handle null.
     */
    private String fans_from_num;
    private String fans_to_num;
    private String post_num;

    public String getNick_name() {
        return nick_name;
    }

    public String getFace() {
        return face;
    }

    public String getEx_province() {
        return ex_province;
    }

    public String getDescription() {
        return description;
    }

    public String getFans_from_num() {
        return fans_from_num;
    }

    public String getFans_to_num() {
        return fans_to_num;
    }

    public String getPost_num() {
        return post_num;
    }
}
