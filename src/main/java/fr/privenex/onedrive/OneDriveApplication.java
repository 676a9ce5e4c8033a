/*
 * Runs Microsoft Graph requests over one shared GraphServiceClient: the signed-in user's profile
 * and drive, folder creation, file rename, move and upload, and a recursive folder listing. Each
 * public method starts an underlying future and registers a OneDriveTask with the shared
 * OneDriveMonitoring, which lets it watch and cancel that future. Each method then returns a
 * separate future, completed from the underlying future's outcome. After that, the task's error
 * field is set and the task is logged. Conversion to the package's own model types goes through
 * ModelUtil.
 */
package fr.privenex.onedrive;

import com.google.gson.JsonPrimitive;
import com.microsoft.graph.authentication.IAuthenticationProvider;
import com.microsoft.graph.httpcore.AuthenticationHandler;
import com.microsoft.graph.httpcore.HttpClients;
import com.microsoft.graph.httpcore.RedirectHandler;
import com.microsoft.graph.httpcore.RetryHandler;
import com.microsoft.graph.models.Drive;
import com.microsoft.graph.models.DriveItem;
import com.microsoft.graph.models.DriveItemCreateUploadSessionParameterSet;
import com.microsoft.graph.models.DriveItemUploadableProperties;
import com.microsoft.graph.models.Folder;
import com.microsoft.graph.models.ItemReference;
import com.microsoft.graph.requests.DriveItemCollectionPage;
import com.microsoft.graph.requests.DriveItemCollectionRequest;
import com.microsoft.graph.requests.DriveItemCollectionRequestBuilder;
import com.microsoft.graph.requests.GraphServiceClient;
import com.microsoft.graph.tasks.IProgressCallback;
import com.microsoft.graph.tasks.LargeFileUploadResult;
import com.microsoft.graph.tasks.LargeFileUploadTask;

import fr.privenex.onedrive.models.DriveInfo;
import fr.privenex.onedrive.models.FileInfo;
import fr.privenex.onedrive.models.FileUploadInfo;
import fr.privenex.onedrive.models.FolderInfo;
import fr.privenex.onedrive.models.ModelUtil;
import fr.privenex.onedrive.models.User;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@SuppressWarnings({"rawtypes", "Guava"})
public class OneDriveApplication implements IOneDriveApplication {

    // Built once in the constructor and shared by every request; its service root is replaced
    // right after it is built.
    private final GraphServiceClient<Request> graphClient;

    private final OneDriveMonitoring oneDriveMonitoring;

    protected OneDriveApplication(OneDriveMonitoring oneDriveMonitoring, IAuthenticationProvider provider) {
        this.oneDriveMonitoring = oneDriveMonitoring;
        // Interceptors run in the order added, so each request gets its authentication before the
        // retry and redirect handlers see it. OkHttp's own connection retry is off, which leaves
        // retries to RetryHandler. A connection must open within ten seconds, but reads and writes
        // have no time limit, so long uploads and listings are not cut off.
        final OkHttpClient httpClient = HttpClients.custom()
                .addInterceptor(new AuthenticationHandler(provider))
                .addInterceptor(new RetryHandler())
                .addInterceptor(new RedirectHandler())
                .retryOnConnectionFailure(false)
                .connectTimeout(10, TimeUnit.SECONDS) //timeout is in seconds 0 -> NO_TIMEOUT
                .readTimeout(0, TimeUnit.SECONDS)
                .writeTimeout(0, TimeUnit.SECONDS)
                .build();
        this.graphClient = GraphServiceClient.builder()
                .authenticationProvider(provider)
                .httpClient(httpClient)
                .buildClient();
        // The drive service is the one the setting names (this machine by default).
        this.graphClient.setServiceRoot(System.getProperty("onedrive.graph.url", "http://localhost:8091/v1.0"));
        this.oneDriveMonitoring.log("Graph client initialisation:Done");
    }


