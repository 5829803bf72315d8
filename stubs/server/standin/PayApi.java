package standin;

import static standin.Views.list;
import static standin.Views.obj;

import java.util.List;
import java.util.stream.Collectors;

import standin.Models.*;

/**
 * Handler/Payment.ashx (orders), PaymentRecords_Head.ashx (bills) and Products_Head.ashx (what can
 * be bought). An order stays unpaid until Store.markPaid, which only a test calls, settles it.
 */
final class PayApi {

    static void register() {
        ApiStandIn.route("/Handler/Payment.ashx", PayApi::pay);
        ApiStandIn.route("/Handler/PaymentRecords_Head.ashx", PayApi::bills);
        ApiStandIn.route("/Handler/Products_Head.ashx", PayApi::products);
    }

    /** type=pay: WeChat (no mode) gets app pay parameters, unionpay a page, alipay a bare order string. */
    private static Object pay(Call c) {
        Store s = c.store;
        User u = c.login();
        if (!"pay".equals(c.type())) {
            throw new ApiError(400, "未知的type: " + c.type());
        }
        Product p = s.product(c.i("product_id", -1));
        if (p == null) {
            throw c.missing("商品");
        }
        Order o = new Order();
        o.orderNum = "SO" + s.nextId();
        o.userid = u.userid;
        o.productid = p.productid;
        o.mode = c.p("mode", "wechat");
        o.time = s.stamp();
        o.state = 1;
        s.orders.add(o);
        String channel = "alipay".equals(o.mode) ? "支付宝" : "unionpay".equals(o.mode) ? "银联" : "微信支付";
        s.bill(u, "recharge", p.name, p.coinnum > 0 ? "+" + p.coinnum : p.vipdays + "天", channel, 1, o.orderNum);
        switch (o.mode) {
            case "alipay":
                // Fixed app_id and no sign: a real Alipay order string is signed, so the Alipay
                // SDK would refuse this one.
                return Reply.text(200, "text/plain", "app_id=stand-in&out_trade_no=" + o.orderNum + "&total_amount=" + p.price);
            case "unionpay":
                return obj("type", "unionpay", "pay_url", "https://api.novelreader.example/pay/unionpay.html?orderNum=",
                        "url", o.orderNum, "orderNum", o.orderNum, "price", p.price);
            default:
                // Fixed sign and partnerid, which WeChat Pay would refuse, unlike real signed pay
                // parameters.
                return obj("type", "app", "orderNum", o.orderNum, "price", p.price, "appid", "wx-stand-in",
                        "pay", obj("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", o.orderNum,
                                "package", "Sign=WXPay", "noncestr", s.nextId(), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                                "sign", "stand-in"));
        }
    }

    /** BillResultDto. type: recharge, consume or income; any other value lists them all. */
    private static Object bills(Call c) {
        User u = c.login();
        String kind = c.type();
        List<Bill> mine = Store.all(c.store.bills, b -> b.userid.equals(u.userid)
                && (!List.of("recharge", "consume", "income").contains(kind) || b.kind.equals(kind)));
        return list(c.page(mine).stream().map(b -> obj("date", b.date, "title", b.title, "coin", b.coin,
                "platform", b.platform, "state", b.state)).collect(Collectors.toList()));
    }

    /** ChargeResultDto: coin packs in list, VIP plans in products. */
    private static Object products(Call c) {
        Store s = c.store;
        User u = c.user();
        Product hot = Store.first(s.products, p -> p.isHot);
        return obj("coinnum", u == null ? 0 : u.coinnum, "userreminecoinnum", u == null ? 0 : u.coinnum,
                "hotproductsid", hot == null ? 0 : hot.productid,
                "list", Store.all(s.products, p -> p.vipdays == 0), "products", Store.all(s.products, p -> p.vipdays > 0),
                "tips", new String[]{"1元=100瓜币"}, "warmprompt", new String[]{"充值后瓜币立即到账", "如有问题请联系客服"});
    }

    private PayApi() {
    }
}
