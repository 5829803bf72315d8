package standin;

import static standin.Views.list;
import static standin.Views.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import standin.Models.*;

/**
 * Handler/Novels_Head.ashx: book details, every feed and list (channels, week, follow, ranks,
 * categories, search, daily updates, teenager recommend), reading/praise/share/score counters and
 * the short works users publish (add_short, homepage, delete, relay).
 */
final class NovelsApi {

    static void register() {
        ApiStandIn.route("/Handler/Novels_Head.ashx", NovelsApi::handle);
        ApiStandIn.route("/Handler/HotSearchs_Head.ashx", c -> {
            List<Novel> searched = Store.all(c.store.novels, n -> n.searches > 0 && c.store.visible(n, c.user()));
            searched.sort(Comparator.comparingInt((Novel n) -> n.searches).reversed());
            return list(searched.stream().limit(c.i("size", 10)).map(n -> obj("searchid", Integer.parseInt(n.novelid),
                    "novelid", n.novelid, "novelname", n.novelname, "count", n.searches)).collect(Collectors.toList()));
        });
    }

    private static Object handle(Call c) {
        Store s = c.store;
        switch (c.type()) {
            case "get": return get(c);
            case "ListRecommend": return feed(c, n -> n.code <= 2, recommended(s));
            case "ListShort": return feed(c, n -> n.code == 2, newest());
            case "ListWeek": return feed(c, n -> n.code <= 1 && n.weekday == day(c, "date"), hottest());
            case "ListFollow":
            case "follow": {
                User me = c.user();
                return feed(c, n -> n.code == 2 && s.follows(me, n.ownerid), newest());
            }
            case "recommend": {
                boolean teen = "teenagers".equals(c.p("clientMode"));
                return feed(c, n -> n.code <= 2 && (!teen || n.teen), recommended(s));
            }
            case "list_rank": return feed(c, rankFilter(c), rankOrder(c, s));
            case "list": return c.p("key") != null ? search(c) : feed(c, categoryFilter(c), hottest());
            case "get_dailyUpdate": {
                int state = c.i("state", -1);
                List<Novel> list = Store.all(s.novels, n -> n.code <= 1 && (state < 0 || n.code == state)
                        && n.weekday == day(c, "time") && s.visible(n, c.user()));
                list.sort(hottest());
                int num = c.i("num", 0);
                if (num > 0 && list.size() > num) {
                    list = list.subList(0, num);
                }
                return list(c.views().novels(c.p("index") == null ? list : c.page(list)), "token", c.token());
            }
            case "update_read": {
                Novel n = novel(c, "novelid");
                c.token();
                User u = c.visitor();
                n.viewcount++;
                n.monthviews++;
                Shelf r = s.record(u, n, 1);
                if (r == null) {
                    r = new Shelf();
                    r.recordid = s.nextId();
                    r.userid = u.userid;
                    r.novelid = n.novelid;
                    r.recordType = 1;
                    s.records.add(r);
                }
                s.records.remove(r);
                s.records.add(0, r);
                r.sectionnum = c.i("sectionnum", Math.max(1, r.sectionnum));
                r.time = c.p("date_start", s.stamp());
                if (!u.guest && n.code <= 1) {
                    TasksApi.progress(s, u, 2, 1);
                }
                return list(new ArrayList<>(), "token", c.token());
            }
            case "update_praise": {
                User u = c.login();
                Novel n = novel(c, "novelid");
                if (!n.praises.remove(u.userid)) {
                    n.praises.add(u.userid);
                    s.message(n.ownerid, u, 3, "赞了你的作品", n, null);
                }
                return obj("novel_praise", n.praises.size(), "ispraise", n.praises.contains(u.userid));
            }
            case "update_share": {
                User u = c.login();
                novel(c, "novelid").novel_share++;
                TasksApi.progress(s, u, 4, 1);
                return obj();
            }
            case "set_score": {
                User u = c.login();
                Novel n = novel(c, "novelid");
                double grade = Double.parseDouble(c.p("grade", "0"));
                if (grade < 0 || grade > 10) {
                    throw new ApiError(1001, "评分应在0到10分之间");
                }
                n.scores.put(u.userid, grade);
                return obj("msg", "评分成功", "novel_score", s.score(n));
            }
            case "get_short":
            case "get_notice": {
                Novel n = novel(c, "novelid");
                User me = c.visitor();
                if (n.novel_publishstate != 1 && (me == null || !me.userid.equals(n.ownerid))) {
                    throw c.missing("作品");
                }
                List<Novel> more = Store.all(s.novels, o -> o != n && o.code == n.code && s.visible(o, me));
                more.sort(newest());
                List<User> authors = Store.all(s.users, u -> u.user_type == 1 && u != me && !s.follows(me, u.userid) && !s.blocked(me, u.userid));
                return obj("detail", c.views().novel(n), "recommend", c.views().novels(more.stream().limit(6).collect(Collectors.toList())),
                        "recom_gua", c.views().users(authors.stream().limit(3).collect(Collectors.toList())));
            }
            case "detail": return obj("detail", c.views().novel(own(c)));
            case "tag_list": return tagList(c);
            case "add_short": return addShort(c);
            case "homepage": {
                User owner = c.p("owner_id") != null ? s.user(c.p("owner_id")) : c.login();
                if (owner == null) {
                    throw c.missing("用户");
                }
                boolean mine = owner == c.user();
                int state = c.i("state", -1);
                List<Novel> works = Store.all(s.novels, n -> owner.userid.equals(n.ownerid) && n.code == 2
                        && (state < 0 || n.novel_publishstate == state) && (mine || s.visible(n, c.user())));
                works.sort(newest());
                return list(c.views().novels(c.page(works)), "token", c.token());
            }
            case "delete": {
                Novel n = own(c);
                s.novels.remove(n);
                s.comments.removeIf(x -> x.novelid.equals(n.novelid));
                s.records.removeIf(x -> x.novelid.equals(n.novelid));
                return obj("msg", "已删除");
            }
            case "relay": {
                User u = c.login();
                Novel source = novel(c, "novelid");
                Novel n = newShort(s, u);
                n.novelname = "转发：" + source.novelname;
                n.novel_content = c.p("novel_content", "");
                n.description = n.novel_content;
                n.imgurl = source.imgurl;
                n.novel_display = 1;
                n.novel_sourceid = source.novelid;
                source.novel_share++;
                TasksApi.progress(s, u, 4, 1);
                return c.views().novel(n);
            }
            default: throw new ApiError(400, "未知的type: " + c.type());
        }
    }

