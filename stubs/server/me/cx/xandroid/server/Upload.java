/*
 * The stand-in's file upload servlet (/servlet/fileImageUploadServlet): keeps each uploaded file
 * under its own name; the server hands it back under FOLDER (HttpRequestUtil.IMG_FILE_URL).
 */
package me.cx.xandroid.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Upload {
    static final String FOLDER = "/userfiles/images/";

    /** Saves the first file part of a multipart body; returns its name, or null. */
    static String save(byte[] body, String contentType, File dir) throws IOException {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!b.find()) {
            return null;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + b.group(1);
        Matcher name = Pattern.compile("filename=\"([^\"]+)\"").matcher(text);
        int start = text.indexOf("\r\n\r\n");
        int end = text.indexOf("\r\n" + boundary, start);
        if (!name.find() || start < 0 || end < 0) {
            return null;
        }
        String fileName = new File(name.group(1)).getName();
        Files.write(new File(dir, fileName).toPath(), Arrays.copyOfRange(body, start + 4, end));
        System.out.println("[stand-in] uploaded " + fileName + " (" + (end - start - 4) + " bytes)");
        return fileName;
    }
}
