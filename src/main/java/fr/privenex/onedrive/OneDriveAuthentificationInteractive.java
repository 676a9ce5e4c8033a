/*
 * Signs a user in through MSAL's interactive flow. Instead of launching the system browser, MSAL's
 * open-browser hook loads the login page into an embedded JavaFX web view inside an always-on-top
 * Swing window. MSAL waits for the redirect on the local address and completes the sign-in future,
 * after which the window is hidden; closing the window earlier cancels the request. Sign-out shows
 * the logout page for the first cached account in the same window, then removes every cached
 * account. Each sign-in and sign-out is registered with the monitoring object, and window changes
 * go through the Swing thread and then the JavaFX thread.
 */
package fr.privenex.onedrive;

import com.microsoft.aad.msal4j.IAuthenticationResult;
import com.microsoft.aad.msal4j.InteractiveRequestParameters;
import com.microsoft.aad.msal4j.OpenBrowserAction;
import com.microsoft.aad.msal4j.Prompt;
import com.microsoft.aad.msal4j.PublicClientApplication;
import com.microsoft.aad.msal4j.SystemBrowserOptions;

import fr.privenex.onedrive.models.ModelUtil;
import fr.privenex.onedrive.models.UserBasic;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.layout.VBox;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 *
 * Sign-in wrapper for user interactive authentication.
 *
 */
class OneDriveAuthentificationInteractive extends AOneDriveMethodAuthentification
{
    /**
     * Redirect address passed to MSAL; for a localhost redirect, MSAL listens on this port for the
     * authorisation response, so the port must be free and registered for the client.
     */
    private final String urlRedirect		= "http://localhost:15000";
    /**
     * One window, built on first use and reused by every sign-in and sign-out of this flow.
     */
    private final AuthentificationEditor authentificationEditor = new AuthentificationEditor();
    /**
     * Built on the first sign-in and kept, so later calls reuse its scopes and its browser hook
     * even if they pass other scopes.
     */
    private InteractiveRequestParameters parameters;

    public OneDriveAuthentificationInteractive(final OneDriveMonitoring oneDriveMonitoring, final Component refParent) {
        super(oneDriveMonitoring, refParent);
    }

    private InteractiveRequestParameters getParameters(final Set<String> scopes)
    {
        if(parameters == null)
        {
            // The hook replaces MSAL's system-browser launch; MSAL may call it from any thread, so
            // the window work is queued onto the Swing thread.
            SystemBrowserOptions browserOptions = SystemBrowserOptions.builder().openBrowserAction(
                                                                                                    new OpenBrowserAction()
                                                                                                    {
                                                                                                        @Override
                                                                                                        public void openBrowser(URL url)
                                                                                                        {
                                                                                                            SwingUtilities.invokeLater(() ->
                                                                                                            {
                                                                                                                authentificationEditor.buildEditor(refParent);
                                                                                                                // Loads the authorisation address MSAL built, so the
                                                                                                                // whole login happens in the embedded page and ends
                                                                                                                // at the local redirect.
                                                                                                                authentificationEditor.setURL(url.toString());
                                                                                                                authentificationEditor.setVisible(true);
                                                                                                            });
                                                                                                        }
                                                                                                    }).build();
            try {
                // SELECT_ACCOUNT makes the login page offer an account picker instead of reusing
                // an existing session silently.
                parameters = InteractiveRequestParameters.builder(new URI(urlRedirect))
                                                         .prompt(Prompt.SELECT_ACCOUNT)
                                                         .systemBrowserOptions(browserOptions)
                                                         .scopes(scopes)
                                                         .build();
            }
            catch (URISyntaxException e)
            {
                // Only a malformed redirect constant reaches this; the checked exception becomes
                // an unchecked one.
                throw new IllegalArgumentException();
            }
        }

        return parameters;
    }

    @Override
    protected CompletableUtil.CompletableFuturAdv<UserBasic,CompletableUtil.ITaskCancellation> signInAsynch(final PublicClientApplication pca, final Set<String> scopes)
    {
        CompletableUtil.CompletableFuturAdv<UserBasic, CompletableUtil.ITaskCancellation> completableFuture = new CompletableUtil.CompletableFuturAdv<UserBasic, CompletableUtil.ITaskCancellation>();

        // acquireToken starts MSAL's local listener and calls the hook above to show the page; the
        // future completes after the redirect, an error or a cancellation.
        CompletableFuture<IAuthenticationResult> authentificationTask = pca.acquireToken(getParameters(scopes));
        CompletableUtil.ITaskAction taskAction 	 = CompletableUtil.build(authentificationTask);
        // Set before the window appears, replacing any sign-out action, so closing the login
        // window cancels this request.
        authentificationEditor.setCloseableAction(() -> taskAction.cancel());

        OneDriveUtil.OneDriveTask driveTask = new OneDriveUtil.OneDriveTask();
        driveTask.taskAction = taskAction;
        driveTask.name		 = "Sign In";
        driveTask.description= "Se connecter à son compte OneDrive";
        // The monitoring side receives the same taskAction that the window close uses.
        oneDriveMonitoring.addTask(driveTask);

        // Runs on a pool thread on success, failure and cancellation alike, completing the
        // caller's future with a UserBasic or with the error.
        authentificationTask.whenCompleteAsync((auth, error) ->
        {
            if(error == null)
                completableFuture.complete(ModelUtil.build(auth));
            else
                completableFuture.completeExceptionally(error);

            // Null on success, so the logged task shows only this run's error, if there is one.
            driveTask.error = (error != null) ?  OneDriveUtil.buildErrorMessage(error) : null;
            oneDriveMonitoring.log(driveTask);

            // Hides the window and clears the page on the Swing thread, so the next opening does
            // not show the finished redirect page.
            SwingUtilities.invokeLater(() -> {
                                                if(authentificationEditor != null)
                                                {
                                                    authentificationEditor.setVisible(false);
                                                    authentificationEditor.setURL(null);
                                                }
                                             });
        });
        // Lets the caller cancel the MSAL request directly, without going through the window.
        completableFuture.setParam2(CompletableUtil.buildTaskCancellation(authentificationTask));
        return completableFuture;
    }

