package com.talmerix.cloudproperty;

import android.content.Context;

import com.talmerix.cloudproperty.common.utils.PreferencesUtils;

import org.robolectric.RuntimeEnvironment;

/**
 * The older screens' logged-in staff member: 李四 (1002), as the old login stores the user, in the given community.
 */
public final class StaffLogin {

    private StaffLogin() {
    }

    /**
     * The user fields are written into the preferences as plain strings; only the small community
     * code differs between calls.
     */
    public static void signIn(String smallCommunityCode) {
        Context c = RuntimeEnvironment.getApplication();
        String[][] user = {{"userId", "1002"}, {"userAccount", "lisi"}, {"userName", "李四"}, {"companyUserId", "2001"},
                {"communityCode", "C001"}, {"smallCommunityCode", smallCommunityCode}};
        for (String[] kv : user) {
            PreferencesUtils.putString(c, kv[0], kv[1]);
        }
    }
}
