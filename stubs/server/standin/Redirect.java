// Stand-in for the network: sends every http and https URL that the app opens to the stand-in
// server on this machine, as http://localhost:<port>/<host><path>?<query>. Runs and tests only.
package standin;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Redirect extends URLStreamHandler {
    // made before the factory is installed, so it keeps the JDK's own http handler
    private static final URL DIRECT = direct();

    private static URL direct() {
        try {
            return new URL("http://localhost/");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Installs the redirect once per JVM; each server start points it at its own port.
     */
    static void install(int port) {
        System.setProperty("standin.port", String.valueOf(port));
        if (System.getProperty("standin.installed") == null) {
            URL.setURLStreamHandlerFactory(protocol ->
                    protocol.equals("http") || protocol.equals("https") ? new Redirect() : null);
            System.setProperty("standin.installed", "true");
        }
    }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        // Drops the URL's port and scheme. The JDK's own handlers would connect to that port, and
        // use TLS for https.
        String target = "http://localhost:" + System.getProperty("standin.port") + "/" + url.getHost() + url.getFile();
        return new URL(DIRECT, target).openConnection();
    }
}
