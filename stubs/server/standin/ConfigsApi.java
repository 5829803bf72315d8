package standin;

import static standin.Views.obj;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Handler/Configs_Head.ashx: the app configuration (type ""), the share link prefix, the help /
 * about / service texts, and short-lived OSS upload credentials (get_oss_new).
 */
final class ConfigsApi {

    static void register() {
        ApiStandIn.route("/Handler/Configs_Head.ashx", ConfigsApi::handle);
    }

    private static Object handle(Call c) {
        JsonObject config = c.store.config;
        switch (c.type()) {
            case "": {
                JsonObject app = config.deepCopy();
                app.remove("items");
                app.remove("share_link");
                return app;
            }
            case "share_novel": return obj("content", config.get("share_link").getAsString());
            case "get_item": return config.get("items");
            case "get_oss_new": {
                c.login();
                String id = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                String security = UUID.randomUUID().toString();
                c.store.ossKeys.put(id, security);
                // The secret returned here is random and is not stored, so no later request is
                // ever checked against it; only the key id and the security token are kept.
                return obj("AccessKeyId", id, "AccessKeySecret", UUID.randomUUID().toString().replace("-", ""),
                        "Security", security, "Expiration", c.store.now().plusHours(1).format(Store.STAMP));
            }
            default: throw new ApiError(400, "未知的type: " + c.type());
        }
    }

    private ConfigsApi() {
    }
}
