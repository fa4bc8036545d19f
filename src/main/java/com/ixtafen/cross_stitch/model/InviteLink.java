package com.ixtafen.cross_stitch.model;

/**
 * An invite link of the old version.
 * Stored in "t_invite_link" of the old "cross_stitch" database by InviteLinkDao.
 */
public class InviteLink {

    private Long id;
    private String link;

    public InviteLink(Long id, String link) {
        this.id = id;
        this.link = link;
    }

    public InviteLink() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLink() {
        return this.link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
