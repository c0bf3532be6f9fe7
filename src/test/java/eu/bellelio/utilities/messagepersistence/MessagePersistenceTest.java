/*
 * Tests MessagePersistence by storing and reading messages under random names and by checking its
 * failure paths. The round-trip test expects each store to write one file in a fixed folder below
 * the system temp directory, replaced by later stores. The interrupt test reads the private mutex
 * semaphore by reflection to confirm that failed calls leave it at one permit.
 */
package eu.bellelio.utilities.messagepersistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Semaphore;

import org.junit.Test;

public class MessagePersistenceTest {

	private final MessagePersistence messagePersistence = new MessagePersistence();

	@Test
	public void storeWritesBelowTempDirectoryAndGetReturnsLastStoredMessage() throws MessagePersistenceException {
		// A random suffix keeps runs from colliding with files left in the shared temp folder.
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

	@Test
	public void interruptedStoreAndGetFailWithoutFreeingAPermit() throws Exception {
		Field mutex = MessagePersistence.class.getDeclaredField("mutex");
		mutex.setAccessible(true);
		// With the flag set beforehand, the test expects store to fail with
		// MessagePersistenceException rather than write.
		Thread.currentThread().interrupt();
		try {
			messagePersistence.store("interrupted", "message");
			fail();
		} catch (MessagePersistenceException expected) {
			// Clears the flag so it cannot leak into the next call or later tests.
			Thread.interrupted();
		}
		Thread.currentThread().interrupt();
		try {
			messagePersistence.get("interrupted", String.class);
			fail();
		} catch (MessagePersistenceException expected) {
			Thread.interrupted();
		}
		// One permit means neither failed call released a permit it never acquired.
		assertEquals(1, ((Semaphore) mutex.get(messagePersistence)).availablePermits());
	}
}
