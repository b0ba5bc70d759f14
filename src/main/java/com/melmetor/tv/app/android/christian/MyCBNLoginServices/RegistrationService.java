/*
 * Registers an account by posting email, password and user name as JSON to the account host's
 * register endpoint on an AsyncTask background thread. The outcome goes back through the
 * ResultReceiver. SUCCESS comes with an empty bundle when the reply's "status" is "success". ERROR
 * carries the server's "error" text under KEY_ERROR for any other status. ERROR comes with an
 * empty bundle when the connection, the HTTP code, the read or the JSON parse fails. One result is
 * sent on each path.
 */
package com.melmetor.tv.app.android.christian.MyCBNLoginServices;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.melmetor.tv.app.android.christian.CBNFamily;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationService extends AsyncTask<Void, Void, Void> {
    /**
     * Result codes passed to ResultReceiver.send; KEY_ERROR names the bundle entry that holds the
     * server's error message.
     */
    public static final int SUCCESS = 0;
    public static final int ERROR = -1;
    public static final String KEY_ERROR = "error";

    private ResultReceiver resultReceiver;
    private String email;
    private String password;
    private String userName;

    /**
     * All three strings are only copied here; nothing is sent until the task is executed and
     * doInBackground runs.
     */
    public RegistrationService(String email, String password, String userName, ResultReceiver receiver) {
        this.resultReceiver = receiver;
        this.email = email;
        this.password = password;
        this.userName = userName;
    }

    // Simple class to hold the registration payload data members as they are posted to the server. We
    // create an instance of the object, fill in the relevant data members and it then is converted
    // to a JSON object which is then posted to the server
    private class RegistrationPayload {
        /**
         * Gson takes each JSON key from the field name, so the body uses "username" in lower case
         * while the constructor's parameter is userName.
         */
        String email = "";
        String password = "";
        String username = "";
        /**
         * These final fields are sent unchanged with every registration request alongside the
         * user's values.
         */
        final String location = "CBN Family App - androidTV - Login Screen";
        final String appname = "CBN Family App - androidTV";
        final String campaign = "044754";
    }

    @Override
    protected Void doInBackground(Void... params) {
        boolean isGoodReply = false;
        HttpsURLConnection conn = null;
        // Remains 0 if any step of opening or sending the request throws, so the response block
        // below is skipped.
        int httpResponse = 0;

        try {
            URL url = new URL(CBNFamily.ACCOUNT_SERVICE_HOST + "/custom/api/loginservices/member/register.php");
            conn = (HttpsURLConnection) url.openConnection();
            // Enabling output makes the connection send the body written below as a POST.
            conn.setDoOutput(true);

            RegistrationPayload reg = new RegistrationPayload();
            reg.email = email;
            reg.password = password;
            reg.username = userName;

            String postdata = new Gson().toJson(reg);
            conn.setRequestProperty("Content-Type", "application/json");

            conn.getOutputStream().write(postdata.getBytes());

            // This will trigger the sending of the POST request to the server
            httpResponse = conn.getResponseCode();
        } catch (IOException ex) {
            Log.e(CBNFamily.PACKAGE_NAME, String.format("Unable to open request for the myCBN registration service: %s", ex.getMessage()));
        }

        // Any status other than 200, including error codes that may carry a JSON body, ends in the
        // generic empty-bundle error.
        if (httpResponse == HttpsURLConnection.HTTP_OK) {
            try {
                byte[] jsonResponse = {};
                byte[] inBuffer = new byte[1024];
                int len = 0;
                InputStream is = conn.getInputStream();

                // Grows the result array by each chunk read until read returns -1; a 2100-byte
                // reply read as 1024, 1024 and 52 ends as one 2100-byte array.
                while (len > -1) {
                    len = is.read(inBuffer);
                    if (len > 0) {
                        byte[] data = new byte[jsonResponse.length + len];
                        System.arraycopy(jsonResponse, 0, data, 0, jsonResponse.length);
                        System.arraycopy(inBuffer, 0, data, jsonResponse.length, len);
                        jsonResponse = data;
                    }
                }

                // trim drops surrounding whitespace or newlines so JSONObject sees the object as
                // the whole text.
                String jsonStr = new String(jsonResponse).trim();

                JSONObject json = new JSONObject(jsonStr);
                if (json.getString("status").equals("success")) {
                    resultReceiver.send(SUCCESS, Bundle.EMPTY);
                } else {
                    // A missing "error" key throws JSONException here, which leaves isGoodReply
                    // false and sends the generic error instead.
                    String errorMessage = json.getString("error");
                    Bundle resultsBundle = new Bundle();
                    resultsBundle.putString(KEY_ERROR, errorMessage);
                    resultReceiver.send(ERROR, resultsBundle);
                }

                // Set only after a specific result has been sent, so the check below never sends a
                // second one.
                isGoodReply = true;
            } catch (IOException ex) {
                Log.e(CBNFamily.PACKAGE_NAME, String.format("Unable to read the response from the myCBN registration service: %s", ex.getMessage()));
            } catch (JSONException ex) {
                Log.e(CBNFamily.PACKAGE_NAME, String.format("Unable to parse the JSON response from the myCBN registration service: %s", ex.getMessage()));
            }
        }

        // conn is null only if openConnection was never reached; otherwise it is released before
        // any generic error goes out.
        if (conn != null) {
            conn.disconnect();
        }

        if (!isGoodReply) {
            resultReceiver.send(ERROR, Bundle.EMPTY);
        }

        return null;
    }
}
