/*
 * Contract for finding a stored user by account and saving one.
 */
package com.talnodex.user;

public interface UserInfoDao {
    public UserInfo findUserByAccount(final String account);
    public boolean saveUserInfo(UserInfo userInfo);
}
