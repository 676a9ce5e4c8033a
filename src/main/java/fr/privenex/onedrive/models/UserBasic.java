package fr.privenex.onedrive.models;

/**
 * The signed-in account, as known right after sign-in.
 */
public class UserBasic {

    /** Mail (account user name). */
    public String mail;
}
