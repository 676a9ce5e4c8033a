package fr.privenex.onedrive;

import fr.privenex.onedrive.models.DriveInfo;
import fr.privenex.onedrive.models.DriveItem;
import fr.privenex.onedrive.models.FileInfo;
import fr.privenex.onedrive.models.FileUploadInfo;
import fr.privenex.onedrive.models.FolderInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Example of the OneDrive client: signs in, reads the user and the drive, creates a folder, lists it,
 * uploads the files given into it, renames the first ("renamed-" before its name), moves the second
 * into the sub-folder "Archive", lists the folder again and signs out (the sign-out page shows), with
 * the monitoring window showing each task. A file that does not exist is refused before anything is
 * sent. Usage: OneDriveExample FOLDER FILE... (the drive service is named by the system property
 * onedrive.graph.url, the sign-out page by onedrive.logout.url); Enter (or the end of the input) ends
 * it, a failure ends it at once.
 */
public final class OneDriveExample {

    private OneDriveExample() {
    }

    public static void main(String[] args) throws Exception {
        OneDrive oneDrive = OneDrive.builder().monitoringUI().logInConsole().build();
        try {
            for (DriveItem item : run(oneDrive, args[0], Arrays.copyOfRange(args, 1, args.length))) {
                System.out.println(item.path + "/" + item.name + " " + item.size + " bytes");
            }
        } catch (Exception e) {
            System.out.println("Example stopped: " + e.getMessage());
            System.exit(1);
        }
        System.out.println("Enter ends the example");
        System.in.read();
        System.exit(0);
    }

    /** The example's steps; gives the folder's items after the uploads, the rename and the move. */
    static List<DriveItem> run(OneDrive oneDrive, String folderName, String... files) throws Exception {
        for (String name : files) {
            if (!new File(name).isFile()) {
                throw new FileNotFoundException("No file " + name + ": nothing sent");
            }
        }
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
        if (files.length > 0) {
            String name = new File(files[0]).getName();
            oneDrive.renameFileAsync(FileInfo.builder(name).pathRelativeToDrive("/" + folderName).build(), "renamed-" + name).get();
        }
        if (files.length > 1) {
            FileInfo second = FileInfo.builder(new File(files[1]).getName()).pathRelativeToDrive("/" + folderName).build();
            oneDrive.moveFileAsync(second, FolderInfo.builder("Archive").pathRelativeToDrive("/" + folderName).build()).get();
        }
        List<DriveItem> items = oneDrive.childrensAsync(folder).get();
        oneDrive.signOutAsync().get();
        System.out.println("Signed out");
        return items;
    }
}
