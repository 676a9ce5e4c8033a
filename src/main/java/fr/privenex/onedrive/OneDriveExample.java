package fr.privenex.onedrive;

import fr.privenex.onedrive.models.DriveInfo;
import fr.privenex.onedrive.models.DriveItem;
import fr.privenex.onedrive.models.FileUploadInfo;
import fr.privenex.onedrive.models.FolderInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Example of the OneDrive client: signs in, reads the user and the drive, creates a folder, lists it,
 * uploads the files given into it and lists it again, with the monitoring window showing each task.
 * Usage: OneDriveExample FOLDER FILE... (the drive service is named by the system property
 * onedrive.graph.url); Enter (or the end of the input) ends it.
 */
public final class OneDriveExample {

    private OneDriveExample() {
    }

    public static void main(String[] args) throws Exception {
        OneDrive oneDrive = OneDrive.builder().monitoringUI().logInConsole().build();
        for (DriveItem item : run(oneDrive, args[0], Arrays.copyOfRange(args, 1, args.length))) {
            System.out.println(item.path + "/" + item.name + " " + item.size + " bytes");
        }
        System.out.println("Enter ends the example");
        System.in.read();
        System.exit(0);
    }

    /** The example's steps; gives the folder's items after the uploads. */
    static List<DriveItem> run(OneDrive oneDrive, String folderName, String... files) throws Exception {
        System.out.println("Signed in: " + oneDrive.signInAsync(IOneDriveAuthentification.MethodAuthentification.Interactive).get().mail);
        System.out.println("User: " + oneDrive.userAsync().get().mail);
        DriveInfo drive = oneDrive.driveInfoAsync().get();
        System.out.println("Drive: " + drive.sizeUsed + " of " + drive.sizeMax + " bytes used");
        FolderInfo folder = FolderInfo.builder(folderName).build();
        oneDrive.createFolderAsync(folder).get();
        System.out.println("Folder " + folderName + ": " + oneDrive.childrensAsync(folder).get().size() + " items");
        for (String name : files) {
            File file = new File(name);
            try (InputStream in = new FileInputStream(file)) {
                oneDrive.uploadFileAsync(FileUploadInfo.builder(in, file.getName(), file.length()).pathRelativeToDrive("/" + folderName).build()).get();
            }
        }
        return oneDrive.childrensAsync(folder).get();
    }
}
