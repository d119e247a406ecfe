/*
 * Holds OkHttp cookies for the network layer as one process-wide store that reads every saved
 * cookie from SharedPreferences when first created and afterwards answers reads from memory only.
 * Each add updates the nested maps first and then rewrites the index lists and the single cookie
 * entry it touched, and remove does the same for one name. Cookies are stored as
 * SerializableHttpCookie data turned into uppercase hex text and read back the same way, so the
 * encode and decode helpers must stay exact inverses of each other.
 */
package com.ralrolix.saas.saasmerchant.network.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ralrolix.saas.saasmerchant.SaasApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;

/**
 * Keeps cookies in memory by domain, then path, then name, and mirrors them into
 * SharedPreferences. The "domain" key holds a comma list of domains; each domain key lists its
 * paths, each "domain|path" key lists its names, and each "domain|path|name" key holds one
 * hex-encoded cookie, so two domains' paths and names never overwrite each other.
 */
public class PersistentCookieStore {

    private static final String LOG_TAG = "PersistentCookieStore";
    private static final String COOKIE_PREFS = "Cookies_Prefs";

    private static PersistentCookieStore mInstance;
    // domain -> path -> name -> cookie
    private final ConcurrentHashMap<String,
            ConcurrentHashMap<String,
                    ConcurrentHashMap<String, Cookie>>> cookies;
    private final SharedPreferences cookiePrefs;

    private PersistentCookieStore() {
        cookiePrefs = SaasApplication.Companion.getInstance().getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        cookies = new ConcurrentHashMap<>();
        // Load any previously stored cookies into the store
        String[] domain = TextUtils.split(cookiePrefs.getString("domain", ""), ",");
        // Each level's stored list names the keys of the next level, so loading walks the domain
        // list, then each domain's path list, then each "domain|path" name list, down to one hex
        // cookie per name.
        for (String domainName : domain) {
            String[] path = TextUtils.split(cookiePrefs.getString(domainName, ""), ",");
            for (String pathName : path) {
                String[] names = TextUtils.split(cookiePrefs.getString(domainName + "|" + pathName, ""), ",");
                for (String name : names) {
                    String encodedCookie = cookiePrefs.getString(domainName + "|" + pathName + "|" + name, "");
                    Cookie decodedCookie = decodeCookie(encodedCookie);
                    initLoad(decodedCookie);
                }
            }
        }
    }

    /**
     * Synchronized so two threads calling at once cannot build two stores; the first caller pays
     * for reading and decoding every stored cookie on its own thread.
     */
    public static synchronized PersistentCookieStore getInstance() {
        if (mInstance == null) {
            mInstance = new PersistentCookieStore();
        }
        return mInstance;
    }

    /**
     * Same insertion as add but writes nothing back, because the cookie has just been read from
     * the preferences. Null (a missing or unreadable stored cookie) is skipped.
     */
    private void initLoad(Cookie cookie) {
        if (cookie == null) return;
        String domain = cookie.domain();
        String path = cookie.path();
        String name = cookie.name();
        // Reuses the domain and path maps when they exist and creates them otherwise; a cookie
        // with the same domain, path and name replaces the earlier one.
        if (cookies.containsKey(domain)) {
            ConcurrentHashMap<String, ConcurrentHashMap<String, Cookie>> domainMap = cookies.get(domain);
            ConcurrentHashMap<String, Cookie> pathMap;
            if (domainMap.containsKey(path)) {
                pathMap = domainMap.get(path);
            } else {
                pathMap = new ConcurrentHashMap<>();
                domainMap.put(path, pathMap);
            }
            pathMap.put(name, cookie);
        } else {
            ConcurrentHashMap<String, ConcurrentHashMap<String, Cookie>> domainMap = new ConcurrentHashMap<>();
            ConcurrentHashMap<String, Cookie> pathMap = new ConcurrentHashMap<>();
            pathMap.put(name, cookie);
            domainMap.put(path, pathMap);
            cookies.put(domain, domainMap);
        }
    }

