/*
 * Shows and edits the signed-in user's profile. onCreate fills the rows from the locally stored
 * record for SessionState.userId, and each row opens an input or choice dialog whose callback is
 * given this activity. A gallery pick or camera shot in onActivityResult turns on the save button
 * and keeps a bitmap plus a file path under private storage. Saving copies the non-empty row texts
 * into the shared userInfo bean; when the avatar changed, the image is uploaded first and the
 * profile update is sent only after the upload message returns a path. handleMessage reacts to the
 * controllers' result codes, storing the bean locally and leaving for the main screen on success.
 */
package com.zendera.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.bean.ShopDetailBean;
import com.zendera.config.SessionState;
import com.zendera.control.LoginControl;
import com.zendera.control.UserMainControl;
import com.zendera.control.UserSettingControl;
import com.zendera.database.DatabaseManager;
import com.zendera.model.CommonDialog;
import com.zendera.model.InputDialog;
import com.zendera.util.ImageLoaderHelper;
import com.zendera.util.Logger;
import com.zendera.util.NetworkUtil;
import com.obtevo.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserSettingActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView headerTitle;
	private ImageView iconImage;
	private RelativeLayout nameLayout;
	TextView nameText;
	private RelativeLayout phoneLayout;
	TextView phoneText;
	private RelativeLayout sexLayout;
	TextView sexText;
	private String cachedValue;
	private RelativeLayout ageLayout;
	TextView ageText;
	private RelativeLayout jobLayout;
	TextView jobText;
	private RelativeLayout cityLayout;
	TextView cityText;
	private RelativeLayout passwordSettingLayout;
	private TextView passwordSettingText;
	private RelativeLayout passwordUpdateLayout;
	private TextView passwordUpdateText;
	private RelativeLayout addressUpdateLayout;
	TextView addressText;
	private Button saveButton;
	private UserMainControl profileController;
	private UserSettingControl infoUploader;
	/**
	 * Set only by enableSave and never cleared here; the save branch checks it again before
	 * copying any field.
	 */
	private boolean isPersonInfoUpdate = false;
	/**
	 * Besides uploading the avatar, this controller runs the security-question check, and case
	 * 30048 of handleMessage reads its result.
	 */
	LoginControl avatarUploader;
	/**
	 * Latest picked or captured image; saveBitmap compresses this field, so it must be assigned
	 * before saveBitmap is called.
	 */
	Bitmap avatarBitmap;
	/**
	 * File sent on save; it points either at the picked image or at its copy under the files
	 * directory.
	 */
	String avatarPath;
	/**
	 * Gates the upload on save: when false, the profile is sent without uploading an image.
	 */
	boolean avatarChanged = false;
	/**
	 * Bean fields are reused for profile data: title holds the avatar URL, subtitle the nickname,
	 * address the sex, phone the age, email the job, website the city, fax the delivery address
	 * and remark the contact number.
	 */
	private ShopDetailBean userInfo;
	/**
	 * True only for camera shots, so saveBitmap writes the file whatever its size; saveBitmap
	 * resets it after every call.
	 */
	private boolean avatarFromCamera = false;
	private DatabaseManager userStore;
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_personal_info);
		backButton = (ImageView) this.findViewById(R.id.back);
		backButton.setOnClickListener(this);
		headerTitle = (TextView) findViewById(R.id.txtHeaderString);
		headerTitle.setText("个人设置");
		iconImage = (ImageView) findViewById(R.id.personal_info_icon);
		nameText = (TextView) findViewById(R.id.personal_info_name);
		nameLayout = (RelativeLayout) findViewById(R.id.click_name);
		phoneText = (TextView) findViewById(R.id.personal_info_phone);
		phoneLayout = (RelativeLayout) findViewById(R.id.click_phone);
		sexText = (TextView) findViewById(R.id.personal_info_sex);
		sexLayout = (RelativeLayout) findViewById(R.id.click_sex);
		ageText = (TextView) findViewById(R.id.personal_info_age);
		ageLayout = (RelativeLayout) findViewById(R.id.click_age);
		jobText = (TextView) findViewById(R.id.personal_info_job);
		jobLayout = (RelativeLayout) findViewById(R.id.click_job);
		cityText = (TextView) findViewById(R.id.personal_info_from);
		cityLayout = (RelativeLayout) findViewById(R.id.click_city);
		passwordSettingText = (TextView) findViewById(R.id.personal_info_password_setting);
		passwordSettingLayout = (RelativeLayout) findViewById(R.id.click_psw_set);
		passwordUpdateText = (TextView) findViewById(R.id.persnal_info_password_update);
		passwordUpdateLayout = (RelativeLayout) findViewById(R.id.click_psw_upd);
		addressUpdateLayout = (RelativeLayout) findViewById(R.id.persnal_info_address_update);
		addressText = (TextView) findViewById(R.id.my_recev_address);
		saveButton = (Button) findViewById(R.id.personal_info_save);
		// Stays disabled until enableSave runs, which also attaches its click listener.
		saveButton.setEnabled(false);
		iconImage.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		ageLayout.setOnClickListener(this);
		jobLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		passwordSettingLayout.setOnClickListener(this);
		passwordUpdateLayout.setOnClickListener(this);
		addressUpdateLayout.setOnClickListener(this);
		profileController = new UserMainControl(this, handler);
		userStore = new DatabaseManager(this);
		userInfo = userStore.getUserInfo(SessionState.userId);
		if (userInfo != null) {
			if (userInfo != null) {
				// A bitmap already held in the session wins over the stored URL, and the literal
				// text "null" counts as no image.
				if (SessionState.avatar != null) {
					iconImage.setImageBitmap(SessionState.avatar);
				} else {
					String image = userInfo.getTitle();
					Logger.debug("UserSettingActivity", "image = " + image);
					if (image != null && !image.equals("null")) {
						ImageLoaderHelper.displayImage(image, iconImage,
								R.drawable.default_icon);
					}
				}
			}
			// Each row falls back to a hint when its bean field is null, so the save step later
			// sees an empty string for it.
			String name = userInfo.getSubtitle();
			if (name != null) {
				nameText.setText(name);
			} else {
				nameText.setHint("请输入昵称");
			}
			String phone = userInfo.getRemark();
			if (phone != null) {
				phoneText.setText(phone);
			} else {
				phoneText.setHint("请输入联系方式");
			}
			String sex = userInfo.getAddress();
			if (sex != null) {
				sexText.setText(sex);
			} else {
				sexText.setHint("性别");
			}
			if (userInfo.getPhone() != null) {
				ageText.setText(userInfo.getPhone());
			} else {
				ageText.setHint("请输入年龄");
			}
			if (userInfo.getWebsite() != null) {
				cityText.setText(userInfo.getWebsite());
			} else {
				cityText.setHint("请输入地址");
			}
			if (userInfo.getEmail() != null) {
				jobText.setText(userInfo.getEmail());
			} else {
				jobText.setHint("请输入职业");
			}
			if (userInfo.getFax() != null) {
				addressText.setText(userInfo.getFax());
			} else {
				addressText.setHint("修改");
			}
		} else {
			// An empty bean lets the save step fill fields even when no local record exists.
			userInfo = new ShopDetailBean();
		}
		infoUploader = new UserSettingControl(this, handler);
		avatarUploader = new LoginControl(this, handler);
	}

	@Override
	public final void handleMessage(Message msg) {
		Logger.verbose("UserSettingActivity", "msg.what = " + msg.what);
		// Messages that arrive after the activity is marked destroyed are dropped, so no view or
		// controller is touched after onDestroy cleared them.
		if (destroyed) {
			return;
		}
		switch (msg.what) {
		// On message 100161 the code writes the bean to the local store before leaving, so the
		// next onCreate shows the saved values.
		case 100161:
			userStore.updateUserInfo(userInfo);
			Toast.makeText(this, "保存成功!", Toast.LENGTH_SHORT).show();
			dismissLoadingDialog();
			// The extra defaults to 0, so the main screen is opened unless the caller passed
			// 10086; either way this activity finishes.
			if (10086 != getIntent().getIntExtra("from_order", 0)) {
				Intent intent = new Intent();
				intent.setClass(this, UserMainActivity2.class);
				startActivity(intent);
			}
			finish();
			Logger.debug("UserSettingActivity", "个人信息保存成功");
			break;
		case 100162:
			// On message 100162 an upload task is posted after a 3000 ms delay; onDestroy removes
			// it if the screen closes first.
			handler.postDelayed(new UserSettingUploadTask(this), 3000);
			Logger.debug("UserSettingActivity", "个人信息保存失败");
			break;
		case 30050: {
			String filepath = avatarUploader.getResultMessage();
			Logger.info("UserSettingActivity", "path = " + filepath);
			// A null or empty path counts as a failed upload, and the profile update is then not
			// sent at all.
			if (filepath != null && !filepath.equals("")) {
				userInfo.setTitle(filepath);
				// avatarChanged is still true here, so the update is sent with the new title path.
				infoUploader
						.updateUserInfo(SessionState.userId, userInfo, avatarChanged);
				if (avatarBitmap != null) {
					// Keeping the bitmap in the session lets the next onCreate show it without
					// loading the URL.
					SessionState.avatar = avatarBitmap;
				}
				Logger.debug("UserSettingActivity", "头像上传成功");
			} else {
				Toast.makeText(this, "头像上传失败!", Toast.LENGTH_SHORT).show();
				Logger.debug("UserSettingActivity", "头像上传失败");
			}
		}
			break;
		case 30049:
			// The same message gives a different toast depending on whether any network is
			// available.
			if (!NetworkUtil.isNetworkAvailable(this)) {
				Toast.makeText(this, "网络断开，请检查你的网络连接是否正常.",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "网络数据异常，请重试.", Toast.LENGTH_SHORT).show();
			}
			break;
		case 30048:
			if (avatarUploader.result != null) {
				String msgstr = avatarUploader.result.getName();
				// This exact reply opens the security-question screen; any other non-empty reply
				// text is shown as given.
				if (msgstr != null && msgstr.equals("密保未设置")) {
					Intent intent = new Intent();
					intent.setClass(this, PswSetQuestionsActivity.class);
					startActivity(intent);
				} else if (msgstr != null && !msgstr.equals("")) {
					Toast.makeText(this, msgstr, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "网络数据异常，请重试.", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(this, "网络数据异常，请重试.", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	/**
	 * Runs its body only once, since the flag is never reset; later calls do nothing.
	 */
	public final void enableSave() {
		if (!isPersonInfoUpdate) {
			isPersonInfoUpdate = true;
			saveButton.setEnabled(true);
			saveButton.setOnClickListener(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.info("UserSettingActivity", "requestCode = " + requestCode
				+ "   resultCode = " + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		// Called for every result, including a cancelled picker, so returning from the picker
		// always enables saving.
		enableSave();
		switch (requestCode) {
		// Request code 2 matches the picker started from the icon click; RESULT_OK carries a
		// gallery image and result code 10 a camera shot.
		case 2:
			switch (resultCode) {
			case RESULT_OK:
				avatarChanged = true;
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				// Resolves the returned content URI to a file path through the media store's data
				// column.
				Cursor c = cr.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
				if (c != null && c.moveToFirst()) {
					// Only the first row of the query result is read, and its data column is taken
					// as the file path.
					avatarPath = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
					c.close();
				} else {
					Toast.makeText(this, "照片不可用！", Toast.LENGTH_SHORT).show();
					break;
				}
				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inJustDecodeBounds = false;
				// A sample size of 2 halves both sides, so a 4000x3000 photo decodes to 2000x1500
				// and uses a quarter of the memory.
				option.inSampleSize = 2;
				Bitmap bitmap = BitmapFactory.decodeFile(avatarPath, option);
				if (bitmap == null) {
					// An undecodable file clears the flag so saving does not try to upload it.
					avatarChanged = false;
					Toast.makeText(this, "照片不可用！", Toast.LENGTH_SHORT).show();
					break;
				}
				avatarBitmap = bitmap;
				File copyDir = new File(getFilesDir().getPath() + "icon/");
				if (!copyDir.exists()) {
					copyDir.mkdirs();
				}
				File copyFile = new File(copyDir, new File(avatarPath).getName());
				// The old copy is deleted first; saveBitmap writes nothing for a non-camera image
				// of 50 KB or less, so the copy is then missing and avatarPath keeps the original
				// file.
				copyFile.delete();
				saveBitmap(copyFile.getPath());
				if (copyFile.exists()) {
					avatarPath = copyFile.getPath();
				}
				iconImage.setImageBitmap(bitmap);
				break;
			// The camera result is the small bitmap placed under the "data" extra, not a full-size
			// file.
			case 10:
				avatarChanged = true;
				Bitmap bmp = null;
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Logger.error("TestFile",
							"SD card is not avaiable/writeable right now.");
					break;
				}
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						if (extras.get("data") != null) {
							bmp = (Bitmap) extras.get("data");
							avatarBitmap = bmp;
							// Setting this before saveBitmap makes the write unconditional for
							// camera shots.
							avatarFromCamera = true;
							if (bmp != null) {
								iconImage.setImageBitmap(bmp);
							}
							File sd = new File(getFilesDir().getPath()
									+ "icon/");
							if (!sd.exists()) {
								sd.mkdirs();
							}
							SimpleDateFormat format = new SimpleDateFormat(
									"yyyyMMddHHmmss");
							String retString = format.format(new Date(
									resultCode));
							avatarPath = new StringBuilder().append(
									getFilesDir().getPath()).append("icon/")
									.append(retString).append(".jpg")
									.toString();
							saveBitmap(avatarPath);
						}
					} else {
						avatarChanged = false;
					}
				}
				break;
			}
			break;
		default:
			break;
		}
	}

	// Rewrites the image file at quality 70 when it came from the camera or is larger than 50 KB.
	private void saveBitmap(String path) {
		ByteArrayOutputStream ostream = new ByteArrayOutputStream();
		// The image is first compressed at full quality in memory only to measure its size.
		avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
		byte[] buffer = ostream.toByteArray();
		int len = buffer.length;
		// Integer division means the limit is crossed only from 52,224 bytes: 51,200 bytes gives
		// 51200/1024 = 50, which is not above 50.
		if (avatarFromCamera || len / 1024 > 50) {
			FileOutputStream fOut = null;
			File imgFile = new File(path);
			if (!imgFile.exists()) {
				try {
					// A failed create is only printed; the write below then runs only if the file
					// exists.
					imgFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				if (imgFile.exists()) {
					Logger.debug("UserSettingActivity", "imgFile = " + imgFile);
					Logger.debug("UserSettingActivity",
							"imgFile = " + imgFile.length());
					// Opened without append, so an existing file is overwritten completely.
					fOut = new FileOutputStream(imgFile, false);
					avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
				}
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} finally {
				try {
					if (fOut != null) {
						fOut.flush();
						fOut.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reset on every call, even when nothing was written, so the next gallery pick is judged
		// by size again.
		avatarFromCamera = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back returns to the main screen explicitly instead of relying on the back stack.
		case R.id.back:
			Intent intent = new Intent();
			intent.setClass(this, UserMainActivity2.class);
			startActivity(intent);
			this.finish();
			break;
		case R.id.personal_info_icon:
			Intent intent2 = new Intent();
			intent2.setClass(this, SelectPicPopupWindow.class);
			// The request code 2 is the one onActivityResult handles.
			startActivityForResult(intent2, 2);
			break;
		case R.id.click_name:
			// Dialogs are 70 percent of the display width, e.g. a 1080-pixel screen gives
			// (int)(1080 * 0.7) = 756.
			int width = (int) (this.getWindowManager().getDefaultDisplay()
					.getWidth() * 0.7);
			String oldName = nameText.getText().toString();
			new InputDialog(UserSettingActivity.this, "请输入昵称", oldName,
					0, width, new NicknameCallback(
							UserSettingActivity.this)).show();
			break;
		case R.id.click_phone:
			int width1 = (int) (this.getWindowManager().getDefaultDisplay()
					.getWidth() * 0.7);
			String oldPhone = phoneText.getText().toString();
			new InputDialog(UserSettingActivity.this, "请输入联系方式", oldPhone,
					-1, width1, new AddressCallback(
							UserSettingActivity.this)).show();
			break;
		case R.id.click_sex:
			int width2 = (int) (this.getWindowManager().getDefaultDisplay()
					.getWidth() * 0.7);
			CommonDialog editDialog = new CommonDialog(this, width2,
					R.layout.user_info_sex_dialog);
			final RadioButton male = (RadioButton) editDialog
					.findViewById(R.id.male);
			final RadioButton female = (RadioButton) editDialog
					.findViewById(R.id.female);
			// Male is checked unless the row text is exactly "女", so an empty or unknown value
			// defaults to male.
			if ((sexText != null && sexText.getText().toString().equals("男"))
					|| (sexText == null || !sexText.getText().toString().equals("女"))) {
				male.setChecked(true);
			} else {
				female.setChecked(true);
			}
			editDialog.show();
			Button editSave = (Button) editDialog
					.findViewById(R.id.dialog_save);
			// The save button inside the dialog gets both radio buttons and the dialog itself.
			editSave.setOnClickListener(new GenderChoiceListener(
					UserSettingActivity.this, male, female, editDialog));
			break;
		case R.id.click_age:
			int width3 = (int) (this.getWindowManager().getDefaultDisplay()
					.getWidth() * 0.7);
			String oldAge = ageText.getText().toString();
			new InputDialog(UserSettingActivity.this, "请输入年龄", oldAge,
					-1, width3,
					new SignatureCallback(UserSettingActivity.this)).show();
			break;
		case R.id.click_job:
			int width4 = (int) (this.getWindowManager().getDefaultDisplay()
					.getWidth() * 0.7);
			String oldJob = jobText.getText().toString();
			new InputDialog(UserSettingActivity.this, "请输入职业", oldJob,
					0, width4, new PhoneCallback(
							UserSettingActivity.this)).show();
			break;
		case R.id.click_city:
			int width5 = (int) (this.getWindowManager().getDefaultDisplay()
					.getWidth() * 0.7);
			String oldCity = cityText.getText().toString();
			new InputDialog(UserSettingActivity.this, "请输入地址", oldCity,
					0, width5, new EmailCallback(
							UserSettingActivity.this)).show();
			break;
		case R.id.click_psw_set:
			// The reply comes back through the shared handler, where case 30048 handles it.
			avatarUploader.requestCheckSetQuestion(SessionState.userId);
			break;
		case R.id.click_psw_upd:
			Intent intent3 = new Intent();
			intent3.setClass(this, PswChangeActivity.class);
			startActivity(intent3);
			break;
		case R.id.persnal_info_address_update:
			int width6 = (int) (this.getWindowManager().getDefaultDisplay()
					.getWidth() * 0.7);
			String oldAddress = addressText.getText().toString();
			new InputDialog(UserSettingActivity.this, "修改收货地址", oldAddress,
					0, width6, new QqCallback(
							UserSettingActivity.this)).show();
			break;
		case R.id.personal_info_save:
			// The loading dialog is shown before the flag check, and it is dismissed only in the
			// success branch of handleMessage.
			showLoadingDialog("正在上传...");
			Logger.info("UserSettingActivity", "isPersonInfoUpdate = "
					+ isPersonInfoUpdate);
			if (isPersonInfoUpdate) {
				String name = nameText.getText().toString();
				String sex = sexText.getText().toString();
				String age = ageText.getText().toString();
				String job = jobText.getText().toString();
				String city = cityText.getText().toString();
				String address = addressText.getText().toString();
				String phone = phoneText.getText().toString();
				// Empty rows are skipped so the bean keeps any earlier value rather than being
				// blanked.
				if (!name.equals("")) {
					userInfo.setSubtitle(name);
				}
				if (!sex.equals("")) {
					userInfo.setAddress(sex);
				}
				if (!age.equals("")) {
					userInfo.setPhone(age);
				}
				if (!job.equals("")) {
					userInfo.setEmail(job);
				}
				if (!city.equals("")) {
					userInfo.setWebsite(city);
				}
				if (!address.equals("")) {
					userInfo.setFax(address);
				}
				if (!phone.equals("")) {
					userInfo.setRemark(phone);
				}
				if (avatarPath != null && avatarChanged) {
					File imgFile = new File(avatarPath);
					String name2 = imgFile.getName();
					// The extension is the text after the last dot, e.g. "IMG_1.jpg" gives "jpg";
					// a name with no dot yields the whole name, since -1 + 1 is 0.
					String extendName = name2.substring(name2.lastIndexOf(".") + 1);
					// The profile update waits for message 30050, which puts the returned path
					// into the bean and only then sends the update.
					avatarUploader.uploadImage(avatarPath, extendName,
							"subject_path");
				} else {
					// With no new avatar, the profile is sent directly and the reply arrives as
					// 100161 or 100162.
					infoUploader
							.updateUserInfo(SessionState.userId, userInfo, avatarChanged);
				}
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			// Pending messages and the delayed upload task are removed while the handler is still
			// set, before it is cleared below.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
		dismissLoadingDialog();
		backButton = null;
		headerTitle = null;
		iconImage = null;
		nameLayout = null;
		nameText = null;
		phoneLayout = null;
		phoneText = null;
		sexText = null;
		sexLayout = null;
		cachedValue = null;
		ageText = null;
		ageLayout = null;
		jobText = null;
		jobLayout = null;
		cityText = null;
		cityLayout = null;
		passwordSettingText = null;
		passwordSettingLayout = null;
		passwordUpdateText = null;
		passwordUpdateLayout = null;
		addressUpdateLayout = null;
		addressText = null;
		saveButton = null;
		userInfo = null;
		profileController = null;
		infoUploader = null;
		userStore = null;
		avatarUploader = null;
		avatarBitmap = null;
		avatarPath = null;
		// After this, handleMessage relies on the destroyed check, since every view and controller
		// it uses is null.
		handler = null;
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(this, UserMainActivity2.class);
			startActivity(intent);
			finish();
		}
		// Returns true for every key, not only back, so all key-down events are consumed here.
		return true;
	}
}
