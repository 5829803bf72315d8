package standin;

import static standin.Views.list;
import static standin.Views.obj;

import java.util.List;
import java.util.stream.Collectors;

import standin.Models.*;

/** Handler/User/UserFollow_Head.ashx: follow and unfollow, and whom a user follows or is followed by. */
final class FollowsApi {

    static void register() {
        ApiStandIn.route("/Handler/User/UserFollow_Head.ashx", FollowsApi::handle);
    }

    private static Object handle(Call c) {
        Store s = c.store;
        switch (c.type()) {
            case "add": {
                User u = c.login();
                User target = s.user(c.p("follow_userid"));
                if (target == null || target.guest) {
                    throw c.missing("用户");
                }
                if (target == u) {
                    throw new ApiError(1001, "不能关注自己");
                }
                if (!s.follows(u, target.userid)) {
                    Follow f = new Follow();
                    f.follow_id = s.nextId();
                    f.user_id = u.userid;
                    f.follow_userid = target.userid;
                    f.follow_setdate = s.stamp();
                    s.follows.add(0, f);
                    s.message(target.userid, u, 2, "关注了你", null, null);
                }
                return obj("result_state", true, "msg", "关注成功", "detail", c.views().user(target));
            }
            case "cancel": {
                User u = c.login();
                String id = c.p("follow_userid");
                s.follows.removeIf(f -> f.user_id.equals(u.userid) && f.follow_userid.equals(id));
                return obj("result_state", true, "msg", "已取消关注", "detail", c.views().user(s.user(id)));
            }
            case "list":
            case "list_fans": {
                User owner = c.p("owner_id") != null ? s.user(c.p("owner_id")) : c.login();
                if (owner == null) {
                    throw c.missing("用户");
                }
                boolean fans = c.type().equals("list_fans");
                List<Follow> found = Store.all(s.follows, f -> owner.userid.equals(fans ? f.follow_userid : f.user_id));
                return list(c.page(found).stream().map(f -> {
                    User other = s.user(fans ? f.user_id : f.follow_userid);
                    return obj("follow_id", f.follow_id, "user_id", f.user_id, "follow_userid", f.follow_userid,
                            "follow_setdate", f.follow_setdate, "num", found.size(), "follow_user", c.views().user(other),
                            "isfollow", s.follows(c.user(), other.userid));
                }).collect(Collectors.toList()), "total", found.size(), "result_state", true, "detail", c.views().user(owner));
            }
            default: throw new ApiError(400, "未知的type: " + c.type());
        }
    }

    private FollowsApi() {
    }
}
