/*
 * Fetches text over HTTP GET from a URL the caller gives and returns it as a String.
 * download_data_aggiornamento sets timeouts and keeps only the first characters through readIt.
 * download_diary and download_elenco share the same body: they read the whole reply line by line
 * and return "" for an empty body. Each method lets IOException reach the caller, including the
 * one getInputStream throws for an HTTP error status.
 */
package com.dev.informamuse.smartheritages.data;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {

    public String download_data_aggiornamento(String my_url)  throws IOException {
        InputStream is = null;
        try {
            // Character cap handed to readIt; at most this many characters of the reply are
            // decoded.
            int len = 40;
            URL url = new URL(my_url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();
            int response = conn.getResponseCode();
            is = conn.getInputStream();
            String contentAsString = readIt(is, len);
            return contentAsString;
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * No timeouts are set here, so the connection's defaults apply, unlike in
     * download_data_aggiornamento.
     */
    public String download_diary(String url)  throws IOException {
        InputStream inputStream = null;
        try {
            URL download_url = new URL(url);
            HttpURLConnection url_connection = (HttpURLConnection) download_url.openConnection();
            url_connection.setRequestMethod("GET");
            url_connection.connect();

            inputStream = url_connection.getInputStream();
            StringBuffer buffer = new StringBuffer();
            if (inputStream == null) {
                return "";
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            // Each line gets a trailing newline, so a two-line reply without a final newline comes
            // back with one added.
            while ((line = reader.readLine()) != null) {
                buffer.append(line + "\n");
            }

            if (buffer.length() == 0) {
                return "";
            }

            String postdata = buffer.toString();
            Log.d("download",postdata);

            return postdata;
        }
        finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * Same steps as download_diary; only the URL the caller passes differs.
     */
    public String download_elenco(String url)  throws IOException {
        InputStream inputStream = null;
        try {
            URL download_url = new URL(url);
            HttpURLConnection url_connection = (HttpURLConnection) download_url.openConnection();
            url_connection.setRequestMethod("GET");
            url_connection.connect();

            inputStream = url_connection.getInputStream();
            StringBuffer buffer = new StringBuffer();
            if (inputStream == null) {
                return "";
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line + "\n");
            }

            if (buffer.length() == 0) {
                return "";
            }

            String postdata = buffer.toString();
            Log.d("download", postdata);

            return postdata;
        }
        finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * Makes a single read call into a len-sized buffer and decodes the bytes as UTF-8.
     */
    public String readIt(InputStream stream, int len) throws IOException {
        Reader reader = new InputStreamReader(stream, "UTF-8");
        char[] buffer = new char[len];
        reader.read(buffer);
        return new String(buffer);
    }
}
