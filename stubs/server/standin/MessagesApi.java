package standin;

import static standin.Views.list;
import static standin.Views.obj;

import java.util.List;
import java.util.stream.Collectors;

import standin.Models.*;

/**
 * Notice_Head.ashx (system notices, read per user) and handler/user/Messages_Head.ashx (replies,
 * follows and praises others sent the user).
 */
final class MessagesApi {

    static void register() {
        ApiStandIn.route("/Handler/Notice_Head.ashx", MessagesApi::notice);
        ApiStandIn.route("/handler/user/Messages_Head.ashx", MessagesApi::messages);
    }

    /** Notices for everyone plus those addressed to this user, newest first. */
    static List<Notice> notices(Store s, User u) {
        return Store.all(s.notices, n -> n.touserid == null || u != null && n.touserid.equals(u.userid));
    }

    private static Object notice(Call c) {
        Store s = c.store;
        switch (c.type()) {
            case "list_new": {
                User u = c.visitor();
                List<Notice> all = notices(s, u);
                return list(c.page(all).stream().map(n -> obj("notice_id", n.notice_id, "notice_title", n.notice_title,
                        "notice_message", n.notice_message, "notice_type", n.notice_type, "notice_content", n.notice_content,
                        "notice_url", n.notice_url, "notice_createtime", n.notice_createtime, "content", n.content,
                        "novels", n.novelid == null ? null : c.views().novel(s.novel(n.novelid)),
                        "items", c.views().novels(n.items.stream().map(s::novel).collect(Collectors.toList())),
                        "notice_isread", u != null && s.noticeReads.containsKey(u.userid + ":" + n.notice_id)))
                        .collect(Collectors.toList()), "total", all.size());
            }
            case "up_isread": {
                User u = c.login();
                Notice n = Store.first(notices(s, u), x -> x.notice_id.equals(c.p("notice_id")));
                if (n == null) {
                    throw c.missing("通知");
                }
                s.noticeReads.putIfAbsent(u.userid + ":" + n.notice_id, s.stamp());
                return obj("result_state", true);
            }
            default: throw new ApiError(400, "未知的type: " + c.type());
        }
    }

    private static Object messages(Call c) {
        Store s = c.store;
        User u = c.login();
        switch (c.type()) {
            case "":
            case "list": {
                List<Message> mine = Store.all(s.messages, m -> u.userid.equals(m.touserid));
                return list(c.page(mine).stream().map(m -> {
                    User from = s.user(m.userid);
                    Novel n = s.novel(m.novelid);
                    return obj("id", m.id, "userid", m.userid, "commentdetail", m.commentdetail, "messagecreatetime", m.time,
                            "messagetype", m.messagetype, "isread", m.isread, "novelid", m.novelid,
                            "novelimg", n == null ? null : n.imgurl, "novelname", n == null ? null : n.novelname,
                            "useridnickname", from == null ? "" : from.nickname, "touserid", Integer.parseInt(u.userid),
                            "touseridnickname", u.nickname, "num", mine.size(),
                            "info", obj("date", m.time, "face", from == null ? null : from.headimgurl, "commentid", m.commentid));
                }).collect(Collectors.toList()), "total", mine.size());
            }
            case "set_read": {
                Message m = Store.first(s.messages, x -> x.id == c.i("id", -1) && u.userid.equals(x.touserid));
                if (m == null) {
                    throw c.missing("消息");
                }
                m.isread = true;
                return obj("result_state", true);
            }
            default: throw new ApiError(400, "未知的type: " + c.type());
        }
    }

    private MessagesApi() {
    }
}
