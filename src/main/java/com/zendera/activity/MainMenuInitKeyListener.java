package com.zendera.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

// 初始化菜单对话框按键监听
final class MainMenuInitKeyListener implements DialogInterface.OnKeyListener {
    /**
     * Back handling for the menu-init dialog.
     */
    final MainActivity activity;

    MainMenuInitKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // A dialog that may be cancelled closes on back itself, and its cancel listener
            // loads the menu once.
            if (1 != activity.updateInfo.order) {
                return false;
            }
            // Key down is consumed without action, so one press reloads once, on key up.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                return true;
            }

            //重新初始化菜单数据
            activity.showLoadingDialog("正在初始化菜单...");
            activity.dataLoader.loadMainMenu();
            return true;
        }
        // Other keys keep default handling.
        return false;
    }
}
