/*
 * Serializable holder of a user's name, counters and refresh flag. The group ids are kept as one
 * comma-separated string: groupsSet() parses it into a set, and groupsSet(Set) writes a set back
 * into it.
 */
package com.ixtafen.cross_stitch.bean;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class UserData implements Serializable {

    private static final long serialVersionUID = 1294365397596359915L;
    private String name;
    private int coins;
    private int clears;
    private int imports;
    private String groups;
    private boolean refresh;

    public int getClears() {
        return clears;
    }

    public int getCoins() {
        return coins;
    }

    public String getGroups() {
        return groups;
    }

    public int getImports() {
        return imports;
    }

    public String getName() {
        return name;
    }

    /**
     * A null groups field is replaced by "" in the object itself, so getGroups() returns "" after
     * this call. Empty parts are skipped, and parts that fail to parse are logged and dropped,
     * e.g. "0,5,,x" gives {0, 5}.
     */
    public Set<Integer> groupsSet() {
        if (groups == null) {
            groups = "";
        }
        String[] gs = groups.split(",");
        Set<Integer> set = new HashSet<Integer>(gs.length);
        for (String s : gs) {
            if (!"".equals(s)) {
                try {
                    set.add(Integer.parseInt(s));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return set;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setClears(int clears) {
        this.clears = clears;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    public void setImports(int imports) {
        this.imports = imports;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    /**
     * Always writes "0" first, then each non-null id in the set's iteration order, e.g. {3, 0, 7}
     * can become "0,3,7". Removing 0 beforehand keeps it from appearing twice, and that removal
     * changes the caller's set.
     */
    public void groupsSet(Set<Integer> groupSet) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("0");
        groupSet.remove(0);
        for (Integer i : groupSet) {
            if (i != null) {
                buffer.append(',').append(i);
            }
        }
        groups = buffer.toString();
    }

}
