/*
 * Turns JSON server responses, passed in as an ExtraDataBean whose value holds the JSON text, into
 * the app's beans, lists, maps and plain numbers. Each public static method first builds a
 * JSONObject from that text and then reads fields, mostly under the top-level data member, copying
 * them into beans, often into fields whose names differ from the JSON keys. Errors are caught and
 * printed. Callers therefore get an empty, partly filled or default result, except in the methods
 * that return null, which callers must check for. Relative picture paths become absolute URLs
 * through ApiClient, and a few methods read or write the shared SessionState. The class keeps no
 * state of its own, so the methods can be called in any order.
 */
package com.zendera.json;

import com.zendera.bean.AddressBean;
import com.zendera.bean.AddressInfoBean;
import com.zendera.bean.BannerBean;
import com.zendera.bean.CategoryBean;
import com.zendera.bean.CompanyInfoBean;
import com.zendera.bean.ContactBean;
import com.zendera.bean.CorporateEventsBean;
import com.zendera.bean.DeviceInfoBean;
import com.zendera.bean.EnterpriseNewsBean;
import com.zendera.bean.EnterpriseNewsDetailBean;
import com.zendera.bean.ExchangeProduct;
import com.zendera.bean.ExtraDataBean;
import com.zendera.bean.GoodsCategoryBean;
import com.zendera.bean.HealthKnowledgeBean;
import com.zendera.bean.HealthNewsBean;
import com.zendera.bean.HealthNewsContentBean;
import com.zendera.bean.HealthNewsDetailBean;
import com.zendera.bean.ImageItemBean;
import com.zendera.bean.IndexRangeBean;
import com.zendera.bean.IntegrationEventBean;
import com.zendera.bean.OrderBean;
import com.zendera.bean.OrderDetail;
import com.zendera.bean.PageImgBean;
import com.zendera.bean.PrizeOrderBean;
import com.zendera.bean.PrizeOrderBean2;
import com.zendera.bean.ProductBean;
import com.zendera.bean.ProductBean2;
import com.zendera.bean.ProductDetailBean;
import com.zendera.bean.ProfileBean;
import com.zendera.bean.ProgramItem;
import com.zendera.bean.PswFindQuestion;
import com.zendera.bean.ReminderBean;
import com.zendera.bean.ShopDetailBean;
import com.zendera.bean.StepRecordBean;
import com.zendera.bean.UserInfoBean;
import com.zendera.bean.UserInfoBean2;
import com.zendera.bean.VideoItem;
import com.zendera.bean.VoteBean;
import com.zendera.config.SessionState;
import com.zendera.util.DateFormatter;
import com.zendera.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static parse methods live here. Each call builds a fresh result from its argument, and
 * calls share no data apart from SessionState and the server base from ApiClient.
 */
