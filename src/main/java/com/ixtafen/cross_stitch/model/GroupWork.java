package com.ixtafen.cross_stitch.model;

/**
 * Links an old work to the group it belongs to; index is the order within the group.
 * Stored in "t_group_work" of the old "cross_stitch" database by GroupWorkDao.
 */
public class GroupWork {

    private Long id;
    private long groupId;
    private long workId;
    private int index;

    public GroupWork(Long id, long groupId, long workId, int index) {
        this.id = id;
        this.groupId = groupId;
        this.workId = workId;
        this.index = index;
    }

    public GroupWork() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getGroupId() {
        return this.groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getWorkId() {
        return this.workId;
    }

    public void setWorkId(long workId) {
        this.workId = workId;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