    /** NovelResponseDto: a long book's detail, its first chapter, the ad unlocks left today. */
    private static Object get(Call c) {
        Novel n = novel(c, "novelId");
        Map<String, Object> first = n.chapters.isEmpty() ? null : obj("novelid", n.novelid, "sectionnum", 1,
                "titlename", n.chapters.get(0).titlename, "titlecontent", ChaptersApi.html(n.chapters.get(0)),
                "paymoney", n.chapters.get(0).paymoney);
        return obj("model", c.views().detail(n), "first", first, "ad_num", ChaptersApi.adNum(c), "token", c.token());
    }

    /** NovelResultDto: the visible novels that pass, ordered and paged, with the visitor's token. */
    private static Object feed(Call c, Predicate<Novel> filter, Comparator<Novel> order) {
        Store s = c.store;
        User me = c.user();
        int sex = c.i("sex", 0);
        List<Novel> list = Store.all(s.novels, n -> filter.test(n) && s.visible(n, me)
                && !(sex == 1 && n.sextypeid == 4 || sex == 2 && n.sextypeid == 5));
        list.sort(order);
        return list(c.views().novels(c.page(list)), "token", c.token());
    }

    private static Object search(Call c) {
        Store s = c.store;
        String key = c.p("key").trim();
        int code = c.i("code", -1);
        List<Novel> found = Store.all(s.novels, n -> (code < 0 || code > 5 || n.code == code) && s.visible(n, c.user())
                && (n.novelname.contains(key) || n.description != null && n.description.contains(key)
                || s.owner(n) != null && s.owner(n).nickname.contains(key)));
        found.sort(hottest());
        found.forEach(n -> n.searches++);
        List<User> owners = Store.all(s.users, u -> u.user_type == 1 && u.nickname.contains(key) && !s.blocked(c.user(), u.userid));
        return list(c.views().novels(c.page(found)), "token", c.token(), "owners", c.views().users(owners));
    }

    /** Category filters: code, typeid (0 all), isend/isfree (-1 all, 0 no, 1 yes), sextypeid (-1 all). */
    private static Predicate<Novel> categoryFilter(Call c) {
        int code = c.i("code", -1), typeid = c.i("typeid", 0), isend = c.i("isend", -1), isfree = c.i("isfree", -1),
                sex = c.i("sextypeid", -1);
        return n -> n.code <= 1 && (code < 0 || code > 5 || n.code == code) && (typeid == 0 || n.typeids.contains(typeid))
                && (isend < 0 || n.isend == (isend == 1)) && (isfree < 0 || free(n) == (isfree == 1))
                && (sex < 0 || n.sextypeid == sex);
    }

    /** Rank states: 0 finished, 1 free, 2 new, 3 hot, 4 month, 6 score; sextypeid picks boys' or girls' books. */
    private static Predicate<Novel> rankFilter(Call c) {
        int state = c.i("state", 3), code = c.i("code", -1), sex = c.i("sextypeid", -1);
        return n -> n.code <= 1 && (code < 0 || n.code == code) && (sex < 0 || n.sextypeid == sex)
                && (state != 0 || n.isend) && (state != 1 || free(n));
    }

