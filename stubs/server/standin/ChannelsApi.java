package standin;

import static standin.Views.list;
import static standin.Views.obj;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.Models.*;

/**
 * The channel pages of the home and cartoon tabs: Page_Head (channels with their columns),
 * Column_Head (a channel's columns), ColumnRelation_Head (all books of a column) and DicTypes_Head (categories).
 */
final class ChannelsApi {

    static void register() {
        ApiStandIn.route("/Handler/Page_Head.ashx", c -> {
            check(c, "list_new");
            List<Channel> list = new ArrayList<>(c.store.channels);
            list.sort(Comparator.comparingInt(ch -> ch.page_sort));
            return list(list.stream().map(ch -> obj("page_id", ch.page_id, "page_name", ch.page_name,
                    "page_type", ch.page_type, "page_platform", 2, "page_sort", ch.page_sort,
                    "page_default", ch.page_default, "columns", columns(c, ch.page_id))).collect(Collectors.toList()));
        });
        ApiStandIn.route("/Handler/Column_Head.ashx", c -> {
            check(c, "list");
            return list(columns(c, c.p("page_id", "")));
        });
        ApiStandIn.route("/Handler/ColumnRelation_Head.ashx", c -> {
            check(c, "list");
            int id = c.i("column_id", -1);
            Column col = Store.first(c.store.columns, x -> x.column_id == id);
            if (col == null) {
                throw c.missing("栏目");
            }
            List<Novel> novels = novels(c, col);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Novel n : c.page(novels)) {
                rows.add(obj("cr_id", col.column_id * 1000 + novels.indexOf(n), "column_id", col.column_id,
                        "cr_sort", novels.indexOf(n), "cr_pic", n.imgurl, "cr_createtime", n.createtime,
                        "novel", c.views().novel(n)));
            }
            return list(rows);
        });
        ApiStandIn.route("/Handler/DicTypes_Head.ashx", c -> {
            check(c, "list_all");
            int code = c.i("code", -1);
            return list(Store.all(c.store.categories, cat -> code < 0 || code > 1 || cat.code == code).stream()
                    .map(cat -> obj("dictypeid", cat.dictypeid, "typename", cat.typename)).collect(Collectors.toList()));
        });
    }

    private static void check(Call c, String type) {
        if (!type.equals(c.type())) {
            throw new ApiError(400, "未知的type: " + c.type());
        }
    }

    private static List<Novel> novels(Call c, Column col) {
        List<Novel> list = new ArrayList<>();
        for (String id : col.novels) {
            Novel n = c.store.novel(id);
            if (n != null && c.store.visible(n, c.user())) {
                list.add(n);
            }
        }
        return list;
    }

    /** A channel's ColumnDtos, which Page_Head also carries in each channel. */
    private static List<Map<String, Object>> columns(Call c, String page) {
        return Store.all(c.store.columns, col -> page.equals(col.page_id)).stream()
                .map(col -> column(c, col)).collect(Collectors.toList());
    }

    /** ColumnDto. Custom modules get {"data":[ColumnContentDto],"banner":AdDto} from their books. */
    private static Map<String, Object> column(Call c, Column col) {
        String content = col.content == null ? null : col.content.toString();
        if (col.typename.startsWith("Custom")) {
            List<Map<String, Object>> data = novels(c, col).stream()
                    .map(n -> obj("id", Integer.parseInt(n.novelid), "name", n.novelname, "bewrite", n.description,
                            "pic", n.imgurl, "count", n.viewcount)).collect(Collectors.toList());
            content = ApiStandIn.GSON.toJson(obj("data", data, "banner", col.banner));
        }
        return obj("column_id", col.column_id, "column_name", col.column_name, "typename", col.typename,
                "typedesc", col.typedesc, "column_display", 1, "column_sort", c.store.columns.indexOf(col), "num", col.num,
                "page_id", Integer.parseInt(col.page_id), "column_content", content);
    }

    private ChannelsApi() {
    }
}
