package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the stand-in server (stubs/server): what the web area's downloads fetch. The html
 * bundles newer than the app's (static_html), and the files themselves: each bundle's zip, built
 * from its files and its padding entries (fixed pseudo-random bytes of the listed size: the app's
 * downloader refuses a body under 1 MiB), and the plain files (the app update, plugins), whose
 * content is a fixed pattern of the listed size. Data: web.json.
 */
final class WebHandlers {

    private final Store store;

    WebHandlers(Store store) {
        this.store = store;
    }

    /**
     * The bundles (HtmlVersionResBean: project, version, md5, downloadurl) whose version is newer
     * than the request's score_version / project_detail_version.
     */
    Object staticHtml(Call call) {
        JSONArray list = new JSONArray();
        for (Object o : store.object("web.json").getJSONArray("html_bundles")) {
            JSONObject bundle = (JSONObject) o;
            String project = bundle.getString("project");
            String have = call.param(project + "_version");
            if (compareVersions(bundle.getString("version"), have == null ? "0.0.0" : have) > 0) {
                JSONObject bean = new JSONObject(true);
                bean.put("project", project);
                bean.put("version", bundle.getString("version"));
                bean.put("md5", md5(zip(bundle)));
                bean.put("downloadurl", bundle.getString("url"));
                list.add(bean);
            }
        }
        return list;
    }

    /** The content of the file at this path, or null when the stand-in has no such file. */
    byte[] file(String path) {
        JSONObject web = store.object("web.json");
        for (Object o : web.getJSONArray("html_bundles")) {
            JSONObject bundle = (JSONObject) o;
            if (path.equals(URI.create(bundle.getString("url")).getPath())) {
                return zip(bundle);
            }
        }
        JSONObject file = web.getJSONObject("files").getJSONObject(path);
        if (file == null) {
            return null;
        }
        if (file.containsKey("image")) {
            return image(file);
        }
        byte[] content = new byte[file.getIntValue("size")];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i % 251);
        }
        return content;
    }

    /** A picture of one colour, as PNG. */
    private static byte[] image(JSONObject file) {
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(file.getIntValue("width"), file.getIntValue("height"), java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = picture.createGraphics();
        g.setColor(java.awt.Color.decode(file.getString("image")));
        g.fillRect(0, 0, picture.getWidth(), picture.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(picture, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static String md5(byte[] content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] zip(JSONObject bundle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, Object> entry : bundle.getJSONObject("files").entrySet()) {
                ZipEntry zipEntry = new ZipEntry(entry.getKey());
                zipEntry.setTime(0L);
                zip.putNextEntry(zipEntry);
                zip.write(String.valueOf(entry.getValue()).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            JSONObject padding = bundle.getJSONObject("padding");
            if (padding != null) {
                for (Map.Entry<String, Object> entry : padding.entrySet()) {
                    byte[] bytes = new byte[Integer.parseInt(String.valueOf(entry.getValue()))];
                    new Random(bytes.length).nextBytes(bytes);
                    ZipEntry zipEntry = new ZipEntry(entry.getKey());
                    zipEntry.setTime(0L);
                    zip.putNextEntry(zipEntry);
                    zip.write(bytes);
                    zip.closeEntry();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? parse(x[i]) : 0) - (i < y.length ? parse(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
