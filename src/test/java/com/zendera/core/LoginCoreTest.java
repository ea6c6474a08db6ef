/*
 * Checks JsonParser.parseUserInfo and DatabaseManager's user records directly, without any screen.
 * reply wraps the raw JSON text in an ExtraDataBean, the form the parser takes. The fields come
 * back through the getters as the code pairs them: the id through getSortOrder, membergrade
 * through getLevel, userName through getSubtitle and recaddress through getFax.
 */
package com.zendera.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zendera.bean.ExtraDataBean;
import com.zendera.bean.ShopDetailBean;
import com.zendera.database.DatabaseManager;
import com.zendera.json.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The core rules the login job rests on: the login reply read into the member, kept in and found from the database. */
@RunWith(RobolectricTestRunner.class)
public class LoginCoreTest {

	private static ExtraDataBean reply(String json) {
		ExtraDataBean bean = new ExtraDataBean();
		bean.setValue(json);
		return bean;
	}

	@Test
	public void loginReplyBecomesTheStoredMember() {
		ShopDetailBean user = JsonParser.parseUserInfo(reply("{\"data\":{\"\":1003,\"recaddress\":\"北京市朝阳区\","
				+ "\"userComeFrom\":\"北京\",\"userImage\":\"null\",\"membergrade\":\"2\",\"userName\":\"张三\","
				+ "\"userJob\":\"教师\",\"userAge\":\"35\",\"loginName\":\"13800000001\",\"mobile\":\"13800000001\"}}"));
		assertEquals(1003, user.getSortOrder());
		assertEquals(2, user.getLevel());
		assertNull(user.getTitle());

		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
		// Nothing is stored for 1003 before the insert, so the later lookup can only find what
		// insertUserInfo wrote.
		assertNull(db.getUserInfo(1003));
		db.insertUserInfo(user);
		ShopDetailBean found = db.getUserInfo(1003);
		assertEquals("张三", found.getSubtitle());
		assertEquals("北京市朝阳区", found.getFax());
		assertEquals(2, found.getLevel());
	}

	@Test
	public void replyMissingAKeyLeavesNoMember() {
		ShopDetailBean user = JsonParser.parseUserInfo(reply("{\"data\":{\"\":1003,\"userName\":\"张三\"}}"));
		// With most keys absent, the parser still returns a bean, but its getSortOrder is -1,
		// which the test reads as no member.
		assertEquals(-1, user.getSortOrder());
	}
}
