/*
 * Resolves a host name to IPv4 addresses, optionally putting per-host whitelisted addresses ahead
 * of the system resolver's results. One shared instance holds host-keyed whitelist and blacklist
 * maps. getIps reads the whitelist and uses resolveIps and toInetAddress to turn its dotted
 * strings into addresses. removeFromWhiteList and addToBlackList edit the maps, and while disabled
 * getIps defers to the system lookup alone.
 */
package com.solrodor.dns;

import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;

public class DnsResolver {
    /**
     * Maps a host name to dotted IPv4 strings placed before the system lookup's results; a host
     * with no entry contributes none.
     */
    private ConcurrentHashMap<String, List<String>> whiteList = new ConcurrentHashMap();
    /**
     * Starts false, so getIps uses only the system lookup until this is set.
     */
    private boolean enabled = false;
    private ConcurrentHashMap<String, List<String>> blackList = new ConcurrentHashMap();

    private DnsResolver() {
    }

    public static DnsResolver getInstance() {
        if (instance == null) {
            instance = new DnsResolver();
        }
        return instance;
    }

    public List<InetAddress> getIps(String host) throws UnknownHostException {
        List<InetAddress> adds;
        if (enabled) {
            List<String> ips = whiteList.get(host);
            if (ips == null) {
                ips = new ArrayList<>();
            }
            // Whitelisted addresses come first in the returned list, ahead of the system results
            // appended next.
            adds = resolveIps(host, ips);
            List<InetAddress> sysAdds = Dns.SYSTEM.lookup(host);
            adds.addAll(sysAdds);

            Log.d("DNS", "getIps:enable:" + adds.toString());
        } else {
            Log.d("DNS", "getIps:disable(use default)");
            adds = Dns.SYSTEM.lookup(host);
        }
        return adds;
    }

    public List<InetAddress> resolveIps(final String host, List<String> ips) throws UnknownHostException {
        List<InetAddress> incList = new ArrayList<>();
        for (String s : ips) {
            InetAddress in = toInetAddress(host, s);
            if (in != null) {
                incList.add(in);
            }
        }
        return incList;
    }

    public void addToBlackList(String host, String ip) {
        // Creates the list on first use for a host; a repeated ip is appended again rather than
        // merged.
        List<String> ips = blackList.get(host);
        if (ips == null) {
            ips = new ArrayList<>();
            blackList.put(host, ips);
        }
        ips.add(ip);
        Log.d("DNS", "put to blackList:" + host + ":" + ip);
    }

    public void removeFromWhiteList(String host, String ip) {
        List<String> ips = whiteList.get(host);
        if (ips != null) {
            boolean removed = false;
            // Stops at the first match, so only one copy of a duplicated entry goes, and the loop
            // never continues over the list it just changed.
            for (String s : ips) {
                if (s.equals(ip)) {
                    ips.remove(s);
                    removed = true;
                    Log.d("DNS", "remove from whiteList:" + host + ":" + ip);
                    break;
                }
            }
            if (!removed) {
                Log.d("DNS", "intent to remove but not detected in whiteList:" + host + ":" + ip);
            }
        }
    }

    public InetAddress toInetAddress(String host, String ip) throws UnknownHostException {
        // Expects dotted-quad text: fewer than four parts throws ArrayIndexOutOfBoundsException, a
        // non-numeric part throws NumberFormatException, and parts after the fourth are ignored.
        String[] octets = ip.split("\\.");
        byte[] byAddr = new byte[4];
        int octet0 = Integer.parseInt(octets[0]);
        int octet1 = Integer.parseInt(octets[1]);
        int octet2 = Integer.parseInt(octets[2]);
        int octet3 = Integer.parseInt(octets[3]);
        // The byte cast keeps the low eight bits, so 200 becomes -56 yet still encodes 200,
        // because getByAddress reads the raw bits.
        byAddr[0] = (byte) octet0;
        byAddr[1] = (byte) octet1;
        byAddr[2] = (byte) octet2;
        byAddr[3] = (byte) octet3;
        // Given four bytes, this builds an IPv4 address labelled with host without any network
        // lookup.
        InetAddress addr = InetAddress.getByAddress(host, byAddr);
        return addr;
    }

    private static DnsResolver instance;

    private static String primaryDns = "180.76.76.112";
    private static String secondaryDns = "180.76.76.76";


}
