/*
 * Signs a user in with the device code flow. MSAL calls back with a message and a verification
 * address, and a small always-on-top window shows them as HTML text plus a QR code of the address.
 * The sign-in future completes once the user finishes on another device, and closing the window
 * cancels the pending request. Sign-out opens the logout page for the first cached account in the
 * same window, then removes every cached account. Each sign-in and sign-out is registered as a
 * task with the monitoring object, and window work is passed first to the Swing thread and then to
 * the JavaFX thread.
 */
package fr.privenex.onedrive;

import com.microsoft.aad.msal4j.DeviceCodeFlowParameters;
import com.microsoft.aad.msal4j.IAuthenticationResult;
import com.microsoft.aad.msal4j.PublicClientApplication;

import fr.privenex.onedrive.models.ModelUtil;
import fr.privenex.onedrive.models.UserBasic;
import fr.privenex.qrcode.QrCode;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.embed.swing.SwingFXUtils;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 *
 * Sign-in wrapper for user authentication using a device code.
 *
 */
class OneDriveAuthentificationCode extends AOneDriveMethodAuthentification
{
    // Device code parameters, holding the callback that shows the code to the user
    private DeviceCodeFlowParameters parameters;
    /**
     * One window per instance, built lazily and reused by every sign-in and sign-out of this flow.
     */
    private final AuthentificationEditor authentificationEditor = new AuthentificationEditor();

    public OneDriveAuthentificationCode(final OneDriveMonitoring oneDriveMonitoring, final Component refParent) {
        super(oneDriveMonitoring, refParent);
    }

    private DeviceCodeFlowParameters getParameters(final Set<String> scopesSet)
    {
        // Built once and cached, so the scopes from the first call stay in effect even if a later
        // call passes a different set.
        if(parameters == null)
            parameters = DeviceCodeFlowParameters.builder(scopesSet, (d) ->
            {
                // MSAL runs this callback on its own thread, so the window is touched only from
                // the Swing event thread.
                SwingUtilities.invokeLater(() -> {
                                                    authentificationEditor.buildEditor(refParent);
                                                    // The message is wrapped in html tags and rendered
                                                    // by the web view; it carries the user code and
                                                    // where to enter it.
                                                    authentificationEditor.setContent("<html>" + d.message() + "</html>");
                                                    // Adds a QR code of the verification address below
                                                    // the message so it can be scanned from another
                                                    // device.
                                                    authentificationEditor.setUrlConnection(d.verificationUri());
                                                    authentificationEditor.setVisible(true);
                                                });
            }).build();

        return parameters;
    }

    @Override
    protected CompletableUtil.CompletableFuturAdv<UserBasic,CompletableUtil.ITaskCancellation> signInAsynch(PublicClientApplication pca, Set<String> scopesSet)
    {
        CompletableUtil.CompletableFuturAdv<UserBasic,CompletableUtil.ITaskCancellation> completableFuture = new CompletableUtil.CompletableFuturAdv<UserBasic,CompletableUtil.ITaskCancellation>();

        // MSAL issues the device code, calls the callback above, then waits for the user; the
        // future completes on success, on failure or when the code expires.
        CompletableFuture<IAuthenticationResult> authentificationTask = pca.acquireToken(getParameters(scopesSet));
        CompletableUtil.ITaskAction taskAction 	 = CompletableUtil.build(authentificationTask);
        // Set before the window can appear, replacing any sign-out action, so closing the window
        // cancels this request.
        authentificationEditor.setCloseableAction(() -> taskAction.cancel());

        OneDriveUtil.OneDriveTask driveTask = new OneDriveUtil.OneDriveTask();
        driveTask.taskAction = taskAction;
        driveTask.name		 = "Sign In";
        driveTask.description= "Se connecter à son compte OneDrive";
        // The monitoring side receives the same taskAction that the window close uses.
        oneDriveMonitoring.addTask(driveTask);

        // Runs on a pool thread on success, failure and cancellation alike, so the caller's future
        // is completed and the window hidden in each case.
        authentificationTask.whenCompleteAsync((auth, error) ->
        {
            if(error == null)
                completableFuture.complete(ModelUtil.build(auth));
            else
                completableFuture.completeExceptionally(error);

            // Null on success, so the task logged next carries only this run's outcome.
            driveTask.error = (error != null) ?  OneDriveUtil.buildErrorMessage(error) : null;
            oneDriveMonitoring.log(driveTask);

            // Hiding is done on the Swing thread; setURL(null) also removes the QR image, which is
            // added back only when a new code arrives.
            SwingUtilities.invokeLater(() -> {
                                                if(authentificationEditor != null)
                                                {
                                                    authentificationEditor.setVisible(false);
                                                    authentificationEditor.setURL(null);
                                                }
                                             });
        });

        // The cancellation handle is attached before returning, so the caller can cancel the MSAL
        // request without the window.
        completableFuture.setParam2(CompletableUtil.buildTaskCancellation(authentificationTask));
        return completableFuture;
    }

