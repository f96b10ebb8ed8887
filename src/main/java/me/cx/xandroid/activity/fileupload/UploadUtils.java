/*
 * Sends one file to a URL as a single-part multipart/form-data POST and reports the outcome as "1"
 * or "0".
 */
package me.cx.xandroid.activity.fileupload;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 文件上传: posts one file as multipart/form-data (field "file").
 */
public class UploadUtils {
    private static final String SUCCESS = "1";
    private static final String FAILURE = "0";

    /**
     * Returns "1" when the server answers HTTP_OK (200), otherwise "0".
     */
    public static String uploadFile(File file, String requestURL) {
        // A random UUID serves as the boundary, so it is unlikely to appear inside the file bytes.
        String boundary = UUID.randomUUID().toString();
        String lineEnd = "\r\n";
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
            try {
                // Sets fifteen-second limits both for connecting and for each read.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Charset", "utf-8");
                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                try {
                    // Part header: the opening boundary, the "file" field with the file's name, a
                    // generic content type, then a blank line before the raw bytes.
                    dos.write(("--" + boundary + lineEnd
                            + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + lineEnd
                            + "Content-Type: application/octet-stream; charset=utf-8" + lineEnd + lineEnd).getBytes("UTF-8"));
                    InputStream is = new FileInputStream(file);
                    try {
                        byte[] bytes = new byte[1024];
                        int len;
                        // Copies the file in 1024-byte chunks until read returns -1.
                        while ((len = is.read(bytes)) != -1) {
                            dos.write(bytes, 0, len);
                        }
                    } finally {
                        is.close();
                    }
                    // Closing delimiter: a CRLF, then the boundary followed by "--", which ends
                    // the body.
                    dos.write((lineEnd + "--" + boundary + "--" + lineEnd).getBytes("UTF-8"));
                    dos.flush();
                } finally {
                    dos.close();
                }
                // Only the status code is checked; the response body is not read.
                int res = conn.getResponseCode();
                return res == HttpURLConnection.HTTP_OK ? SUCCESS : FAILURE;
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return FAILURE;
        }
    }
}
