/*
 * Stand-in for the app's web service (which can't be had): a small HTTP server on 127.0.0.1 that answers the
 * app's SOAP 1.1 (ASMX) calls at <base>appLoginPage.asmx, Registration.asmx, masterService.asmx,
 * searchStone.asmx and appservice.asmx with <METHODResult> holding the JSON answer (an unknown method is a SOAP
 * fault, HTTP 500), and serves the files the answers point at under <base>files/ (stone images, video pages,
 * certificates, share pages, exports). The base URL ends in "mobileAppAdmin/" like the app's Global_Class.URL.
 * Data folder: stubs/service/data; mail outbox: target/stand-in-outbox; export files: target/stand-in-exports.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

public class StandInServer {
    private static final String PREFIX = "/mobileAppAdmin/";
    private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final File outbox;
    private final Data data;
    private final Exports exports;
    private final Methods methods;

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
        outbox = new File("target/stand-in-outbox").getAbsoluteFile();
        data = new Data(new File("stubs/service/data"));
        exports = new Exports(new File("target/stand-in-exports").getAbsoluteFile(), outbox);
        try {
            methods = new Methods(data, exports, baseUrl);
        } catch (Exception e) {
            throw new IOException("bad data: " + e.getMessage(), e);
        }
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext(PREFIX, this::handle);
    }

    /** Starts the stand-in on 127.0.0.1 at the port (0: a free one). */
    public static StandInServer start(int port) throws IOException {
        StandInServer standIn = new StandInServer(port);
        standIn.server.start();
        return standIn;
    }

    /** "http://127.0.0.1:PORT/mobileAppAdmin/", for Global_Class.URL. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The folder the mails go to, one folder per message. */
    public File outbox() {
        return outbox;
    }

    /** The deviceID sent with the user's last successful login, or null. */
    public String lastDeviceId(String userName) {
        return methods.lastDeviceId(userName);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
            if (exchange.getRequestMethod().equals("POST") && path.endsWith(".asmx")) {
                soap(exchange, path);
            } else if (exchange.getRequestMethod().equals("GET") && path.startsWith("files/")) {
                file(exchange, path.substring("files/".length()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/xml; charset=utf-8", fault("soap:Server", String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private void soap(HttpExchange exchange, String endpoint) throws Exception {
        Document document;
        try (InputStream in = exchange.getRequestBody()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            document = factory.newDocumentBuilder().parse(in);
        }
        Element call = firstElement(document.getElementsByTagNameNS(SOAP, "Body").item(0));
        // The method name comes from the Body's first element, and the SOAPAction header is never
        // read; an ASP.NET ASMX service, by default, chooses the method from the SOAPAction
        // header.
        String method = call.getLocalName();
        Map<String, String> request = new LinkedHashMap<>();
        for (Node child = call.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                request.put(child.getLocalName(), child.getTextContent());
            }
        }
        JSONObject answer = methods.call(method, request);
        if (answer == null) {
            send(exchange, 500, "text/xml; charset=utf-8",
                    fault("soap:Client", "Server did not recognize the value of HTTP Header SOAPAction: http://tempuri.org/"
                            + method + " (" + endpoint + ")."));
            return;
        }
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"" + SOAP + "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                + "<" + method + "Response xmlns=\"http://tempuri.org/\">"
                + "<" + method + "Result>" + escape(answer.toString()) + "</" + method + "Result>"
                + "</" + method + "Response></soap:Body></soap:Envelope>";
        send(exchange, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static Element firstElement(Node parent) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        return null;
    }

    private static byte[] fault(String code, String message) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP + "\"><soap:Body>"
                + "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(message) + "</faultstring>"
                + "</soap:Fault></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** files/img/STNO/VIEW.png, video/STNO.html, cert/STNO.pdf, share/STNO/(images|details).html, export/NAME. */
    private void file(HttpExchange exchange, String path) throws Exception {
        String[] parts = path.split("/");
        byte[] body = null;
        String type = "text/html; charset=utf-8";
        if (parts.length == 2 && parts[0].equals("export")) {
            File file = exports.exported(parts[1]);
            if (file != null) {
                body = Files.readAllBytes(file.toPath());
                type = parts[1].endsWith(".pdf") ? "application/pdf" : "application/vnd.ms-excel";
            }
        } else if (parts.length >= 2) {
            String name = parts[1].replaceAll("\\.(html|pdf)$", "");
            JSONObject stone = data.stones.get(name.toUpperCase());
            if (stone != null && !stone.optString(field(parts)).isEmpty()) {
                if (parts[0].equals("img")) {
                    body = Media.image(stone);
                    type = "image/png";
                } else if (parts[0].equals("video")) {
                    body = Media.video(stone, baseUrl);
                } else if (parts[0].equals("cert")) {
                    body = Media.certificate(stone);
                    type = "application/pdf";
                } else if (parts[2].equals("images.html")) {
                    body = Media.images(stone, baseUrl);
                } else {
                    body = Media.details(stone);
                }
            }
        }
        if (body == null) {
            send(exchange, 404, "text/plain", ("no such file: " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, type, body);
        }
    }

    /** The stone field that must name the file for it to exist ("" when the path is not one of the stone files). */
    private static String field(String[] parts) {
        if (parts[0].equals("img") && parts.length == 3) {
            return "IMG_" + parts[2].replace(".png", "");
        } else if (parts[0].equals("video") && parts.length == 2) {
            return "IMG_360";
        } else if (parts[0].equals("cert") && parts.length == 2) {
            return "CERT_PDF";
        } else if (parts[0].equals("share") && parts.length == 3 && parts[2].equals("images.html")) {
            return "SHARE_IMAGES";
        } else if (parts[0].equals("share") && parts.length == 3 && parts[2].equals("details.html")) {
            return "SHARE_DETAILS";
        }
        return "";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
