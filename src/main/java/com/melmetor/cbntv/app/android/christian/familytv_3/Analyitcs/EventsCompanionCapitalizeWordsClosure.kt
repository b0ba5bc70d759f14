package com.melmetor.cbntv.app.android.christian.familytv_3.Analyitcs

import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.intl.Locale

internal object EventsCompanionCapitalizeWordsClosure : (String) -> CharSequence {
    override fun invoke(it: String): CharSequence {
        return it.capitalize(Locale("en"))
    }
}
