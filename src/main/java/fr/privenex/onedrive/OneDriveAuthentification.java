/*
 * Chooses between two sign-in flows for one MSAL public client application, whose account cache
 * both flows share. signInAsync records the chosen flow and hands it the client and the scope set.
 * signOutAsync later sends the sign-out to whichever flow was recorded last, or to the interactive
 * default if no sign-in ran. isConnectedAsync and the Graph authentication provider both read the
 * accounts cached in that same client.
 */
package fr.privenex.onedrive;

import com.microsoft.aad.msal4j.IAccount;
import com.microsoft.aad.msal4j.IAuthenticationResult;
import com.microsoft.aad.msal4j.PublicClientApplication;
import com.microsoft.aad.msal4j.SilentParameters;
import com.microsoft.graph.authentication.IAuthenticationProvider;

import fr.privenex.onedrive.models.UserBasic;

import java.awt.Component;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

/**
 * Sign-in wrapper delegating to the interactive or the device code authentication.
 *
 */
class OneDriveAuthentification implements IOneDriveAuthentification
{
    /**
     * Delegated permissions requested by both flows and by silent token requests; the set copy is
     * the form MSAL's builders take.
     */
    private final List<String> scopes 			= Arrays.asList("User.Read", "Files.ReadWrite");
    private final Set<String>  scopesSet 		= new HashSet<String>(scopes);
    private final String clientId 				= "YOUR_CLIENT_ID";
    private final String tenantId 				= "common";
    /**
     * Authority built from the tenant id and a trailing slash; the tenant segment is its only
     * variable part.
     */
    private final String autority 				= "https://login.microsoftonline.com/" + tenantId + "/";
    private final PublicClientApplication pca;
    private final AOneDriveMethodAuthentification methodInteractive;
    private final AOneDriveMethodAuthentification methodCode;

    /**
     * Flow used by the last sign-in; signOutAsync dispatches on it, and a sign-out before any
     * sign-in goes to the interactive flow.
     */
    private MethodAuthentification methodAuthentification = MethodAuthentification.Interactive;

    public OneDriveAuthentification(final OneDriveMonitoring oneDriveMonitoring, final Component refParent)
    {
        // Both flows are built up front, each with its own window, though a sign-in uses only one
        // of them.
        methodInteractive = new OneDriveAuthentificationInteractive(oneDriveMonitoring, refParent);
        methodCode 		  = new OneDriveAuthentificationCode(oneDriveMonitoring, refParent);

        try
        {
            // One client is shared by both flows, so an account signed in through either lands in
            // the same token cache.
            pca = PublicClientApplication.builder(clientId)
                    .authority(autority)
                    .build();
        }
        catch (MalformedURLException e)
        {
            // A malformed authority URL becomes an unchecked IllegalArgumentException, so the
            // constructor declares no checked exception.
            throw new IllegalArgumentException();
        }

        oneDriveMonitoring.log("Authentification initialisation:Done");
    }

    @Override
    public CompletableUtil.CompletableFuturAdv<UserBasic, CompletableUtil.ITaskCancellation> signInAsync(final MethodAuthentification methodAuthentification)
    {
        // Stored before dispatch, so a later signOutAsync uses this flow even if this sign-in
        // fails or is cancelled.
        this.methodAuthentification = methodAuthentification;
        switch(methodAuthentification)
        {
            case Interactive:
                return methodInteractive.signInAsynch(pca, scopesSet);
            case Code:
                return methodCode.signInAsynch(pca, scopesSet);
            default:
                // Reached only by a MethodAuthentification constant that has no case above.
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Sign out the current user
     */
    @Override
    public CompletableFuture<Void> signOutAsync()
    {
        switch(methodAuthentification)
        {
            case Interactive:
                return methodInteractive.signOutAsynch(pca);

            case Code:
                return methodCode.signOutAsynch(pca);

            default:
                throw new UnsupportedOperationException();
        }
    }
    @Override
    public CompletableFuture<Boolean> isConnectedAsync()
    {
        // True only with exactly one cached account: zero accounts give false, and two cached
        // accounts give false as well.
        return pca.getAccounts().thenApplyAsync(accounts -> accounts.stream().count() == 1);
    }

    /**
     * Builds a Graph authentication provider that silently acquires an access token
     * for the first cached account.
     */
    protected final IAuthenticationProvider buildAuthentificationProvider()
    {
        return new IAuthenticationProvider()
        {
            @Override
            public CompletableFuture<String> getAuthorizationTokenAsync(URL requestUrl)
            {
                 // Runs for each Graph request; the token comes from MSAL's cache, or is refreshed
                 // by MSAL, on every call rather than being stored here.
                 return pca.getAccounts().thenApplyAsync(accounts ->
                 {
                    // Takes the first cached account, so with several cached accounts their order
                    // decides whose token is used.
                    IAccount account = accounts.stream().findFirst().orElseGet(() -> null);
                    if (account != null)
                    {
                        SilentParameters silentParameters = SilentParameters.builder(scopesSet, account).build();
                        try
                        {
                            // join blocks the async pool thread until the silent request ends; a
                            // failure propagates and fails the returned future.
                            IAuthenticationResult resultLocal = pca.acquireTokenSilently(silentParameters).join();
                            return resultLocal.accessToken();
                        }
                        catch (MalformedURLException e)
                        {
                            throw new RuntimeException(e);
                        }
                    }
                    else
                    {
                        // With no cached account the returned future completes exceptionally, so
                        // Graph calls fail until a sign-in succeeds.
                        throw new RuntimeException("No valid account");
                    }
                 });
            }
        };
    }
}
