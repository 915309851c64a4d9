// Stand-in for the XboxUnity title-update server: an HTTP server on 127.0.0.1 that answers
// /Resources/Lib/TitleUpdate.php?tuid=ID with the file in folder/ID/, named in its
// Content-Disposition, and 404 for an id without a file.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class XboxUnity {

    private static final String PATH = "/Resources/Lib/TitleUpdate.php";

    private XboxUnity() {}

    /** Serves folder and points TitleUpdates at it through the fenmetix.xboxunity property. */
    public static HttpServer serve(File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, exchange -> answer(exchange, folder));
        server.start();
        System.setProperty("fenmetix.xboxunity", "http://127.0.0.1:"
                + server.getAddress().getPort() + PATH + "?tuid=");
        return server;
    }

    private static void answer(HttpExchange exchange, File folder) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String id = query == null ? "" : query.replaceFirst("^tuid=", "");
        File[] files = new File(folder, id).listFiles(File::isFile);
        if (id.isEmpty() || files == null || files.length == 0) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(files[0].toPath());
        exchange.getResponseHeaders().add("Content-Disposition",
                "attachment; filename=\"" + files[0].getName() + "\"");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
