/*
 * Callback that receives the FlowTagLayout and the list of its currently selected positions.
 */
package com.norvavio.www.android.widget.flowmenu;

import java.util.List;

public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
