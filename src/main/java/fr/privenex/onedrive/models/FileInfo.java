/*
 * Immutable file name plus folder path relative to the drive, made only through Builder; the path
 * is "/" unless pathRelativeToDrive sets another.
 */
package fr.privenex.onedrive.models;

/**
 * Information compose of file and path folder
 */
public class FileInfo {

    /**
     * Path of the file relative to the drive.
     * Default path drive => "/"
     */
    private final String pathRelative;

    /**
     * file name
     */
    private final String file;

    private FileInfo(Builder builder) {
        this.pathRelative = builder.pathRelative;
        this.file = builder.file;
    }

    public String getFile() {
        return file;
    }

    public String getPathRelativeToDrive() {
        return pathRelative;
    }

    public static Builder builder(String nameFile) {
        return new Builder(nameFile);
    }

    public static class Builder {

        /**
         * Used when pathRelativeToDrive is never called.
         */
        private String pathRelative = "/";

        private final String file;

        private Builder(String file) {
            this.file = file;
        }

        public Builder pathRelativeToDrive(String pathRelative) {
            this.pathRelative = pathRelative;
            return this;
        }

        /**
         * Copies the builder's current values, so later builder calls do not change an instance
         * already built.
         */
        public FileInfo build() {
            return new FileInfo(this);
        }
    }
}
