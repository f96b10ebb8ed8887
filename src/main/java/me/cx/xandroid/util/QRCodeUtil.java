/*
 * Encodes text as a QR code with ZXing and renders the module matrix into an ARGB bitmap. It can
 * draw a logo over the centre, then writes the result as a PNG to a file path. It returns false
 * for null or empty content and for encoding or file errors, which it only prints.
 */
package me.cx.xandroid.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成(ZXing)
 */
public class QRCodeUtil {

    /**
     * 生成二维码图片(中间可带logo)，以PNG保存到filePath。
     *
     * @return 生成并保存成功返回true
     */
    public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm, String filePath) {
        if (content == null || "".equals(content)) {
            return false;
        }
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // 高容错，中间盖上logo仍可识别
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // MARGIN sets the quiet zone, in modules, left around the code inside the requested size.
        hints.put(EncodeHintType.MARGIN, 2);
        FileOutputStream out = null;
        try {
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            // The matrix is read at the requested width and height, one entry per pixel.
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    // Set modules become opaque black and the rest opaque white. The array is
                    // row-major, with index y * width + x, matching the stride passed to
                    // setPixels.
                    pixels[y * widthPix + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            if (logoBm != null) {
                // logo占二维码宽高的1/5，居中
                int logoW = widthPix / 5;
                int logoH = heightPix / 5;
                // For example, a 500x500 code gives a 100x100 logo with its top-left corner at
                // 200, 200.
                int left = (widthPix - logoW) / 2;
                int top = (heightPix - logoH) / 2;
                Canvas canvas = new Canvas(bitmap);
                // A null source rect draws the whole logo scaled into the destination, so its
                // shape follows the code's proportions rather than its own.
                canvas.drawBitmap(logoBm, null, new Rect(left, top, left + logoW, top + logoH), null);
            }
            out = new FileOutputStream(filePath);
            // PNG is lossless, so the quality argument has no effect; compress's result becomes
            // the return value.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether or not compress succeeded; a close failure is only
            // printed, and a result already returned stands.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a caught WriterException or IOException.
        return false;
    }
}
