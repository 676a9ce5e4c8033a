/*
 * Immutable description of one upload: the stream to read, the file name, its length, the target
 * folder relative to the drive and an optional progress listener. Stream, name and size are fixed
 * when the builder is created; the path defaults to "/" and the listener to none. The stream is
 * only held here, never read or closed by this class.
 */
package fr.privenex.onedrive.models;

import java.io.InputStream;
import java.util.Optional;

/**
 * Information compose of file information
 */
public class FileUploadInfo {

    /**
     * File input stream
     */
    private final InputStream inputStream;

    /**
     * length of the file
     */
    private final long size;

    /**
     * name of the file to upload
     */
    private final String nameFile;

    /**
     * Path of the file relative to the drive.
     * Default path drive => "/"
     */
    private final String pathRelative;

    /**
     * to know the progress of the upload
     */
    private final IProgressCallback progressCallback;

    private FileUploadInfo(Builder builder) {
        this.inputStream = builder.inputStream;
        this.nameFile = builder.nameFile;
        this.pathRelative = builder.pathRelative;
        this.size = builder.size;
        this.progressCallback = builder.progressCallback;
    }

    public long getSize() {
        return size;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public String getNameFile() {
        return nameFile;
    }

    public String getPathRelativeToDrive() {
        return pathRelative;
    }

    /**
     * Empty when no listener was set, so callers can skip progress reports without a null check.
     */
    public Optional<IProgressCallback> getProgressCallback() {
        return Optional.ofNullable(progressCallback);
    }

    /**
     * size is stored as given; nothing here compares it with the stream's real length.
     */
    public static Builder builder(InputStream inputStream, String nameFile, long size) {
        return new Builder(inputStream, nameFile, size);
    }

    public static class Builder {

        private final long size;

        private final InputStream inputStream;

        private final String nameFile;

        private String pathRelative = "/";

        private IProgressCallback progressCallback;

        private Builder(InputStream inputStream, String nameFile, long size) {
            this.inputStream = inputStream;
            this.nameFile = nameFile;
            this.size = size;
        }

        public Builder pathRelativeToDrive(String pathRelative) {
            this.pathRelative = pathRelative;
            return this;
        }

        /**
         * Never calling this, or passing null, leaves the listener unset.
         */
        public Builder setProgressCallback(IProgressCallback progressCallback) {
            this.progressCallback = progressCallback;
            return this;
        }

        public FileUploadInfo build() {
            return new FileUploadInfo(this);
        }
    }

    public interface IProgressCallback {

        void progress(long current, long total);
    }
}
