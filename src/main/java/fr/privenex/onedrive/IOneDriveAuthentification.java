package fr.privenex.onedrive;

import fr.privenex.onedrive.models.UserBasic;

import java.util.concurrent.CompletableFuture;

public interface IOneDriveAuthentification {
    /**
     * Selects the sign-in flow that signInAsync uses.
     */
    enum MethodAuthentification {
        Interactive,
        Code
    }

    /**
     * @return An tuple. First Element is a CompletableFuture that may return a UserBasic object otherwise exception
     * Second element is an ITaskCancellation. Calling cancel() on it cancels the task.
     */
    CompletableUtil.CompletableFuturAdv<UserBasic, CompletableUtil.ITaskCancellation> signInAsync(MethodAuthentification method);

    CompletableFuture<Void> signOutAsync();

    CompletableFuture<Boolean> isConnectedAsync();


}
