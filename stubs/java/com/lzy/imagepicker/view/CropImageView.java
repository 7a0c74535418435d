// Replacement for lzy ImagePicker's CropImageView: only the crop-box Style enum is used.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
