/*
 * Base for data sources that fetch JSON from an address and turn it into markers. parse(String)
 * opens the address, reads the whole body as text, builds a JSONObject and passes it to the
 * subclass's parse(JSONObject), while subclasses build that address in createRequestURL.
 * getMarkers returns the markers field as is, and nothing in this class fills it.
 */
package com.zenbetra.augmented_reality.data;

import com.zenbetra.augmented_reality.ui.Marker;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetworkDataSource extends DataSource {

    protected List<Marker> markers = null;

    protected static InputStream openInputStream(String url) {
        if (url == null) throw new NullPointerException();

        InputStream stream = null;
        URLConnection connection = null;
        try {

            if (url.startsWith("file://")) {
                url = url.replace("file://", "");
                stream = new FileInputStream(url);
            } else {
                connection = new URL(url).openConnection();
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(10000);
                stream = connection.getInputStream();
            }

        } catch (Exception ex) {
            // On any failure the stream and the connection are closed in separate guarded steps,
            // so one failing cleanup does not skip the other, and null is returned.
            try {
                stream.close();
            } catch (Exception e) {
                // Ignore
            }
            try {
                if (connection instanceof HttpURLConnection)
                    ((HttpURLConnection) connection).disconnect();
            } catch (Exception e) {
                // Ignore
            }
            ex.printStackTrace();
            stream = null;
        }
        return stream;
    }

    protected String readText(InputStream stream) {
        if (stream == null) throw new NullPointerException();

        // Reads line by line with an 8192-char buffer and the platform default charset, appending
        // "\n" after each line; an IOException keeps the text read so far, and finally always
        // closes the stream.
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream), 8192);
        String line = null;
        StringBuilder sb = new StringBuilder();
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return sb.toString();
    }

    public abstract String createRequestURL(double lat, double lon, double alt, float radius, String locale);
    @Override
    public List<Marker> getMarkers() {
        return markers;
    }

    public List<Marker> parse(String url) {
        if (url == null) throw new NullPointerException();

        // A failure to open, read or parse the JSON reaches the caller as a NullPointerException
        // rather than a checked exception.
        InputStream is = openInputStream(url);
        if (is == null) throw new NullPointerException();

        String response = readText(is);
        if (response == null) throw new NullPointerException();

        JSONObject root = null;
        try {
            root = new JSONObject(response);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        if (root == null) throw new NullPointerException();
        return parse(root);
    }
    public abstract List<Marker> parse(JSONObject root) ;
}