public final class JsonParser {
	/**
	 * Reads one topic from data into a ProductBean2. Time goes to extra, the poster's picture URL
	 * to unit, the subject name to code and the comment count to total. The content array is split
	 * into image URLs, collected in tags, and text, stored in name. A JSON error part way through
	 * returns the bean as filled so far. A wrapper that fails to parse gives an empty bean.
	 */
	public static ProductBean2 parseTopicDetail(ExtraDataBean jsonStr) {
		ProductBean2 bean = new ProductBean2();
		JSONObject json = null;
		try {
			// Concatenating with an empty string turns the value into text even when it is not a
			// String. A null value becomes the text null, which is not a JSON object, so the
			// constructor throws and json stays null.
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		
		if (json != null) {
			try {
				// A missing data member makes get throw, so no field is set and the empty bean is
				// returned.
				JSONObject jd = (JSONObject) json.get("data");
				int id = jd.getInt("");
				String time = jd.getString("time");
				String unit = jd.getString("userpic");
				// The server sends a missing picture as the literal text null, which becomes a
				// Java null here.
				if (!unit.equals("null")) {
					// Paths that do not start with http are treated as relative and prefixed with
					// the server base plus /hx/. For example, upload/a.jpg becomes the base
					// followed by /hx/upload/a.jpg. The substring call needs at least four
					// characters.
					if (!"http".equals(unit.substring(0, 4))) {
						if ("".equals(unit.substring(0, 3))) {
							unit = unit.substring(3);
						}
						unit = ApiClient.serverBase() + "/hx/" + unit;
					}
				} else {
					unit = null;
				}
				String code = jd.getString("subjectName");
				int count = jd.getInt("");
				int total = jd.getInt("commentsSize");
				bean.setId(id);
				bean.setExtra(time);
				bean.setUnit(unit);
				bean.setCode(code);
				bean.setCount(count);
				bean.setTotal(total);
				
				// content is an array of strings that mixes text and image paths in display order.
				JSONArray contentArr = jd.getJSONArray("content");
				int length = contentArr.length();
				for (int i = 0; i < length; i++) {
					String content = contentArr.getString(i);
					Logger.info("JsonAnalysis", content);
					// Only .jpg and .png entries count as images. Every other entry overwrites
					// name, so name ends up holding the last text entry.
					if (content.endsWith(".jpg") || content.endsWith(".png")) {
						if (!"http".equals(content.substring(0, 4))) {
							if ("".equals(content.substring(0, 3))) {
								content = content.substring(3);
							}
							content = ApiClient.serverBase() + "/hx/" + content;
						}
						bean.getTags().add(content);
					} else {
						bean.setName(content);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}
	
	/**
	 * Builds a list of comments from data. Each comment is a GoodsCategoryBean, with its replies
	 * attached as AddressBean children. For each comment, the username without spaces goes to
	 * icon, the masked phone to code, a picture path to name, time to url, and the last text entry
	 * of content to desc.
	 */
	public static ArrayList parseCommentList(ExtraDataBean jsonStr) {
		ArrayList beanList = new ArrayList();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				String key = "";
				if (jd.has(key)) {
					JSONArray arr = jd.getJSONArray(key);
					int length = arr.length();
					for (int index = 0; index < length; index++) {
						GoodsCategoryBean bean = new GoodsCategoryBean();
						JSONObject info = (JSONObject) arr.get(index);
						int id = info.getInt("");
						bean.setId(id);
						
						String icon = info.getString("username");
						// replaceAll removes every space, not just leading and trailing ones; for
						// example, a b c becomes abc.
						icon = icon.replaceAll(" ", "");
						bean.setIcon(icon);
						Logger.info("JsonAnalysis", "username = " + icon);
						
						String code = info.getString("personphone");
						// Masks the middle of the phone number. The first three characters stay,
						// characters 3 to 6 are replaced by four asterisks, and the part from
						// index 7 stays, so 13812345678 becomes 138****5678. The value must have
						// at least seven characters.
						if (code != null && !code.equals("null")) {
							String prefix = code.substring(0, 3);
							int len = code.length();
							String s = code.substring(7, len);
							code = prefix + "****" + s;
						}
						bean.setCode(code);
						
						String member = info.getString("");
						if (member.equals("null")) {
							member = null;
						} else if (!"http".equals(member.substring(0, 4))) {
							if ("".equals(member.substring(0, 3))) {
								member = member.substring(3);
							}
							member = "" + member;
						}
						bean.setName(member);
						String time = info.getString("time");
						bean.setUrl(time);
						
						int level = info.getInt("");
						Logger.warn("JsonAnalysis", "" + level);
						bean.setLevel(level);
						
						JSONArray contentArr = info.getJSONArray("content");
						int length2 = contentArr.length();
						for (int i = 0; i < length2; i++) {
							String content = contentArr.getString(i);
							// Entries not ending in .jpg are treated as text. Each one overwrites
							// desc, so the last such entry wins.
							if (!content.endsWith(".jpg")) {
								bean.setDesc(content);
								Logger.info("JsonAnalysis", content);
							}
						}
						
						// Replies are optional. A reply whose content array is empty is skipped
						// entirely. Otherwise content[0] goes to address, time to phone, the
						// username without spaces to name and the masked phone to zipCode.
						if (info.has("commentList")) {
							JSONArray subCommentArr = info.getJSONArray("commentList");
							int length3 = subCommentArr.length();
							for (int i = 0; i < length3; i++) {
								AddressBean subBean = new AddressBean();
								JSONObject subCommentInfo = (JSONObject) subCommentArr.get(i);
								JSONArray subContentArr = subCommentInfo.getJSONArray("content");
								int conLen = subContentArr.length();
								if (conLen > 0) {
									String subContent = subContentArr.getString(0);
									subBean.setAddress(subContent);
									Logger.info("JsonAnalysis", "" + subContent);
									
									String subTime = subCommentInfo.getString("time");
									subBean.setPhone(subTime);
									
									String subIcon = subCommentInfo.getString("username");
									subIcon = subIcon.replaceAll(" ", "");
									subBean.setName(subIcon);
									
									String subCode = subCommentInfo.getString("personphone");
									if (subCode != null && !subCode.equals("null")) {
										String prefix = subCode.substring(0, 3);
										int len = subCode.length();
										String s = subCode.substring(7, len);
										subCode = prefix + "****" + s;
									}
									subBean.setZipCode(subCode);
									bean.getChildren().add(subBean);
								}
							}
						}
						// The comment is added only after all its reads and replies succeed. A
						// JSON error in any comment ends the loop, and comments added before it
						// stay in the returned list.
						beanList.add(bean);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return beanList;
	}

	/**
	 * Works like parseTopicDetail but fills title, count and unit, and joins all text entries into
	 * name, each followed by a newline. Image entries go to tags. Example: content of a, x.jpg and
	 * b gives name as a, newline, b, newline, plus one tag.
	 */
	public static ProductBean2 parseTopicSummary(ExtraDataBean jsonStr) {
		ProductBean2 bean = new ProductBean2();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				int id = jd.getInt("");
				bean.setId(id);

				String title = jd.getString("subjectName");
				bean.setTitle(title);
				
				int hits = jd.getInt("");
				bean.setCount(hits);
				
				String unit = jd.getString("");
				// The cover is rewritten only when it ends in .jpg or .png. Any other value,
				// including the text null, is stored as sent.
				if (unit.endsWith(".jpg") || unit.endsWith(".png")) {
					if (!"http".equals(unit.substring(0, 4))) {
						if ("".equals(unit.substring(0, 3))) {
							unit = unit.substring(3);
						}
						unit = "" + unit;
					}
				}
				bean.setUnit(unit);

				String time = jd.getString("time");
				bean.setExtra(time);
				
				// Starting from an empty string keeps name non-null even when every entry is an
				// image.
				String content = "";
				JSONArray contentArr = jd.getJSONArray("content");
				int contentLength = contentArr.length();
				for (int i = 0; i < contentLength; i++) {
					String content_item = contentArr.getString(i);
					if (content_item.endsWith(".jpg") || content_item.endsWith(".png")) {
						if (!"http".equals(content_item.substring(0, 4))) {
							if ("".equals(content_item.substring(0, 3))) {
								content_item = content_item.substring(3);
							}
							content_item = "" + content_item;
						}
						bean.getTags().add(content_item);
					} else {
						content_item = content_item + "\n";
						content += content_item;
						Logger.debug("JsonAnalysis", "content_item : " + content_item);
					}
				}
				bean.setName(content);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Maps each entry of data.news to a ProfileBean, reusing its fields. fromwho goes to height as
	 * an int, towho to birthday, content to address and receivetime to email. Without a news key
	 * the list is empty.
	 */
	public static ArrayList parseMessageList(ExtraDataBean jsonStr) {
		ArrayList beanList = new ArrayList();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				String key = "news";
				if (jd.has(key)) {
					JSONArray arr = jd.getJSONArray(key);
					int length = arr.length();
					for (int i = 0; i < length; i++) {
						ProfileBean bean = new ProfileBean();
						JSONObject item = (JSONObject) arr.get(i);
						int id = item.getInt("");
						bean.setUserId(id);
						
						String icon = item.getString("fromwho");
						// fromwho must hold an integer. Surrounding spaces are trimmed first, so '
						// 42 ' becomes 42. Non-numeric text throws NumberFormatException, which
						// the JSONException handler here does not catch.
						bean.setHeight(Integer.parseInt(icon.trim()));
						String code = item.getString("towho");
						bean.setBirthday(code);
						String unit = item.getString("content");
						bean.setAddress(unit);
						String time = item.getString("receivetime");
						bean.setEmail(time);
						
						beanList.add(bean);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return beanList;
	}
	
	/**
	 * Reads data.news, where each entry nests the member under fromMember, into UserInfoBean
	 * entries. The picture path goes to email, nickname to avatar and loginName to phone. Name is
	 * left blank and status is -1 for every entry.
	 */
	public static ArrayList parseMemberList(ExtraDataBean jsonStr) {
		ArrayList beanList = new ArrayList();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				String key = "news";
				if (jd.has(key)) {
					JSONArray arr = jd.getJSONArray(key);
					int length = arr.length();
					for (int i = 0; i < length; i++) {
						UserInfoBean bean = new UserInfoBean();
						JSONObject item = (JSONObject) arr.get(i);
						// The outer entry is replaced by its fromMember object, so all later reads
						// come from the member itself.
						item = item.getJSONObject("fromMember");
						int id = item.getInt("");
						// the logged-in user is left out of the list
						if (id == SessionState.userId) {
							continue;
						}
						
						String icon = item.getString("");
						// A picture sent as the text null becomes an empty string here, not a Java
						// null.
						if (icon.equals("null")) {
							icon = "";
						} else if (!"http".equals(icon.substring(0, 4))) {
							if ("".equals(icon.substring(0, 3))) {
								icon = icon.substring(3);
							}
							icon = "" + icon;
						}
						Logger.info("JsonAnalysis", "" + icon);
						
						String code = item.getString("nickname");
						String unit = item.getString("loginName");
						bean.setId(id);
						bean.setName("");
						bean.setEmail(icon);
						bean.setAvatar(code);
						bean.setPhone(unit);
						bean.setStatus(-1);
						
						beanList.add(bean);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return beanList;
	}
	
	/**
	 * Returns data.membergrade as an int. The result is 0 when the key is missing, the text is not
	 * numeric or any read fails.
	 */
	public static int parseMemberGrade(ExtraDataBean jsonStr) {
		int ret = 0;
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				String key = "membergrade";
				if (jd.has(key)) {
					String icon = jd.getString(key);
					
					try {
						// Integer.valueOf accepts only an optional sign and digits. For example, 3
						// gives 3, while 3.5 throws and leaves the result at 0.
						ret = Integer.valueOf(icon);
						Logger.info("JsonAnalysis", "" + ret);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Returns one int field of data, or -1 when the text does not parse, data is missing or the
	 * field is absent.
	 */
	public static int parseDataInt(ExtraDataBean jsonStr) {
		int ret = -1;
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				if (jd.has("")) {
					ret = jd.getInt("");
					Logger.info("JsonAnalysis", "" + ret);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Unlike most methods here, this one reads file_id from the top level, not from data. If the
	 * read or the String cast fails, the empty default is returned.
	 */
	public static String parseFileId(ExtraDataBean jsonStr) {
		Logger.debug("JsonAnalysis", jsonStr.getValue().toString());
		String ret = "";
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				String key = "file_id";
				ret = (String) json.get(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * data holds a size count plus one set of keys per question, each key ending in the question's
	 * index. For size 2, the question texts come from questtion0 and questtion1.
	 */
	public static List parseQuestionList(ExtraDataBean jsonStr) {
		Logger.debug("JsonAnalysis", jsonStr.getValue().toString());
		List<PswFindQuestion> list = new ArrayList<PswFindQuestion>();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				String key = "size";
				int size = jd.getInt(key);
				String key0 = "";
				String key1 = "questtion";
				for (int i = 0; i < size; i++) {
					PswFindQuestion item = new PswFindQuestion();
					String id = key0 + i;
					// Any missing or non-numeric key throws and stops the loop. The questions
					// added before it are still returned.
					item.id = jd.getInt(id);
					String question = key1 + i;
					item.question = jd.getString(question);
					list.add(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Fills a ShopDetailBean with the user's profile, reusing its fields. recaddress goes to fax,
	 * userComeFrom to website, userImage to title as an absolute URL, membergrade to level,
	 * userName to subtitle, userJob to email, userAge to phone, loginName to shopName and mobile
	 * to remark.
	 */
	public static ShopDetailBean parseUserInfo(ExtraDataBean jsonStr) {
		Logger.debug("JsonAnalysis", jsonStr.getValue().toString());
        int userId = -1;
        ShopDetailBean ret = new ShopDetailBean();
        // A sortOrder of -1 marks a bean that was not filled. It is overwritten only after every
        // read has succeeded, so callers can check it to detect failure.
        ret.setSortOrder(-1);
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				// userId is used only by the closing log line.
				userId = jd.getInt("");
				
				int hits = jd.getInt("");
				String address = jd.getString("recaddress");
				// Each text field treats both the literal null and an empty string as absent and
				// stores a Java null.
				if (address.equals("null") || address.equals("")) {
					address = null;
				}
				String website = jd.getString("userComeFrom");
				if (website.equals("null") || website.equals("")) {
					website = null;
				}
				String title = jd.getString("userImage");
				if (title.equals("null") || title.equals("")) {
					title = null;
				} else if (!"http".equals(title.substring(0, 4))) {
					if ("".equals(title.substring(0, 3))) {
						title = title.substring(3);
					}
					title = ApiClient.serverBase() + "/hx/" + title;
				}
				String likes = jd.getString("");
				if (likes.equals("null") || likes.equals("")) {
					likes = null;
				}
				String grade = jd.getString("membergrade");
				// A grade that is not numeric leaves level at 0 and does not stop the other reads.
				int level = 0;
				try {
					level = Integer.valueOf(grade);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				String subtitle = jd.getString("userName");
				if (subtitle.equals("null") || subtitle.equals("")) {
					subtitle = null;
				}
				String email = jd.getString("userJob");
				if (email.equals("null") || email.equals("")) {
					email = null;
				}
				String phone = jd.getString("userAge");
				if (phone.equals("null") || phone.equals("")) {
					phone = null;
				}
				String shopName = jd.getString("loginName");
				if (shopName.equals("null") || shopName.equals("")) {
					shopName = null;
				}
				String remark = jd.getString("mobile");
				if (remark.equals("null") || remark.equals("")) {
					remark = null;
				}
				
				// This changes shared state. SessionState.loggedIn becomes true only when
				// newMember parses to 1. A value that does not parse counts as 0 and sets the flag
				// false. Without the key, the flag keeps its previous value.
				String key3 = "newMember";
				if (jd != null && jd.has(key3)) {
					int value = 0;
					try {
						value = Integer.valueOf(jd.getString(key3));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					SessionState.loggedIn = 1 == value;
				}
				// The setters run only after every field was read. A failure part way leaves the
				// bean at its defaults, with sortOrder -1, rather than half filled. The session
				// flag above may already have been changed.
				ret.setSortOrder(hits);
				ret.setFax(address);
				ret.setWebsite(website);
				ret.setTitle(title);
				ret.setAddress(likes);
				ret.setLevel(level);
				ret.setSubtitle(subtitle);
				ret.setEmail(email);
				ret.setPhone(phone);
				ret.setShopName(shopName);
				ret.setRemark(remark);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Logger.debug("JsonAnalysis", "userId = " + userId);
		return ret;
	}

	/**
	 * Returns data.mapData as an int, or 0 when the text does not parse or the read fails.
	 */
	public static int parseMapDataInt(ExtraDataBean jsonStr) {
		Logger.debug("JsonAnalysis", "jsonStr.getData() : +" + jsonStr.getValue().toString());
		int ret = 0;
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				String key = "mapData";
				ret = jd.getInt(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Reads the same mapData field as parseMapDataInt, also with a default of 0.
	 */
	public static int parseMapDataCount(ExtraDataBean jsonStr) {
		Logger.debug("JsonAnalysis", "jsonStr.getData() : " + jsonStr.getValue().toString());
		int ret = 0;
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				String key = "mapData";
				ret = jd.getInt(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * Collects sign-in data into a CategoryBean. The time of each signday entry goes to subList,
	 * num to id, mapData as text to name, each prize to goods, and newMember equal to 1 to
	 * expanded. Each section is optional, and errors inside a section are printed, so the bean may
	 * be partly filled.
	 */
	public static CategoryBean parseSignInfo(ExtraDataBean jsonStr) {
		CategoryBean ret = null;
		CategoryBean bean = new CategoryBean();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				// A response without data returns null. Every other path returns the bean, which
				// is empty if the text did not parse.
				if (!json.has("data")) {
					return ret;
				}
				JSONObject jd = (JSONObject) json.get("data");
				
				String key0 = "signday";
				JSONArray signArray = null;
				if (jd != null && jd.has(key0)) {
					try {
						// A signday that is not an array throws ClassCastException. It is caught
						// here, so the later sections are still read.
						signArray = (JSONArray) jd.get(key0);
						
						for (int i = 0; i < signArray.length(); i++) {
							JSONObject signItem = (JSONObject) signArray.get(i);
							String signDay = signItem.getString("time");
							bean.subList.add(signDay);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (ClassCastException e) {
						e.printStackTrace();
					}
				}
				
				String key1 = "num";
				if (jd != null && jd.has(key1)) {
					int signAmount = jd.getInt(key1);
					bean.id = signAmount;
				}
				
				String key2 = "mapData";
				if (jd != null && jd.has(key2)) {
					String signTotal = jd.getString(key2);
					bean.name = signTotal;
				}
				
				String key3 = "prize";
				JSONArray goodsArray = null;
				if (jd != null && jd.has(key3)) {
					try {
						goodsArray = (JSONArray) jd.get(key3);
						for (int i = 0; i < goodsArray.length(); i++) {
							JSONObject item = (JSONObject) goodsArray.get(i);
							ContactBean goods = new ContactBean();
							String content = item.getString("content");
							// The prize content is passed through ApiClient.resolveUrl and stored
							// in name. prizeName is stored in phone.
							goods.name = ApiClient.resolveUrl(content);
							String type = "type";
							try {
								// A type that is not numeric gives the prize id 0.
								goods.id = Integer.valueOf(item.getString(type));
							} catch (NumberFormatException e) {
								goods.id = 0;
							}
							String prizeName = item.getString("prizeName");
							goods.phone = prizeName;
							
							String key4 = "status";
							// A status of 2 marks the prize as selected. A status that does not
							// parse is treated as 2, so it is selected too. Without a status key,
							// selected keeps its default.
							if (item != null && item.has(key4)) {
								int status = 0;
								try {
									status = Integer.valueOf(item.getString(key4));
								} catch (NumberFormatException e) {
									e.printStackTrace();
									status = 2;
								}
								if (2 == status) {
									goods.selected = true;
								} else {
									goods.selected = false;
								}
							}
							bean.goods.add(goods);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				String key5 = "newMember";
				if (jd != null && jd.has(key5)) {
					int value = 0;
					try {
						value = Integer.valueOf(jd.getString(key5));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					bean.expanded = 1 == value;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		ret = bean;
		return ret;
	}

	/**
	 * Reads data.rows into StepRecordBean entries. Countdown seconds go to timestamp, name to
	 * code, listImage as a URL to name, balance to count, number to price, newprice to ratio and
	 * status to path. A null wrapper or missing data gives an empty list.
	 */
	public static List parseProductList(ExtraDataBean jsonStr) {
		List beanList = new ArrayList();
		JSONObject json = null;
		
		if (jsonStr != null) {
			try {
				json = new JSONObject(jsonStr.getValue() + "");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		if (json != null) {
			try {
				JSONObject jd = null;
				String key = "data";
				if (json.has(key)) {
					jd = (JSONObject) json.get(key);
				}
				
				if (jd != null) {
					JSONArray arr = jd.getJSONArray("rows");
					Logger.debug("analysisProductList", "arr.length() : " + arr.length());
					StepRecordBean bean;
					for (int i = 0; i < arr.length(); i++) {
						bean = new StepRecordBean();
						JSONObject info = (JSONObject) arr.get(i);
						int id = info.getInt("");
						bean.id = id;
						
						String limitTime = info.getString("limtime");
						// SimpleDateFormat parses in the device's default time zone. Text that
						// does not match the pattern throws ParseException, which ends the loop at
						// the outer handler and keeps the rows added so far.
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						if (limitTime != null && !"".equals(limitTime) && !"null".equals(limitTime)) {
							Date date = dateFormat.parse(limitTime);
							long liveTime = date.getTime();
							long nowTime = System.currentTimeMillis();
							// seconds left until the time limit
							bean.timestamp = (liveTime - nowTime) / 1000;
							// Integer division truncates toward zero. A limit 90.5 seconds ahead
							// gives 90, and a limit already past gives a negative value that is
							// clamped to 0.
							if (bean.timestamp <= 0) {
								bean.timestamp = 0;
							}
						} else {
							bean.timestamp = 0;
						}
						Logger.debug("JsonAnalysis", "bean.time : " + bean.timestamp);
						
						String code = info.getString("name");
						bean.code = code;
						
						String name = info.getString("listImage");
						// A path of ten characters or fewer is treated as absent and leaves name
						// unset.
						if (name.length() > 10) {
							bean.name = ApiClient.resolveUrl(name);
							Logger.debug("analysisProductList", "bean.productImgPath : " + bean.name);
						}
						// balance, number, newprice and status are optional, and absent keys leave
						// the bean's defaults. A balance that is present but empty or null becomes
						// an empty string, and such a number becomes 0.
						if (info.has("balance")) {
							String count = info.getString("balance");
							if (count != null && !"null".equals(count) && !"".equals(count)) {
								bean.count = count;
							} else {
								bean.count = "";
							}
						}
						if (info.has("number")) {
							String path = info.getString("number");
							if (path != null && !"null".equals(path) && !"".equals(path)) {
								bean.price = path;
							} else {
								bean.price = "0";
							}
						}
						if (info.has("newprice")) {
							// Float.valueOf needs numeric text. The text null throws
							// NumberFormatException, which ends the loop at the outer handler.
							float ratio = Float.valueOf(info.getString("newprice"));
							bean.ratio = ratio;
						}
						if (info.has("status")) {
							String path = info.getString("status");
							bean.path = path;
						}
						beanList.add(bean);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return beanList;
	}

	/**
	 * Returns data.total, or 0 when the wrapper is null or any read fails.
	 */
	public static int parseTotalCount(ExtraDataBean jsonStr) {
		int count = 0;
		JSONObject json = null;
		if (jsonStr != null) {
			try {
				json = new JSONObject(jsonStr.getValue() + "");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				String key = "total";
				count = jd.getInt(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return count;
	}

	/**
	 * Reads activities into IntegrationEventBean entries. content goes to imgUrl, createTime to
	 * time, endTime, type, and activityName to title. Entries of type 4 are dropped from the
	 * result.
	 */
	public static ArrayList parseActivityList(ExtraDataBean jsonStr) {
		ArrayList list = new ArrayList();
		JSONObject json = null;
		if (jsonStr != null) {
			try {
				json = new JSONObject(jsonStr.getValue() + "");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		String key = "data";
		if (json != null && json.has(key)) {
			try {
				JSONArray arr = null;
				try {
					// The cast decides the shape of data. An array throws ClassCastException and
					// is then read directly. An object without activityMap leaves arr null, which
					// gives an empty list.
					JSONObject jd = (JSONObject) json.get(key);
					String key2 = "activityMap";
					if (jd.has(key2)) {
						arr = jd.getJSONArray(key2);
					}
				} catch (ClassCastException e) {
					arr = json.getJSONArray(key);
				}
				if (arr != null) {
					int length = arr.length();
					for (int i = 0; i < length; i++) {
						IntegrationEventBean event = new IntegrationEventBean();
						JSONObject item = (JSONObject) arr.get(i);
						
						String content = item.getString("content");
						// A content of the literal null is kept as that text in imgUrl, not turned
						// into a Java null.
						if (!content.equals("null")) {
							if (!"http".equals(content.substring(0, 4))) {
								if ("".equals(content.substring(0, 3))) {
									content = content.substring(3);
								}
								content = "" + content;
							}
						}
						// All fields are read before the type check, so a dropped entry still has
						// to contain every key.
						int id = item.getInt("");
						String createTime = item.getString("createTime");
						String endTime = item.getString("endTime");
						int type = item.getInt("type");
						String activityName = item.getString("activityName");

						event.id = id;
						event.imgUrl = content;
						event.time = createTime;
						event.endTime = endTime;
						event.type = type;
						event.title = activityName;

						if (4 != type) {
							list.add(event);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Reads data.mainmenuMap into ReminderBean entries. createTime goes to createTime, the type
	 * key to status, and a picture resolved through ApiClient to time. Numeric fields that do not
	 * parse become -1.
	 */
	public static List parseMainMenuList(ExtraDataBean jsonStr) {
		List beanList = new ArrayList();
		JSONObject json = null;
		if (jsonStr != null) {
			try {
				json = new JSONObject(jsonStr.getValue() + "");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		try {
			if (json != null) {
				JSONObject jd = null;
				String key = "data";
				if (json.has(key)) {
					jd = (JSONObject) json.get(key);
				}
				
				if (jd != null) {
					JSONArray arr = null;
					String key2 = "mainmenuMap";
					if (jd.has(key2)) {
						arr = jd.getJSONArray(key2);
					}
					// Without mainmenuMap, arr stays null and this length call throws. The broad
					// catch then returns the empty list.
					Logger.debug("analysisProductList", "arr.length() : " + arr.length());
					ReminderBean bean;
					for (int i = 0; i < arr.length(); i++) {
						bean = new ReminderBean();
						JSONObject info = (JSONObject) arr.get(i);
						int id = info.getInt("");
						bean.id = id;

						String time = info.getString("createTime");
						bean.createTime = time;
						Logger.debug("JsonAnalysis", "bean.time : " + bean.createTime);
						
						String key3 = "";
						try {
							bean.type = Integer.valueOf(info.getString(key3));
						} catch (NumberFormatException e) {
							bean.type = -1;
						}
						String key4 = "type";
						try {
							bean.status = Integer.valueOf(info.getString(key4));
						} catch (NumberFormatException e) {
							bean.status = -1;
						}
						
						String productImgPath = info.getString("");
						// A path of ten characters or fewer is treated as absent and leaves time
						// unset.
						if (productImgPath.length() > 10) {
							bean.time = ApiClient.resolveUrl(productImgPath);
							Logger.debug("analysisProductList", "bean.productImgPath : " + bean.time);
						}
						beanList.add(bean);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return beanList;
	}

	/**
	 * Fills one UserInfoBean2 from data, using defaults for keys that are missing or unreadable.
	 * name goes to both phone (default empty) and name (default null), grade to email (default
	 * 11), and content through ApiClient.resolveUrl to note (default null).
	 */
	public static UserInfoBean2 parseUserInfoDetail(ExtraDataBean jsonStr) {
		UserInfoBean2 bean = new UserInfoBean2();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				if (jd.has("name")) {
					try {
						String phone = jd.getString("name");
						bean.phone = phone;
					} catch (JSONException e) {
						bean.phone = "";
					}
				} else {
					bean.phone = "";
				}
				if (jd.has("grade")) {
					try {
						String email = jd.getString("grade");
						bean.email = email;
					} catch (JSONException e) {
						bean.email = "11";
					}
				} else {
					bean.email = "11";
				}
				if (jd.has("content")) {
					try {
						String note = jd.getString("content");
						bean.note = ApiClient.resolveUrl(note);
					} catch (JSONException e) {
						bean.note = null;
					}
				} else {
					bean.note = null;
				}
				
				if (jd.has("name")) {
					try {
						String name = jd.getString("name");
						bean.name = name;
					} catch (JSONException e) {
						bean.name = null;
					}
				} else {
					bean.name = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Reads a list of UserInfoBean2 entries. name goes to phone, grade to email and content to
	 * note, with relative paths handled as in the other list methods.
	 */
	public static ArrayList parseGradeList(ExtraDataBean jsonStr) {
		ArrayList beanList = new ArrayList();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				JSONArray jsonArray = null;
				try {
					String key = "data";
					// data may be the array itself or an object that holds it under all. A
					// JSONException on the first read triggers the second, and if both fail the
					// empty list is returned.
					jsonArray = json.getJSONArray(key);
				} catch (JSONException e) {
					try {
						JSONObject jo = json.getJSONObject("data");
						String key2 = "all";
						jsonArray = jo.getJSONArray(key2);
					} catch (JSONException e2) {
						e2.printStackTrace();
						return beanList;
					}
				}
				JSONObject jd;
				UserInfoBean2 ret;
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					jd = jsonArray.getJSONObject(i);
					ret = new UserInfoBean2();
					
					String key1 = "name";
					if (jd.has(key1)) {
						String phone = jd.getString(key1);
						ret.phone = phone;
					}
					key1 = "grade";
					if (jd.has(key1)) {
						String email = jd.getString(key1);
						ret.email = email;
					}
					key1 = "content";
					if (jd.has(key1)) {
						String note = jd.getString(key1);
						if (!"http".equals(note.substring(0, 4))) {
							if ("".equals(note.substring(0, 3))) {
								note = note.substring(3);
							}
							note = "" + note;
						}
						ret.note = note;
					}
					// Entries whose grade text is 11 get an empty phone. email is not defaulted in
					// this method, so each entry needs a grade key before this check.
					if (ret.email.equals("11")) {
						ret.phone = "";
					}
					beanList.add(ret);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return beanList;
	}

	/**
	 * Turns data.all into DeviceInfoBean entries. Each field is read only when present and
	 * otherwise keeps a default: grade to type (11), createtime to grade (empty), status (1),
	 * prizeName to time (empty), member to title (empty) and shopname to detail (null). The
	 * catches are empty, so a key that is present but unreadable also keeps the default.
	 */
	public static ArrayList parsePrizeList(ExtraDataBean jsonStr) {
		ArrayList beanList = new ArrayList();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				String key = "all";
				if (jd.has(key)) {
					// key is reused as a scratch variable. It is set before each lookup, so the
					// mobile switch below affects only its own read.
					JSONArray arr = (JSONArray) jd.get(key);
					for (int i = 0; i < arr.length(); i++) {
						JSONObject fd = (JSONObject) arr.get(i);
						DeviceInfoBean bean = new DeviceInfoBean();
						key = "";
						if (fd.has(key)) {
							int id = -1;
							try {
								id = fd.getInt(key);
							} catch (JSONException e) {
							}
							bean.id = id;
						} else {
							bean.id = -1;
						}
						key = "grade";
						if (fd.has(key)) {
							String sn = "11";
							try {
								sn = fd.getString(key);
							} catch (JSONException e) {
							}
							bean.type = sn;
						} else {
							bean.type = "11";
						}
						key = "createtime";
						if (fd.has(key)) {
							String ver = "";
							try {
								ver = fd.getString(key);
							} catch (JSONException e) {
							}
							bean.grade = ver;
						} else {
							bean.grade = "";
						}
						key = "status";
						if (fd.has(key)) {
							String status = "1";
							try {
								status = fd.getString(key);
							} catch (JSONException e) {
							}
							bean.status = status;
						} else {
							bean.status = "1";
						}
						key = "prizeName";
						if (fd.has(key)) {
							String name = "";
							try {
								name = fd.getString(key);
							} catch (JSONException e) {
							}
							bean.time = name;
						} else {
							bean.time = "";
						}
						key = "member";
						if (fd.has(key)) {
							String phone;
							try {
								phone = fd.getString(key);
								// A member sent as the text null or as an empty string falls back
								// to mobile. If mobile is missing, title becomes empty.
								if (phone.equals("null") || phone.equals("")) {
									key = "mobile";
									phone = fd.getString(key);
								}
							} catch (JSONException e) {
								phone = "";
							}
							bean.title = phone;
						} else {
							bean.title = "";
						}
						key = "shopname";
						if (fd.has(key)) {
							String shopName = null;
							try {
								shopName = fd.getString(key);
							} catch (JSONException e) {
							}
							bean.detail = shopName;
						} else {
							bean.detail = null;
						}
						beanList.add(bean);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return beanList;
	}

	/**
	 * Uses the same field mapping as parsePrizeList for grade, createtime, status, prizeName and
	 * member, and also fills image. The array comes from data.only, or from data itself when data
	 * is an array, because the failed object cast is swallowed and jd stays null.
	 */
	public static ArrayList parseOnlyPrizeList(ExtraDataBean jsonStr) {
		ArrayList beanList = new ArrayList();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			JSONObject jd = null;
			try {
				try {
					String key1 = "data";
					jd = (JSONObject) json.get(key1);
				} catch (ClassCastException e) {
				}
				JSONArray arr = null;
				String key = "only";
				if (jd != null && jd.has(key)) {
					arr = (JSONArray) jd.get(key);
				} else {
					arr = (JSONArray) json.get("data");
				}
				for (int i = 0; i < arr.length(); i++) {
					JSONObject fd = (JSONObject) arr.get(i);
					DeviceInfoBean bean = new DeviceInfoBean();
					key = "";
					if (fd.has(key)) {
						int id = -1;
						try {
							id = fd.getInt(key);
						} catch (JSONException e) {
						}
						bean.id = id;
					} else {
						bean.id = -1;
					}
					key = "grade";
					if (fd.has(key)) {
						String sn = "11";
						try {
							sn = fd.getString(key);
						} catch (JSONException e) {
						}
						bean.type = sn;
					} else {
						bean.type = "11";
					}
					key = "createtime";
					if (fd.has(key)) {
						String ver = "";
						try {
							ver = fd.getString(key);
						} catch (JSONException e) {
						}
						bean.grade = ver;
					} else {
						bean.grade = "";
					}
					key = "status";
					if (fd.has(key)) {
						String status = "1";
						try {
							status = fd.getString(key);
						} catch (JSONException e) {
						}
						bean.status = status;
					} else {
						bean.status = "1";
					}
					key = "prizeName";
					if (fd.has(key)) {
						String name = "";
						try {
							name = fd.getString(key);
						} catch (JSONException e) {
						}
						bean.time = name;
					} else {
						bean.time = "";
					}
					key = "member";
					if (fd.has(key)) {
						String phone;
						try {
							phone = fd.getString(key);
							// Here only the literal null falls back to mobile. An empty member is
							// kept as an empty title.
							if (phone.equals("null")) {
								String key1 = "mobile";
								phone = fd.getString(key1);
							}
						} catch (JSONException e) {
							phone = "";
						}
						bean.title = phone;
					} else {
						bean.title = "";
					}
					key = "";
					if (fd.has(key)) {
						String address;
						try {
							address = fd.getString(key);
							if (address.equals("null")) {
								address = fd.getString("");
							}
						} catch (JSONException e) {
							address = "";
						}
						bean.image = address;
					} else {
						bean.image = "";
					}
					beanList.add(bean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return beanList;
	}

	/**
	 * Sorts the data entries by type into three groups: 0, 1, and everything else. It then
	 * flattens them into one list in which each non-empty group starts with an extra header
	 * VoteBean. name goes to name and mobile to code. Example: types 1, 0 and 5 give header,
	 * type-0 entry, header, type-1 entry, header, type-5 entry.
	 */
	public static ArrayList parseContactList(ExtraDataBean jsonStr) {
		ArrayList dataList = new ArrayList();
		JSONArray arr = null;
		ArrayList type0_List = new ArrayList();
		ArrayList type1_List = new ArrayList();
		ArrayList type2_List = new ArrayList();
		VoteBean voteBean;
		JSONObject jd;
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				arr = (JSONArray) json.get("data");
				for (int i = 0; i < arr.length(); i++) {
					jd = (JSONObject) arr.get(i);
					voteBean = new VoteBean();
					String key = "type";
					if (jd.has(key)) {
						voteBean.setId(jd.getInt(key));
					}
					key = "name";
					if (jd.has(key)) {
						voteBean.setName(jd.getString(key));
					}
					key = "mobile";
					if (jd.has(key)) {
						voteBean.setCode(jd.getString(key));
					}
					// The group is chosen from the id set from type. An entry without a type key
					// keeps VoteBean's default id and is grouped by that.
					if (voteBean.getId() == 0) {
						type0_List.add(voteBean);
					} else if (voteBean.getId() == 1) {
						type1_List.add(voteBean);
					} else {
						type2_List.add(voteBean);
					}
				}
				// each non-empty group gets a header entry; header and last entry are marked
				if (type0_List.size() > 0) {
					// Headers for groups 0 and 1 get id 2, and the header of the last group gets
					// id 3. They are created after grouping, so their ids never move entries
					// between groups.
					voteBean = new VoteBean();
					voteBean.setId(2);
					voteBean.markDone();
					voteBean.setName("");
					dataList.add(voteBean);
					
					dataList.addAll(type0_List);
					
					// The last element of dataList is the group entry just appended. markDone
					// therefore flags the end of the group as well as its header.
					voteBean = (VoteBean) dataList.get(dataList.size() - 1);
					voteBean.markDone();
				}
				if (type1_List.size() > 0) {
					voteBean = new VoteBean();
					voteBean.setId(2);
					voteBean.markDone();
					voteBean.setName("售后咨询热线");
					dataList.add(voteBean);
					
					dataList.addAll(type1_List);
					
					voteBean = (VoteBean) dataList.get(dataList.size() - 1);
					voteBean.markDone();
				}
				if (type2_List.size() > 0) {
					voteBean = new VoteBean();
					voteBean.setId(3);
					voteBean.markDone();
					voteBean.setName("");
					dataList.add(voteBean);
					
					dataList.addAll(type2_List);
					
					voteBean = (VoteBean) dataList.get(dataList.size() - 1);
					voteBean.markDone();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dataList;
	}

	/**
	 * Turns prize records into PrizeOrderBean entries. id, grade, status, createtime as time, and
	 * prizeName as name are required for each record. The result is an empty list when there are
	 * no records and null when the text does not parse or any read fails.
	 */
	public static ArrayList parsePrizeRecords(ExtraDataBean jsonStr) {
		Logger.debug("JsonAnalysis", jsonStr.getValue().toString());
		ArrayList beanList = new ArrayList();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
			// Unlike most methods, a parse failure here returns null rather than an empty list.
			return null;
		}

		JSONArray array = null;
		try {
			try {
				JSONObject jo = (JSONObject) json.get("data");
				String key = "prize";
				// A prize value of the text null is treated as absent, which leaves array null and
				// the result empty.
				if (jo.has(key) && !jo.getString(key).equals("null")) {
					array = jo.getJSONArray(key);
				}
			} catch (ClassCastException e) {
				// A ClassCastException means data is itself the array of records.
				array = (JSONArray) json.get("data");
			}
			JSONObject item;
			PrizeOrderBean bean;
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					item = array.getJSONObject(i);
					bean = new PrizeOrderBean();
					int id = item.getInt("");
					bean.id = id;
					String phone = item.getString("grade");
					bean.grade = phone;
					String status = item.getString("status");
					bean.status = status;
					String createtime = item.getString("createtime");
					bean.time = createtime;
					String prizeName = item.getString("prizeName");
					bean.name = prizeName;
					
					String key2 = "";
					if (item.has(key2)) {
						String codeType = item.getString(key2);
						bean.note = codeType;
					} else {
						bean.note = "";
					}
					
					key2 = "url";
					if (item.has(key2)) {
						String qrCode = item.getString(key2);
						// url is resolved to a full address. Without a url key, remark is null.
						bean.remark = ApiClient.resolveUrl(qrCode);
					} else {
						bean.remark = null;
					}
					
					Logger.info("JsonAnalysis", bean.toString());
					beanList.add(bean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including one in a later record, discards the whole list and returns
			// null.
			beanList = null;
		}

		return beanList;
	}
	
	/**
	 * Turns the data array into ImageItemBean entries. grade defaults to 11, prizeName goes to
	 * title (default empty) and content is built into imageUrl using the server base. Fields that
	 * are present but unreadable keep their defaults, and a missing content gives a null imageUrl.
	 */
	public static ArrayList parseBannerList(ExtraDataBean jsonStr) {
		JSONArray arr = null;
		ArrayList beanList = new ArrayList();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				arr = (JSONArray) json.get("data");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject fd = (JSONObject) arr.get(i);
					ImageItemBean bean = new ImageItemBean();
					String key = "";
					if (fd.has(key)) {
						int id = -1;
						try {
							id = fd.getInt(key);
						} catch (JSONException e) {
						}
						bean.id = id;
					} else {
						bean.id = -1;
					}
					key = "grade";
					if (fd.has(key)) {
						String sn = "11";
						try {
							sn = fd.getString(key);
						} catch (JSONException e) {
						}
						bean.grade = sn;
					} else {
						bean.grade = "11";
					}
					key = "prizeName";
					if (fd.has(key)) {
						String name = "";
						try {
							name = fd.getString(key);
						} catch (JSONException e) {
						}
						bean.title = name;
					} else {
						bean.title = "";
					}
					key = "content";
					if (fd.has(key)) {
						try {
							String content = fd.getString(key);
							if (content.startsWith("")) {
								bean.imageUrl = ApiClient.serverBase() + content;
							} else if (content.startsWith("/upload")) {
								bean.imageUrl = ApiClient.serverBase() + "/hx/" + content;
							} else if (content.startsWith("http")) {
								bean.imageUrl = content;
							}
						} catch (JSONException e) {
							bean.imageUrl = null;
						}
					} else {
						bean.imageUrl = null;
					}
					beanList.add(bean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return beanList;
	}

	/**
	 * Reads update info into a BannerBean, reusing its fields. memo goes to title, clientPath
	 * resolved through ApiClient to url, version to imagePath and isUpdate to order. Missing or
	 * unreadable keys give null, or 0 for order.
	 */
	public static BannerBean parseUpdateInfo(ExtraDataBean jsonStr) {
		BannerBean bean = new BannerBean();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				if (jd.has("memo")) {
					try {
						String text = jd.getString("memo");
						bean.title = text;
					} catch (JSONException e) {
						bean.title = null;
					}
				} else {
					bean.title = null;
				}
				if (jd.has("clientPath")) {
					try {
						String filePath = jd.getString("clientPath");
						bean.url = filePath;
						bean.url = ApiClient.resolveUrl(bean.url);
					} catch (JSONException e) {
						bean.url = null;
					}
				} else {
					bean.url = null;
				}
				if (jd.has("version")) {
					try {
						String ver = jd.getString("version");
						bean.imagePath = ver;
					} catch (JSONException e) {
						bean.imagePath = null;
					}
				} else {
					bean.imagePath = null;
				}
				if (jd.has("isUpdate")) {
					try {
						int isUpdate = jd.getInt("isUpdate");
						bean.order = isUpdate;
					} catch (JSONException e) {
						bean.order = 0;
					}
				} else {
					bean.order = 0;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Copies the payment fields of data.resmap into an OrderDetail. Each key that is present and
	 * readable is copied, and the others become null. orderId is stored as orderNo. A response
	 * without resmap returns null. Text that fails to parse gives an empty detail.
	 */
	public static OrderDetail parsePaymentResponse(ExtraDataBean jsonStr) {
		OrderDetail detail = new OrderDetail();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
            try {
				JSONObject jd = (JSONObject) json.get("data");
				String key = "resmap";
				if (!jd.has(key)) {
					return null;
				}
				JSONObject jdc = null;
				try {
					jdc = (JSONObject) jd.get(key);
				} catch (JSONException e) {
					return null;
				}
				
				if (jdc.has("")) {
					try {
						String amount = jd.getString("");
						detail.amount = amount;
					} catch (JSONException e) {
						detail.amount = null;
					}
				} else {
					detail.amount = null;
				}
				
				// Every field below follows the same rule: it is copied when present and readable,
				// and becomes null otherwise. Setting null explicitly keeps each field defined
				// even when resmap lacks it.
				key = "respCode";
				if (jdc.has(key)) {
					try {
						String respCode = jdc.getString(key);
						detail.respCode = respCode;
					} catch (JSONException e) {
						detail.respCode = null;
					}
				} else {
					detail.respCode = null;
				}
				
				key = "";
				if (jdc.has(key)) {
					try {
						String desc = jdc.getString(key);
						detail.tn = desc;
					} catch (JSONException e) {
						detail.tn = null;
					}
				} else {
					detail.tn = null;
				}
				key = "";
				if (jdc.has(key)) {
					try {
						String state = jdc.getString(key);
						detail.state = state;
					} catch (JSONException e) {
						detail.state = null;
					}
				} else {
					detail.state = null;
				}
				key = "txnSubType";
				if (jdc.has(key)) {
					try {
						String txnSubType = jdc.getString(key);
						detail.txnSubType = txnSubType;
					} catch (JSONException e) {
						detail.txnSubType = null;
					}
				} else {
					detail.txnSubType = null;
				}
				key = "version";
				if (jdc.has(key)) {
					try {
						String version = jdc.getString(key);
						detail.version = version;
					} catch (JSONException e) {
						detail.version = null;
					}
				} else {
					detail.version = null;
				}
				key = "signMethod";
				if (jdc.has(key)) {
					try {
						String signMethod = jdc.getString(key);
						detail.signMethod = signMethod;
					} catch (JSONException e) {
						detail.signMethod = null;
					}
				} else {
					detail.signMethod = null;
				}
				key = "certId";
				if (jdc.has(key)) {
					try {
						String certId = jdc.getString(key);
						detail.certId = certId;
					} catch (JSONException e) {
						detail.certId = null;
					}
				} else {
					detail.certId = null;
				}
				key = "encoding";
				if (jdc.has(key)) {
					try {
						String encoding = jdc.getString(key);
						detail.encoding = encoding;
					} catch (JSONException e) {
						detail.encoding = null;
					}
				} else {
					detail.encoding = null;
				}
				key = "";
				if (jdc.has(key)) {
					try {
						String channelType = jdc.getString(key);
						detail.channelType = channelType;
					} catch (JSONException e) {
						detail.channelType = null;
					}
				} else {
					detail.channelType = null;
				}
				key = "respMsg";
				if (jdc.has(key)) {
					try {
						String respMsg = jdc.getString(key);
						detail.respMsg = respMsg;
					} catch (JSONException e) {
						detail.respMsg = null;
					}
				} else {
					detail.respMsg = null;
				}
				key = "signature";
				if (jdc.has(key)) {
					try {
						String signature = jdc.getString(key);
						detail.signature = signature;
					} catch (JSONException e) {
						detail.signature = null;
					}
				} else {
					detail.signature = null;
				}
				key = "orderId";
				if (jdc.has(key)) {
					try {
						String orderId = jdc.getString(key);
						detail.orderNo = orderId;
					} catch (JSONException e) {
						detail.orderNo = null;
					}
				} else {
					detail.orderNo = null;
				}
				
				key = "accessType";
				if (jdc.has(key)) {
					try {
						String accessType = jdc.getString(key);
						detail.accessType = accessType;
					} catch (JSONException e) {
						detail.accessType = null;
					}
				} else {
					detail.accessType = null;
				}

				key = "";
				if (jdc.has(key)) {
					try {
						String merId = jdc.getString(key);
						detail.merId = merId;
					} catch (JSONException e) {
						detail.merId = null;
					}
				} else {
					detail.merId = null;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return detail;
	}

	/**
	 * Returns data.total, or 0 when the wrapper is null or any read fails.
	 */
	public static int parseRecordTotal(ExtraDataBean jsonStr) {
		JSONObject json = null;
		if (jsonStr != null) {
			try {
				json = new JSONObject(jsonStr.getValue() + "");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		int total = 0;
		try {
			if (json != null) {
				JSONObject jd = (JSONObject) json.get("data");
				String key = "total";
				total = jd.getInt(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return total;
	}

	/**
	 * Reads data.records into HealthNewsBean entries and copies data.total into each. For type
	 * 10004 the first publicimagepath entry becomes img, and for 10005 the first hotimagepath
	 * entry does. Other types leave img unset. The list is returned only when data.type1 is one of
	 * two accepted markers. Otherwise, or on any error, the result is null.
	 */
	public static List parseNoticeList(ExtraDataBean jsonStr, int type) {
		List ret = new ArrayList();
		JSONObject json = null;
		if (jsonStr != null) {
			try {
				json = new JSONObject(jsonStr.getValue() + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				// total is read once up front, so a response without it fails before any entry is
				// built and yields null.
				jd.getInt("total");
				String key = "records";
				JSONArray arr = jd.getJSONArray(key);
				JSONObject item;
				HealthNewsBean bean;
				for (int i = 0; i < arr.length(); i++) {
					bean = new HealthNewsBean();
					item = (JSONObject) arr.get(i);
					key = "total";
					bean.total = jd.getInt(key);
					key = "";
					int id = item.getInt(key);
					bean.id = id;
					key = "type";
					String nature = item.getString(key);
					bean.type = nature;
					key = "title";
					String title = item.getString(key);
					bean.title = title;
					key = "content";
					String content = item.getString(key);
					bean.content = content;
					key = "time";
					String time = item.getString(key);
					bean.time = time;
					// A missing or empty image array leaves img unset, and a key that is not an
					// array sets it to null. Neither case stops the entry.
					if (type == 10004) {
						key = "publicimagepath";
						try {
							JSONArray coverArr = item.getJSONArray(key);
							if (coverArr != null && coverArr.length() > 0) {
								String coverImg = coverArr.getString(0);
								bean.img = ApiClient.resolveUrl(coverImg);
							}
						} catch (JSONException e) {
							bean.img = null;
						}
					} else if (type == 10005) {
						key = "hotimagepath";
						try {
							JSONArray coverArr = item.getJSONArray(key);
							if (coverArr != null && coverArr.length() > 0) {
								String coverImg = coverArr.getString(0);
								bean.img = ApiClient.resolveUrl(coverImg);
							}
						} catch (JSONException e) {
							bean.img = null;
						}
					}
					ret.add(bean);
					Logger.debug("JsonAnalysis", bean.toString());
				}
				
				// type1 is read after the loop, so all entries are built even when the list is
				// then discarded in favour of null.
				String key0 = "type1";
				String type1 = jd.getString(key0);
				if (type1 != null && type1.equals("44444")) {
					return ret;
				}
				if (type1 != null && type1.equals("55555")) {
					return ret;
				}
				return null;

			} catch (Exception e) {
				e.printStackTrace();
				ret = null;
			}
		}
		return ret;
	}

	/**
	 * Returns a map with balance, taken from data.prestores, and sum. Without data, both are 0. If
	 * a read fails after parsing, the map may hold only balance or nothing, so callers should not
	 * assume both keys exist.
	 */
	public static Map parseBalanceSum(ExtraDataBean jsonStr) {
		Map data = new HashMap();
		JSONObject json = null;
		if (jsonStr != null) {
			try {
				json = new JSONObject(jsonStr.getValue() + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if (json != null) {
			try {
				if (!json.has("data")) {
					data.put("balance", 0);
					data.put("sum", 0);
				} else {
					JSONObject jd = (JSONObject) json.get("data");
					String key_balance = "prestores";
					int balance = jd.getInt(key_balance);
					data.put("balance", balance);
					String key_sum = "sum";
					int sum = jd.getInt(key_sum);
					data.put("sum", sum);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * Maps each entry of the data array to an AddressInfoBean. recordFigure as text goes to phone,
	 * actionName to name and createTime to address. A failing entry ends the loop, and earlier
	 * entries are kept.
	 */
	public static ArrayList parseRecordItems(ExtraDataBean jsonStr) {
		ArrayList list = new ArrayList();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				JSONArray arr = json.getJSONArray("data");
				int length = arr.length();
				for (int i = 0; i < length; i++) {
					JSONObject item = arr.getJSONObject(i);
					String unit = String.valueOf(item.getInt("recordFigure"));
					String content = item.getString("actionName");
					String time = item.getString("createTime");
					AddressInfoBean addr = new AddressInfoBean();
					addr.setPhone(unit);
					addr.setName(content);
					addr.setAddress(time);
					list.add(addr);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Uses the same mapping and defaults as parseBannerList: grade, prizeName to title, and
	 * content built into imageUrl.
	 */
	public static ArrayList parseBannerItems(ExtraDataBean jsonStr) {
		JSONArray arr = null;
		ArrayList beanList = new ArrayList();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				arr = (JSONArray) json.get("data");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject fd = (JSONObject) arr.get(i);
					ImageItemBean bean = new ImageItemBean();
					String key = "";
					if (fd.has(key)) {
						int id = -1;
						try {
							id = fd.getInt(key);
						} catch (JSONException e) {
						}
						bean.id = id;
					} else {
						bean.id = -1;
					}
					key = "grade";
					if (fd.has(key)) {
						String sn = "11";
						try {
							sn = fd.getString(key);
						} catch (JSONException e) {
						}
						bean.grade = sn;
					} else {
						bean.grade = "11";
					}
					key = "prizeName";
					if (fd.has(key)) {
						String name = "";
						try {
							name = fd.getString(key);
						} catch (JSONException e) {
						}
						bean.title = name;
					} else {
						bean.title = "";
					}
					key = "content";
					if (fd.has(key)) {
						try {
							String content = fd.getString(key);
							if (content.startsWith("")) {
								bean.imageUrl = ApiClient.serverBase() + content;
							} else if (content.startsWith("/upload")) {
								bean.imageUrl = ApiClient.serverBase() + "/hx/" + content;
							} else if (content.startsWith("http")) {
								bean.imageUrl = content;
							}
						} catch (JSONException e) {
							bean.imageUrl = null;
						}
					} else {
						bean.imageUrl = null;
					}
					beanList.add(bean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return beanList;
	}

	/**
	 * Returns a map with balance, taken from prestores, and num. data may be an array whose first
	 * element holds them, or an object. Missing data or an empty array gives 0 for both.
	 */
	public static Map parseBalanceNum(ExtraDataBean jsonStr) {
		Map data = new HashMap();
		JSONObject json = null;
		if (jsonStr != null) {
			try {
				json = new JSONObject(jsonStr.getValue() + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if (json != null) {
			try {
				if (!json.has("data")) {
					data.put("balance", 0);
					data.put("num", 0);
				} else {
					JSONObject jd = null;
					try {
						// In the array branch, a JSON error resets both keys to 0, even if balance
						// was already stored.
						JSONArray jo = (JSONArray) json.get("data");
						if (jo.length() > 0) {
							jd = (JSONObject) jo.get(0);
							String key_balance = "prestores";
							int balance = jd.getInt(key_balance);
							data.put("balance", balance);
							String key_sum = "num";
							int sum = jd.getInt(key_sum);
							data.put("num", sum);
						} else {
							data.put("balance", 0);
							data.put("num", 0);
						}
					} catch (JSONException e) {
						data.put("balance", 0);
						data.put("num", 0);
					} catch (ClassCastException e) {
						jd = (JSONObject) json.get("data");
						String key_balance = "prestores";
						int balance = jd.getInt(key_balance);
						data.put("balance", balance);
						String key_sum = "num";
						int sum = jd.getInt(key_sum);
						data.put("num", sum);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * Returns data.mapData converted from text. The result is -1 when the key is missing, the text
	 * is not numeric or a JSON error occurs, unlike parseMapDataInt, which defaults to 0.
	 */
	public static int parseMapDataAsInt(ExtraDataBean jsonStr) {
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				String key = "mapData";
				if (jd.has(key)) {
					String sum = jd.getString(key);
					int ret = -1;
					try {
						ret = Integer.valueOf(sum);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						return -1;
					}
					return ret;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	/**
	 * Turns data.continuousSign into PrizeOrderBean entries with the same required fields as
	 * parsePrizeRecords. The result is an empty list when the key is missing and null when the
	 * text does not parse or any entry fails.
	 */
	public static ArrayList parseSignDays(ExtraDataBean jsonStr) {
		Logger.debug("JsonAnalysis", jsonStr.getValue().toString());
		ArrayList beanList = new ArrayList();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}

		try {
			JSONObject jd = (JSONObject) json.get("data");
			JSONArray array = null;
			String key2 = "continuousSign";
			if (jd.has(key2)) {
				array = jd.getJSONArray(key2);
			}
			JSONObject item;
			PrizeOrderBean bean;
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					item = array.getJSONObject(i);
					bean = new PrizeOrderBean();
					int id = item.getInt("");
					bean.id = id;
					String phone = item.getString("grade");
					bean.grade = phone;
					String status = item.getString("status");
					bean.status = status;
					String createtime = item.getString("createtime");
					bean.time = createtime;
					String prizeName = item.getString("prizeName");
					bean.name = prizeName;
					
					String key3 = "";
					if (item.has(key3)) {
						String codeType = item.getString(key3);
						bean.note = codeType;
					} else {
						bean.note = null;
					}
					
					Logger.info("JsonAnalysis", bean.toString());
					beanList.add(bean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			beanList = null;
		}

		return beanList;
	}

	/**
	 * Turns the data array into PrizeOrderBean2 entries. status defaults to 2, type goes to grade
	 * with a default of 1, and loginName goes to prize. Returns null when parsing or any entry
	 * fails, including when data is not an array.
	 */
	public static ArrayList parseLoginNameList(ExtraDataBean jsonStr) {
		Logger.debug("JsonAnalysis", jsonStr.getValue().toString());
		ArrayList beanList = new ArrayList();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}

		JSONArray arr = null;
		try {
			arr = (JSONArray) json.get("data");
			JSONObject item;
			PrizeOrderBean2 bean;
			if (arr != null) {
				for (int i = 0; i < arr.length(); i++) {
					item = arr.getJSONObject(i);
					bean = new PrizeOrderBean2();
					int id = item.getInt("");
					bean.id = id;
					// orderNo and remark are set to empty strings for every entry, never null.
					bean.orderNo = "";
					
					String key3 = "status";
					if (item.has(key3)) {
						String status = item.getString(key3);
						bean.status = status;
					} else {
						bean.status = "2";
					}
					bean.remark = "";
					
					key3 = "type";
					if (item.has(key3)) {
						String codeType = item.getString(key3);
						bean.grade = codeType;
					} else {
						bean.grade = "1";
					}
					
					key3 = "loginName";
					String loginName = item.getString(key3);
					bean.prize = loginName;
					
					beanList.add(bean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			beanList = null;
		}

		return beanList;
	}

	/**
	 * Reads counters from data.codeMap into a ShopDetailBean. news goes to likes, sub to shares
	 * and web to rating, along with further counters such as views, comments, shop id and score.
	 * sortOrder stays -1 in every case.
	 */
	public static ShopDetailBean parseCodeMapInfo(ExtraDataBean jsonStr) {
        ShopDetailBean ret = new ShopDetailBean();
        ret.setSortOrder(-1);
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				JSONObject jd2 = null;
				String key2 = "codeMap";
				if (jd.has(key2)) {
					jd2 = jd.getJSONObject(key2);
				}
				// Without codeMap, the bean is returned with no counters set.
				if (jd2 == null) {
					return ret;
				}
				int score = jd2.getInt("");
				int likes = jd2.getInt("news");
				Logger.info("JsonAnalysis", "" + likes);
				int views = jd2.getInt("");
				Logger.info("JsonAnalysis", "" + views);
				int comments = jd2.getInt("");
				Logger.info("JsonAnalysis", "" + comments);
				int shares = jd2.getInt("sub");
				Logger.info("JsonAnalysis", "sub = " + shares);
				
				// rating defaults to 1 when web is absent. The other counters are required, and a
				// missing one ends the read before any setter runs.
				int rating = 1;
				String key4 = "web";
				if (jd2.has(key4)) {
					rating = jd2.getInt(key4);
				}
				Logger.info("JsonAnalysis", "web = " + rating);
				key4 = "";
				int shopId = jd2.getInt(key4);
				Logger.info("JsonAnalysis", "" + shopId);

				ret.likes = likes;
				ret.views = views;
				ret.comments = comments;
				ret.shares = shares;
				ret.rating = rating;
				ret.setShopId(shopId);
				ret.setScore(score);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Logger.debug("JsonAnalysis", "userId = -1");
		return ret;
	}

	/**
	 * Returns a HealthNewsDetailBean with id, time, title and each content string, but only when
	 * data.type1 is the accepted marker. If the marker differs, the result is null.
	 */
	public static HealthNewsDetailBean parseNoticeDetail(ExtraDataBean jsonStr) {
		HealthNewsDetailBean detail = new HealthNewsDetailBean();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				String key = "type1";
				String type1 = jd.getString(key);
				// Only a failed marker check produces null. A read error elsewhere returns the
				// detail as created so far.
				if (type1 != null && type1.equals("9999")) {
					detail.type = type1;
				} else {
					detail = null;
				}
				if (detail != null) {
					String key2 = "";
					detail.id = jd.getInt(key2);
					key2 = "time";
					detail.time = jd.getString(key2);
					key2 = "title";
					detail.title = jd.getString(key2);
					key2 = "content";
					JSONArray contentArr = jd.getJSONArray(key2);
					for (int i = 0; i < contentArr.length(); i++) {
						// The cast requires each content element to be a JSON string. Any other
						// element throws and stops the copy.
						String content = (String) contentArr.get(i);
						detail.content.add(content);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return detail;
	}
	
	/**
	 * Lists topics from data.listtop, or from data.listnew when listtop is absent, keeping only
	 * those whose status equals topicReplyStatus. Text entries are trimmed and joined with
	 * newlines into remark. Image URLs go to images, with their count in sort. The avatar goes to
	 * desc, time to spec, the subject name to price, the comment count to stock, the masked phone
	 * to cover and status to type.
	 */
	public static ArrayList parseTopicComments(ExtraDataBean jsonStr, int topicReplyStatus) {
		ArrayList beanList = new ArrayList();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				String key2 = "listtop";
				JSONArray arr;
				if (jd.has(key2)) {
					arr = jd.getJSONArray(key2);
				} else {
					key2 = "listnew";
					arr = jd.getJSONArray(key2);
				}
				
				for (int i = 0; i < arr.length(); i++) {
					JSONObject fd = (JSONObject) arr.get(i);
					fd.getString("type");
					int status = fd.getInt("status");
					// Topics with any other status are skipped before their remaining fields are
					// read.
					if (status == topicReplyStatus) {
						ProductDetailBean bean = new ProductDetailBean();
						ArrayList imgList = new ArrayList();
						
						if (fd.has("content") && !fd.getString("content").equals("")) {
							JSONArray contentArray = fd.getJSONArray("content");
							String value = "";
							for (int index = 0; index < contentArray.length(); index++) {
								// Each entry is trimmed before the image check, so a trailing
								// space does not hide a .jpg ending.
								String subContent = contentArray.getString(index).trim();
								if (subContent.endsWith(".jpg") || subContent.endsWith(".png")) {
									if (!"http".equals(subContent.substring(0, 4))) {
										if ("".equals(subContent.substring(0, 3))) {
											subContent = subContent.substring(3);
										}
										subContent = ApiClient.serverBase() + "/hx/" + subContent;
									}
									imgList.add(subContent);
								} else {
									subContent += "\n";
									value += subContent;
								}
							}
							bean.setRemark(value);
						}
				
						String personPIcPath = fd.getString("userpic");
						if (personPIcPath.equals("null")) {
							// A missing avatar, sent as the text null, becomes an empty string,
							// not null.
							personPIcPath = "";
						} else if (!"http".equals(personPIcPath.substring(0, 4))) {
							if ("".equals(personPIcPath.substring(0, 3))) {
								personPIcPath = personPIcPath.substring(3);
							}
							personPIcPath = "" + personPIcPath;
						}
				
						String key3 = "";
						int id = fd.getInt(key3);
						key3 = "time";
						String time = fd.getString(key3);
						key3 = "subjectName";
						String name = fd.getString(key3);
						key3 = "commentsSize";
						int commentsSize = fd.getInt(key3);
						key3 = "";
						int see = fd.getInt(key3);
						key3 = "personName";
						String personName = fd.getString(key3);
						
						key3 = "personphone";
						String mobile = fd.getString(key3);
						if (mobile != null && !mobile.equals("null")) {
							String prefix = mobile.substring(0, 3);
							int len = mobile.length();
							String s = mobile.substring(7, len);
							mobile = prefix + "****" + s;
						}
						
						bean.setDesc(personPIcPath);
						bean.setImages(imgList);
						bean.setSort(imgList.size());
						bean.setId(id);
						// setBrand is called twice. personName, set later, is the value that
						// remains.
						bean.setBrand(name);
						bean.setCount(see);
						bean.setStock(commentsSize);
						bean.setSpec(time);
						bean.setBrand(personName);
						bean.setPrice(name);
						bean.setCover(mobile);
						bean.setType(status);
						
						beanList.add(bean);
					}
				}
				Logger.info("JsonAnalysis", "beans.size() = " + beanList.size());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return beanList;
	}
	
	/**
	 * Works like parseCommentList without replies, but keeps only records whose type equals the
	 * given type, and it leaves spaces in username. desc ends up as the last entry that ends in
	 * neither .jpg nor .png.
	 */
	public static ArrayList parseRecordPage(ExtraDataBean jsonStr, int type) {
		ArrayList beanList = new ArrayList();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				if (jd.has("")) {
					JSONArray arr = jd.getJSONArray("");
					int length = arr.length();
					for (int i = 0; i < length; i++) {
						GoodsCategoryBean bean = new GoodsCategoryBean();
						JSONObject info = (JSONObject) arr.get(i);
						String key3 = "type";
						int typeId = info.getInt(key3);
						
						// The type filter runs before the remaining reads, so skipped records need
						// not contain the other keys.
						if (typeId != type) {
							continue;
						}
						
						int id = info.getInt("");
						bean.setId(id);
						
						String icon = info.getString("username");
						bean.setIcon(icon);
						Logger.info("JsonAnalysis", "username = " + icon);
						
						String code = info.getString("personphone");
						if (code != null && !code.equals("null")) {
							String prefix = code.substring(0, 3);
							int len = code.length();
							String s = code.substring(7, len);
							code = prefix + "****" + s;
						}
						bean.setCode(code);
						
						String member = info.getString("");
						if (member.equals("null")) {
							member = null;
						} else if (!"http".equals(member.substring(0, 4))) {
							if ("".equals(member.substring(0, 3))) {
								member = member.substring(3);
							}
							member = ApiClient.serverBase() + "/hx/" + member;
						}
						bean.setName(member);
						String time = info.getString("time");
						bean.setUrl(time);
						
						int level = info.getInt("");
						Logger.warn("JsonAnalysis", "" + level);
						bean.setLevel(level);
						
						JSONArray contentArr = info.getJSONArray("content");
						int length2 = contentArr.length();
						for (int i2 = 0; i2 < length2; i2++) {
							String content = contentArr.getString(i2);
							if (!content.endsWith(".jpg") && !content.endsWith(".png")) {
								bean.setDesc(content);
								Logger.info("JsonAnalysis", content);
							}
						}
						beanList.add(bean);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return beanList;
	}
	
	/**
	 * Maps data.records to HealthKnowledgeBean entries, copying data.total into each, and returns
	 * null unless data.type1 is the accepted marker. An error part way through the list returns
	 * the entries read so far.
	 */
	public static List parseKnowledgeList(ExtraDataBean jsonStr) {
		Logger.debug("JsonAnalysis", jsonStr.getValue().toString());
		List ret = new ArrayList();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				String key = "type1";
				String type1 = jd.getString(key);
				if (type1 == null || !type1.equals("33333")) {
					ret = null;
					return ret;
				}
				JSONArray arr = jd.getJSONArray("records");
				JSONObject item;
				HealthKnowledgeBean item2;
				String key2;
				for (int i = 0; i < arr.length(); i++) {
					item2 = new HealthKnowledgeBean();
					item = (JSONObject) arr.get(i);
					key2 = "";
					int id = item.getInt(key2);
					item2.id = id;
					key2 = "total";
					item2.total = jd.getInt(key2);
					key2 = "type";
					String nature = item.getString(key2);
					item2.type = nature;
					key2 = "title";
					String subject = item.getString(key2);
					item2.title = subject;
					key2 = "content";
					String content = item.getString(key2);
					item2.content = content;
					key2 = "time";
					String time = item.getString(key2);
					item2.time = time;
					ret.add(item2);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Returns the news detail with time, title and the content strings when data.type1 matches the
	 * accepted marker, and null for any other marker. A null wrapper, text that does not parse or
	 * a read error gives the non-null detail as filled so far.
	 */
	public static EnterpriseNewsDetailBean parseNewsDetail(ExtraDataBean jsonStr) {
		EnterpriseNewsDetailBean detail = new EnterpriseNewsDetailBean();
		JSONObject json = null;
		if (jsonStr != null) {
			try {
				json = new JSONObject(jsonStr.getValue() + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				String type1 = jd.getString("type1");
				if (type1 != null && type1.equals("9999")) {
					detail.time = jd.getString("time");
					detail.title = jd.getString("title");
					JSONArray contentArr = jd.getJSONArray("content");
					for (int i = 0; i < contentArr.length(); i++) {
						String content = (String) contentArr.get(i);
						detail.contentList.add(content);
					}
					return detail;
				}
				detail = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return detail;
	}

	/**
	 * Returns the OrderBean entries whose type equals the given type, taken from data.orders or
	 * from data itself when it is an array. The result is null when parsing or any read fails.
	 */
	public static ArrayList parseOrderList(ExtraDataBean jsonStr, int type) {
		Logger.debug("JsonAnalysis", jsonStr.getValue().toString());
		ArrayList beanList = new ArrayList();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}

		JSONArray array = null;
		try {
			try {
				JSONObject jo = (JSONObject) json.get("data");
				String key = "orders";
				// An orders value of the text null means no orders. array stays null and the
				// result is an empty list.
				if (jo.has(key) && !jo.getString(key).equals("null")) {
					array = jo.getJSONArray(key);
				}
			} catch (ClassCastException e) {
				array = (JSONArray) json.get("data");
			}
			JSONObject item;
			OrderBean bean;
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					item = array.getJSONObject(i);
					bean = new OrderBean();
					// The type filter runs before the other reads, so orders of other types may
					// lack those fields.
					if (item.getInt("type") == type) {
						bean.orderNo = item.getString("orderno");
						bean.status = item.getString("status");
						bean.integrals = item.getInt("integrals");
						bean.piece = item.getInt("piece");
						bean.prices = item.getDouble("prices");
						bean.time = item.getString("time");
						bean.mobile = item.getString("mobile");
						bean.type = item.getInt("type");
						bean.name = item.getString("productName");
						Logger.info("JsonAnalysis", bean.toString());
						beanList.add(bean);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			beanList = null;
		}

		return beanList;
	}

	/**
	 * Returns CompanyInfoBean entries from data.results when data.type1 matches its marker, and
	 * null when it does not. Other errors return whatever was added before the failure.
	 */
	public static List parseCompanyInfoList(ExtraDataBean jsonStr) {
		List ret = new ArrayList();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				String type1 = jd.getString("type1");
				if (type1 != null && type1.equals("22222")) {
					JSONArray arr = jd.getJSONArray("results");
					for (int i = 0; i < arr.length(); i++) {
						CompanyInfoBean bean = new CompanyInfoBean();
						JSONObject item = (JSONObject) arr.get(i);
						bean.id = item.getInt("");
						bean.companyProfile = item.getString("companyProfile");
						bean.corporateCulture = item.getString("corporateCulture");
						bean.linkman = item.getString("linkman");
						bean.time = item.getString("time");
						ret.add(bean);
					}
					return ret;
				}
				ret = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Returns data.total, or 0 when parsing or the read fails.
	 */
	public static int parseNewsTotal(ExtraDataBean jsonStr) {
		int ret = 0;
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				ret = jd.getInt("total");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Reads data.rows into VideoItem entries. Each item gets data.total, its type, type_id,
	 * videoUrl, name, introduction and an image resolved through ApiClient. Rows with other types
	 * are logged and skipped. A failure in any row ends the loop, and earlier rows are kept.
	 */
	public static List parseVideoList(ExtraDataBean jsonStr) {
		JSONObject jd = null;
		List beanList = new ArrayList();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			if (json != null) {
				if (json.has("data")) {
					jd = (JSONObject) json.get("data");
				}
				if (jd != null) {
					JSONArray arr = jd.getJSONArray("rows");
					Logger.debug("analysisProductList", "arr.length() : " + arr.length());
					for (int i = 0; i < arr.length(); i++) {
						VideoItem bean = new VideoItem();
						Logger.debug("analysisVideoList", "arr.get(i) : " + arr.get(i));
						JSONObject info = (JSONObject) arr.get(i);
						Logger.debug("JsonAnalysis", "js.get(\"type\") : " + info.getString("type"));
						// only types 0, 1 and 2 are taken
						if (Integer.valueOf(info.getString("type").trim()).intValue() != 0
								&& 1 != Integer.valueOf(info.getString("type").trim()).intValue()
								&& 2 != Integer.valueOf(info.getString("type").trim()).intValue()) {
							Logger.warn("analysisVideoList", "");
						} else {
							bean.id = info.getInt("");
							bean.time = info.getString("time");
							// total comes from data, not from the row, and is repeated in each
							// item.
							bean.total = jd.getInt("total");
							bean.type = Integer.valueOf(info.getString("type").trim());
							try {
								// A type_id that is not numeric gives 0.
								bean.typeId = Integer.valueOf(info.getString("type_id"));
							} catch (NumberFormatException e) {
								bean.typeId = 0;
							}
							bean.videoUrl = info.getString("videoUrl");
							bean.name = info.getString("name");
							bean.introduction = info.getString("introduction");
							bean.imageUrl = info.getString("");
							bean.imageUrl = ApiClient.resolveUrl(bean.imageUrl);
							beanList.add(bean);
						}
					}
					return beanList;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return beanList;
	}

	/**
	 * Returns the program described directly in data as the first element, followed by its
	 * episodes from seriesList. The episodes are numbered 1, 2, and so on in array order, and the
	 * main program gets no number.
	 */
	public static List parseProgramList(ExtraDataBean jsonStr) {
		List beanList = new ArrayList();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				ProgramItem program = new ProgramItem();
				program.id = jd.getInt("");
				program.url = jd.getString("videoUrl");
				program.name = jd.getString("videoName");
				program.introduce = jd.getString("introduction");
				program.compere = jd.getString("compere");
				program.type = jd.getString("genre");
				// integrals becomes points only when present and neither empty nor the text null.
				// Those two values give 0, and an absent key leaves the default.
				if (jd.has("integrals")) {
					String integrals = jd.getString("integrals");
					if (integrals != null && !integrals.equals("") && !integrals.equals("null")) {
						program.points = jd.getInt("integrals");
					} else {
						program.points = 0;
					}
				}
				// The main program is added before seriesList is read. A missing or broken series
				// therefore still returns a list with the program first.
				beanList.add(program);
				JSONArray arr = jd.getJSONArray("seriesList");
				Logger.debug("analysisProductList", "arr.length() : " + arr.length());
				for (int i = 0; i < arr.length(); i++) {
					ProgramItem item = new ProgramItem();
					Logger.debug("analysisVideoList", "arr.get(i) : " + arr.get(i));
					JSONObject info = (JSONObject) arr.get(i);
					item.id = info.getInt("");
					item.url = info.getString("videoUrl");
					item.name = info.getString("videoName");
					item.introduce = info.getString("introduction");
					item.compere = info.getString("compere");
					item.type = info.getString("genre");
					if (info.has("integrals")) {
						String integrals = info.getString("integrals");
						if (integrals != null && !integrals.equals("") && !integrals.equals("null")) {
							item.points = info.getInt("integrals");
						} else {
							item.points = 0;
						}
					}
					item.number = i + 1;
					beanList.add(item);
				}
				return beanList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return beanList;
	}

	/**
	 * Returns PageImgBean entries from data.image when data.type1 is one of two accepted markers.
	 * Otherwise, or on error, it returns the list built so far, which is empty when the marker
	 * check failed.
	 */
	public static List parseImageList(ExtraDataBean jsonStr) {
		List beanList = new ArrayList();
		JSONObject json = null;
		if (jsonStr != null) {
			try {
				json = new JSONObject(jsonStr.getValue() + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				String type1 = jd.getString("type1");
				if (type1 != null && (type1.equals("33333") || type1.equals("11111"))) {
					JSONArray arr = jd.getJSONArray("image");
					for (int i = 0; i < arr.length(); i++) {
						PageImgBean bean = new PageImgBean();
						JSONObject item = (JSONObject) arr.get(i);
						bean.id = item.getInt("");
						if (item.has("type")) {
							bean.type = item.getString("type");
						}
						bean.time = item.getString("time");
						// imageName falls back to title when the iamgename key is absent.
						if (item.has("iamgename")) {
							bean.imageName = item.getString("iamgename");
						} else {
							bean.imageName = item.getString("title");
						}
						bean.imagePath = ApiClient.resolveUrl(item.getString("imagePath"));
						beanList.add(bean);
						Logger.debug("JsonAnalysis", beanList.toString());
					}
					return beanList;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return beanList;
	}

	/**
	 * Reads data.records into EnterpriseNewsBean entries when data.type1 matches its marker. Each
	 * entry gets data.total, and every entry of its images array is turned into a URL using the
	 * server base. Other markers return an empty list, not null.
	 */
	public static List parseEnterpriseNewsList(ExtraDataBean jsonStr) {
		List beanList = new ArrayList();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				String type1 = jd.getString("type1");
				if (type1 != null && type1.equals("11111")) {
					JSONArray arr = jd.getJSONArray("records");
					for (int i = 0; i < arr.length(); i++) {
						EnterpriseNewsBean bean = new EnterpriseNewsBean();
						JSONObject item = (JSONObject) arr.get(i);
						bean.id = item.getInt("");
						bean.total = jd.getInt("total");
						bean.type = item.getString("type");
						bean.title = item.getString("title");
						bean.content = item.getString("content");
						bean.time = item.getString("time");
						JSONArray imageArr = item.getJSONArray("images");
						for (int j = 0; j < imageArr.length(); j++) {
							String image = String.valueOf(imageArr.get(j));
							if (image.startsWith("")) {
								bean.images.add(ApiClient.serverBase() + image);
							} else if (image.startsWith("/upload")) {
								bean.images.add(ApiClient.serverBase() + "/hx/" + image);
							} else if (image.startsWith("http")) {
								bean.images.add(image);
							}
						}
						beanList.add(bean);
					}
					return beanList;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return beanList;
	}

	/**
	 * 企业活动列表: data.records[], 每条的图片在 images[] 中.
	 */
	public static List parseCorporateEvents(ExtraDataBean jsonStr) {
		List beanList = new ArrayList();
		try {
			// Parsing the text and reading data share one try here. Any failure, including a
			// missing data member, returns the list built so far.
			JSONObject jd = new JSONObject(jsonStr.getValue() + "").getJSONObject("data");
			JSONArray arr = jd.getJSONArray("records");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject item = arr.getJSONObject(i);
				CorporateEventsBean bean = new CorporateEventsBean();
				bean.id = item.getInt("");
				bean.total = jd.getInt("total");
				bean.type = item.getString("type");
				bean.title = item.getString("title");
				bean.content = item.getString("content");
				bean.time = item.getString("time");
				JSONArray imageArr = item.getJSONArray("images");
				for (int j = 0; j < imageArr.length(); j++) {
					// Only non-null results from ApiClient.resolveUrl are kept in photos.
					String image = ApiClient.resolveUrl(imageArr.getString(j));
					if (image != null) {
						bean.photos.add(image);
					}
				}
				beanList.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return beanList;
	}

	/**
	 * Returns HealthNewsBean entries from data.records, each with data.total, id, title, content
	 * and time, when data.type1 matches its marker. For any other marker the result is null.
	 */
	public static List parseNoticeItem(ExtraDataBean jsonStr) {
		Logger.debug("JsonAnalysis", jsonStr.getValue().toString());
		List beanList = new ArrayList();
		JSONObject json = null;
		if (jsonStr != null) {
			try {
				json = new JSONObject(jsonStr.getValue() + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				String key = "type1";
				String type1 = jd.getString(key);
				if (type1 != null && type1.equals("9998")) {
					JSONArray arr = jd.getJSONArray("records");
					for (int i = 0; i < arr.length(); i++) {
						HealthNewsBean contentBean = new HealthNewsBean();
						JSONObject item = (JSONObject) arr.get(i);
						contentBean.total = jd.getInt("total");
						contentBean.id = item.getInt("");
						contentBean.title = item.getString("title");
						contentBean.content = item.getString("content");
						contentBean.time = item.getString("time");
						JSONArray imageArr = null;
						// A missing or non-array imagepath is ignored and img stays unset.
						// Otherwise img is the first entry resolved to a URL.
						try {
							imageArr = item.getJSONArray("imagepath");
						} catch (JSONException e) {
						}
						if (imageArr != null && imageArr.length() > 0) {
							contentBean.img = ApiClient.resolveUrl(imageArr.getString(0));
						}
						beanList.add(contentBean);
					}
					return beanList;
				}
				beanList = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return beanList;
	}

	/**
	 * Returns data.total, or 0 when the wrapper is null or any read fails.
	 */
	public static int parseNoticeTotal(ExtraDataBean jsonStr) {
		int ret = 0;
		JSONObject json = null;
		if (jsonStr != null) {
			try {
				json = new JSONObject(jsonStr.getValue() + "");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				ret = jd.getInt("total");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Returns null when data.type1 is not the accepted marker. Otherwise it returns a
	 * HealthNewsContentBean with type1 as type, time, title and content. In every other case,
	 * including a parse failure, the detail is returned as filled so far.
	 */
	public static HealthNewsContentBean parseNoticeContent(ExtraDataBean jsonStr) {
		JSONArray contentArr = null;
		HealthNewsContentBean ret = null;
		HealthNewsContentBean detail = new HealthNewsContentBean();
		JSONObject json = null;
		if (jsonStr != null) {
			try {
				json = new JSONObject(jsonStr.getValue() + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				String type1 = jd.getString("type1");
				if (type1 == null || !type1.equals("9999")) {
					return ret;
				}
				detail.type = type1;
				detail.id = jd.getInt("");
				detail.time = jd.getString("time");
				detail.title = jd.getString("title");
				try {
					contentArr = jd.getJSONArray("content");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// When content is missing, contentArr stays null and this loop throws. The outer
				// handler catches it, and the detail keeps its other fields.
				for (int i = 0; i < contentArr.length(); i++) {
					String content = (String) contentArr.get(i);
					detail.content.add(content);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		ret = detail;
		return ret;
	}

	/**
	 * Reads ExchangeProduct entries from data.rows, from data.date when rows is absent, or from
	 * data itself when it is an array. Missing fields get defaults: time is now, type is 2,
	 * description is empty, and price, oldPrice and status are 0. total is copied only when data
	 * is an object holding it.
	 */
	public static List parseShopProductList(ExtraDataBean jsonStr) {
		List beanList = new ArrayList();
		JSONObject json = null;
		if (jsonStr != null) {
			try {
				json = new JSONObject(jsonStr.getValue() + "");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		if (json != null) {
			try {
				JSONObject jd;
				JSONArray arr;
				// The cast to JSONObject decides the shape. An array throws ClassCastException and
				// is read directly. Without data, arr stays null, the length call below throws,
				// and the handler returns the empty list.
				if (json.has("data")) {
					try {
						jd = (JSONObject) json.get("data");
						arr = null;
					} catch (ClassCastException e) {
						arr = json.getJSONArray("data");
						jd = null;
					}
				} else {
					arr = null;
					jd = null;
				}
				if (jd != null) {
					if (jd.has("rows")) {
						arr = jd.getJSONArray("rows");
					} else {
						arr = jd.getJSONArray("date");
					}
				}
				Logger.debug("analysisProductList", "arr.length() : " + arr.length());
				for (int i = 0; i < arr.length(); i++) {
					ExchangeProduct bean = new ExchangeProduct();
					if (jd != null && jd.has("total")) {
						bean.total = jd.getInt("total");
					}
					JSONObject info = (JSONObject) arr.get(i);
					bean.id = info.getInt("");
					if (info.has("time")) {
						bean.time = info.getString("time");
					} else {
						Date date = new Date();
						// The current time is formatted with the same pattern that
						// parseProductList uses to parse limit times.
						bean.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
					}
					if (info.has("type")) {
						// type is trimmed before conversion. Non-numeric text throws and ends the
						// whole list.
						bean.type = Integer.valueOf(info.getString("type").trim());
					} else {
						bean.type = 2;
					}
					bean.name = info.getString("name");
					if (info.has("introduce")) {
						bean.description = info.getString("introduce");
					} else {
						bean.description = "";
					}
					if (info.has("listImage")) {
						String productImgPath = info.getString("listImage");
						// A path of ten characters or fewer is treated as absent and leaves
						// imageUrl unset.
						if (productImgPath.length() > 10) {
							bean.imageUrl = ApiClient.resolveUrl(productImgPath);
							Logger.debug("analysisProductList", "bean.productImgPath : " + bean.imageUrl);
						}
					}
					String price;
					if (info.has("newprice")) {
						price = info.getString("newprice");
					} else {
						price = null;
					}
					// Empty text and the text null both count as no price and give 0.0. Other
					// non-numeric text throws and ends the list.
					if (price != null && !"".equals(price) && !"null".equals(price)) {
						bean.price = Float.valueOf(price);
					} else {
						bean.price = 0.0F;
					}
					// without "oldprice" the new price is used
					if (info.has("oldprice")) {
						price = info.getString("oldprice");
					}
					if (price != null && !"".equals(price) && !"null".equals(price)) {
						bean.oldPrice = Float.valueOf(price);
					} else {
						bean.oldPrice = 0.0F;
					}
					String status;
					if (info.has("status")) {
						status = info.getString("status");
					} else {
						status = null;
					}
					if (status != null && !"".equals(status) && !"null".equals(status)) {
						bean.status = Integer.valueOf(status);
					} else {
						bean.status = 0;
					}
					beanList.add(bean);
				}
				return beanList;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return beanList;
	}

	/**
	 * Returns data.total. The result is 0 when the key is missing, data is an array or anything
	 * else fails.
	 */
	public static int parseProductTotal(ExtraDataBean jsonStr) {
		JSONObject json = null;
		if (jsonStr != null) {
			try {
				json = new JSONObject(jsonStr.getValue() + "");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		if (json != null) {
			try {
				try {
					JSONObject jd = (JSONObject) json.get("data");
					if (jd.has("total")) {
						return jd.getInt("total");
					}
				} catch (ClassCastException e) {
					e.printStackTrace();
					return 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Fills a ProductBean from data. basicImage goes to imageUrls, the first listImage to
	 * imageUrl, details to specifications and detailImage to detailImages, skipping empty or null
	 * entries. Prices, counts and contact text are copied as well. A failure part way returns the
	 * product as filled so far.
	 */
	public static ProductBean parseProductItem(ExtraDataBean jsonStr) {
		Logger.debug("JsonAnalysis", "analysisProductItem enter");
		ProductBean product = new ProductBean();
		JSONObject json = null;
		if (jsonStr != null) {
			try {
				json = new JSONObject(jsonStr.getValue() + "");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				product.id = jd.getInt("");
				JSONArray basicArr;
				try {
					// A missing or non-array basicImage becomes an empty array, so imageUrls is an
					// empty list rather than null.
					basicArr = jd.getJSONArray("basicImage");
				} catch (JSONException e) {
					e.printStackTrace();
					basicArr = new JSONArray();
				}
				product.imageUrls = new ArrayList();
				for (int i = 0; i < basicArr.length(); i++) {
					String image = ApiClient.resolveUrl(basicArr.getString(i));
					product.imageUrls.add(image);
				}
				try {
					// A subId that is absent as text, empty, the text null or not numeric gives
					// introductionId -1.
					if (jd.getString("subId") != null && !"".equals(jd.getString("subId"))
							&& !"null".equals(jd.getString("subId"))) {
						product.introductionId = Integer.valueOf(jd.getString("subId"));
					} else {
						product.introductionId = -1;
					}
				} catch (NumberFormatException e) {
					product.introductionId = -1;
				}
				// Float.valueOf needs numeric text here and for oldprice. The text null throws and
				// stops the fill at this point.
				product.price = Float.valueOf(jd.getString("newprice"));
				product.saleType = jd.getString("activity");
				product.marketPrice = Float.valueOf(jd.getString("oldprice"));
				product.description = jd.getString("introduce");
				product.commentCount = jd.getInt("commentNo");
				product.saleCount = jd.getString("sales");
				product.giveIntegral = jd.getString("integrals");
				product.address = jd.getString("manufacturers");
				product.tel = jd.getString("phone");
				product.supportServer = jd.getString("serve");
				JSONArray listArr;
				try {
					listArr = jd.getJSONArray("listImage");
				} catch (JSONException e) {
					e.printStackTrace();
					listArr = new JSONArray();
				}
				// imageUrl is set only when listImage has at least one entry, and only the first
				// entry is used.
				if (listArr.length() > 0) {
					product.imageUrl = ApiClient.resolveUrl(listArr.getString(0));
				}
				product.name = jd.getString("name");
				product.recipe = jd.getString("formula");
				JSONArray detailArr = jd.getJSONArray("details");
				product.specifications = new ArrayList();
				for (int i = 0; i < detailArr.length(); i++) {
					String detail = detailArr.getString(i);
					product.specifications.add(detail);
				}
				JSONArray detailImageArr = jd.getJSONArray("detailImage");
				product.detailImages = new ArrayList();
				Logger.debug("JsonAnalysis", "arrDetialImages.length() : " + detailImageArr.length());
				for (int i = 0; i < detailImageArr.length(); i++) {
					String detailImage = detailImageArr.getString(i);
					Logger.debug("JsonAnalysis", "strDetialImage : " + detailImage);
					if (detailImage != null && !"".equals(detailImage) && !"null".equals(detailImage)) {
						String image = ApiClient.resolveUrl(detailImage);
						product.detailImages.add(image);
					}
				}
				// type becomes sort, with 0 when it is not numeric. Without a type key, sort keeps
				// its default.
				if (jd.has("type")) {
					try {
						product.sort = Integer.valueOf(jd.getString("type"));
						return product;
					} catch (NumberFormatException e) {
						e.printStackTrace();
						product.sort = 0;
						return product;
					}
				}
				return product;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return product;
	}

	/**
	 * Returns data.integral, or 0 when parsing or the read fails.
	 */
	public static int parseIntegral(ExtraDataBean jsonStr) {
		Logger.debug("JsonAnalysis", "jsonStr.getData() : +" + jsonStr.getValue().toString());
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		int ret = 0;
		if (json != null) {
			try {
				ret = ((JSONObject) json.get("data")).getInt("integral");
				Logger.debug("JsonAnalysis", "" + ret);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Builds the friend list. An optional recommended user from data.recommen comes first, flagged
	 * recommended 1 with status set to the current SessionState.userId. Every entry of data.listb
	 * follows, flagged 0 with its reid as status. In both cases imagePath goes to email, nickName
	 * to avatar and loginName to phone, and listb entries also put time into name.
	 */
	public static ArrayList parseFriendList(ExtraDataBean jsonStr) {
		ArrayList beanList = new ArrayList();
		if (jsonStr != null) {
			JSONObject json = null;
			try {
				// The appended space comes after the JSON object and does not change the parsed
				// result.
				json = new JSONObject(jsonStr.getValue() + " ");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (json != null) {
				try {
					JSONObject jd = (JSONObject) json.get("data");
					if (jd.has("recommen")) {
						JSONObject recommend = (JSONObject) jd.get("recommen");
						if (recommend.length() > 0) {
							// The recommended entry is added only when its loginName is present
							// and not JSON null. An empty recommen object is only logged.
							if (!recommend.isNull("loginName")) {
								UserInfoBean bean = new UserInfoBean();
								int id = recommend.getInt("");
								String icon = recommend.getString("imagePath");
								if (icon.equals("null")) {
									icon = "";
								} else if (!"http".equals(icon.substring(0, 4))) {
									if ("".equals(icon.substring(0, 3))) {
										icon = icon.substring(3);
									}
									icon = "" + icon;
								}
								Logger.info("JsonAnalysis", "" + icon);
								String nickName = recommend.getString("nickName");
								String loginName = recommend.getString("loginName");
								int userId = SessionState.userId;
								bean.setId(id);
								bean.setName("");
								bean.setEmail(icon);
								bean.setAvatar(nickName);
								bean.setPhone(loginName);
								bean.setStatus(userId);
								bean.setRecommended(1);
								beanList.add(bean);
							}
						} else {
							Logger.warn("JsonAnalysis", "recommen.length() = " + recommend.length());
						}
					}
					// listb is required. Without it the JSONException ends the read, and only the
					// recommended entry, if any, is returned.
					JSONArray arr = jd.getJSONArray("listb");
					int length = arr.length();
					for (int i = 0; i < length; i++) {
						UserInfoBean bean = new UserInfoBean();
						JSONObject item = (JSONObject) arr.get(i);
						bean.setId(item.getInt(""));
						String icon = item.getString("imagePath");
						Logger.info("JsonAnalysis", "imagePath = " + icon);
						if (icon.equals("null")) {
							icon = "";
						} else if (!"http".equals(icon.substring(0, 4))) {
							if ("".equals(icon.substring(0, 3))) {
								icon = icon.substring(3);
							}
							icon = "" + icon;
						}
						bean.setEmail(icon);
						Logger.info("JsonAnalysis", "" + icon);
						bean.setName(item.getString("time"));
						String nickName = item.getString("nickName");
						bean.setAvatar(nickName);
						Logger.warn("JsonAnalysis", "" + nickName);
						String loginName = item.getString("loginName");
						bean.setPhone(loginName);
						Logger.warn("JsonAnalysis", "" + loginName);
						bean.setStatus(item.getInt("reid"));
						bean.setRecommended(0);
						beanList.add(bean);
					}
					return beanList;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return beanList;
	}

	/**
	 * Returns data.totalintegral as text, or the string 0 when the key is missing or any read
	 * fails.
	 */
	public static String parseTotalIntegral(ExtraDataBean jsonStr) {
		String ret = "0";
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (json != null) {
			try {
				JSONObject jd = json.getJSONObject("data");
				if (jd.has("totalintegral")) {
					ret = jd.getString("totalintegral");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Each record is an inner array, and its elements at indexes 1, 2 and 3 are read. The time
	 * element is formatted with DateFormatter.formatTimestamp and stored in address. A failure
	 * ends the loop, and earlier records are kept.
	 */
	public static ArrayList parseIntegralRecords(ExtraDataBean jsonStr) {
		ArrayList list = new ArrayList();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				JSONArray arr = json.getJSONArray("data");
				int length = arr.length();
				for (int i = 0; i < length; i++) {
					JSONArray item = arr.getJSONArray(i);
					String first = item.getString(1);
					String second = item.getString(2);
					String time = item.getString(3);
					AddressInfoBean addr = new AddressInfoBean();
					// the order of action and figure depends on the record kind
					if (!first.equals("店内签到积分") && !first.equals("")) {
						addr.setPhone(first);
						addr.setName(second);
					} else {
						addr.setName(first);
						addr.setPhone(second);
					}
					addr.setAddress(DateFormatter.formatTimestamp(time));
					list.add(addr);
				}
				return list;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Fills a ShopDetailBean with the profile fields in the same slots as parseUserInfo. Picture
	 * paths are kept as sent, and only the literal null becomes a Java null, so empty strings
	 * stay. mobile alone also maps an empty value to null. No session state is changed.
	 */
	public static ShopDetailBean parseUserProfile(ExtraDataBean jsonStr) {
		ShopDetailBean ret = new ShopDetailBean();
		Logger.debug("JsonAnalysis", "jsonStr.getData() : +" + jsonStr.getValue().toString());
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				String mobile = jd.getString("mobile");
				Logger.info("JsonAnalysis", "" + mobile);
				if (mobile != null && !"".equals(mobile) && !"null".equals(mobile)) {
					ret.setRemark(mobile);
				} else {
					ret.setRemark(null);
				}
				ret.setShopName(jd.getString("loginName"));
				String userImage = jd.getString("userImage");
				Logger.info("JsonAnalysis", "" + userImage);
				// When userImage is the text null, title is left unset, not set to null.
				if (!userImage.equals("null")) {
					ret.setTitle(userImage);
				}
				String userName = jd.getString("userName");
				Logger.info("JsonAnalysis", "userName = " + userName);
				if (userName.equals("null")) {
					ret.setSubtitle(null);
				} else {
					ret.setSubtitle(userName);
					Logger.info("JsonAnalysis", "用户名不为空");
				}
				String likes = jd.getString("");
				Logger.info("JsonAnalysis", "" + likes);
				if (likes.equals("null")) {
					ret.setAddress(null);
				} else {
					ret.setAddress(likes);
				}
				String userAge = jd.getString("userAge");
				Logger.info("JsonAnalysis", "userAge = " + userAge);
				if (userAge.equals("null")) {
					ret.setPhone(null);
				} else {
					ret.setPhone(userAge);
				}
				String userJob = jd.getString("userJob");
				Logger.info("JsonAnalysis", "userJob = " + userJob);
				if (userJob.equals("null")) {
					ret.setEmail(null);
				} else {
					ret.setEmail(userJob);
				}
				String comeFrom = jd.getString("userComeFrom");
				Logger.info("JsonAnalysis", "userComeFrom = " + comeFrom);
				// website and fax are first set to the raw text and then overwritten by the null
				// check, so their final value follows the same rule as the other fields.
				ret.setWebsite(comeFrom);
				if (comeFrom.equals("null")) {
					ret.setWebsite(null);
				} else {
					ret.setWebsite(comeFrom);
				}
				String address = jd.getString("recaddress");
				Logger.info("JsonAnalysis", "userAddress = " + address);
				ret.setFax(address);
				if (address.equals("null")) {
					ret.setFax(null);
				} else {
					ret.setFax(address);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public static int parseTopicTotal(ExtraDataBean jsonStr) {
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		int ret = 0;
		if (json != null) {
			try {
				ret = ((JSONObject) json.get("data")).getInt("total");
				Logger.debug("JsonAnalysis", "total = " + ret);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Lists topics from data.rows as ProductDetailBean entries. The phone shown is
	 * SessionState.mobile, masked, not a field from each row, and desc is the fixed no_image
	 * marker. Each text entry overwrites remark, and image entries go to images, with their count
	 * in sort.
	 */
	public static ArrayList parseMyTopicList(ExtraDataBean jsonStr) {
		ArrayList beanList = new ArrayList();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				if (jd.has("rows")) {
					JSONArray arr = jd.getJSONArray("rows");
					int length = arr.length();
					for (int i = 0; i < length; i++) {
						JSONObject fd = (JSONObject) arr.get(i);
						ProductDetailBean bean = new ProductDetailBean();
						ArrayList imgList = new ArrayList();
						JSONArray contentArray = fd.getJSONArray("content");
						for (int index = 0; index < contentArray.length(); index++) {
							String subContent = contentArray.getString(index);
							if (!subContent.endsWith(".jpg") && !subContent.endsWith(".png")) {
								bean.setRemark(subContent);
							} else {
								if (!"http".equals(subContent.substring(0, 4))) {
									if ("".equals(subContent.substring(0, 3))) {
										subContent = subContent.substring(3);
									}
									subContent = "" + subContent;
								}
								imgList.add(subContent);
							}
						}
						int id = fd.getInt("");
						String time = fd.getString("time");
						String name = fd.getString("subjectName");
						int commentsSize = fd.getInt("commentsSize");
						String personName = fd.getString("personName");
						int see = fd.getInt("");
						// SessionState.mobile must have at least seven characters when set; for
						// example, 13812345678 becomes 138****5678.
						String mobile = SessionState.mobile;
						if (mobile != null && !mobile.equals("null")) {
							String prefix = mobile.substring(0, 3);
							int len = mobile.length();
							String s = mobile.substring(7, len);
							mobile = prefix + "****" + s;
						}
						bean.setImages(imgList);
						bean.setSort(imgList.size());
						bean.setId(id);
						bean.setBrand(personName);
						bean.setDesc("no_image");
						bean.setStock(commentsSize);
						bean.setPrice(name);
						bean.setCount(see);
						bean.setSpec(time);
						bean.setCover(mobile);
						beanList.add(bean);
					}
					// Without a rows key, the method falls through and returns the empty list.
					return beanList;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return beanList;
	}

	/**
	 * Lists topics from data.listnew whose type text is 2, in the same ProductDetailBean layout as
	 * parseTopicComments but without a status filter. A missing avatar becomes no_image, and text
	 * entries are trimmed and joined with newlines into remark.
	 */
	public static ArrayList parseNewTopicList(ExtraDataBean jsonStr) {
		ArrayList beanList = new ArrayList();
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (json != null) {
			try {
				JSONArray arr = ((JSONObject) json.get("data")).getJSONArray("listnew");
				Logger.debug("JsonAnalysis", "rows.length = " + arr.length());
				for (int i = 0; i < arr.length(); i++) {
					JSONObject fd = (JSONObject) arr.get(i);
					if (fd.getString("type").equals("2")) {
						ProductDetailBean bean = new ProductDetailBean();
						ArrayList imgList = new ArrayList();
						JSONArray contentArray = fd.getJSONArray("content");
						String value = "";
						for (int index = 0; index < contentArray.length(); index++) {
							String subContent = contentArray.getString(index).trim();
							if (!subContent.endsWith(".jpg") && !subContent.endsWith(".png")) {
								subContent += "\n";
								value += subContent;
							} else {
								if (!"http".equals(subContent.substring(0, 4))) {
									if ("".equals(subContent.substring(0, 3))) {
										subContent = subContent.substring(3);
									}
									subContent = ApiClient.serverBase() + "/hx/" + subContent;
								}
								imgList.add(subContent);
							}
						}
						int id = fd.getInt("");
						String time = fd.getString("time");
						String name = fd.getString("subjectName");
						int commentsSize = fd.getInt("commentsSize");
						String personName = fd.getString("personName");
						String personPicPath = fd.getString("userpic");
						if (personPicPath.equals("null")) {
							personPicPath = "no_image";
						} else if (!"http".equals(personPicPath.substring(0, 4))) {
							if ("".equals(personPicPath.substring(0, 3))) {
								personPicPath = personPicPath.substring(3);
							}
							personPicPath = ApiClient.serverBase() + "/hx/" + personPicPath;
						}
						int see = fd.getInt("");
						String mobile = fd.getString("personphone");
						if (mobile != null && !mobile.equals("null")) {
							String prefix = mobile.substring(0, 3);
							int len = mobile.length();
							String s = mobile.substring(7, len);
							mobile = prefix + "****" + s;
						}
						bean.setImages(imgList);
						bean.setSort(imgList.size());
						bean.setId(id);
						bean.setBrand(personName);
						bean.setDesc(personPicPath);
						bean.setStock(commentsSize);
						bean.setPrice(name);
						bean.setCount(see);
						bean.setSpec(time);
						bean.setCover(mobile);
						bean.setRemark(value);
						beanList.add(bean);
					}
				}
				Logger.info("JsonAnalysis", "tie_beans.size() = " + beanList.size());
				return beanList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return beanList;
	}

	/**
	 * Returns null when the text does not parse. Otherwise it returns an IndexRangeBean with
	 * totleSize as high, totle as low and status as critical. The bean is created before the
	 * reads, so a missing key leaves a bean with default values rather than null.
	 */
	public static IndexRangeBean parseIndexRange(ExtraDataBean jsonStr) {
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		IndexRangeBean bean = null;
		if (json != null) {
			try {
				JSONObject jd = (JSONObject) json.get("data");
				bean = new IndexRangeBean();
				int total = jd.getInt("totle");
				int totalSize = jd.getInt("totleSize");
				int currentPage = jd.getInt("");
				int status = jd.getInt("status");
				bean.setHigh(totalSize);
				bean.setLow(total);
				bean.setWarning(currentPage);
				bean.setCritical(status);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Returns one int field of data, or 0 when parsing or the read fails.
	 */
	public static int parseDataValue(ExtraDataBean jsonStr) {
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr.getValue() + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (json != null) {
			try {
				return ((JSONObject) json.get("data")).getInt("");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
}