    /**
     * Inserts or replaces the cookie in memory exactly as initLoad does, then writes back only the
     * keys this cookie affects; a null cookie changes nothing.
     */
    public void add(Cookie cookie) {
        if (cookie == null) return;
        String domain = cookie.domain();
        String path = cookie.path();
        String name = cookie.name();
        if (cookies.containsKey(domain)) {
            ConcurrentHashMap<String, ConcurrentHashMap<String, Cookie>> domainMap = cookies.get(domain);
            ConcurrentHashMap<String, Cookie> pathMap;
            if (domainMap.containsKey(path)) {
                pathMap = domainMap.get(path);
            } else {
                pathMap = new ConcurrentHashMap<>();
                domainMap.put(path, pathMap);
            }
            pathMap.put(name, cookie);
        } else {
            ConcurrentHashMap<String, ConcurrentHashMap<String, Cookie>> domainMap = new ConcurrentHashMap<>();
            ConcurrentHashMap<String, Cookie> pathMap = new ConcurrentHashMap<>();
            pathMap.put(name, cookie);
            domainMap.put(path, pathMap);
            cookies.put(domain, domainMap);
        }

        // Save cookie into persistent store
        SharedPreferences.Editor prefsWriter = cookiePrefs.edit();
        // The cast makes keySet bind to the method whose static return type is a plain Set; the
        // joined keys rebuild the comma list, e.g. domains a.com and b.com give "a.com,b.com" in
        // map iteration order.
        prefsWriter.putString("domain", TextUtils.join(",", ((AbstractMap<?, ?>) cookies).keySet()));
        prefsWriter.putString(domain, TextUtils.join(",", ((AbstractMap<?, ?>) cookies.get(domain)).keySet()));
        prefsWriter.putString(domain + "|" + path, TextUtils.join(",", ((AbstractMap<?, ?>) cookies.get(domain).get(path)).keySet()));
        // Example: cookie sid for domain a.com and path / is listed as "sid" under "a.com|/" and
        // stored as hex under "a.com|/|sid".
        prefsWriter.putString(domain + "|" + path + "|" + name, encodeCookie(new SerializableHttpCookie(cookie)));
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // add does not wait for storage.
        prefsWriter.apply();
    }

    //cookie encode
    protected String encodeCookie(SerializableHttpCookie cookie) {
        // A null argument or a serialization failure gives null instead of text; on success the
        // stream bytes become hex, two characters per byte.
        if (cookie == null)
            return null;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            ObjectOutputStream outputStream = new ObjectOutputStream(os);
            outputStream.writeObject(cookie);
        } catch (IOException e) {
            Log.d(LOG_TAG, "IOException in encodeCookie", e);
            return null;
        }
        return byteArrayToHexString(os.toByteArray());
    }

    //cookie decode
    protected Cookie decodeCookie(String cookieString) {
        // Reverses encodeCookie: hex back to bytes, then deserialization runs
        // SerializableHttpCookie.readObject, and getCookies hands out the rebuilt cookie.
        byte[] bytes = hexStringToByteArray(cookieString);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        Cookie cookie = null;
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            cookie = ((SerializableHttpCookie) objectInputStream.readObject()).getCookies();
        } catch (IOException | ClassNotFoundException e) {
            // unreadable data yields no cookie
        }
        return cookie;
    }

    protected String byteArrayToHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte element : b) {
            // Masking with 0xff maps a negative byte into 0..255, e.g. byte -1 becomes 255 and
            // prints as "ff".
            int v = element & 0xff;
            // Single-digit values get a leading zero so every byte takes exactly two characters:
            // 10 gives "0a", uppercased later to "0A".
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString().toUpperCase(Locale.US);
    }

    protected byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Each character pair forms one byte with the first character as the high four bits:
            // "3F" gives 3*16 + 15 = 63; the input is expected to have even length, as
            // byteArrayToHexString produces.
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }


    /**
     * Flattens every domain and path into a new list, so callers can change the list without
     * touching the store; no expiry check is made.
     */
    public List<Cookie> getAll() {
        List<Cookie> extCookie = new ArrayList<>();
        for (ConcurrentHashMap<String, ConcurrentHashMap<String,
                Cookie>> pathMap : cookies.values()) {
            for (ConcurrentHashMap<String, Cookie> nameMap : pathMap.values()) {
                extCookie.addAll(nameMap.values());
            }
        }
        return extCookie;
    }

    /**
     * 获取指定域的cookie
     *
     * @param domain
     */
    public List<Cookie> getDomainCookies(String domain) {
        List<Cookie> extCookie = new ArrayList<>();
        if (domain == null) {
            return extCookie;
        }
        // Matches the domain string exactly, so cookies kept under any other domain string, such
        // as a subdomain, are not included.
        Map<String, ConcurrentHashMap<String, Cookie>> domainMap = cookies.get(domain);
        if (domainMap != null) {
            for (ConcurrentHashMap<String, Cookie> nameMap : domainMap.values()) {
                extCookie.addAll(nameMap.values());
            }
        }
        return extCookie;
    }

    /**
     * Removes by domain, path and name, from memory and from the preferences; if any of them is
     * absent, nothing changes.
     */
    public void remove(Cookie cookie) {
        String domain = cookie.domain();
        String path = cookie.path();
        String name = cookie.name();

        if (cookies.containsKey(domain)) {
            ConcurrentHashMap<String, ConcurrentHashMap<String, Cookie>>
                    domainMap = cookies.get(domain);
            if (domainMap.containsKey(path)) {
                ConcurrentHashMap<String, Cookie> pathMap = domainMap.get(path);
                // Only this path's name list and the cookie entry are rewritten; the domain and
                // path lists are left as they are.
                pathMap.remove(name);
                cookiePrefs.edit()
                        .putString(domain + "|" + path, TextUtils.join(",", ((AbstractMap<?, ?>) pathMap).keySet()))
                        .remove(domain + "|" + path + "|" + name)
                        .apply();
            }
        }
    }
}
