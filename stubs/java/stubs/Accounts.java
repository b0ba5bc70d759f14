package stubs;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The stand-ins' shared record of accounts: who they are, who is signed in with which token, and what each account
 * has bought. Nothing is bought unless a test's own call grants it.
 */
public class Accounts {
    static class Account {
        final String contactId;
        final String email;
        final String password;
        final String name;

        Account(String contactId, String email, String password, String name) {
            this.contactId = contactId;
            this.email = email;
            this.password = password;
            this.name = name;
        }
    }

    private static final Map<String, Account> byEmail = new HashMap<>();
    private static final Map<String, String> sessions = new HashMap<>();
    private static final Map<String, Set<String>> purchases = new HashMap<>();
    private static int nextContactId = 1000001;

    /** @return the new account, or null if the email is taken */
    static synchronized Account register(String email, String password, String name) {
        if (email == null || byEmail.containsKey(email.toLowerCase()))
            return null;
        Account account = new Account(String.valueOf(nextContactId++), email, password, name);
        byEmail.put(email.toLowerCase(), account);
        return account;
    }

    static synchronized Account find(String email) {
        return email == null ? null : byEmail.get(email.toLowerCase());
    }

    static synchronized Account byContactId(String contactId) {
        for (Account account : byEmail.values())
            if (account.contactId.equals(contactId))
                return account;
        return null;
    }

    /** @return a new auth token for the account */
    static synchronized String startSession(String contactId) {
        String token = UUID.randomUUID().toString();
        sessions.put(contactId, token);
        return token;
    }

    static synchronized void endSession(String contactId) {
        sessions.remove(contactId);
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

    /** For tests: an account, signed in. @return {contactId, authToken} */
    public static String[] signedInAccount(String email, String password, String name) {
        Account account = register(email, password, name);
        if (account == null)
            account = find(email);
        return new String[]{account.contactId, startSession(account.contactId)};
    }

    /** For tests: forget every account, session and purchase. */
    public static synchronized void reset() {
        byEmail.clear();
        sessions.clear();
        purchases.clear();
    }
}
