// Stand-in for the version server that VersionChecker asks; not part of the program.
// Usage: java stubs/VersionServer.java PORT "stable 1.2.0|beta 1.3.0"
// It listens on 127.0.0.1 and answers /app/version.php with the given version line. Run the
// program with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT so that its request comes here.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public final class VersionServer {
   public static void main(String[] args) throws IOException {
      final byte[] body = (args[1] + "\n").getBytes("UTF-8");
      HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
      server.createContext("/app/version.php", new HttpHandler() {
         @Override
         public void handle(HttpExchange exchange) throws IOException {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
         }
      });
      server.start();
      System.out.println("Version server on 127.0.0.1:" + args[0]);
   }
}
