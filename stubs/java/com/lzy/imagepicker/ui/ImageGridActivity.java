// Replacement for lzy ImagePicker's ImageGridActivity: lists the device's images (MediaStore), lets the user pick up to the limit and returns them (cropped when single-pick with crop).
package com.lzy.imagepicker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.R;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageGridActivity extends Activity {
    public static final String EXTRAS_IMAGES = "IMAGES";
    private static final String[] PROJECTION = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED};
    private final ArrayList<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private final ImagePicker picker = ImagePicker.getInstance();
    private final GridAdapter adapter = new GridAdapter();
    private Button complete;
    private int thumbSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepicker_activity_grid);
        ArrayList<ImageItem> preselected = getIntent().getParcelableArrayListExtra(EXTRAS_IMAGES);
        if (preselected != null) selected.addAll(preselected);
        thumbSize = getResources().getDisplayMetrics().widthPixels / 3;
        findViewById(R.id.ip_back).setOnClickListener(v -> finish());
        complete = (Button) findViewById(R.id.ip_complete);
        complete.setOnClickListener(v -> complete());
        GridView grid = (GridView) findViewById(R.id.ip_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(images.get(position)));
        updateComplete();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) loadImages();
        else Toast.makeText(this, "权限被禁止，无法选择本地图片", Toast.LENGTH_SHORT).show();
    }

    private void loadImages() {
        images.clear();
        Cursor c = null;
        try {
            // The query runs on the main thread at once, whereas the library loads the media list
            // through a background loader.
            c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
        } catch (SecurityException ignored) {
        }
        if (c != null) {
            while (c.moveToNext()) {
                ImageItem item = new ImageItem();
                item.path = c.getString(0);
                item.name = c.getString(1);
                item.size = c.getLong(2);
                item.width = c.getInt(3);
                item.height = c.getInt(4);
                item.mimeType = c.getString(5);
                item.addTime = c.getLong(6);
                if (item.path != null && new File(item.path).exists()) images.add(item);
            }
            c.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void toggle(ImageItem item) {
        if (selected.contains(item)) {
            selected.remove(item);
        } else if (selected.size() >= picker.getSelectLimit()) {
            Toast.makeText(this, "最多选择" + picker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(item);
        }
        updateComplete();
        adapter.notifyDataSetChanged();
    }

    private void updateComplete() {
        complete.setText("完成(" + selected.size() + "/" + picker.getSelectLimit() + ")");
    }

    private void complete() {
        ArrayList<ImageItem> result = selected;
        // The crop is taken from the image centre with no crop screen; the library opens a screen
        // where the user places the crop box.
        if (picker.isCrop() && picker.getSelectLimit() == 1 && selected.size() == 1) {
            ImageItem cropped = crop(selected.get(0));
            if (cropped != null) {
                result = new ArrayList<>();
                result.add(cropped);
            }
        }
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, result);
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    /** Centre crop to the focus box's aspect ratio, scaled to outPutX x outPutY and saved as a JPEG in the cache. */
    private ImageItem crop(ImageItem item) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.path, o);
        int outX = picker.getOutPutX();
        int outY = picker.getOutPutY();
        if (o.outWidth <= 0 || o.outHeight <= 0 || outX <= 0 || outY <= 0) return null;
        o.inSampleSize = 1;
        while (o.outWidth / (o.inSampleSize * 2) >= outX && o.outHeight / (o.inSampleSize * 2) >= outY) o.inSampleSize *= 2;
        o.inJustDecodeBounds = false;
        Bitmap src = BitmapFactory.decodeFile(item.path, o);
        if (src == null) return null;
        float ratio = picker.getFocusHeight() > 0 ? (float) picker.getFocusWidth() / picker.getFocusHeight() : 1f;
        int w = src.getWidth();
        int h = src.getHeight();
        int cw = Math.max(1, Math.min(w, Math.round(h * ratio)));
        int ch = Math.max(1, Math.min(h, Math.round(cw / ratio)));
        Bitmap out = Bitmap.createScaledBitmap(Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch), outX, outY, true);
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (IOException e) {
            return null;
        }
        ImageItem result = new ImageItem();
        result.path = file.getAbsolutePath();
        result.name = file.getName();
        result.size = file.length();
        result.width = outX;
        result.height = outY;
        result.mimeType = "image/jpeg";
        result.addTime = System.currentTimeMillis() / 1000;
        return result;
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.imagepicker_item_image, parent, false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, thumbSize));
            }
            ImageItem item = getItem(position);
            ImageView thumb = (ImageView) convertView.findViewById(R.id.ip_thumb);
            if (picker.getImageLoader() != null) {
                picker.getImageLoader().displayImage(ImageGridActivity.this, item.path, thumb, thumbSize, thumbSize);
            } else {
                thumb.setImageURI(Uri.fromFile(new File(item.path)));
            }
            convertView.findViewById(R.id.ip_check).setBackgroundColor(selected.contains(item) ? 0xFF4CAF50 : 0x80FFFFFF);
            return convertView;
        }
    }
}