    @Override
    protected CompletableFuture<Void> signOutAsynch(final PublicClientApplication pca)
    {
        // Fetches the cached accounts on a pool thread. With none, nothing is shown or logged,
        // nothing is removed and the future completes at once.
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
                                                // Builds the window if no earlier sign-in did.
                                                authentificationEditor.buildEditor(refParent);
                                                authentificationEditor.setVisible(true);
                                                authentificationEditor.setURL(urlFinal);
                                            });

                // Logged once the page is queued, before any account is removed. Removal joins
                // each account in turn, so the future completes only after all of them are gone.
                oneDriveMonitoring.log("SignOut:Done");
            });

            // remove ALL.
            accounts.forEach(a -> pca.removeAccount(a).join());
        });


        OneDriveUtil.OneDriveTask driveTask = new OneDriveUtil.OneDriveTask();
        // The task's action is built around the same future that is returned below.
        driveTask.taskAction = CompletableUtil.build(future);
        driveTask.name 		 = "Sign out";
        driveTask.description= "Se déconnecter";
        oneDriveMonitoring.addTask(driveTask);

        return future;
    }

    /**
     * A simple window that show the login page an allow the end-user to authenticate
     * to the microsoft OneDrive service.
     *
     * On close event, the closeable action is run.
     *
     */
    private static class  AuthentificationEditor extends JFrame
    {
        /**
         * JavaFX part of the window, touched only on the JavaFX thread.
         */
        private final FXComponent component = new FXComponent();
        /**
         * Makes buildEditor run its setup once: every sign-in and sign-out calls it, but the
         * listener and panel are added only the first time.
         */
        private boolean 	 		build 	 = false;
        /**
         * Latest action set by a sign-in or sign-out; the listener reads it on every close.
         */
        private ICloseableAction 	action;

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
                        if(action != null)
                        {
                            // Afterwards the frame follows its default close operation, which for
                            // a JFrame hides it, so it can be shown again.
                            action.close();
                        }
                    }
                });

                setAlwaysOnTop(true);
                setResizable(false);
                setUndecorated(true);
                getRootPane().setWindowDecorationStyle(JRootPane.PLAIN_DIALOG);

                // Constructing the JFXPanel starts the JavaFX runtime, which the runLater calls in
                // FXComponent need.
                JFXPanel fxPanel = new JFXPanel();
                // The scene graph's classes are initialised here before the FX thread builds the
                // browser: showing the panel initialises them on this thread too, and the two
                // initialisations started at once wait for each other for ever.
                try {
                    Class.forName("javafx.scene.Node", true, JFXPanel.class.getClassLoader());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                component.build(fxPanel);
                getContentPane().add(fxPanel);

                // 650 by 620 pixels, centred on the parent component, or on the screen for a null
                // parent.
                setSize(650, 620);
                setLocationRelativeTo(refParent);
                build = true;
            }
        }

        public void setCloseableAction(final ICloseableAction action)
        {
            this.action = action;
        }

        public void setURL(final String url)
        {
            component.setURL(url);
        }

        private class FXComponent
        {
            WebView browser;

            public void build(final JFXPanel jfxPanel)
            {
                // Builds the browser once on the JavaFX thread; setURL calls posted afterwards run
                // after it, because runLater keeps posting order.
                Platform.runLater(() ->
                                    {
                                        if(browser == null)
                                        {
                                            browser = new WebView();
                                            final WebEngine webEngine = browser.getEngine();
                                            webEngine.setJavaScriptEnabled(true);

                                            VBox root = new VBox();
                                            root.getChildren().addAll(browser);

                                            jfxPanel.setScene(new Scene(root));
                                        }
                                    });
            }

            public void setURL(final String url)
            {
                Platform.runLater(() ->
                                    {
                                        // If build was never queued, the browser is still null and
                                        // the address is dropped.
                                        if(browser != null)
                                            browser.getEngine().load(url);
                                    });
            }
        }
    }
}
