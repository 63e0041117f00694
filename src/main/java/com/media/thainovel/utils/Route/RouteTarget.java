/*
 * Maps numeric target IDs to the handler class that Router instantiates: IDs 2 and 11 have their
 * own handlers, and the rest use DefautRouter, which then picks the screen by the same ID.
 */
package com.media.thainovel.utils.Route;

import com.media.thainovel.utils.Route.Routers.BrowserRouter;
import com.media.thainovel.utils.Route.Routers.RewardBooksRouter;

public enum RouteTarget {
    BROWSER(2, BrowserRouter.class),
    BOOK_REWARDS(11,RewardBooksRouter.class),
    BOOK_DETAIL(1),
    BOOK_LIST(4),
    RECHARGE(3),
    WEB_VIEW(20),
    DEFAULT(10000);

    private final int ID;
    private final Class handleClass;

    /**
     * Entries built without a class fall back to DefautRouter, so its Action enum must know their
     * IDs.
     */
    RouteTarget(int ID) {
        this.ID = ID;
        this.handleClass = DefautRouter.class;
    }

    RouteTarget(int ID, Class handleClass) {
        this.ID = ID;
        this.handleClass = handleClass;
    }

    public int getID() {
        return ID;
    }

    public Class getHandleClass() {
        return handleClass;
    }

    public static RouteTarget valueOfID(int targetID) {
        for (RouteTarget t : RouteTarget.values()) {
            if (t.getID() == targetID) {
                return t;
            }
        }
        // Unmatched IDs map to DEFAULT, whose ID 10000 DefautRouter does not know, so for example
        // ID 7 ends in the unsupported toast.
        return DEFAULT;
    }
}
