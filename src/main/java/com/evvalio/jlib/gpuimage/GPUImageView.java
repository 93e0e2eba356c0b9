package com.evvalio.jlib.gpuimage;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows one picture through a filter and saves the filtered picture to the gallery.
 * <p>
 * The picture is filtered on the CPU and drawn by an ImageView; the surface view is kept for
 * callers that set its z-order.
 */
public class GPUImageView extends FrameLayout {

    public interface OnPictureSavedListener {
        /**
         * @param uri the saved file, or Uri.EMPTY when nothing could be saved
         * @param tag the object passed to saveToPictures
         */
        void onPictureSaved(Uri uri, Object tag);
    }

    private final GLSurfaceView mGLSurfaceView;
    private final ImageView imageView;
    private final GPUImage gpuImage = new GPUImage();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Bitmap source;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGLSurfaceView = new GLSurfaceView(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public GLSurfaceView getmGLSurfaceView() {
        return mGLSurfaceView;
    }

    /**
     * Colour components from 0 to 1.
     */
    public void setBackgroundColor(float red, float green, float blue) {
        setBackgroundColor(Color.rgb(Math.round(red * 255), Math.round(green * 255), Math.round(blue * 255)));
    }

    public void setScaleType(GPUImage.ScaleType scaleType) {
        imageView.setScaleType(scaleType == GPUImage.ScaleType.CENTER_CROP
                ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
    }

    public void setImage(Bitmap bitmap) {
        source = bitmap;
        render();
    }

    /**
     * Loads the picture (http(s), content or file uri) on a worker thread, then shows it.
     */
    public void setImage(final Uri uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            setImage(bitmap);
                        }
                    }
                });
            }
        }).start();
    }

    private Bitmap load(Uri uri) {
        InputStream in = null;
        try {
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                in = connection.getInputStream();
            } else if ("file".equals(scheme) || scheme == null) {
                return BitmapFactory.decodeFile(uri.getPath());
            } else {
                in = getContext().getContentResolver().openInputStream(uri);
            }
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public void setFilter(GPUImageFilter filter) {
        gpuImage.setFilter(filter);
        render();
    }

    public GPUImageFilter getFilter() {
        return gpuImage.getFilter();
    }

    private void render() {
        imageView.setImageBitmap(source == null ? null : gpuImage.getBitmapWithFilterApplied(source));
    }

    /**
     * The picture as shown now, with the filter applied.
     */
    public Bitmap getBitmapWithFilterApplied() {
        return gpuImage.getBitmapWithFilterApplied(source);
    }

    /**
     * Writes the filtered picture as JPEG to Pictures/folder/fileName on a worker thread, adds it
     * to the media store and reports its content uri on the main thread. Without a picture, or if
     * writing fails, Uri.EMPTY is reported instead.
     */
    public void saveToPictures(final String folderName, final String fileName,
                               final OnPictureSavedListener listener, final Object tag) {
        final Bitmap bitmap = getBitmapWithFilterApplied();
        if (bitmap == null) {
            report(listener, Uri.EMPTY, tag);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
                final File file = new File(folder, fileName);
                try {
                    folder.mkdirs();
                    FileOutputStream out = new FileOutputStream(file);
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                        out.close();
                        throw new IOException("Could not write " + file);
                    }
                    out.close();
                    MediaScannerConnection.scanFile(getContext(), new String[]{file.toString()}, null, null);
                } catch (IOException e) {
                    e.printStackTrace();
                    report(listener, Uri.EMPTY, tag);
                    return;
                }
                // Reported as its media store entry, as a scan would; the file itself if the store refuses it.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, file.getPath());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                Uri stored = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                report(listener, stored != null ? stored : Uri.fromFile(file), tag);
            }
        }).start();
    }

    private void report(final OnPictureSavedListener listener, final Uri uri, final Object tag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPictureSaved(uri, tag);
                }
            }
        });
    }

    /**
     * Forwarded from the activity. Filtering runs on demand, so there is no render thread to
     * resume or pause.
     */
    public void onResume() {
        render();
    }

    public void onPause() {
    }
}
