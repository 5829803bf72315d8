package standin;

import static standin.Views.obj;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import standin.Models.Order;

/**
 * Everything that is not a Handler endpoint: the OSS upload hosts (PUT stores an object, GET serves
 * it back, also from the image hosts img.fanmugua.net / img.comics.example), placeholder images
 * (/pic/NAME[_WxH].png, one solid colour each), the small web pages the app opens, the app
 * download, and the in-house ad request (/ad/request), which is answered with no ad.
 */
final class FilesApi {
    private static final String OSS = "oss-cn-shanghai.aliyuncs.com";
    private static final Pattern SIZE = Pattern.compile("_(\\d+)x(\\d+)\\.");
    private static final Map<String, byte[]> PICS = new HashMap<>();
    private static final Map<String, String> PAGES = Map.of("privacy", "隐私政策", "regpolicy", "用户协议",
            "grade", "等级说明", "appgua", "瓜主特权", "appvip", "VIP会员", "invite", "邀请好友",
            "share", "番木瓜", "book", "作品详情", "unionpay", "银联支付");

    static Reply serve(Call c) throws IOException {
        Store s = c.store;
        String path = c.path;
        if (c.host.equals(OSS) || c.host.endsWith("." + OSS)) {
            // virtual-hosted (bucket.oss-...) or path-style (oss-.../bucket/key)
            String key = c.host.equals(OSS) ? path.replaceFirst("^/[^/]+/", "") : path.substring(1);
            // OSS treats a POST as a form upload whose multipart fields carry the key and policy,
            // but this stub stores the raw request body under the path's key, exactly as for a
            // PUT.
            if ("PUT".equals(c.method) || "POST".equals(c.method)) {
                if (!authorized(c)) {
                    return Reply.text(403, "application/xml", "<Error><Code>AccessDenied</Code></Error>");
                }
                s.uploads.put(key, c.body);
                Reply ok = new Reply(200, "application/xml", new byte[0]);
                ok.headers.put("ETag", "\"" + md5(c.body) + "\"");
                ok.headers.put("x-oss-request-id", s.nextId());
                return ok;
            }
            return object(s, key);
        }
        if (path.startsWith("/pic/")) {
            return new Reply(200, "image/png", placeholder(path));
        }
        if (c.host.startsWith("img.")) {
            return object(s, path.substring(1));
        }
        if (path.equals("/ad/request")) {
            return Reply.text(200, "application/json", ApiStandIn.GSON.toJson(obj("code", 0, "msg", "no ad", "items", new Object[0])));
        }
        if (path.startsWith("/image/")) {
            return new Reply(200, "image/png", placeholder(path));
        }
        if (path.endsWith(".apk")) {
            return new Reply(200, "application/vnd.android.package-archive", "stand-in apk".getBytes(StandardCharsets.UTF_8));
        }
        String page = path.replaceFirst("^.*/", "").replaceFirst("\\.html$", "");
        if (path.endsWith(".html") && PAGES.containsKey(page)) {
            String text = PAGES.get(page);
            if (page.equals("unionpay")) {
                Order o = Store.first(s.orders, x -> x.orderNum.equals(c.p("orderNum")));
                text += o == null ? "：订单不存在" : "：订单" + o.orderNum + (o.state == 2 ? "已支付" : "待支付");
            }
            return Reply.text(200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + PAGES.get(page)
                    + "</title></head><body><h1>" + text + "</h1></body></html>");
        }
        return Reply.notFound();
    }

    /** Signed with credentials get_oss_new issued: "OSS AccessKeyId:signature" or its security token. */
    private static boolean authorized(Call c) {
        String auth = c.headers.getFirst("Authorization");
        String id = auth != null && auth.startsWith("OSS ") ? auth.substring(4).replaceFirst(":.*", "") : null;
        // Unlike OSS, which recomputes the request's signature with the key secret and rejects a
        // mismatch, this stub only checks that the key id before the colon, or the
        // x-oss-security-token header, was issued by get_oss_new; the signature itself is never
        // checked.
        return c.store.ossKeys.containsKey(id) || c.store.ossKeys.containsValue(c.headers.getFirst("x-oss-security-token"));
    }

    private static Reply object(Store s, String key) {
        byte[] bytes = s.uploads.get(key);
        if (bytes == null) {
            return Reply.notFound();
        }
        return new Reply(200, key.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
    }

    /** Width and height of an uploaded or placeholder image; 0 when unknown. */
    static int[] size(Store s, String url) {
        String key = url.replaceFirst("^https?://[^/]+/", "").replaceFirst("\\?.*$", "");
        byte[] bytes = s.uploads.get(key);
        if (bytes != null) {
            try {
                BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
                if (img != null) {
                    return new int[]{img.getWidth(), img.getHeight()};
                }
            } catch (IOException ignored) {
                // not an image
            }
            return new int[]{0, 0};
        }
        return url.contains("/pic/") ? placeholderSize(url) : new int[]{0, 0};
    }

    static int[] placeholderSize(String url) {
        Matcher m = SIZE.matcher(url);
        return m.find() ? new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))} : new int[]{300, 400};
    }

    private static synchronized byte[] placeholder(String path) throws IOException {
        byte[] png = PICS.get(path);
        if (png == null) {
            int[] size = placeholderSize(path);
            BufferedImage img = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int y = 0; y < size[1]; y++) {
                for (int x = 0; x < size[0]; x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            PICS.put(path, png);
        }
        return png;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private FilesApi() {
    }
}
