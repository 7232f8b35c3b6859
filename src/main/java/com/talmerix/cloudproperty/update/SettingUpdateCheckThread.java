/*
 * Manual update check: passes null as the parent's service, then runs check with its own service
 * and showLatest true, so an up-to-date result still gives a toast.
 */
package com.talmerix.cloudproperty.update;

import android.content.Context;

/**
 * 设置中手动检查更新：与自动检查相同，已是最新版本时也提示
 */
public class SettingUpdateCheckThread extends UpdateCheckThread {

    private final UpdateAppServiceAboutUs service;

    public SettingUpdateCheckThread(UpdateAppServiceAboutUs service, Context context) {
        super(null, context);
        this.service = service;
    }

    @Override
    public void run() {
        check(service, service.downloadText(versionUrl()), true);
    }
}
