/*
 * Turns a picked image, given as a content Uri or a file path, into a size-limited JPEG copy and
 * returns where it ended up. The Uri methods first resolve the Uri to a file path through the
 * MediaStore DATA column in projection. handlePic then passes that path to compressBitmap, which
 * decodes a subsampled bitmap and turns landscape images upright, and writes the result to a new
 * file obtained from FileUtils. Failures come back as an empty string or null rather than as
 * exceptions, and every cursor is closed in a finally block.
 */
package com.example.hedingding.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 *
 * 照片工具类
 */
public class PhotoUtils {

    /**
     * Single-column projection shared by both Uri lookups; handlePic reads the column back by
     * projection[0], so the two must stay in step.
     */
    private static String[] projection = { MediaStore.Images.Media.DATA, };

    /**
     * Returns the on-disk path behind a media Uri, or an empty string when the query gives no
     * cursor or no rows, or throws; only the first row is read.
     */
    public static String getPicAddress(Uri dataUri, Context context) {
        String fileAddress = "";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(dataUri, projection,
                    null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndexOrThrow = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    fileAddress = cursor.getString(columnIndexOrThrow);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return fileAddress;
    }

    /**
     * 功能描述: 根据uri找到图片
     * @param uri
     * @param context
     * @param dimensionX  图片大小 x
     * @param dimensionY  图片大小 y
     * @return
     */
    public static String handlePic(Uri uri, Context context, int dimensionX,
                                   int dimensionY) {
        String fileAddress = "";
        Cursor cursor = null;
        try {
            String filePath = null;
            cursor = context.getContentResolver().query(uri, projection, null,
                    null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(cursor
                            .getColumnIndexOrThrow(projection[0]));
                }
            }
            // A missing or empty path ends here with an empty string; the finally block still
            // closes the cursor.
            if (TextUtils.isEmpty(filePath)) {
                return "";
            }
            // Without external storage there is nowhere to write the compressed copy, so the
            // original path is handed back uncompressed.
            if (!FileUtils.isHaveSDCard()) {

                return filePath;
            }

            // 压缩获取bitmap
            Bitmap bitmap = compressBitmap(filePath, dimensionX, dimensionY);
            if (bitmap != null) {

                // The copy is named after the current time in milliseconds plus .jpg; FileUtils
                // decides the folder.
                File checkOrCreateHomeworkDetailImageFile = FileUtils
                        .checkOrCreateHomeworkDetailImageFile(context,
                                System.currentTimeMillis() + ".jpg");
                String absolutePath = checkOrCreateHomeworkDetailImageFile
                        .getAbsolutePath();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Quality 100 keeps full JPEG quality, so the size reduction comes only from the
                // subsampling in compressBitmap; the image is encoded to memory first, then copied
                // to the file in one write.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                try (FileOutputStream fos = new FileOutputStream(absolutePath)) {
                    bos.writeTo(fos);
                }
                // fileAddress stays empty unless the bitmap decoded and the write finished without
                // throwing.
                fileAddress = absolutePath;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileAddress;
    }

    /**
     * 功能描述: 根据filepath找到图片并压缩
     * @param filepath
     * @param context
     * @param dimensionX
     * @param dimensionY
     * @return
     */
    public static String handlePic(String filepath, Context context,
                                   int dimensionX, int dimensionY) {
        // Same compress-and-save path as the Uri version, but it starts from a file path and skips
        // the storage check; returns the new JPEG's path, or an empty string when decoding or
        // writing fails.
        String fileAddress = "";

        try {
            // 压缩获取bitmap
            Bitmap bitmap = compressBitmap(filepath, dimensionX, dimensionY);
            if (bitmap != null) {

                File checkOrCreateHomeworkDetailImageFile = FileUtils
                        .checkOrCreateHomeworkDetailImageFile(context,
                                System.currentTimeMillis() + ".jpg");
                String absolutePath = checkOrCreateHomeworkDetailImageFile
                        .getAbsolutePath();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                try (FileOutputStream fos = new FileOutputStream(absolutePath)) {
                    bos.writeTo(fos);
                }
                fileAddress = absolutePath;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileAddress;
    }

    /**
     * 功能描述: 将系统图片按照所需大小压缩
     * @param filepath
     * @param dimensionX
     * @param dimensionY
     * @return
     */
    public static Bitmap compressBitmap(String filepath, int dimensionX,
                                        int dimensionY) {
        Bitmap sourceUpBitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; // 让options只处理修改尺寸的选项

            BitmapFactory.decodeFile(filepath, options);// 获取图片的尺寸

            int outHeight = options.outHeight;
            int outWidth = options.outWidth;

            int sampleSize = 1; // 默认不缩小

            // Shrinks only when a side exceeds its limit. Example: outHeight 3000 and outWidth
            // 1000 against limits 1000 high by 500 wide give ratios 3 and 2; the smaller, 2, is
            // kept, giving about 1500 by 500. A ratio under 0.5 rounds to 0, and the decoder
            // treats values below 1 as 1.
            if (outHeight > dimensionY || outWidth > dimensionX) {
                int heightSampleSize = Math.round((float) outHeight
                        / (float) dimensionY);// 根据高度计算
                int widthSampleSize = Math.round((float) outWidth
                        / (float) dimensionX);// 根据宽度计算

                sampleSize = heightSampleSize < widthSampleSize ? heightSampleSize: widthSampleSize;// 取较小的缩小系数
            }

            options.inJustDecodeBounds = false; // 让options恢复正常处理行为
            options.inSampleSize = sampleSize;// 根据缩小系数修改样本大小
            // The second decode reads pixels at the chosen sample size; if it returns null, the
            // width check below throws, the catch logs it, and null is returned.
            sourceUpBitmap = BitmapFactory.decodeFile(filepath, options);

            // 如果图片宽大于高，则旋转90度
            if (sourceUpBitmap.getWidth() > sourceUpBitmap.getHeight()) {
                // 旋转图片
                LogUtil.printDataLog("旋转");
                // Landscape results are turned a quarter turn so callers get a bitmap whose height
                // is at least its width; createBitmap with filtering builds the rotated copy.
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                // 创建新的图片
                sourceUpBitmap = Bitmap.createBitmap(sourceUpBitmap, 0, 0,
                        sourceUpBitmap.getWidth(), sourceUpBitmap.getHeight(),
                        matrix, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.printErrorLog(e.toString());
        }
        return sourceUpBitmap;

    }

}
