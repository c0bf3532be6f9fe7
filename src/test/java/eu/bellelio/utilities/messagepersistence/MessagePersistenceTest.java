package eu.bellelio.utilities.messagepersistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;

public class MessagePersistenceTest {

	private final MessagePersistence messagePersistence = new MessagePersistence();

	@Test
	public void storeWritesBelowTempDirectoryAndGetReturnsLastStoredMessage() throws MessagePersistenceException {
		String fileName = "test-" + UUID.randomUUID();
		messagePersistence.store(fileName, Collections.singletonMap("text", "first"));
		File file = new File(new File(System.getProperty("java.io.tmpdir"), MessagePersistence.ROOT_FOLDER_NAME),
				fileName + MessagePersistence.EXTENSION_PERSISTENT_MESSAGE);
		assertTrue(file.isFile());
		assertEquals(Collections.singletonMap("text", "first"), messagePersistence.get(fileName, Map.class));
		messagePersistence.store(fileName, Collections.singletonMap("text", "second"));
		assertEquals(Collections.singletonMap("text", "second"), messagePersistence.get(fileName, Map.class));
		file.delete();
	}

	@Test(expected = MessagePersistenceException.class)
	public void getOfNameNeverStoredThrows() throws MessagePersistenceException {
		messagePersistence.get("never-stored-" + UUID.randomUUID(), Map.class);
	}
}
