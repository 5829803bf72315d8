package standin;

import static standin.Views.list;
import static standin.Views.obj;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import standin.Models.*;

/** Handler/Records_Head.ashx: the bookshelf, recordType 1 reading history and 2 collected books. */
final class RecordsApi {

    static void register() {
        ApiStandIn.route("/Handler/Records_Head.ashx", RecordsApi::handle);
    }

    private static Object handle(Call c) {
        Store s = c.store;
        switch (c.type()) {
            case "list": {
                User u = c.visitor();
                int recordType = c.i("recordType", 1), code = c.i("code", -1);
                boolean noShort = c.flag("filter_short");
                List<Shelf> mine = Store.all(s.records, r -> u != null && r.userid.equals(u.userid) && r.recordType == recordType
                        && s.novel(r.novelid) != null && (code < 0 || (code == 2) == (s.novel(r.novelid).code == 2))
                        && !(noShort && s.novel(r.novelid).code == 2));
                return list(c.page(mine).stream().map(r -> {
                    Novel n = s.novel(r.novelid);
                    // a collected book continues where its reading history stands
                    Shelf read = r.recordType == 2 ? s.record(u, n, 1) : null;
                    int section = read == null ? r.sectionnum : read.sectionnum;
                    int num = Math.max(1, Math.min(section, n.chapters.size()));
                    return obj("recordid", r.recordid, "sectionid", section, "sectionno", section,
                            "sectionname", n.chapters.isEmpty() ? null : n.chapters.get(num - 1).titlename,
                            "novels", c.views().novel(n));
                }).collect(Collectors.toList()), "total", mine.size());
            }
            case "add": {
                User u = c.login();
                Novel n = NovelsApi.novel(c, "novelId");
                int recordType = c.i("recordType", 2);
                if (s.record(u, n, recordType) == null) {
                    Shelf r = new Shelf();
                    r.recordid = s.nextId();
                    r.userid = u.userid;
                    r.novelid = n.novelid;
                    r.recordType = recordType;
                    r.time = s.stamp();
                    Shelf read = s.record(u, n, 1);
                    r.sectionnum = read == null ? 1 : read.sectionnum;
                    s.records.add(0, r);
                }
                return obj("msg", "已收藏");
            }
            case "removeCollect2": {
                User u = c.login();
                String novelid = c.p("novelId");
                s.records.removeIf(r -> r.userid.equals(u.userid) && r.recordType == 2 && r.novelid.equals(novelid));
                return obj("msg", "已取消收藏");
            }
            case "removeCollect":
            case "del": {
                User u = c.login();
                List<String> ids = Arrays.asList(c.p(c.type().equals("del") ? "ids" : "recordId", "").split(","));
                s.records.removeIf(r -> r.userid.equals(u.userid) && ids.contains(r.recordid));
                return obj("msg", "已删除");
            }
            default: throw new ApiError(400, "未知的type: " + c.type());
        }
    }

    private RecordsApi() {
    }
}
