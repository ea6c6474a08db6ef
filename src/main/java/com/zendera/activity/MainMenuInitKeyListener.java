package com.zendera.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

// 初始化菜单对话框按键监听
final class MainMenuInitKeyListener implements DialogInterface.OnKeyListener {
    final MainActivity activity;

    MainMenuInitKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {

            //重新初始化菜单数据
            activity.showLoadingDialog("正在初始化菜单...");
            activity.dataLoader.loadMainMenu();
        }
        return false;
    }
}
