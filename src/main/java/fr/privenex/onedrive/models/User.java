package fr.privenex.onedrive.models;

/**
 * The signed-in user.
 */
public class User extends UserBasic {
}
