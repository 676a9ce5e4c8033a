// Stand-in for the local user accounts library (fr.m2m.capture.authentification): a user account.
package fr.m2m.capture.authentification;

public interface IUser {

	String getName();

	UserLevel getLevel();
}
