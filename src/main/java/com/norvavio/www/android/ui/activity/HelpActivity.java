/*
 * Declares an AppCompatActivity that adds nothing to its base.
 */
package com.norvavio.www.android.ui.activity;

import android.support.v7.app.AppCompatActivity;

public class HelpActivity extends AppCompatActivity {
}
