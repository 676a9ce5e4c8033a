/*
 * Facade that builds the monitoring, authentication and Graph application objects once, then
 * forwards calls to them. Sign-in, sign-out and connection checks go to the authentication object,
 * and user, drive and file calls go to the application object. Construction goes only through
 * Builder, whose three settings reach the private constructor. Every method returns the delegate's
 * future unchanged.
 */
package fr.privenex.onedrive;

import fr.privenex.onedrive.models.DriveInfo;
import fr.privenex.onedrive.models.DriveItem;
import fr.privenex.onedrive.models.FileInfo;
import fr.privenex.onedrive.models.FileUploadInfo;
import fr.privenex.onedrive.models.FolderInfo;
import fr.privenex.onedrive.models.User;
import fr.privenex.onedrive.models.UserBasic;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class OneDrive implements IOneDrive {

    private final OneDriveAuthentification authentification;
    private final OneDriveApplication application;
    private final OneDriveMonitoring monitoring;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Every setting starts as false or null and stays so unless its method is called; each method
     * returns the same builder so calls can be chained before build().
     */
    @SuppressWarnings({"rawtypes"})
    public static class Builder {
        private Component component;
        private boolean monitoring;
        private boolean logInConsole;

        private Builder() {
        }

        // The component is handed to the authentication object as is; leaving it unset passes
        // null.
        public Builder locationReference(Component c) {
            this.component = c;
            return this;
        }

        public Builder logInConsole() {
            this.logInConsole = true;
            return this;
        }

        public Builder monitoringUI() {
            this.monitoring = true;
            return this;
        }

        public OneDrive build() {
            return new OneDrive(this);
        }
    }

    /**
     * Order matters: monitoring is created and initialised first because both other objects
     * receive it, and the application is built last because it needs the authentication provider
     * produced by the authentication object.
     */
    private OneDrive(Builder builder) {
        this.monitoring = new OneDriveMonitoring(builder.logInConsole);
        this.monitoring.init(builder.monitoring);

        this.authentification = new OneDriveAuthentification(this.monitoring, builder.component);
        this.application = new OneDriveApplication(this.monitoring, this.authentification.buildAuthentificationProvider());
    }

    @Override
    public CompletableUtil.CompletableFuturAdv<UserBasic, CompletableUtil.ITaskCancellation> signInAsync(IOneDriveAuthentification.MethodAuthentification methodAuthentification) {
        return this.authentification.signInAsync(methodAuthentification);
    }

    @Override
    public CompletableFuture<Void> signOutAsync() {
        return this.authentification.signOutAsync();
    }

    @Override
    public CompletableFuture<Boolean> isConnectedAsync() {
        return this.authentification.isConnectedAsync();
    }


    @Override
    public CompletableFuture<User> userAsync() {
        return this.application.userAsync();
    }

    @Override
    public CompletableFuture<DriveInfo> driveInfoAsync() {
        return this.application.driveInfoAsync();
    }

    @Override
    public CompletableFuture<Boolean> createFolderAsync(FolderInfo pathInfo) {
        return application.createFolderAsync(pathInfo);
    }

    /**
     * The second value of the returned future cancels the upload itself; cancelling the returned
     * future only cancels that wrapper, since the application completes it separately from the
     * upload.
     */
    @Override
    public CompletableUtil.CompletableFuturAdv<Boolean, CompletableUtil.ITaskCancellation> uploadFileAsync(FileUploadInfo fileInfo) {
        return application.uploadFileAsync(fileInfo);
    }

    @Override
    public CompletableFuture<Boolean> renameFileAsync(FileInfo fileInfo, String newName) {
        return application.renameFileAsync(fileInfo, newName);
    }

    @Override
    public CompletableFuture<Boolean> moveFileAsync(FileInfo fileInfo, FolderInfo folderInfo) {
        return application.moveFileAsync(fileInfo, folderInfo);
    }

    @Override
    public CompletableFuture<List<DriveItem>> childrensAsync(FolderInfo pathInfo) {
        return application.childrensAsync(pathInfo);
    }


}
