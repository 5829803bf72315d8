package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.Models.*;

/**
 * Builds the JSON objects the app's DTOs read (alrenia.fanmugua.www.dto.*), as seen by one viewer.
 */
final class Views {
    private final Store s;
    private final User viewer;
    private final String token;

    Views(Store s, User viewer, String token) {
        this.s = s;
        this.viewer = viewer;
        this.token = token;
    }

    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    static Map<String, Object> list(List<?> list, Object... more) {
        Map<String, Object> m = obj(more);
        m.put("list", list);
        return m;
    }

    /** UserDto. The viewer's own record also carries token, coins and settings. */
    Map<String, Object> user(User u) {
        if (u == null) {
            return null;
        }
        Grade g = s.grade(u);
        long fans = s.follows.stream().filter(f -> f.follow_userid.equals(u.userid)).count();
        long following = s.follows.stream().filter(f -> f.user_id.equals(u.userid)).count();
        long works = s.novels.stream().filter(n -> u.userid.equals(n.ownerid) && n.code == 2).count();
        long praised = s.novels.stream().filter(n -> u.userid.equals(n.ownerid)).mapToLong(n -> n.praises.size()).sum();
        Map<String, Object> m = obj("userid", u.userid, "nickname", u.nickname, "headimgurl", u.headimgurl,
                "briefdescription", u.briefdescription, "sex", u.sex, "birthday", u.birthday, "province", u.province,
                "city", u.city, "user_type", u.user_type, "user_vip", u.user_vip, "vipday", u.vipday,
                "user_exper", u.user_exper, "user_viplev", u.user_vip == 0 ? 0 : 1, "applystate", u.applystate,
                "grade", obj("grade_id", g.grade_id, "grade_lev", g.grade_lev, "grade_title", g.grade_title,
                        "grade_img", g.grade_img, "grade_exper", g.grade_exper, "upgrade_exper", Math.max(0, g.grade_exper - u.user_exper)),
                "user_fans", fans, "user_follow", following, "user_pubnum", works, "user_praise", praised,
                "follow", s.follows(viewer, u.userid));
        if (u == viewer) {
            m.putAll(obj("token", token, "mobile", u.mobile, "coinnum", u.coinnum, "user_mode", u.user_mode,
                    "buytips", u.buytips, "user_regtype", u.mobile == null ? 0 : 1, "freeendtime", null,
                    "info", obj("push", u.push)));
        }
        return m;
    }

    List<Map<String, Object>> users(List<User> list) {
        return list.stream().map(this::user).collect(Collectors.toList());
    }

    /** NovelV2Dto: a card of a long book, a short work or a notice. */
    Map<String, Object> novel(Novel n) {
        User owner = s.owner(n);
        List<String> urls = n.imgs.stream().map(i -> i.url).collect(Collectors.toList());
        Chapter last = n.chapters.isEmpty() ? null : n.chapters.get(n.chapters.size() - 1);
        return obj("novelid", n.novelid, "novelname", n.novelname,
                "author", owner != null ? owner.nickname : n.author, "description", n.description,
                "imgurl", n.imgurl, "code", n.code, "isend", n.isend, "noveltypelist", typeNames(n),
                "wordscount", words(n), "viewcount", n.viewcount, "collectcount", s.collects(n),
                "novel_score", s.score(n), "owner", user(owner), "tags", tags(n),
                "iscollect", s.record(viewer, n, 2) != null, "lastsectionname", last == null ? null : last.titlename,
                "titlecount", n.chapters.size(), "imgs", n.code == 2 || n.code == 4 ? n.imgs : null,
                "novel_items", n.code == 2 || n.code == 4 ? urls : null, "novel_display", n.novel_display,
                "novel_reprint", n.novel_reprint, "novel_sourceid", n.novel_sourceid == null ? 0 : Integer.parseInt(n.novel_sourceid),
                "user_id", n.ownerid, "novel_share", n.novel_share, "novel_comment", s.commentCount(n),
                "novel_partakecomment", s.commentCount(n), "novel_praise", n.praises.size(),
                "ispraise", viewer != null && n.praises.contains(viewer.userid), "novel_publishdate", n.createtime,
                "novel_publishstate", n.novel_publishstate, "createtime", n.createtime, "novel_content", n.novel_content,
                "countrytype", n.code == 1 ? 2 : 1);
    }

    List<Map<String, Object>> novels(List<Novel> list) {
        return list.stream().map(this::novel).collect(Collectors.toList());
    }

