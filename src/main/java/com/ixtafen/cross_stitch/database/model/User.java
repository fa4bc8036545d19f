/*
 * Mutable data holder for a user, with an id, a bit-flag state, five counters (coins, shields,
 * imports, clears and tips) each paired with a pending change amount, and profile and sync fields.
 * The flag methods and the isPhotoLoaded, isDefault and getSynced/setSynced helpers all read and
 * write the same state int. copyFromLocal and syncFromLocal merge another User's counters into
 * this one, then empty that other object and flip both sync bits. After either call the argument's
 * counters are zero and it is marked synced, while this object is marked unsynced.
 */
package com.ixtafen.cross_stitch.database.model;

public class User {

    /**
     * Single-bit flags use bits 0, 1, 3, 4, 5, 7 and 8, each a different bit; bit 6 appears only
     * inside STATE_LINK_COPIED, and bit 2 is unused.
     */
    public static final int STATE_SYNCED = 1 << 1;
    public static final int STATE_DEFAULT = 1;
    public static final int STATE_PHOTO_LOADED = 1 << 3;
    public static final int STATE_WORKS_SYNCED = 1 << 5;
    public static final int STATE_HAS_LINK = 1 << 4;
    /**
     * Includes the STATE_HAS_LINK bit, so setFlag(STATE_LINK_COPIED) also marks a link as present,
     * and clearFlag(STATE_LINK_COPIED) also clears STATE_HAS_LINK.
     */
    public static final int STATE_LINK_COPIED = STATE_HAS_LINK | (1 << 6);
    public static final int STATE_MULTI_DEVICES = 1 << 7;
    public static final int STATE_COINS_EVENT = 1 << 8;

    private Long id;

    private int state;

    private int coins;

    private int shields;

    private int imports;

    private int clears;

    private int tips;

    /**
     * Each change amount sits beside its total; syncFromLocal adds another user's change amounts
     * to both the totals and these fields.
     */
    private int coinsChange;

    private int shieldsChange;

    private int importsChange;

    private int clearsChange;

    private int tipsChange;
    private String uuid;
    private String photoUri;
    private String photoPath;
    private String displayName;

    private long lastSyncTime;

    private long lastWorksSyncTime;

    private String inviteLink;

    private int createDate;

    public User(Long id, int state, int coins, int shields, int imports, int clears, int tips,
            int coinsChange, int shieldsChange, int importsChange, int clearsChange, int tipsChange,
            String uuid, String photoUri, String photoPath, String displayName, long lastSyncTime, long lastWorksSyncTime,
            String inviteLink, int createDate) {
        this.id = id;
        this.state = state;
        this.coins = coins;
        this.shields = shields;
        this.imports = imports;
        this.clears = clears;
        this.tips = tips;
        this.coinsChange = coinsChange;
        this.shieldsChange = shieldsChange;
        this.importsChange = importsChange;
        this.clearsChange = clearsChange;
        this.tipsChange = tipsChange;
        this.uuid = uuid;
        this.photoUri = photoUri;
        this.photoPath = photoPath;
        this.displayName = displayName;
        this.lastSyncTime = lastSyncTime;
        this.lastWorksSyncTime = lastWorksSyncTime;
        this.inviteLink = inviteLink;
        this.createDate = createDate;
    }

    public User() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setFlag(int flag) {
        this.state |= flag;
    }

    public void clearFlag(int flag) {
        this.state &= ~flag;
    }

    /**
     * True only when every bit of the mask is set, so hasFlag(STATE_LINK_COPIED) needs bits 4 and
     * 6 together, and hasFlag(0) is always true.
     */
    public boolean hasFlag(int flag) {
        return (this.state & flag) == flag;
    }

