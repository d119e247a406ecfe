/*
 * Base for network tasks. On construction it merges the common device and session params into the
 * form params. It also supplies a cookie jar backed by the PersistentCookieStore singleton.
 * Loading prefers cookies stored under the request host. When there are none (null or empty), it
 * scans every stored cookie and keeps those that match the URL. Saving adds each response cookie
 * to the store one by one.
 */
package com.ralrolix.saas.saasmerchant.network;

import com.ralrolix.saas.saasmerchant.network.cookie.PersistentCookieStore;
import com.solrodor.dns.Task;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public abstract class BaseTask<S> extends Task<S> {
    public BaseTask() {
        // The common params are read once per task instance, so a token that changes after this
        // task is built is not reflected in its request.
        getFormParams().putAll(NetworkAPIs.INSTANCE.getCommonParams());
    }

    @Override
    public CookieJar createCookieStore() {
        return new CookieJar() {
            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                String host = url.host();
                List<Cookie> domainCookies = PersistentCookieStore.getInstance().getDomainCookies(host);
                // No cookies stored for this host: fall back to every stored cookie that matches the URL
                if (domainCookies == null || domainCookies.size() == 0) {
                    PersistentCookieStore instance = PersistentCookieStore.getInstance();
                    List<Cookie> allCookies = instance.getAll();
                    List<Cookie> matchingCookies = new ArrayList<>();
                    // A null store yields an empty list here, so this branch never returns null.
                    if (allCookies != null) {
                        for (Cookie cookie : allCookies) {
                            // OkHttp's Cookie.matches checks domain, path and the secure flag
                            // against the URL.
                            if (cookie.matches(url)) {
                                matchingCookies.add(cookie);
                            }
                        }
                    }
                    domainCookies = matchingCookies;
                }
                return domainCookies;
            }

            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                for (Cookie cookie : cookies) {
                    PersistentCookieStore.getInstance().add(cookie);
                }
            }
        };
    }
}
