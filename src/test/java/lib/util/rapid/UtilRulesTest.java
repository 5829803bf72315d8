package lib.util.rapid;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import nordaria.bt.HttpClient;
import nordaria.bv.CookieStore;
import nordaria.util.AppContext;
import nordaria.util3.NumberFormatter;

import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Rules the screens rest on: how counts are shown, and where the sign-in token cookie is kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilRulesTest {

    @Test
    public void countsFromTenThousandShowInWan() {
        // 9999 stays plain; from 10000 counts show in 万 with one decimal.
        assertEquals("9999", NumberFormatter.formatCountWithWan(9999));
        assertEquals("1.0万", NumberFormatter.formatCountWithWan(10000));
        // 12999 gives 1.2万, cut off, not rounded to 1.3.
        assertEquals("1.2万", NumberFormatter.formatCountWithWan(12999));
        // the lists put the 万 behind the number themselves
        assertEquals("25.3", NumberFormatter.formatCount(253456));
    }

    @Test
    public void tokenCookieIsFoundUnderTheApiDomain() {
        // Set before the cookie store is used.
        AppContext.init(RuntimeEnvironment.getApplication());
        // as ApiRequests sets it
        HttpClient.getInstance().setDomain(UrlUtils.getBaseDomain("https://api.novelreader.example"));
        HttpUrl url = HttpUrl.get("https://api.novelreader.example/Handler/Users_Head.ashx");
        CookieStore.getInstance().saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "token=t-42")));

        assertEquals("t-42", CookieStore.getInstance().getToken());
        // sibling hosts share the list; a full url is looked up after a reload from preferences
        assertEquals(1, CookieStore.getInstance().loadForRequest(HttpUrl.get("https://www.novelreader.example/")).size());
        List<Cookie> reloaded = CookieStore.getInstance().getCookies("https://api.novelreader.example/Handler/Novels_Head.ashx");
        assertEquals("t-42", reloaded.get(0).value());
    }
}
