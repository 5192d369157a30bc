/*
 * Stand-in for LitePal's LitePalSupport (org.litepal.crud; LitePal is not served by the registry,
 * see org/litepal/LitePal.java): the base class of stored models. save() inserts the object as a
 * new row or updates its row once it has one; delete() removes that row.
 */
package org.litepal.crud;

import org.litepal.LitePalDatabase;

public class LitePalSupport {
    /** Row id once the object is saved or was read from the database; 0 before. */
    protected long baseObjId;

    public synchronized boolean save() {
        long id = LitePalDatabase.save(this, baseObjId);
        if (id > 0) {
            baseObjId = id;
            return true;
        }
        return false;
    }

    public synchronized int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = LitePalDatabase.deleteRow(getClass(), baseObjId);
        baseObjId = 0;
        return rows;
    }

    /** Used by the stand-in when it builds an object from a row. */
    public void assignBaseObjId(long id) {
        baseObjId = id;
    }
}
