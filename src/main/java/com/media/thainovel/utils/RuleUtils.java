package com.media.thainovel.utils;

import java.util.regex.Pattern;

public class RuleUtils {

    // name@domain.tld: no spaces, one '@', a dot-separated domain ending in 2+ letters
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    // the rule R.string.password_rule states (the same as SignInFragment's):
    // 6-16 letters or digits, with at least one lowercase letter and one digit
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*?[a-z])(?=.*?[0-9])[a-zA-Z0-9]{6,16}$");

    public static boolean emailIsRule(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean passWordIsRule(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
