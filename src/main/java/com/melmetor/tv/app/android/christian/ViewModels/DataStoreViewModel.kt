/*
 * Exposes the shared DataStore singleton to the UI and stores a signed-in user's auth token and
 * contact ID in it.
 */
package com.melmetor.tv.app.android.christian.ViewModels

import androidx.lifecycle.ViewModel
import com.melmetor.tv.app.android.christian.DataStore.DataStore
import com.melmetor.tv.app.android.christian.MyCBNLoginServices.MyCBNUser

class DataStoreViewModel : ViewModel() {
    var dataStore: DataStore = DataStore.getInstance()


    fun getDataStoreWithUser(myCBNUser: MyCBNUser): DataStore {
        return DataStore.setUserAuthValues(myCBNUser.authToken, myCBNUser.contactID)
    }
}
