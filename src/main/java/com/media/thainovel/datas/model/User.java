/*
 * User model whose equality and hash code depend only on userId.
 */
package com.media.thainovel.datas.model;

import java.util.Map;

public class User {

    public int userId;
    public String userMobile;
    public String userName;
    public String token;

    public Map info;

    public boolean isRegister;

    @Override
    public boolean equals(Object o) {
        // Requires exactly the same class, so a subclass instance never equals a User. Two users
        // with id 7 but different tokens are equal.
        if (o == null || o.getClass() != getClass()) return false;
        if (o == this) return true;

        User _o = (User) o;
        return userId == _o.userId;
    }

    @Override
    public int hashCode() {
        return userId;
    }
}
