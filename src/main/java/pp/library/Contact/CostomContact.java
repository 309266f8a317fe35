/*
 * Reads contacts from the device address book or the SIM card through the content resolver and
 * turns rows into Contact objects. getPhoneContacts fills a caller's list with one entry per
 * cleaned number and sorts it with FriendComparator. queryContactByNum looks up a single contact
 * by number and strips its international prefix. getPhoneContact reads the number behind a picked
 * contact Uri, and getImageByPhotoId decodes a contact's photo. Errors while reading are caught
 * and printed, which leaves a null result or a partly filled list.
 */
package pp.library.Contact;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.regex.Pattern;

import pp.library.CustomView.sortlistview.HanziToPinyin;

/**
 * 获取手机联系人
 */
public class CostomContact {
	/**
	 * Application context, so an instance does not hold on to a caller's Activity.
	 */
	private Context context;

	public CostomContact(Context cnt) {
		this.context = cnt.getApplicationContext();
	}

	/**
	 * Shared projection for both the phone and the SIM queries; each reader below looks up its
	 * column indexes by these same names.
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID,
			Phone.PHOTO_URI };

	/**
	 * The photo is loaded by contactId, and nPhotoId only gates the lookup: an id of 0 or less
	 * returns null without any query. The stream is closed on both the success path and the error
	 * path, and a failure before decoding returns null.
	 */
	public static Bitmap getImageByPhotoId(Context context, long nPhotoId,
			long contactId) {
		Bitmap photoBitMap = null;
		if (nPhotoId > 0) {
			ContentResolver cr = context.getContentResolver();
            InputStream inputStream = null;
			try {
				Uri uri = ContentUris.withAppendedId(
						Contacts.CONTENT_URI, contactId);
				inputStream = Contacts.openContactPhotoInputStream(cr,
						uri);
				
				photoBitMap = BitmapFactory.decodeStream(inputStream);
				if (inputStream != null) {
					inputStream.close();
				}
				return photoBitMap;
			} catch (Exception e) {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
			}
		}
		return photoBitMap;
	}

	/**
	 * 读取手机或SIM卡联系人，按号码去重后排序
	 */
	public void getPhoneContacts(ArrayList<Contact> lsContact,
			boolean isPhoneSim) {

		// A null list is ignored. Results are appended to what the list already holds, and at the
		// end the whole list, older entries included, is sorted.
		if (lsContact == null) {
			return;
		}

		Cursor phoneCursor = null;
		try {
			// 得到手机通讯录联系人信息
			ContentResolver resolver = context.getContentResolver();

			Uri uri;
			if (isPhoneSim) {
				// SIM contacts come from the ICC ADN provider with the same projection, so every
				// field, the id too, is read from its named column below.
				uri = Uri.parse("content://icc/adn");
				phoneCursor = resolver.query(uri, PHONES_PROJECTION, null,
						null, null);
			} else {
				// 获取手机联系人
				phoneCursor = resolver.query(Phone.CONTENT_URI,
						PHONES_PROJECTION, null, null, null);
			}

			// A null cursor means the query failed, so nothing is added.
			if (phoneCursor == null) {
				return;
			}

			// The do-while below reads a row before it checks for one, so an empty cursor has to
			// stop here.
			if (phoneCursor.getCount() < 1) {
				phoneCursor.close();
				return;
			}

			// 偏移到初始位置
			phoneCursor.moveToFirst();

			int nNumberIndex = phoneCursor.getColumnIndex(Phone.NUMBER);

			int nNameIndex = phoneCursor.getColumnIndex(Phone.DISPLAY_NAME);

			int nPhoneContactIndex = phoneCursor.getColumnIndex(Phone.CONTACT_ID);

			int nPhotoIdIndex = phoneCursor.getColumnIndex(Phone.PHOTO_ID);

			int nThumbUriIndex = phoneCursor.getColumnIndex(Phone.PHOTO_URI);

			// 手机号码合法规则
			String regularNumber = "^[^\\/?*<>':|\"]*$";

			// A number is kept only if it contains none of / ? * < > ' : | or a double quote.
			Pattern regularNumberTemp = Pattern.compile(regularNumber);

			// Keyed by cleaned number, so the first row seen for a number wins during this call.
			HashMap<String, Contact> map = new HashMap<String, Contact>();

			do {

				// 得到手机号码
				String nPhoneNumber = phoneCursor.getString(nNumberIndex);

				// 不含非法字符
				if (!regularNumberTemp.matcher(nPhoneNumber).matches()) {
					// Each filter uses continue inside a do-while, which still evaluates
					// moveToNext, so a skipped row still advances the cursor.
					continue;
				}

				// 过滤空号码
				if (TextUtils.isEmpty(nPhoneNumber)) {
					continue;
				}

				// 长度小于3的不显示
				if (nPhoneNumber.length() < 3) {
					continue;
				}

				// 只保留数字和+
				String nTempPhoneNumber = nPhoneNumber.replaceAll("[^0-9+]?",
						"");

				// 得到联系人名称
				String nNameValue = phoneCursor.getString(nNameIndex);

				// Every character other than a digit or + has been removed, so "138-0000 1234"
				// becomes "13800001234". That value is stored as both number and source number,
				// unlike in queryContactByNum, which also strips the international prefix.
				Contact frd = new Contact();
				frd.setNumber(nTempPhoneNumber);
				frd.setSrcNumber(nTempPhoneNumber);
				frd.setName(nNameValue);
				// 得到联系人头像ID
				frd.setIconId(phoneCursor.getLong(nPhotoIdIndex));
				frd.setIconUri(phoneCursor.getString(nThumbUriIndex));
				// 排序用的首字母
				frd.setSortLetters(HanziToPinyin.getFirstPinYin(nNameValue));
				// 得到联系人ID
				if (isPhoneSim) {
					frd.setId(phoneCursor.getLong(nPhoneContactIndex));
				} else {
					frd.setId(phoneCursor.getLong(nPhoneContactIndex));
				}
				// A later row with an already kept number, even under another name, is logged
				// under tag B4A and dropped.
				Contact tempContact = map.get(frd.getNumber());
				if (tempContact != null) {
					Log.d("B4A",
							"The contact :" + tempContact.getSrcNumber()
									+ "name :" + tempContact.getName());
					Log.d("B4A",
							"Some contact :" + frd.getSrcNumber()
									+ "name :" + frd.getName());
				} else {
					map.put(frd.getNumber(), frd);
					lsContact.add(frd);
				}

			} while (phoneCursor.moveToNext());

			map.clear();

            Collections.sort(lsContact, new FriendComparator());

			// The cursor is closed here only on normal completion; the catch below closes it when
			// reading throws.
			phoneCursor.close();
		} catch (Exception ex) {
			if (phoneCursor != null) {
				phoneCursor.close();
			}
			ex.printStackTrace();
		}
	}

