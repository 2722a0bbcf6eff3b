/*
 * Uploads files in one multipart/form-data POST and returns the response body as UTF-8 text. post
 * writes one part per map entry, each opened by a random UUID boundary, and ends the body with the
 * "--boundary--" line. It then reads the success stream or the error stream, and copy moves the
 * bytes in both directions. The call blocks on network I/O, so it has to run off the UI thread.
 */
package com.example.perfect_app.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 图片上传: multipart/form-data, 每个文件一段
 */
public class ImagLoad {

    /**
     * @return 服务器返回的内容
     */
    public static String post(String url, Map<String, File> files) throws IOException {
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        for (Map.Entry<String, File> file : files.entrySet()) {
            // The map key becomes the form field name, and the file's own name becomes the
            // filename.
            out.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\""
                    + file.getValue().getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file.getValue());
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            // This CRLF ends the file data before the next boundary line.
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.flush();
        out.close();
        int code = conn.getResponseCode();
        // For codes of 400 and up the error stream is read, so a server's error body comes back as
        // text; IOException is thrown only when there is no stream.
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        if (in == null) {
            conn.disconnect();
            throw new IOException("HTTP " + code);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            copy(in, body);
        } finally {
            in.close();
            conn.disconnect();
        }
        return body.toString("UTF-8");
    }

    private static void copy(InputStream in, java.io.OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1; neither stream is closed here.
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