    /** NovelDetailDto: the detail screen of a long book. */
    Map<String, Object> detail(Novel n) {
        Shelf history = s.record(viewer, n, 1);
        List<Map<String, Object>> likes = s.novels.stream()
                .filter(o -> o != n && o.code <= 1 && o.typeids.stream().anyMatch(n.typeids::contains) && s.visible(o, viewer))
                .limit(6).map(o -> obj("NovelId", o.novelid, "NovelName", o.novelname, "ImgUrl", o.imgurl))
                .collect(Collectors.toList());
        User owner = s.owner(n);
        return obj("NovelId", n.novelid, "NovelName", n.novelname, "Author", owner != null ? owner.nickname : n.author,
                "ViewCount", n.viewcount, "CollectCount", s.collects(n), "Description", n.description,
                "LastSection", n.chapters.isEmpty() ? null : section(n, n.chapters.size()),
                "LastRecord", history == null ? null : section(n, history.sectionnum),
                "NovelTypeList", typeNames(n), "LikeNovels", likes, "IsCollect", s.record(viewer, n, 2) != null,
                "ASC", true, "IsEnd", n.isend, "ImgUrl", n.imgurl, "TitleCount", n.chapters.size(),
                "InfoUrl", "http://api.novelapp.example/book.html?novelid=" + n.novelid, "WordsCount", words(n),
                "Code", n.code, "Novel_score", s.score(n), "CommentCount", s.commentCount(n),
                "CountryType", n.code == 1 ? 2 : 1, "Novel_appFree", n.appfree);
    }

    /** SectionV2Dto: one catalog row, counted from 1. */
    Map<String, Object> section(Novel n, int num) {
        Chapter c = n.chapters.get(Math.max(1, Math.min(num, n.chapters.size())) - 1);
        return obj("titlename", c.titlename, "sectionnum", num, "sectionno", num, "createtime", c.createtime,
                "paymoney", c.paymoney, "coverpic", c.imgs.isEmpty() ? n.imgurl : c.imgs.get(0),
                "ispay", paid(n, num));
    }

    boolean paid(Novel n, int num) {
        String key = n.novelid + ":" + num;
        return viewer != null && (viewer.bought.contains(key) || viewer.adUnlocked.contains(key));
    }

    /** CommentsDto with its first replies as the reply JSON string (List of ReplyDto). */
    Map<String, Object> comment(Comment c) {
        User u = s.user(c.userid);
        User to = s.user(c.touserid);
        Novel n = s.novel(c.novelid);
        List<Comment> replies = Store.all(s.comments, r -> c.commentid.equals(r.parentid));
        List<Map<String, Object>> preview = new ArrayList<>();
        for (Comment r : replies.subList(0, Math.min(3, replies.size()))) {
            User ru = s.user(r.userid);
            User rt = s.user(r.touserid);
            preview.add(obj("name", ru == null ? "" : ru.nickname, "toname", rt == null ? "" : rt.nickname,
                    "reply", r.detail, "touser", r.touserid, "user_type", ru == null ? 0 : ru.user_type));
        }
        return obj("commentid", c.commentid, "parentid", c.parentid, "userid", c.userid, "touserid", c.touserid,
                "headimg", u == null ? null : u.headimgurl, "nickname", u == null ? "" : u.nickname,
                "tonickname", to == null ? null : to.nickname, "createtime", c.createtime, "detail", c.detail,
                "commentcount", replies.size(), "total", replies.size(), "reply", ApiStandIn.GSON.toJson(preview),
                "likecount", c.praises.size(), "praise", viewer != null && c.praises.contains(viewer.userid),
                "code", c.code, "sectionnum", c.sectionnum, "user", user(u), "follow", s.follows(viewer, c.userid),
                "novel", n == null ? null : obj("novelid", n.novelid, "novelname", n.novelname, "imgurl", n.imgurl, "code", n.code,
                        "owner", user(s.owner(n))));
    }

    List<Map<String, Object>> comments(List<Comment> list) {
        return list.stream().map(this::comment).collect(Collectors.toList());
    }

    List<String> typeNames(Novel n) {
        List<String> names = new ArrayList<>();
        for (int id : n.typeids) {
            Category c = s.category(id);
            if (c != null) {
                names.add(c.typename);
            }
        }
        return names;
    }

    List<Map<String, Object>> tags(Novel n) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : n.tags) {
            Tag t = s.tag(id);
            if (t != null) {
                list.add(tag(t));
            }
        }
        return list;
    }

    static Map<String, Object> tag(Tag t) {
        return obj("tag_id", t.tag_id, "tag_name", t.tag_name, "tag_type", t.type_id, "tag_sex", t.tag_sex);
    }

    static long words(Novel n) {
        long w = 0;
        for (Chapter c : n.chapters) {
            for (String p : c.text) {
                w += p.length();
            }
        }
        return w;
    }
}
