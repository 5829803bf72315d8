package standin;

import static standin.Views.list;
import static standin.Views.obj;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import standin.Models.*;

/** Handler/Users_Head.ashx: the account (sign-in, phone binding), its settings, teenager mode, blacklist, feedback, ad logs. */
final class UsersApi {
    /** Seconds a day teenager mode allows. */
    static final int TEEN_SECONDS = 40 * 60;
    private static final Random RANDOM = new Random();

    static void register() {
        ApiStandIn.route("/Handler/Users_Head.ashx", UsersApi::handle);
    }

    private static Object handle(Call c) {
        Store s = c.store;
        switch (c.type()) {
            case "send_code": return sendCode(c);
            case "login": return login(c);
            case "bind": {
                User u = c.login();
                String mobile = checkCode(c);
                if (Store.first(s.users, x -> mobile.equals(x.mobile) && x != u) != null) {
                    throw new ApiError(1001, "该手机号已绑定其他账号");
                }
                u.mobile = mobile;
                TasksApi.progress(s, u, 8, 1);
                return personal(c, u);
            }
            case "get_new": return personal(c, c.login());
            case "tips": return tips(c);
            case "recommend": return recommend(c);
            case "update": return update(c, c.login());
            case "author_apply": {
                User u = c.login();
                if (c.p("content", "").trim().isEmpty()) {
                    throw new ApiError(1001, "请填写申请内容");
                }
                u.applyText = c.p("content").trim();
                u.applystate = 0;
                return personal(c, u);
            }
            case "cancel": {
                User u = c.login();
                s.users.remove(u);
                s.sessions.values().removeIf(u.userid::equals);
                s.follows.removeIf(f -> f.user_id.equals(u.userid) || f.follow_userid.equals(u.userid));
                s.records.removeIf(r -> r.userid.equals(u.userid));
                return obj("msg", "账号已注销");
            }
            case "update_devicetoken": c.login().devicetoken = c.p("devicetoken"); return obj();
            case "update_push": {
                User u = c.login();
                JsonObject push = JsonParser.parseString(c.p("push", "{}")).getAsJsonObject();
                push.keySet().forEach(k -> u.push.put(k, push.get(k).getAsBoolean()));
                return personal(c, u);
            }
            case "update_buytips": c.login().buytips = c.flag("buytips"); return personal(c, c.user());
            case "ad_log": return adLog(c);
            case "young_open": {
                User u = c.login();
                if (c.p("pwd", "").length() != 4) {
                    throw new ApiError(1001, "请输入4位密码");
                }
                u.user_mode = 1;
                u.teenPwd = c.p("pwd");
                return personal(c, u);
            }
            case "yong_close": checkPwd(c).user_mode = 0; return personal(c, c.user());
            case "yong_pwd_check": checkPwd(c); return obj();
            case "yong_pwd": checkPwd(c).teenPwd = c.p("pwd_new"); return obj();
            case "yong_unlock": checkPwd(c).teenUnlocked = s.today().toString(); return teenTime(c, 0);
            case "yong_time": return teenTime(c, c.i("time", 0));
            case "black_add": {
                User u = c.login();
                String id = c.p("black_userid");
                if (s.user(id) == null) {
                    throw c.missing("用户");
                }
                if (!s.blocked(u, id)) {
                    Black b = new Black();
                    b.black_id = Integer.parseInt(s.nextId());
                    b.user_id = u.userid;
                    b.black_userid = id;
                    b.black_setdate = s.stamp();
                    s.blacks.add(0, b);
                    s.follows.removeIf(f -> f.user_id.equals(u.userid) && f.follow_userid.equals(id));
                }
                return obj("msg", "已拉黑");
            }
            case "black_list": {
                User u = c.login();
                List<Black> mine = Store.all(s.blacks, b -> b.user_id.equals(u.userid));
                return list(c.page(mine).stream().map(b -> obj("black_id", b.black_id, "black_setdate", b.black_setdate,
                        "user_id", b.user_id, "black_userid", b.black_userid, "num", mine.size(),
                        "black_user", c.views().user(s.user(b.black_userid)))).collect(Collectors.toList()));
            }
            case "black_remove": {
                User u = c.login();
                s.blacks.removeIf(b -> b.user_id.equals(u.userid) && b.black_id == c.i("black_id", -1));
                return obj();
            }
            case "feedback": {
                Feedback f = new Feedback();
                f.userid = c.login().userid;
                f.contact = c.p("contact");
                f.content = c.p("content", "");
                if (f.content.trim().isEmpty()) {
                    throw new ApiError(1001, "请填写反馈内容");
                }
                f.time = s.stamp();
                s.feedbacks.add(f);
                return obj("msg", "感谢您的反馈");
            }
            default: throw new ApiError(400, "未知的type: " + c.type());
        }
    }

