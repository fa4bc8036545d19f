/*
 * Builds one set of the six DAOs over a single database for a session. For each DAO, the
 * constructor clones its DaoConfig from the given map and gives the clone an identity scope of the
 * requested type. It then creates the DAO on that clone and registers it under its entity class.
 * clear() later empties those scopes. Because the configs are clones, two sessions from the same
 * DaoMaster keep separate entity caches.
 */
package com.ixtafen.cross_stitch.database.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.ixtafen.cross_stitch.database.model.Category;
import com.ixtafen.cross_stitch.database.model.CrossStitch;
import com.ixtafen.cross_stitch.database.model.Group;
import com.ixtafen.cross_stitch.database.model.Picture;
import com.ixtafen.cross_stitch.database.model.User;
import com.ixtafen.cross_stitch.database.model.Work;

/**
 * One session over the six DAOs. The services find their DAO through getDao(entity class), which
 * works because each DAO is registered here under its entity class.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs. Each holds this session's identity scope, which
     * it shares with the DAO built from it.
     */
    private final DaoConfig categoryDaoConfig;
    private final DaoConfig crossStitchDaoConfig;
    private final DaoConfig groupDaoConfig;
    private final DaoConfig pictureDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig workDaoConfig;

    /**
     * One instance per DAO for the life of the session; the getters below always return these same
     * objects.
     */
    private final CategoryDao categoryDao;
    private final CrossStitchDao crossStitchDao;
    private final GroupDao groupDao;
    private final PictureDao pictureDao;
    private final UserDao userDao;
    private final WorkDao workDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class missing from the map, and clone would then throw. The
        // map DaoMaster builds holds all six classes.
        categoryDaoConfig = daoConfigMap.get(CategoryDao.class).clone();
        // With IdentityScopeType.Session, loaded entities are cached by key and the same object is
        // returned again. With None, each load builds a new object.
        categoryDaoConfig.initIdentityScope(type);

        crossStitchDaoConfig = daoConfigMap.get(CrossStitchDao.class).clone();
        crossStitchDaoConfig.initIdentityScope(type);

        groupDaoConfig = daoConfigMap.get(GroupDao.class).clone();
        groupDaoConfig.initIdentityScope(type);

        pictureDaoConfig = daoConfigMap.get(PictureDao.class).clone();
        pictureDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        workDaoConfig = daoConfigMap.get(WorkDao.class).clone();
        workDaoConfig.initIdentityScope(type);

        // The configs must already be cloned and scoped here, since each DAO keeps the config it
        // is given.
        categoryDao = new CategoryDao(categoryDaoConfig, this);
        crossStitchDao = new CrossStitchDao(crossStitchDaoConfig, this);
        groupDao = new GroupDao(groupDaoConfig, this);
        pictureDao = new PictureDao(pictureDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        workDao = new WorkDao(workDaoConfig, this);

        // Registering under the entity class is what lets AbstractDaoSession's generic calls, such
        // as insert(entity) or getDao(Class), reach the matching DAO.
        registerDao(Category.class, categoryDao);
        registerDao(CrossStitch.class, crossStitchDao);
        registerDao(Group.class, groupDao);
        registerDao(Picture.class, pictureDao);
        registerDao(User.class, userDao);
        registerDao(Work.class, workDao);
    }
    
    /**
     * Empties the cache of every DAO, so the next load of any entity reads the database again.
     * Objects already handed out are not changed.
     */
    public void clear() {
        categoryDaoConfig.clearIdentityScope();
        crossStitchDaoConfig.clearIdentityScope();
        groupDaoConfig.clearIdentityScope();
        pictureDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        workDaoConfig.clearIdentityScope();
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public CrossStitchDao getCrossStitchDao() {
        return crossStitchDao;
    }

    public GroupDao getGroupDao() {
        return groupDao;
    }

    public PictureDao getPictureDao() {
        return pictureDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public WorkDao getWorkDao() {
        return workDao;
    }

}
