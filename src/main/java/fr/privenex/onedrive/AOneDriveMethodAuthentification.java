package fr.privenex.onedrive;

import com.microsoft.aad.msal4j.PublicClientApplication;

import fr.privenex.onedrive.models.UserBasic;

import java.awt.Component;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

/**
 * Base for the sign-in flows. Each subclass shares the monitoring sink and the parent UI component
 * given at construction.
 */
abstract class AOneDriveMethodAuthentification {
    protected interface ICloseableAction {
        void close() ;
    }

    /**
     * The logout URL already ends with '?', so the hint parameters below follow it directly. The
     * sign-in service is the one the setting names (by default the drive service of this machine,
     * LocalDriveService, which serves the sign-out page).
     */
    protected final String logoutUrl = System.getProperty("onedrive.logout.url", "http://localhost:8091/logout?");
    protected final String logoutDomain = "domain_hint=";
    protected final String logoutlogin = "login_hint=";

    protected final Component refParent;
    protected final OneDriveMonitoring oneDriveMonitoring;

    public AOneDriveMethodAuthentification(OneDriveMonitoring oneDriveMonitoring, Component refParent ) {
        this.oneDriveMonitoring = oneDriveMonitoring;
        this.refParent = refParent;
    }


    /**
     * Returns the sign-in future together with a handle that cancels it.
     */
    protected abstract CompletableUtil.CompletableFuturAdv<UserBasic, CompletableUtil.ITaskCancellation> signInAsynch(PublicClientApplication pca, Set<String> scopes);
    protected abstract CompletableFuture<Void> signOutAsynch(PublicClientApplication pca);



}