    @Override
    public CompletableFuture<User> userAsync() {
        // The caller gets this future, not the Graph one, so cancelling it does not stop the
        // request; cancellation goes through the task registered with monitoring.
        CompletableFuture<User> completableFuture = new CompletableFuture<>();
        CompletableFuture<com.microsoft.graph.models.User> future = graphClient.me()
                .buildRequest().
                getAsync();
        OneDriveUtil.OneDriveTask driveTask = new OneDriveUtil.OneDriveTask();
        driveTask.taskAction = CompletableUtil.build(future);
        driveTask.name = "User";
        driveTask.description = "Get user informations";
        this.oneDriveMonitoring.addTask(driveTask);

        // whenComplete runs on the thread that completes the request, or at once on this thread if
        // the request already finished.
        future.whenComplete((user, error) -> {
            if (error == null) {
                completableFuture.complete(ModelUtil.build(user));
            } else {
                completableFuture.completeExceptionally(error);
            }
            // The error field is written on both outcomes, receiving null on success, before the
            // task is logged.
            driveTask.error = OneDriveUtil.buildErrorMessage(error);
            this.oneDriveMonitoring.log(driveTask);
        });
        return completableFuture;

    }

    @Override
    public CompletableFuture<DriveInfo> driveInfoAsync() {
        // Same pattern as userAsync, applied to me().drive() and converted to DriveInfo.
        CompletableFuture<DriveInfo> completableFuture = new CompletableFuture<>();
        CompletableFuture<Drive> future = graphClient.me().drive()
                .buildRequest().
                getAsync();
        OneDriveUtil.OneDriveTask driveTask = new OneDriveUtil.OneDriveTask();
        driveTask.taskAction = CompletableUtil.build(future);
        driveTask.name = "Drive";
        driveTask.description = "Get drive Informations";
        this.oneDriveMonitoring.addTask(driveTask);

        future.whenComplete((drive, error) -> {
            if (error == null) {
                completableFuture.complete(ModelUtil.build(drive));
            } else {
                completableFuture.completeExceptionally(error);
            }
            driveTask.error = OneDriveUtil.buildErrorMessage(error);
            this.oneDriveMonitoring.log(driveTask);
        });
        return completableFuture;

    }

    @Override
    public CompletableFuture<Boolean> createFolderAsync(FolderInfo pathInfo) {
        CompletableFuture<Boolean> completableFuture = new CompletableFuture<>();
        final DriveItem driveItemNew = new DriveItem();
        driveItemNew.name = pathInfo.getFolder();
        final Folder folder = new Folder();
        driveItemNew.folder = folder;
        // With conflictBehavior replace, an existing folder of the same name under the parent is
        // replaced instead of failing the request.
        driveItemNew.additionalDataManager().put("@microsoft.graph.conflictBehavior", new JsonPrimitive("replace"));
        // The parent is addressed by getPathRelativeToDrive() and the new name is getFolder(); for
        // example, path Docs with folder Reports posts Reports as a child of Docs.
        CompletableFuture<DriveItem> future = ((DriveItemCollectionRequest) graphClient.me().drive().
                root().itemWithPath(pathInfo.getPathRelativeToDrive()).children().
                buildRequest()).
                postAsync(driveItemNew);
        OneDriveUtil.OneDriveTask driveTask = new OneDriveUtil.OneDriveTask();
        driveTask.taskAction = CompletableUtil.build(future);
        driveTask.name = "Create folder";
        driveTask.description = "Post " + pathInfo.getFolder() + " --> " + pathInfo.getPathRelativeToDrive();
        this.oneDriveMonitoring.addTask(driveTask);
        future.whenCompleteAsync((drive, error) -> {
            if (error == null) {
                // The Boolean is always true on success; failure arrives only as an exceptional
                // completion, never as false.
                completableFuture.complete(true);
            } else {
                completableFuture.completeExceptionally(error);
            }
            driveTask.error = OneDriveUtil.buildErrorMessage(error);
            this.oneDriveMonitoring.log(driveTask);
        });
        return completableFuture;
    }

