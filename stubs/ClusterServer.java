//////////////////////////////////////////////////////////////////
//
// STAND-IN for the cluster manager's web server, which watches
// the cluster's machines and is not rebuilt here. It serves the
// applet's code base and the CGI responses as plain files: a GET
// answers the file at the request path (query ignored) from the
// first folder given that has it, else 404. A file edited while
// it runs is what the next request gets.
//
//   java stubs/ClusterServer.java 8080 target/classes stubs/cluster
//
//////////////////////////////////////////////////////////////////

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ClusterServer {
    public static void main(String[] args) throws IOException {
	HttpServer server = HttpServer.create(
	    new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
	server.createContext("/", exchange -> {
	    String path = exchange.getRequestURI().getPath();
	    byte[] body = null;
	    for (int i = 1; i < args.length && body == null; i++) {
		Path file = Paths.get(args[i], path);
		if (Files.isRegularFile(file))
		    body = Files.readAllBytes(file);
	    }
	    if (body == null) {
		exchange.sendResponseHeaders(404, -1);
	    } else {
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
	    }
	    exchange.close();
	});
	server.start();
	System.out.println("Serving http://localhost:" + args[0] + "/");
    }
}