    /** Login step 1: issues a six-digit code for the mobile (read back through Store.smsCode). */
    private static Object sendCode(Call c) {
        String mobile = c.p("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(1001, "请输入正确的手机号");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        c.store.smsCodes.put(mobile, code);
        // Prints the code to standard output instead of sending a text message, so tests read it
        // back through Store.smsCode.
        System.out.println("API stand-in: SMS code for " + mobile + ": " + code);
        return obj("msg", "验证码已发送");
    }

    /** Login step 2: mobile + code; a new mobile registers. Sets the token cookie. */
    private static Object login(Call c) {
        Store s = c.store;
        String mobile = checkCode(c);
        User u = Store.first(s.users, x -> mobile.equals(x.mobile));
        if (u == null) {
            u = new User();
            u.userid = s.nextId();
            u.mobile = mobile;
            u.nickname = "用户" + mobile.substring(7);
            s.users.add(u);
        }
        TasksApi.progress(s, u, 8, 1);
        String token = s.login(u);
        c.setCookies.add("token=" + token + "; Path=/");
        c.setToken(u, token);
        return personal(c, u);
    }

    /** The mobile whose SMS code the call carries; the code is used up. */
    private static String checkCode(Call c) {
        String mobile = c.p("mobile", "");
        String code = c.store.smsCodes.get(mobile);
        if (code == null || !code.equals(c.p("code"))) {
            throw new ApiError(1001, "验证码错误");
        }
        c.store.smsCodes.remove(mobile);
        return mobile;
    }

    /** PersonalDto of the signed-in user with unread message and notice counts. */
    static Map<String, Object> personal(Call c, User u) {
        Store s = c.store;
        long noread = s.messages.stream().filter(m -> u.userid.equals(m.touserid) && !m.isread).count();
        long sysNo = MessagesApi.notices(s, u).stream().filter(n -> !s.noticeReads.containsKey(u.userid + ":" + n.notice_id)).count();
        return obj("user", c.views().user(u), "noread", noread, "sys_no", sysNo);
    }

    private static Object tips(Call c) {
        Store s = c.store;
        User u = c.user();
        if (u == null) {
            return obj("tips_follow", false, "tips_task", false);
        }
        String since = s.now().minusHours(12).format(Store.STAMP);
        boolean news = s.novels.stream().anyMatch(n -> s.follows(u, n.ownerid) && n.createtime.compareTo(since) > 0);
        boolean task = !u.signs.contains(s.today().toString()) || TasksApi.logs(s, u).stream().anyMatch(l -> l.state == 1);
        return obj("tips_follow", news, "tips_task", task, "tips_num", news ? 1 : 0);
    }

    /** The follow header: followed users, users to follow, the most followed, and today's updates. */
    private static Object recommend(Call c) {
        Store s = c.store;
        User me = c.user();
        int size = c.i("size", 30);
        List<User> authors = Store.all(s.users, u -> u.user_type == 1 && u != me && !s.blocked(me, u.userid));
        authors.sort(Comparator.comparingLong((User u) -> s.follows.stream().filter(f -> f.follow_userid.equals(u.userid)).count()).reversed());
        List<User> followed = Store.all(s.users, u -> s.follows(me, u.userid));
        String since = s.now().minusDays(1).format(Store.STAMP);
        long update = s.novels.stream().filter(n -> s.follows(me, n.ownerid) && n.createtime.compareTo(since) > 0).count();
        return obj("follow", c.views().users(followed.stream().limit(size).collect(Collectors.toList())),
                "recommend", c.views().users(authors.stream().filter(u -> !s.follows(me, u.userid)).limit(size).collect(Collectors.toList())),
                "hot", c.views().users(authors.stream().limit(size).collect(Collectors.toList())), "update", update);
    }

    private static Object update(Call c, User u) {
        if (c.p("nickname") != null) {
            if (c.p("nickname").trim().isEmpty()) {
                throw new ApiError(1001, "昵称不能为空");
            }
            u.nickname = c.p("nickname").trim();
        }
        if (c.p("sex") != null) {
            u.sex = c.i("sex", 0);
        }
        if (c.p("birthday") != null) {
            u.birthday = c.p("birthday");
        }
        if (c.p("briefDescription") != null) {
            u.briefdescription = c.p("briefDescription");
        }
        if (c.p("city") != null) {
            u.province = c.p("provice");
            u.city = c.p("city");
            u.area = c.p("area");
        }
        if (c.p("headimgurl") != null) {
            u.headimgurl = c.p("headimgurl");
        }
        return personal(c, u);
    }

    private static User checkPwd(Call c) {
        User u = c.login();
        if (u.teenPwd == null || !u.teenPwd.equals(c.p("pwd"))) {
            throw new ApiError(1001, "密码错误");
        }
        return u;
    }

    /** Counts teenager-mode seconds used today; locked once the day's allowance is spent. */
    private static Object teenTime(Call c, int seconds) {
        Store s = c.store;
        User u = c.login();
        String day = s.today().toString();
        int used = u.teenSeconds.merge(day, seconds, Integer::sum);
        boolean unlocked = day.equals(u.teenUnlocked);
        int surplus = unlocked ? TEEN_SECONDS : Math.max(0, TEEN_SECONDS - used);
        return obj("surplus", surplus, "islock", surplus == 0);
    }

    /** ad_type: 0 reward, 1 request, 2 show, 3 open (unlocks the chapter), 4 close, 5 impression. */
    private static Object adLog(Call c) {
        Store s = c.store;
        User u = c.user();
        s.adLogs.add(Map.of("userid", u == null ? "" : u.userid, "ad_type", c.p("ad_type", ""), "success", c.p("success", "")));
        if (u == null || !c.flag("success")) {
            return obj();
        }
        int type = c.i("ad_type", -1);
        if (type == 3 && c.p("novelid") != null) {
            String day = s.today().toString();
            if (u.adUnlocks.getOrDefault(day, 0) >= ChaptersApi.AD_UNLOCKS) {
                throw new ApiError(1002, "今日解锁次数已用完");
            }
            u.adUnlocks.merge(day, 1, Integer::sum);
            u.adUnlocked.add(c.p("novelid") + ":" + c.i("sectionnum", 0));
        } else if (type == 4) {
            TasksApi.progress(s, u, 6, 1);
        } else if (type == 0) {
            TasksApi.progress(s, u, 11, 1);
        }
        return obj();
    }

    private UsersApi() {
    }
}
