package standin;

import static standin.Views.list;
import static standin.Views.obj;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Models.*;

/**
 * UserSigns_Head.ashx (daily sign-in, its video-ad double and make-up cards), user/Task_Head.ashx
 * (tasks and drawing their rewards) and CoinRecords_Head.ashx (the weekly grade award).
 * Task finish types: 1 sign in, 2 read a chapter, 3 comment, 4 share, 6 video ad, 7 charge,
 * 8 sign in by phone, 11 reward video.
 */
final class TasksApi {

    static void register() {
        ApiStandIn.route("/Handler/UserSigns_Head.ashx", TasksApi::signs);
        ApiStandIn.route("/Handler/user/Task_Head.ashx", TasksApi::tasks);
        ApiStandIn.route("/Handler/CoinRecords_Head.ashx", TasksApi::coinRecords);
    }

    private static Object signs(Call c) {
        Store s = c.store;
        User u = c.login();
        LocalDate today = s.today();
        switch (c.type()) {
            case "current_month": {
                List<Map<String, Object>> days = new ArrayList<>();
                boolean missed = false;
                for (LocalDate d = today.withDayOfMonth(1); !d.isAfter(today); d = d.plusDays(1)) {
                    if (u.signs.contains(d.toString())) {
                        days.add(obj("signid", u.userid + "-" + d, "userid", u.userid, "createtime", d + " 00:00:00"));
                    } else if (d.isBefore(today)) {
                        missed = true;
                    }
                }
                int num = !u.signs.contains(today.toString()) ? 0 : today.toString().equals(u.signAdDay) ? 2 : 1;
                return list(days, "num", num, "day", streak(u, today), "card", missed ? 1 : 0, "total", days.size());
            }
            case "sign_new": {
                if (!u.signs.add(today.toString())) {
                    throw new ApiError(1001, "今日已签到");
                }
                int day = streak(u, today);
                int coin = reward(day);
                credit(s, u, coin, "签到奖励");
                u.user_exper += 5;
                progress(s, u, 1, 1);
                return obj("coin", coin, "day", day, "sign", true, "user", c.views().user(u));
            }
            case "sign_ad": {
                if (!u.signs.contains(today.toString()) || today.toString().equals(u.signAdDay)) {
                    throw new ApiError(1001, u.signs.contains(today.toString()) ? "今日已领取" : "请先签到");
                }
                u.signAdDay = today.toString();
                int coin = reward(streak(u, today));
                credit(s, u, coin, "签到翻倍奖励");
                return obj("coin", coin, "day", streak(u, today), "sign", true);
            }
            case "sign_card": {
                int dom = c.i("day", 0);
                if (dom < 1 || dom >= today.getDayOfMonth() || u.signs.contains(today.withDayOfMonth(dom).toString())) {
                    throw new ApiError(1001, "该日无需补签");
                }
                if (u.cards < 1) {
                    throw new ApiError(1002, "补签卡不足");
                }
                u.cards--;
                u.signs.add(today.withDayOfMonth(dom).toString());
                credit(s, u, reward(1), "补签奖励");
                return obj("coin", reward(1), "day", streak(u, today), "sign", true);
            }
            default: throw new ApiError(400, "未知的type: " + c.type());
        }
    }

    /** Days signed in a row, up to today (or yesterday when today is still open). */
    private static int streak(User u, LocalDate today) {
        LocalDate d = u.signs.contains(today.toString()) ? today : today.minusDays(1);
        int n = 0;
        while (u.signs.contains(d.toString())) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    /** 10 coins, 2 more for each day in a row up to the sixth. */
    private static int reward(int day) {
        return 10 + 2 * Math.min(Math.max(day - 1, 0), 5);
    }

    private static void credit(Store s, User u, int coin, String title) {
        u.coinnum += coin;
        s.bill(u, "income", title, "+" + coin, "瓜币", 0, null);
    }

    private static Object tasks(Call c) {
        Store s = c.store;
        User u = c.login();
        switch (c.type()) {
            case "list": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Task t : s.tasks) {
                    TaskLog log = log(s, u, t);
                    list.add(obj("task", t, "log_finishcurrent", log.current, "log_capping", t.task_finishvalue,
                            "log_finishstate", log.state));
                }
                return list(list, "total", list.size());
            }
            case "draw": {
                Task t = Store.first(s.tasks, x -> x.task_id == c.i("task_id", -1));
                if (t == null) {
                    throw c.missing("任务");
                }
                TaskLog log = log(s, u, t);
                if (log.state != 1) {
                    throw new ApiError(1001, log.state == 2 ? "奖励已领取" : "任务未完成");
                }
                log.state = 2;
                u.cards += t.task_awardcard;
                u.user_exper += t.task_awardexper;
                if (t.task_awardcoin > 0) {
                    credit(s, u, t.task_awardcoin, t.task_title);
                }
                return obj("msg", "领取成功");
            }
            default: throw new ApiError(400, "未知的type: " + c.type());
        }
    }

    private static Object coinRecords(Call c) {
        Store s = c.store;
        User u = c.user();
        if (!"grade_award".equals(c.type())) {
            throw new ApiError(400, "未知的type: " + c.type());
        }
        // a guest has no title to be rewarded for
        if (u == null || s.week().equals(u.gradeAwardWeek)) {
            return obj("coinrecordid", null, "coinnum", "");
        }
        u.gradeAwardWeek = s.week();
        int coin = 10 * s.grade(u).grade_lev;
        credit(s, u, coin, "本周头衔奖励");
        return obj("coinrecordid", s.nextId(), "coinnum", String.valueOf(coin));
    }

    /** The user's log of a task for its current period: once, today or this week. */
    private static TaskLog log(Store s, User u, Task t) {
        String period = t.task_type == 1 ? s.today().toString() : t.task_type == 2 ? s.week() : "once";
        TaskLog log = u.tasks.get(t.task_id);
        if (log == null || !period.equals(log.period)) {
            log = new TaskLog();
            log.period = period;
            u.tasks.put(t.task_id, log);
        }
        return log;
    }

    static List<TaskLog> logs(Store s, User u) {
        List<TaskLog> list = new ArrayList<>();
        for (Task t : s.tasks) {
            list.add(log(s, u, t));
        }
        return list;
    }

    /** Counts something the user did towards the open tasks of that finish type. */
    static void progress(Store s, User u, int finishType, int amount) {
        for (Task t : s.tasks) {
            TaskLog log = log(s, u, t);
            if (t.task_finishtype == finishType && log.state == 0) {
                log.current = Math.min(t.task_finishvalue, log.current + amount);
                if (log.current >= t.task_finishvalue) {
                    log.state = 1;
                }
            }
        }
    }

    private TasksApi() {
    }
}
