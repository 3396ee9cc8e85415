/*
 * Sends GET and POST requests over HttpURLConnection and returns the reply body as a string. Both
 * public methods get a connection with fixed timeouts from openConnection, write a body when
 * posting, read the reply through readReply and disconnect in a finally block. doPost picks a
 * URL-encoded form built by buildForm or a multipart body written by writeMultipart, depending on
 * whether any files are given. Either way the exact body length is set before the output stream is
 * opened. Upload progress and cancellation reach writeMultipart through the ProgressRunnable,
 * Handler and AtomicBoolean passed to doPost.
 */
package com.garbenor.utils;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Plain HTTP calls of the IM library. Replies are read as UTF-8 text; a reply other than 200 gives
 * null, which the runners report as a lost connection.
 */
public class HttpUtils {

    /**
     * Timeouts are in milliseconds: 15 s to connect and 30 s to wait for each read.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;
    private static final String CHARSET = "UTF-8";

    /**
     * Told the upload progress: mPercentage (0 to 100) is set before each post to the handler.
     */
    public static abstract class ProgressRunnable implements Runnable {
        /**
         * Written on the uploading thread and read when the handler runs the runnable; the same
         * instance is posted each time, so a run can see a value set after its own post.
         */
        protected int mPercentage;
    }

    /**
     * Uses the connection's default GET method; any status other than 200 gives null.
     */
    public static String doGetString(String url) throws Exception {
        HttpURLConnection conn = openConnection(url);
        try {
            return readReply(conn);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Posts values as a form; with files (field name to local path) as multipart/form-data,
     * reporting the upload to pr through notify. Setting cancel to true stops the upload with an
     * InterruptedIOException. Null values are not sent.
     */
    public static String doPost(String url, HashMap<String, String> values, HashMap<String, String> files,
            ProgressRunnable pr, Handler notify, AtomicBoolean cancel) throws Exception {
        HttpURLConnection conn = openConnection(url);
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            if (files == null || files.isEmpty()) {
                byte[] body = buildForm(values).getBytes(CHARSET);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
                // In fixed-length mode the body is streamed without being buffered whole, and
                // exactly body.length bytes must then be written.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.close();
            } else {
                writeMultipart(conn, values, files, pr, notify, cancel);
            }
            return readReply(conn);
        } finally {
            // Runs after exceptions too, including the InterruptedIOException thrown when an
            // upload is cancelled.
            conn.disconnect();
        }
    }

    private static HttpURLConnection openConnection(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        return conn;
    }

    private static String buildForm(Map<String, String> values) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (Map.Entry<String, String> e : values.entrySet()) {
                // Entries with null values are dropped, and keys and values are URL-encoded: for
                // example, {"a": "x y"} gives "a=x+y". Pairs follow the map's iteration order.
                if (e.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), CHARSET)).append('=')
                        .append(URLEncoder.encode(e.getValue(), CHARSET));
            }
        }
        return sb.toString();
    }

    private static void writeMultipart(HttpURLConnection conn, Map<String, String> values, Map<String, String> files,
            ProgressRunnable pr, Handler notify, AtomicBoolean cancel) throws Exception {
        // The boundary is "----xbim" followed by the current time in milliseconds, and the same
        // boundary is used for every part and for the tail.
        String boundary = "----xbim" + System.currentTimeMillis();
        StringBuilder fields = new StringBuilder();
        if (values != null) {
            for (Map.Entry<String, String> e : values.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                // Field names and values go into the body as they are, without encoding, and all
                // text parts end up in one head array.
                fields.append("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(e.getKey()).append("\"\r\n\r\n")
                        .append(e.getValue()).append("\r\n");
            }
        }
        byte[] head = fields.toString().getBytes(CHARSET);
        List<byte[]> fileHeads = new ArrayList<byte[]>();
        List<File> fileList = new ArrayList<File>();
        // total must equal every byte written later, because of fixed-length mode: the head, then
        // for each file its header, its length and 2 bytes of CRLF, then the tail. For example, a
        // 100-byte head, one 150-byte file header, a 1000-byte file and a 27-byte tail give 1279.
        long total = head.length;
        for (Map.Entry<String, String> e : files.entrySet()) {
            File file = new File(e.getValue());
            byte[] fileHead = ("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET);
            fileHeads.add(fileHead);
            fileList.add(file);
            // The file's length is taken here but the file is read only later, so it must not
            // change size before the upload ends.
            total += fileHead.length + file.length() + 2;
        }
        byte[] tail = ("--" + boundary + "--\r\n").getBytes(CHARSET);
        total += tail.length;

        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setFixedLengthStreamingMode(total);
        OutputStream os = conn.getOutputStream();
        os.write(head);
        long written = head.length;
        // Starts at -1 so that the first chunk always posts progress.
        int lastPercentage = -1;
        byte[] buf = new byte[8192];
        for (int i = 0; i < fileList.size(); i++) {
            os.write(fileHeads.get(i));
            written += fileHeads.get(i).length;
            InputStream is = new FileInputStream(fileList.get(i));
            try {
                int n;
                while ((n = is.read(buf)) != -1) {
                    // The cancel flag is checked once per chunk, before that chunk is written.
                    if (cancel != null && cancel.get()) {
                        throw new InterruptedIOException("upload cancelled");
                    }
                    os.write(buf, 0, n);
                    written += n;
                    // The count includes header bytes and uses integer division: for example, 640
                    // of 1279 bytes gives 50. A post goes out only when the value changes, and the
                    // value only rises.
                    int percentage = (int) (written * 100 / total);
                    if (pr != null && notify != null && percentage != lastPercentage) {
                        lastPercentage = percentage;
                        pr.mPercentage = percentage;
                        notify.post(pr);
                    }
                }
            } finally {
                is.close();
            }
            // This CRLF ends each file part and is the 2 bytes counted per file in total.
            os.write("\r\n".getBytes(CHARSET));
            written += 2;
        }
        os.write(tail);
        os.close();
    }

    private static String readReply(HttpURLConnection conn) throws Exception {
        // Any other status, including 201 or 204, gives null without the body being read.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        InputStream is = conn.getInputStream();
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the reply declares.
            return bos.toString(CHARSET);
        } finally {
            is.close();
        }
    }
}
