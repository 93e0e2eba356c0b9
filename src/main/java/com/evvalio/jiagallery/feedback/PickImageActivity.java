/*
 * Shows the device's jpeg and png pictures in a grid, lets the user toggle a selection on each,
 * and returns the selected file paths. onCreate sets up the views, then loads the pictures at once
 * or after the storage permission is granted. findImages queries MediaStore on a worker thread and
 * appends the results to photoList on the UI thread. The adapter draws photoList, and cell taps
 * flip each item's isSelected flag together with selectedCount, which enables the confirm button.
 * Confirm collects the flagged items in grid order and finishes.
 */
package com.evvalio.jiagallery.feedback;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Picks up to "maxCount" pictures from the phone's gallery (0 means no limit). Confirming returns
 * their file paths as the string list "urlList", with the result code passed in "resultCode"
 * (RESULT_OK by default).
 */
public class PickImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code checked in onRequestPermissionsResult, so only the answer to this storage
     * request starts the picture load.
     */
    private static final int STORAGE_PERMISSION_REQCODE = 3;

    /**
     * Read by the adapter and by the confirm handler; it is filled only on the UI thread, and the
     * selection lives in each item's isSelected flag rather than in a separate list.
     */
    private final ArrayList<ImageData> photoList = new ArrayList<>();
    private PickImageAdapter adapter;
    private TextView tvRight;
    private int maxCount;
    /**
     * Number of items whose isSelected is true, kept in step with the flags by cell taps; it is
     * compared against maxCount and decides whether confirm is enabled.
     */
    private int selectedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pick_photo);
        // A missing extra gives 0, which the tap handler reads as no limit.
        maxCount = getIntent().getIntExtra("maxCount", 0);
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("选择图片");
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setOnClickListener(this);
        // Nothing is selected yet, so the confirm button starts disabled and grey.
        updateSureStatus();
        GridView gridView = (GridView) findViewById(R.id.gv);
        adapter = new PickImageAdapter();
        gridView.setAdapter(adapter);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            findImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    STORAGE_PERMISSION_REQCODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On denial the grid stays empty; the length check covers an interrupted request that
        // delivers no results.
        if (requestCode == STORAGE_PERMISSION_REQCODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            findImages();
        }
    }

    /**
     * Reads the gallery's jpeg and png pictures off the main thread, newest first.
     */
    private void findImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ImageData> images = new ArrayList<>();
                Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // Only the DATA column is requested, so column 0 is the file path. The sort has no
                // direction, so rows come oldest first and are reversed below to show the newest
                // first.
                Cursor c = getContentResolver().query(imageUri, new String[]{MediaStore.Images.Media.DATA},
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
                // A null cursor leaves the list empty, and the grid then shows nothing.
                if (c != null) {
                    while (c.moveToNext()) {
                        ImageData imageData = new ImageData();
                        imageData.uri = c.getString(0);
                        images.add(imageData);
                    }
                    c.close();
                }
                Collections.reverse(images);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have closed while the query ran; the results are then
                        // dropped instead of touching a dead adapter.
                        if (isFinishing()) {
                            return;
                        }
                        photoList.addAll(images);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private void updateSureStatus() {
        // Enabled only while at least one picture is selected, so confirm never returns an empty
        // list.
        tvRight.setEnabled(selectedCount > 0);
        tvRight.setTextColor(selectedCount > 0 ? Color.BLACK : getResources().getColor(R.color.color_text_grey));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
            case R.id.tv_right:
                // Paths come out in grid order (newest first), not in the order they were tapped.
                ArrayList<String> urlList = new ArrayList<>();
                for (ImageData imageData : photoList) {
                    if (imageData.isSelected) {
                        urlList.add(imageData.uri);
                    }
                }
                Intent data = new Intent();
                data.putStringArrayListExtra("urlList", urlList);
                // The caller may choose the result code through the extra "resultCode".
                setResult(getIntent().getIntExtra("resultCode", Activity.RESULT_OK), data);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public String getPageId() {
        return "PickImagePage";
    }

    private class PickImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photoList.size();
        }

        @Override
        public ImageData getItem(int position) {
            return photoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every bound part (picture, mask, mark and click listener) is
            // set again for the new position below.
            if (convertView == null) {
                convertView = LayoutInflater.from(PickImageActivity.this).inflate(R.layout.pick_photo_item, parent, false);
            }
            JiaSimpleDraweeView image = (JiaSimpleDraweeView) convertView.findViewById(R.id.image);
            final View mask = convertView.findViewById(R.id.view);
            final ImageView selected = (ImageView) convertView.findViewById(R.id.iv_isselected);
            final ImageData imageData = getItem(position);
            image.setImageUrl("file://" + imageData.uri);
            mask.setVisibility(imageData.isSelected ? View.VISIBLE : View.GONE);
            selected.setImageResource(imageData.isSelected ? R.drawable.photo_choice : R.drawable.photo);
            // The listener captures this position's ImageData and is replaced on each bind, so a
            // recycled cell never toggles an older item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselecting is always allowed; selecting is refused with a toast once the
                    // limit is reached. With maxCount 3 and selectedCount 3, a tap on an
                    // unselected cell only shows the toast, while a tap on a selected one drops
                    // the count to 2.
                    if (imageData.isSelected) {
                        imageData.isSelected = false;
                        selectedCount--;
                    } else if (maxCount > 0 && selectedCount >= maxCount) {
                        ToastUtil.showToast(PickImageActivity.this, getString(R.string.pick_photo_limit_a) + maxCount
                                + getString(R.string.pick_photo_limit_b));
                        return;
                    } else {
                        imageData.isSelected = true;
                        selectedCount++;
                    }
                    // Only this cell's views are redrawn; the adapter is not notified.
                    mask.setVisibility(imageData.isSelected ? View.VISIBLE : View.GONE);
                    selected.setImageResource(imageData.isSelected ? R.drawable.photo_choice : R.drawable.photo);
                    updateSureStatus();
                }
            });
            return convertView;
        }
    }
}
