// Stand-in for the web panel that PushReceiver reports to, which can't be had here: not the panel itself.
// Run: java stubs/Panel.java PORT. It serves /panel/updateTime.php on 127.0.0.1, prints each call's name, mac and com_id, and answers 200.

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Panel {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/panel/updateTime.php", exchange -> {
            Map<String, String> query = new LinkedHashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] nameValue = pair.split("=", 2);
                query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
            System.out.println("updateTime: name=" + query.get("name") + " mac=" + query.get("mac") + " com_id=" + query.get("com_id"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.out.println("Panel stand-in on 127.0.0.1:" + args[0]);
    }
}
