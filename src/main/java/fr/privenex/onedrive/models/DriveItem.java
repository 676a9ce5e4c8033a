package fr.privenex.onedrive.models;

import java.time.OffsetDateTime;

/**
 * A file or folder of the drive.
 */
public class DriveItem {

    public String id;

    public String name;

    /** Path of the parent folder. */
    public String path;

    /** Size in bytes. */
    public Long size;

    public boolean isFile;

    public boolean isFolder;

    /** Last modification. */
    public OffsetDateTime dateTime;
}
