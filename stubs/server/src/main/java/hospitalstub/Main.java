// Stand-in for the hospital server the app talks to (the real one can't be had here): a small
// JDK HTTP server on 127.0.0.1 with all state in memory, seeded from seed.json.
// Port: first argument, else env STUB_PORT, else 18080.
package hospitalstub;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Main {

    public static void main(String[] args) throws Exception {
        String port = args.length > 0 ? args[0] : System.getenv("STUB_PORT");
        int portNumber = port == null || port.isEmpty() ? 18080 : Integer.parseInt(port);

        Store store = new Store();
        Map<String, Http.Func> funcs = new HashMap<>();
        AccountFuncs.register(funcs);
        HospitalFuncs.register(funcs);
        BookingFuncs.register(funcs);
        CardFuncs.register(funcs);
        InfoFuncs.register(funcs);

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", portNumber), 0);
        server.createContext("/api", Http.api(store, funcs));
        server.createContext("/common/list", InfoFuncs.commonList(store));
        server.createContext("/common/perform_upload_file", Pages.upload(store));
        server.createContext("/SDKapi/", ImSdkFuncs.handler(store));
        server.createContext("/debug/", Pages.debug(store));
        server.createContext("/", Pages.files(store));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        Store.log("hospital server stand-in on http://127.0.0.1:" + portNumber + "/ (" + funcs.size() + " funcs)");
    }
}
