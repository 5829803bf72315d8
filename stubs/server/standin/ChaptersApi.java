package standin;

import static standin.Views.list;
import static standin.Views.obj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.Models.*;

/**
 * Handler/NovelTitles_Head.ashx: a chapter to read (get_new) and a book's catalog (list). Reading a
 * paid chapter buys it with coins; what the reader lacks is answered with the codes the app reads:
 * 900 coins, 901/905 video-ad unlock, 902/903 past the last chapter, 904 level, 1003 sign in.
 */
final class ChaptersApi {
    /** Chapters a user may unlock by video ad each day, on books in ad mode (Novel_appFree 2). */
    static final int AD_UNLOCKS = 3;

    static void register() {
        ApiStandIn.route("/Handler/NovelTitles_Head.ashx", ChaptersApi::handle);
    }

    private static Object handle(Call c) {
        switch (c.type()) {
            case "get_new": return chapter(c);
            case "list": return catalog(c);
            default: throw new ApiError(400, "未知的type: " + c.type());
        }
    }

    static int adNum(Call c) {
        User u = c.user();
        return u == null ? 0 : Math.max(0, AD_UNLOCKS - u.adUnlocks.getOrDefault(c.store.today().toString(), 0));
    }

    private static Object chapter(Call c) {
        Store s = c.store;
        Novel n = NovelsApi.novel(c, "novelId");
        int num = c.i("SectionNum", 1);
        if (num < 1 || num > n.chapters.size()) {
            throw n.isend ? new ApiError(902, "本书已完结") : new ApiError(903, "作者正在努力更新中");
        }
        Chapter ch = n.chapters.get(num - 1);
        User u = c.user();
        String key = n.novelid + ":" + num;
        if (ch.minlev > 0 && (u == null || s.grade(u).grade_lev < ch.minlev && u.user_vip == 0)) {
            throw new ApiError(904, "达到Lv" + ch.minlev + "或开通VIP即可阅读本话");
        }
        boolean open = ch.paymoney == 0 || u != null && (u.bought.contains(key) || u.adUnlocked.contains(key));
        boolean boughtNow = false;
        if (!open) {
            if (u == null) {
                throw new ApiError(1003, "本话需要购买，请先登录");
            }
            boolean enough = u.coinnum >= ch.paymoney;
            if (n.appfree == 2 && adNum(c) > 0 && !(enough && u.offered.contains(key))) {
                if (!enough) {
                    throw new ApiError(901, "观看视频即可免费解锁本话");
                }
                u.offered.add(key);
                throw new ApiError(905, "可使用" + ch.paymoney + "瓜币阅读，或观看视频免费解锁");
            }
            if (!enough) {
                throw new ApiError(900, "瓜币不足，请充值");
            }
            u.coinnum -= ch.paymoney;
            u.bought.add(key);
            boughtNow = true;
            s.bill(u, "consume", "购买《" + n.novelname + "》" + ch.titlename, "-" + ch.paymoney, "瓜币", 0, null);
        }
        Chapter next = num < n.chapters.size() ? n.chapters.get(num) : null;
        Chapter prev = num > 1 ? n.chapters.get(num - 2) : null;
        Views v = c.views();
        List<Comment> comments = Store.all(s.comments, x -> x.novelid.equals(n.novelid) && x.parentid == null && x.sectionnum == num);
        return obj("detail", detail(n, num, v), "buy", ch.paymoney > 0 && (boughtNow || u.bought.contains(key)) ? 1 : 0,
                "user", u == null ? null : obj("userid", u.userid, "coinnum", u.coinnum),
                "comment", v.comments(comments.subList(0, Math.min(3, comments.size()))),
                "nextno", next == null ? "" : String.valueOf(num + 1),
                "next_buy", next != null && v.paid(n, num + 1), "next_coin", next == null ? 0 : next.paymoney,
                "pre_buy", prev != null && v.paid(n, num - 1), "pre_coin", prev == null ? 0 : prev.paymoney,
                "sharecoin", "10", "signcoin", "10", "ad_num", adNum(c),
                "ispay", u != null && s.orders.stream().anyMatch(o -> o.userid.equals(u.userid) && o.state == 2));
    }

    /** NovelV2DetailDto: the chapter's images (comics) or paragraphs (novels), in reading order. */
    private static Map<String, Object> detail(Novel n, int num, Views v) {
        Chapter ch = n.chapters.get(num - 1);
        List<Map<String, Object>> items = new ArrayList<>();
        List<Image> imgs = new ArrayList<>();
        for (String url : ch.imgs) {
            items.add(obj("type", "img", "data", url));
            int[] size = FilesApi.placeholderSize(url);
            Image img = new Image();
            img.url = url;
            img.w = size[0];
            img.h = size[1];
            imgs.add(img);
        }
        for (String p : ch.text) {
            items.add(obj("type", "text", "data", p));
        }
        return obj("novelid", n.novelid, "noveltitleid", n.novelid + "-" + num, "titleno", String.valueOf(num),
                "titlename", ch.titlename, "titlecontent", html(ch), "titlecount", String.valueOf(n.chapters.size()), "status", n.isend ? "2" : "1",
                "isdelete", "1", "readtimes", String.valueOf(n.viewcount), "createtime", ch.createtime,
                "sortnum", String.valueOf(num), "sectionnum", num, "paymoney", ch.paymoney,
                "paidancount", String.valueOf(ch.paymoney), "items", items, "imgs", imgs, "novel", v.novel(n));
    }

    /** A text chapter's paragraphs as the HTML the reader shows (titlecontent). */
    static String html(Chapter ch) {
        StringBuilder sb = new StringBuilder();
        for (String p : ch.text) {
            sb.append("<p>").append(p).append("</p>");
        }
        return sb.toString();
    }

    /** SectionResponseDto; "" false lists from the last chapter; first=true opens at the page last read. */
    private static Object catalog(Call c) {
        Store s = c.store;
        Novel n = NovelsApi.novel(c, "novelId");
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = 1; i <= n.chapters.size(); i++) {
            all.add(c.views().section(n, i));
        }
        if ("false".equals(c.p(""))) {
            Collections.reverse(all);
        }
        int index = Math.max(1, c.i("index", 1));
        Shelf history = s.record(c.visitor(), n, 1);
        if (c.flag("first") && history != null) {
            int size = Math.max(1, c.i("size", 20));
            int pos = "false".equals(c.p("")) ? n.chapters.size() - history.sectionnum : history.sectionnum - 1;
            index = pos / size + 1;
            c.params.put("index", List.of(String.valueOf(index)));
        }
        return list(c.page(all), "index", index, "total", all.size());
    }

    private ChaptersApi() {
    }
}
