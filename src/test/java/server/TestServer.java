package server;

/**
 * One stand-in server for the whole test JVM. GoodsTestRunner keeps this package out of
 * Robolectric's sandboxes, so every test class sees the same instance and HttpUtils' url.
 */
public final class TestServer {
    private static StandInServer server;

    public static synchronized StandInServer get() {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("goods.url", "http://127.0.0.1:" + server.port() + "/infc");
        }
        return server;
    }
}
