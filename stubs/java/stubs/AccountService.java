package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the account service (MyCBN, CBNFamily.ACCOUNT_SERVICE_HOST): sign in, register, password reset and
 * email confirmation, each a POST of a JSON body, answered from Accounts. Every answer is 200 with
 * {"status":"success",...} or {"status":"error","error":"<message>"}.
 */
public class AccountService {
    private static final String PATH = "/custom/api/loginservices/member/";

    static void register(HttpsServer server) {
        StubServer.context(server, PATH + "authenticate.php", exchange -> {
            JsonObject body = body(exchange);
            String email = field(body, "email");
            String password = field(body, "password");
            if (email.isBlank() || password.isBlank()) {
                error(exchange, "Please enter your email and password.");
                return;
            }
            Accounts.Account account = Accounts.find(email);
            if (account == null || !account.password.equals(password)) {
                error(exchange, "Invalid email or password.");
                return;
            }
            JsonObject answer = status("success");
            answer.addProperty("contact_id", account.contactId);
            answer.addProperty("cbn_auth_token", Accounts.startSession(account.contactId));
            answer.addProperty("display_name", account.name);
            answer.addProperty("cbn_user_preferences_token", UUID.randomUUID().toString());
            StubServer.respond(exchange, 200, "application/json", answer.toString());
        });
        StubServer.context(server, PATH + "register.php", exchange -> {
            JsonObject body = body(exchange);
            String email = field(body, "email");
            String password = field(body, "password");
            String username = field(body, "username");
            if (email.isBlank() || password.isBlank() || username.isBlank())
                error(exchange, "Please enter your email, password and name.");
            else if (Accounts.register(email, password, username) == null)
                error(exchange, "An account with this email already exists.");
            else
                StubServer.respond(exchange, 200, "application/json", status("success").toString());
        });
        StubServer.context(server, PATH + "password_reset.php", AccountService::knownEmail);
        StubServer.context(server, PATH + "confirm_email.php", AccountService::knownEmail);
    }

    /** Password reset and email confirmation: success for a registered email. */
    private static void knownEmail(HttpExchange exchange) throws IOException {
        JsonObject body = body(exchange);
        if (Accounts.find(field(body, "email")) == null)
            error(exchange, "No account was found for this email.");
        else
            StubServer.respond(exchange, 200, "application/json", status("success").toString());
    }

    /** @return the POSTed JSON object */
    private static JsonObject body(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static String field(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject status(String status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }

    private static void error(HttpExchange exchange, String message) throws IOException {
        JsonObject answer = status("error");
        answer.addProperty("error", message);
        StubServer.respond(exchange, 200, "application/json", answer.toString());
    }
}
