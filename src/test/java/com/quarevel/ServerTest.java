package com.quarevel;

import com.galvalix.common.config.CompanyConfig;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import stubserver.BackendServer;

/**
 * Base of the job tests: the stand-in backend runs for the whole class, the app is pointed at it,
 * and every AsyncTask runs on an executor that Screens.settle can wait for.
 */
public abstract class ServerTest {
	protected static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = BackendServer.start();
		System.setProperty(CompanyConfig.SERVER_PROPERTY, server.baseUrl());
	}

	@AfterClass
	public static void stopServer() {
		System.clearProperty(CompanyConfig.SERVER_PROPERTY);
		server.stop();
	}

	@Before
	public void installTasks() {
		Screens.install();
	}

	@After
	public void finishTasks() throws Exception {
		Screens.settle();
	}
}