    @Override
    public CompletableFuture<Boolean> renameFileAsync(FileInfo fileInfo, String newName) {
        CompletableFuture<Boolean> completableFuture = new CompletableFuture<>();
        final DriveItem item = new DriveItem();
        item.name = newName;
        // replace lets the rename overwrite an item that already has newName in the same folder.
        item.additionalDataManager().put("@microsoft.graph.conflictBehavior", new JsonPrimitive("replace"));
        // The file is addressed by its folder path and file name joined with File.separator.
        CompletableFuture<DriveItem> future = graphClient.me().drive().root().
                itemWithPath(fileInfo.getPathRelativeToDrive() + File.separator + fileInfo.getFile()).
                buildRequest().
                patchAsync(item);
        OneDriveUtil.OneDriveTask driveTask = new OneDriveUtil.OneDriveTask();
        driveTask.taskAction = CompletableUtil.build(future);
        driveTask.name = "Rename file";
        driveTask.description = "Patch " + fileInfo.getFile() + " --> " + newName;
        this.oneDriveMonitoring.addTask(driveTask);
        future.whenCompleteAsync((drive, error) -> {
            if (error == null) {
                completableFuture.complete(true);
            } else {
                completableFuture.completeExceptionally(error);
            }
            driveTask.error = OneDriveUtil.buildErrorMessage(error);
            this.oneDriveMonitoring.log(driveTask);
        });

        return completableFuture;
    }

    @Override
    public CompletableFuture<List<fr.privenex.onedrive.models.DriveItem>> childrensAsync(FolderInfo pathInfo) {
        // Two futures are used. future runs the blocking listing through completeAsync on the
        // default async executor and is the one monitoring can cancel. completableFuture is the
        // one the caller receives.
        CompletableFuture<List<fr.privenex.onedrive.models.DriveItem>> completableFuture = new CompletableFuture<>();
        CompletableFuture<List<fr.privenex.onedrive.models.DriveItem>> future = new CompletableFuture<>();
        future.completeAsync(() -> {
            List<fr.privenex.onedrive.models.DriveItem> items = new ArrayList<>();
            final List<DriveItem> pages = new ArrayList<>();
            // Lists the folder at path plus folder name, whereas createFolderAsync uses the path
            // alone as the parent.
            DriveItemCollectionPage collectionPage = ((DriveItemCollectionRequest) graphClient.me().drive().root().
                    itemWithPath(pathInfo.getPathRelativeToDrive() + File.separator + pathInfo.getFolder()).children().
                    buildRequest()).
                    get();
            pages.addAll(collectionPage.getCurrentPage());
            // The paging loop stops when getNextPage() gives null, and all pages are gathered
            // before any item is converted.
            DriveItemCollectionRequestBuilder nextpage = (DriveItemCollectionRequestBuilder) collectionPage.getNextPage();
            while (nextpage != null) {
                DriveItemCollectionPage page = (DriveItemCollectionPage) ((DriveItemCollectionRequest) nextpage.buildRequest()).get();
                pages.addAll(page.getCurrentPage());
                nextpage = (DriveItemCollectionRequestBuilder) page.getNextPage();
                // Cancellation is checked after each extra page and before each item; throwing
                // ends the remaining requests, and future is already cancelled at that point.
                if (future.isCancelled())
                    throw new CancellationException();
            }
            for (DriveItem item : pages) {
                if (future.isCancelled())
                    throw new CancellationException();
                // Results come in pre-order: a folder first, then all of its descendants from
                // collect, then the next top-level item. For example, folder A holding x.txt,
                // followed by b.txt, yields A, x.txt, b.txt. Items that are neither folder nor
                // file are left out.
                if (item.folder != null) {
                    items.add(ModelUtil.build(item));
                    List<DriveItem> childs = new ArrayList<>();
                    collect(item, childs, future);
                    items.addAll(ModelUtil.build(childs));
                }
                if (item.file != null) {
                    items.add(ModelUtil.build(item));
                }
            }
            return items;
        });
        OneDriveUtil.OneDriveTask driveTask = new OneDriveUtil.OneDriveTask();
        driveTask.taskAction = CompletableUtil.build(future);
        driveTask.name = "Childrens";
        driveTask.description = "Get childrens of " + pathInfo.getPathRelativeToDrive() + File.separator + pathInfo.getFolder();
        this.oneDriveMonitoring.addTask(driveTask);
        future.whenCompleteAsync((drive, error) -> {
            if (error == null) {
                completableFuture.complete(drive);
            } else {
                completableFuture.completeExceptionally(error);
            }
            driveTask.error = OneDriveUtil.buildErrorMessage(error);
            this.oneDriveMonitoring.log(driveTask);
        });

        return completableFuture;
    }

