/*
 * Lazily builds one process-wide holder and gives every caller its same fixed pool of three
 * threads; further tasks wait in the pool's queue.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared thread pool for background work of the screens.
 */
public class ExecutorServiceUtil {
	private static ExecutorServiceUtil instance;
	private final ExecutorService executorService;

	private ExecutorServiceUtil() {
		executorService = Executors.newFixedThreadPool(3);
	}

	/**
	 * Synchronized so two first callers cannot each build a pool.
	 */
	public static synchronized ExecutorServiceUtil getInstance() {
		if (instance == null) {
			instance = new ExecutorServiceUtil();
		}
		return instance;
	}

	public ExecutorService getExecutorService() {
		return executorService;
	}
}
