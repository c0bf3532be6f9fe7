package eu.bellelio.utilities.messagepersistence;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Semaphore;

import org.apache.commons.io.FileUtils;

/**
 * Persists messages as JSON files in a folder below the system temp directory.
 */

public class MessagePersistence {

	public static final String ROOT_FOLDER_NAME = "message_persistence";
	public static final String EXTENSION_PERSISTENT_MESSAGE = ".messagepersistence";

	/**
	 * Files land at this folder plus fileName plus EXTENSION_PERSISTENT_MESSAGE, so the same
	 * fileName always maps to the same file.
	 */
	private final String rootTempDirectory = FileUtils.getTempDirectory() + File.separator +
												ROOT_FOLDER_NAME +
												File.separator;

	/**
	 * A single fair permit makes store and get calls on this instance run one at a time, in
	 * arrival order; other instances are not excluded.
	 */
	private final Semaphore mutex = new Semaphore(1, true);
	
	/**
	 * @param fileName the file name
	 * @param message the file content
	 * @throws MessagePersistenceException messagePersistence exception
	 */
	public void store(final String fileName, final Object message) throws MessagePersistenceException {
		boolean acquired = false;
		try {
			mutex.acquire();
			acquired = true;
			ObjectMapper mapper = new ObjectMapper();
			forceCreateRootTempDirectory();
			// Any existing file with the same name is overwritten.
			mapper.writeValue(new File(rootTempDirectory + fileName + EXTENSION_PERSISTENT_MESSAGE), message);
		} catch (IOException | InterruptedException e) {
			if (e instanceof InterruptedException) {
				Thread.currentThread().interrupt();
			}
			throw new MessagePersistenceException(e.getMessage(), e);
		} finally {
			if (acquired) {
				mutex.release();
			}
		}
	}
	
	/**
	 * @param fileName the file name
     * @param clazz the class type
     * @param <T> the generic type
	 * @return the message object
     * @throws MessagePersistenceException messagePersistence exception
	 */
	public <T> T get(final String fileName, final Class<T> clazz) throws MessagePersistenceException {
		T message = null;
		boolean acquired = false;
		try {
			mutex.acquire();
			acquired = true;
			ObjectMapper mapper = new ObjectMapper();
			// The folder is created even on reads, so a missing message fails at readValue, not at
			// the folder.
			forceCreateRootTempDirectory();
			message = mapper.readValue(new File(rootTempDirectory + fileName + EXTENSION_PERSISTENT_MESSAGE), clazz);
		} catch (IOException | InterruptedException e) {
			if (e instanceof InterruptedException) {
				Thread.currentThread().interrupt();
			}
			throw new MessagePersistenceException(e.getMessage(), e);
		} finally {
			if (acquired) {
				mutex.release();
			}
		}
		return message;
	}

	/**
	 * force create root temp directory
	 * @throws MessagePersistenceException messagePersistence exception
     */
	private void forceCreateRootTempDirectory() throws MessagePersistenceException {
		File rootTempDirectoryFile = new File(rootTempDirectory);
		if (!rootTempDirectoryFile.exists()) {
			try {
				FileUtils.forceMkdir(rootTempDirectoryFile);
			} catch (IOException e) {
				throw new MessagePersistenceException(e.getMessage(), e);
			}
		}
	}
}
