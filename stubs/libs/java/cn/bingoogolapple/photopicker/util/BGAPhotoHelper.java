// Stand-in for the BGAPhotoPicker library's BGAPhotoHelper: the camera, gallery and crop intents
// for one image folder, and the files they write. Files are shared through the app's FileProvider
// (authority <package>.fileprovider, whose paths must cover the folder).
package cn.bingoogolapple.photopicker.util;

import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

public class BGAPhotoHelper {
    private final File dir;
    private String cameraFilePath;
    private String cropFilePath;

    public BGAPhotoHelper(File dir) {
        this.dir = dir;
    }

    public Intent getTakePhotoIntent() throws IOException {
        File file = newFile("IMG_");
        cameraFilePath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public Intent getChooseSystemGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /** A square-aspect crop of the image at inputPath, scaled to width x height, into a new file. */
    public Intent getCropIntent(String inputPath, int width, int height) throws IOException {
        File file = newFile("CROP_");
        cropFilePath = file.getAbsolutePath();
        Uri output = uriOf(file);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uriOf(new File(inputPath)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.setClipData(ClipData.newRawUri("output", output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /** The file path behind a picked image's uri (file: or content:), or null. */
    public static String getFilePathFromUri(Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String[] columns = {MediaStore.Images.Media.DATA};
        Cursor cursor = BGAPhotoPickerUtil.getApp().getContentResolver().query(uri, columns, null, null, null);
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public String getCameraFilePath() {
        return cameraFilePath;
    }

    public String getCropFilePath() {
        return cropFilePath;
    }

    public void deleteCameraFile() {
        if (cameraFilePath != null) new File(cameraFilePath).delete();
        cameraFilePath = null;
    }

    public void deleteCropFile() {
        if (cropFilePath != null) new File(cropFilePath).delete();
        cropFilePath = null;
    }

    private File newFile(String prefix) throws IOException {
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File file = new File(dir, prefix + System.currentTimeMillis() + ".jpg");
        if (!file.createNewFile()) throw new IOException("cannot create " + file);
        return file;
    }

    private static Uri uriOf(File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return Uri.fromFile(file);
        Application app = BGAPhotoPickerUtil.getApp();
        return FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", file);
    }
}
