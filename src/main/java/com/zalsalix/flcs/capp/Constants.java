/*
 * Holds only string keys: the fields of the server's JSON reply, names of Intent extras, and names
 * of stored preferences, so every screen reads and writes each value under one spelling.
 */
package com.zalsalix.flcs.capp;

/**
 * Intent extra keys, preference keys and the keys of the server's JSON envelope.
 */
public class Constants {

    // 接口返回数据
    public static final String STATUS = "status";
    /**
     * UserManager.getStrParams writes request bodies under the literal "data", so keep the two in
     * step when renaming.
     */
    public static final String DATA = "data";
    public static final String MESSAGE = "message";

    // Intent 参数
    public static final String ACTION = "action";
    /**
     * Intent extra names are matched exactly when read back; change them only where both the
     * sender and the receiver use these constants.
     */
    public static final String TYPE = "type";
    public static final String OrderId = "orderId";
    public static final String CustomID = "customId";

    // 用户信息
    public static final String TOKEN = "token";
    public static final String SESSION = "session";
    public static final String MOBILE = "mobile";
    /**
     * UserManager.getUserID reads the preference stored under this key.
     */
    public static final String USERNAME = "userName";
    public static final String SIGNATURE = "signature";
    public static final String NICKNAME = "nickname";
    /**
     * The constant is spelled AVATRA but its value is "avatar"; search for both spellings when
     * renaming it.
     */
    public static final String AVATRA = "avatar";
    public static final String BIRTH = "birth";
    public static final String GENDER = "gender";
    public static final String LOGINSORT = "loginSort";

    // 其它
    public static final String VERSION = "version";
    public static final String CITY_VERSION = "cityVersion";
    public static final String DC_VERSION = "dcVersion";
    public static final String CITYID = "cityId";
    public static final String NEWPERSONCOUPONID = "newPersonCouponId";
    public static final String isFirst = "isFirst";
}