    @Override
    protected CompletableFuture<Void> signOutAsynch(final PublicClientApplication pca)
    {
        // The whole sign-out runs on a pool thread once the cached account list is fetched. With
        // no cached account, nothing is shown or logged and the future completes at once. Removal
        // joins each account in turn, so the future completes only after all of them are gone.
        CompletableFuture<Void> future = pca.getAccounts().thenAcceptAsync(accounts ->
        {
            // Show the logout page for the first account only
            accounts.stream().findFirst().ifPresent(account ->
            {
                // For environment e and username u, the text appended to the logout address is
                // domain_hint=e&login_hint=u.
                String url = logoutUrl;
                url = url + "domain_hint="; url = url + account.environment();
                url = url + "&";
                url = url + "login_hint=";  url = url + account.username();
                final String urlFinal = url;

                // Replaces the sign-in cancel action, so closing the logout window only hides it
                // and clears the page.
                authentificationEditor.setCloseableAction(() -> SwingUtilities.invokeLater(() -> {
                                                                                                   authentificationEditor.setVisible(false);
                                                                                                   authentificationEditor.setURL(null);
                                                                                              }));


                SwingUtilities.invokeLater(() ->
                {
                    // Builds the window first if no sign-in has built it yet, so its JavaFX content
                    // exists before the URL is loaded.
                    authentificationEditor.buildEditor(refParent);
                    authentificationEditor.setVisible(true);
                    authentificationEditor.setURL(urlFinal);
                });

                // Logged once the page is queued, not when the browser's logout finishes or the
                // accounts are removed.
                oneDriveMonitoring.log("SignOut:Done");
            });

            // remove ALL.
            accounts.forEach(a -> pca.removeAccount(a).join());
        });

        // Built after the future exists, so the task's action wraps the very future returned
        // below.
        OneDriveUtil.OneDriveTask driveTask = new OneDriveUtil.OneDriveTask();
        driveTask.taskAction = CompletableUtil.build(future);
        driveTask.name 		 = "Sign out";
        driveTask.description= "Se déconnecter";
        oneDriveMonitoring.addTask(driveTask);

        return future;
    }

    /**
     * A simple window that show the QRCode an allow the end-user to authenticate
     * to the microsoft OneDrive service.
     *
     * On close event, the closeable action is run.
     *
     */
    private static class  AuthentificationEditor extends JFrame
    {
        /**
         * JavaFX part of the window; its fields are used only on the JavaFX thread.
         */
        private final FXComponent component = new FXComponent();
        /**
         * Guards buildEditor so the listener, panel and scene are added once, even though each
         * sign-in and sign-out calls it.
         */
        private boolean 	 build 	 = false;
        /**
         * Replaced by each sign-in and sign-out and read by the listener on every close, so the
         * latest action wins.
         */
        private ICloseableAction action;

        public void buildEditor(final Component refParent)
        {
            if(!build)
            {
                setTitle("One Drive");
                addWindowListener(new WindowAdapter()
                {
                    @Override
                    public void windowClosing(final WindowEvent e)
                    {
                        // With no action set, the frame only follows its default close operation,
                        // which for a JFrame hides it.
                        if(action != null)
                        {
                            action.close();
                        }
                    }
                });

                setAlwaysOnTop(true);
                setResizable(false);
                setUndecorated(true);
                getRootPane().setWindowDecorationStyle(JRootPane.PLAIN_DIALOG);

                // Constructing the JFXPanel starts the JavaFX runtime, which the Platform.runLater
                // calls in component.build need.
                JFXPanel fxPanel = new JFXPanel();
                component.build(fxPanel);
                getContentPane().add(fxPanel);

                setSize(500, 500);
                // 500 by 500 pixels, centred on the parent component, or on the screen for a null
                // parent.
                setLocationRelativeTo(refParent);
                build = true;
            }
        }

        public void setUrlConnection(final String url)
        {
            component.setUrlConnection(url);
        }

        public void setURL(final String url)
        {
            component.setURL(url);
        }

        public void setContent(final String content)
        {
            component.setContent(content);
        }

        public void setCloseableAction(final ICloseableAction action)
        {
            this.action = action;
        }

        private class FXComponent
        {
            WebView 	browser;
            ImageView 	imageView;
            VBox 		root;

            public void build(final JFXPanel jfxPanel)
            {
                // Runs on the JavaFX thread; setter calls posted later run after it, because
                // runnables passed to runLater run in posting order.
                Platform.runLater(() ->
                    {
                        if(browser == null)
                        {
                            browser = new WebView();
                            final WebEngine webEngine = browser.getEngine();
                            webEngine.setJavaScriptEnabled(true);

                            root = new VBox();
                            root.setBackground(Background.fill(Color.WHITE));
                            root.setAlignment(Pos.TOP_CENTER);

                            // Created now but not attached; setUrlConnection adds it below the
                            // browser only when a device code arrives.
                            imageView = new ImageView();
                            imageView.setPreserveRatio(true);

                            root.getChildren().addAll(browser);

                            Scene scene = new Scene(root);
                            jfxPanel.setScene(scene);
                        }
                    });
            }

            public void setUrlConnection(final String url)
            {
                Platform.runLater(() ->
                {
                    if(root != null)
                    {
                        // Removing first keeps the image in the box at most once, and last, even
                        // if an earlier code's image is still there.
                        root.getChildren().remove(imageView);
                        root.getChildren().add(imageView);
                    }

                    // Fills the image with a 300 by 300 QR code of the address, shown with its
                    // ratio kept; if build never ran, nothing happens.
                    if(imageView != null)
                        imageView.setImage(SwingFXUtils.toFXImage(QrCode.buildQrCode(url,300,300), null));
                });
            }

            public void setURL(final String content)
            {
                Platform.runLater(() ->
                {
                    if(root != null)
                    {
                        // Dropping the image leaves the browser alone, for the logout page or for
                        // the cleared state.
                        root.getChildren().remove(imageView);
                    }

                    if(browser != null)
                        browser.getEngine().load(content);
                });
            }

            public void setContent(final String content)
            {
                Platform.runLater(() ->
                    {
                        // loadContent renders the given HTML string, whereas setURL loads an
                        // address.
                        if(browser != null)
                            browser.getEngine().loadContent(content);
                    });
            }
        }
    }
}
