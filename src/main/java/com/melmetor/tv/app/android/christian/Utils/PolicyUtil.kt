package com.melmetor.tv.app.android.christian.Utils

/**
 * Maps an account ID to its policy key through a fixed table.
 */
class PolicyUtil {
    companion object {
        /**
         * A new map is built on every call. An ID that is not in the table returns null.
         */
        fun getBCPolicyKey(accoundID: String): String? {
            return mapOf(
                "YOUR_BC_ACCOUNT_ID_1" to "YOUR_BC_POLICY_KEY_1",
                "YOUR_BC_ACCOUNT_ID_2" to "YOUR_BC_POLICY_KEY_2",
                "YOUR_BC_ACCOUNT_ID_1" to "YOUR_BC_POLICY_KEY_1",
                "YOUR_BC_ACCOUNT_ID_2" to "YOUR_BC_POLICY_KEY_2",
                "YOUR_BC_ACCOUNT_ID_3" to "YOUR_BC_POLICY_KEY_3",
                "YOUR_BC_ACCOUNT_ID_4" to "YOUR_BC_POLICY_KEY_4",
                "YOUR_BC_ACCOUNT_ID_5" to "YOUR_BC_POLICY_KEY_5"
            )[accoundID]
        }
    }
}