    // Depth-first walk that appends every folder and file below item to childs, addressing each
    // folder by id rather than by path. It fetches all pages of one folder before descending, with
    // one blocking request per page per folder. It polls the shared future, so cancellation stops
    // it between pages and between items.
    private void collect(DriveItem item, List<DriveItem> childs, CompletableFuture<?> future) {
        List<DriveItem> pages = new ArrayList<>();
        DriveItemCollectionPage collectionPage = ((DriveItemCollectionRequest) graphClient.me().drive().
                items(item.id).children().
                buildRequest()).
                get();
        pages.addAll(collectionPage.getCurrentPage());
        DriveItemCollectionRequestBuilder nextpage = (DriveItemCollectionRequestBuilder) collectionPage.getNextPage();
        while (nextpage != null) {
            DriveItemCollectionPage page = (DriveItemCollectionPage) ((DriveItemCollectionRequest) nextpage.buildRequest()).get();
            pages.addAll(page.getCurrentPage());
            nextpage = (DriveItemCollectionRequestBuilder) page.getNextPage();
            if (future.isCancelled())
                throw new CancellationException();
        }
        for (DriveItem di : pages) {
            if (future.isCancelled())
                throw new CancellationException();
            if (di.folder != null) {
                // The folder is added before its contents so parents precede their children in
                // childs.
                childs.add(di);
                collect(di, childs, future);
            }
            if (di.file != null) {
                childs.add(di);
            }
        }
    }

    // Works in two steps. First it creates the target folder under folderInfo's path, or reuses it
    // if it already exists, then it patches the file's parentReference to that folder's id. If the
    // folder can be neither created nor found, the patch is never sent.
    @Override
    public CompletableFuture<Boolean> moveFileAsync(FileInfo fileInfo, FolderInfo folderInfo) {
        CompletableFuture<Boolean> completableFuture = new CompletableFuture<>();
        final DriveItem driveItemNew = new DriveItem();
        driveItemNew.name = folderInfo.getFolder();
        final Folder folder = new Folder();
        driveItemNew.folder = folder;
        // fail makes the post error when the folder already exists, which sends the flow to the
        // lookup below instead of replacing that folder.
        driveItemNew.additionalDataManager().put("@microsoft.graph.conflictBehavior", new JsonPrimitive("fail"));

        // handleAsync turns a failed create into a GET of the existing folder by path plus folder
        // name; if that GET also throws, the chain fails and the patch stage does not run.
        CompletableFuture<DriveItem> future = ((DriveItemCollectionRequest) graphClient.me().drive().root().
                itemWithPath(folderInfo.getPathRelativeToDrive()).children().
                buildRequest()).
                postAsync(driveItemNew).handleAsync((created, createError) -> createError == null ? created :
                        graphClient.me().drive().root().
                                itemWithPath(folderInfo.getPathRelativeToDrive() + File.separator + folderInfo.getFolder()).
                                buildRequest().
                                get()).thenApplyAsync(driveItem -> {
            // Only parentReference.id is set, so the patch moves the file without renaming it;
            // replace lets it overwrite a file of the same name in the target folder.
            DriveItem item = new DriveItem();
            ItemReference parentReference = new ItemReference();
            parentReference.id = driveItem.id;
            item.parentReference = parentReference;
            item.additionalDataManager().put("@microsoft.graph.conflictBehavior", new JsonPrimitive("replace"));
            return graphClient.me().drive().root().
                    itemWithPath(fileInfo.getPathRelativeToDrive() + File.separator + fileInfo.getFile()).
                    buildRequest().
                    patch(item);
        });
        OneDriveUtil.OneDriveTask driveTask = new OneDriveUtil.OneDriveTask();
        // Monitoring watches the last stage, so its status covers the whole create, lookup and
        // patch chain.
        driveTask.taskAction = CompletableUtil.build(future);
        driveTask.name = "Move file";
        driveTask.description = "Patch " + fileInfo.getFile() + " --> " + folderInfo.getPathRelativeToDrive() + File.separator + folderInfo.getFolder();
        this.oneDriveMonitoring.addTask(driveTask);

        future.whenCompleteAsync((drive, error) -> {
            if (error == null) {
                completableFuture.complete(true);
            } else {
                completableFuture.completeExceptionally(error);
            }
            driveTask.error = OneDriveUtil.buildErrorMessage(error);
            this.oneDriveMonitoring.log(driveTask);
        });
        return completableFuture;
    }

