package stubs;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The stand-ins' shared record of accounts: who is signed in with which token, and what each account has bought.
 * Nothing is bought unless a test's own call grants it.
 */
public class Accounts {
    private static final Map<String, String> sessions = new HashMap<>();
    private static final Map<String, Set<String>> purchases = new HashMap<>();

    static synchronized void startSession(String contactId, String authToken) {
        sessions.put(contactId, authToken);
    }

    static synchronized boolean signedIn(String contactId, String authToken) {
        return contactId != null && authToken != null && authToken.equals(sessions.get(contactId));
    }

    /** For tests: the account now holds this SKU (a membership or a purchase). */
    public static synchronized void grant(String contactId, String sku) {
        purchases.computeIfAbsent(contactId, k -> new HashSet<>()).add(sku);
    }

    static synchronized boolean owns(String contactId, String sku) {
        return sku != null && !sku.isEmpty() && purchases.getOrDefault(contactId, new HashSet<>()).contains(sku);
    }

    /** For tests: forget every session and purchase. */
    public static synchronized void reset() {
        sessions.clear();
        purchases.clear();
    }
}
