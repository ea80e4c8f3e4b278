// Stand-in for ExoPlayer v1's com.google.android.exoplayer.hls.HlsPlaylistParser: parses an HLS
// playlist (RFC 8216) into a master playlist (variants and audio renditions) or a media playlist
// (segments); text that is neither gives an IOException.
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.util.ManifestFetcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HlsPlaylistParser implements ManifestFetcher.Parser<HlsPlaylist> {

    @Override
    public HlsPlaylist parse(String connectionUrl, InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        String line = reader.readLine();
        if (line == null || !line.replace("\uFEFF", "").trim().equals("#EXTM3U")) {
            throw new IOException("Not an HLS playlist: no #EXTM3U header");
        }
        List<HlsMasterPlaylist.Variant> variants = new ArrayList<>();
        List<HlsMasterPlaylist.Variant> audios = new ArrayList<>();
        List<HlsMediaPlaylist.Segment> segments = new ArrayList<>();
        boolean media = false;
        boolean ended = false;
        int targetDuration = 0;
        String streamInf = null;
        Double segmentDuration = null;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            // Only these tags are read here. ExoPlayer's parser also reads EXT-X-KEY,
            // EXT-X-DISCONTINUITY, EXT-X-BYTERANGE and subtitle renditions, which this stub skips.
            // The media sequence value is not kept either: it only marks the playlist as a media
            // playlist.
            if (line.startsWith("#EXT-X-STREAM-INF:")) {
                streamInf = line;
            } else if (line.startsWith("#EXT-X-MEDIA:")) {
                if ("AUDIO".equals(attribute(line, "TYPE", true))) {
                    audios.add(new HlsMasterPlaylist.Variant(attribute(line, "URI", false), 0,
                            attribute(line, "NAME", true)));
                }
            } else if (line.startsWith("#EXTINF:")) {
                media = true;
                segmentDuration = number(line.substring(8).split(",")[0]);
            } else if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                media = true;
                targetDuration = number(line.substring(22)).intValue();
            } else if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                media = true;
            } else if (line.equals("#EXT-X-ENDLIST")) {
                media = true;
                ended = true;
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                if (streamInf != null) {
                    // Only BANDWIDTH is kept here, while ExoPlayer's parser also reads CODECS and
                    // RESOLUTION into the variant's format.
                    variants.add(new HlsMasterPlaylist.Variant(line,
                            number(attribute(streamInf, "BANDWIDTH", true)).intValue(), null));
                    streamInf = null;
                } else if (segmentDuration != null) {
                    segments.add(new HlsMediaPlaylist.Segment(line, segmentDuration));
                    segmentDuration = null;
                }
            }
        }
        if (!variants.isEmpty() || !audios.isEmpty()) {
            return new HlsMasterPlaylist(connectionUrl, variants, audios);
        }
        if (media) {
            return new HlsMediaPlaylist(connectionUrl, targetDuration, segments, !ended);
        }
        throw new IOException("Not an HLS playlist: no variant streams or media segments");
    }

    /** The value of NAME=value or NAME="value" in a tag's attribute list. */
    private static String attribute(String tag, String name, boolean required) throws IOException {
        Matcher m = Pattern.compile("[:,]" + name + "=(\"([^\"]*)\"|[^,]*)").matcher(tag);
        if (m.find()) {
            return m.group(2) != null ? m.group(2) : m.group(1);
        }
        if (required) {
            throw new IOException("Missing " + name + " in " + tag);
        }
        return null;
    }

    private static Double number(String text) throws IOException {
        try {
            return Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            throw new IOException("Not a number: " + text);
        }
    }
}
