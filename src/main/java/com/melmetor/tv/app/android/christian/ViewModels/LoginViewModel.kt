/*
 * Passes device pairing requests to one LoginRepository: getting a pairing code for a device ID,
 * checking whether that code is linked (which yields the user), and unlinking a device. Each call
 * returns the repository's LiveData for the UI to observe.
 */
package com.melmetor.tv.app.android.christian.ViewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melmetor.tv.app.android.christian.MyCBNLoginServices.MyCBNUser
import com.melmetor.tv.app.android.christian.data.Repositories.LoginRepository

class LoginViewModel : ViewModel() {
    var loginRepository: LoginRepository = LoginRepository()

    fun getPairingCode(deviceID: String): MutableLiveData<Any?> {
        return loginRepository.getPairingCode(deviceID)
    }

    fun getCheckPairingCodeResponse(
        deviceID: String,
        loginCode: String
    ): MutableLiveData<MyCBNUser?> {
        return loginRepository.getPairingStatus(deviceID, loginCode)
    }

    fun unPair(deviceID: String, contactID: String, authToken: String): MutableLiveData<Any?> {
        return loginRepository.unlinkPairing(deviceID, contactID, authToken)
    }
}
