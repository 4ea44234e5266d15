/*
 * Resolves an interface name to a reachable server by asking a list of broker hosts, and registers
 * servers with those brokers. The constructor or the setters fill parallel host and port arrays.
 * findServer first reuses a per-interface list of bindings cached for under ten minutes; otherwise
 * it queries each broker in order with dce_get_serverlist, parses the returned entries and caches
 * the list once pickServer connects to one of them. pickServer draws entries at random and deletes
 * the ones that fail to connect, so a cached list shrinks as servers go bad. registerServer pushes
 * one server's host and port to every broker.
 */
package renverio.binding;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import renverio.tcp.env;

public class brkbinding extends srvbinding {

    // 10 minutes cache interval
    static final int DEFAULT_CACHE_TIMEOUT = 600;


    private env options;

    /**
     * Broker hosts, read by index together with ports, so hosts[i] pairs with ports[i].
     */
    private String [] hosts;

    private int current = 0;

    /**
     * Maps a trimmed interface name to the Vector of srvbinding entries last fetched from a
     * broker; pickServer removes failing entries from this Vector in place.
     */
    private HashMap srvbindCache = new HashMap();
    /**
     * Maps the same interface name to the Date its list was stored, used to age the cache entry.
     */
    private HashMap srvupdatedCache = new HashMap();
    private Random _rand = new Random();

    private int [] ports;
    private int numEntries;

    public brkbinding() {
    }

    /**
     * Each broker entry is expected as "host,port". An entry without a comma leaves its host null
     * and its port 0, and a non-numeric port makes Integer.parseInt throw NumberFormatException
     * out of the constructor.
     */
    public brkbinding(env aOptions) {
        options = aOptions;
        String[] brkBindings = aOptions.getBrokerList();
        hosts = new String[brkBindings.length];
        ports = new int[brkBindings.length];

        for (int i = 0; i < brkBindings.length; i++) {
            String binding = brkBindings[i].trim();
            int commaIdx = binding.indexOf(",");
            if (commaIdx != -1) {
                hosts[i] = (binding.substring(0, commaIdx)).trim();
                ports[i] = Integer.parseInt(binding.substring(commaIdx + 1).trim());
            }
        }
    }

    /**
     * Replaces both arrays. They are indexed together, so aPorts needs at least as many elements
     * as aHosts.
     */
    public void setBrokerList(String[] aHosts, int[] aPorts) {
        hosts = aHosts;
        ports = aPorts;
    }

    /**
     * Overwrites only the first broker slot, so the host array must already hold at least one
     * element.
     */
    public void setBrokerHost(String host, int port) {
        hosts[0] = host;
        ports[0] = port;
    }

