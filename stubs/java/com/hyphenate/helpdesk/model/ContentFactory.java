// Stand-in for the Hyphenate helpdesk SDK (com.hyphenate.helpdesk.model.ContentFactory): makes an empty VisitorInfo.
package com.hyphenate.helpdesk.model;

import org.json.JSONObject;

public class ContentFactory {
    public static VisitorInfo createVisitorInfo(JSONObject json) {
        return new VisitorInfo();
    }
}
