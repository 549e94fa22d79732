package com.alsaria.sadatschool;

import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;

import org.junit.After;
import org.junit.Before;

import host.AppHost;
import okhttp3.Dispatcher;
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
        // the app starts in a new process: an earlier test's notification socket ended with its own
        BaseActivity.notificationSocket = null;
    }

    /**
     * The screen's requests to the server have all answered: a later load's answer (the chats ask
     * for their next page at once) would otherwise redraw the screen over what a socket event shows.
     */
    boolean answered() {
        Dispatcher requests = ((BaseActivity) host.current()).client.dispatcher();
        return requests.runningCallsCount() == 0 && requests.queuedCallsCount() == 0;
    }

    @After
    public void stopServer() {
        host.end();
        server.stop();
    }
}
