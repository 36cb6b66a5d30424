package fly.color.libopencv.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import fly.color.libopencv.SmartScanner;

public class FCOpenCVBitmapUtil {
    public static final String TAG = "BitmapUtil";

    /**
     * A scale of 1 may return the same bitmap instead of a copy; the source is never recycled
     * here.
     */
    public static Bitmap scaleBitmap(Bitmap source, float scale) {
        Matrix transform = new Matrix();
        transform.postScale(scale, scale);
        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), transform, true);
        return result;
    }

    /**
     * 将Bitmap转换为线图
     *
     * @param bitmap 原始Bitmap
     * @return 处理后的Bitmap
     */
    public static Bitmap convertBitmapToLineImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        final byte[] yuv = FCLibCameraUtils.getYUVByBitmap(bitmap);
        if (yuv == null || yuv.length == 0) {
            return null;
        }
        final int width = bitmap.getWidth(), height = bitmap.getHeight();
        final SmartScanner smartScanner = new SmartScanner();
        final float scaleRatio = SmartScanner.calculateScaleRatio(width, height);
        // The preview size is truncated toward zero, so for example 1001 * 0.5 becomes 500.
        final int previewWidth = (int) (width * scaleRatio), previewHeight = (int) (height * scaleRatio);
        final Bitmap previewBitmap = smartScanner.preparePreviewBitmap(previewWidth, previewHeight);
        // The full-size YUV frame is scanned and the result is written into previewBitmap, which
        // is then returned.
        SmartScanner.previewScan(yuv, width, height, 0, 0, 0, width, height, previewBitmap, scaleRatio);
        return previewBitmap;
    }

    public static int getOrientation(byte[] data) {
        if (data == null) {
            return 0;
        }

        int i = 0;
        int length = 0;

        // Walk the JPEG markers looking for the EXIF APP1 segment
        while (i + 3 < data.length && (data[i++] & 0xFF) == 0xFF) {
            int marker = data[i] & 0xFF;

            // Fill byte, look at the next one
            if (marker == 0xFF) {
                continue;
            }
            i++;

            if (marker == 0xD8 || marker == 0x01) {
                // No length.
                continue;
            }
            if (marker == 0xD9 || marker == 0xDA) {
                // Reach end.
                break;
            }

            // The segment length is big-endian and includes its own two bytes, so values below 2
            // are rejected.
            length = pack(data, i, 2, false);
            if (length < 2 || i + length > data.length) {
                // Invalid length
                return 0;
            }

            // Check if this is an EXIF APP1 marker starting with "Exif\0\0"
            if (marker == 0xE1 && length >= 8
                    && pack(data, i + 2, 4, false) == 0x45786966
                    && pack(data, i + 6, 2, false) == 0) {
                i += 8;
                length -= 8;
                break;
            }

            i += length;
            length = 0;
        }

        // This also catches a finished walk where no EXIF segment was found, because length is
        // reset to 0 after each skipped segment.
        if (length <= 8) {
            Log.i(TAG, "Orientation not found");
            return 0;
        }

        // TIFF header: "II*\0" is little-endian (Intel), "MM\0*" is big-endian (Motorola)
        boolean littleEndian;
        int byteOrder = pack(data, i, 4, false);
        if (byteOrder == 0x49492A00) {
            littleEndian = true;
        } else if (byteOrder == 0x4D4D002A) {
            littleEndian = false;
        } else {
            Log.e(TAG, "Invalid byte order");
            return 0;
        }

        // Offset of the first IFD, relative to the TIFF header, plus its entry count
        int offset = pack(data, i + 4, 4, littleEndian) + 2;
        if (offset < 10 || offset > length) {
            Log.e(TAG, "Invalid offset");
            return 0;
        }

        i += offset;
        length -= offset;
        int count = pack(data, i - 2, 2, littleEndian);
        // Each IFD entry is 12 bytes: tag, format, component count, value
        while (count-- > 0 && length >= 12) {
            int markCode = pack(data, i, 2, littleEndian);

            if (markCode == 0x0112) {  // We only want orientation.
                // This reads the value field at entry offset 8, not the format field, so this is
                // the orientation code itself.
                int formatOfFormat = pack(data, i + 8, 2, littleEndian);
                switch (formatOfFormat) {
                    case 1:
                        return 0;
                    case 8:
                        return 270;
                    case 3:
                        return 180;
                    case 6:
                        return 90;
                }
                Log.i(TAG, "Unsupported orientation");
                return 0;
            }
            i += 12;
            length -= 12;
        }

        Log.i(TAG, "Orientation not found");
        return 0;
    }

    /**
     * 读取 b[offset] 开始的无符号整数
     *
     * @param b            data源
     * @param offset       offset
     * @param byteCount    byteCount
     * @param littleEndian 是否低字节在前
     * @return int
     */
    public static int pack(byte[] b, int offset, int byteCount, boolean littleEndian) {
        // For little-endian, reading starts at the last byte and walks backwards, so the first
        // byte ends up least significant.
        if (littleEndian) {
            offset += byteCount - 1;
        }
        int result = 0;
        // More than 4 bytes overflow int; 4 bytes with the top bit set give a negative value.
        while (byteCount-- > 0) {
            result = (result << 8) | (b[offset] & 0xff);
            offset += (littleEndian) ? -1 : 1;
        }
        return result;
    }
}
