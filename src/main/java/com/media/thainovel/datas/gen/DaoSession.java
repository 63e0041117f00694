/*
 * Builds the DAO registry for one greenDAO session. The constructor copies the ChapterDao config
 * out of the shared map, gives the copy the requested identity scope and registers a ChapterDao
 * for Chapter entities.
 */
package com.media.thainovel.datas.gen;

import com.media.thainovel.datas.model.Chapter;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO session over the app's database; it holds the one DAO there is, ChapterDao.
 */
public class DaoSession extends AbstractDaoSession {

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning gives each session its own identity scope and leaves the shared config in the
        // map untouched. If the map has no ChapterDao entry, get returns null and this line
        // throws.
        DaoConfig chapterDaoConfig = daoConfigMap.get(ChapterDao.class).clone();
        chapterDaoConfig.initIdentityScope(type);
        registerDao(Chapter.class, new ChapterDao(chapterDaoConfig, this));
    }
}
