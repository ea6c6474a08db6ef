/*
 * Serves the user's personal page. Its load methods each start a different request task on a new
 * thread, and insertItem maps the code a reply arrives under to a Handler message code. Every
 * non-null reply is stored in the inherited result field, which getPoints parses. Three codes also
 * keep their reply in a field of its own, read by getComments, getMemberLevel and getStatus.
 * setItemName maps each request code to its own failure code.
 */
package com.zendera.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.model.LatLng;
import com.zendera.bean.ExtraDataBean;
import com.zendera.callback.ItemCallback;
import com.zendera.json.JsonParser;
import com.zendera.util.Logger;

import java.util.ArrayList;

/**
 * 用户的个人主界面
 */
public final class UserMainControl extends BaseControl implements ItemCallback {

	private Context context;

	private Handler handler;

	/**
	 * Each field is replaced only by its own reply code: comments by 100179, memberLevel by 100187
	 * and status by 100201. All three start as empty beans and receive only non-null replies, so
	 * the getters never pass null to the parsers.
	 */
	private ExtraDataBean comments, memberLevel, status;

	public UserMainControl(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		netClient.setCallback(this);
		memberLevel = new ExtraDataBean();
		comments = new ExtraDataBean();
		status = new ExtraDataBean();
	}

	public final ArrayList getComments() {
		return JsonParser.parseMyTopicList(comments);
	}

	/**
	 * Each load method only starts a request thread and returns at once. Nothing is returned to
	 * the caller; the outcome reaches the Handler through insertItem or setItemName.
	 */
	public final void loadUserInfo(int userId) {
		new Thread(new MemberGradeRequest(this, userId)).start();
	}

	public final void loadUserPage(int userId, int mesTime) {
		new Thread(new MySubjectListRequest(this, userId, mesTime)).start();
	}

	public final void loadNearby(int member_id, int integral, String eqCode,
			LatLng loc_center) {
		new Thread(new SignIntegralRequest(this, member_id, integral, eqCode,
				loc_center)).start();
	}

	@Override
	public final void insertItem(int code, ExtraDataBean result) {
		if (result != null) {
			this.result = result;
			Logger.debug("UserMainControl", "data = " + (String) result.getValue());
			Message msg = handler.obtainMessage();
			// Seven codes post themselves, and 30111, 30113 and 30115 also carry the reply's name
			// in obj. The remaining nine map to new codes, for example 100163 posts 100164 and
			// 1001571 posts 1001581. An unlisted code posts a message with what left unset.
			switch (code) {
			case 30069:
				msg.what = 30069;
				break;
			case 30084:
				msg.what = 30084;
				break;
			case 30111:
				msg.what = 30111;
				msg.obj = result.getName();
				break;
			case 30113:
				msg.what = 30113;
				msg.obj = result.getName();
				break;
			case 30115:
				msg.what = 30115;
				msg.obj = result.getName();
				break;
			case 100158:
				msg.what = 100158;
				break;
			case 100163:
				msg.what = 100164;
				break;
			case 100166:
				msg.what = 100166;
				break;
			case 100176:
				msg.what = 100177;
				Logger.debug("UserMainControl", "获取到留言更新信息");
				break;
			case 100179:
				// Only this branch and the next two keep the reply beyond result. Replies under
				// other codes never change what getComments, getMemberLevel or getStatus return.
				comments = result;
				msg.what = 100181;
				Logger.debug("UserMainControl", "获取到评论更新信息");
				break;
			case 100187:
				this.memberLevel = result;
				msg.what = 100188;
				Logger.debug("UserMainControl", "获取用户的个人等级");
				break;
			case 100201:
				msg.what = 100202;
				status = result;
				Logger.debug("UserMainControl", "获取更新状态");
				break;
			case 1001571:
				msg.what = 1001581;
				break;
			case 1001572:
				msg.what = 1001582;
				break;
			case 1001573:
				msg.what = 1001583;
				break;
			case 1001574:
				msg.what = 1001584;
				break;
			}
			handler.sendMessage(msg);
		} else
			setItemName(0, "数据异常！");
	}

	@Override
	public final void updateItemRange(int code, ExtraDataBean result, int start,
			int range) {

	}

	@Override
	public final void setItemName(int code, String msg) {
		Message message = handler.obtainMessage();
		// Failure codes differ from the success codes above, for example 100163 fails as 100165.
		// The insertItem null path passes code 0, which posts a message whose what is left unset.
		// The text argument is never attached.
		switch (code) {
		case 30069:
			message.what = 30070;
			break;
		case 30084:
			message.what = 30085;
			break;
		case 30111:
			message.what = 30112;
			break;
		case 30113:
			message.what = 30114;
			break;
		case 30115:
			message.what = 30116;
			break;
		case 100158:
			message.what = 100159;
			break;
		case 100163:
			message.what = 100165;
			break;
		case 100166:
			message.what = 100167;
			break;
		case 100176:
			message.what = 100178;
			break;
		case 100179:
			message.what = 100182;
			break;
		case 100187:
			message.what = 100189;
			break;
		case 100201:
			message.what = 100203;
			break;
		case 1001571:
			message.what = 1001591;
			break;
		case 1001572:
			message.what = 1001592;
			break;
		case 1001573:
			message.what = 1001593;
			break;
		case 1001574:
			message.what = 1001594;
			break;
		}
		handler.sendMessage(message);
	}

	/**
	 * Parses the last stored result, whichever request it came from. With result null, it returns
	 * 0.
	 */
	public final int getPoints() {
		Logger.info("UserMainControl", "解析积分");
		int points = 0;
		if (result != null) {
			Logger.info("UserMainControl", "当前积分 : "
					+ JsonParser.parseIntegral(result));
			points = JsonParser.parseIntegral(result);
		}
		return points;
	}

	public final void loadRecords(int member_id) {
		new Thread(new IntegralRequest(this, member_id)).start();
	}

	public final void loadPage(int user_id, int page) {
		new Thread(new ContinuousSignAwardRequest(this, user_id, page)).start();
	}

	/**
	 * UserStrutsTask tags its request 100201. A reply under that code is kept in status and posted
	 * as 100202.
	 */
	public final void loadStruts(int userId, String mesTime) {
		new Thread(new UserStrutsTask(this, userId, mesTime)).start();
	}

	/**
	 * Parses memberLevel, which stays the empty bean until a 100187 reply arrives.
	 */
	public final int getMemberLevel() {
		return JsonParser.parseMemberGrade(memberLevel);
	}

	public final void loadMemberInfo(int id) {
		new Thread(new SignInIntegralRequest(this, id)).start();
	}

	public final void loadMemberRecords(int user_id, String newtime) {
		new Thread(new NewMessagesRequest(this, user_id, newtime)).start();
	}

	/**
	 * Parses status, which stays the empty bean until a 100201 reply arrives, for example after
	 * loadStruts.
	 */
	public final int getStatus() {
		return JsonParser.parseDataInt(status);
	}

	public final void loadStatus(int userId) {
		new Thread(new SignInIntegralStateRequest(this, userId)).start();
	}

	public final void loadMessages(int userId) {
		new Thread(new IntegralStateRequest(this, userId)).start();
	}
}
