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

/**
 * Authenticates an email and password against the login endpoint on a background thread. The
 * receiver always gets exactly one result: SUCCESS with a MyCBNUser under KEY_MYCBN_USER, ERROR
 * with the server's message under KEY_ERROR, or ERROR with an empty bundle.
 */
public class LoginService extends AsyncTask<Void, Void, Void> {
    // Simple class to hold the authentication payload data members as they are posted to the server. We
    // create an instance of the object, fill in the relevant data members and it then is converted
    // to a JSON object which is then posted to the server
    private class AuthenticationPayload {
        String email = "";
        String password = "";
        /**
         * Gson sends these fixed values with every request, and each field name becomes a JSON
         * key, so renaming a field changes what the server receives.
         */
        final String location = "CBN Family App - androidTV - Login Screen";
        final String appname = "CBN Family App - androidTV";
        final String campaign = "044754";
    }

    public static final int SUCCESS = 0;
    public static final int ERROR = -1;
    public static final String KEY_ERROR = "error";
    public static final String KEY_MYCBN_USER = "myCBNUser";

    private ResultReceiver resultReceiver;
    private String email;
    private String password;

    @Override
    protected Void doInBackground(Void... params) {
        boolean isGoodReply = false;
        HttpsURLConnection conn = null;
        // Stays 0 if opening or writing the request throws, which skips the read below and leads
        // to the generic error.
        int httpResponse = 0;

        try {
            URL url = new URL(CBNFamily.ACCOUNT_SERVICE_HOST + "/custom/api/loginservices/member/authenticate.php");
            conn = (HttpsURLConnection) url.openConnection();
            conn.setDoOutput(true);

            AuthenticationPayload auth = new AuthenticationPayload();
            auth.email = email;
            auth.password = password;

            String postdata = new Gson().toJson(auth);
            conn.setRequestProperty("Content-Type", "application/json");

            conn.getOutputStream().write(postdata.getBytes());

            // This will trigger the sending of the POST request to the server
            httpResponse = conn.getResponseCode();
        } catch (IOException ex) {
            Log.e(CBNFamily.PACKAGE_NAME, String.format("Unable to open request for myCBN login service: %s", ex.getMessage()));
        }

        // If we get a good response from the server, then we read the input stream and get the
        // results, which is a JSON object that we can parse for the id and token string values.
        // These values will then populate our MyCBNUser object. We send the results back
        // OR we send back an error message in the event of any kind of problem
        if (httpResponse == HttpsURLConnection.HTTP_OK) {
            try {
                byte[] jsonResponse = {};
                byte[] inBuffer = new byte[1024];
                int len = 0;
                InputStream is = conn.getInputStream();

                // read returns -1 at end of stream and a zero length read is skipped. Each chunk
                // is appended by copying into a larger array, so a 1500 byte reply read as 1024
                // then 476 bytes ends as one 1500 byte array.
                while (len > -1) {
                    len = is.read(inBuffer);
                    if (len > 0) {
                        byte[] data = new byte[jsonResponse.length + len];
                        System.arraycopy(jsonResponse, 0, data, 0, jsonResponse.length);
                        System.arraycopy(inBuffer, 0, data, jsonResponse.length, len);
                        jsonResponse = data;
                    }
                }

                String jsonStr = new String(jsonResponse).trim();

                // An empty or non-JSON body throws JSONException here, which also ends in the
                // generic error.
                JSONObject json = new JSONObject(jsonStr);
                if (json.getString("status").equals("success")) {
                    // All four keys are required. If one is missing, getString throws before
                    // anything is sent, so the caller gets the generic error and never a partly
                    // filled user.
                    MyCBNUser currentUser = new MyCBNUser(
                            json.getString("contact_id"),
                            json.getString("cbn_auth_token"),
                            json.getString("display_name"),
                            json.getString("cbn_user_preferences_token"));
                    Bundle resultsBundle = new Bundle();
                    resultsBundle.putSerializable(KEY_MYCBN_USER, currentUser);
                    resultReceiver.send(SUCCESS, resultsBundle);
                } else {
                    String errorMessage = json.getString("error");
                    Bundle resultsBundle = new Bundle();
                    resultsBundle.putString(KEY_ERROR, errorMessage);
                    resultReceiver.send(ERROR, resultsBundle);
                }

                isGoodReply = true;
            } catch (IOException ex) {
                Log.e(CBNFamily.PACKAGE_NAME, String.format("Unable to read the response from the myCBN login service: %s", ex.getMessage()));
            } catch (JSONException ex) {
                Log.e(CBNFamily.PACKAGE_NAME, String.format("Unable to parse the JSON response from the myCBN login service: %s", ex.getMessage()));
            }
        }

        // conn is null only when the URL could not be opened. The body has been read by this
        // point.
        if (conn != null) {
            conn.disconnect();
        }

        if (!isGoodReply) {
            // If there was some type of communication error and we didn't send back any kind of
            // errors, we will send back a simple generic error
            resultReceiver.send(ERROR, Bundle.EMPTY);
        }

        return null;
    }

    /**
     * The class constructor. An email and password are required. The result receiver is used to
     * send the results from the user authentication. If successful, then a MyCBNUser object is
     * bundled up and sent back, where as if some error occurs, an error string is sent back.
     *
     * @param email    The email address to use to authenticate the MyCBN user
     * @param password The password to use to authenticate the MyCBN user
     * @param resultReceiver The result receiver to handle any results coming from the server
     */
    public LoginService(String email, String password, ResultReceiver resultReceiver) {
        this.resultReceiver = resultReceiver;
        this.email = email;
        this.password = password;
    }
}
