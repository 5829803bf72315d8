package standin;

import static standin.Views.list;
import static standin.Views.obj;

import java.util.Comparator;
import java.util.List;

import standin.Models.*;

/**
 * Handler/Comments_Head.ashx: comments and replies of a book or short work, their praises, and
 * deleting one's own. Codes: 0 comment / 1 reply on books, 2 comment / 3 reply on short works.
 */
final class CommentsApi {

    static void register() {
        ApiStandIn.route("/Handler/Comments_Head.ashx", CommentsApi::handle);
    }

    private static Object handle(Call c) {
        Store s = c.store;
        switch (c.type()) {
            case "list":
            case "list_short": {
                Novel n = NovelsApi.novel(c, "novelId");
                String parent = c.p("parentid");
                List<Comment> found = Store.all(s.comments, x -> x.novelid.equals(n.novelid)
                        && (parent == null ? x.parentid == null : parent.equals(x.parentid)) && !s.blocked(c.user(), x.userid));
                found.sort(parent == null ? Comparator.comparing((Comment x) -> x.createtime).reversed()
                        : Comparator.comparing((Comment x) -> x.createtime));
                Comment head = s.comment(parent);
                return list(c.views().comments(c.page(found)), "total", found.size(),
                        "detail", head == null ? null : c.views().comment(head));
            }
            case "create": {
                User u = c.login();
                Novel n = NovelsApi.novel(c, "novelId");
                String detail = c.p("detail", "");
                if (detail.trim().isEmpty()) {
                    throw new ApiError(1001, "评论内容不能为空");
                }
                Comment parent = s.comment(c.p("parentid"));
                if (c.p("parentid") != null && parent == null) {
                    throw c.missing("评论");
                }
                Comment x = new Comment();
                x.commentid = s.nextId();
                x.novelid = n.novelid;
                x.userid = u.userid;
                x.detail = detail;
                x.sectionnum = c.i("sectionnum", 0);
                x.createtime = s.stamp();
                int code = c.i("code", n.code == 2 ? 2 : 0);
                if (parent != null) {
                    x.parentid = parent.commentid;
                    x.touserid = parent.userid;
                    x.code = code | 1;
                    s.message(parent.userid, u, 1, detail, n, parent.commentid);
                } else {
                    x.code = code;
                }
                s.comments.add(x);
                TasksApi.progress(s, u, 3, 1);
                return obj("detail", c.views().comment(x), "msg", "评论成功");
            }
            case "praise":
            case "praise_cancel": {
                User u = c.login();
                Comment x = s.comment(c.p("pra_object"));
                if (x == null) {
                    throw c.missing("评论");
                }
                // praise toggles (the short-work page sends it both ways); praise_cancel only removes
                if (!x.praises.remove(u.userid) && c.type().equals("praise")) {
                    x.praises.add(u.userid);
                    s.message(x.userid, u, 3, "赞了你的评论", s.novel(x.novelid), x.commentid);
                }
                return obj("praise_num", x.praises.size());
            }
            case "del": {
                User u = c.login();
                Comment x = s.comment(c.p("commentId"));
                if (x == null) {
                    throw c.missing("评论");
                }
                if (!u.userid.equals(x.userid)) {
                    throw new ApiError(403, "只能删除自己的评论");
                }
                s.comments.removeIf(y -> y == x || x.commentid.equals(y.parentid));
                return obj("msg", "已删除");
            }
            default: throw new ApiError(400, "未知的type: " + c.type());
        }
    }

    private CommentsApi() {
    }
}
