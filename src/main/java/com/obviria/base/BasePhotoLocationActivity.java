package com.obviria.base;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.obviria.content.weixiufabu.view.PhotoSlectBox;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * A location screen that also takes photos. initPermission asks for the camera and storage
 * permissions, then opens the album (PhotoSlectBox.PHOTOS) or the camera (PhotoSlectBox.TAKEPHOTO).
 * The picture that comes back is cut and scaled to getWidth() x getHeight(), shown in
 * getImageView() and handed to setBitmap. Subclasses call super.onActivityResult first.
 */
public abstract class BasePhotoLocationActivity extends BaseLocationActivity {

    /**
     * Request codes of this class, apart from the subclasses' 1 (brand) and 111 (map) and from
     * BaseLocationActivity's permission code 1.
     */
    private static final int PHOTO_PERMISSION_CODE = 2001;
    private static final int ALBUM_REQUEST_CODE = 2002;
    private static final int CAMERA_REQUEST_CODE = 2003;

    private final String[] photoPerms = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** PHOTOS or TAKEPHOTO, kept while the permissions are asked for. */
    private int photoType;

    /** Width of the picture handed to setBitmap, in pixels. */
    public abstract int getWidth();

    /** Height of the picture handed to setBitmap, in pixels. */
    public abstract int getHeight();

    /** The view that shows the picked picture. */
    protected abstract ImageView getImageView();

    protected abstract void setBitmap(Bitmap bitmap);

    protected void initPermission(int type) {
        photoType = type;
        if (EasyPermissions.hasPermissions(this, photoPerms)) {
            openPicker();
        } else {
            EasyPermissions.requestPermissions(this, "申请相机和存储权限", PHOTO_PERMISSION_CODE, photoPerms);
        }
    }

    private void openPicker() {
        if (photoType == PhotoSlectBox.TAKEPHOTO) {
            // Without an output file the camera returns a small bitmap in the "data" extra.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST_CODE);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, ALBUM_REQUEST_CODE);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Called with whatever was granted: the picker opens only once both are.
        if (requestCode == PHOTO_PERMISSION_CODE && EasyPermissions.hasPermissions(this, photoPerms)) {
            openPicker();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == PHOTO_PERMISSION_CODE) {
            toast("已拒绝相机或存储权限，无法选择图片");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap picture;
        if (requestCode == ALBUM_REQUEST_CODE && data.getData() != null) {
            picture = decode(data.getData());
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            picture = data.getParcelableExtra("data");
        } else {
            return;
        }
        if (picture == null) {
            toast("无法读取图片");
            return;
        }
        Bitmap scaled = scale(picture, getWidth(), getHeight());
        ImageView imageView = getImageView();
        if (imageView != null) {
            imageView.setImageBitmap(scaled);
        }
        setBitmap(scaled);
    }

    /**
     * Reads the picture once, then decodes it at the smallest power-of-two reduction that still
     * covers the target size. Null when it cannot be read or is not a picture.
     */
    private Bitmap decode(Uri uri) {
        byte[] bytes;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            bytes = out.toByteArray();
        } catch (IOException | SecurityException e) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= getWidth() && options.outHeight / (sample * 2) >= getHeight()) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /** Cuts the middle part of the target's proportions out of the picture and scales it to size. */
    private static Bitmap scale(Bitmap source, int width, int height) {
        if (width <= 0 || height <= 0) {
            return source;
        }
        float ratio = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        int cropWidth = Math.min(source.getWidth(), Math.round(width / ratio));
        int cropHeight = Math.min(source.getHeight(), Math.round(height / ratio));
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - cropWidth) / 2,
                (source.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }
}
