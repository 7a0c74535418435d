// Stand-in for the Hyphenate helpdesk SDK (com.hyphenate.helpdesk.model.VisitorInfo): the visitor's details shown to the agent.
package com.hyphenate.helpdesk.model;

import java.io.Serializable;

public class VisitorInfo implements Serializable {
    public String nickName, name, qq, phone, companyName, description, email;

    public VisitorInfo nickName(String v) {
        nickName = v;
        return this;
    }

    public VisitorInfo name(String v) {
        name = v;
        return this;
    }

    public VisitorInfo qq(String v) {
        qq = v;
        return this;
    }

    public VisitorInfo phone(String v) {
        phone = v;
        return this;
    }

    public VisitorInfo companyName(String v) {
        companyName = v;
        return this;
    }

    public VisitorInfo description(String v) {
        description = v;
        return this;
    }

    public VisitorInfo email(String v) {
        email = v;
        return this;
    }
}
