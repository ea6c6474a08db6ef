/*
 * Runs account operations for a screen that owns an Android Handler: login, offline input checks,
 * security questions, password reset and change, and file and image upload. Each request method
 * starts a new thread running a task given this object, then returns at once. The network client
 * inherited from BaseControl reports back through the ItemCallback methods. A success stores the
 * reply in the inherited result field and posts a message whose what is the request id; the
 * receiver then reads the reply through getResultMessage or getResultData. A failure posts a
 * mapped failure id with the given string as obj.
 */
package com.zendera.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendera.bean.ExtraDataBean;
import com.zendera.bean.ShopDetailBean;
import com.zendera.callback.ItemCallback;
import com.zendera.json.JsonParser;
import com.zendera.util.Logger;

import java.util.List;

public final class LoginControl extends
        BaseControl implements ItemCallback {

    public static String serverUrl = "https://203.0.113.18:8443/hx/ServiceServlet";
    private Handler handler;
    private Context context;

    public LoginControl(Context context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
        // Registering here sends every reply from netClient to insertItem or setItemName on this
        // instance, which forward it to handler, so handler must already be set before any request
        // is made.
        netClient.setCallback(this);
    }

    /**
     * Only starts a LoginTask on a new thread, so the closing log line runs before the login
     * finishes; the outcome arrives later as a handler message.
     */
    public final void login(String loginName, String password) {
        Logger.debug("LoginControl", "Start login " + " username =" + loginName);
        Thread thread = new Thread(new LoginTask(this, loginName, password));
        thread.start();
        Logger.debug("LoginControl", "End login " + " username =" + loginName);
    }

    /**********************************************************
     * 功能：验证两次密码是否一致
     *********************************************************/
    public static String verifyPassword(String password, String confirm) {
        // Checks run in a fixed order and the first failure sets the message, so emptiness is
        // reported before a mismatch, and a mismatch before length or characters; only input
        // passing all of them keeps "Success".
        String note = "Success";
        Logger.debug("LoginControl", "verifyPassword Start");

        if (password == null || "".equals(password)) {
            note = "密码为空!";
        } else if (confirm == null || "".equals(confirm)) {
            note = "请再次输入密码!";
        } else if (!password.equals(confirm)) {
            note = "两次密码不一致!";
        } else if (!(password.length() >= 6 && password.length() <= 20)) {
            note = "密码为6-20位的数字或字母!";
        } else if (!password.matches("[0-9a-zA-Z]*")) {
            note = "密码中不应该含有特殊字符!";
        } else {
            Logger.debug("LoginControl", "verifyPassword End");
        }

        return note;
    }

    /**********************************************************
     * 功能：验证账号
     *********************************************************/
    public static String verifyUsername(String username) {
        String verify = "Success";
        Logger.debug("LoginControl", "verifyUsername Start.");
        // username must not be null. The trimmed copy is used only for the emptiness test, so the
        // length check counts spaces, and " 12345678901" (12 characters) is rejected.
        String name = username.trim();
        if ("".equals(name)) {
            verify = "账号不能为空!";
        } else if (username.length() != 11) {
            verify = "请输入正确的账号!";
        } else {
            Logger.debug("LoginControl", "Validate username End.");
        }
        return verify;
    }

    public final void requestCheckSetQuestion(int userId) {
        Logger.debug("LoginControl", "Start requestSetPswQuestions.");
        Thread chacekThread = new Thread(new CheckSetQuestionTask(this, userId));
        chacekThread.start();
        Logger.debug("LoginControl", "End requestSetPswQuestions.");

    }

    public final void requestSetPswQuestions(int userId, List list) {
        Logger.debug("LoginControl", "Start requestSetPswQuestions.");
        // list must not be null, since its toString is logged before the task starts.
        Logger.debug("LoginControl", "userID =" + userId + "list =" + list.toString());
        Thread setThread = new Thread(new SetQuestionsTask(this, userId, list));
        setThread.start();
        Logger.debug("LoginControl", "End requestSetPswQuestions.");

    }

    public final void requestFindPswQuestions(String loginName) {
        Logger.debug("LoginControl", "Start getFindPswQuestions. username =" + loginName);
        Thread getQuestionThread = new Thread(new FindPswQuestionTask(this, loginName));
        getQuestionThread.start();
        Logger.debug("LoginControl", "End getFindPswQuestions.");
    }

    public final void requestValidateQuestions(String phone, int id, String question,
                                               String answer) {
        Logger.debug("LoginControl", "Start requestValidateQuestions.");
        Logger.debug("LoginControl", "username =" + phone + " id =" + id
                + " question =" + question);
        Thread validateThread = new Thread(new ValidateQuestionTask(this, phone, id, question, answer));
        validateThread.start();
        Logger.debug("LoginControl", "End requestValidateQuestions.");

    }

    public final void requestResetPassword(String phone, String password) {
        Logger.debug("LoginControl", "Start requestResetPassword.");
        Thread resetPswThread = new Thread(new ResetPasswordTask(this, phone, password));
        resetPswThread.start();
        Logger.debug("LoginControl", "End requestResetPassword.");
    }

    public final void requestChangePassword(String password, String newPassword) {
        Logger.debug("LoginControl", "Start requestChangePassword.");
        new Thread(new ChangePasswordTask(this, password, newPassword)).start();
        Logger.debug("LoginControl", "End requestChangePassword.");
    }


    public final void uploadFile(String fileKey, String fieldName, String filePath) {
        Logger.debug("LoginControl", "Start upload. filepath =" + fileKey);
        Thread uploadThread = new Thread(new UploadFileTask(this, fileKey, fieldName, filePath));
        uploadThread.start();
        Logger.debug("LoginControl", "End requestSetPswQuestions.");
    }

    public final void uploadImage(String fileKey, String fieldName, String filePath) {
        Logger.debug("LoginControl", "Start upload. filepath =" + fileKey);
        Thread uploadThread = new Thread(new UploadImageTask(this, fileKey, fieldName, filePath));
        uploadThread.start();
        Logger.debug("LoginControl", "End requestSetPswQuestions.");
    }

    @Override
    public final void insertItem(int id, ExtraDataBean result) {
        Logger.info("LoginControl", "start onSuccess()");
        // Kept in the inherited result field so the getters can parse it after the handler
        // receives the message; each later success replaces it. result.getValue() must not be null
        // for the logging line below.
        this.result = result;
        String info = result.getValue().toString();
        Logger.debug("LoginControl", "onSuccess result=" + info);
        // The message carries only the request id as what and no data; the receiver reads the
        // reply through getResultMessage or getResultData.
        Message msg = handler.obtainMessage();
        msg.what = id;
        handler.sendMessage(msg);
        Logger.info("LoginControl", "end onSuccess()");
    }

    /**
     * Progress reports are ignored, and no message is sent for them.
     */
    @Override
    public final void updateItemRange(int id, ExtraDataBean obj, int progress, int action) {
    }

    public final String getResultMessage() {
        // Parses whatever the last successful reply stored, so it must be called after the success
        // message, and it may return data from an earlier request if a newer one failed.
        return JsonParser.parseFileId(result);
    }

    public final ShopDetailBean getResultData() {
        return JsonParser.parseUserInfo(result);
    }

    @Override
    public final void setItemName(int id, String name) {
        // Each known failure id maps to the next number, for example 30048 becomes 30049 and 30042
        // becomes 30043. Any other id leaves what at the 0 that obtainMessage starts with.
        Message msg = handler.obtainMessage();

        if (id == 30030) {
            Logger.debug("LoginControl", "onFail errCode = CommonId.LOGIN_FAILED");
            msg.what = 30031;
        } else if (id == 30034) {
            Logger.debug("LoginControl", "onFail errCode = CommonId.REQUEST_FIND_PSW_QUESTION_FAILED");
            msg.what = 30035;
        } else if (id == 30036) {
            Logger.debug("LoginControl", "onFail errCode = CommonId.REQUEST_USERNAME_IS_EXIST_FAILED");
            msg.what = 30037;
        } else if (id == 30038) {
            Logger.debug("LoginControl", "onFail errCode = CommonId.REQUEST_REGISTER_FAILED");
            msg.what = 30039;
        } else if (id == 30040) {
            Logger.debug("LoginControl", "onFail errCode = CommonId.REQUEST_REGISTER_FAILED");
            msg.what = 30041;
        } else if (id == 30046) {
            Logger.debug("LoginControl", "onFail errCode = CommonId.REQUEST_SET_PSW_QUESTIONS_FAILED");
            msg.what = 30047;
        } else if (id == 30032) {
            Logger.debug("LoginControl", "onFail errCode = CommonId.REQUEST_VALIDATE_PSW_QUESTION_FAILED");
            msg.what = 30033;
        } else if (id == 30048){
        	msg.what = 30049;
        } else if (id == 30042 || id == 30044) {
            msg.what = id + 1;
        } else if (id == 30078) {
            msg.what = 30079;
        }

        // The failure string is attached for every id, including unmapped ones.
        msg.obj = name;
        handler.sendMessage(msg);
        Logger.debug("LoginControl", "onFail ");
    }

}
