/*
 * Checked exception that MessagePersistence throws when storing, reading or creating its folder
 * fails, so callers must catch or declare it.
 */
package eu.bellelio.utilities.messagepersistence;

/**
 * Thrown when a message cannot be stored or read.
 */

public class MessagePersistenceException extends Exception {

    private static final long serialVersionUID = 7046992133958679450L;

	public MessagePersistenceException() {
		super();
	}

	/**
	 * MessagePersistence uses this form, passing the cause's own message and keeping the
	 * IOException or InterruptedException as cause.
	 */
	public MessagePersistenceException(String message, Throwable cause) {
		super(message, cause);
	}

	public MessagePersistenceException(String message) {
		super(message);
	}

	public MessagePersistenceException(Throwable cause) {
		super(cause);
	}
}
