package fr.privenex.onedrive.models;

/**
 * Quota of the drive, in bytes.
 */
public class DriveInfo {

    public Long sizeMax;

    public Long sizeUsed;
}
