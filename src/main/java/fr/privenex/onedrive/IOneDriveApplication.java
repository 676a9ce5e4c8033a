/*
 * Declares the drive operations of the signed-in user, each returning a future that callers block
 * on with get() or chain. OneDriveExample calls them in turn after signInAsync and before
 * signOutAsync.
 */
package fr.privenex.onedrive;

import fr.privenex.onedrive.models.DriveInfo;
import fr.privenex.onedrive.models.DriveItem;
import fr.privenex.onedrive.models.FileInfo;
import fr.privenex.onedrive.models.FileUploadInfo;
import fr.privenex.onedrive.models.FolderInfo;
import fr.privenex.onedrive.models.User;

import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Drive operations of the signed-in user (all asynchronous).
 */
public interface IOneDriveApplication {

    CompletableFuture<User> userAsync();

    CompletableFuture<DriveInfo> driveInfoAsync();

    CompletableFuture<Boolean> createFolderAsync(FolderInfo pathInfo);

    CompletableFuture<Boolean> renameFileAsync(FileInfo fileInfo, String newName);

    CompletableFuture<List<DriveItem>> childrensAsync(FolderInfo pathInfo);

    CompletableFuture<Boolean> moveFileAsync(FileInfo fileInfo, FolderInfo folderInfo);

    /**
     * Upload alone returns CompletableFuturAdv, which pairs the Boolean result with an
     * ITaskCancellation type parameter.
     */
    CompletableUtil.CompletableFuturAdv<Boolean, CompletableUtil.ITaskCancellation> uploadFileAsync(FileUploadInfo fileInfo);
}
