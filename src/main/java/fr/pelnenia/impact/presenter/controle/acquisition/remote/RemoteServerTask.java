package fr.pelnenia.impact.presenter.controle.acquisition.remote;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The remote display server: listens on this machine only (loopback), on the port of the setting
 * "impact.remote.port" (a free port when unset), and keeps the connected clients until stop().
 */
public class RemoteServerTask implements IRemoteServerTask {

	private static final RemoteServerTask INSTANCE = new RemoteServerTask();

	private ServerSocket serverSocket;
	private Thread acceptThread;
	private final List<Socket> clients = new CopyOnWriteArrayList<>();

	public static IRemoteServerTask getInstance() {
		return INSTANCE;
	}

	private RemoteServerTask() {
	}

	@Override
	public synchronized boolean isStarted() {
		return serverSocket != null && !serverSocket.isClosed();
	}

	/** The port listened to, -1 when stopped. */
	public synchronized int getPort() {
		return isStarted() ? serverSocket.getLocalPort() : -1;
	}

	@Override
	public synchronized void start() {
		if (isStarted()) return;
		try {
			final ServerSocket socket = new ServerSocket(Integer.getInteger("impact.remote.port", 0), 4, InetAddress.getLoopbackAddress());
			serverSocket = socket;
			acceptThread = new Thread(() -> {
				while (!socket.isClosed()) {
					try {
						clients.add(socket.accept());
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}, "RemoteServerTask");
			acceptThread.setDaemon(true);
			acceptThread.start();
		} catch (IOException e) {
			System.err.println("Remote server not started: " + e.getMessage());
			serverSocket = null;
		}
	}

	@Override
	public synchronized void stop() {
		if (serverSocket == null) return;
		try {
			serverSocket.close();
		} catch (IOException e) {
			// already closed
		}
		for (Socket client : clients) {
			try {
				client.close();
			} catch (IOException e) {
				// already closed
			}
		}
		clients.clear();
		serverSocket = null;
		acceptThread = null;
	}
}
