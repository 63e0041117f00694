/*
 * Groups three parts of a startup payload: a list of navigation entries, a list of BookStore
 * entries and a set of unread counts, each behind plain getters and setters. None of the fields is
 * initialised, so each getter returns null until its setter runs or a deserializer fills it.
 */
package com.media.thainovel.datas.model;

import java.util.List;

public class StartUpBean {

    private List<NavBarListBean> navBarList;
    private List<BookStore> startupInfo;
    private UnReadInfo unReadInfo;


    public List<NavBarListBean> getNavBarList() {
        return navBarList;
    }

    public void setNavBarList(List<NavBarListBean> navBarList) {
        this.navBarList = navBarList;
    }

    public List<BookStore> getStartupInfo() {
        return startupInfo;
    }

    public void setStartupInfo(List<BookStore> startupInfo) {
        this.startupInfo = startupInfo;
    }

    public UnReadInfo getUnReadInfo() {
        return unReadInfo;
    }

    public void setUnReadInfo(UnReadInfo unReadInfo) {
        this.unReadInfo = unReadInfo;
    }

    /**
     * Three separate unread counters for system, personal and pay, each 0 by default. No total is
     * stored. This class is distinct from UserInfo.UnReadInfo, even though both have the same
     * fields.
     */
    public static class UnReadInfo {

        private int systemCount;
        private int personalCount;
        private int payCount;

        public int getSystemCount() {
            return systemCount;
        }

        public void setSystemCount(int systemCount) {
            this.systemCount = systemCount;
        }

        public int getPersonalCount() {
            return personalCount;
        }

        public void setPersonalCount(int personalCount) {
            this.personalCount = personalCount;
        }

        public int getPayCount() {
            return payCount;
        }

        public void setPayCount(int payCount) {
            this.payCount = payCount;
        }
    }

    /**
     * One navigation entry pairing a numeric type id with a type name string.
     */
    public static class NavBarListBean {

        private int type_id;
        private String type_name;

        public int getType_id() {
            return type_id;
        }

        public void setType_id(int type_id) {
            this.type_id = type_id;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }
    }
}
