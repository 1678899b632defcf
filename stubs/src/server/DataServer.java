package server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the river data web server the app reads from (R.string.service_root, and
 * R.string.report_root for the report pages). It serves the files of a data folder at their
 * request paths with Last-Modified and a cacheable Cache-Control, answers 404 for what the folder
 * lacks, and takes the photo upload: a POST to the path of "image-upload-url" in the folder's
 * app_config.json. A multipart/form-data upload keeps its file part, with its text fields (the
 * description) in a .txt file beside it; any other body is kept as is. Both go to uploads/ in the
 * upload directory.
 *
 * A plain socket server, because the app matches the "Last-Modified" header name
 * case-sensitively and com.sun.net.httpserver rewrites it as "Last-modified". One request per
 * connection (Connection: close).
 *
 * Run: java stubs/src/server/DataServer.java stubs/data [port, default 8080] [upload dir,
 * default the system temp dir]
 */
public class DataServer implements Closeable {

    /**
     * Longer than the longest max-age the app's cache requests accept (1790 s), so a response
     * stays fresh for all of them.
     */
    private static final int MAX_AGE_SECONDS = 1800;

    private static final DateTimeFormatter HTTP_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);

    private static final Pattern UPLOAD_URL = Pattern.compile("\"image-upload-url\"\\s*:\\s*\"([^\"]*)\"");

    private static final Map<Integer, String> REASONS = Map.of(
            200, "OK", 400, "Bad Request", 404, "Not Found", 405, "Method Not Allowed");

    private final ServerSocket serverSocket;
    private final File root;
    private final File uploadDir;
    private final String uploadPath;

    private DataServer(ServerSocket serverSocket, File root, File uploadDir, String uploadPath) {
        this.serverSocket = serverSocket;
        this.root = root;
        this.uploadDir = uploadDir;
        this.uploadPath = uploadPath;
    }

    public static DataServer start(File dataDir, int port) throws IOException {
        return start(dataDir, port, new File(System.getProperty("java.io.tmpdir")));
    }

    /**
     * Starts serving on the loopback address (port 0 picks a free one); {@link #stop()} ends it.
     */
    public static DataServer start(File dataDir, int port, File uploadRoot) throws IOException {
        File root = dataDir.getCanonicalFile();
        String uploadPath = readUploadPath(new File(root, "app_config.json"));
        DataServer server = new DataServer(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()),
                root, new File(uploadRoot, "uploads"), uploadPath);
        Thread acceptor = new Thread(server::acceptLoop, "DataServer-" + server.getPort());
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    @Override
    public void close() {
        stop();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> handle(socket), "DataServer-request");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                // the socket was closed by stop()
            }
        }
    }

    private void handle(Socket socket) {
        try (socket) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) return;
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            String[] parts = requestLine.split(" ");
            if (parts.length < 2) {
                respond(out, 400, "text/plain; charset=utf-8", text("Bad request\n"), null, true);
                return;
            }
            String method = parts[0];
            String path = URI.create(parts[1]).getPath();

            if ("POST".equals(method) && path.equals(uploadPath)) {
                if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                receiveUpload(out, readBody(in, headers), headers.get("content-type"));
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                serveFile(out, path, "GET".equals(method));
            } else {
                respond(out, 405, "text/plain; charset=utf-8", text("Method not allowed\n"), null, true);
            }
        } catch (IOException | IllegalArgumentException e) {
            // a broken or malformed request: the connection is dropped
        }
    }

    /**
     * The path part of "image-upload-url" in app_config.json; "/upload" when the file or key is
     * missing.
     */
    private static String readUploadPath(File appConfig) throws IOException {
        if (appConfig.isFile()) {
            Matcher m = UPLOAD_URL.matcher(Files.readString(appConfig.toPath()));
            if (m.find()) {
                return URI.create(m.group(1)).getPath();
            }
        }
        return "/upload";
    }

    private void serveFile(OutputStream out, String path, boolean withBody) throws IOException {
        File file = new File(root, path).getCanonicalFile();
        // Anything outside the folder (e.g. "/../x") counts as missing.
        if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) {
            respond(out, 404, "text/plain; charset=utf-8", text("Not found: " + path + "\n"), null, withBody);
            return;
        }
        Map<String, String> extra = new LinkedHashMap<>();
        extra.put("Last-Modified", HTTP_DATE.format(Instant.ofEpochMilli(file.lastModified())));
        extra.put("Cache-Control", "max-age=" + MAX_AGE_SECONDS);
        respond(out, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()), extra, withBody);
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".json")) return "application/json; charset=utf-8";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".html") || lower.endsWith(".htm")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    private void receiveUpload(OutputStream out, byte[] body, String contentType) throws IOException {
        String stamp = String.valueOf(System.currentTimeMillis());
        Files.createDirectories(uploadDir.toPath());

        String boundary = boundaryOf(contentType);
        File stored = null;
        if (boundary == null) {
            stored = new File(uploadDir, stamp + ".bin");
            Files.write(stored.toPath(), body);
        } else {
            StringBuilder fields = new StringBuilder();
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                // "--" after a delimiter closes the body.
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // the CRLF after the delimiter
                int next = indexOf(body, delimiter, start);
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || headerEnd < 0 || headerEnd > next) break;
                String partHeaders = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int contentStart = headerEnd + 4;
                int contentEnd = Math.max(contentStart, next - 2); // the CRLF before the next delimiter
                String fileName = headerParam(partHeaders, "filename");
                if (fileName != null && stored == null) {
                    stored = new File(uploadDir, stamp + "-" + new File(fileName).getName());
                    Files.write(stored.toPath(), Arrays.copyOfRange(body, contentStart, contentEnd));
                } else if (fileName == null) {
                    fields.append(headerParam(partHeaders, "name")).append(": ")
                            .append(new String(body, contentStart, contentEnd - contentStart, StandardCharsets.UTF_8))
                            .append('\n');
                }
                pos = next;
            }
            if (stored == null) {
                respond(out, 400, "application/json; charset=utf-8",
                        text("{\"status\":\"error\",\"message\":\"no file part\"}"), null, true);
                return;
            }
            if (fields.length() > 0) {
                Files.writeString(new File(uploadDir, stored.getName() + ".txt").toPath(), fields);
            }
        }
        respond(out, 200, "application/json; charset=utf-8",
                text("{\"status\":\"ok\",\"file\":\"" + stored.getName() + "\",\"bytes\":" + stored.length() + "}"),
                null, true);
    }

    private static String boundaryOf(String contentType) {
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            return null;
        }
        Matcher m = Pattern.compile("boundary=(\"([^\"]+)\"|[^;\\s]+)").matcher(contentType);
        if (!m.find()) return null;
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    /**
     * A parameter of a part's Content-Disposition header, e.g. name="description".
     */
    private static String headerParam(String headers, String param) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + param + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /**
     * The request body, by Content-Length or chunked transfer coding; empty when there is neither.
     */
    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (String size = readLine(in); size != null; size = readLine(in)) {
                int length = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (length == 0) break;
                body.write(in.readNBytes(length));
                readLine(in); // the CRLF after the chunk
            }
            return body.toByteArray();
        }
        String length = headers.get("content-length");
        return length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length));
    }

    /**
     * One header line without its CRLF, or null at the end of the stream.
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') line.write(b);
        }
        return b == -1 && line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
    }

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void respond(OutputStream out, int status, String contentType, byte[] body,
                                Map<String, String> extraHeaders, boolean withBody) throws IOException {
        StringBuilder head = new StringBuilder()
                .append("HTTP/1.1 ").append(status).append(' ').append(REASONS.get(status)).append("\r\n")
                .append("Date: ").append(HTTP_DATE.format(Instant.now())).append("\r\n")
                .append("Content-Type: ").append(contentType).append("\r\n")
                .append("Content-Length: ").append(body.length).append("\r\n");
        if (extraHeaders != null) {
            extraHeaders.forEach((name, value) -> head.append(name).append(": ").append(value).append("\r\n"));
        }
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (withBody) {
            out.write(body);
        }
        out.flush();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        File dataDir = new File(args.length > 0 ? args[0] : "stubs/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        File uploadRoot = new File(args.length > 2 ? args[2] : System.getProperty("java.io.tmpdir"));
        DataServer server = start(dataDir, port, uploadRoot);
        System.out.println("Serving " + dataDir.getAbsolutePath() + " on http://localhost:" + server.getPort()
                + "/, uploads to " + server.uploadDir.getAbsolutePath());
        // The server threads are daemons, so the main thread keeps the process alive.
        Thread.currentThread().join();
    }
}
