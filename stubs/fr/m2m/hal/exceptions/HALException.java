// Stand-in for the acquisition device library (fr.m2m.hal): device error, with the action that recovers from it.
package fr.m2m.hal.exceptions;

public class HALException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/** What the program should do after the error. */
	public enum ERecoveryAction {
		None, SwRestart, HwRestart, HwShutdown
	}

	private final ERecoveryAction recoveryAction;

	public HALException(String message, Throwable cause, ERecoveryAction recoveryAction) {
		super(message, cause);
		this.recoveryAction = recoveryAction;
	}

	public ERecoveryAction getRecoveryAction() {
		return recoveryAction;
	}
}
