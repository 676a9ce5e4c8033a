package fr.pelnenia.impact.util;

import com.sun.nio.file.ExtendedWatchEventModifier;

import fr.pelnenia.civa.swing.UiHelper;
import fr.pelnenia.impact.core.LogSettings;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

/**
 * Watches one directory, or its whole subtree, on a daemon thread. Each event is passed to the
 * overridable onEntry* hooks through UiHelper.runInEDT, with the entry's path relative to the
 * directory.
 */
public class FileSystemWatcher {

	private final Path path;
	private final WatchService watchService;
	private final Thread thMonitor;
	/** Each folder of the subtree is watched by itself (no recursive watch on this system). */
	private boolean registerSubFolders;

	public FileSystemWatcher(String filename, boolean subFolder) throws IOException {
		this(filename, null, subFolder);
	}
	
	public FileSystemWatcher(String filename, Runnable swingRunnable) throws IOException {
		this(filename, swingRunnable, false);
	}

	public FileSystemWatcher(String filename, final Runnable swingRunnable, boolean subFolder) throws IOException {
		path = Paths.get(filename);
		watchService = path.getFileSystem().newWatchService();
		boolean tree = subFolder;
		if (subFolder) {
			// FILE_TREE asks for events from the whole subtree, not just direct children.
			try {
				path.register(watchService, new WatchEvent.Kind<?>[] {
						StandardWatchEventKinds.ENTRY_CREATE,
						StandardWatchEventKinds.ENTRY_MODIFY,
						StandardWatchEventKinds.ENTRY_DELETE },
						ExtendedWatchEventModifier.FILE_TREE);
			} catch (UnsupportedOperationException e) {
				// FILE_TREE exists on Windows only: elsewhere each folder of the subtree is watched
				registerSubFolders = true;
				tree = false;
			}
		}
		if (!tree) {
			try {
				register(path);
			} catch (IOException | RuntimeException e) {
				try {
					watchService.close();
				} catch (IOException x) {
					e.addSuppressed(x);
				}
				throw e;
			}
		}

		thMonitor = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					WatchKey watchKey;
					// Loops until reset() returns false, which means the key is no longer valid,
					// or until the thread is interrupted or the service is closed.
					do {
						if (Thread.interrupted())
							return;
						// Blocks until events arrive. Once stop() closes the service, this throws
						// ClosedWatchServiceException.
						watchKey = watchService.take();
						List<WatchEvent<?>> watchEvents = watchKey
								.pollEvents();
						Path folder = (Path) watchKey.watchable();
						for (WatchEvent<?> watchEvent : watchEvents) {
							WatchEvent.Kind<?> kind = watchEvent.kind();
							if (kind == StandardWatchEventKinds.OVERFLOW) {
								// overflow events are ignored
								continue;
							}
							// The entry path relative to the watched directory, not an absolute
							// path (the context is relative to the folder of the key).
							Path path = FileSystemWatcher.this.path.relativize(folder.resolve((Path) watchEvent.context()));
							if (kind == StandardWatchEventKinds.ENTRY_CREATE) {
								if (registerSubFolders) {
									try {
										register(folder.resolve((Path) watchEvent.context()));
									} catch (IOException | UncheckedIOException e) {
										// gone again: nothing to watch
									}
								}
								onEntryCreatedInternal(path);
							} else if (kind == StandardWatchEventKinds.ENTRY_MODIFY) {
								onEntryModifiedInternal(path);
							} else if (kind == StandardWatchEventKinds.ENTRY_DELETE) {
								onEntryDeletedInternal(path);
							}
						}
						// Keeps the watcher thread blocked until swingRunnable has finished on the
						// EDT, and only for batches with at least one event.
						if (swingRunnable != null && watchEvents.size() > 0) {
							// attente sur l'EDT en synchrone
							try {
								SwingUtilities.invokeAndWait(swingRunnable);
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							}
						}
						// a sub-folder watched by itself may go; the watch ends with the folder's own key
					} while (watchKey.reset() || !FileSystemWatcher.this.path.equals(watchKey.watchable()));
					LogSettings.printLn(String.format("%s - invalid watch key",
							this));
				} catch (InterruptedException
						| ClosedWatchServiceException e) {
					// raised when the watcher is stopped or interrupted
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					LogSettings.printLn(String.format("%s - thread terminated", thMonitor.getName()));
				}
			}
		});
		// A "\*" suffix in the thread name marks a recursive watch.
		thMonitor.setName(String.format("FileSystemWatcher {%s%s}", filename, subFolder?"\\*":""));
		// Daemon, so a watcher that is never stopped does not keep the JVM alive.
		thMonitor.setDaemon(true);
	}
	
	/** Watches the folder, and each folder below it when they are watched one by one. */
	private void register(Path folder) throws IOException {
		try (Stream<Path> folders = registerSubFolders ? Files.walk(folder).filter(Files::isDirectory) : Stream.of(folder)) {
			for (Path f : (Iterable<Path>) folders::iterator)
				f.register(watchService,
						StandardWatchEventKinds.ENTRY_CREATE,
						StandardWatchEventKinds.ENTRY_MODIFY,
						StandardWatchEventKinds.ENTRY_DELETE);
		}
	}

	public void start() {
		thMonitor.start();
	}

	public void stop() throws InterruptedException {
		try {
			// Closing first wakes a thread blocked in take(). The interrupt covers a thread that
			// is between two calls.
			watchService.close();
		} catch (IOException e) {
			// The finally block still interrupts and joins the thread before this return
			// completes.
			return;
		} finally {
			thMonitor.interrupt(); // interrupt the thread
			thMonitor.join(); // wait the end of the thread
		}
	}

	private void onEntryCreatedInternal(final Path path) {
		// execution dans le thread EDT
		UiHelper.runInEDT(new Runnable() {
			
			@Override
			public void run() {
				// Exceptions from subclass hooks are printed and swallowed so they cannot escape
				// the EDT task.
				try {
					onEntryCreated(path);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	private void onEntryModifiedInternal(final Path path) {
		// execution dans le thread EDT
		UiHelper.runInEDT(new Runnable() {
			
			@Override
			public void run() {
				try {
					onEntryModified(path);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void onEntryDeletedInternal(final Path path) {
		// execution dans le thread EDT
		UiHelper.runInEDT(new Runnable() {
			
			@Override
			public void run() {
				try {
					onEntryDeleted(path);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	protected void onEntryCreated(Path path) {
	}

	protected void onEntryModified(Path path) {
	}

	protected void onEntryDeleted(Path path) {
	}
}