	/**
	 * 根据手机联系人Uri得到手机联系人
	 * 
	 * @param uriValue
	 *            手机联系人路径
	 * @return 手机号码，查询不到时为null
	 */
	public String getPhoneContact(Uri uriValue) {
		// 得到ContentResolver对象
		ContentResolver cReo = context.getContentResolver();

		// Stays null when the query fails, returns no rows or throws. The finally block closes the
		// cursor on every path, the early returns included.
		String phoneNumber = null;
		Cursor cursor = null;
		try {
			// 得到手机号码
			cursor = cReo.query(uriValue, new String[] { Phone.NUMBER },
					null, null, null);
			// 查询失败或没有结果时返回null
			if (cursor == null) {
				return phoneNumber;
			}

			if (cursor.getCount() < 1) {
				return phoneNumber;
			}

			// 偏移到初始位置
			cursor.moveToFirst();

			int nNumberIndex = cursor.getColumnIndex(Phone.NUMBER);
			// Only the first row's number is used.
			phoneNumber = cursor.getString(nNumberIndex);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return phoneNumber;
	}

	/**
	 * Matches only rows whose stored number equals the argument. Returns null when nothing
	 * matches, when several rows match, or when reading a row fails.
	 */
	public static Contact queryContactByNum(String number, Context context) {
		// 得到手机通讯录联系人信息
		ContentResolver resolver = context.getContentResolver();
		Cursor person = resolver.query(Phone.CONTENT_URI,
				PHONES_PROJECTION, Phone.NUMBER + "=?",
				new String[] { String.valueOf(number) }, null);
		if (person == null) {
			return null;
		}
		// A number shared by several rows gives no result instead of picking one.
		if (person.getCount() > 1) {
			person.close();
			return null;
		}
		if (person.moveToFirst()) {
			int nNumberIndex = person.getColumnIndex(Phone.NUMBER);
			int nNameIndex = person.getColumnIndex(Phone.DISPLAY_NAME);
			int nPhoneContactIndex = person.getColumnIndex("contact_id");
			// 得到头像
			int nPhotoIdIndex = person.getColumnIndex("photo_id");
			// 得到缩略头像
			int nThumbUriIndex = person.getColumnIndex(Phone.PHOTO_URI);

			try {
				// 得到手机号码
				String nPhoneNumber = person.getString(nNumberIndex);
				// Every character other than a digit or + is dropped, so "+86 (10) 1234" becomes
				// "+86101234".
				nPhoneNumber = nPhoneNumber.replaceAll("[^0-9+]?", "");
				String nSrcPhoneNumber;

				// 只保留开头的+
				if (nPhoneNumber.startsWith("+")) {
					// Only a leading + survives: "+86+10" becomes "+8610", and "86+10" becomes
					// "8610". This form is kept as the source number.
					nSrcPhoneNumber = "+" + nPhoneNumber.replace("+", "");
				} else {
					nSrcPhoneNumber = nPhoneNumber.replace("+", "");
				}

				// The comparison number drops a leading + or 00, so "+8610" and "008610" both give
				// "8610", while "010" stays "010".
				boolean hasInternetCode = nSrcPhoneNumber.startsWith("+");
				boolean hasInternetZeroZeroCode = nSrcPhoneNumber
						.startsWith("00");

				// 去掉国际前缀
				String nTempPhoneNumber = (hasInternetCode) ? nSrcPhoneNumber
						.substring(1) : (hasInternetZeroZeroCode) ? nSrcPhoneNumber
						.substring(2) : nSrcPhoneNumber;

				// 得到联系人名称
				String nNameValue = person.getString(nNameIndex);

				Contact frd = new Contact();
				frd.setNumber(nTempPhoneNumber);
				frd.setSrcNumber(nSrcPhoneNumber);
				frd.setName(nNameValue);

				// 得到联系人头像ID
				frd.setIconId(person.getLong(nPhotoIdIndex));
				frd.setId(person.getLong(nPhoneContactIndex));
				frd.setIconUri(person.getString(nThumbUriIndex));

				return frd;
			} catch (Exception ex) {
				// Any read failure returns null, and the finally block still closes the cursor.
				return null;
			} finally {
				person.close();
			}
		}
		// When there is no first row, the cursor is closed and the method returns null.
		person.close();
		return null;
	}

}
