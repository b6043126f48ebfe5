/*
 * Concatenates the chunk files of a recording directory into a single MPEG-4 file. Chunks are
 * sorted by modification time, the muxer's tracks are created from the first chunk's formats, and
 * every chunk's samples are copied with timestamps shifted past the previous chunk. A null or
 * empty chunk list returns before any file is created.
 */
package com.syvinor.shake.internal;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMuxer;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Comparator;

/**
 * Merges the recorded chunks of a directory, oldest first, into one video.
 */
public class RecordingMerger {
    private final RecordingDirectory recordingDirectory;

    public RecordingMerger(RecordingDirectory recordingDirectory) {
        this.recordingDirectory = recordingDirectory;
    }

    /**
     * Each chunk's samples follow the previous chunk's last sample; the tracks are taken from the
     * first chunk. On failure no output file is left.
     */
    public void merge(String outputPath) {
        File[] chunks = recordingDirectory.listFiles(Comparator.comparingLong(File::lastModified));
        if (chunks == null || chunks.length == 0) {
            return;
        }
        MediaMuxer muxer = null;
        boolean started = false;
        try {
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Null until the first chunk is opened. After that it maps each extractor track index
            // to the muxer track added for it.
            int[] tracks = null;
            long offsetUs = 0;
            // Each sample is read whole into this one buffer, which is reused across samples and
            // chunks.
            ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (File chunk : chunks) {
                MediaExtractor extractor = new MediaExtractor();
                try {
                    extractor.setDataSource(chunk.getAbsolutePath());
                    if (tracks == null) {
                        tracks = new int[extractor.getTrackCount()];
                        for (int i = 0; i < tracks.length; i++) {
                            tracks[i] = muxer.addTrack(extractor.getTrackFormat(i));
                        }
                        // The muxer accepts tracks only before start, so they all come from the
                        // first chunk. Once started, the output is kept unless an exception
                        // follows.
                        muxer.start();
                        started = true;
                    }
                    // For a later chunk with extra tracks, only the first tracks.length are
                    // selected, so every sample track index read below has a muxer track.
                    for (int i = 0; i < Math.min(tracks.length, extractor.getTrackCount()); i++) {
                        extractor.selectTrack(i);
                    }
                    long lastUs = offsetUs;
                    while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
                        info.offset = 0;
                        // Example: if the first chunk's last sample is at 2,000,000 µs, offsetUs
                        // becomes 2,033,333, and the next chunk's sample at 0 is written at
                        // 2,033,333.
                        info.presentationTimeUs = offsetUs + extractor.getSampleTime();
                        // A sync sample is a key frame.
                        info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                                ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                        muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                        lastUs = Math.max(lastUs, info.presentationTimeUs);
                        extractor.advance();
                    }
                    // One 30 fps frame after the chunk's last sample.
                    offsetUs = lastUs + 33_333;
                } finally {
                    extractor.release();
                }
            }
            muxer.stop();
        } catch (Exception e) {
            Logger.debugWithThrowable("Failed to merge recordings.", e);
            // Clearing started makes the finally block delete the partial output, even when the
            // muxer had already started.
            started = false;
        } finally {
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
            if (!started) {
                new File(outputPath).delete();
            }
        }
    }
}
