package com.ixtafen.cross_stitch.model;

/**
 * Links an old category to an old group.
 * Stored in "t_category_group" of the old "cross_stitch" database by CategoryGroupDao.
 */
public class CategoryGroup {

    private Long id;
    private long categoryId;
    private long groupId;

    public CategoryGroup(Long id, long categoryId, long groupId) {
        this.id = id;
        this.categoryId = categoryId;
        this.groupId = groupId;
    }

    public CategoryGroup() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getGroupId() {
        return this.groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
