/*
 * Builds one greenDAO session over nine DAOs. For each DAO class it takes that class's config from
 * the given map, clones it, sets up an identity scope of the given type on the clone, creates the
 * DAO bound to this session and registers it under its entity class. The clones are kept in fields
 * so clear can reach every scope later. The map must be fully populated before construction, and
 * the DAOs are usable only after the constructor has run all three steps.
 */
package com.ixtafen.cross_stitch.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.ixtafen.cross_stitch.model.Category;
import com.ixtafen.cross_stitch.model.CategoryGroup;
import com.ixtafen.cross_stitch.database.old_version.OldCrossStitch;
import com.ixtafen.cross_stitch.model.DownloadTask;
import com.ixtafen.cross_stitch.model.Gallery;
import com.ixtafen.cross_stitch.model.Group;
import com.ixtafen.cross_stitch.model.GroupWork;
import com.ixtafen.cross_stitch.model.InviteLink;
import com.ixtafen.cross_stitch.model.Work;

/**
 * One session over the nine DAOs of the old "cross_stitch" database (schema 12), each registered
 * under its entity class, so insert/load/update of a session find the DAO by the entity.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One cloned config per DAO; clear works through these, not through the DAOs.
     */
    private final DaoConfig categoryDaoConfig;
    private final DaoConfig categoryGroupDaoConfig;
    private final DaoConfig crossStitchDaoConfig;
    private final DaoConfig downloadTaskDaoConfig;
    private final DaoConfig galleryDaoConfig;
    private final DaoConfig groupDaoConfig;
    private final DaoConfig groupWorkDaoConfig;
    private final DaoConfig inviteLinkDaoConfig;
    private final DaoConfig workDaoConfig;

    private final CategoryDao categoryDao;
    private final CategoryGroupDao categoryGroupDao;
    private final CrossStitchDao crossStitchDao;
    private final DownloadTaskDao downloadTaskDao;
    private final GalleryDao galleryDao;
    private final GroupDao groupDao;
    private final GroupWorkDao groupWorkDao;
    private final InviteLinkDao inviteLinkDao;
    private final WorkDao workDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // If the map has no entry for a DAO class, get returns null and clone throws a
        // NullPointerException, so the map must hold all nine classes.
        categoryDaoConfig = daoConfigMap.get(CategoryDao.class).clone();
        // type selects the cache kind: IdentityScopeType.Session keeps loaded entities by key so
        // repeated loads return the same object, and None keeps no cache.
        categoryDaoConfig.initIdentityScope(type);

        categoryGroupDaoConfig = daoConfigMap.get(CategoryGroupDao.class).clone();
        categoryGroupDaoConfig.initIdentityScope(type);

        crossStitchDaoConfig = daoConfigMap.get(CrossStitchDao.class).clone();
        crossStitchDaoConfig.initIdentityScope(type);

        downloadTaskDaoConfig = daoConfigMap.get(DownloadTaskDao.class).clone();
        downloadTaskDaoConfig.initIdentityScope(type);

        galleryDaoConfig = daoConfigMap.get(GalleryDao.class).clone();
        galleryDaoConfig.initIdentityScope(type);

        groupDaoConfig = daoConfigMap.get(GroupDao.class).clone();
        groupDaoConfig.initIdentityScope(type);

        groupWorkDaoConfig = daoConfigMap.get(GroupWorkDao.class).clone();
        groupWorkDaoConfig.initIdentityScope(type);

        inviteLinkDaoConfig = daoConfigMap.get(InviteLinkDao.class).clone();
        inviteLinkDaoConfig.initIdentityScope(type);

        workDaoConfig = daoConfigMap.get(WorkDao.class).clone();
        workDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, and each is handed this
        // session.
        categoryDao = new CategoryDao(categoryDaoConfig, this);
        categoryGroupDao = new CategoryGroupDao(categoryGroupDaoConfig, this);
        crossStitchDao = new CrossStitchDao(crossStitchDaoConfig, this);
        downloadTaskDao = new DownloadTaskDao(downloadTaskDaoConfig, this);
        galleryDao = new GalleryDao(galleryDaoConfig, this);
        groupDao = new GroupDao(groupDaoConfig, this);
        groupWorkDao = new GroupWorkDao(groupWorkDaoConfig, this);
        inviteLinkDao = new InviteLinkDao(inviteLinkDaoConfig, this);
        workDao = new WorkDao(workDaoConfig, this);

        registerDao(Category.class, categoryDao);
        registerDao(CategoryGroup.class, categoryGroupDao);
        // OldCrossStitch is the entity class registered for CrossStitchDao; an entity whose class
        // is not registered here has no DAO in this session.
        registerDao(OldCrossStitch.class, crossStitchDao);
        registerDao(DownloadTask.class, downloadTaskDao);
        registerDao(Gallery.class, galleryDao);
        registerDao(Group.class, groupDao);
        registerDao(GroupWork.class, groupWorkDao);
        registerDao(InviteLink.class, inviteLinkDao);
        registerDao(Work.class, workDao);
    }

    public void clear() {
        // Only the caches are emptied: rows in the database stay, and later loads read them again
        // instead of returning previously cached objects.
        categoryDaoConfig.clearIdentityScope();
        categoryGroupDaoConfig.clearIdentityScope();
        crossStitchDaoConfig.clearIdentityScope();
        downloadTaskDaoConfig.clearIdentityScope();
        galleryDaoConfig.clearIdentityScope();
        groupDaoConfig.clearIdentityScope();
        groupWorkDaoConfig.clearIdentityScope();
        inviteLinkDaoConfig.clearIdentityScope();
        workDaoConfig.clearIdentityScope();
    }

}
