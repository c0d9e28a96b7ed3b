/*
 * Joins MP4 recordings made in segments into one file and picks a camera recording size.
 * appendVideo copies a lone input unchanged. Otherwise it parses each file with mp4parser, gathers
 * video and audio tracks in input order, appends each kind into one track, and writes the built
 * container to outputPath. bestVideoSize is a stateless linear scan over the given sizes.
 */
package com.bellalor.recruitment.utils;

import android.content.Context;
import android.hardware.Camera;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.LinkedList;
import java.util.List;

/**
 * 视频工具：拼接分段录制的MP4，选择录制尺寸
 */
public class VideoUtils {

    /**
     * 按顺序把inputPaths中的MP4文件拼接成一个文件写到outputPath
     */
    public static void appendVideo(Context context, String outputPath, String[] inputPaths) throws IOException {
        // A single segment needs no remuxing and is copied byte for byte. An empty array falls
        // through and builds a movie with no tracks.
        if (inputPaths.length == 1) {
            copyFile(inputPaths[0], outputPath);
            return;
        }
        List<Track> videoTracks = new LinkedList<>();
        List<Track> audioTracks = new LinkedList<>();
        for (String path : inputPaths) {
            Movie movie = MovieCreator.build(path);
            for (Track track : movie.getTracks()) {
                // Handler "vide" marks video and "soun" marks audio; tracks with any other handler
                // are dropped.
                if ("vide".equals(track.getHandler())) {
                    videoTracks.add(track);
                } else if ("soun".equals(track.getHandler())) {
                    audioTracks.add(track);
                }
            }
        }
        Movie result = new Movie();
        // Each AppendTrack joins its tracks in list order, so segments follow inputPaths; a kind
        // found in no input is left out.
        if (videoTracks.size() > 0) {
            result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
        }
        if (audioTracks.size() > 0) {
            result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
        }
        Container out = new DefaultMp4Builder().build(result);
        // The channel and the stream are closed in finally, even when writing fails.
        FileOutputStream fos = new FileOutputStream(outputPath);
        FileChannel fc = fos.getChannel();
        try {
            out.writeContainer(fc);
        } finally {
            fc.close();
            fos.close();
        }
    }

    private static void copyFile(String from, String to) throws IOException {
        FileChannel in = new FileInputStream(from).getChannel();
        FileChannel out = new FileOutputStream(to).getChannel();
        try {
            // Transfers from position 0 for in.size() bytes between the two channels; both are
            // closed in finally.
            in.transferTo(0, in.size(), out);
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * 从sizes中选出宽度最接近width的尺寸；宽度相同时取面积大的。
     * 不支持单独视频尺寸的机型getSupportedVideoSizes()为null，调用处传入的是预览尺寸。
     */
    public static Camera.Size bestVideoSize(List<Camera.Size> sizes, int width) {
        // sizes must hold at least one entry, because get(0) throws on an empty list.
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            int diff = Math.abs(size.width - width);
            int bestDiff = Math.abs(best.width - width);
            // Width 720 with 640x480, 800x600 and 800x480 gives diff 80 for each. 800x600 replaces
            // 640x480 because 480000 is more than 307200, and 800x480 at 384000 does not replace
            // it.
            if (diff < bestDiff || (diff == bestDiff && size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        return best;
    }
}
