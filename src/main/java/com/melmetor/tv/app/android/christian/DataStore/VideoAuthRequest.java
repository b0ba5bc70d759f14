package com.melmetor.tv.app.android.christian.DataStore;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.melmetor.tv.app.android.christian.CBNFamily;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link AsyncTask} to request authorization to play a video from the video library
 */
public class VideoAuthRequest extends AsyncTask<Void, Void, Void> {
    /**
     * The returned value when authorization for viewing a video has been denied
     */
    public static final int NO_ACCESS = -1;

    /**
     * The returned value when authorization for viewing a video has been granted
     */
    public static final int HAS_ACCESS = 0;

    private ResultReceiver resultReceiver;
    private String contactId;
    private String authToken;
    private String itemSku = "";
    private String brightcoveAccount = "";
    private String countryCode = "US";

    /**
     * Initializes a new instance of {@link VideoAuthRequest}.
     * @param receiver the object to notify of the video authorization results.
     * @param contactId the Key Code identifying the user.
     * @param auth the user's authorization token with the account portal.
     * @param videoDataElement the video for which authorization to watch is desired.
     * @param countryCode the 2-letter code representing the user's country.
     */
    public VideoAuthRequest(ResultReceiver receiver, String contactId, String auth,
                            VideoDataElement videoDataElement, String countryCode) {
        // videoDataElement must not be null, because sku and bc_account are read from it
        // immediately.
        resultReceiver = receiver;
        this.contactId = contactId;
        authToken = auth;
        itemSku = videoDataElement.sku;
        brightcoveAccount = videoDataElement.bc_account;
        this.countryCode = countryCode;
    }

    /**
     * Initializes a new instance of {@link VideoAuthRequest}.
     * @param receiver the object to notify of the video authorization results.
     * @param contactId the Key Code identifying the user.
     * @param auth the user's authorization token with the account portal.
     * @param sku key that identifies the video on the service's servers.
     * @param accountNumber key that identifies the video on the Brightcove servers.
     * @param countryCode the 2-letter code representing the user's country.
     */
    public VideoAuthRequest(ResultReceiver receiver, String contactId, String auth, String sku,
                            String accountNumber, String countryCode) {
        resultReceiver = receiver;
        this.contactId = contactId;
        authToken = auth;
        itemSku = sku;
        brightcoveAccount = accountNumber;
        this.countryCode = countryCode;
    }

    /**
     * Runs off the main thread and sends exactly one result. On success it sends HAS_ACCESS with a
     * "videoId" bundle. On every other outcome it sends NO_ACCESS with an empty bundle.
     */
    @Override
    protected Void doInBackground(Void... args) {
        boolean hasAccess = false;

        // The arguments are inserted with %s exactly as given, with no URL encoding, so they must
        // already be safe in a query string. A null argument becomes the text "null".
        String finalUrl = String.format(CBNFamily.SERVICES_HOST + "/feeds/video/svod/entitlement_v2.aspx?lang=en&device_id=tvOS&token=YOUR_PARTNER_TOKEN&vid=3&contact_id=%s&auth=%s&op=getvideo&sku=%s&bcaccount=%s&country=%s",
                contactId, authToken, itemSku, brightcoveAccount, countryCode);

        HttpsURLConnection connection = null;
        // Stays 0 if opening the connection throws. The HTTP_OK branch is then skipped and
        // NO_ACCESS is sent.
        int responseCode = 0;

        try {
            connection = (HttpsURLConnection) new URL(finalUrl).openConnection();
            // getResponseCode is the call that actually sends the request and waits for the status
            // line.
            responseCode = connection.getResponseCode();
        } catch (IOException e) {
            Log.e(CBNFamily.PACKAGE_NAME, String.format("Unable to open request for video authorization: %s", e.getMessage()));
        }

        if(responseCode == HttpsURLConnection.HTTP_OK) {
            try {
                byte[] data = new byte[0];
                byte[] buffer = new byte[1024];
                // The whole body is collected into one array that grows by each chunk. For
                // example, reads of 1024, 1024 and 300 bytes end with a 2348-byte array.
                InputStream inputStream = connection.getInputStream();
                int numBytesRead = 0;

                // Read until the end of the input stream is signaled
                while (numBytesRead > -1) {
                    numBytesRead = inputStream.read(buffer);

                    if (numBytesRead > 0) {
                        // Resize the byte array to hold the data
                        byte[] tempArray = new byte[data.length + numBytesRead];
                        System.arraycopy(data, 0, tempArray, 0, data.length);
                        System.arraycopy(buffer, 0, tempArray, data.length, numBytesRead);

                        // Use the new, larger array
                        data = tempArray;
                    }
                }

                // Decoded with the platform default charset, which is UTF-8 on Android.
                String body = new String(data).trim();
                JSONObject jsonResponse = new JSONObject(body);
                // getJSONObject and getString throw JSONException when a key is missing. That
                // lands in the catch below and the result is NO_ACCESS.
                String response = jsonResponse.getJSONObject("result").getString("response");
                String type = jsonResponse.getJSONObject("result").getJSONObject("value").getString("type");

                // Access requires both a "success" response and a "VIDEO" type. Any other
                // combination falls through to NO_ACCESS.
                if (response.equals("success") && type.equals("VIDEO")) {
                    // Extract the Brightcove video identifier from the response
                    String brightcoveId = jsonResponse.getJSONObject("result").getJSONObject("value").getString("video_id");
                    Bundle bundle = new Bundle();
                    bundle.putString("videoId", brightcoveId);
                    resultReceiver.send(HAS_ACCESS, bundle);
                    hasAccess = true;
                }
            } catch (IOException e) {
                Log.e(CBNFamily.PACKAGE_NAME, String.format("Unable to read the response from the video authorization service: %s", e.getMessage()));
            } catch (JSONException e) {
                Log.e(CBNFamily.PACKAGE_NAME, String.format("Unable to parse the JSON response from the video authorization service: %s", e.getMessage()));
            }
        }

        // The connection is null when openConnection threw.
        if(connection != null) {
            connection.disconnect();
        }

        // Catches every failure path: the request could not open, the status was not 200, reading
        // or parsing failed, or the response did not grant a video.
        if(!hasAccess) {
            resultReceiver.send(NO_ACCESS, Bundle.EMPTY);
        }

        return null;
    }
}
