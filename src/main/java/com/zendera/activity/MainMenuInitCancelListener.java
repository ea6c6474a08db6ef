/*
 * When the menu dialog is cancelled, shows a loading dialog and asks the data loader to fetch the
 * main menu again.
 */
package com.zendera.activity;

import android.content.DialogInterface;

//取消菜单参数监听
final class MainMenuInitCancelListener implements DialogInterface.OnCancelListener {
    final MainActivity activity;

    MainMenuInitCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        //重新初始化菜单数据
        activity.showLoadingDialog("正在初始化菜单...");
        activity.dataLoader.loadMainMenu();
    }
}
