package standin.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/*
 * Part of the stand-in for the app's backend server (not reachable here), a small working
 * replacement on loopback: accounts, SMS codes (printed to stdout in place of an SMS), login
 * with a lock after five wrong passwords, and bearer tokens.
 */
class Accounts {
    private static final String TAG = "BackendServer";
    /** lastMobile of a user who never logged in before. */
    static final String NO_LAST_DEVICE = "defaultsn";
    private static final int MAX_TRIES = 5;
    private static final long LOCK_MS = 30 * 60 * 1000L;
    private static final long CODE_MS = 5 * 60 * 1000L;
    private static final long TOKEN_MS = 2 * 60 * 60 * 1000L;
    private static final long MOBILE_CHECK_MS = 10 * 60 * 1000L;

    static class User {
        final String userId = UUID.randomUUID().toString().replace("-", "");
        String mobile;
        String password;
        String userName;
        String image;
        String lastDevice;
        int failures;
        long lockedUntil;
        long mobileCheckedAt;
    }

    private static class Sent {
        final String code;
        final long at;

        Sent(String code, long at) {
            this.code = code;
            this.at = at;
        }
    }

    private static class Token {
        final String userId;
        final long expires;

        Token(String userId, long expires) {
            this.userId = userId;
            this.expires = expires;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> byMobile = new HashMap<>();
    private final Map<String, User> byId = new HashMap<>();
    private final Map<String, Sent> codes = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();

    synchronized void sendCode(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new ApiError("手机号格式错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, new Sent(code, System.currentTimeMillis()));
        System.out.println(TAG + ": SMS to " + mobile + ": code " + code);
    }

    synchronized String lastCode(String mobile) {
        Sent sent = codes.get(mobile);
        return sent == null ? null : sent.code;
    }

    /** A code is good once, for five minutes after it was sent. */
    private void useCode(String mobile, String code) {
        Sent sent = codes.get(mobile);
        if (sent == null || code == null || !sent.code.equals(code)
                || System.currentTimeMillis() - sent.at > CODE_MS) {
            throw new ApiError("验证码错误");
        }
        codes.remove(mobile);
    }

    private static void checkPassword(String password) {
        if (password == null || password.length() < 6 || password.length() > 16) {
            throw new ApiError("密码长度为6-16位");
        }
    }

    synchronized void register(String mobile, String password, String code) {
        if (mobile == null || byMobile.containsKey(mobile)) {
            throw new ApiError("该手机号已注册");
        }
        checkPassword(password);
        useCode(mobile, code);
        User user = new User();
        user.mobile = mobile;
        user.password = password;
        user.userName = mobile;
        byMobile.put(mobile, user);
        byId.put(user.userId, user);
        System.out.println(TAG + ": registered " + mobile + " as " + user.userId);
    }

    synchronized void resetPassword(String mobile, String password, String code) {
        User user = existing(mobile);
        checkPassword(password);
        useCode(mobile, code);
        user.password = password;
        user.failures = 0;
        user.lockedUntil = 0;
    }

    /** Errors are the codes the app reads: the tries left ("4".."0"), then "lock". */
    synchronized JsonObject login(String mobile, String password, String device) {
        User user = existing(mobile);
        long now = System.currentTimeMillis();
        if (user.lockedUntil > now) {
            throw new ApiError("lock");
        }
        if (!user.password.equals(password)) {
            user.failures++;
            int left = MAX_TRIES - user.failures;
            if (left <= 0) {
                user.failures = 0;
                user.lockedUntil = now + LOCK_MS;
            }
            throw new ApiError(String.valueOf(Math.max(left, 0)));
        }
        user.failures = 0;
        return loggedIn(user, device);
    }

    synchronized JsonObject loginByCode(String mobile, String code, String device) {
        User user = existing(mobile);
        useCode(mobile, code);
        user.failures = 0;
        return loggedIn(user, device);
    }

    private User existing(String mobile) {
        User user = mobile == null ? null : byMobile.get(mobile);
        if (user == null) {
            throw new ApiError("该手机号未注册");
        }
        return user;
    }

    private JsonObject loggedIn(User user, String device) {
        JsonObject reply = info(user);
        reply.addProperty("userId", user.userId);
        reply.addProperty("lastMobile", user.lastDevice == null ? NO_LAST_DEVICE : user.lastDevice);
        reply.addProperty("token", newToken(user.userId));
        if (device != null) {
            user.lastDevice = device;
        }
        return reply;
    }

    private String newToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new Token(userId, System.currentTimeMillis() + TOKEN_MS));
        return token;
    }

    /** The user of an "Authorization: Bearer <token>" header, or an ApiError. */
    synchronized String userOf(String authorization) {
        String prefix = "Bearer ";
        Token token = authorization == null || !authorization.startsWith(prefix) ? null
                : tokens.get(authorization.substring(prefix.length()).trim());
        if (token == null || token.expires < System.currentTimeMillis()) {
            throw new ApiError("token无效，请重新登录");
        }
        return token.userId;
    }

    /** A new token for the holder of a valid one; the old one runs out at its own time. */
    synchronized String refresh(String userId) {
        return newToken(userId);
    }

    synchronized JsonObject userInfo(String userId) {
        User user = byId.get(userId);
        if (user == null) {
            throw new ApiError("用户不存在");
        }
        return info(user);
    }

    private static JsonObject info(User user) {
        JsonObject reply = new JsonObject();
        reply.addProperty("mobile", user.mobile);
        reply.addProperty("userName", user.userName);
        reply.addProperty("image", user.image);
        return reply;
    }

    synchronized String userName(String userId) {
        User user = byId.get(userId);
        return user == null ? null : user.userName;
    }

    synchronized void setUserName(String userId, String userName) {
        if (userName == null || userName.trim().isEmpty()) {
            throw new ApiError("昵称不能为空");
        }
        byId.get(userId).userName = userName;
    }

    synchronized void setImage(String userId, String image) {
        byId.get(userId).image = image;
    }

    synchronized void changePassword(String userId, String oldPass, String newPass) {
        User user = byId.get(userId);
        if (oldPass == null || !user.password.equals(oldPass)) {
            throw new ApiError("原密码错误");
        }
        checkPassword(newPass);
        user.password = newPass;
    }

    /** First step of a mobile change: a code sent to the current mobile. */
    synchronized void checkOwnMobile(String userId, String mobile, String code) {
        User user = byId.get(userId);
        if (!user.mobile.equals(mobile)) {
            throw new ApiError("手机号不是当前账号的手机号");
        }
        useCode(mobile, code);
        user.mobileCheckedAt = System.currentTimeMillis();
    }

    /** Second step: a code sent to the new mobile, within ten minutes of the first step. */
    synchronized void changeMobile(String userId, String mobile, String code) {
        User user = byId.get(userId);
        if (System.currentTimeMillis() - user.mobileCheckedAt > MOBILE_CHECK_MS) {
            throw new ApiError("请先验证原手机号");
        }
        if (mobile == null || byMobile.containsKey(mobile)) {
            throw new ApiError("该手机号已注册");
        }
        useCode(mobile, code);
        byMobile.remove(user.mobile);
        user.mobile = mobile;
        user.mobileCheckedAt = 0;
        byMobile.put(mobile, user);
    }
}
