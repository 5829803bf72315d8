package standin;

import static standin.Views.obj;

import standin.Models.*;

/** Handler/Novel/Complaint_Head.ashx: reports and "not interested"; both drop the work from the user's feeds. */
final class ComplaintsApi {

    static void register() {
        ApiStandIn.route("/Handler/Novel/Complaint_Head.ashx", ComplaintsApi::handle);
    }

    private static Object handle(Call c) {
        Store s = c.store;
        User u = c.login();
        switch (c.type()) {
            case "add": {
                Complaint x = new Complaint();
                x.userid = u.userid;
                x.objectid = c.p("comp_objectid");
                x.objecttype = c.i("comp_objecttype", 0);
                x.comp_type = c.i("comp_type", 0);
                x.describe = c.p("comp_describe");
                x.time = s.stamp();
                if (x.objecttype == 0 && s.novel(x.objectid) == null) {
                    throw c.missing("作品");
                }
                s.complaints.add(x);
                if (x.objecttype == 0) {
                    u.reported.add(x.objectid);
                }
                return obj("result_state", true, "msg", "举报成功");
            }
            case "uninterested":
                u.uninterested.add(NovelsApi.novel(c, "novelId").novelid);
                return obj("result_state", true, "msg", "将减少此类推荐");
            default: throw new ApiError(400, "未知的type: " + c.type());
        }
    }

    private ComplaintsApi() {
    }
}
