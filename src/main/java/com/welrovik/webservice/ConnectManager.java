/*
 * push and didComplete are synchronized on the singleton, and startNext runs only from them, so
 * both lists are only touched under that lock. A connection that never calls didComplete keeps its
 * place for good, and with every place held like this no waiting connection starts again.
 */
package com.welrovik.webservice;

import com.welrovik.tools.StaticUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 请求队列: runs the pushed connections on worker threads, at most
 * StaticUtil.MAX_REQUEST_CONNECT_NUMBER at once, in the order they were pushed. A connection
 * reports its end with didComplete, which frees its place for the next waiting one.
 */
public class ConnectManager {

	private static ConnectManager instance;

	private final LinkedList<Runnable> waiting = new LinkedList<Runnable>();

	private final List<Runnable> running = new ArrayList<Runnable>();

	public static synchronized ConnectManager getInstance() {
		if (instance == null) {
			instance = new ConnectManager();
		}
		return instance;
	}

	public synchronized void push(Runnable connection) {
		waiting.add(connection);
		startNext();
	}

	public synchronized void didComplete(Runnable connection) {
		// remove uses equals, so an unknown or repeated runnable changes nothing, but startNext
		// still runs.
		running.remove(connection);
		startNext();
	}

	private void startNext() {
		while (running.size() < StaticUtil.MAX_REQUEST_CONNECT_NUMBER && !waiting.isEmpty()) {
			Runnable connection = waiting.removeFirst();
			running.add(connection);
			// Each started connection gets its own new thread; if it calls didComplete at once, it
			// waits for the lock held here.
			new Thread(connection).start();
		}
	}
}
