package fr.privenex.onedrive;

/**
 * The OneDrive client: sign in/out and the drive operations.
 */
public interface IOneDrive extends IOneDriveAuthentification, IOneDriveApplication {
}