    public int getCoins() {
        return this.coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getShields() {
        return this.shields;
    }

    public void setShields(int shields) {
        this.shields = shields;
    }

    public int getImports() {
        return this.imports;
    }

    public void setImports(int imports) {
        this.imports = imports;
    }

    public int getClears() {
        return this.clears;
    }

    public void setClears(int clears) {
        this.clears = clears;
    }

    public int getTips() {
        return this.tips;
    }

    public void setTips(int tips) {
        this.tips = tips;
    }

    public int getCoinsChange() {
        return this.coinsChange;
    }

    public void setCoinsChange(int coinsChange) {
        this.coinsChange = coinsChange;
    }

    public int getShieldsChange() {
        return this.shieldsChange;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setShieldsChange(int shieldsChange) {
        this.shieldsChange = shieldsChange;
    }

    public int getImportsChange() {
        return this.importsChange;
    }

    public void setImportsChange(int importsChange) {
        this.importsChange = importsChange;
    }

    public int getClearsChange() {
        return this.clearsChange;
    }

    public void setClearsChange(int clearsChange) {
        this.clearsChange = clearsChange;
    }

    public int getTipsChange() {
        return this.tipsChange;
    }

    public void setTipsChange(int tipsChange) {
        this.tipsChange = tipsChange;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public long getLastWorksSyncTime() {
        return lastWorksSyncTime;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void setLastWorksSyncTime(long lastWorksSyncTime) {
        this.lastWorksSyncTime = lastWorksSyncTime;
    }

    public String getInviteLink() {
        return this.inviteLink;
    }

    public void setInviteLink(String inviteLink) {
        this.inviteLink = inviteLink;
    }

    public boolean isPhotoLoaded() {
        return (this.state & STATE_PHOTO_LOADED) == STATE_PHOTO_LOADED;
    }

    public int getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(int createDate) {
        this.createDate = createDate;
    }

    public boolean isDefault() {
        return (this.state & STATE_DEFAULT) == STATE_DEFAULT;
    }

    public boolean getSynced() {
        return (this.state & STATE_SYNCED) == STATE_SYNCED;
    }

    /**
     * Changes only the STATE_SYNCED bit and leaves every other flag as it is.
     */
    public void setSynced(boolean synced) {
        if (synced) {
            this.state |= STATE_SYNCED;
        } else {
            this.state &= ~STATE_SYNCED;
        }
    }

    /**
     * Overwrites, rather than adds to, this user's five totals and five change amounts with the
     * argument's values; id, uuid, photo, name, sync times, invite link and create date are left
     * unchanged.
     */
    public void copyFromLocal(User user) {
        this.coins = user.coins;
        this.tips = user.tips;
        this.imports = user.imports;
        this.shields = user.shields;
        this.clears = user.clears;

        this.coinsChange = user.coinsChange;
        this.tipsChange = user.tipsChange;
        this.importsChange = user.importsChange;
        this.shieldsChange = user.shieldsChange;
        this.clearsChange = user.clearsChange;

        // Only coins is clamped, and only after the copy: a source value of -3 becomes 0 here,
        // while coinsChange and the other counters keep any negative value.
        if (this.coins < 0) {
            this.coins = 0;
        }

        // Zeroing the source after the copy means a later copy or sync from the same object brings
        // nothing more; if user is this same object, all ten counters end at zero.
        user.coins = 0;
        user.tips = 0;
        user.imports = 0;
        user.shields = 0;
        user.clears = 0;

        user.coinsChange = 0;
        user.tipsChange = 0;
        user.importsChange = 0;
        user.shieldsChange = 0;
        user.clearsChange = 0;

        // This runs in a fixed order: the argument is set to synced and this object to unsynced,
        // so when both are the same object the final false wins.
        user.setSynced(true);
        this.setSynced(false);
    }

    /**
     * Reads only the argument's change amounts, not its totals, and adds each to both this user's
     * total and its pending change. For example, coins 10 with a coinsChange of -15 becomes -5, is
     * clamped to 0, and this.coinsChange grows by -15. The int sums wrap silently on overflow.
     */
    public void syncFromLocal(User user) {
        this.coins = this.coins + user.coinsChange;
        this.tips = this.tips + user.tipsChange;
        this.imports = this.imports + user.importsChange;
        this.shields = this.shields + user.shieldsChange;
        this.clears = this.clears + user.clearsChange;

        this.coinsChange += user.coinsChange;
        this.tipsChange += user.tipsChange;
        this.importsChange += user.importsChange;
        this.shieldsChange += user.shieldsChange;
        this.clearsChange += user.clearsChange;

        // Only coins is kept from going below zero; tips, imports, shields, clears and all change
        // amounts may stay negative.
        if (this.coins < 0) {
            this.coins = 0;
        }

        user.coins = 0;
        user.tips = 0;
        user.imports = 0;
        user.shields = 0;
        user.clears = 0;

        user.coinsChange = 0;
        user.tipsChange = 0;
        user.importsChange = 0;
        user.shieldsChange = 0;
        user.clearsChange = 0;

        // The argument's counters were zeroed just above, so it is marked synced and this user is
        // marked unsynced, with the same order rule as copyFromLocal.
        user.setSynced(true);
        this.setSynced(false);
    }
}
