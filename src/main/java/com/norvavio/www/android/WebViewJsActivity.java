package com.norvavio.www.android;

/**
 * The bulletin, notice and banner pages (extras "title", "url"), shown like WebViewActivity.
 * No caller shows methods of a JavaScript bridge, so none is added.
 */
public class WebViewJsActivity extends WebViewActivity {
}
