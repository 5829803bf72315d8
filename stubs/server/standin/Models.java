package standin;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The API stand-in's records. Field names follow the app's DTOs where a record maps onto one;
 * seed.json fills them (Gson), the handlers change them in memory.
 */
public final class Models {

    public static class User {
        public String userid, nickname, headimgurl, briefdescription, birthday, province, city, area, mobile;
        public Integer sex;
        public int coinnum, user_vip, vipday, user_type, applystate = -1, user_mode, user_exper, cards;
        public boolean buytips = true, guest;
        public String teenPwd, devicetoken, gradeAwardWeek;
        public String applyText;                                            // the author application
        public Map<String, Boolean> push = new LinkedHashMap<>();
        public Map<String, Integer> teenSeconds = new LinkedHashMap<>();   // day -> seconds used
        public String teenUnlocked;                                         // day unlocked by password
        public Set<String> signs = new LinkedHashSet<>();                   // signed days, yyyy-MM-dd
        public String signAdDay;                                            // day of the doubled sign-in
        public Set<String> bought = new LinkedHashSet<>();                  // "novelid:section"
        public Set<String> adUnlocked = new LinkedHashSet<>();              // "novelid:section"
        public Set<String> offered = new LinkedHashSet<>();                 // 905 already answered
        public Map<String, Integer> adUnlocks = new LinkedHashMap<>();      // day -> unlocks used
        public Set<String> uninterested = new LinkedHashSet<>(), reported = new LinkedHashSet<>();
        public Map<Integer, TaskLog> tasks = new LinkedHashMap<>();
    }

    public static class TaskLog {
        public int current, state;   // state: 0 open, 1 done, 2 drawn
        public String period;        // day, week or "once" the log counts for
    }

    public static class Novel {
        public String novelid, novelname, author, ownerid, description, imgurl, createtime, updatetime;
        public int code, sextypeid = 3, appfree, weekday, novel_display, novel_publishstate = 1, novel_share;
        public boolean isend, teen;
        public long viewcount, monthviews;
        public List<Integer> typeids = new ArrayList<>();
        public List<String> tags = new ArrayList<>();
        public List<Chapter> chapters = new ArrayList<>();
        public List<Image> imgs = new ArrayList<>();
        public String novel_reprint, novel_content, novel_sourceid;
        public Set<String> praises = new LinkedHashSet<>();
        public Map<String, Double> scores = new LinkedHashMap<>();
        public int searches;
    }

    public static class Chapter {
        public String titlename, createtime;
        public int paymoney, minlev;
        public List<String> imgs = new ArrayList<>();
        public List<String> text = new ArrayList<>();
    }

    public static class Image {
        public String url;
        public int w, h;
    }

    public static class Comment {
        public String commentid, novelid, parentid, userid, touserid, detail, createtime;
        public int code, sectionnum;
        public Set<String> praises = new LinkedHashSet<>();
    }

    public static class Shelf {
        public String recordid, userid, novelid, time;
        public int recordType, sectionnum;
    }

    public static class Follow {
        public String follow_id, user_id, follow_userid, follow_setdate;
    }

    public static class Black {
        public int black_id;
        public String user_id, black_userid, black_setdate;
    }

    public static class Channel {
        public String page_id, page_name;
        public int page_type, page_sort;
        public boolean page_default;
    }

    public static class Column {
        public int column_id, num;
        public String page_id, column_name, typename, typedesc;
        public List<String> novels = new ArrayList<>();
        public JsonElement content, banner;
    }

    public static class Category {
        public int dictypeid, code;
        public String typename;
    }

    public static class Tag {
        public String tag_id, tag_name, type_id;
        public int tag_sex;
    }

    public static class TagGroup {
        public String type_id, type_name;
    }

    public static class Grade {
        public int grade_id, grade_lev, min, grade_exper;
        public String grade_title, grade_img;
    }

    public static class Task {
        public int task_id, task_awardcoin, task_awardexper, task_awardcard, task_type, task_finishtype,
                task_finishvalue, task_jump;
        public String task_title;
    }

    public static class Product {
        public int productid, coinnum, vipdays;
        public String name, price, hint1, hint2;
        public boolean isHot, isyear;
    }

    public static class Order {
        public String orderNum, userid, mode, time;
        public int productid, state;   // 1 unpaid, 2 paid
    }

    public static class Bill {
        public String userid, kind, date, title, coin, platform, orderNum;
        public int state;
    }

    public static class Notice {
        public String notice_id, notice_title, notice_message, notice_content, notice_url, notice_createtime,
                novelid, touserid;
        public int notice_type;
        public List<String> items = new ArrayList<>();
        public JsonElement content;
    }

    public static class Message {
        public int id, messagetype;
        public String touserid, userid, commentdetail, novelid, commentid, time;
        public boolean isread;
    }

    public static class Complaint {
        public String userid, objectid, describe, time;
        public int comp_type, objecttype;
    }

    public static class Feedback {
        public String userid, contact, content, time;
    }

    private Models() {
    }
}
