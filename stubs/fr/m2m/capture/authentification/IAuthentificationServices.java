// Stand-in for the local user accounts library (fr.m2m.capture.authentification): the user accounts; changes are kept pending until
// validated or discarded.
package fr.m2m.capture.authentification;

import java.util.Collection;

public interface IAuthentificationServices {

	Collection<IUser> getUsers();

	/** @return the user of that name, or null */
	IUser getUser(String name);

	IUser getAdministrator();

	/** Adds the user, or changes the level and password of the user of that name. */
	IUser addUser(String name, UserLevel level, String password);

	void removeUser(IUser user);

	boolean checkPassword(String name, String password);

	/** Writes the pending changes. */
	void validateAllModifications();

	/** Forgets the pending changes. */
	void discardAllModifications();
}
