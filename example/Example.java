import java.util.Collections;
import java.util.Map;

import eu.bellelio.utilities.messagepersistence.MessagePersistence;
import eu.bellelio.utilities.messagepersistence.MessagePersistenceException;

/**
 * Stores a message holding TEXT under NAME and prints it back; with NAME alone it only reads and prints.
 */
public class Example {

	/**
	 * @param args NAME [TEXT]
	 */
	public static void main(String[] args) {
		MessagePersistence messagePersistence = new MessagePersistence();
		try {
			if (args.length > 1) {
				messagePersistence.store(args[0], Collections.singletonMap("text", args[1]));
			}
			System.out.println(messagePersistence.get(args[0], Map.class));
		} catch (MessagePersistenceException e) {
			System.err.println(e.getMessage());
			System.exit(1);
		}
	}
}
