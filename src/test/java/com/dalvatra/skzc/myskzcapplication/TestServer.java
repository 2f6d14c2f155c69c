package com.dalvatra.skzc.myskzcapplication;

/**
 * Runs the stand-in server (stubs/server) for the tests. The server class is taken from the system
 * class loader, so every Robolectric sandbox shares one server and its state in this JVM.
 */
public final class TestServer {

    /**
     * Starts the server once per JVM on a free port and points skzc.host at it, unless skzc.host is
     * set already (a server started by hand): then it starts none. Call it before BaseModel is loaded.
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty("skzc.host") != null) return;
        int port = (Integer) server().getMethod("start", int.class).invoke(null, 0);
        System.setProperty("skzc.host", "127.0.0.1:" + port);
    }

    /** The SMS code the server last sent to this phone and not yet used, or null. */
    public static String code(String phone) throws Exception {
        return (String) server().getMethod("lastCode", String.class).invoke(null, phone);
    }

    private static Class<?> server() throws ClassNotFoundException {
        return ClassLoader.getSystemClassLoader().loadClass("server.Server");
    }
}
