// Stand-in for the app's two remote hosts: the sticker store API (GET /V1/PicGridEditor/getGroupStickers)
// and the download host ResourceDownloader.QINIUYUN_DOMAIN (fonts, frame packs, background packs,
// sticker packs, banners). A small HTTP file server (JDK only) that builds its answers from a data folder.
package storeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves the files of a data folder by their path. A request for "name.zip" where the folder
 * holds no such file but a folder "name" is answered with that folder zipped (its files at the
 * zip's top level). Runs of "/" in a path count as one (the app joins "http://host/" and "/dir/").
 * <p>
 * The sticker store's group list is built from data/store/: one folder per group, named as the
 * group; it holds icon.png (tab icon), image.png (store row), banner.png (detail header),
 * stickers/1.png..N.png (the detail page's thumbnails) and group.properties (sort_num, is_h_banner,
 * is_h_cell). The group's data.zip holds stickers/i.png as "i.data" at its top level, as
 * StickerResDownloadManager unpacks it; data_size is that zip's length and data_number its count.
 * URLs in the answer name the host the request was sent to.
 * <p>
 * Run: java stubs/java/storeserver/StoreServer.java [port] [data folder]
 * (defaults 8642 and stubs/serverdata), the app's default setting photoeditor.server=localhost:8642.
 */
public class StoreServer {

    public static final int DEFAULT_PORT = 8642;
    public static final String API_PATH = "V1/PicGridEditor/getGroupStickers";
    private static final long ZIP_TIME = 946684800000L;

    private final File root;
    private final HttpServer server;
    private final Map<String, byte[]> zips = new HashMap<String, byte[]>();

    public StoreServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dir = new File(args.length > 1 ? args[1] : "stubs/serverdata");
        StoreServer s = new StoreServer(dir, port);
        s.start();
        System.out.println("serving " + s.root + " on http://localhost:" + s.getPort() + "/");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        // The raw target: a path that starts with "//" would otherwise be read as a host name.
        String path = exchange.getRequestURI().toString().replaceFirst("^[a-zA-Z]+://[^/]*", "")
                .replaceFirst("[?#].*$", "").replaceAll("/+", "/");
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        String method = exchange.getRequestMethod();
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            send(exchange, 405, "text/plain", "method not allowed".getBytes("UTF-8"));
            return;
        }
        if (API_PATH.equals(path)) {
            String host = exchange.getRequestHeaders().getFirst("Host");
            send(exchange, 200, "application/json", groupList("http://" + host + "/").getBytes("UTF-8"));
            return;
        }
        byte[] body = null;
        if (!path.isEmpty() && !Arrays.asList(path.split("/")).contains("..")) {
            File file = new File(root, path);
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            } else if (path.endsWith(".zip")) {
                body = zipOf(path);
            }
        }
        if (body == null) {
            send(exchange, 404, "text/plain", ("not found: " + path).getBytes("UTF-8"));
        } else {
            send(exchange, 200, type(path), body);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    private static String type(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg")) return "image/jpeg";
        if (path.endsWith(".json")) return "application/json";
        if (path.endsWith(".zip")) return "application/zip";
        if (path.endsWith(".ttf")) return "font/ttf";
        return "application/octet-stream";
    }

    /** The zip answered for path "x.zip": a group's data.zip, or the folder "x" zipped; null if neither exists. */
    private synchronized byte[] zipOf(String path) throws IOException {
        byte[] zip = zips.get(path);
        if (zip != null) {
            return zip;
        }
        if (path.startsWith("store/") && path.endsWith("/data.zip")) {
            File stickers = new File(new File(root, path).getParentFile(), "stickers");
            List<File> files = stickers(stickers);
            if (files.isEmpty()) {
                return null;
            }
            List<String> names = new ArrayList<String>();
            for (int i = 0; i < files.size(); i++) {
                names.add((i + 1) + ".data");
            }
            zip = zip(files, names);
        } else {
            File dir = new File(root, path.substring(0, path.length() - ".zip".length()));
            File[] list = dir.listFiles();
            if (list == null || list.length == 0) {
                return null;
            }
            List<File> files = new ArrayList<File>();
            List<String> names = new ArrayList<String>();
            collect(dir, "", files, names);
            zip = zip(files, names);
        }
        zips.put(path, zip);
        return zip;
    }

    private static void collect(File dir, String prefix, List<File> files, List<String> names) {
        File[] list = dir.listFiles();
        Arrays.sort(list);
        for (File f : list) {
            if (f.isDirectory()) {
                collect(f, prefix + f.getName() + "/", files, names);
            } else {
                files.add(f);
                names.add(prefix + f.getName());
            }
        }
    }

    /** Same files, same bytes: entries in the given order with one fixed time. */
    private static byte[] zip(List<File> files, List<String> names) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        for (int i = 0; i < files.size(); i++) {
            ZipEntry entry = new ZipEntry(names.get(i));
            entry.setTime(ZIP_TIME);
            out.putNextEntry(entry);
            out.write(Files.readAllBytes(files.get(i).toPath()));
            out.closeEntry();
        }
        out.close();
        return bytes.toByteArray();
    }

    /** stickers/1.png, 2.png, ... of a group, in number order, up to the first gap. */
    private static List<File> stickers(File dir) {
        List<File> files = new ArrayList<File>();
        for (int i = 1; new File(dir, i + ".png").isFile(); i++) {
            files.add(new File(dir, i + ".png"));
        }
        return files;
    }

    /** The answer of the store API: {"data":[{"conf":[{"material":{...},"is_h_banner":..,"sort_num":..,"is_h_cell":..}]}]}. */
    private String groupList(String base) throws IOException {
        File[] groups = new File(root, "store").listFiles();
        List<File> dirs = new ArrayList<File>();
        if (groups != null) {
            for (File g : groups) {
                if (g.isDirectory()) {
                    dirs.add(g);
                }
            }
        }
        Collections.sort(dirs, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getName().compareTo(b.getName());
            }
        });
        StringBuilder sb = new StringBuilder("{\"data\":[{\"conf\":[");
        boolean first = true;
        for (File g : dirs) {
            String name = g.getName();
            String dir = base + "store/" + name + "/";
            byte[] zip = zipOf("store/" + name + "/data.zip");
            if (zip == null) {
                continue;
            }
            Properties p = new Properties();
            File props = new File(g, "group.properties");
            if (props.isFile()) {
                InputStream in = new FileInputStream(props);
                try {
                    p.load(in);
                } finally {
                    in.close();
                }
            }
            if (!first) {
                sb.append(',');
            }
            first = false;
            sb.append("{\"material\":{")
                    .append("\"name\":").append(quote(name))
                    .append(",\"image\":").append(quote(dir + "image.png"))
                    .append(",\"banner\":").append(quote(dir + "banner.png"))
                    .append(",\"icon\":").append(quote(dir + "icon.png"))
                    .append(",\"thumbs\":").append(quote(dir + "stickers/"))
                    .append(",\"data_zip\":").append(quote(dir + "data.zip"))
                    .append(",\"data_size\":").append(zip.length)
                    .append(",\"data_number\":").append(stickers(new File(g, "stickers")).size())
                    .append("},\"is_h_banner\":").append(quote(p.getProperty("is_h_banner", "0")))
                    .append(",\"sort_num\":").append(quote(p.getProperty("sort_num", "1")))
                    .append(",\"is_h_cell\":").append(quote(p.getProperty("is_h_cell", "0")))
                    .append('}');
        }
        return sb.append("]}]}").toString();
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.append('"').toString();
    }
}
