package fr.privenex.onedrive.models;

/**
 * Information compose of folder and path folder
 */
public class FolderInfo {

    /**
     * Path of the folder relative to the drive.
     * Default path drive => "/"
     */
    private final String pathRelative;

    /**
     * name of the folder
     */
    private final String folder;

    private FolderInfo(Builder builder) {
        this.pathRelative = builder.pathRelative;
        this.folder = builder.folder;
    }

    public String getFolder() {
        return folder;
    }

    public String getPathRelativeToDrive() {
        return pathRelative;
    }

    /**
     * The name is stored as given and is not checked.
     */
    public static Builder builder(String nameFolder) {
        return new Builder(nameFolder);
    }

    public static class Builder {

        /**
         * Drive root unless pathRelativeToDrive is called. Passing null stores null.
         */
        private String pathRelative = "/";

        private final String folder;

        private Builder(String folder) {
            this.folder = folder;
        }

        public Builder pathRelativeToDrive(String pathRelative) {
            this.pathRelative = pathRelative;
            return this;
        }

        public FolderInfo build() {
            return new FolderInfo(this);
        }
    }
}
