/*
 * Checks user-entered email, password, nickname and phone values. The string-returning validators
 * return the literal PASS on success or a localized error message for the first rule broken, so
 * callers compare the result against PASS. isValidPhone returns a boolean instead.
 */
package unnamed;

import android.content.Context;

import com.cn7782.iqingren.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表格验证类
 */
public final class ValidationUtils {

	/**
	 * 验证Email地址
	 */
	public static String validateEmail(Context context, String email) {
		String state = "PASS";
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(email);

		// Length is checked before the pattern, so an address over 40 characters gets the length
		// message even when it is also malformed.
		if (email.length() > 40) {
			state = context.getString(R.string.invalid_email_length_error);
		} else if (!matcher.matches()){
			state = context.getString(R.string.invalid_email_error);
		}

		return state;
	}
	
	/**
	 * 验证登录密码
	 */
	public static String validatePassword(Context context, String password) {
		String state = "PASS";
		
		// Matches any character outside printable ASCII 0x21 to 0x7E, so spaces and non-ASCII
		// letters are rejected before length is considered.
		Pattern p = Pattern.compile("[^\\x21-\\x7e]");
		Matcher m = p.matcher(password);
		
		if (m.find()) {
			state = context.getString(R.string.invalid_char_in_password_error);
		} else if (password.length() < 3 || password.length() > 10) {
			state = context.getString(R.string.invalid_password_error);
		}

		return state;
	}

	/**
	 * 验证昵称
	 */
	public static String validateNickname(Context context, String nickname) {
		String state = "PASS";
		Pattern pattern = null;
		
		// Only ASCII letters, digits and CJK ideographs in the range 4E00 to 9FA5 are allowed.
		pattern = Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5]");
		
		Matcher matcher = pattern.matcher(nickname);
		
		if (matcher.find()) {
			state = context.getString(R.string.invalid_char_in_nickname_error);
		} else if (nickname.replaceAll("[\u4E00-\u9FA5]", "**").length() > 10) {
			state = context.getString(R.string.invalid_length_nickname_error);
		}

		return state;
	}

	public static String validateName(Context context, String name) {
		return validateNickname(context, name);
	}

	/**
	 * 验证手机号码
	 */
	public static boolean isValidPhone(String mobiles) {
		// Eleven digits starting with 147, or with 13, 15 or 18 followed by any digit.
		Pattern p = Pattern.compile("^((147)|((13|15|18)[0-9]))\\d{8}$");//验证手机号
		// Finds input that is whitespace or contains any whitespace character; such input is
		// rejected.
		Pattern p1 = Pattern.compile("^(\\s|.*\\s+.*)$");
		Matcher m = p.matcher(mobiles);
		System.out.println(m.matches());
		return !(p1.matcher(mobiles).find()) && m.matches();
	}
	
	
	
	
}
