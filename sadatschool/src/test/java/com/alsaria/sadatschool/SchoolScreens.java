package com.alsaria.sadatschool;

import org.junit.After;
import org.junit.Before;

import host.AppHost;
import stubs.school.SchoolServer;

/**
 * The school app's job tests start the school server replacement for each test and drive the app
 * from its launcher as the phone's user.
 */
abstract class SchoolScreens {
    SchoolServer server;
    final AppHost host = new AppHost();

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start(SchoolServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        host.end();
        server.stop();
    }
}
