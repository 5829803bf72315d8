/*
 * Checks that a request tagged with a fragment's mTag still reaches its callback while the
 * fragment is held at CREATED, before any view exists. An EmptyFragment is added to a bare
 * FragmentActivity with its lifecycle capped at CREATED. fetchSections is then sent through
 * ApiRequests with that tag, the params and a callback that stores whatever arrives, and the test
 * waits until something has.
 */
package com.ui.fragment.basis;

import static alrenia.fanmugua.www.ScreenDriver.idleUntil;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.ui.fragment.EmptyFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A fragment's answers come through the handler registered under its tag. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    @Test
    public void anAnswerThatComesBeforeTheFragmentsViewStillReachesIt() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseFragment page = new EmptyFragment();
        // only created, as a lazy page is when its onCreateView sends the first request
        host.getSupportFragmentManager().beginTransaction().add(page, null)
                .setMaxLifecycle(page, Lifecycle.State.CREATED).commitNow();
        Map<String, Object> params = new HashMap<>();
        params.put("type", "list");
        params.put("novelId", "1001");
        // Holds either the failure data or the success bean. Either one passes, because only
        // delivery is checked, not the content.
        AtomicReference<Object> answer = new AtomicReference<>();
        ApiRequests.getInstance().fetchSections(HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(page.mTag)
                .setParams(params)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(Object data) {
                        answer.set(data);
                    }

                    @Override
                    public void onSuccess(ResponseBean bean) {
                        answer.set(bean);
                    }
                }));
        idleUntil("the answer", () -> answer.get() != null);
    }
}
