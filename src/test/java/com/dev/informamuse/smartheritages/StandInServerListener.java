package com.dev.informamuse.smartheritages;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

/**
 * Starts the stand-in server of stubs/server (StandInServer.java) in a JVM of its own for the test
 * run, on the port the proxy settings name (http.proxyPort), and stops it when the run ends.
 * Surefire registers it as a listener; a runner outside surefire calls start().
 */
public class StandInServerListener extends RunListener {

    private static Process server;

    public static synchronized void start() throws IOException, InterruptedException {
        if (server != null) return;
        String port = System.getProperty("http.proxyPort");
        File dir = new File(System.getProperty("stub.dir"), "server");
        File java = new File(System.getProperty("java.home"), "bin/java");
        File log = new File(System.getProperty("java.io.tmpdir"), "standin-server-" + port + ".log");
        server = new ProcessBuilder(java.getPath(), new File(dir, "StandInServer.java").getPath(), port, dir.getPath())
                .redirectErrorStream(true).redirectOutput(log).start();
        Runtime.getRuntime().addShutdownHook(new Thread(StandInServerListener::stop));
        for (int i = 0; ; i++) {
            try (Socket s = new Socket("127.0.0.1", Integer.parseInt(port))) {
                return;
            } catch (IOException e) {
                if (!server.isAlive() || i == 600) throw new IOException("stand-in server did not start, see " + log, e);
                Thread.sleep(100);
            }
        }
    }

    public static synchronized void stop() {
        if (server != null) server.destroy();
        server = null;
    }

    @Override
    public void testRunStarted(Description description) throws Exception {
        start();
    }

    @Override
    public void testRunFinished(Result result) {
        stop();
    }
}
