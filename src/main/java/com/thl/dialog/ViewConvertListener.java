package com.thl.dialog;

/**
 * Fills in the views of a NiceDialog once its layout is inflated.
 */
public interface ViewConvertListener {
    void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
