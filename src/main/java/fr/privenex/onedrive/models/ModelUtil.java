/*
 * Maps MSAL and Microsoft Graph results onto this package's own User, DriveInfo and DriveItem
 * models, copying only the fields those models hold. The versions for auth results, users and
 * drives return null for null input.
 */
package fr.privenex.onedrive.models;

import com.microsoft.aad.msal4j.IAuthenticationResult;
import com.microsoft.graph.models.Drive;

import java.util.ArrayList;
import java.util.List;

public final class ModelUtil {

    private ModelUtil() {}

    public static User build(IAuthenticationResult result) {
        if (result == null) return null;

        User user = new User();
        // The account's username becomes the mail address.
        user.mail = result.account().username();
        return user;
    }

    public static User build(com.microsoft.graph.models.User result) {
        if (result == null) return null;

        User user = new User();
        user.mail = result.mail;
        return user;
    }

    public static DriveInfo build(Drive drive) {
        if (drive == null) return null;

        DriveInfo driveInfo = new DriveInfo();
        // Quota values are read directly, so drive.quota must be set.
        driveInfo.sizeMax = drive.quota.total;
        driveInfo.sizeUsed = drive.quota.used;

        return driveInfo;
    }

    public static List<DriveItem> build(List<com.microsoft.graph.models.DriveItem> pages) {
        List<DriveItem> driveItems = new ArrayList<>();
        for(com.microsoft.graph.models.DriveItem di : pages) {
            driveItems.add(build(di));
        }
        return driveItems;
    }

    public static DriveItem build(com.microsoft.graph.models.DriveItem di) {

        DriveItem driveItem = new DriveItem();
        driveItem.id = di.id;
        // File and folder flags come from which facet is present; both are false when neither is.
        driveItem.isFile = di.file != null;
        driveItem.isFolder = di.folder != null;
        driveItem.name = di.name;
        driveItem.size = di.size;
        // Takes the parent folder's path, so the item must carry a parent reference.
        driveItem.path = di.parentReference.path;
        driveItem.dateTime = di.lastModifiedDateTime;

        return driveItem;
    }

}
