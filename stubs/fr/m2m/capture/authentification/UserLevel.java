// Stand-in for the local user accounts library (fr.m2m.capture.authentification): rights of a user.
package fr.m2m.capture.authentification;

public enum UserLevel {
	Operator, Supervisor, Administrator
}
