/*
 * Formats, parses and compares dates using shared SimpleDateFormat instances and Calendar
 * arithmetic in the default time zone. Formatting funnels through dateTimeString(Date,
 * SimpleDateFormat), which lowercases AM/PM when setIsAMPMLowerCase(true) has been called. That
 * flag is static, so it changes the output of every later call. stringToDate and dateFromYMD print
 * a ParseException and return null. The GetX methods read one Calendar field from a millisecond
 * timestamp.
 */
package pp.library.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTime {
	/**
	 * "h.mma" gives a 12-hour time with a dot and an uppercase marker, such as 3.05PM.
	 */
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat(
			"h.mma", Locale.US);
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"d MMM, yyyy", Locale.US);
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"d MMM, yyyy h.mma", Locale.ENGLISH);
	public static final SimpleDateFormat serverDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.US);
	/**
	 * The pattern carries no zone, so server text is read as local time.
	 */
	public static final SimpleDateFormat serverDateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss", Locale.US);

	public static Date parseDateFromServer(String text) {
		return stringToDate(text, serverDateTimeFormat);
	}

	public static Date stringToDate(String text, SimpleDateFormat formate) {
		try {
			return formate.parse(text);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 默认为false，可按项目主题设置
	private static boolean isAMPMLowerCase = false;

	public static void setIsAMPMLowerCase(boolean isAMPMLowerCase) {
		DateTime.isAMPMLowerCase = isAMPMLowerCase;
	}

	public static String dateString(long v) {
		return dateTimeString(v, dateFormat);
	}

	public static String dateString(Date v) {
		return dateTimeString(v, dateFormat);
	}

	public static String dateTimeString(long v, SimpleDateFormat format) {
		return dateTimeString(new Date(v), format);
	}

	public static String dateTimeString(Date v, SimpleDateFormat format) {
		String timeStr = format.format(v);
		// The replace is case-sensitive. It matches because the formats use US or English locales,
		// which emit uppercase markers, so 3.05PM becomes 3.05pm.
		if (timeStr != null && isAMPMLowerCase) {
			timeStr = timeStr.replace("PM", "pm").replace("AM", "am");
		}
		return timeStr;
	}

	public static String timeString(long v) {
		return dateTimeString(v, timeFormat);
	}

	public static String timeString(Date v) {
		return dateTimeString(v, timeFormat);
	}

	public static String dateTimeString(long v) {
		return dateTimeString(v, dateTimeFormat);
	}

	public static String dateTimeString(Date v) {
		return dateTimeString(v, dateTimeFormat);
	}

	public static Date dayOneWeekBefore(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Adding -7 days lets Calendar roll across month and year boundaries.
		calendar.add(Calendar.DATE, -7); // 向前推移日期，设置为前一周
		return calendar.getTime();
	}

	public static Date dayOneMonthBefore(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// When the earlier month is shorter, Calendar clamps the day, so a 31st lands on that
		// month's last day.
		calendar.add(Calendar.MONTH, -1); // 向前推移日期，设置为前一个月
		return calendar.getTime();
	}

	public static long now() {
		return System.currentTimeMillis();
	}

	public static long oneDay() {
		// 86,400,000 fits in an int, so the int product does not overflow before it widens to
		// long.
		return 1000 * 60 * 60 * 24;
	}

	public static long oneWeek() {
		return oneDay() * 7;
	}

	public static boolean isSameDay(Date date, Date date2) {
		// A null on either side counts as different days rather than throwing.
		if (date == null || date2 == null) {
			return false;
		}
		// 判断是不是同一个自然日
		Calendar calDateA = Calendar.getInstance();
		calDateA.setTime(date2);
		Calendar calDateB = Calendar.getInstance();
		calDateB.setTime(date);

		return (calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR)
				&& calDateA.get(Calendar.MONTH) == calDateB.get(Calendar.MONTH) && calDateA
				.get(Calendar.DAY_OF_MONTH) == calDateB
				.get(Calendar.DAY_OF_MONTH));
	}

	// 自然日的间隔天数
	public static int getGapDaysCount(Date startDate, Date endDate) {
		Calendar calDateA = Calendar.getInstance();
		calDateA.setTime(startDate);
		calDateA.set(Calendar.HOUR_OF_DAY, 0);
		calDateA.set(Calendar.MINUTE, 0);
		calDateA.set(Calendar.SECOND, 0);
		calDateA.set(Calendar.MILLISECOND, 0);
		Calendar calDateB = Calendar.getInstance();
		calDateB.setTime(endDate);
		calDateB.set(Calendar.HOUR_OF_DAY, 0);
		calDateB.set(Calendar.MINUTE, 0);
		calDateB.set(Calendar.SECOND, 0);
		calDateB.set(Calendar.MILLISECOND, 0);

		// Both ends are cut to midnight first, so 23:00 Monday to 01:00 Tuesday counts 1. The
		// result is negative when endDate is earlier. Rounding keeps a 23- or 25-hour day (a
		// daylight-saving change) a whole day.
		return (int) Math.round((calDateB.getTime().getTime() - calDateA.getTime()
				.getTime()) / 1000d / 60 / 60 / 24);
	}

	// 返回参数两个日期间隔的毫秒数，结果为endDate-startDate（毫秒数）
	// 年份、月份等可由此计算
	public static long getGapTimeCount(Date startDate, Date endDate) {
		// Positive when endDate is later. Dividing by oneDay() gives elapsed days without the
		// midnight alignment getGapDaysCount applies.
		return endDate.getTime() - startDate.getTime();
	}

	public static int GetYear(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return calendar.get(Calendar.YEAR);
	}

	public static int GetMonth(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		// Calendar.MONTH counts from 0, so the +1 gives 1 to 12.
		return calendar.get(Calendar.MONTH) + 1;
	}

	public static int GetDayOfMonth(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public static int GetDayOfYear(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return calendar.get(Calendar.DAY_OF_YEAR);
	}

	public static int GetDayOfWeek(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		// Calendar numbers days from Sunday as 1 to Saturday as 7.
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	public static int GetHour(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		// HOUR_OF_DAY is the 24-hour value, 0 to 23.
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * Unlike the other getters this is an instance method, so it needs a DateTime object.
	 */
	public int GetSecond(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return calendar.get(Calendar.SECOND);
	}

	public static int GetMinute(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return calendar.get(Calendar.MINUTE);
	}

	/**
	 * Parses "year/month" and asks Calendar for that month's length, so month "2" gives 28 in a
	 * non-leap year. If parsing fails, the calendar keeps the current time and the current month's
	 * length is returned.
	 */
	public static int calDayByYearAndMonth(String year, String month) {
		SimpleDateFormat formater = new SimpleDateFormat("yyyy/MM");
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(formater.parse(year + "/" + month));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static Date dateFromYMD(String year, String month, String day) {
		// The formatter is lenient by default, so an out-of-range day such as 32 rolls into the
		// next month instead of failing. The result is local midnight.
		SimpleDateFormat formater = new SimpleDateFormat("yyyy/MM/dd");
		Date date = null;
		try {
			String time = year + "/" + month + "/" + day;
			date = formater.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		return date;
	}
}
