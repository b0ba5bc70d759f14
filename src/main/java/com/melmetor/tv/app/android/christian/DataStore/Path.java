package com.melmetor.tv.app.android.christian.DataStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A video's place in the content tree (its type[]: section / series ...), as the analytics name it.
 */
public class Path {
    private final VideoDataElement videoDataElement;
    private final List<String> segments;

    public Path(VideoDataElement videoDataElement) {
        this(videoDataElement, new ArrayList<>(Arrays.asList(videoDataElement.type)));
    }

    private Path(VideoDataElement videoDataElement, List<String> segments) {
        this.videoDataElement = videoDataElement;
        segments.removeIf(String::isEmpty);
        this.segments = segments;
    }

    public String getAbsolutePath() {
        return "/" + String.join("/", segments);
    }

    public String section() {
        return segments.isEmpty() ? null : segments.get(0);
    }

    /** @return the path one level up, or null at the top */
    public Path upLevel() {
        return segments.size() > 1 ? new Path(videoDataElement, new ArrayList<>(segments.subList(0, segments.size() - 1))) : null;
    }

    public String series() {
        return videoDataElement.series_name;
    }

    public String season() {
        return videoDataElement.season_name;
    }

    public String videoId() {
        return videoDataElement.id;
    }
}