    @Override
    public CompletableUtil.CompletableFuturAdv<Boolean, CompletableUtil.ITaskCancellation> uploadFileAsync(final FileUploadInfo fileInfo) {
        // Returned with a cancellation handle as its second value, which is set near the end of
        // this method.
        CompletableUtil.CompletableFuturAdv<Boolean, CompletableUtil.ITaskCancellation> completableFuture = new CompletableUtil.CompletableFuturAdv<>();
        OneDriveUtil.OneDriveTask driveTask = new OneDriveUtil.OneDriveTask();
        // The callback is created before the upload future exists, so it reaches that future
        // through this reference, which is filled in once the chain is built.
        AtomicReference<CompletableFuture<LargeFileUploadResult<DriveItem>>> futurReferecence = new AtomicReference<>();
        IProgressCallback callback = new IProgressCallback() {
            // Progress is logged about every quarter of the file. For a 1,000,000-byte file,
            // SIZE_CALL is 250,000. After a log at current 327,680, the next log waits until
            // current passes 577,680.
            final long SIZE_CALL = (fileInfo.getSize() * 25) / 100;
            long sliceToMonitor = 0;

            @Override
            public void progress(final long current, final long max) {
                // Cancelling either the upload future or the returned future sets the interrupt
                // flag on the thread running the callback, and progress reporting is skipped while
                // that flag is set.
                if (futurReferecence.get().isCancelled())
                    Thread.currentThread().interrupt();

                if (completableFuture.isCancelled())
                    Thread.currentThread().interrupt();

                if (!Thread.currentThread().isInterrupted()) {
                    fileInfo.getProgressCallback().ifPresent(p -> p.progress(current, max));
                    driveTask.description = fileInfo.getNameFile() + " --> " + fileInfo.getPathRelativeToDrive() + String.format(" --> %d bytes of %d total bytes", current, max);
                    // A report at zero is always logged; after that, a log happens only once
                    // current passes the last logged position plus SIZE_CALL.
                    if (current == 0 || current > sliceToMonitor) {
                        oneDriveMonitoring.log(driveTask);
                        sliceToMonitor = current + SIZE_CALL;
                    }
                }
            }
        };

        // The session carries no item properties; the target is named only by the path and file
        // name in the request.
        DriveItemCreateUploadSessionParameterSet uploadParams = DriveItemCreateUploadSessionParameterSet.newBuilder()
                .withItem(new DriveItemUploadableProperties())
                .build();
        CompletableFuture<LargeFileUploadResult<DriveItem>> future = graphClient.me().
                drive().
                root().
                itemWithPath(fileInfo.getPathRelativeToDrive() + File.separator + fileInfo.getNameFile()).
                createUploadSession(uploadParams).
                buildRequest().
                postAsync().thenApplyAsync(upload -> {
            // The created session feeds a LargeFileUploadTask that reads getSize() bytes from the
            // file's stream; the upload runs blocking inside this stage on the default async
            // executor.
            LargeFileUploadTask<DriveItem> largeFileUploadTask = new LargeFileUploadTask<>(upload, graphClient, fileInfo.getInputStream(), fileInfo.getSize(), DriveItem.class);
            // Each request sends 320 × 1024 = 327,680 bytes.
            int chunckSize = 320 * 1024;
            try {

                return largeFileUploadTask.upload(chunckSize, null, callback);
            } catch (Exception io) {
                // Any upload exception is rethrown unchecked with its message only, so future
                // completes exceptionally while the original exception type and cause are dropped.
                throw new RuntimeException(io.getMessage());
            }

        });
        futurReferecence.set(future);

        future.whenCompleteAsync((fileUpload, error) -> {
            if (error == null) {
                completableFuture.complete(true);
            } else {
                completableFuture.completeExceptionally(error);
            }
            driveTask.error = OneDriveUtil.buildErrorMessage(error);
            this.oneDriveMonitoring.log(driveTask);
        });

        // The handle cancels the upload future, not completableFuture; its cancel() returns false
        // once the upload has finished.
        completableFuture.setParam2(CompletableUtil.buildTaskCancellation(future));
        // The task is registered only after the chain is built, and the progress callback
        // overwrites the description set here as bytes are sent.
        driveTask.taskAction = CompletableUtil.build(future);
        driveTask.name = "Uploaded file";
        driveTask.description = "File : " + fileInfo.getNameFile() + " to : " + fileInfo.getPathRelativeToDrive();
        this.oneDriveMonitoring.addTask(driveTask);
        return completableFuture;
    }


}