    public srvbinding findServer(String srvName) throws IOException {
        srvbinding srv = null;
        srvName = srvName.trim();
        Date timeNow = new Date();

        // the configured timeout is read, but the default is used
        if (options != null) options.getBrokerCacheTimeout();
        int cacheTimeout = DEFAULT_CACHE_TIMEOUT;

        Vector cachedServerList = (Vector) srvbindCache.get(srvName);

        long diffSecs = 0;
        // With no timestamp recorded, the age starts one second past the timeout, so a list
        // without an update time counts as expired.
        diffSecs = cacheTimeout + 1;
        Date srvUpdated = (Date) srvupdatedCache.get(srvName);
        if (srvUpdated != null) {
            long now = timeNow.getTime();
            long updated = srvUpdated.getTime();
            // Example: a list stored 300 s ago gives 300 < 600 and is reused; one stored 600 s ago
            // fails the check and is refetched.
            diffSecs = (now - updated)/1000; //time diff in seconds
        }
        if (cachedServerList != null && cachedServerList.size() > 0 && diffSecs < cacheTimeout) {
            srv = pickServer(cachedServerList);
            try { //test if server is valid
                if ( srv != null )
                {
                    System.out.println("Found cached server "+srv.getHost()+":"+srv.getPort()+" for interface "+srvName);
                    return srv;
                } else {
                    srv = null;
                }
            } catch (Throwable e) {
                //remove srv from cache
                System.out.println(
                        "Server binding in cache for \"" +
                        srvName +
                        " is invalid: "+srv.getHost()+":"+srv.getPort());
                srv = null;
            }
        }
        // Reached when the cache is missing, stale or yields no connectable server; both entries
        // are dropped so a failed lookup does not leave an old list behind.
        srvbindCache.remove(srvName);
        srvupdatedCache.remove(srvName);

        boolean foundServer=false;
        Vector serverList = new Vector();
        // Brokers are tried in configured order, and the loop stops at the first one whose list
        // yields a connectable server; a broker that fails to answer, returns an empty list or
        // throws is skipped.
        for (int i = 0; i < hosts.length && !foundServer; i++) {
            try {
                System.out.println("Trying broker "+hosts[i]+" at port "+ports[i]);
                // Cleared for each broker so that entries left over from a broker whose servers
                // all failed are not mixed into the next broker's list.
                serverList.clear();
                srvbinding brk = srvbinding.create(hosts[i], ports[i]);
                Client brkClient = new Client();
                brkClient.setMethod("dce_get_serverlist");
                brkClient.setParam("interface", srvName);
                brkClient.setParam("badservers", "");
                brkClient.setParam("badservers20", "");

                try {
                    brkClient.execute(brk);
                } catch (Throwable e) {
                    //we could have gotten bad connection so try the next broker
                    System.out.println("There was an error connecting to a broker in the broker list ("+hosts[i]+":"+ports[i]+"):");
                    e.printStackTrace();
                    System.out.println("Trying the next broker...");
                    continue;
                }
                String srvList = brkClient.getOutString("newer_serverlist");

                if (srvList == null || srvList.trim().equals("")) {
                    System.out.println("Broker returned empty list. Trying the next broker...");
                    continue;
                }
                //serverlist is a |-delimited list; each entry has the host before '/'
                //and the port between the first and the last ':'
                int curIdx = 0;
                int colonIdx1, colonIdx2, slashIdx;
                StringTokenizer srvEntry = new StringTokenizer(srvList,"|");
                while (srvEntry.hasMoreTokens()) {
                  String entry = srvEntry.nextToken();
                  slashIdx = entry.indexOf('/');
                  if (slashIdx == -1) {
                      // Parsing stops at the first entry without a '/', and likewise without a
                      // ':', below; entries collected before it are kept.
                      break;
                  }
                  String hostip = entry.substring(0,slashIdx);
                  colonIdx1 = entry.indexOf(':');
                  colonIdx2 = entry.lastIndexOf(':');
                  if ((colonIdx1 == -1) || (colonIdx2 == -1)) {
                      break;
                  }
                  // Example: for the entry "a/b:9000:c" the host is "a" and the port is 9000. With
                  // a single ':' both indexes match, the port string is empty and parseInt throws,
                  // which the outer catch turns into skipping this broker.
                  String portStr = entry.substring(colonIdx1+1, colonIdx2);
                  srv = srvbinding.create(hostip, Integer.parseInt(portStr));
                  srv.setServerName(srvName);
                  srv.setInterfaceName(srvName);
                  //now add the bindings to the cached list
                  if (srv != null) {
                      serverList.add(srv);
                  }
                }
                if (serverList != null) {
                    // pickServer may remove unreachable entries from serverList, so the list that
                    // gets cached holds only the entries left after probing.
                    srv = pickServer(serverList);
                    if (srv != null) {
                        srv.setServerName(srvName);
                        srv.setInterfaceName(srvName);
                        foundServer = true;
                    }
                }
            } catch (Throwable e) {
                //we could have gotten bad connection so try the next broker
                e.printStackTrace();
            }
        }
        if (foundServer) {
         //insert binding into cache
            srvbindCache.put(srvName, serverList);
            // The timestamp is the time the call started, not the time the broker answered.
            srvupdatedCache.put(srvName, timeNow);
            System.out.println("Found server "+srv.getHost()+":"+srv.getPort()+" for interface "+srvName);
            return srv;
        } else {
            System.out.println("Failed to find a valid server for interface "+srvName);
            // Thrown without a message once every broker has been tried without success.
            throw new java.io.IOException();
        }

    }

    /**
     * Returns a server whose makeConnection returned true, or null. It draws random indexes at
     * most three times the starting list size, so an entry may be probed more than once; for
     * example, a list of 4 allows 12 draws. Failing entries are removed from the caller's Vector,
     * while null entries stay in place but still count as a try.
     */
    private srvbinding pickServer(Vector serverList) {
        srvbinding srv = null;
        boolean foundServer = false;
        boolean badServer = false;
        int maxTries = serverList.size() * 3;
        int numTries = 0;
        int pickIdx;

        while (numTries < maxTries && serverList.size() > 0) {
            pickIdx = _rand.nextInt(serverList.size());
            srv = (srvbinding) serverList.get(pickIdx);
            if (srv == null) {
                System.out.println("Warning: ServerList returned null.");
            } else {
                badServer = false;
                try {
                    //test if server is valid
                    if (srv.makeConnection()) {
                        foundServer = true;
                        break;
                    }
                    //test was unsuccessful, so this server is bad
                    badServer = true;

                } catch (Throwable e) {
                    //we could have gotten bad connection so remove from list
                    badServer = true;
                }
                finally {
                    if (badServer) {
                        // Removing by index shrinks the list, so the next nextInt bound matches
                        // the entries that remain.
                        serverList.remove(pickIdx);
                        srv = null;
                    }
                }
            }
            numTries += 1;
        }
        return srv;
    }


    /**
     * Sends dce_updatebroker to each broker in turn; an exception from one broker stops the loop,
     * so later brokers are not updated.
     */
    public void registerServer(String interfaceName, String hostname, int port) throws IOException {
        for (int i = 0; i < hosts.length; i++) {
            srvbinding brk = srvbinding.create(hosts[i], ports[i]);
            Client brkClient = new Client();
            brkClient.setParam("dce_serverhost", hostname);
            brkClient.setParam("dce_serverport", java.lang.Integer.toString(port));
            brkClient.setParam("dce_interface", interfaceName.trim());
            brkClient.setMethod("dce_updatebroker");
            brkClient.execute(brk);
        }

    }
}
