package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import standin.Models.*;

/**
 * Everything the API stand-in knows, in memory. The fields below are seeded from seed.json; the
 * transient ones only live while it runs. Tests read (and a test may set paid) through
 * ApiStandIn.store().
 */
public final class Store {
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public List<User> users = new ArrayList<>();
    public List<Novel> novels = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Shelf> records = new ArrayList<>();
    public List<Follow> follows = new ArrayList<>();
    public List<Black> blacks = new ArrayList<>();
    public List<Channel> channels = new ArrayList<>();
    public List<Column> columns = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<TagGroup> tagGroups = new ArrayList<>();
    public List<Tag> tags = new ArrayList<>();
    public List<Grade> grades = new ArrayList<>();
    public List<Task> tasks = new ArrayList<>();
    public List<Product> products = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public JsonObject config = new JsonObject();

    public transient List<Order> orders = new ArrayList<>();
    public transient List<Bill> bills = new ArrayList<>();
    public transient List<Complaint> complaints = new ArrayList<>();
    public transient List<Feedback> feedbacks = new ArrayList<>();
    public transient List<Map<String, String>> adLogs = new ArrayList<>();
    public transient Map<String, String> sessions = new HashMap<>();      // token -> userid
    public transient Map<String, String> smsCodes = new HashMap<>();      // mobile -> code
    public transient Map<String, String> noticeReads = new HashMap<>();   // userid:notice_id -> time
    public transient Map<String, String> ossKeys = new HashMap<>();       // AccessKeyId -> Security
    public transient Map<String, byte[]> uploads = new HashMap<>();       // object key -> bytes
    transient Clock clock = Clock.systemDefaultZone();
    transient int seq = 10000;

    static Store load(Path seed) {
        try (Reader in = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, Store.class);
        } catch (IOException e) {
            throw new IllegalStateException("seed " + seed, e);
        }
    }

    // ---- what tests read or do ----

    /** The code the last send_code issued for this mobile, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Marks an order paid, as the payment provider's notice would, and credits what it bought. */
    public synchronized void markPaid(String orderNum) {
        Order order = first(orders, o -> o.orderNum.equals(orderNum));
        if (order == null || order.state == 2) {
            return;
        }
        order.state = 2;
        User user = user(order.userid);
        Product product = product(order.productid);
        user.coinnum += product.coinnum;
        if (product.vipdays > 0) {
            user.user_vip = product.isyear ? 1 : 2;
            user.vipday += product.vipdays;
        }
        for (Bill bill : bills) {
            if (orderNum.equals(bill.orderNum)) {
                bill.state = 2;
            }
        }
        TasksApi.progress(this, user, 7, 1);
    }

    /** Makes the stand-in's "today" that of the given clock (sign-ins, teen time, ranks). */
    public synchronized void setClock(Clock clock) {
        this.clock = clock;
    }

    // ---- look-ups ----

    static <T> T first(List<T> list, Predicate<T> p) {
        for (T t : list) {
            if (p.test(t)) {
                return t;
            }
        }
        return null;
    }

    static <T> List<T> all(List<T> list, Predicate<T> p) {
        return list.stream().filter(p).collect(Collectors.toList());
    }

    public User user(String id) {
        return id == null ? null : first(users, u -> id.equals(u.userid));
    }

    public Novel novel(String id) {
        return id == null ? null : first(novels, n -> id.equals(n.novelid));
    }

    public Comment comment(String id) {
        return id == null ? null : first(comments, c -> id.equals(c.commentid));
    }

    Product product(int id) {
        return first(products, p -> p.productid == id);
    }

    Category category(int id) {
        return first(categories, c -> c.dictypeid == id);
    }

    Tag tag(String id) {
        return first(tags, t -> t.tag_id.equals(id));
    }

    User owner(Novel n) {
        return user(n.ownerid);
    }

    boolean follows(User who, String userid) {
        return who != null && first(follows, f -> f.user_id.equals(who.userid) && f.follow_userid.equals(userid)) != null;
    }

    boolean blocked(User who, String userid) {
        return who != null && first(blacks, b -> b.user_id.equals(who.userid) && b.black_userid.equals(userid)) != null;
    }

    Shelf record(User who, Novel n, int recordType) {
        return who == null ? null : first(records, r -> r.userid.equals(who.userid) && r.novelid.equals(n.novelid) && r.recordType == recordType);
    }

    /** Published works and books a feed may show this viewer: not marked, reported or blocked. */
    boolean visible(Novel n, User viewer) {
        if (n.novel_publishstate != 1) {
            return false;
        }
        return viewer == null || !(viewer.uninterested.contains(n.novelid) || viewer.reported.contains(n.novelid)
                || blocked(viewer, n.ownerid));
    }

    Grade grade(User u) {
        Grade g = grades.get(0);
        for (Grade each : grades) {
            if (u.user_exper >= each.min) {
                g = each;
            }
        }
        return g;
    }

    double score(Novel n) {
        return n.scores.values().stream().mapToDouble(Double::doubleValue).average().orElse(8.0);
    }

    long collects(Novel n) {
        return records.stream().filter(r -> r.recordType == 2 && r.novelid.equals(n.novelid)).count();
    }

    long commentCount(Novel n) {
        return comments.stream().filter(c -> c.novelid.equals(n.novelid) && c.parentid == null).count();
    }

    // ---- sessions, ids, time ----

    String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.userid);
        return token;
    }

    User guest() {
        User u = new User();
        u.userid = nextId();
        u.guest = true;
        u.nickname = "游客" + u.userid;
        users.add(u);
        return u;
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    LocalDateTime now() {
        return LocalDateTime.now(clock);
    }

    LocalDate today() {
        return now().toLocalDate();
    }

    String stamp() {
        return now().format(STAMP);
    }

    String week() {
        LocalDate d = today();
        return d.get(IsoFields.WEEK_BASED_YEAR) + "-W" + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
    }

    void bill(User u, String kind, String title, String coin, String platform, int state, String orderNum) {
        Bill b = new Bill();
        b.userid = u.userid;
        b.kind = kind;
        b.title = title;
        b.coin = coin;
        b.platform = platform;
        b.state = state;
        b.orderNum = orderNum;
        b.date = stamp();
        bills.add(0, b);
    }

    void message(String to, User from, int type, String text, Novel novel, String commentid) {
        if (to == null || to.equals(from.userid)) {
            return;
        }
        Message m = new Message();
        m.id = ++seq;
        m.touserid = to;
        m.userid = from.userid;
        m.messagetype = type;
        m.commentdetail = text;
        m.novelid = novel == null ? null : novel.novelid;
        m.commentid = commentid;
        m.time = stamp();
        messages.add(0, m);
    }
}
