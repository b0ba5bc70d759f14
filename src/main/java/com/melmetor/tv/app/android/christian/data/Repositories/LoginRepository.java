/*
 * Calls the pairing service through one Retrofit interface: each method starts an asynchronous
 * call and returns a fresh MutableLiveData that the callback fills once. The pairing code and
 * unlink answers pass through VideoRepository.into, which posts the raw body or null. The pairing
 * status answer becomes a MyCBNUser when the code is linked. Every request carries the same
 * partner token.
 */
package com.melmetor.tv.app.android.christian.data.Repositories;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.melmetor.tv.app.android.christian.CBNFamily;
import com.melmetor.tv.app.android.christian.MyCBNLoginServices.MyCBNUser;
import com.melmetor.tv.app.android.christian.data.Retrofit.APIInterface;
import com.melmetor.tv.app.android.christian.data.model.RequestResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Pairs the TV with an account: a code to enter on the web, then the account once the code is linked.
 */
public class LoginRepository {
    private static final String PARTNER_TOKEN = "YOUR_PARTNER_TOKEN";

    /**
     * Built once per repository with a Gson converter, so bodies typed as Object arrive as Gson's
     * generic maps and lists.
     */
    private final APIInterface api = new Retrofit.Builder()
            .baseUrl(CBNFamily.SERVICES_HOST + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(APIInterface.class);

    public MutableLiveData<Object> getPairingCode(String deviceId) {
        MutableLiveData<Object> code = new MutableLiveData<>();
        api.getLoginPairingCodeInt(deviceId, PARTNER_TOKEN).enqueue(VideoRepository.into(code));
        return code;
    }

    /**
     * @return the account the code is linked to, or null while it is not linked
     */
    public MutableLiveData<MyCBNUser> getPairingStatus(String deviceId, String loginCode) {
        MutableLiveData<MyCBNUser> user = new MutableLiveData<>();
        api.getPairingStatus(deviceId, loginCode, PARTNER_TOKEN).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                MyCBNUser linked = null;
                if (response.body() != null) {
                    Gson gson = new Gson();
                    // Round-trips the generic body through a JSON tree so it can be read as a
                    // RequestResponse.
                    RequestResponse status = gson.fromJson(gson.toJsonTree(response.body()), RequestResponse.class);
                    // A contact id above zero marks a linked code; zero or below, like an empty
                    // body, leaves linked null.
                    if (status.getContact_id() > 0) {
                        // The cast to long writes the id as a whole number.
                        linked = new MyCBNUser(String.valueOf((long) status.getContact_id()), status.getCbn_auth(),
                                status.getName(), status.getAuth());
                    }
                }
                user.postValue(linked);
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e(CBNFamily.PACKAGE_NAME, "Pairing service error: " + t);
                // Failures also post null, so observers cannot tell an error from a code that is
                // not yet linked.
                user.postValue(null);
            }
        });
        return user;
    }

    public MutableLiveData<Object> unlinkPairing(String deviceId, String contactId, String authToken) {
        MutableLiveData<Object> result = new MutableLiveData<>();
        api.unLink(deviceId, contactId, authToken, PARTNER_TOKEN).enqueue(VideoRepository.into(result));
        return result;
    }
}