    private static Comparator<Novel> rankOrder(Call c, Store s) {
        switch (c.i("state", 3)) {
            case 2: return newest();
            case 4: return Comparator.comparingLong((Novel n) -> n.monthviews).reversed();
            case 6: return Comparator.comparingDouble(s::score).reversed();
            default: return hottest();
        }
    }

    static Comparator<Novel> newest() {
        return Comparator.comparing((Novel n) -> n.createtime).reversed();
    }

    static Comparator<Novel> hottest() {
        return Comparator.comparingLong((Novel n) -> n.viewcount).reversed();
    }

    private static Comparator<Novel> recommended(Store s) {
        return Comparator.comparingDouble((Novel n) -> s.score(n) * 1000 + n.praises.size() * 10 + n.viewcount / 1000.0).reversed();
    }

    static boolean free(Novel n) {
        return n.chapters.stream().allMatch(ch -> ch.paymoney == 0);
    }

    /** ISO day of week (1 Monday .. 7 Sunday) of a yyyy-MM-dd parameter, today when absent. */
    private static int day(Call c, String name) {
        String v = c.p(name);
        LocalDate d = v == null || v.length() < 10 ? c.store.today() : LocalDate.parse(v.substring(0, 10));
        return d.getDayOfWeek().getValue();
    }

    static Novel novel(Call c, String param) {
        Novel n = c.store.novel(c.p(param) != null ? c.p(param) : c.p("novelId"));
        if (n == null) {
            throw c.missing("作品");
        }
        return n;
    }

    private static Novel own(Call c) {
        User u = c.login();
        Novel n = novel(c, "novelid");
        if (!u.userid.equals(n.ownerid)) {
            throw new ApiError(403, "只能修改自己的作品");
        }
        return n;
    }

    /** TagResponse: tag groups, the tags this author used, and the tags used most. */
    private static Object tagList(Call c) {
        Store s = c.store;
        User me = c.user();
        List<Map<String, Object>> groups = new ArrayList<>();
        for (TagGroup g : s.tagGroups) {
            groups.add(obj("type_id", g.type_id, "type_name", g.type_name, "items",
                    s.tags.stream().filter(t -> g.type_id.equals(t.type_id)).map(Views::tag).collect(Collectors.toList())));
        }
        Comparator<Tag> byUse = Comparator.comparingLong((Tag t) -> s.novels.stream().filter(n -> n.tags.contains(t.tag_id)).count()).reversed();
        List<Tag> hot = new ArrayList<>(s.tags);
        hot.sort(byUse);
        List<Tag> often = Store.all(s.tags, t -> me != null && s.novels.stream().anyMatch(n -> me.userid.equals(n.ownerid) && n.tags.contains(t.tag_id)));
        return obj("list", groups, "hot", hot.stream().limit(8).map(Views::tag).collect(Collectors.toList()),
                "often", often.stream().map(Views::tag).collect(Collectors.toList()));
    }

    /** Publishes (or, with novelid, edits) a short work: covers under "", tag and content as JSON arrays. */
    private static Object addShort(Call c) {
        Store s = c.store;
        User u = c.login();
        if (u.user_type != 1) {
            throw new ApiError(1001, "请先申请成为作者");
        }
        String name = c.p("novelname", "").trim();
        if (name.isEmpty()) {
            throw new ApiError(1001, "请填写标题");
        }
        Novel n = c.p("novelid") != null ? own(c) : newShort(s, u);
        n.novelname = name;
        n.description = c.p("description");
        n.novel_display = c.i("novel_display", 1);
        n.novel_reprint = c.p("novel_reprint");
        n.imgurl = c.p("");
        n.tags = new ArrayList<>();
        for (JsonElement t : JsonParser.parseString(c.p("tag", "[]")).getAsJsonArray()) {
            n.tags.add(t.getAsJsonObject().get("tag_id").getAsString());
        }
        n.imgs = new ArrayList<>();
        JsonArray content = JsonParser.parseString(c.p("content", "[]")).getAsJsonArray();
        for (JsonElement e : content) {
            JsonObject o = e.getAsJsonObject();
            Image img = new Image();
            img.url = o.get("url").getAsString();
            int[] size = FilesApi.size(s, img.url);
            img.w = o.has("w") ? o.get("w").getAsInt() : size[0];
            img.h = o.has("h") ? o.get("h").getAsInt() : size[1];
            n.imgs.add(img);
        }
        return c.views().novel(n);
    }

    private static Novel newShort(Store s, User u) {
        Novel n = new Novel();
        n.novelid = s.nextId();
        n.code = 2;
        n.ownerid = u.userid;
        n.createtime = s.stamp();
        n.updatetime = n.createtime;
        s.novels.add(n);
        return n;
    }

    private NovelsApi() {
    }
}
